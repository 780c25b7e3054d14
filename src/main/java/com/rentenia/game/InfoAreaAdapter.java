/*
 * Adapts a list of InfoArea items to rows of an AdapterView. Each row shows a type name, a count
 * in parentheses, a title passed through StringUtils.ToDBC, a subtitle colored by type, an
 * optional icon and a divider line. Rows are recycled through a Holder stored as each row view's
 * tag.
 */
package com.rentenia.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.StringUtils;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class InfoAreaAdapter extends BaseAdapter{
	
	private Context context = null ;
	private ArrayList<InfoArea> list = null ;
	/**
	 * This single field is overwritten on every getView call and only ever refers to the holder of
	 * the row currently being bound.
	 */
	Holder holder = null ;
	
	public InfoAreaAdapter(Context context , ArrayList<InfoArea> list){
		this.context = context ;
		this.list = list ;
	}

	@Override
	public int getCount() {
		// The list given to the constructor must not be null, and later changes to it show up
		// here.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, not the InfoArea at that position.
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
			// Inflated without a parent, which is why the class suppresses InflateParams.
			convertView = LayoutInflater.from(context).inflate(R.layout.info_area_adapter_view	, null);
			holder.typeNameTextView = (TextView) convertView.findViewById(R.id.type_name_textview);
			holder.countTextView = (TextView) convertView.findViewById(R.id.count_textview);
			holder.titleTextView = (TextView) convertView.findViewById(R.id.title_textview);
			holder.subTitleTextView = (TextView) convertView.findViewById(R.id.sub_title_textview);
			holder.iconImageView = (ImageView) convertView.findViewById(R.id.icon_imageview);
			holder.fullLineImageView = (ImageView) convertView.findViewById(R.id.full_line);
			holder.notFullLineImageView = (ImageView) convertView.findViewById(R.id.not_full_line);
			
			convertView.setTag(holder);
		}else{
			// A recycled row keeps its old holder, so every field below is rebound to avoid
			// showing the previous item's data.
			holder = (Holder) convertView.getTag();
		}
		
		InfoArea infoArea =  list.get(position);
		holder.typeNameTextView.setText(InfoArea.InfoAreaType.getTypeName(infoArea.getType()));// type
		holder.countTextView.setText("(" + infoArea.getCount()+")");                   // count
		holder.titleTextView.setText(StringUtils.ToDBC(infoArea.getTitle()));                         // title
		holder.subTitleTextView.setText(infoArea.getSubTitle()); // subTitle
		holder.subTitleTextView.setTextColor(InfoArea.InfoAreaType.getTypeTextColor(context, infoArea.getType()));
		String image = infoArea.getImage();
		// Both branches set the visibility because a recycled row may still have the icon hidden
		// or shown from an earlier item.
		if (CheckHelper.isNullOrEmpty(image)) {
			holder.iconImageView.setVisibility(View.GONE);
		}else{
			holder.iconImageView.setVisibility(View.VISIBLE);
			UniversalImageLoadTool.disPlay(infoArea.getImage(), holder.iconImageView, R.drawable.default_icon, 12);
		}
		
		boolean isLastPosition = false ;
		// With 5 items only position 4 counts as last, so it shows the full line and positions 0
		// to 3 show the other line.
		if (position >= list.size()-1) {
			isLastPosition = true ;
		}
		holder.fullLineImageView.setVisibility(isLastPosition?View.VISIBLE:View.GONE);
		holder.notFullLineImageView.setVisibility(!isLastPosition?View.VISIBLE:View.GONE);
		
		return convertView;
	}
	
	class Holder{
		private TextView typeNameTextView = null ;
		private TextView countTextView = null ;
		private TextView titleTextView = null ;
		private TextView subTitleTextView = null ;
		private ImageView iconImageView = null ;
		private ImageView fullLineImageView = null ;
		private ImageView notFullLineImageView = null ;
	}

}
