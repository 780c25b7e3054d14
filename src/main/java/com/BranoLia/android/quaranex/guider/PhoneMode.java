/*
 * Reports the device model from Build.MODEL and holds the one model string compared against it.
 */
package com.BranoLia.android.quaranex.guider;

import android.os.Build;

public class PhoneMode {
	public static final String GT_I9300 = "GT-I9300";
	
	public static String getMode(){
		return Build.MODEL;
	}
}
