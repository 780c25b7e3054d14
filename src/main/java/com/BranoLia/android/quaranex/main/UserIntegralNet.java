package com.BranoLia.android.quaranex.main;

import android.os.Handler;

import com.rentenia.util.Constant;
import com.BranoLia.android.quaranex.util.HttpRequest;
import com.utils.lib.ss.net.HttpHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.rentenia.util.PrefUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import com.rentenia.pendent.FUtil;

public class UserIntegralNet extends HttpRequest {
	private Handler handler;
	public static final int USERINTEGRAL = 0;

	public UserIntegralNet(Handler handler) {
		this.handler = handler;
	}

	/**
	 * The signature is the MD5 of "uid;token;". The reply goes to the handler under the code
	 * USERINTEGRAL.
	 */
	public void requestUserIntegral() {
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "userIntegral");
		params.put("operation", "signIn");
		params.put("uid", PrefUtil.getUid());
		params.put("token", PrefUtil.getToken());
		params.put("sign",
				MD5Utils.toMD5(new StringBuilder(String.valueOf(PrefUtil.getUid())).append(";")
						.append(PrefUtil.getToken()).append(";").toString()));
		HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params, handler,
				USERINTEGRAL);
	}

	/**
	 * 解析json数据
	 */
	public String parseResult(String response) {
		// Returns the server message when result is "1", and the strings "-30" or "0" for those
		// results. Any other result, a missing result, or non-JSON input returns null.
		String message = null;
		JSONObject jsonObj;
		try {
			if (FUtil.isJSonFormat(response)) {
				jsonObj = new JSONObject(response);
				if (!jsonObj.isNull("result")) {
					if ("1".equals(jsonObj.getString("result"))) {
						message = jsonObj.getString("message");
					} else if ("-30".equals(jsonObj.getString("result"))) {
						message = "-30";
					} else if ("0".equals(jsonObj.getString("result"))) {
						message = "0";
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return message;
	}

}
