/*
 * Builds a choice sheet anchored to the bottom of the screen, with up to four optional item rows
 * and a last row that always shows. onCreate inflates the layout and hides the four item rows.
 * Each setter then reveals its row and sets its text, and setItemSelectorListener routes clicks on
 * all five rows to one ItemSelectorLister. The setters and the listener method use views looked up
 * in onCreate, so they need the dialog to be created first, for example by calling show().
 */
package com.BranoLia.android.quaranex.common;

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

public class IWUCommonSelectorDialog extends Dialog{
	
	/**
	 * Every constructor stores this, and onCreate uses it to inflate the layout and read the
	 * display metrics.
	 */
	private Context context = null;
	
	/**
	 * These stay null until initViews runs from onCreate, so calling any setter before then throws
	 * a NullPointerException.
	 */
	private TextView firstItemTextView = null;
	private TextView secondItemTextView = null;
	private TextView thirdItemTextView = null;
	private TextView fourthItemTextView = null;
	private TextView cancelTextView = null;
	
	public IWUCommonSelectorDialog(Context context) {
		// Uses this style as the theme when the caller passes none.
		super(context,R.style.lable_del_dialog);
		this.context = context;
		
	}

	public IWUCommonSelectorDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public IWUCommonSelectorDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Replaces MATCH_PARENT with the screen's width in pixels, so a 1080-px-wide display gives
		// a width of 1080 and the sheet spans the full width.
		mLayoutParams.width = context.getResources().getDisplayMetrics().widthPixels;

		View view = LayoutInflater.from(context).inflate(R.layout.iwu_commom_selector_dialog_view, null);
		setContentView(view, mLayoutParams);
		// A tap outside the sheet cancels the dialog.
		setCanceledOnTouchOutside(true);
		
		initViews();
	}
	
	private void initViews(){
		
		firstItemTextView = (TextView) findViewById(R.id.first_item_textview);
		secondItemTextView = (TextView) findViewById(R.id.second_item_textview);
		thirdItemTextView = (TextView) findViewById(R.id.third_item_textview);
		fourthItemTextView = (TextView) findViewById(R.id.fourth_item_textview);
		cancelTextView = (TextView)findViewById(R.id.cancel_textview);
		
		// Rows start as GONE, so a row takes space only after one of its setters is called.
		firstItemTextView.setVisibility(View.GONE);
		secondItemTextView.setVisibility(View.GONE);
		thirdItemTextView.setVisibility(View.GONE);
		fourthItemTextView.setVisibility(View.GONE);
	}
	
	public void setFirstItemText(String text){
		firstItemTextView.setVisibility(View.VISIBLE);
		firstItemTextView.setText(text);
	}
	
	public void setFirstItemText(int resid){
		firstItemTextView.setVisibility(View.VISIBLE);
		firstItemTextView.setText(resid);
	}
	
	public void setSecondItemText(String text){
		secondItemTextView.setVisibility(View.VISIBLE);
		secondItemTextView.setText(text);
	}
	
	public void setSecondItemText(int resid){
		secondItemTextView.setVisibility(View.VISIBLE);
		secondItemTextView.setText(resid);
	}
	
	public void setThirdItemText(String text){
		thirdItemTextView.setVisibility(View.VISIBLE);
		thirdItemTextView.setText(text);
	}
	
	public void setThirdItemText(int resid){
		thirdItemTextView.setVisibility(View.VISIBLE);
		thirdItemTextView.setText(resid);
	}
	
	public void setFouthItemText(String text){
		fourthItemTextView.setVisibility(View.VISIBLE);
		fourthItemTextView.setText(text);
	}
	
	public void setFouthItemText(int resid){
		fourthItemTextView.setVisibility(View.VISIBLE);
		fourthItemTextView.setText(resid);
	}
	
	/**
	 * cancelTextView is never hidden, so these setters only change its text.
	 */
	public void setLastItemText(String text){
		cancelTextView.setText(text);
	}
	
	public void setLastItemText(int resid){
		cancelTextView.setText(resid);
	}
	
	public void setItemSelectorListener(final ItemSelectorLister itemSelectorLister){
		// A null listener leaves any earlier click handlers in place instead of clearing them.
		if(itemSelectorLister != null){
			// A click only calls the callback; nothing in this class dismisses the dialog when a
			// row is clicked.
			firstItemTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					itemSelectorLister.onFirstItemClicked();
				}
			});
			
			secondItemTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					itemSelectorLister.onSecondItemClicked();
				}
			});
			
			
			thirdItemTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					itemSelectorLister.onThirdItemClicked();
				}
			});
			
			fourthItemTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					itemSelectorLister.onFourthItemClicked();
				}
			});
			
			cancelTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					itemSelectorLister.onLastItemClicked();
				}
			});
		}
	}
	
	/**
	 * Every callback has an empty default body, so a subclass overrides only the rows it uses.
	 */
	public static abstract class ItemSelectorLister{
		public void onFirstItemClicked(){
			
		}
		
		public void onSecondItemClicked(){
			
		}
		
		public void onThirdItemClicked(){
			
		}
		
		public void onFourthItemClicked(){
			
		}
		
		public void onLastItemClicked(){
			
		}
	}
	
	@Override
	public void show() {
		// The gravity and animation are set on the window before super.show(), so the very first
		// display already appears at the bottom with the share_style animation.
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.share_style);
		super.show();
	}
	
}
