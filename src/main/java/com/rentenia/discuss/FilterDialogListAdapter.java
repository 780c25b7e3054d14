package com.rentenia.discuss;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

import java.util.List;

/**
 * FilterDialog 的选项列表：每行一个文字。
 */
public class FilterDialogListAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mList;

	public FilterDialogListAdapter(Context context, List<String> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.filter_dialog_iten, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.filter_dialog_item_tv);
		textView.setText(mList.get(position));
		return convertView;
	}
}
