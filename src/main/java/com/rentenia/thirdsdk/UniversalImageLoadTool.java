package com.rentenia.thirdsdk;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * 图片加载（Universal Image Loader）。地址可为 http://、file://、drawable://资源id
 */
public class UniversalImageLoadTool {

	/**
	 * 应用启动时调用一次
	 */
	public static void init(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}

	public static void disPlay(String url, ImageView imageView, int defaultRes) {
		disPlay(url, imageView, defaultRes, 0, null);
	}

	/**
	 * @param roundPx 圆角半径（像素），360 即圆形
	 */
	public static void disPlay(String url, ImageView imageView, int defaultRes, int roundPx) {
		disPlay(url, imageView, defaultRes, roundPx, null);
	}

	public static void disPlay(String url, ImageView imageView, int defaultRes, ImageLoadListener listener) {
		disPlay(url, imageView, defaultRes, 0, listener);
	}

	public static void disPlay(String url, ImageView imageView, int defaultRes, int roundPx, ImageLoadListener listener) {
		ImageLoader.getInstance().displayImage(url, imageView, ImageOptions.initImageOptions(defaultRes, roundPx), listener);
	}

	/**
	 * 列表滑动状态：快速滑动时暂停加载，其他状态继续
	 */
	public static void onScrollStateChanged(int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			ImageLoader.getInstance().pause();
		} else {
			ImageLoader.getInstance().resume();
		}
	}
}
