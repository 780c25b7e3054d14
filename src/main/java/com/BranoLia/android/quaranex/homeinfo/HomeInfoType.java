/*
 * Holds the home feed type codes that HomeInfoNet branches on, and maps each code to the drawable
 * used as its label.
 */
package com.BranoLia.android.quaranex.homeinfo;

import com.BranoLia.android.quaranex.R;

public class HomeInfoType {
	public final static String GAME_ACTIVITIES = "0";// 游戏活动
	public final static String GAME_NEWS = "1";// 游戏新闻
	public final static String GAME_GIFT = "2";// 游戏礼包
	public final static String GAME_NOTICE = "3";// 游戏公告;
	public final static String NEW_SERVER = "4";// 游戏开服
	public final static String GAME_STRATYGY = "5";// 游戏攻略
	public final static String HEAVY = "8";// 热门资料电子书
	public final static String NEW_GAME = "9";
	public final static String TOP_GAME = "10";// 话题
	public final static String TOP_MAN = "11";// 达人排行
	public final static String TOP_GROUP = "12";// 群排行
	public final static String PLAT_NEWS = "7";// 平台新闻
	public final static String GUESS_YOU_LIKE = "6";// 猜你喜欢
	

	/**
	 * Compares the code with each constant in turn and returns the matching drawable id. TOP_GAME,
	 * TOP_MAN and TOP_GROUP share one drawable, while GUESS_YOU_LIKE and any unknown code return
	 * 0, which callers must check before using the value as a resource. A null code throws
	 * NullPointerException, because equals is called on it.
	 */
	public static int getLabelResId(String homeType) {
		int resId = 0;

		if (homeType.equals(PLAT_NEWS)) {
			resId = R.drawable.home_plat_news;
		} else if (homeType.equals(HEAVY)) {
			resId = R.drawable.home_heavy;
		} else if (homeType.equals(NEW_GAME)) {
			resId = R.drawable.home_new_game;
		}else if (homeType.equals(HomeInfoType.TOP_GAME) || homeType.equals(TOP_MAN)
				|| homeType.equals(TOP_GROUP)) {
			resId = R.drawable.home_top_game;
		} else if (homeType.equals(GAME_ACTIVITIES)) {
			resId = R.drawable.home_game_activities;
		} else if (homeType.equals(GAME_GIFT)) {
			resId = R.drawable.home_game_gift;
		} else if (homeType.equals(GAME_NOTICE)) {
			resId = R.drawable.home_game_notice;
		} else if (homeType.equals(NEW_SERVER)) {
			resId = R.drawable.home_new_server;
		} else if (homeType.equals(GAME_STRATYGY)) {
			resId = R.drawable.home_game_stratygy;
		} else if (homeType.equals(GAME_NEWS)) {
			resId = R.drawable.home_game_news;
		} 

		return resId;
	}
}
