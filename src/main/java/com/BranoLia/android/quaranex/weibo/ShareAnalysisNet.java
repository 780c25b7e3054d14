/*
 * Reports a share event to the account server with the user's uid, MAC address, content and type,
 * and logs the server's reply. It uses the request helper and handler it inherits from
 * HttpRequest. The constructor must create mHandler before shareAnalysis is called.
 */
package com.BranoLia.android.quaranex.weibo;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.BranoLia.android.quaranex.util.HttpRequest;
import com.rentenia.util.PrefUtil;

import java.util.HashMap;

/**
 * 分享的统计
 */
public class ShareAnalysisNet
    extends HttpRequest {
	
	/**
	 * 上报分享统计
	 */
	public void shareAnalysis(String type, String content) {
		HashMap<String, String> mParams = new HashMap<String, String>();
		mParams.put("action", "userDynamic");
		mParams.put("operation", "dynamicShare");
		mParams.put("uid", PrefUtil.getUid());
		mParams.put("macAddress", PrefUtil.getMacAddr());
		mParams.put("content", content);
		mParams.put("type", type);
		httpRequest.execute("http://account20.gameportal.example/index.php", mParams, mHandler, -1);
    }

    public ShareAnalysisNet() {
        // Bound to the Looper of the constructing thread, so construct on a thread that has one;
        // replies tagged -1, the code passed to execute, are logged.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String ret;
                switch (msg.what) {
                    case -1:
                        ret = (String) msg.obj;
                        Log.e("ShareAnalysisNet", "ShareAnalysisNet:" + ret);
                        break;
                }
            }
        };
    }

}
