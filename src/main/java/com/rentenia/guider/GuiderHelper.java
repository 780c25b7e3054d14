/*
 * Shows each screen guide only the first time it is requested, using an integer preference as a
 * shown-once flag.
 */
package com.rentenia.guider;

import android.content.Context;

import com.rentenia.util.PrefUtil;

/**
 * 屏幕引导功能类帮助类
 * 
 */
public class GuiderHelper {
	
	/**
	 * 引导类型
	 */
	private static final int GUIDER_USER_INFO = 0;
	
	
	/**
	 * 显示当前的引导屏
	 */	
	public static void showGuider(Context context,int type){
		
		switch (type) {
		case GUIDER_USER_INFO:
			boolean isShow = PrefUtil.instance().getIntPref("guiderUserInfo", 0) == 0;			
			if(isShow){
				// The flag is written before the dialog is shown, so the guide appears once even
				// if it is dismissed at once; unknown types do nothing.
				PrefUtil.instance().setIntPref("guiderUserInfo", 1);
				GuiderUserInfoDialog dialog = new GuiderUserInfoDialog(context);
				dialog.show();
			}			
			break;

		default:
			break;
		}					
	}
}
