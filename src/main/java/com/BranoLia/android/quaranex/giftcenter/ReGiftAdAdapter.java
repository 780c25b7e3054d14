/*
 * Shows a list of GiftAd banners as single rounded images, each loaded through the shared
 * ImageLoader with gift_ad_default as placeholder. Each image view carries its GiftAd in its tag
 * and shares one touch listener. Pressing darkens the image, and releasing restores it, reports
 * the ad id through GiftNet.gameCollect, opens the gift detail when the link type is "1" and sends
 * a TalkingData event. Rows are recycled through a CacheView kept in each view's tag.
 */
package com.BranoLia.android.quaranex.giftcenter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.rentenia.news.GiftAd;

import java.util.List;
import com.rentenia.gift.GiftNet;
import com.rentenia.gift.OverGiftAdapter;
import com.rentenia.gift.GiftDto;

public class ReGiftAdAdapter extends BaseAdapter {

	private Context mContext;
	private List<GiftAd> mAdList;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	public ReGiftAdAdapter(Context mContext, List<GiftAd> mAdList) {
		this.mContext = mContext;
		this.mAdList = mAdList;
		mImageLoader = ImageLoader.getInstance();
		mOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.showImageForEmptyUri(R.drawable.gift_ad_default)
			.showImageOnFail(R.drawable.gift_ad_default)
			.showImageOnLoading(R.drawable.gift_ad_default)
			.displayer(new RoundedBitmapDisplayer(10))
			.build();
	}
	
	@Override
	public int getCount() {
		return Utils.listIsEmpty(mAdList) ? 0 : mAdList.size();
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
	public View getView(int location, View view, ViewGroup parent) {
		CacheView cacheView;
		if (view == null) {
			cacheView = new CacheView();
			// Inflated with a null parent, so the layout params declared on the root of
			// gift_ad_adapter are not applied.
			view = View.inflate(mContext, R.layout.gift_ad_adapter, null);
            cacheView.gift_ad_img = (ImageView) view.findViewById(R.id.gift_ad_img);
            view.setTag(cacheView);
		} else {
			cacheView = (CacheView) view.getTag();
        }
		
		GiftAd mGiftAd = mAdList.get(location);
		mImageLoader.displayImage(mGiftAd.getImage(), cacheView.gift_ad_img, mOptions);
		// Ids are the position plus one, so the first ad's image gets id 1. The id is reset on
		// every bind because a recycled image keeps the id of its previous position.
		cacheView.gift_ad_img.setId(location + 1);
		cacheView.gift_ad_img.setTag(mGiftAd);
		cacheView.gift_ad_img.setOnTouchListener(onTouchListener);
		return view;
	}

	static class CacheView {
        ImageView  gift_ad_img;
    }
	
	public View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_CANCEL:
				changeLight((ImageView) v, 0);
				break;
			case MotionEvent.ACTION_DOWN: {
				changeLight((ImageView) v, -80);
			}
				break;
			// Every release records the ad and sends the analytics event. Only link type "1"
			// navigates, using the ad's link field as the gift id and opening the detail with
			// isShowMore true.
			case MotionEvent.ACTION_UP: {
				 changeLight((ImageView) v,0);
				GiftDto giftDto = new GiftDto();
				GiftAd mAd = (GiftAd) v.getTag();
				GiftNet.gameCollect(mAd.getADId());
				giftDto.gameId = mAd.getGame_id();
				String linkto = mAd.getLinkTo();
				if ("1".equals(linkto)) { // 礼包详情
					giftDto.giftId = mAd.getLink();
					giftDto.isShowMore = true;
					GiftCenterHelper.gotoGiftDetail(mContext, giftDto);
				}
				
				//玩家在热门礼包上方四格大幅礼包的点击率
				TalkingData.onEvent(mContext, "3_礼包大全里热门礼包内容点击", "上方四格大幅礼包点击", "玩家在热门礼包上方四格大幅礼包的点击率");

				}
				break;
			}
			// Consuming every touch means the image never reports a click, so navigation happens
			// only on ACTION_UP here.
			return true;
		}

	};
	// 改变亮度
	private void changeLight(ImageView imageview, int brightness) {
		// The matrix adds brightness to each RGB channel: -80 while pressed, and 0 to clear the
		// tint.
		ColorMatrix matrix = new ColorMatrix();
		matrix.set(new float[] { 1, 0, 0, 0, brightness, 0, 1, 0, 0,
				brightness, 0, 0, 1, 0, brightness, 0, 0, 0, 1, 0 });
		imageview.setColorFilter(new ColorMatrixColorFilter(matrix));
	}
	 
}
