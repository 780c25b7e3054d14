/*
 * Integer codes for notification kinds, used as the type column and in the switches that pick
 * detail screens.
 */
package com.rentenia.msgcenter;

public class NotiType {
	public static final int SYSTEM_NOTI = 1;//系统消息
	public static final int DYNAMIC = 2;// 互动通知
	public static final int SOCIAL_ASSISTANT = 3;//社交助手
	public static final int GAME_INFO = 4;//游戏资讯
	public static final int PLATE_NEWS = 5;//平台精彩
	public static final int DRAFT = 6;//草稿提醒
}
