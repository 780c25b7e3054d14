/*
 * Shows a bottom-anchored, full-width chooser dialog with up to three optional rows and one row
 * that is always present. The content view is inflated and the row views are bound in onCreate,
 * which runs when the dialog is first shown. The text setters and setItemSelectorListener must
 * therefore be called after show(), since before that the row fields are still null. Rows one to
 * three start hidden and appear only when their text is set, and each click is forwarded to an
 * ItemSelectorLister.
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

/**
 * 下方选择弹出框
 */
public class RewardPointsDialog extends Dialog {
	/**
	 * Every constructor sets this field, because onCreate needs it to read the display width and
	 * to inflate the layout.
	 */
	private Context context = null;

	private TextView firstItemTextView = null;
	private TextView secondItemTextView = null;
	private TextView thirdItemTextView = null;
	private TextView cancelTextView = null;

	public RewardPointsDialog(Context pContext) {
		super(pContext, R.style.lable_del_dialog);
		context = pContext;
	}

	public RewardPointsDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public RewardPointsDialog(Context context, boolean cancelable,
                              DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The width is replaced with the screen width in pixels, so the dialog spans the whole
		// display (1080 on a 1080-pixel-wide screen) while the height wraps the rows.
		ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int width = context.getResources().getDisplayMetrics().widthPixels;
		param.width = width;
		View view = LayoutInflater.from(context).inflate(R.layout.iwu_commom_selector_dialog_view, null);
		setContentView(view, param);
		setCanceledOnTouchOutside(true);
		initViews();
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {

		firstItemTextView = (TextView) findViewById(R.id.first_item_textview);
		secondItemTextView = (TextView) findViewById(R.id.second_item_textview);
		thirdItemTextView = (TextView) findViewById(R.id.third_item_textview);
		cancelTextView = (TextView) findViewById(R.id.cancel_textview);

		// Hiding the first three rows here means a row appears only if its setter is called; the
		// last row stays visible and only its text can change.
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
	 * A null listener attaches nothing, so the rows keep whatever click handlers they already had.
	 */
	public void setItemSelectorListener(final ItemSelectorLister itemSelectorLister) {
		if (itemSelectorLister != null) {
			firstItemTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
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
				public void onClick(View arg0) {
					itemSelectorLister.onThirdItemClicked();
				}
			});
			cancelTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					itemSelectorLister.onLastItemClicked();
				}
			});
		}
	}

	/**
	 * Every callback has an empty body, so callers override only the rows they use.
	 */
	public static abstract class ItemSelectorLister {

		public void onFirstItemClicked() {
		}

		public void onSecondItemClicked() {
		}

		public void onThirdItemClicked() {
		}

		public void onLastItemClicked() {
		}
	}

	@Override
	public void show() {
		// Gravity and animation are applied to the window on every call, before super.show()
		// creates and displays the dialog.
		Window window=this.getWindow(); 
		window.setGravity(Gravity.BOTTOM); 
        window.setWindowAnimations(R.style.share_style);
        super.show();
	}
}
