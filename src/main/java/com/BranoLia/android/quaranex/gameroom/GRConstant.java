/*
 * Holds shared values for the game room and gift screens: static uid, token and mac fields that
 * any code can set, handler message codes, gift status codes, and the folder path for audio files.
 */
package com.BranoLia.android.quaranex.gameroom;

import android.os.Environment;

public class GRConstant {
    public static String uid;
    public static String token;
    public static String mac;

    /*** 网络异常*/
    public static final int MSG_NET_WORK_ERROR = -1;
    /*** 获取用户游戏列表*/
    public static final int MSG_GET_USER_GAMES = 1;
    /** 获取用户礼包列表 */
    public static final int MSG_GET_USER_GIFTS = 2;
    /** 获取礼包详细信息 */
    public static final int MSG_GET_GIFT_DETAIL = 3;
    /** 获取礼包跑马灯 */
    public static final int MSG_GET_GIFT_MARQUEE = 4;
    /** 礼包跑马灯定时器开启 */
    public static final int MSG_MARQUEE_TIMER_STARTED = 5;
    /** 手机领取礼包 */
    public static final int MSG_HAND_GIFT = 6;

    /*** 礼包状态：可领取*/
    public static final int GIFT_STATUS_GET = 2;
    /*** 礼包状态：已抢光*/
    public static final int GIFT_STATUS_UN_GET_OVER = 4;
    /*** 礼包状态：已领完*/
    public static final int GIFT_STATUS_GET_OVER = 3;
    /*** 礼包状态：领完后的兑换状态*/
    public static final int GIFT_STATUS_EXCHANGED = 5;
    /*** 礼包状态：复制礼包码*/
    public static final int GIFT_STATUS_COPY = 1;

    /**
     * Built once when the class loads, from the external storage root; the trailing slash lets a
     * file name be appended directly.
     */
    public static final String UNIFROM_AUDIO_FILE_PATH = Environment.getExternalStorageDirectory() + "/.game/audios/";


}
