/*
 * Fetches the share text format from the app content server and caches the raw JSON reply in
 * preferences. initShareContent builds the request on the calling thread. The network call and
 * parsing run on the IWUThreadPool, so the method returns at once.
 */
package com.BranoLia.android.quaranex.weibo;

import com.rentenia.util.Constant;
import com.utils.lib.ss.net.HttpHelper;
import com.BranoLia.android.quaranex.util.IWUThreadPool;
import com.utils.lib.ss.common.MD5Utils;
import com.rentenia.util.PrefUtil;

import java.util.HashMap;

import org.json.JSONObject;
import com.rentenia.pendent.FUtil;

/**
 * 分享时显示的内容
 */
public class IWUShareContent {

    // 分享时显示的内容

    public static void initShareContent() {

        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "userDynamic");
        params.put("operation", "getShareFormat");

        String channelId = PrefUtil.getChannelId();
        String version = PrefUtil.getVersionName();

        params.put("channelId", channelId);
        params.put("version", version);

        // Channel id and version are each followed by a semicolon, so channel "c1" and version
        // "2.0" give "c1;2.0;" before hashing.
        String reSrt = channelId + ";" + version + ";";
        params.put("sign", MD5Utils.toMD5(reSrt));

        IWUThreadPool.add(new Runnable() {

            @Override
            public void run() {
                try {
                    String json = HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params);
                    parseShareContent(json);

                } catch (Exception e) {
                    // Network or parsing failures are printed and dropped, so the previously
                    // cached content stays in place.
                    e.printStackTrace();
                }

            }
        });

    }

    private static void parseShareContent(String json) {
        if (FUtil.isJSonFormat(json)) {
            try {
                JSONObject resultJsonObject = new JSONObject(json);
                if (!resultJsonObject.isNull("result")) {
                    int result = resultJsonObject.getInt("result");
                    // Only a reply whose result is 1 replaces the cached "sharecontent" value. Any
                    // other result, a missing result or non-JSON text leaves the old value.
                    if (1 == result) {
                        PrefUtil.instance().setPref("sharecontent", json);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
