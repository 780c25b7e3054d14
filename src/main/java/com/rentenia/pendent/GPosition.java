/*
 * String constants for pendant placement: "10" to "13" for the AT_ values and "0" to "9" for edges
 * and corners. FloatView compares the saved position with LEFT to choose which alternate layout to
 * use.
 */
package com.rentenia.pendent;

public class GPosition {
	public static final String AT_HOME = "10";
	public static final String AT_GAME = "11";
	public static final String AT_BETWEEN = "12";
	public static final String AT_DEFAULT = "13";
	public static final String LEFT_TOP= "0";
	public static final String LEFT_CENTER = "1";
	public static final String LEFT_BOTTOM = "2";
	public static final String RIGHT_TOP = "3";
	public static final String RIGHT_CENTER = "4";
	public static final String RIGHT_BOTTOM = "5";
	public static final String TOP_CENTER = "6";
	public static final String BOTTOM_CENTER = "7";
	public static final String LEFT = "8";
	public static final String RIGHT = "9";
}
