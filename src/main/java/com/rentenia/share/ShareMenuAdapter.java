package com.rentenia.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

import java.util.ArrayList;

/**
 * 分享方式网格：选中的一项显示选中图标
 */
@SuppressLint("InflateParams")
public class ShareMenuAdapter extends BaseAdapter {

	private Context context = null;
	private ArrayList<ShareMenu> menuList = null;

	public ShareMenuAdapter(Context context, ArrayList<ShareMenu> menuList) {
		super();
		this.context = context;
		this.menuList = menuList;
	}

	@Override
	public int getCount() {
		return menuList.size();
	}

	@Override
	public Object getItem(int position) {
		return menuList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.share_adapter_view, null);
		}
		ShareMenu menu = menuList.get(position);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.imageview);
		imageView.setImageResource(menu.isSelected() ? menu.getSelectedImageId() : menu.getDrawableId());
		TextView textView = (TextView) convertView.findViewById(R.id.menu_des_textview);
		textView.setText(menu.getDes());
		return convertView;
	}
}
