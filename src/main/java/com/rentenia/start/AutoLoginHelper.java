/*
 * Repeats the user's last login from values saved in preferences. The "loginType" preference
 * selects normal, QQ, Sina or WeChat login, and each path reads its own preference keys and hands
 * them to LoginHelper. Failures have no handling of their own beyond what LoginListener's own
 * onFailed does.
 */
package com.rentenia.start;

import com.rentenia.util.LoginHelper;
import com.rentenia.util.PrefUtil;

public class AutoLoginHelper {

	private static AutoLoginHelper autoLoginHelper = null;

	public static AutoLoginHelper getInstance() {

		if (autoLoginHelper == null) {
			autoLoginHelper = new AutoLoginHelper();
		}

		return autoLoginHelper;
	}

	public void login() {

		// An unset loginType reads as 0; a value that matches no case performs no login.
		int loginType = PrefUtil.instance().getIntPref("loginType", 0);

		switch (loginType) {
		case LoginType.NORAML:
			normalLogin();
			break;
		case LoginType.QQ:
			qqLogin();
			break;
		case LoginType.SINA:
			sinaLogin();
			break;
		case LoginType.WEIXIN:
			wxLogin();
		default:
			break;
		}
	}

	private void normalLogin() {
		// A missing preference comes back as the string "0" and is sent to LoginHelper as is,
		// rather than stopping the login.
		String username = PrefUtil.instance().getPref("userName", "0");
		String password = PrefUtil.instance().getPref("loginPasswd", "0");
		// This listener defers to LoginListener's own onFailed, while the Sina and WeChat
		// listeners override it with empty bodies, so those failures are silent here.
		LoginHelper.getInstance().nomalLogin(username, password, new LoginHelper.LoginListener() {
			@Override
			public void onFailed() {
				super.onFailed();
			}
		});

	}

	private void qqLogin() {
		final String qq_openid = PrefUtil.instance().getPref("qqOpenId", "0");
		final String qqnickname = PrefUtil.instance().getPref("qqNickName",
				"0");

		LoginHelper.getInstance().QqLogin(qq_openid, qqnickname, new LoginHelper.LoginListener() {
			@Override
			public void onFailed() {
				super.onFailed();
			}
		});

	}

	private void sinaLogin() {

		final String openId = PrefUtil.instance().getPref("sinaOpenId", "0");
		final String sinaNickName = PrefUtil.instance().getPref("sinaNickName",
				"0");

		LoginHelper.getInstance().sinaLogin(openId, sinaNickName, new LoginHelper.LoginListener() {
			@Override
			public void onFailed() {

			}
		});

	}

	private void wxLogin() {

		final String openId = PrefUtil.instance().getPref("wxOpenId", "0");
		final String wxNickName = PrefUtil.instance().getPref("wxNickName", "0");

		LoginHelper.getInstance().WxLogin(openId, wxNickName, new LoginHelper.LoginListener() {
			@Override
			public void onFailed() {

			}
		});
	}

}
