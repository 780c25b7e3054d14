/*
 * Content of the login prompt: a fixed message with two buttons. The left button only dismisses
 * the floating prompt. The right button launches this app's own launcher activity and then
 * dismisses the prompt. While attached to a window, the view also listens for the
 * "closeAllPopView" broadcast and dismisses the prompt when it arrives. It registers on attach and
 * unregisters on detach, so the receiver lives as long as the attachment.
 */
package com.rentenia.pendent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

/**
 * 空礼包界面（登陆过程中没有登陆和登陆了没有数据的界面）
 */
public class FLoginTipView extends FBaseView{
	
	private TextView contentTextView = null;
	
	private TextView leftTextView = null;
	
	private TextView rightTextView = null;
	
	
	public FLoginTipView(Context context) {
		super(context);
		init();
	}
	
	public FLoginTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	
	private void init() {
		initViews();
		initListeners();
	}

	private void initViews() {
		// Inflates into this view itself, so the ids looked up below come from f_dialog_view.
		LayoutInflater.from(context).inflate(R.layout.f_dialog_view, this);
		contentTextView = (TextView) findViewById(R.id.empty_gift_tip_textview);
		contentTextView.setText("请先到爱网游登陆");
		leftTextView = (TextView) findViewById(R.id.f_dialog_left_textview);
		rightTextView = (TextView) findViewById(R.id.f_dialog_right_textview);
	}

	private void initListeners() {
		leftTextView.setOnClickListener(onClickListener);
		rightTextView.setOnClickListener(onClickListener);
	}
	
	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Both buttons share one listener, which branches on the clicked view's id.
			switch (v.getId()) {
			case R.id.f_dialog_left_textview:
				FLoginTipPopView.closePopView();
				break;
			case R.id.f_dialog_right_textview:
				openAWY();
				FLoginTipPopView.closePopView();
				break;
			}
		}
	};
	
	private void openAWY() {
		// getLaunchIntentForPackage returns null when the package has no launcher activity, hence
		// the check.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent != null){
			// NEW_TASK is needed to start an activity from a non-Activity context.
			// RESET_TASK_IF_NEEDED brings an existing task forward in its usual state.
			intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
	

	@Override
	public void refreshView() {
		
	}
	

	private FDialogReceiver receiver = null;
	
	/**
	 * The receiver object is created once and reused on every later attach.
	 */
	private void register() {
		if (receiver == null){
			receiver = new FDialogReceiver();
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("closeAllPopView");
		context.registerReceiver(receiver, intentFilter);
	}
	
	

	private void unRegister() {
		// receiver is not cleared here, so the next attach registers the same object again.
		if (receiver != null){
			context.unregisterReceiver(receiver);
		}
	}

	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		register();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unRegister();
	}

	public class FDialogReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("closeAllPopView".equals(action)){
				FLoginTipPopView.closePopView();
			}
		}
		
	}


}
