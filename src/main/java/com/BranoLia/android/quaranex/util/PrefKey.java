/*
 * Preference key names shared by code that reads and writes these flags.
 */
package com.BranoLia.android.quaranex.util;

public class PrefKey {
    public static final String FIRST_ENTER = "firstEnter"; //是否第一次进入
    public static final String IS_ALL_INFO = "isAllInfo"; //判断是否都填入了资料
    public static final String NEED_COMPLETE_INFO = "needCompleteInfo";
}
