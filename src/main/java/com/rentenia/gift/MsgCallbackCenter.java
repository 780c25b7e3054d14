/*
 * Routes string messages to listeners by key through one shared instance. Each key maps to at most
 * one MsgReceiver, and onMsgStart, onMsgSuccess and onMsgFailed forward the message to that
 * receiver's matching method. A key with no registered receiver makes these calls do nothing.
 */
package com.rentenia.gift;

import java.util.HashMap;
import java.util.Map;

public class MsgCallbackCenter {
    public static final String MSG_REFRESH = "OK";
    public static final String MSG_CALCEL = "NO";

    public static final String MSG_KAY_USER_GIFT = "usergift";
    public static final String MSG_KAY_USER_GAME = "usergame";

    private static MsgCallbackCenter mInstance = new MsgCallbackCenter();
    private Map<String, MsgReceiver> mRs = new HashMap<String, MsgReceiver>();

    private MsgCallbackCenter() {
    }

    public static MsgCallbackCenter getInstance() {
        return mInstance;
    }

    public void registerMsgReceiver(String key, MsgReceiver receiver) {
        // Registering under a key already in use replaces the earlier receiver; the map keeps a
        // receiver reachable until it is unregistered.
        mRs.put(key, receiver);
    }

    public void unRegisterMsgReceiver(String key) {
        mRs.remove(key);
    }

    public void onMsgSuccess(String key, String msg) {
        MsgReceiver rec = mRs.get(key);
        if (rec != null)
            rec.onSuccess(msg);
    }

    public void onMsgFailed(String key, String msg) {
        MsgReceiver rec = mRs.get(key);
        if (rec != null)
            rec.onFailed(msg);
    }

    public void onMsgStart(String key, String msg) {
        MsgReceiver rec = mRs.get(key);
        if (rec != null)
            rec.onStart(msg);
    }

    public MsgReceiver getReceiver(String key) {
        return mRs.get(key);
    }

    public interface MsgReceiver {
        void onSuccess(String msg);

        void onFailed(String msg);

        void onStart(String msg);
    }
}
