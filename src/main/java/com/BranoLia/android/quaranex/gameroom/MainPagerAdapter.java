package com.BranoLia.android.quaranex.gameroom;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 各页是给定的一组 View 的 ViewPager 适配器；可以追加页
 */
public class MainPagerAdapter extends PagerAdapter {
	private ArrayList<View> mViews;

	public MainPagerAdapter(ArrayList<View> views, ViewPager pager) {
		mViews = views;
	}

	/** 追加一页 */
	public void addView(View view) {
		mViews.add(view);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		if (view.getParent() == null) {
			container.addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
