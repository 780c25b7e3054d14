package com.BranoLia.android.quaranex.gamehome;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 游戏详情页的 Activity 栈：打开着几个游戏详情页
 */
public class GameActivityStack {
	private static GameActivityStack instance = null;
	private ArrayList<Activity> activities = new ArrayList<Activity>();

	public static synchronized GameActivityStack getInstance() {
		if (instance == null) {
			instance = new GameActivityStack();
		}
		return instance;
	}

	/** 游戏详情页打开时加入 */
	public static void add(Activity activity) {
		getInstance().activities.add(activity);
	}

	/** 打开着的游戏详情页个数 */
	public static int getSize() {
		return getInstance().activities.size();
	}

	/** 游戏详情页销毁时移出 */
	public void popActivity(Activity activity) {
		activities.remove(activity);
	}
}
