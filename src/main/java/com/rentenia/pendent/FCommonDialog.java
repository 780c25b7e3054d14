/*
 * Shows a two-button popup (main and sub tip text, left and right buttons) as an overlay window
 * added straight to WindowManager. The layout, its FCommonDialogView and the WindowManager are
 * static, so only one popup exists at a time: each new instance first removes the previous one
 * through closePopView, then inflates a fresh layout. Callers set texts and listeners, then call
 * show.
 */
package com.rentenia.pendent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.BranoLia.android.quaranex.R;
import com.utils.lib.ss.info.DeviceInfo;

@SuppressLint("InflateParams")
public class FCommonDialog {

	/**
	 * Set by show and reset by closePopView, so while it is non-null a popup counts as added and a
	 * second closePopView does nothing.
	 */
	private static WindowManager windowManager = null;
	private static LinearLayout floatLayout = null;
	private static FCommonDialogView commonDialogView = null;
	
	private Context context = null;
	private WindowManager.LayoutParams topLayoutParams = null;
	
	public FCommonDialog(Context context) {
		this.context = context;
		closePopView();
		initViews();
	}

	public void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		floatLayout = (LinearLayout) inflater.inflate(R.layout.f_common_dialog_pop_view, null);
		commonDialogView =(FCommonDialogView) floatLayout.findViewById(R.id.f_common_dialog_view);
	}
	
	/**
	 * These setters forward to the view inflated in the constructor; because commonDialogView is
	 * static they act on whichever popup was built last.
	 */
	public void setMainTipText(String text){
		commonDialogView.setMainTipText(text);
	}
	
	public void setSubTipText(String text){
		commonDialogView.setSubTipText(text);
	}
	
	public void setLeftBtnText(String text){
		commonDialogView.setLeftBtnText(text);
	}
	
	public void setRightBtnText(String text){
		commonDialogView.setRightBtnText(text);
	}
	
	public void setLeftBtnOnclickListener(View.OnClickListener onClickListener){
		commonDialogView.setLeftBtnOnClickListener(onClickListener);
	}
	
	public void setRightBtnOnclickListener(View.OnClickListener onClickListener){
		commonDialogView.setRightOnClickListener(onClickListener);
	}
	
	public void show() {

		windowManager = getWindowManager();

		topLayoutParams = new WindowManager.LayoutParams();
		// TYPE_PHONE places the window above other apps' activities; FLAG_NOT_FOCUSABLE leaves key
		// input with the window behind it.
		topLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		topLayoutParams.format = PixelFormat.RGBA_8888;

		topLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		topLayoutParams.gravity = Gravity.CENTER;
		topLayoutParams.x = 0;
		topLayoutParams.y = 0;
		// 动态获取窗口大小
		int height = DeviceInfo.dip2px(context, 144);
		// A fixed 250 by 144 dp box, converted through DeviceInfo.dip2px for this device.
		int with = DeviceInfo.dip2px(context, 250);
		topLayoutParams.width = with;
		topLayoutParams.height = height;

		// Call once per instance: the same layout cannot be added again until closePopView has
		// removed it.
		windowManager.addView(floatLayout, topLayoutParams);
	}

	private WindowManager getWindowManager() {
		if (windowManager == null) {
			windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
		}

		return windowManager;
	}

	public static void closePopView() {
		if (floatLayout != null && windowManager != null) {

			windowManager.removeView(floatLayout);
			windowManager = null;
		}
	}
}
