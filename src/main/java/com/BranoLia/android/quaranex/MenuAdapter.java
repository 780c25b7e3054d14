/*
 * Adapter that turns a list of `Menu` entries into rows. It inflates a row only when no recycled
 * view is given and caches the row's children in a `Holder` stored as the view tag. On every bind
 * it sets the text, color, icon and background, so a recycled row never keeps the look of the
 * entry it showed before.
 */
package com.BranoLia.android.quaranex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class MenuAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<Menu> menuList = null;
	private int tansportColor = 0;
	/**
	 * Holds only the most recently bound row's holder; each `getView` call reassigns it.
	 */
	private Holder holder = null;
	
	public MenuAdapter(Context context, ArrayList<Menu> menuList){
		this.context = context;
		this.menuList = menuList;
		// Looked up once in the constructor; unselected rows use it as their background color.
		tansportColor = context.getResources().getColor(R.color.transparent); 
	}
	
	@Override
	public int getCount() {
		return menuList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the `Menu` object; callers wanting the entry must index their
		// own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.menu_adapter_view, null);
			holder.menuLayout = (LinearLayout) convertView.findViewById(R.id.menu_layout);
			holder.imageView = (ImageView) convertView.findViewById(R.id.menu_imageview);
			holder.textView = (TextView) convertView.findViewById(R.id.menu_name_textview);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Menu menu = menuList.get(position);
		boolean selected = menu.isSelected();
		holder.textView.setText(menu.getName());
		holder.textView.setTextColor(selected ? 
				context.getResources().getColor(R.color.c1) : context.getResources().getColor(R.color.c12));
		holder.imageView.setImageResource(selected ? menu.getSelectedImage() : menu.getImage());
		// Both branches are needed because a recycled row may still carry the selected background.
		if(selected){
			holder.menuLayout.setBackgroundResource(R.drawable.main_menu_item_p);
		} else {
			holder.menuLayout.setBackgroundColor(tansportColor);
		}
		return convertView;
	}
	
	class Holder{
		private LinearLayout menuLayout = null;
		private ImageView imageView = null;
		private TextView textView = null;
	}
}
