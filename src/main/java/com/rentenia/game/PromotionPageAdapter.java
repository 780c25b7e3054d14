/*
 * Supplies the pages of a ViewPager of game promotions, one page per entry in list. The
 * constructor collects the file of each non-video promotion into imageList, in order. Each page
 * shows a thumbnail; a tap either offers to play a video (type "1") through a confirm dialog, or
 * opens the image preview at that image's place in imageList.
 */
package com.rentenia.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.CommonDialog;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.PageEnter;

import java.util.ArrayList;

/**
 * 游戏简介顶部栏viewpager的adattper
 */
@SuppressLint("InflateParams")
public class PromotionPageAdapter extends PagerAdapter {

	private Context context = null;
	private ArrayList<GamePromotion> list = null;
	private LayoutInflater inflater = null;
	/**
	 * Holds files of non-video promotions only, in list order, so its indexes differ from page
	 * positions once videos are present. Example: types [1, 0, 0] give two entries, and the third
	 * page maps to index 1.
	 */
	private ArrayList<String> imageList = new ArrayList<String>();

	public PromotionPageAdapter(Context context, ArrayList<GamePromotion> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		for (GamePromotion promotion : list) {
			if (promotion != null) {
				if (!"1".equals(promotion.getType())) {
					imageList.add(promotion.getFile());
				}
			}
		}
	}

	public int getCount() {
		return list.size();
	}

	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself as the key object, so comparing identity is
		// enough.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		RelativeLayout prolay = (RelativeLayout) inflater.inflate(
				R.layout.game_detail_promotion_lay, null);
		ImageView imageView = (ImageView) prolay
				.findViewById(R.id.game_promotion_image);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		GamePromotion promotion = list.get(position);
		// A null entry still gets a page, with the default image and no click listener, so the
		// page count stays equal to list.size().
		if (promotion == null) {
			UniversalImageLoadTool.disPlay("", imageView,
					R.drawable.gd_default_640x640);
			((ViewPager) container).addView(prolay);
		} else {
			String thumbImage = promotion.getThumbFile();
			UniversalImageLoadTool.disPlay(thumbImage, imageView,
					R.drawable.gd_default_640x640);
			((ViewPager) container).addView(prolay);
			prolay.setOnClickListener(new listener(promotion));
		}

		return prolay;

	}

	class listener implements View.OnClickListener {
		private GamePromotion promotion = null;

		public listener(GamePromotion promotion) {
			this.promotion = promotion;
		}

		@Override
		public void onClick(View v) {
			if (promotion != null) {
				String type = promotion.getType();
				if ("1".equals(type)) {
					playVideo(promotion);
				} else {
					// The preview opens at the tapped image's file in imageList.
					PageEnter.getInstance().toPreImge(context, imageList,
							imageList.indexOf(promotion.getFile()), false);
				}
			}

		}
	}

	/** 播放视频 */
	private void playVideo(final GamePromotion promotion) {
		// The dialog is shown before its text and buttons are set; the right button launches the
		// viewer, and both buttons dismiss the dialog.
		final CommonDialog dialog = new CommonDialog(context);
		dialog.show();
		dialog.setContent("是否播放该视频？");
		dialog.setLeftBtnText("取消");
		dialog.setRightBtnText("确定");
		dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setRightBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse(promotion.getFile());
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.setType("video/*");
				i.setDataAndType(uri, "video/*");
				((Activity) context).startActivityForResult(i, 1);
				dialog.dismiss();
			}
		});
	}
}
