/*
 * A one-button dialog for a frozen account. However it closes, it stops the push service, blanks
 * the stored login preferences and resets the uid, then returns to MainActivity and finishes the
 * host. show must run before setContent, because onCreate is what looks up the message view. The
 * stored context is cast to Activity, so the dialog must be built with an Activity.
 */
package com.BranoLia.android.quaranex.msgcenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.MainActivity;
import com.BranoLia.android.quaranex.push.IWYPushUtil;
import com.rentenia.util.PrefUtil;

/**
 * 账号冻结弹出的dialog
 * (只有确定一个按钮)
 */
public class AccountFreezeDialog extends Dialog{
	protected Context context = null;
	private TextView contentTextView = null;
	private TextView sureBtnTextView = null;

	public AccountFreezeDialog(Context context){
		super(context, R.style.CyDialog);
		this.context = context;
	}

	public AccountFreezeDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_btn_dialog);
		// A tap outside dismisses the dialog through onDismissListener, which gives the same
		// logout as the button.
		setCanceledOnTouchOutside(true);
		this.setOnDismissListener(onDismissListener);

		initViews();
		initListeners();
	}

	private void initViews(){
		contentTextView = (TextView) findViewById(R.id.msg_tv);
		sureBtnTextView = (TextView) findViewById(R.id.sure_tv);
	}

	private void initListeners(){
		sureBtnTextView.setOnClickListener(onClickListener);
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sure_tv:
				// Clearing the listener before dismissing keeps dismiss from running the logout a
				// second time.
				setOnDismissListener(null);
				dismiss();
				doSomethingForAccountFreeze();
				break;
			}
		}
	};
	
	DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
		
		@Override
		public void onDismiss(DialogInterface dialog) {
			dialog.dismiss();
			doSomethingForAccountFreeze();
			((Activity) context).overridePendingTransition(R.anim.noview_anim, R.anim.noview_anim);
		}
	}; 

	/**
	 * 设置内容
	 */
	public void setContent(String content){
		contentTextView.setText(content);
	};
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Called once per dialog: from the sure button, which dismisses without the listener, or from
	 * the dismiss listener, which the back key and a tap outside reach.
	 */
	private void doSomethingForAccountFreeze() {
		// 关闭push服务
		IWYPushUtil.stopPushService();
		// 清掉账号密码等信息
		PrefUtil.instance().setPref("username_sdk", "");
		PrefUtil.instance().setPref("password_sdk", "");
		PrefUtil.instance().setPref("logintype_sdk", "");
		// The uid is reset to "0" rather than blanked like the other three keys.
		PrefUtil.instance().setPref("uid", "0");
		// 退出并返回home页
		Intent intent = new Intent(context, MainActivity.class);
		// With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
		// finished rather than a second copy being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		((Activity) context).finish();
	}
}
