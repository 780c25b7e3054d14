/*
 * Binds each notice in the given list to a row showing avatar, nickname, content, formatted time
 * and an unread badge. Rows are recycled through a view holder stored in the row's tag. Avatars
 * load asynchronously through the shared image loader. A static listener fades in each image URI
 * only on its first successful load, across all adapters.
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

public class NoticeMsgAdapter extends BaseAdapter{

	private Context context = null;
	private ImageLoader mImageLoader = null;
	/**
	 * This is the caller's list object until setData replaces it, so changes the caller makes
	 * appear after notifyDataSetChanged.
	 */
	private ArrayList<IWYMsg> mMessageCenterInfos = null;
	private DisplayImageOptions mDisplayOtionRound = null;
	private DisplayImageOptions imageOptions = null;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	public NoticeMsgAdapter(Context context,ArrayList<IWYMsg> messageCenterInfos) {
		this.context = context;
		this.mMessageCenterInfos = messageCenterInfos;
		mImageLoader = ImageLoader.getInstance();
		
		// The two option sets differ only in the second argument, 360 or 12; type 5 rows use the
		// 12 set and all other rows use the 360 set.
		mDisplayOtionRound = ImageOptions.initImageOptions(R.drawable.default_head_img, 360);
		imageOptions = ImageOptions.initImageOptions(R.drawable.default_head_img, 12);
	}
	
	public void setData(ArrayList<IWYMsg> messageCenterInfos) {
		this.mMessageCenterInfos = messageCenterInfos;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mMessageCenterInfos.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the message; callers index the list directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A null convertView means there is no recycled row, so a new row is inflated and its
		// child views are cached in a Holder tag. Otherwise the cached views are reused.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_msgcenter_notice, null);

			holder.headIcon = (ImageView) convertView.findViewById(R.id.rank_hero_list_view_image);
			holder.nickName = (TextView) convertView.findViewById(R.id.rece_name);
			holder.content = (TextView) convertView.findViewById(R.id.new_rece);
			holder.time = (TextView) convertView.findViewById(R.id.news_date);
			holder.tipsNum = (TextView) convertView.findViewById(R.id.rece_num);
			
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		IWYMsg iwyMsg = mMessageCenterInfos.get(position);
		// The type must be a decimal integer string, because parseInt throws on anything else.
		int type = Integer.parseInt(iwyMsg.getType());
		String images = iwyMsg.getImages();
		if (5 == type) {
			mImageLoader.displayImage(images, holder.headIcon, imageOptions,animateFirstListener);
		}else {
			mImageLoader.displayImage(images, holder.headIcon, mDisplayOtionRound,animateFirstListener);
		}
		holder.nickName.setText(mMessageCenterInfos.get(position).getNickname());
		holder.content.setText(mMessageCenterInfos.get(position).getContent());
		holder.time.setText(DateUtil.strToDateFormat(mMessageCenterInfos.get(position).getTime()));
		// Only status "0" shows the count badge. Any other status hides it with INVISIBLE, which
		// keeps its layout space so rows stay aligned.
		if ("0".equals(mMessageCenterInfos.get(position).getStatus())) {
			holder.tipsNum.setVisibility(View.VISIBLE);
			holder.tipsNum.setText(mMessageCenterInfos.get(position).getCount());
		}else {
			holder.tipsNum.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
	
	class Holder{
		
		ImageView headIcon = null;
		TextView nickName = null;
		TextView content = null;
		TextView time = null;
		TextView tipsNum = null;
		
	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so every adapter shares one history and loader callbacks on any
		 * thread can use it. Each URI is added once and never removed.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap skips the fade, and a URI already in the history is shown without
			// fading.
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
