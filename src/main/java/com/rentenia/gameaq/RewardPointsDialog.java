/*
 * A bottom-anchored, full-width selector dialog with up to three optional items plus a last item,
 * each passing its click to one ItemSelectorLister. The three items start hidden and appear only
 * once their text setter is called. The view lookups happen in onCreate, which Dialog runs on the
 * first show() or create(). So the setters and setItemSelectorListener must be called after that,
 * or they reach null views.
 */
package com.rentenia.gameaq;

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

public class RewardPointsDialog extends Dialog {

	private Context context = null;
	private TextView firstItemTextView = null;
	private TextView secondItemTextView = null;
	private TextView thirdItemTextView = null;
	private TextView cancelTextView = null;

	public RewardPointsDialog(Context context) {
		super(context, R.style.lable_del_dialog);
		this.context = context;
	}

	public RewardPointsDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public RewardPointsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Width is set to the screen width in pixels, so the content spans the whole screen.
		params.width = context.getResources().getDisplayMetrics().widthPixels;
		View view = LayoutInflater.from(this.context).inflate(R.layout.iwu_commom_selector_dialog_view, null);
		setContentView(view, params);
		setCanceledOnTouchOutside(true);// 设置Dialog框外部点击是否可取消
		initViews();
	}

	private void initViews() {
		firstItemTextView = (TextView) findViewById(R.id.first_item_textview);
		secondItemTextView = (TextView) findViewById(R.id.second_item_textview);
		thirdItemTextView = (TextView) findViewById(R.id.third_item_textview);
		cancelTextView = (TextView) findViewById(R.id.cancel_textview);

		// Items that are never given text stay hidden. The last item is always shown and keeps the
		// layout's text unless setLastItemText replaces it.
		firstItemTextView.setVisibility(View.GONE);
		secondItemTextView.setVisibility(View.GONE);
		thirdItemTextView.setVisibility(View.GONE);
	}

	public void setFirstItemText(String text) {
		firstItemTextView.setVisibility(View.VISIBLE);
		firstItemTextView.setText(text);
	}

	public void setSecondItemText(String text) {
		secondItemTextView.setVisibility(View.VISIBLE);
		secondItemTextView.setText(text);
	}

	public void setThirdItemText(String text) {
		thirdItemTextView.setVisibility(View.VISIBLE);
		thirdItemTextView.setText(text);
	}

	public void setLastItemText(String text) {
		cancelTextView.setText(text);
	}

	/**
	 * Every callback has an empty default, so a subclass overrides only the items it needs. No
	 * callback dismisses the dialog; that is left to the listener.
	 */
	public abstract static class ItemSelectorLister {

		public void onFirstItemClicked() {
		}

		public void onSecondItemClicked() {
		}

		public void onThirdItemClicked() {
		}

		public void onLastItemClicked() {
		}

	}

	public void setItemSelectorListener(final ItemSelectorLister itemSelectorLister) {
		// With a null listener, all four views are left without click handlers.
		if (itemSelectorLister != null) {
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
			cancelTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					itemSelectorLister.onLastItemClicked();
				}
			});
		}
	}

	@Override
	public void show() {
		Window window = getWindow();
		// Gravity and animation are set on the window before super.show(), so the first display
		// already uses them.
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.share_style);
		super.show();
	}

}
