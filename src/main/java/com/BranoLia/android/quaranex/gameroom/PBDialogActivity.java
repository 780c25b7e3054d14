/*
 * A title-less Activity that hosts a PBDialog. It reads the dialog text and lifetime from the
 * "content" and "time" extras, and the button callback comes from a static field set in advance
 * with setPBPopuAction.
 */
package com.BranoLia.android.quaranex.gameroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.BranoLia.android.quaranex.R;

@Deprecated public class PBDialogActivity extends Activity {

	private PBDialog dialog;
	/**
	 * Static, so it must be set before the Activity starts; it stays in place for later instances
	 * until it is replaced.
	 */
	private static PBPopuAction mPBPopuAction = null;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题

		Intent intent = getIntent();
		String content = intent.getStringExtra("content");
		// A missing "time" extra gives -1, so the dialog stays until a button is pressed.
		long showTime = intent.getLongExtra("time", -1);

		dialog = new PBDialog(this, R.style.PublicDialogStyle);
		// show comes before setData because the dialog's views exist only after its onCreate runs
		// on show.
		dialog.show();
		dialog.setData(content, mPBPopuAction, showTime);
		// With cancelable off, back and outside taps do not close it; only the buttons or the
		// timer do.
		dialog.setCancelable(false);
	}

	public static void setPBPopuAction(PBPopuAction mPBPopuAction) {
		PBDialogActivity.mPBPopuAction = mPBPopuAction;
	}
}
