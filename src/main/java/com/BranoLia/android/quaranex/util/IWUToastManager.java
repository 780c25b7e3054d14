/*
 * Shows a custom text view as a toast-type window and removes it after a delay. Every show
 * overload sets isHide, and sometimes showLong, then calls init. init removes any previous view
 * and inflates R.layout.toast_custom. It then fills the message from a resource id or a string,
 * adds the view through the WindowManager and schedules message 0 on a main-looper handler, which
 * calls hide. One shared instance comes from instance(); cancel drops it so the next call builds a
 * new one.
 */
package com.BranoLia.android.quaranex.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.utils.lib.ss.info.DeviceInfo;

public class IWUToastManager {
	private Dialog mToast;
	private WindowManager mWM;
	private View mView;
	private TextView mTips;
	private boolean isHide = true;
	private static IWUToastManager mToastManager;
	private final int TIPS_MARGIN_BOTTOM = 80;
	/**
	 * Runs on the main thread: message 0 removes the toast view through hide, and message 1
	 * dismisses mToast through hideDialog.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			case 0:
				hide();
				break;
			case 1:
				hideDialog();
				break;

			}
		}
	};

	private IWUToastManager() {
	}

	public static IWUToastManager instance() {
		if (mToastManager == null)
			mToastManager = new IWUToastManager();
		return mToastManager;
	}

	/**
	 * Delay in milliseconds before auto-hide. It persists between calls, so show(String, Context)
	 * after show(text, 5000, ctx) also lasts 5000 ms rather than 2000.
	 */
	private long showLong = 2000l;

	public void show(int resid, Context context) {
		isHide = true;
		init(context, resid, "", Gravity.CENTER, 0, 0);
	}

	public void show(int resid, int showLong, Context context) {
		show(resid, showLong, context, true);
	}

	public void show(int resid, int showLong, Context context, boolean isHide) {
		this.showLong = showLong;
		this.isHide = isHide;
		init(context, resid, "", Gravity.CENTER, 0, 0);
	}

	public void show(String text, Context context) {
		isHide = true;
		init(context, 0, text, Gravity.CENTER, 0, 0);
	}

	public void show(String text, int showLong, Context context) {
		isHide = true;
		this.showLong = showLong;
		init(context, 0, text, Gravity.CENTER, 0, 0);
	}

	public void showNoHide(String text, int showLong, Context context) {
		isHide = false;
		this.showLong = showLong;
		init(context, 0, text, Gravity.CENTER, 0, 0);
	}

	/**
	 * True only while a view and a window manager are held and the view is attached and shown.
	 */
	public boolean isShow() {
		if (mView != null && mWM != null) {
			return mView.isShown();
		} else
			return false;
	}

	public void show(int resid, int gravity, int xOffset, int yOffset,
			Context context) {
		isHide = true;
		init(context, resid, "", gravity, xOffset, yOffset);
	}

	public void show(int resid, int gravity, int xOffset, int yOffset,
			Context context, boolean isHide) {
		this.isHide = isHide;
		init(context, resid, "", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public void show(String text, int gravity, int xOffset, int yOffset,
			Context context) {
		isHide = true;
		init(context, 0, text, gravity, xOffset, yOffset);
	}

	public void hideDialog() {
		if (mToast != null) {
			mToast.dismiss();
			mView = null;
			mToast = null;
		}
	}

	private void init(Context context, int resid, String msg, int gravity,
			int xOffset, int yOffset) {
		try {
			// Clearing first makes every call inflate a new view, so only one toast view is added
			// at a time.
			hide();
			hideDialog();
			if (mView == null) {
				LayoutInflater inflate = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				mView = inflate.inflate(R.layout.toast_custom, null);
			}

			mTips = (TextView) mView.findViewById(R.id.message);

			if (mView != null) {
				// A positive resid wins; passing 0 selects the string message.
				if (resid > 0) {
					mTips.setText(resid);
				} else {
					mTips.setText(msg);
				}

				WindowManager.LayoutParams params = new WindowManager.LayoutParams();
				params.height = WindowManager.LayoutParams.WRAP_CONTENT;
				params.width = WindowManager.LayoutParams.WRAP_CONTENT;
				// Not touchable and not focusable, so taps pass through to the window underneath.
				params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				params.format = PixelFormat.TRANSLUCENT;
				params.type = WindowManager.LayoutParams.TYPE_TOAST;
				params.gravity = gravity;
				params.x = xOffset;
				// Vertical offset is TIPS_MARGIN_BOTTOM passed through DeviceInfo.dip2px.
				params.y = DeviceInfo.dip2px(context, TIPS_MARGIN_BOTTOM);
				mWM = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				// 判断当前的view是否已经在父容器里
				if (mView.getParent() != null) {
					mWM.removeView(mView);
				}
				mWM.addView(mView, params);
				// Dropping the pending hide stops a delay scheduled for an earlier toast from
				// removing this one early. With isHide false, the view stays until hide or cancel
				// is called.
				mHandler.removeMessages(0);
				if (isHide) {
					mHandler.sendEmptyMessageDelayed(0, showLong);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void hide() {
		try {
			if (mView != null) {
				if (mView.getParent() != null) {
					mWM.removeView(mView);
				}
				mView = null;
				mTips = null;
				mWM = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Removes the view as hide does, then clears the shared instance, so instance() next creates a
	 * manager with showLong back at 2000.
	 */
	public void cancel() {
		try {
			if (mView != null) {
				if (mView.getParent() != null) {
					mWM.removeView(mView);
				}
				mWM = null;
				mView = null;
				mTips = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		mToastManager = null;
	}

	public static void hideToast() {
		if (mToastManager != null) {
			mToastManager.hide();
		}
	}

	public static boolean isToastShowing() {
		if (mToastManager != null && mToastManager.mView != null) {
			return mToastManager.mView.isShown();
		} else
			return false;
	}

}
