/*
 * Host activity that shows the offline PopDialog with the content and auto-dismiss time from its
 * intent, labelling the buttons as re-login and cancel.
 */
package com.BranoLia.android.quaranex.basic;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.BranoLia.android.quaranex.R;
import com.rentenia.util.IwyLog;
import com.rentenia.base.BaseActivity;

public class PopDialogActivity extends BaseActivity {

	private PopDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		IwyLog.i("", "PopDialogActivity--");
		Intent intent = getIntent();
		String content = intent.getStringExtra("content");
		// -1 when the extra is absent, which means no auto-dismiss timer.
		long time = intent.getLongExtra("time", -1);
		dialog = new PopDialog(this,R.style.selector_dialog, -1);
		dialog.show();
		// setData follows show() because the dialog's views exist only after onCreate. A from
		// value of 0 logs no analytics unless the intent carries a code.
		dialog.setData(content, time, "重新登录", "取消", "下线提示", 0);
	}

	@Override
	protected String getPageId() {
		return null;
	}

}
