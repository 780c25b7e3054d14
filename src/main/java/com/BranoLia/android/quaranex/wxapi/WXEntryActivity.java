/*
 * Receives the WeChat SDK's callbacks after a share or login and reports the outcome to the user
 * or to the rest of the app. onCreate reuses the shared API instance or creates one, then passes
 * the launching intent to handleIntent, which calls back onReq or onResp on this activity. onResp
 * reads the stored int preference "wxvoketype" to decide whether the response belongs to a share
 * or a login. Every branch of onReq and onResp ends with finish, so the activity closes once the
 * callback is handled.
 */
package com.BranoLia.android.quaranex.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.rentenia.share.ShareSingle;
import com.rentenia.thirdsdk.WebChat;
import com.rentenia.util.BroadcastUtil;
import com.rentenia.util.PrefUtil;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.utils.lib.ss.common.ToastHelper;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI mApi = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApi = WebChat.getWxapi();
		// 程序被关掉后由微信启动时还没有共用的实例
		if (mApi == null) {
			mApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		}
		// handleIntent dispatches to onReq/onResp on this handler; when it returns false no
		// callback will come, so the activity closes itself here.
		if (!mApi.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq arg0) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		String result = "";
		// Defaults to 0, so a response arriving when the preference was never written is handled
		// as a share.
		int wxStyle = PrefUtil.instance().getIntPref("wxvoketype", 0);
		// 0、2: 分享回调; 1: 登录授权回调
		switch (wxStyle) {
		case 0:
		case 2:
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK: {
				result = "微信分享成功";
				// Only a successful share is reported onward; cancel, denial and other errors just
				// show a toast.
				ShareSingle.getInstance().submitShare();
			}
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL: {
				result = "微信分享已取消";
			}
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED: {
				result = "微信验证未通过";
			}
				break;
			default: {
				result = "微信分享失败";
			}
			}
			ToastHelper.makeText(WXEntryActivity.this, result);
			finish();
			break;
		case 1:
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK: {
				// The cast relies on wxStyle 1 marking a login request, whose response is a
				// SendAuth.Resp carrying the token broadcast below.
				SendAuth.Resp sendResp = (SendAuth.Resp) resp;
				String data = sendResp.token;
				BroadcastUtil.sendBroadcast(WXEntryActivity.this,
						"wxLoginInvoke", data);
			}
				finish();
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED: {
				ToastHelper.makeText(WXEntryActivity.this, "授权失败");
				finish();
			}
				break;
			// Cancel and other errors close quietly without a toast.
			default: {
				finish();
			}
			}
			break;
		default: {
			finish();
		}
		}
	}
}
