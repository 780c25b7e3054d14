/*
 * Binds ad entries to grid cells that show a game's name and icon, both looked up through
 * GameHelper by the entry's game_id. Each icon acts as a button that dims while pressed and opens
 * that game's intro page on release. getView recycles cells through a CacheView holder kept as the
 * view's tag. It also puts the entity in the image's tag, so one shared touch listener can tell
 * which game was touched.
 */
package com.rentenia.seduce;

import android.annotation.SuppressLint;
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
import com.rentenia.gamecenter.GameHelper;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.PageEnter;
import com.utils.lib.ss.common.CheckHelper;

import java.util.List;

public class AdvertiseAdapter extends BaseAdapter {

	private Context mContext;
	private List<AdvertiseEntity> mAdList;
	private boolean isShow = true;

	public AdvertiseAdapter(Context context, List<AdvertiseEntity> mAdList) {
		super();
		this.mContext = context;
		this.mAdList = mAdList;
		if (CheckHelper.listIsEmpty(mAdList)) {
		}
	}

	@Override
	public int getCount() {
		// A null or empty list reports 0 items, so getView is never asked for a row.
		return (CheckHelper.listIsEmpty(mAdList)) ? 0 : mAdList.size();
	}

	@Override
	public Object getItem(int position) {
		return (mAdList != null) ? mAdList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int location, View convertView, ViewGroup parent) {
		CacheView mCacheView = null;
		AdvertiseEntity mAdEntity = mAdList.get(location);
		if (convertView == null) {
			mCacheView = new CacheView();
			convertView = View.inflate(mContext,
					R.layout.game_gift_gridview_item2, null);
			mCacheView.gift_ad_img = (ImageView) convertView
					.findViewById(R.id.ItemImage);
			mCacheView.count = (TextView) convertView
					.findViewById(R.id.ItemImage_count);
			mCacheView.name = (TextView) convertView
					.findViewById(R.id.ItemText_name);
			convertView.setTag(mCacheView);
		} else {
			mCacheView = (CacheView) convertView.getTag();
		}

		// The count label is hidden for every cell.
		mCacheView.count.setVisibility(View.GONE);
		mCacheView.name.setText(GameHelper.getInstance().getGameName(
				mAdEntity.getGame_id()));
		// The icon URL comes from the game's info, with default_icon shown until it loads.
		UniversalImageLoadTool.disPlay(GameHelper.getInstance().getGameInfo(mAdEntity.getGame_id()).getGameIcon(), mCacheView.gift_ad_img, R.drawable.default_icon, 15);
		// The entity is stored here so the shared listener can read it back on touch.
		mCacheView.gift_ad_img.setTag(mAdEntity);
		mCacheView.gift_ad_img.setOnTouchListener(onTouchListener);
		return convertView;
	}

	public View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			AdvertiseEntity mAdEntity = (AdvertiseEntity) v.getTag();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				changeLight((ImageView) v, -80);
				break;
			// Navigation happens only on ACTION_UP, so a gesture that ends in ACTION_CANCEL just
			// restores the brightness.
			case MotionEvent.ACTION_UP:
				changeLight((ImageView) v, 0);
				PageEnter.getInstance().toGameIntroducePage(mContext,
						mAdEntity.getGame_id());

				break;
			case MotionEvent.ACTION_CANCEL:
				changeLight((ImageView) v, 0);
				break;
			}
			// Consuming every event keeps the rest of the gesture coming to this view, including
			// the UP or CANCEL that undoes the dimming.
			return true;
		}
	};

	static class CacheView {
		ImageView gift_ad_img;
		TextView count;
		TextView name;
	}

	/**
	 * 设置是否显示
	 * 
	 * @param isShow
	 */
	public void isShowCout(boolean isShow) {
		this.isShow = isShow;
	}

	/**
	 * Adds brightness to the red, green and blue offsets and leaves alpha alone. With -80, a pixel
	 * (200,150,100) becomes (120,70,20), and 0 gives the identity matrix.
	 */
	private void changeLight(ImageView imageview, int brightness) {
		ColorMatrix matrix = new ColorMatrix();
		matrix.set(new float[] { 1, 0, 0, 0, brightness, 0, 1, 0, 0,
				brightness, 0, 0, 1, 0, brightness, 0, 0, 0, 1, 0 });
		imageview.setColorFilter(new ColorMatrixColorFilter(matrix));
	}

	@SuppressLint("HandlerLeak")
	class ADGameHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case AdvertiseNet.GAMEAD:
			
				break;


			}
		}

	}

}
