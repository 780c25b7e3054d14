package com.BranoLia.android.quaranex.system;

/**
 * 把第三方帐号登录的结果交给等待它的监听者
 */
public class BindOtherManager {

	public static void doSuccess(BPThirdLoginListener listener) {
		listener.onSuccess();
	}

	public static void doFail(BPThirdLoginListener listener) {
		listener.onFail();
	}
}
