/*
 * Integer codes for the login routes; LoginActivity's handler maps QQ, SINA and WEIXIN to progress
 * texts.
 */
package com.rentenia.start;

public class LoginType {
	 
	public static final int NORAML = 1;
	
	public static final int QQ = 2;
	
	public static final int SINA = 3;
	
	public static final int WEIXIN = 4;
	
}
