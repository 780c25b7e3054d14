/*
 * Binds a list of MedalDto to a grid with section headers. getView shows a medal's image only when
 * it is unlocked and shows the lock drawable otherwise. getHeaderId groups cells by their numeric
 * type, so the list must arrive sorted by type for each type to get one header.
 */
package com.BranoLia.android.quaranex.person;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 勋章
 *
 */
public class MedalAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
	private Context mContext;
	private List<MedalDto> mList;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	public MedalAdapter(Context context, List<MedalDto> list) {
		this.mContext = context;
		this.mList = list;
		mImageLoader = ImageLoader.getInstance();
		// The lock drawable also stands in for unlocked medals whose image URI is empty or fails
		// to load.
		mOptions = new DisplayImageOptions.Builder().
				cacheOnDisk(true).cacheInMemory(true).
				showImageForEmptyUri(R.drawable.medal_lock).
				showImageOnFail(R.drawable.medal_lock).build();
	}

	@Override
	public int getCount() {
		// A null list shows an empty grid instead of throwing.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.medal_item, null);
			viewHolder.medalImg = (ImageView) convertView.findViewById(R.id.medal_img);
			viewHolder.medalNameTv = (TextView) convertView.findViewById(R.id.medal_name_tv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MedalDto item = mList.get(position);
		if(item.isUnLock()){
			//已解锁
			mImageLoader.displayImage(item.getImage(), viewHolder.medalImg, mOptions);
		}else{
			// Cancels any load still pending for a recycled cell, so an earlier unlocked medal's
			// image cannot land on this locked one later.
			mImageLoader.cancelDisplayTask(viewHolder.medalImg);
			viewHolder.medalImg.setImageResource(R.drawable.medal_lock);
		}
		viewHolder.medalNameTv.setText(item.getName());
		return convertView;
	}

	public static class ViewHolder {
		public ImageView medalImg;
		public TextView medalNameTv;
	}

	/**
	 * Parses the type string as a long; a non-numeric type throws NumberFormatException. Cells
	 * with equal ids next to each other share one header.
	 */
	@Override
	public long getHeaderId(int position) {
		MedalDto medalDto = mList.get(position);
		return Long.parseLong(medalDto.getType());
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder headerViewHolder;
		if(convertView == null){
			headerViewHolder = new HeaderViewHolder();
			convertView = View.inflate(mContext, R.layout.medal_head, null);
			headerViewHolder.headTv = (TextView) convertView.findViewById(R.id.head_tv);
			convertView.setTag(headerViewHolder);
		}else{
			headerViewHolder = (HeaderViewHolder) convertView.getTag();
		}
		// The header text is the type name of the item at this position, which is the same for
		// every item in the group.
		headerViewHolder.headTv.setText(mList.get(position).getTypeName());
		return convertView;
	}
	protected class HeaderViewHolder{
		public TextView headTv;
	}

}
