package com.rentenia.game;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

import java.util.ArrayList;

/**
 * 游戏详情页的标签格子，每格一个标签名。
 */
public class GameIntroGameTagAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<GameTag> list = null;

	public GameIntroGameTagAdapter(Context context, ArrayList<GameTag> list) {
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
			convertView = View.inflate(context, R.layout.game_intro_game_tag_adapter_view, null);
		}
		((TextView) convertView.findViewById(R.id.tag_name_textview)).setText(list.get(position).getName());
		return convertView;
	}
}
