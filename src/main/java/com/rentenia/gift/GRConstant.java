package com.rentenia.gift;

import android.os.Environment;

/**
 * 常量定义或变量
 */
public class GRConstant {
	
	/** 礼包 未领取号码未满 **/
	public static final int GIFT_STATUS_COPY = 1;

	/** 礼包 领取 **/
	public static final int GIFT_STATUS_GET = 2;

	/** 礼包 已领取完 **/
	public static final int GIFT_STATUS_GET_OVER = 3;

	/** 礼包 未开始领取 **/
	public static final int GIFT_STATUS_UN_GET_OVER = 4;

	/** 礼包 已兑换 **/
	public static final int GIFT_STATUS_EXCHANGED = 5;

	/** 获取用户游戏列表 **/
	public static final int MSG_GET_USER_GAMES = 1;

	/** 获取用户已领取礼包 **/
	public static final int MSG_GET_USER_GIFTS = 2;

	/** 获取礼包详情 **/
	public final static int MSG_GET_GIFT_DETAIL = 3;

	/** 获取礼包跑马灯 **/
	public final static int MSG_GET_GIFT_MARQUEE = 4;

	/** 通知跑马灯定时器启动 **/
	public final static int MSG_MARQUEE_TIMER_STARTED = 5;

	/** 送出了几个礼包 消息定义 **/
	public static final int MSG_HAND_GIFT = 6;

	/** 网络连接错误 **/
	public static final int MSG_NET_WORK_ERROR = -1;

	/** 音频存放地址 **/
	public static final String UNIFROM_AUDIO_FILE_PATH = Environment.getExternalStorageDirectory()
			+ "/.game/audios/";




	/** 加密验证后token **/
	public static String token;

	/** 用户id **/
	public static String uid;

	/** 手机的MAC地址 */
	public static String mac;

}
