package com.BranoLia.android.quaranex.playerinfo;

import android.graphics.Bitmap;
import android.widget.BaseAdapter;

import com.BranoLia.android.quaranex.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/** 动态相关适配器的基类：图片加载器和默认的图片参数 */
public abstract class DynBaseAdapter extends BaseAdapter {

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	protected DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_img)
			.showImageForEmptyUri(R.drawable.default_img)
			.showImageOnFail(R.drawable.default_img)
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
}
