package com.rentenia.util;

/**
 * 请求码定义
 *
 */
public class RequestCode {
    /**
     * 拍照
     */
    public static final int TAKE_PHOTO = 0;
}
