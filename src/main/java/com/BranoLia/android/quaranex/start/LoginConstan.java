/*
 * Holds the string keys used for login preferences and two login-type codes. LoginActivity reads
 * LOGIN_STYLE to restore the last login style.
 */
package com.BranoLia.android.quaranex.start;

public class LoginConstan {

	public static final String LOGIN_NEEDED_REFRESH = "neededRefresh";
	
	//登陆方式
	public static final String LOGIN_STYLE = "stylelogin";   
	/** qq或微博登陆时的openid  */
	public static final String LOGIN_OPENSDK_ID = "otherOpenId";
	/** qq或微博登陆时的昵称  */
	public static final String LOGIN_OPENSDK_NICKNAME = "loginNickName";

	public static final String HAD_LOGINED = "had_logined";
	public static final int LOGIN_BY_QQ = 1;
	public static final int LOGIN_BY_SINA = 3;

}
