package com.BranoLia.android.quaranex.gameroom;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 各页是给定的一组 View 的 ViewPager 适配器；可以追加页，也可以改翻页动画的时长
 */
public class MainPagerAdapter extends PagerAdapter {
	private ArrayList<View> mViews;
	private ViewPager mPager;

	public MainPagerAdapter(ArrayList<View> views, ViewPager pager) {
		mViews = views;
		mPager = pager;
	}

	/** 追加一页 */
	public void addView(View view) {
		mViews.add(view);
		notifyDataSetChanged();
	}

	/** 翻页动画的时长（毫秒） */
	public void setmDuration(final int duration) {
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			Context context = mPager.getContext();
			field.set(mPager, new Scroller(context, new DecelerateInterpolator()) {
				@Override
				public void startScroll(int startX, int startY, int dx, int dy, int d) {
					super.startScroll(startX, startY, dx, dy, duration);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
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
