package com.rentenia.wheelview.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 数组数据的滚轮适配器：每个条目是一行居中的文字。
 * 
 * @param <T>
 *            条目类型，显示其 toString()
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	private Context context;
	private T[] items;
	private int textSize;
	private int textColor = 0xFF333333;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
		this.textSize = (int) (18 * context.getResources().getDisplayMetrics().density);
	}

	/** 文字大小，单位像素 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public View getItem(int index, View recycledView, ViewGroup parent) {
		TextView textView = getTextView(recycledView);
		textView.setText(items[index] == null ? "" : items[index].toString());
		return textView;
	}

	@Override
	public View getEmptyItem(View recycledView, ViewGroup parent) {
		TextView textView = getTextView(recycledView);
		textView.setText("");
		return textView;
	}

	private TextView getTextView(View recycledView) {
		TextView textView = recycledView instanceof TextView ? (TextView) recycledView
				: new TextView(context);
		// 项不在任何布局中，给它布局参数，重设文字时才能重新排版
		if (textView.getLayoutParams() == null) {
			textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		textView.setTextColor(textColor);
		textView.setMaxLines(1);
		int padding = textSize / 2;
		textView.setPadding(0, padding, 0, padding);
		return textView;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// 数组内容不变，没有需要通知的变化
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
