/*
 * Shows a fixed-size floating window holding a GiftUseView with the given text, added directly to
 * the WindowManager. show first removes any earlier window through closePopView, then builds
 * layout params, inflates the layout and adds it. windowManager and floatLayout are static, so the
 * open window is shared by all instances, and closePopView can be called without one. show
 * requires an instance built with a Context.
 */
package com.BranoLia.android.quaranex.pendant;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.chat.IWYChatHelper;
import com.rentenia.pendent.GiftUseView;

public class FGiftUsePopView {
	private static WindowManager windowManager = null;
	private static LinearLayout floatLayout = null;
	private Context context = null;
	private WindowManager.LayoutParams topLayoutParams = null;
	private GiftUseView giftUseView = null;

	public FGiftUsePopView(){
	}

	public FGiftUsePopView(Context context) {
		this.context = context;
	}

	public void show(String text) {
		closePopView();
		windowManager = getWindowManager();
		topLayoutParams = new WindowManager.LayoutParams();
        topLayoutParams.type = 2002;
        topLayoutParams.format = 1;
        topLayoutParams.flags = 8;
        topLayoutParams.gravity = Gravity.CENTER;
        topLayoutParams.x = 0;
        topLayoutParams.y = 0;
        // Converts a 220 by 140 dp box to pixels for this device's density.
        int wht = IWYChatHelper.dip2px(context, 220);
        int hgt = IWYChatHelper.dip2px(context, 140);
        topLayoutParams.width = wht;
        topLayoutParams.height = hgt;
        floatLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.f_gift_use_pop_view, null);
        giftUseView = (GiftUseView) floatLayout.findViewById(R.id.f_gift_use_view);
        giftUseView.setGiftUseText(text);
        windowManager.addView(floatLayout, topLayoutParams);
	}

	private WindowManager getWindowManager() {
		if (windowManager == null) {
			windowManager = (WindowManager)context.getSystemService("window");
		}
		return windowManager;
	}

	public static void closePopView() {
		// Both fields must be set for removal to happen.
		if(floatLayout != null && windowManager != null) {
			windowManager.removeView(floatLayout);
			// Clearing windowManager turns a repeated close into a no-op; the next show fetches it
			// again through getWindowManager.
			windowManager = null;
		}
	}
}
