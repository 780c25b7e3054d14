package com.BranoLia.android.quaranex.system;

/**
 * 第三方帐号(QQ)登录的结果：成功时登录对象(如 BPTencentQQ)已取到昵称、性别和头像
 */
public interface BPThirdLoginListener {

	void onSuccess();

	void onFail();
}
