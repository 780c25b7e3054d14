package com.BranoLia.android.quaranex.start;

/**
 * 一次登录的信息：帐号和密码(DES 加密后保存)、第三方登录的 openId 和昵称、登录方式(0 普通，1 QQ，3 微博)
 */
public class LoginInfo {
	private String username = "";
	private String password = "";
	private String nickName = "";
	private String openSdkId = "";
	private int loginStyle = 0;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNickName() {
		return nickName;
	}

	public String getOpenSdkId() {
		return openSdkId;
	}

	public int getLoginStyle() {
		return loginStyle;
	}
}
