package com.BranoLia.android.quaranex.gamehome;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 进入礼包页所经过的页面(弱引用，已关闭的去掉)
 */
public class IWYGiftBagRoute {
	private static final ArrayList<WeakReference<Activity>> route = new ArrayList<WeakReference<Activity>>();

	public static synchronized void add(Activity activity) {
		Iterator<WeakReference<Activity>> it = route.iterator();
		while (it.hasNext()) {
			Activity a = it.next().get();
			if (a == null || a.isFinishing()) {
				it.remove();
			}
		}
		route.add(new WeakReference<Activity>(activity));
	}
}
