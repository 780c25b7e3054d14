/*
 * Adapter that shows each string of a list as a row and picks a rounded or square-edged background
 * by position, so the rows read as one grouped block. It keeps the caller's list instance, so the
 * owner edits that list and then calls notifyDataSetChanged. The hasHeader flag says whether
 * something sits above the list, in which case the first row takes the middle background instead
 * of the rounded top.
 */
package com.rentenia.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class DialogItemAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<String> list = null;
	private boolean hasHeader = false;

	class Holder {
		private LinearLayout itemLayout = null;
		private TextView itemTextView = null;
	}

	/**
	 * Reused across getView calls; its contents only matter within a single call.
	 */
	private Holder holder = null;

	public DialogItemAdapter(Context context, ArrayList<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the string at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.dialog_item_adapter_view, null);
			holder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.item_layout);
			holder.itemTextView = (TextView) convertView
					.findViewById(R.id.title_textview);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.itemTextView.setText(list.get(position));
		// Example with three items and no header: rows get up, mid, down. With a single item the
		// first branch wins, so it gets up (or mid with a header) and never the down background.
		if (position == 0) {
			holder.itemLayout
					.setBackgroundResource(isHasHeader() ? R.drawable.press_radius_mid
							: R.drawable.press_radius_up);
		} else if (position == list.size() - 1) {
			holder.itemLayout.setBackgroundResource(R.drawable.press_radius_down);
		} else {
			holder.itemLayout.setBackgroundResource(R.drawable.press_radius_mid);
		}

		return convertView;
	}

	public boolean isHasHeader() {
		return hasHeader;
	}

	public void setHasHeader(boolean hasHeader) {
		this.hasHeader = hasHeader;
	}

}
