package com.BranoLia.android.quaranex.util;

/**
 * Each constant keys one sample in SoundPoolUtil. AWARD has no sample loaded, so playing it is
 * silent.
 */
public enum SoundType {
    /**
     * 升级声音
     */
    LEVEL_UP,

    /**
     * 发布成功
     */
    PUB,

    /**
     * 接收消息
     */
    RECEIVE_MSG,

    /**
     * 发送成功
     */
    GET_OK,

    /**
     * 每天第一次登陆
     */
    LOGIN_EVERY_DAY,

    /**
     * 获得勋章
     */
    GET_MEDAL,

    /**
     * 鼠标松开
     */
    LOOSEN,

    /**
     * 下拉界面
     */
    PULL_DOWN,

    /**
     * 游戏开始
     */
    GAME_START,

    /**
     * 颁奖
     */
    AWARD,

    /**
     * 雷达震动
     */
    RADAR,

    /**
     * 注册
     */
    REGISTRATION
}
