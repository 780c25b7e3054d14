/*
 * Integer IDs for screens and menu entries; the values leave gaps (2, 4–6, 8–9 are unused).
 */
package com.BranoLia.android.quaranex.util;

public class ViewUtil {

    public static final int HOMEPAGE = 1;
    public static final int NEARBY = 3;

    public static final int SHARE = 7;
    public static final int SYSTEM = 10;
    public static final int SCORE_STORE = 11;
    public static final int USER_INFO = 12;//个人信息
    public static final int MY_GAME = 13;//我的GH游
    public static final int GIFT_CENTER = 14;//礼包中心
    public static final int GAME_CENTER = 15;//游戏中心

    public static final int MENU_MYGAME = 16;
    public static final int MENU_FAQ = 17;
    public static final int MENU_DISCOVER = 18;
}
