/*
 * Static click and refresh throttles plus emptiness checks; the throttles keep their last
 * timestamps in static fields shared by every caller.
 */
package com.BranoLia.android.quaranex.util;

import java.util.List;

/**
 * 常用的工具类。
 */
public class Utils {
    // 设置按钮连续2次点击时间间隔
    private static long LAST_CLICK_TIME = 0;

    // 设置20秒内只刷新一次
    private static long LAST_REFRESH_TIME = 0;

    // 防止2次连续点击
    public static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();// 当前系统时间
        long timeD = currentTime - LAST_CLICK_TIME;// 与上次点击时间对比
        // A rejected click does not update the timestamp, so the window runs from the last
        // accepted click; clicks at 0, 300 and 600 ms give false, true, false. A zero or negative
        // gap counts as accepted.
        if (0 < timeD && timeD < 500) {
            return true;
        }
        LAST_CLICK_TIME = currentTime;
        return false;
    }

    // 防止过快刷新
    public static boolean isNeedRefresh() {
        long currentTime = System.currentTimeMillis();// 当前系统时间
        long timeD = currentTime - LAST_REFRESH_TIME;// 与上次刷新时间对比
        // The reverse sense: this returns true at most once per 20 seconds, counted from the last
        // accepted refresh.
        if (0 < timeD && timeD < 20000) {
            return false;
        }
        LAST_REFRESH_TIME = currentTime;
        return true;
    }

    /**
     * 字符串为空
     *
     * @param str
     * @return
     */
    public static boolean strIsEmpty(String str) {
        return str == null || "".equals(str);
    }

    /**
     * 集合为空
     *
     * @param list
     * @return
     */
    public static boolean listIsEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }
}
