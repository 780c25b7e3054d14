/*
 * Keeps one listener per string key in a process-wide singleton, so one page can report start,
 * success or failure to another that registered under an agreed key. Registering a key again
 * replaces the earlier listener.
 */
package com.BranoLia.android.quaranex.gamematch;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息回调中心:供任意一个页面，如果有其需要，可注册一个回调，来监听相关 页面的数据状态。
 * 
 * 只需要创建该操作类的单例对象，然后注册就行。注册的时候自行定义 key值，类型为String。不要重复
 */
public class MsgCallbackCenter {
	/** 取消 */
	public static final String MSG_CALCEL = "NO";
	/** 重刷页面 */
	public static final String MSG_REFRESH = "OK";

	public static final String MSG_KAY_USER_GAME = "usergame";

	public static final String MSG_KAY_USER_GIFT = "usergift";

	private static MsgCallbackCenter mInstance = new MsgCallbackCenter();
	/**
	 * A plain HashMap with no locking; register, unregister and dispatch are not synchronized with
	 * each other.
	 */
	private Map<String, MsgReceiver> mRs;

	public static MsgCallbackCenter getInstance() {
		return mInstance;
	}

	private MsgCallbackCenter() {
		mRs = new HashMap<String, MsgReceiver>();
	}

	public void registerMsgReceiver(String key, MsgReceiver r) {
		mRs.put(key, r);
	}

	public void unRegisterMsgReceiver(String key) {
		mRs.remove(key);
	}

	/**
	 * Each dispatch method does nothing when no listener is registered for the key.
	 */
	public void onMsgSuccess(String key, String result) {
		MsgReceiver rec = mRs.get(key);
		if (rec != null) {
			rec.onSuccess(result);
		}
	}

	public void onMsgFailed(String key, String result) {
		MsgReceiver rec = mRs.get(key);
		if (rec != null) {
			rec.onFailed(result);
		}
	}

	public void onMsgStart(String key, String result) {
		MsgReceiver rec = mRs.get(key);
		if (rec != null) {
			rec.onStart(result);
		}
	}

	/**
	 * Returns null when the key is not registered.
	 */
	public MsgReceiver getReceiver(String key) {
		return mRs.get(key);
	}

	public static interface MsgReceiver {

		public void onStart(String result);

		public void onSuccess(String result);

		public void onFailed(String result);

	}

}
