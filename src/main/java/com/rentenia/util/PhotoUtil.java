package com.rentenia.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * 上传前处理照片
 */
public class PhotoUtil {

	public static int readPictureDegree(String path) {
		return BmpUtil.readPictureDegree(path);
	}

	public static Bitmap getSuitableBmp(Context context, String path) {
		return BmpUtil.getSuitableBmp(context, path);
	}

	/**
	 * 把照片转正后写回 path（角度为 0 时不改文件），返回转正的图片
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degree, String path) {
		if (bitmap == null || degree % 360 == 0) {
			return bitmap;
		}
		Bitmap rotated = BmpUtil.rotateBitmap(bitmap, degree);
		BmpUtil.writeBitmap(rotated, new File(path));
		return rotated;
	}
}
