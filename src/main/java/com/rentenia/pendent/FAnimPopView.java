/*
 * Shows a centered, non-focusable overlay window of 180 by 180 dp, inflated from a layout and
 * added straight to the WindowManager. The manager and the overlay layout are static, so the
 * static closePopView removes the overlay shown last from any caller, and show closes any earlier
 * overlay first.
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

@SuppressLint("InflateParams")
public class FAnimPopView {

	private static WindowManager windowManager = null;
	private static LinearLayout floatLayout = null;
	private Context context = null;
	private WindowManager.LayoutParams topLayoutParams = null;

	public FAnimPopView() {

	}

	public FAnimPopView(Context context) {
		this.context = context;
	}

	public void show() {
		closePopView();
		windowManager = getWindowManager();
		topLayoutParams = new WindowManager.LayoutParams();
		topLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		topLayoutParams.format = PixelFormat.RGBA_8888;
		// Not focusable, so key input keeps going to the window beneath.
		topLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		topLayoutParams.gravity = Gravity.CENTER;
		topLayoutParams.x = 0;
		topLayoutParams.y = 0;
		// dip2px converts the size from density-independent units to pixels for the current
		// screen.
		int hgt = DeviceInfo.dip2px(context, 180.0F);
		int fwith = DeviceInfo.dip2px(context, 180.0F);
		topLayoutParams.width = fwith;
		topLayoutParams.height = hgt;
		floatLayout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.f_anim_pop_view, null);
		windowManager.addView(floatLayout, topLayoutParams);
	}
	
	private WindowManager getWindowManager() {
		if (windowManager == null) {
			windowManager = (WindowManager) context.getSystemService(
					Context.WINDOW_SERVICE);
		}
		return windowManager;
	}

	public static void closePopView() {
		if (floatLayout != null && windowManager != null) {
			windowManager.removeView(floatLayout);
			// Clearing the manager makes the next show fetch it from the context again, and a
			// second close then does nothing.
			windowManager = null;
		}
	}

}
