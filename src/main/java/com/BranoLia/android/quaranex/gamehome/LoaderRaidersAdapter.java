/*
 * Binds a list of GameRaidersInfo records to rows inflated from game_raiders_item, filling in a
 * label, a formatted time, a title and a description, plus a preview image and a status tag when
 * the record has them. Data arrives through setInfo, which stores the list, fixes the row count
 * and triggers a redraw. getView then reads each row from that list by position. Preview images go
 * through the shared ImageLoader with memory and disc caching, and a nested listener fades each
 * image URI in the first time it finishes loading.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class LoaderRaidersAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<GameRaidersInfo> mGameRaidersInfos = null;
	
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions mDisplayOtion = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.cacheOnDisc()
		.build();
	/**
	 * The row count reported to the list is set only in setInfo, so a list passed only to the
	 * constructor shows zero rows until setInfo is called.
	 */
	private int mCount;
	
	
	public LoaderRaidersAdapter(Context context, List<GameRaidersInfo> raiderInfoList) {
		mContext = context;
		mGameRaidersInfos = raiderInfoList;
	}
	/**
	 * Replaces the backing list, caches its size and asks attached views to rebind; a null list
	 * throws here when its size is read.
	 */
	public void setInfo(List<GameRaidersInfo> raiderInfoList) {
		mGameRaidersInfos = raiderInfoList;
		mCount = mGameRaidersInfos.size();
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

	/**
	 * A recycled row keeps its holder in its tag, so findViewById runs only when a row is first
	 * inflated. Every field is rewritten on each call because a recycled row still shows the
	 * previous item's values.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder itemViewHolder;
		if(convertView == null) {
			itemViewHolder = new ItemViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.game_raiders_item, null);
			itemViewHolder.label = (TextView)convertView.findViewById(R.id.label);
			itemViewHolder.label_style = (TextView)convertView.findViewById(R.id.label_style);
			itemViewHolder.time = (TextView)convertView.findViewById(R.id.time);
			itemViewHolder.title = (TextView)convertView.findViewById(R.id.title);
			itemViewHolder.content = (TextView)convertView.findViewById(R.id.content);
			itemViewHolder.preview_image = (ImageView)convertView.findViewById(R.id.preview_image);
			convertView.setTag(itemViewHolder);
		} else {
			itemViewHolder = (ItemViewHolder) convertView.getTag();
		}
		
		itemViewHolder.label.setText(mGameRaidersInfos.get(position).getLabelname());
		itemViewHolder.time.setText(DateUtil.strToDateFormat(mGameRaidersInfos.get(position).getCreateTime()));
		itemViewHolder.title.setText(mGameRaidersInfos.get(position).getTitle());
		itemViewHolder.content.setText(mGameRaidersInfos.get(position).getDescription());
		
		// Only a null image hides the preview; any other string, including an empty one, is handed
		// to the loader.
		if(mGameRaidersInfos.get(position).getImage() != null) {
			itemViewHolder.preview_image.setVisibility(View.VISIBLE);
			mImageLoader.displayImage(mGameRaidersInfos.get(position).getImage(), itemViewHolder.preview_image, mDisplayOtion, animateFirstListener);
		} else {
			itemViewHolder.preview_image.setVisibility(View.GONE);
		}
		
		// The status string must parse as an integer, or parseInt throws NumberFormatException.
		// Status 0 and any value outside 1 to 3 hide the tag, while 1, 2 and 3 each set a fixed
		// text and show it.
		switch(Integer.parseInt(mGameRaidersInfos.get(position).getStatus())) {
		case 0:
		default:
			itemViewHolder.label_style.setVisibility(View.GONE);
			break;
		case 1:
			itemViewHolder.label_style.setText("精华");
			itemViewHolder.label_style.setVisibility(View.VISIBLE);
			break;
		case 2:
			itemViewHolder.label_style.setText("默认");
			itemViewHolder.label_style.setVisibility(View.VISIBLE);
			break;
		case 3:
			itemViewHolder.label_style.setText("虾米");
			itemViewHolder.label_style.setVisibility(View.VISIBLE);
			break;
		}
		return convertView;
	}

	
	
	static class ItemViewHolder {
		TextView label;
		TextView label_style;
		TextView time;
		TextView title;
		TextView content;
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
			// A null bitmap skips the fade and leaves the URI unrecorded. For example, the first
			// completed load of a URI fades in over 500 ms, and later loads of that URI appear
			// without animation.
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
