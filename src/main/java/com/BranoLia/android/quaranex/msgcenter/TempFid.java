/*
 * Groups a set of string codes as shared constants, so callers compare against one set of values
 * instead of repeating literals.
 */
package com.BranoLia.android.quaranex.msgcenter;

public class TempFid {
	public static final String LIKEME = "1001";
	public static final String MERELATE = "1002";
	public static final String GAMEGIFT = "1003";
	public static final String NOTIFI = "1004";
	public static final String AqAssiant = "1005";
	public static final String DRAF = "1006";
}
