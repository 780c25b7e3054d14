/*
 * Binds a list of ad entities into grid items that show a game's icon, name, gift count and
 * download button, reusing inflated items through a CacheView kept in each view's tag. Each
 * entity's obj1 supplies the DownloadGameDto shown. A shared touch listener dims the icon while it
 * is pressed; on release it opens the target chosen by link_to and reports the ad id.
 * ADGameHandler receives download-button messages and asks the gift center to refresh.
 */
package com.BranoLia.android.quaranex.seduce;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.chat.IWYImageOptions;
import com.BranoLia.android.quaranex.footprint.TopicGroup;
import com.BranoLia.android.quaranex.gamecenter.DownloadButtonLay;
import com.BranoLia.android.quaranex.gamecenter.DownloadGameDto;
import com.BranoLia.android.quaranex.giftcenter.GiftCenterHelper;
import com.BranoLia.android.quaranex.giftcenter.GiftNet;
import com.BranoLia.android.quaranex.homeinfo.HomeInfoHelper;
import com.BranoLia.android.quaranex.util.PrefUtil;
import com.BranoLia.android.quaranex.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdvertiseAdapter extends BaseAdapter {

	
	private Context mContext;
	private List<AdvertiseEntity> mAdList;
	private DisplayImageOptions mOptions;		//显示图片的配置 
	private ImageLoader mImageLoader;
	/**
	 * Controls whether the gift count label is shown; isShowCout changes it, and the change
	 * applies as each item is next bound in getView.
	 */
	private  boolean isShow=true;
	
	public AdvertiseAdapter(Context context, List<AdvertiseEntity> list) {
		mContext = context;
		mAdList = list;
		mImageLoader = ImageLoader.getInstance();
		mOptions = IWYImageOptions.initImageOptions(R.drawable.default_icon, 10);
	}
	
	@Override
	public int getCount() {
		return Utils.listIsEmpty(mAdList) ? 0 : mAdList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null only when the list itself is null; a position outside the list throws from
		// List.get.
		return mAdList != null ? mAdList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	@SuppressLint("ViewHolder")
	@Override
	public View getView(int location, View convertView, ViewGroup parent) {
		AdvertiseEntity entity = (AdvertiseEntity) mAdList.get(location);
		CacheView cacheView = null;

		// A recycled convertView already holds its CacheView in its tag, so the findViewById
		// lookups run only once per inflated item.
		if (convertView == null) {
			cacheView = new CacheView();
			convertView = View.inflate(mContext, R.layout.game_gift_gridview_item, null);
			cacheView.gift_ad_img = (ImageView) convertView.findViewById(R.id.ItemImage);
			cacheView.count = (TextView)convertView.findViewById(R.id.ItemImage_count);
			cacheView.name = (TextView) convertView.findViewById(R.id.ItemText_name);
			cacheView.tag = (TextView) convertView.findViewById(R.id.ItemText);
			cacheView.download_llay=(DownloadButtonLay)convertView.findViewById(R.id.download_llay);
			convertView.setTag(cacheView);
		}else {
			cacheView = (CacheView)convertView.getTag();
		}
		
		// The download button is shown only when game_hidden is 0 and openGameCenter is true (its
		// default). INVISIBLE rather than GONE keeps each item the same size.
		if (PrefUtil.instance().getIntPref("game_hidden", 0)==0) {
			if (PrefUtil.instance().getBooleanPref("openGameCenter", true)) {
				cacheView.download_llay.setVisibility(View.VISIBLE);
			}else{
				cacheView.download_llay.setVisibility(View.INVISIBLE);
			}
		}else{
			cacheView.download_llay.setVisibility(View.INVISIBLE);
		}
		

		// Every entity must carry a DownloadGameDto in obj1. AdvertiseNet.pakeagingAdvertise sets
		// it only for games found in the local game table.
		DownloadGameDto item=(DownloadGameDto) entity.getObj1();
		if (isShow) {
			cacheView.count.setVisibility(View.VISIBLE);
			cacheView.count.setText(item.getGameGiftCount());
		}else{			
			cacheView.count.setVisibility(View.GONE);
		}
		cacheView.name.setText(item.getGameName());
				
		mImageLoader.displayImage(item.getIcon(),  cacheView.gift_ad_img, mOptions);
		// The entity is stored in the icon's tag so the shared touch listener can tell which ad
		// was pressed. Tags and listeners are set again on every bind because a recycled view may
		// have shown another position.
		cacheView.gift_ad_img.setTag(entity);
		cacheView.gift_ad_img.setOnTouchListener(onTouchListener);
		cacheView.download_llay.setTag(item);
		cacheView.download_llay.setHandler(new ADGameHandler());
		cacheView.download_llay.initStatus(item);
		cacheView.download_llay.setFrom(3);
		return convertView;
		
	}
	
	public void isShowCout(boolean isShow){
		this.isShow=isShow;
	}
	
	@SuppressLint("HandlerLeak")
	class ADGameHandler extends Handler{
		/**
		 * A message with what -1 makes the gift center send its refresh broadcast; other values
		 * are ignored.
		 */
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				GiftCenterHelper.sendRreshBroadcase(mContext);
				break;

			}
		}
	}
	
	static class CacheView {
		DownloadButtonLay download_llay;
		ImageView gift_ad_img;
		TextView count;
		TextView name;
		TextView tag;
	}
	
	/**
	 * Returning true consumes the whole gesture so that ACTION_UP reaches this listener.
	 * ACTION_CANCEL restores the brightness when a parent takes the touch away.
	 */
	public View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			AdvertiseEntity entity = (AdvertiseEntity)v.getTag();
			
			switch (event.getAction()) {
			case  MotionEvent.ACTION_DOWN:
				changeLight((ImageView) v, -80);
					break;
			case  MotionEvent.ACTION_UP:
				changeLight((ImageView) v, 0);
				DownloadGameDto item=(DownloadGameDto)entity.getObj1();
				// mContext must be an Activity here, because the hosting screen is finished before
				// the game gift page is opened.
				if (entity.getLink_to() == AdvertiseNet.AD_LINK_GAME_GIFT){
					//跳到礼包二级页
					((Activity)mContext).finish();
					HomeInfoHelper.gotoGameGift(mContext,item.getGameId());
				}else if(entity.getLink_to() == AdvertiseNet.AD_LINK_GAME_PAGE) {
					//跳到应用二级页
					HomeInfoHelper.gotoGamePage(mContext, item.getGameId(),item.getGameName(), null, -1);
				} else if(entity.getLink_to() == AdvertiseNet.AD_LINK_TOPIC) {
					// A topic ad carries the topic id in link and the topic name in obj2, with an
					// empty name when obj2 is null.
					TopicGroup group = new TopicGroup();
					group.setId(entity.getLink());
					group.setGameId(entity.getGame_id());
					group.setName(entity.getObj2() == null ? "" : entity.getObj2().toString());
					HomeInfoHelper.gotoTopicGroup(mContext, group);
				} 
				// Every release reports the ad id, including releases whose link_to value opens
				// nothing.
				GiftNet.gameCollect(entity.getAd_id());
				break;
			case  MotionEvent.ACTION_CANCEL:
				changeLight((ImageView) v, 0);
				break;
			}
			return true;
		}
	};
	
	// 设置图片的亮度，brightness为0时为原始亮度
		private void changeLight(ImageView imageview, int brightness) {
			// The fifth column adds brightness to red, green and blue while alpha stays unchanged.
			// With -80 a channel value of 200 becomes 120, and 0 gives the identity matrix that
			// restores the image.
			ColorMatrix matrix = new ColorMatrix();
			matrix.set(new float[] {
	                1, 0, 0, 0, brightness,
	                0, 1, 0, 0, brightness,
	                0, 0, 1, 0, brightness,
	                0, 0, 0, 1, 0 });
			imageview.setColorFilter(new ColorMatrixColorFilter(matrix));
		}
	
}
