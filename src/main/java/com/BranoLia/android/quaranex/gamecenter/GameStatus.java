/*
 * Integer codes for a game's download and install state. GameStatusBtnLayout reads and writes them
 * through LocalAppInfo's status; the values are not contiguous.
 */
package com.BranoLia.android.quaranex.gamecenter;

public class GameStatus {
    /**
     * 可更新的状态
     */
    public static final int UPDATE_STATUS = 7;
    /**
     * 可下载的状态
     */
    public static final int DOWNLOAD_STATUS = 1;
    /**
     * 启动状态
     */
    public static final int START_STATUS = 5;
    /**
     * 下载中的状态
     */
    public static final int DOWNLOADINT_STATUS = 2;
    /**
     * 下载暂停时的状态
     */
    public static final int DOWNLOAD_PAUSE_STATUS = 4;

}
