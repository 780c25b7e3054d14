/*
 * Holds shared label constants for the news section. These are short numeric type codes, plus
 * Chinese display names grouped by the number after newsLableName.
 */
package com.rentenia.news;

public class NewsLable {
	
	/**
	 * Only NEW_GAME is final. The other codes and all the names are mutable statics, so any code
	 * can reassign them for every reader.
	 */
	public static final String NEW_GAME = "9";
	public static String XINYOU = "1";
	public static String TUKU = "3";
	public static  String SHOUYOUQUAN = "4";
	public static String RAIDERS = "5";
	public static String HEAVY = "8";

	
	/**
	 * Names are numbered as group_index. For example, newsLableName4_10 is the eleventh name in
	 * group 4.
	 */
	public static String newsLableName1_0 = "新闻";
	public static String newsLableName1_1 = "活动";
	public static String newsLableName1_2 = "公告";
	public static String newsLableName1_3 = "开新服";
	public static String newsLableName1_4 ="游戏速报";
	public static String newsLableName1_5 ="新游评测";
	public static String newsLableName1_6 ="独家原创";
	public static String newsLableName1_7 ="投票统计";
	public static String newsLableName1_8 ="热门排行";
	public static String newsLableName1_9 ="活动通告";
	
	public static String newsLableName2_0 ="抢先预告";
	public static String newsLableName2_1 ="试玩体验";
	public static String newsLableName2_2 ="美女主持";
	
	public static String newsLableName3_0 ="游戏美女";
	public static String newsLableName3_1 ="手游美图";
	public static String newsLableName4_0 ="杂谈";
	public static String newsLableName4_1 ="美图";
	public static String newsLableName4_2 ="互联网";
	public static String newsLableName4_3 ="软件";
	public static String newsLableName4_4 ="硬件资讯";
	public static String newsLableName4_5 ="业界新闻";
	public static String newsLableName4_6 ="专访";
	public static String newsLableName4_7 ="美女";
	public static String newsLableName4_8 ="活动";
	public static String newsLableName4_9 ="周边";
	public static String newsLableName4_10 ="抽奖";
	
}
