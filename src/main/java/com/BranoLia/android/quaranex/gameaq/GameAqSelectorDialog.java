/*
 * Shows a dialog at the bottom of the screen offering three choices and a cancel option, and
 * passes each tap to a SelectorLister callback. onCreate inflates the layout at full screen width,
 * finds the four text views, and then attaches click handlers. initListeners attaches them only
 * when a listener is already set, so setSelectorLister must be called before the first show, which
 * triggers onCreate. A click does not dismiss the dialog here; the listener decides what happens.
 */
package com.BranoLia.android.quaranex.gameaq;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

public class GameAqSelectorDialog extends Dialog {

	/**
	 * One callback per text view: the first, second and third options and cancel, in layout order.
	 */
	public static interface SelectorLister {
		public void onOneItemClicked();
		public void onSecondItemClicked();
		public void onThirdItemClicked();
		public void onCancelClicked();
	}
	
	private Context context = null;
	
	private TextView ziPaiTextView = null;
	private TextView photoTextView = null;
	private TextView specialImageTextView = null;
	private TextView cancelTextView = null;
	
	private SelectorLister selectorLister = null;
	
	public GameAqSelectorDialog(Context context) {
		// Uses the lable_del_dialog style when no theme is given.
		super(context, R.style.lable_del_dialog);
		this.context = context;
	}

	public GameAqSelectorDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public GameAqSelectorDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// The MATCH_PARENT width is then replaced with the display's pixel width, so the content
		// spans the screen even inside a dialog window.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		/*设置dialog窗口的宽度为屏幕宽*/
		lp.width = this.context.getResources().getDisplayMetrics().widthPixels;
		
		View view = LayoutInflater.from(this.context).inflate(
				R.layout.game_aq_dialog_view, null);
		setContentView(view, lp);

		// A tap outside the content cancels the dialog without calling any SelectorLister method.
		this.setCanceledOnTouchOutside(true);
		
		this.initViews();
		this.initListeners();
	}
	
	private void initViews() {
		
		this.ziPaiTextView = (TextView) this.findViewById(R.id.zi_pai_textview);
		this.photoTextView = (TextView) this.findViewById(R.id.select_photo_textview);
		this.specialImageTextView = (TextView) this.findViewById(R.id.select_sepecial_textview);
		this.cancelTextView = (TextView) this.findViewById(R.id.cancel_textview);
	
	}
	
	private void initListeners() {
		
		// With no listener set at this point, none of the four text views gets a click handler,
		// and a later setSelectorLister does not add them.
		if(this.selectorLister != null) {
			
			this.ziPaiTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					selectorLister.onOneItemClicked();
				}
			});
			
			this.photoTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					selectorLister.onSecondItemClicked();
				}
			});
			
			this.specialImageTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					selectorLister.onThirdItemClicked();
				}
			});
			
			this.cancelTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					selectorLister.onCancelClicked();
				}
			});
		}
		
	}
	
	public void setSelectorLister(SelectorLister selectorLister) {
		this.selectorLister = selectorLister;
	}
	
	@Override
	public void show() {
		
		// Gravity and animation style are applied on each show, before super.show() makes the
		// window visible.
		Window window = this.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.share_style);
		super.show();
	}
}
