/*
 * Shows a 240x142 dp login prompt as a floating window added straight to the WindowManager, and
 * removes it again. The window manager and the inflated layout are static, so closePopView can be
 * called without an instance, for example from FLoginTipView's buttons and its broadcast receiver.
 * show first closes any prompt that is still attached.
 */
package com.rentenia.pendent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.BranoLia.android.quaranex.R;
import com.utils.lib.ss.info.DeviceInfo;

/** 
 * 登陆提示的弹窗
 */
@SuppressLint("InflateParams")
public class FLoginTipPopView {
	
	
	private static WindowManager windowManager = null;
	private static LinearLayout floatLayout = null;
	
	private Context context = null;
	private WindowManager.LayoutParams topLayoutParams = null;
	
	
	public FLoginTipPopView(){
		
	}
	
	public FLoginTipPopView(Context context){
		this.context = context;
	}
	
	
	/**
	 *显示
	 */
	public void show(){
		// Removes a prompt that is still attached, so the static fields are not overwritten while
		// an older view stays in the window.
		closePopView();
		windowManager = getWindowManager();
		topLayoutParams = new WindowManager.LayoutParams();
		// TYPE_PHONE lets the prompt float above other apps, and FLAG_NOT_FOCUSABLE leaves key
		// input with the window underneath.
		topLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		topLayoutParams.format = PixelFormat.RGBA_8888;
		topLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		topLayoutParams.gravity = Gravity.CENTER;
		topLayoutParams.x = 0;
		topLayoutParams.y = 0;
		// dp sizes are converted to pixels for the screen density: 142 dp high by 240 dp wide.
		int hgt = DeviceInfo.dip2px(context, 142);
		int fwith = DeviceInfo.dip2px(context, 240);
		topLayoutParams.width = fwith;
		topLayoutParams.height = hgt;
	
		floatLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.f_login_pop_view, null);
		
		windowManager.addView(floatLayout, topLayoutParams);
	}
	
	
	private WindowManager getWindowManager() {
		if (windowManager == null){
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}
		return windowManager;
	}
	
	/**
	 * Only windowManager is reset after removal; floatLayout keeps its reference. A second call
	 * therefore finds windowManager null and does nothing, instead of removing the view twice.
	 */
	public static void closePopView(){
		if (floatLayout != null && windowManager != null){
			windowManager.removeView(floatLayout);
			windowManager = null;
		}
	}
	
	
	
}
