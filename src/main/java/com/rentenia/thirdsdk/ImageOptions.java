package com.rentenia.thirdsdk;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 图片显示参数：加载中、地址为空和加载失败时都显示默认图
 */
public class ImageOptions {

	public static DisplayImageOptions initImageOptions(int defaultRes) {
		return initImageOptions(defaultRes, 0);
	}

	/**
	 * @param roundPx 圆角半径（像素），0 为直角，360 即圆形头像
	 */
	public static DisplayImageOptions initImageOptions(int defaultRes, int roundPx) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes)
				.showImageOnFail(defaultRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
		if (roundPx > 0) {
			builder.displayer(new RoundedBitmapDisplayer(roundPx));
		}
		return builder.build();
	}
}
