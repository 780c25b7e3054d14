package com.rentenia.game;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.thirdsdk.UniversalImageLoadTool;

import java.util.ArrayList;

/**
 * 游戏专区头部的粉丝头像行。clickType 0 是粉丝（头像和昵称），1 是空位，2 是"更多"。
 */
public class AreaGameFansAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<GameFans> list = null;

	public AreaGameFansAdapter(Context context, ArrayList<GameFans> list) {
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
			convertView = View.inflate(context, R.layout.area_game_fans_adapter_view, null);
		}
		ImageView iconImageView = (ImageView) convertView.findViewById(R.id.icon_imageview);
		TextView nameTextView = (TextView) convertView.findViewById(R.id.name_textview);
		GameFans fans = list.get(position);
		nameTextView.setText(fans.getNickname());
		if (fans.getClickType() == 1) {
			iconImageView.setImageResource(R.drawable.add_icon_selecter);
		} else if (fans.getClickType() == 2) {
			iconImageView.setImageResource(R.drawable.iwu_more_selector);
		} else {
			UniversalImageLoadTool.disPlay(fans.getImage(), iconImageView, R.drawable.default_loading_circle_image, 360);
		}
		return convertView;
	}
}
