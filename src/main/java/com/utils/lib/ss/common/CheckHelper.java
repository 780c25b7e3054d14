package com.utils.lib.ss.common;

import java.util.List;
import java.util.regex.Pattern;

import android.os.Environment;

/**
 * 常用检查：空串、空列表、手机号、邮箱、网址、SD 卡。
 */
public class CheckHelper {

	/** 11 位手机号，1 开头，第二位 3-9 */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	private static final Pattern URL = Pattern.compile("^(https?|rtsp|ftp)://[^\\s/?#]+[^\\s]*$", Pattern.CASE_INSENSITIVE);

	/** null 或长度为 0 */
	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** null 或没有元素 */
	public static boolean listIsEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	/** 是否手机号 */
	public static boolean isRightFomatPhone(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}

	/** 是否邮箱地址 */
	public static boolean verifyEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	/** 是否 http(s)、rtsp 或 ftp 网址 */
	public static boolean isValidUrl(String url) {
		return url != null && URL.matcher(url).matches();
	}

	/** SD 卡是否已挂载 */
	public static boolean sdCardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
