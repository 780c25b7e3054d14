/*
 * Defines the content view of the floating dialog, which has two text buttons. The left button
 * only closes the popup through FDialogPopView.closePopView. The right button also stops
 * FloatService and records the closed gid. While the view is attached to a window, it also listens
 * for a "closeAllPopView" broadcast that closes the popup. It registers the receiver in
 * onAttachedToWindow and unregisters it in onDetachedFromWindow, so the receiver is active only
 * while the view is on screen.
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
import com.rentenia.application.IwyApplication;

public class FDialogView extends FBaseView {
	private TextView leftTextView = null;
	private TextView rightTextView = null;
	/**
	 * One listener serves both buttons and tells them apart by view id; clicks on any other id do
	 * nothing.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.f_dialog_left_textview:
				FDialogPopView.closePopView(); 
				break;
			case R.id.f_dialog_right_textview:
				FDialogPopView.closePopView();
				// Closing the popup comes first, so the window is gone even though the service is
				// then stopped through the application context rather than this view's context.
				FloatService.stopService(IwyApplication.getInstance());
				FCloseGidDBHelper.addClosedGid();
				break;
			default:
				break;
			}
		}
	};
	
	public FDialogView(Context context) {
		super(context);
		init();
	}
	
	public FDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		initViews();
		initListeners();
	}
	
	private void initViews() {
		// The inflated layout is attached to this view as its root, which is why findViewById on
		// this view finds both text views.
		LayoutInflater.from(context).inflate(R.layout.f_dialog_view, this);
		leftTextView = (TextView)findViewById(R.id.f_dialog_left_textview);
		rightTextView = (TextView)findViewById(R.id.f_dialog_right_textview);
	}
	
	private void initListeners() {
		leftTextView.setOnClickListener(onClickListener);
		rightTextView.setOnClickListener(onClickListener);
	}

	@Override
	public void refreshView() {
	}

	/**
	 * Inner, non-static class, so it can only be created through an instance of this view; it
	 * reacts only to the "closeAllPopView" action.
	 */
	public class FDialogReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("closeAllPopView".equals(action)) {
				FDialogPopView.closePopView();
			}
		}
	}
	/**
	 * Created lazily on first attach and kept afterwards, so each later attach registers the same
	 * receiver instance again.
	 */
	private FDialogReceiver receiver = null;
	private void register(){
		if (receiver == null){
			receiver = new FDialogReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("closeAllPopView");
		// Registered on the view's own context each time the view is attached; unRegister undoes
		// it on detach.
		context.registerReceiver(receiver, filter);
	}
	private void unRegister(){
		if (receiver != null){
			// The field is not cleared here, so the next attach reuses this object and registers
			// it once more.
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
}
