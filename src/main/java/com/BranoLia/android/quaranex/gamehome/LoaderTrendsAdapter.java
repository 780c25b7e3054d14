/*
 * Binds GameTrendsInfo records to rows inflated from game_trends_item, showing a type label with a
 * background chosen by type, a formatted time, a title, a description and an optional preview
 * image. Callers pass data through setInfo, which stores the list, caches its size as the row
 * count and triggers a redraw. getView reads each row from that list by position. Images are
 * loaded through the shared ImageLoader with memory and disc caching, and the nested listener
 * fades each URI in only on its first completed load.
 */
package com.BranoLia.android.quaranex.gamehome;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.util.DateUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class LoaderTrendsAdapter extends BaseAdapter {

	private Context mContext;
	private List<GameTrendsInfo> mTrendInfoList;
	
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions mDisplayOtion = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.cacheOnDisc(true)
		.build();
	
	/**
	 * This is set only in setInfo, so the list stays empty until setInfo is called, even when the
	 * constructor received a non-empty list.
	 */
	private int mCount;
	
	public LoaderTrendsAdapter(Context context, List<GameTrendsInfo> list, String gameID) {
		mContext = context;
		mTrendInfoList = list;
	}
	
	public void setInfo(List<GameTrendsInfo> TrendInfoList) {
		mTrendInfoList = TrendInfoList;
		mCount = mTrendInfoList.size();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder itemViewHolder;
		// A new row is inflated only when there is no recycled row; otherwise the holder kept in
		// the tag is reused and every field is rebound.
		if(convertView == null) {
			itemViewHolder = new ItemViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.game_trends_item, null);
			itemViewHolder.trends_label = (TextView)convertView.findViewById(R.id.label);
			itemViewHolder.trends_time = (TextView)convertView.findViewById(R.id.time);
			itemViewHolder.trends_title = (TextView)convertView.findViewById(R.id.title);
			itemViewHolder.trends_content = (TextView)convertView.findViewById(R.id.description);
			itemViewHolder.preview_image = (ImageView)convertView.findViewById(R.id.preview_image);
			convertView.setTag(itemViewHolder);
		} else {
			itemViewHolder = (ItemViewHolder) convertView.getTag();
		}
		
		itemViewHolder.trends_label.setText(mTrendInfoList.get(position).getTypeName());
		// The type string must parse as an integer, or parseInt throws NumberFormatException.
		// Types 0, 1 and 2 pick their own label backgrounds, and any other value sets resource 0,
		// which clears the background so a recycled row loses its earlier one.
		switch(Integer.parseInt(mTrendInfoList.get(position).getType())) {
		case 0:
			itemViewHolder.trends_label.setBackgroundResource(R.drawable.trends_label_news_bg);
			break;
		case 1:
			itemViewHolder.trends_label.setBackgroundResource(R.drawable.trends_label_hot_bg);
			break;
		case 2:
			itemViewHolder.trends_label.setBackgroundResource(R.drawable.trends_label_notice_bg);
			break;
		default:
			itemViewHolder.trends_label.setBackgroundResource(0);
			break;
		}
		itemViewHolder.trends_time.setText(DateUtil.strToDateFormat(mTrendInfoList.get(position).getCreateTime()));
		itemViewHolder.trends_title.setText(mTrendInfoList.get(position).getTitle());
		itemViewHolder.trends_content.setText(mTrendInfoList.get(position).getDescription());
		
		// Both null and empty image strings hide the preview. Visibility is set in both branches
		// because a recycled row may still be hidden or shown from its previous item.
		if(!CheckHelper.isNullOrEmpty(mTrendInfoList.get(position).getImage())) {
			itemViewHolder.preview_image.setVisibility(View.VISIBLE);
			mImageLoader.displayImage(mTrendInfoList.get(position).getImage(), itemViewHolder.preview_image, mDisplayOtion, animateFirstListener);
		} else {
			itemViewHolder.preview_image.setVisibility(View.GONE);
		}
		return convertView;
	}


	static class ItemViewHolder {
		TextView trends_label;
		TextView trends_day;
		TextView trends_time;
		TextView trends_title;
		TextView trends_content;
		ImageView preview_image;
	}
	
	// Fades an image in only the first time its URI is displayed
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Because the list is static, URIs recorded here are shared by every instance of this
		 * listener. Each add and each contains call is synchronized on its own.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap skips both the fade and the recording step. For example, the first
			// completed load of a URI fades in over 500 ms, and any later load of it shows at
			// once.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
