/*
 * Ids 1 to 5 name the pages that `Menu` lists and `MainActivity` switches on.
 */
package com.BranoLia.android.quaranex;

public class MenuId {
	//话题
	public static final int DISUSSION_GROUP = 1;
	//游戏
	public static final int GAME = 2;
	//新闻
	public static final int NEWS = 3;
	//排行榜
	public static final int RANK_LIST = 4;
	//问答
	public static final int GAME_AQ = 5;
}
