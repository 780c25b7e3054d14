package com.rentenia.game;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.gamecenter.MatchTableBean;
import com.rentenia.thirdsdk.UniversalImageLoadTool;

import java.util.ArrayList;

/**
 * 游戏详情页的相关游戏：图标和名称。
 */
public class RelationGameAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<MatchTableBean> list = null;

	public RelationGameAdapter(Context context, ArrayList<MatchTableBean> list) {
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
			convertView = View.inflate(context, R.layout.relation_game_adapter_view, null);
		}
		MatchTableBean game = list.get(position);
		UniversalImageLoadTool.disPlay(game.getGameIcon(), (ImageView) convertView.findViewById(R.id.game_icon_imageview),
				R.drawable.default_icon, 12);
		((TextView) convertView.findViewById(R.id.game_name_textview)).setText(game.getGameName());
		return convertView;
	}
}
