/*
 * Shows a dialog holding a task-tip text and finishes the host Activity whenever the dialog is
 * dismissed.
 */
package com.rentenia.pbl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

/**
 * 完成一项任务的DIALOG
 *
 */
public class TaskFinishedDialog extends Dialog{

	private Context context = null;
	private TextView textView = null;

	public TaskFinishedDialog(Context context) {
		super(context,R.style.task_finish_dialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_finished_dialog_view);
		initViews();
	}

	private void initViews(){
		textView = (TextView) findViewById(R.id.task_tip_textview);
	}
	
	/**
	 * textView is set only once onCreate has run, which happens on the first show(). Calling this
	 * method earlier throws NullPointerException.
	 */
	public void setTaskContent(String content){
		textView.setText(content);
	}
	
	
	@Override
	public void dismiss() {
		// The context must be an Activity, because dismissing the dialog always finishes it.
		super.dismiss();
		Activity activity = (Activity) context;
		activity.finish();
	}
}
