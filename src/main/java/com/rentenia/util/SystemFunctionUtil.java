package com.rentenia.util;

import android.app.Activity;
import android.content.Intent;

public class SystemFunctionUtil {

	/**
	 * 从相册选一张图片，结果以请求码 17 回到 onActivityResult，data.getData() 为图片的 uri
	 */
	public static void choosePicture(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		activity.startActivityForResult(intent, IWYWhats.CHOOSE_PICTURE);
	}
}
