package com.rentenia.thirdsdk;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 图片加载回调，只需覆写关心的方法
 */
public class ImageLoadListener extends SimpleImageLoadingListener {
}
