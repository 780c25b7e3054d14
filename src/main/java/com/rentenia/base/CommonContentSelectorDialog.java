/*
 * Full-width dialog anchored to the bottom that lists strings as tappable rows above a cancel
 * button, with an optional text header. onCreate inflates the layout and wires the views; setItems
 * refills the list that DialogItemAdapter shares, and setContent toggles the header and tells the
 * adapter so the first row's background changes. Row taps and cancel go to a
 * DialogItemClickLister; without one, cancel just dismisses and row taps do nothing. The setters
 * touch views found in onCreate, so they must be called after the dialog is created, for example
 * after show().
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
import android.widget.AdapterView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.gameaq.ItemExpandListview;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;

/**
 * 公用文本item选择框
 */
@SuppressLint("InflateParams")
public class CommonContentSelectorDialog extends Dialog {
	/**
	 * Kept to inflate the layout and read the screen width in onCreate.
	 */
	private Context context = null;

	// 对话框内容
	private TextView contentTextView = null;

	// 取消按钮
	private TextView cancelTextView = null;

	// 列表
	private ItemExpandListview listview = null;

	// 数据集合
	private ArrayList<String> itemTextList = new ArrayList<String>();

	// 适配器
	private DialogItemAdapter adapter = null;

	/**
	 * Shared click listener; only the cancel id is handled, other ids fall through the switch
	 * unhandled.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancel_textview:
				if (dialogItemClickLister != null) {
					dialogItemClickLister.onCance();
				} else {
					dismiss();
				}
				break;
			}

		}
	};

	// item 点击监听
	private DialogItemClickLister dialogItemClickLister = null;

	public CommonContentSelectorDialog(Context context) {
		super(context, R.style.lable_del_dialog);
		this.context = context;
	}

	public CommonContentSelectorDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public CommonContentSelectorDialog(Context context, boolean cancelable,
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
				R.layout.commom_content_selector_dialog_view, null);
		setContentView(view, lp);
		setCanceledOnTouchOutside(true);
		initViews();
		initListeners();
	}

	private void initViews() {
		contentTextView = (TextView) findViewById(R.id.content_textview);
		// The header starts hidden; only setContent(String) with non-empty text shows it.
		contentTextView.setVisibility(View.GONE);
		cancelTextView = (TextView) findViewById(R.id.cancel_textview);
		listview = (ItemExpandListview) findViewById(R.id.item_listview);
		// The adapter holds this same list instance, so setItems can refill it and notify without
		// creating a new adapter.
		adapter = new DialogItemAdapter(context, itemTextList);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (dialogItemClickLister != null) {
					dialogItemClickLister.onItemClickListener(position);
				}
			}
		});
	}

	private void initListeners() {
		ArrayList<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.cancel_textview);
		// Ids are collected in a list so further clickable views can share the listener by adding
		// their id here.
		for (Integer viewId : idList) {
			findViewById(viewId).setOnClickListener(listener);
		}
	}

	/**
	 * 设置中间文字 默认不显示
	 * 
	 * @param content
	 */
	public void setContent(String content) {
		contentTextView.setText(content);
		// Null or empty text hides the header and clears the adapter's header flag, so the first
		// row gets back its rounded top.
		boolean isNullOrEmpty = CheckHelper.isNullOrEmpty(content);
		contentTextView.setVisibility(isNullOrEmpty ? View.GONE
				: View.VISIBLE);
		adapter.setHasHeader(!isNullOrEmpty);
	}

	/**
	 * Unlike the String overload, this leaves the header's visibility and the adapter's header
	 * flag unchanged.
	 */
	public void setContent(int resId) {
		contentTextView.setText(resId);
	}

	/**
	 * 设置取消 按钮文字
	 * 
	 * @param content
	 */
	public void setCancelText(String content) {
		cancelTextView.setText(content);
	}

	public void setCancelText(int resId) {
		cancelTextView.setText(resId);
	}

	/**
	 * 设置item 内容
	 * 
	 * @param items
	 */
	public void setItems(String... items) {
		// Replaces any previous items; with no arguments the list ends up empty.
		itemTextList.clear();
		for (String itemText : items) {
			itemTextList.add(itemText);
		}
		adapter.notifyDataSetChanged();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		// Replaces the listener set in initViews, so the DialogItemClickLister no longer receives
		// row taps.
		listview.setOnItemClickListener(itemClickListener);
	}

	public void setDialogItemClickLister(
			DialogItemClickLister dialogItemClickLister) {
		this.dialogItemClickLister = dialogItemClickLister;
	}

	/**
	 * 设置点击事件
	 * 
	 * 
	 */
	public static abstract class DialogItemClickLister {

		/**
		 * Empty default bodies let callers override only the callbacks they need; the dialog
		 * neither dismisses on row taps nor after onCance, so the subclass must call dismiss
		 * itself.
		 */
		public void onItemClickListener(int position) {
		}

		public void onCance() {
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
