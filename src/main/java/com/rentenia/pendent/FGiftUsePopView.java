/*
 * Shows a small overlay window holding one gift-use text through the WindowManager. The window
 * manager and layout are static, so only the most recent popup is tracked across all instances,
 * and the static closePopView removes it without needing an instance. show always closes any
 * existing popup before adding a new one.
 */
package com.rentenia.pendent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;

import com.BranoLia.android.quaranex.R;
import com.utils.lib.ss.info.DeviceInfo;

@SuppressLint("InflateParams")
public class FGiftUsePopView {
	
	private static WindowManager windowManager = null;
	private static LinearLayout floatLayout = null;// 浮动层
	private Context context = null;
	private LayoutParams topLayoutParams = null;
	private GiftUseView giftUseView = null;
	
	public FGiftUsePopView() {
	}
	
	public FGiftUsePopView(Context context) {
		this.context = context;
	}

	/**
	 * Needs an instance built with a Context, since both the window manager and the inflater are
	 * obtained from it.
	 */
	public void show(String text) {
		closePopView();
		windowManager = getWindowManager();
		topLayoutParams = new LayoutParams();
		topLayoutParams.type = LayoutParams.TYPE_PHONE;// 设置窗口初始model
		topLayoutParams.format = PixelFormat.RGBA_8888;// 设置图片格式
		// Not focusable, so key input keeps going to the windows underneath the popup.
		topLayoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
		topLayoutParams.gravity = Gravity.CENTER; // 悬浮窗口居中显示
		topLayoutParams.x = 0;// 设置x、y初始值，相对于gravity
		topLayoutParams.y = 0;
		// Fixed size of 220 by 140 dp, converted to pixels for this device's density.
		int wht = DeviceInfo.dip2px(context, 220);
		int hgt = DeviceInfo.dip2px(context, 140);
		topLayoutParams.width = wht;
		topLayoutParams.height = hgt;// 设置悬浮窗口长宽数据

		LayoutInflater inflater = LayoutInflater.from(context);
		floatLayout = (LinearLayout) inflater.inflate(R.layout.f_gift_use_pop_view, null);
		giftUseView = (GiftUseView) floatLayout.findViewById(R.id.f_gift_use_view);
		giftUseView.setGiftUseText(text);
		windowManager.addView(floatLayout, topLayoutParams);
	}
	
	private WindowManager getWindowManager() {
		if (windowManager == null) {
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}
		return windowManager;
	}
	
	public static void closePopView() {
		if (floatLayout != null && windowManager != null) {
			// Clearing windowManager makes a second close a no-op and forces the next show to
			// fetch the service again.
			windowManager.removeView(floatLayout);
			windowManager = null;
		}
	}
}
