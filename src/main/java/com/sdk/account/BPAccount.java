package com.sdk.account;

/**
 * 帐号SDK中保存的一个帐号：用户名和密码（调用者存入的形式，一般为DES密文）
 */
public class BPAccount {
	private String userName = null;
	private String passwd = null;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}
}
