/*
 * List adapter that shows a home item's child news entries, one row per EveryNewsDto. The list is
 * supplied through setNewsList, getCount reports its size (0 while it is unset), and getView fills
 * each row from the entry at that position.
 */
package com.BranoLia.android.quaranex.homeinfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.pendent.FImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;
import com.rentenia.gift.BaseInfoDto;

public class NewsAdapter extends BaseAdapter {
	private Context mContext;
	private DisplayImageOptions mOptions;
	private List<BaseInfoDto> mNewsList;

	public NewsAdapter(Context context, DisplayImageOptions options) {
		this.mContext = context;
		this.mOptions = options;
	}

	@Override
	public int getCount() {
		return null == mNewsList ? 0 : mNewsList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int location, View view, ViewGroup arg2) {
		NewsView newsView;
		// Each row is inflated once and its views are cached in a NewsView kept as the tag, so a
		// recycled row skips the findViewById lookups.
		if (view == null) {
			newsView = new NewsView();

			view = View.inflate(mContext, R.layout.home_news_sub_adapter, null);

			newsView.news_small_img = (ImageView) view
					.findViewById(R.id.news_small_img);
			newsView.news_title_tv = (TextView) view
					.findViewById(R.id.news_title_tv);
			newsView.news_label_tv = (TextView) view
					.findViewById(R.id.news_label_tv);
			newsView.news_commend_count_tv = (TextView) view
					.findViewById(R.id.news_commend_count_tv);
			newsView.news_praise_count_tv = (TextView) view
					.findViewById(R.id.news_praise_count_tv);

			view.setTag(newsView);
		} else {
			newsView = (NewsView) view.getTag();
		}

		// Every element must be an EveryNewsDto, as extraList builds for PLAT_NEWS; any other
		// BaseInfoDto in the list throws ClassCastException here.
		EveryNewsDto news = (EveryNewsDto) mNewsList.get(location);

		FImageLoader.displayImage(news.getmNewsImage(),
				newsView.news_small_img, mOptions);
		newsView.news_title_tv.setText(news.getmNewsTitle());

		newsView.news_label_tv.setText(news.getmNewsLabel());

		// Only the first three positions get their own label colour; position 3 and beyond all
		// share the fourth, so rows 3 and 7 look alike.
		if (0 == location) {
			newsView.news_label_tv
					.setBackgroundResource(R.color.home_news_label_bg1);
		} else if (1 == location) {
			newsView.news_label_tv
					.setBackgroundResource(R.color.home_news_label_bg2);
		} else if (2 == location) {
			newsView.news_label_tv
					.setBackgroundResource(R.color.home_news_label_bg3);
		} else {
			newsView.news_label_tv
					.setBackgroundResource(R.color.home_news_label_bg4);
		}

		newsView.news_commend_count_tv.setText(news.getmNewsCommentCount()
				+ " 评论");

		newsView.news_praise_count_tv.setText(" " + news.getmNewsPraiseCount());

		return view;
	}

	static class NewsView {
		ImageView news_small_img;
		TextView news_title_tv;
		TextView news_label_tv;
		TextView news_commend_count_tv;
		TextView news_praise_count_tv;
	}

	public List<BaseInfoDto> getmNewsList() {
		return mNewsList;
	}

	/**
	 * Keeps the caller's list reference without copying it or notifying observers.
	 */
	public void setNewsList(List<BaseInfoDto> mNewsList) {
		this.mNewsList = mNewsList;
	}
}
