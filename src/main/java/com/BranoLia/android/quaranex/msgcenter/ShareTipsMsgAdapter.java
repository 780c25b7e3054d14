/*
 * Supplies list rows for a set of message entries: the caller hands a list to setData, and getView
 * binds each entry's image, nickname, content and formatted time into a row. Rows are recycled,
 * and their child views are cached in a Holder kept as the row's tag. Images load asynchronously
 * through the shared ImageLoader. A static listener fades an image in only the first time its URI
 * finishes loading.
 */
package com.BranoLia.android.quaranex.msgcenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.thirdsdk.ImageOptions;
import com.rentenia.util.DateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ShareTipsMsgAdapter extends BaseAdapter {
	private Context context = null;
	private ImageLoader mImageLoader = null;
	/**
	 * Null until setData runs, and getCount reports 0 in that case, so the list draws no rows.
	 */
	private ArrayList<IWYMsg> mMessageCenterInfos = null;
	private DisplayImageOptions mDisplayOtionRound = null;
	/**
	 * One listener instance is shared by every row of this adapter.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	public ShareTipsMsgAdapter(Context context) {
		this.context = context;
		mImageLoader = ImageLoader.getInstance();
		// The options are built once here and reused for every avatar load.
		mDisplayOtionRound = ImageOptions.initImageOptions(R.drawable.default_head_img,360);
	}

	public void setData(ArrayList<IWYMsg> messageCenterInfos) {
		this.mMessageCenterInfos = messageCenterInfos;
		// The list is kept by reference, and notifying makes the view call getCount and getView
		// again with it. Later changes by the caller show only after another notify.
		notifyDataSetChanged();
	}
	
	public List<IWYMsg> getData() {
		return mMessageCenterInfos;
	}

	@Override
	public int getCount() {
		return mMessageCenterInfos == null ? 0 : mMessageCenterInfos.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A row's child views are looked up once, when it is first inflated. Recycled rows take
		// the same Holder back from the tag and skip findViewById.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.adapter_share_tips_center, null);

			holder.headIcon = (ImageView) convertView.findViewById(R.id.rank_hero_list_view_image);
			holder.nickName = (TextView) convertView.findViewById(R.id.rece_name);
			holder.content = (TextView) convertView.findViewById(R.id.new_rece);
			holder.time = (TextView) convertView.findViewById(R.id.news_date);
			holder.tipsNum = (TextView) convertView.findViewById(R.id.rece_num);

			convertView.setTag(holder);
		} 
		else {
			holder = (Holder) convertView.getTag();
		}
		
		// All four bindings run on every call, even for recycled rows, so a row never keeps the
		// previous item's values.
		mImageLoader.displayImage(mMessageCenterInfos.get(position).getImages(),holder.headIcon, mDisplayOtionRound, animateFirstListener);
		holder.nickName.setText(mMessageCenterInfos.get(position).getNickname());
		holder.content.setText(mMessageCenterInfos.get(position).getContent());
		holder.time.setText(DateUtil.strToDateFormat(mMessageCenterInfos.get(position).getTime()));
		return convertView;
	}
	
	class Holder {
		ImageView headIcon = null;
		TextView nickName = null;
		TextView content = null;
		TextView tipsNum = null;
		TextView time = null;
	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * It is static and synchronized, so it is shared by all adapter instances and by loader
		 * callbacks. Entries are only ever added.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap leaves the view untouched. For example, the first completed load of
			// URI "a" fades in over 500 ms and records "a", and later loads of "a" appear without
			// the animation.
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
