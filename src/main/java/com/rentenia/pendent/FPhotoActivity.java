/*
 * Host activity for the floating photo preview. Back, pause and the "closePhotoView" or
 * "closeAllPopView" broadcasts all post message 100 to a main-looper handler. The handler closes
 * the FPhotoPreview window, moves the task to the back and finishes the activity. The receiver is
 * registered when the activity window attaches and unregistered when it detaches.
 */
package com.rentenia.pendent;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;

import com.BranoLia.android.quaranex.R;

/**
 * 图片预览Activity
 */
public class FPhotoActivity extends Activity {

	private PhotoCastReceiver castReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No content view is set; the activity only applies the personal_dialog theme.
		setTheme(R.style.personal_dialog);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back and pause post the same message, so every close goes through one handler path.
		handler.sendEmptyMessage(100);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.sendEmptyMessage(100);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		registReceiver();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unRegister();
	}

	private void registReceiver() {
		// A new receiver is created on each attach. unRegister clears the field, so a detach
		// without a registered receiver does nothing.
		castReceiver = new PhotoCastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("closePhotoView");
		intentFilter.addAction("closeAllPopView");
		registerReceiver(castReceiver, intentFilter);
	}

	private void unRegister() {
		if (castReceiver != null) {
			unregisterReceiver(castReceiver);
			castReceiver = null;
		}
	}

	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				FPhotoPreview.closePhotoPreview();
				// moveTaskToBack(true) moves the whole task behind others even when this is not
				// its root activity; finish then removes the activity.
				moveTaskToBack(true);
				finish();
				break;

			default:
				break;
			}
		}
	};

	class PhotoCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Every action in the filter triggers the same close path.
			handler.sendEmptyMessage(100);
		}
	}
}
