package com.rentenia.game;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

import java.util.ArrayList;

/**
 * 攻略首页一组里的分类格子，每格一个分类名。
 */
public class RaiderItemAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<GameRaider.Raider> list = null;

	public RaiderItemAdapter(Context context, ArrayList<GameRaider.Raider> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.raider_item_adapter_view, null);
		}
		((TextView) convertView.findViewById(R.id.name_textview)).setText(list.get(position).getName());
		return convertView;
	}
}
