/*
 * Full-width dialog anchored to the bottom that offers up to four numbered options, a separate
 * single option and a cancel row. initViews hides every optional row, and each becomes visible
 * only when its text setter is called, so the rows shown are exactly those the caller set. All
 * rows share one listener that first dismisses the dialog and then calls the matching
 * ItemSelectorLister method. The setters touch views looked up in onCreate, so they must be called
 * after the dialog has been created, for example after show().
 */
package com.rentenia.base;

import android.annotation.SuppressLint;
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

/**
 * 公用item选择框
 */
@SuppressLint("InflateParams")
public class CommonSelectorDialog extends Dialog {
	/**
	 * Kept to inflate the layout and read the screen width in onCreate.
	 */
	private Context context = null;

	// 条目1 选项
	private TextView firstItemTextView = null;
	// 条目2 选项
	private TextView secondItemTextView = null;

	// 条目3 选项
	private TextView thirdItemTextView = null;

	// 条目4选项
	private TextView fourthItemTextView = null;

	// 单独选项
	private TextView singleItemTextView = null;

	// 取消选项
	private TextView cancelTextView = null;

	/**
	 * Shared by all six rows, which are told apart by view id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Dismisses before dispatching, so any row tap closes the dialog even when no
			// ItemSelectorLister is set.
			dismiss();

			switch (v.getId()) {
			case R.id.first_item_textview:
				if (itemSelectorLister != null) {
					itemSelectorLister.onFirstItemClicked();
				}
				break;
			case R.id.second_item_textview:
				if (itemSelectorLister != null) {
					itemSelectorLister.onSecondItemClicked();
				}
				break;
			case R.id.third_item_textview:
				if (itemSelectorLister != null) {
					itemSelectorLister.onThirdItemClicked();
				}
				break;
			case R.id.fourth_item_textview:
				if (itemSelectorLister != null) {
					itemSelectorLister.onFourthItemClicked();
				}
				break;
			case R.id.single_item_textview:
				if (itemSelectorLister != null) {
					itemSelectorLister.onSingleItemClicked();
				}
				break;
			// The cancel row is reported through onLastItemClicked, matching setLastItemText.
			case R.id.cancel_textview:
				if (itemSelectorLister != null) {
					itemSelectorLister.onLastItemClicked();
				}
				break;
			}

		}
	};

	// item 点击监听
	private ItemSelectorLister itemSelectorLister = null;

	public CommonSelectorDialog(Context context) {
		super(context, R.style.lable_del_dialog);
		this.context = context;
	}

	public CommonSelectorDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public CommonSelectorDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Replaces MATCH_PARENT with the screen's pixel width, so the dialog spans the full screen
		// regardless of the theme's window width.
		lp.width = context.getResources().getDisplayMetrics().widthPixels;
		View view = LayoutInflater.from(context).inflate(
				R.layout.commom_selector_dialog_view, null);
		setContentView(view, lp);
		setCanceledOnTouchOutside(true);
		initViews();
	}

	private void initViews() {
		firstItemTextView = (TextView) findViewById(R.id.first_item_textview);
		secondItemTextView = (TextView) findViewById(R.id.second_item_textview);
		thirdItemTextView = (TextView) findViewById(R.id.third_item_textview);
		fourthItemTextView = (TextView) findViewById(R.id.fourth_item_textview);
		singleItemTextView = (TextView) findViewById(R.id.single_item_textview);
		cancelTextView = (TextView) findViewById(R.id.cancel_textview);
		// The optional rows start hidden; the text setters below reveal them one by one.
		firstItemTextView.setVisibility(View.GONE);
		secondItemTextView.setVisibility(View.GONE);
		thirdItemTextView.setVisibility(View.GONE);
		fourthItemTextView.setVisibility(View.GONE);
		singleItemTextView.setVisibility(View.GONE);
		firstItemTextView.setOnClickListener(listener);
		secondItemTextView.setOnClickListener(listener);
		thirdItemTextView.setOnClickListener(listener);
		fourthItemTextView.setOnClickListener(listener);
		singleItemTextView.setOnClickListener(listener);
		// The cancel row is never hidden; its text comes from the layout unless setLastItemText
		// changes it.
		cancelTextView.setOnClickListener(listener);
	}

	/**
	 * Both overloads show the row before setting text; even null or empty text leaves it visible
	 * and tappable.
	 */
	public void setFirstItemText(String text) {
		firstItemTextView.setVisibility(View.VISIBLE);
		firstItemTextView.setText(text);
	}

	public void setFirstItemText(int resid) {
		firstItemTextView.setVisibility(View.VISIBLE);
		firstItemTextView.setText(resid);
	}

	/**
	 * Reveals the second row, whose taps reach onSecondItemClicked.
	 */
	public void setSecondItemText(String text) {
		secondItemTextView.setVisibility(View.VISIBLE);
		secondItemTextView.setText(text);
	}

	public void setSecondItemText(int resid) {
		secondItemTextView.setVisibility(View.VISIBLE);
		secondItemTextView.setText(resid);
	}

	/**
	 * Reveals the third row, whose taps reach onThirdItemClicked.
	 */
	public void setThirdItemText(String text) {
		thirdItemTextView.setVisibility(View.VISIBLE);
		thirdItemTextView.setText(text);
	}

	public void setThirdItemText(int resid) {
		thirdItemTextView.setVisibility(View.VISIBLE);
		thirdItemTextView.setText(resid);
	}

	/**
	 * Reveals the fourth row, whose taps reach onFourthItemClicked.
	 */
	public void setFouthItemText(String text) {
		fourthItemTextView.setVisibility(View.VISIBLE);
		fourthItemTextView.setText(text);
	}

	public void setFouthItemText(int resid) {
		fourthItemTextView.setVisibility(View.VISIBLE);
		fourthItemTextView.setText(resid);
	}

	/**
	 * Reveals the single-option row, whose taps reach onSingleItemClicked.
	 */
	public void setSingleItemText(String text) {
		singleItemTextView.setVisibility(View.VISIBLE);
		singleItemTextView.setText(text);
	}

	public void setSingleItemText(int resid) {
		singleItemTextView.setVisibility(View.VISIBLE);
		singleItemTextView.setText(resid);
	}

	/**
	 * Only changes text, since the cancel row is always visible.
	 */
	public void setLastItemText(String text) {
		cancelTextView.setText(text);
	}

	public void setLastItemText(int resid) {
		cancelTextView.setText(resid);
	}

	/**
	 * May be null; taps then only dismiss the dialog.
	 */
	public void setItemSelectorListener(ItemSelectorLister itemSelectorLister) {
		this.itemSelectorLister = itemSelectorLister;
	}

	/**
	 * 设置点击事件
	 * 
	 * 
	 */
	public static abstract class ItemSelectorLister {

		/**
		 * Empty default bodies let callers override only the rows they use.
		 */
		public void onFirstItemClicked() {
		}

		public void onSecondItemClicked() {
		}

		public void onThirdItemClicked() {
		}

		public void onFourthItemClicked() {
		}

		public void onLastItemClicked() {
		}

		public void onSingleItemClicked() {
		}
	}

	@Override
	public void show() {
		Window window = getWindow();
		// Gravity and animation are set on every show, just before the window appears.
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.share_style);
		super.show();
	}
}
