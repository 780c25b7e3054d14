package com.BranoLia.android.quaranex.homeinfo;

/**
 * 首页资讯分类
 * 
 */
public class HomeType {
	/**
	 * These codes reuse the same strings as HomeInfoType with different meanings, so the two sets
	 * must not be mixed.
	 */
	public final static String GAME_DYN = "0";// 游戏动态
	public final static String STRATEGY = "1";// 游戏攻略
	public final static String NEWS = "2";// 游戏新闻
	public final static String PLAYER_RANK = "3";// 达人排行
	public final static String GAME_RANK = "4";// 游戏排行
	public final static String GROUP = "5";// 游戏圈
	public final static String LIKE = "6";// 猜你喜欢
	public final static String JOKE = "7";// 笑话
}
