/*
 * Supplies the navigation tabs, one row per RankNav, each sized to a fifth of the screen width. A
 * row shows the name in textView when unselected, and in bigTextView with the cursor image when
 * selected. Selection is read from the RankNav itself, so callers change the navs and then refresh
 * the adapter.
 */
package com.rentenia.rank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.List;

@SuppressLint("ViewHolder")
public class NavsAdapter extends BaseAdapter {

	private Context context = null;
	/**
	 * This field is reused across getView calls and is set, before each bind, from a new Holder or
	 * from the row's tag.
	 */
	private Holder holder = null;
	private List<RankNav> navs;
	private int itemWidth;
	
	
	public NavsAdapter(Context context, List<RankNav> navs) {
		super();
		this.context = context;
		this.navs = navs;
		// Uses integer division: a screen 1080 px wide gives 216 px per tab, so five tabs fill the
		// width.
		itemWidth = DeviceInfo.getScreenWith(context) / 5;
  	}

	class Holder {
		private TextView textView = null;
		private TextView bigTextView = null;
		private ImageView imageView = null;
	}
	
	@Override
	public int getCount() {
		return navs.size();
	}

	@Override
	public Object getItem(int position) {
		return navs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			holder = new Holder();
			convertView = View.inflate(context, R.layout.new_nav_item, null);
			holder.textView = (TextView) convertView.findViewById(R.id.nav_text);
			holder.bigTextView = (TextView) convertView.findViewById(R.id.big_textview);
			holder.imageView = (ImageView) convertView.findViewById(R.id.cursor);
			// Both text views receive the same params object, so they share width and gravity.
			// These are set only when the row is first inflated.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.textView.getLayoutParams();
			
			params.width = itemWidth;
			holder.textView.setLayoutParams(params);
			holder.textView.setGravity(Gravity.CENTER);
			
			holder.bigTextView.setLayoutParams(params);
			holder.bigTextView.setGravity(Gravity.CENTER);
			
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		RankNav rankNav = navs.get(position); 
		boolean isSelected = rankNav.isSelected();
		String navName = rankNav.getName();
		
		// Exactly one of the two text views is visible, and both hold the same name so switching
		// selection needs no text change.
		holder.textView.setVisibility(isSelected ? View.GONE : View.VISIBLE);
		holder.bigTextView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
		
		holder.textView.setText(navName);
		holder.bigTextView.setText(navName);
		
		// INVISIBLE, unlike GONE, keeps the cursor's space in the layout, so the row's layout does
		// not shift between states.
		holder.imageView.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
		
		return convertView;
	}

}
