package com.BranoLia.android.quaranex.gamehome;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 游戏简介页的列表：一行，即该游戏的详情(GameDetailItemView)
 */
public class GameDetailAdapter extends BaseAdapter {
	private GameDetailItemView itemView;

	public GameDetailAdapter(Context context, String gameId, TextView title) {
		itemView = new GameDetailItemView(context, title);
		itemView.init(gameId);
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return itemView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return itemView;
	}
}
