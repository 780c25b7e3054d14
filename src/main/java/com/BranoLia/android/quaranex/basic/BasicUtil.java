/*
 * Static helpers. One launches the pop-up dialog activity, one fills a full-screen popup with a
 * given view, and one reads the app's version name.
 */
package com.BranoLia.android.quaranex.basic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

public class BasicUtil {

	/** 显示对话框 */
	public static void showDialog(Context context, String content, long time) {
		// FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context. time is passed on as
		// the auto-dismiss delay in milliseconds, where -1 means no timer.
		Intent intent = new Intent(context, PopDialogActivity.class);
		intent.putExtra("content", content);
		intent.putExtra("time", time);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 显示PopupWindow
	 * 
	 * @param mContext
	 *            当前上下文
	 * @param view
	 *            要显示的view
	 * @param popShow
	 *            popupwindow
	 * @param popDismiss
	 *            popupwindow
	 * @param isInputNeeded
	 *            标识popupwindow是否需要弹出输入法
	 */
	public static void showRaidersPop(Context mContext, View view, PopupWindow popShow, PopupWindow popDismiss, boolean isInputNeeded) {
		// Closes the other popup first so only one is shown. popShow must be non-null, and
		// mContext must be an Activity because it is cast below.
		if (popDismiss != null) {
			popDismiss.dismiss();
		}
		if (!isInputNeeded) {
			popShow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
		// The wrapper is vertical: a zero-height TextView on top, then the supplied view filling
		// the rest.
		LinearLayout pop = new LinearLayout(mContext);
		pop.setOrientation(LinearLayout.VERTICAL);
		TextView view1 = new TextView(mContext);
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		Rect rect = new Rect();
		((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		pop.addView(view1, param1);
		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		pop.addView(view, param2);
		popShow.setFocusable(true);
		popShow.setContentView(pop);
		// Sized to the full screen in pixels from the display metrics, with a transparent
		// background and the AnimBottom style.
		popShow.setWidth(screenWidth);
		popShow.setHeight(screenHeight);
		popShow.setAnimationStyle(R.style.AnimBottom);
		popShow.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent));
		View parent = ((Activity) mContext).getWindow().getDecorView();
		// NO_GRAVITY with offsets 0,0 places the popup at the window's top-left.
		popShow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
	}

	/**
	 * 获得软件版本号
	 */
	public static String getVersion(Context context) {
		// Falls back to "1.0" when the package lookup throws.
		String versionName = "1.0";
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo;
			packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

}
