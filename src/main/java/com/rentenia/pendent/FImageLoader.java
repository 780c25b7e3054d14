/*
 * Displays images through the shared ImageLoader while keeping a local file copy of remote images.
 * Empty, drawable and file URIs are passed through unchanged. Any other URI is mapped to a local
 * file name; it is loaded from that file if the file exists, and otherwise from the network with
 * an FImageLoadListener that saves the result for next time.
 */
package com.rentenia.pendent;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.rentenia.pchat.ChatHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.FileHelper;

public class FImageLoader {
	
	private static ImageLoader imageLoader = null;
	
	public static void displayImage(final String uri, ImageView imageView, DisplayImageOptions options) {
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
		}
		// isNullOrEmpty is checked first, so a null uri never reaches startsWith.
		if(CheckHelper.isNullOrEmpty(uri)||uri.startsWith("drawable")||uri.startsWith("file")){
			imageLoader.displayImage(uri, imageView, options);
		}else{
			String iamgeFileName = FUtil.getImageName(uri);
			// The same existence flag is handed to the listener, so it writes the file only for
			// images fetched from the network.
			boolean imageExist = FileHelper.imageExist(iamgeFileName);
			String imageUrl;
			if (imageExist) {
				// 若图片文件存在，直接从本地加载图片
				imageUrl = "file://" + ChatHelper.getLocalImagePath(iamgeFileName);
			} else {
				// 若图片文件不存在，从网络加载图片
				imageUrl = uri;
			}
			imageLoader.displayImage(imageUrl, imageView, options, 
					new FImageLoadListener(iamgeFileName, imageExist));
		}
	}
	
	/**
	 * Routes URIs the same way as the overload above, and additionally reports completion to the
	 * given callback.
	 */
	public static void displayImage(final String uri, final ImageView imageView, DisplayImageOptions options, 
			final FImageLoadListener.ImageOnLoadLister imageOnLoadLister) {
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
		}
		if(CheckHelper.isNullOrEmpty(uri)||uri.startsWith("drawable")||uri.startsWith("file")){
			imageLoader.displayImage(uri, imageView, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					if (imageOnLoadLister != null) {
						// The callback receives the ImageView passed in here, not the view
						// argument given to this listener.
						imageOnLoadLister.onLoadComplete(imageUri, imageView, loadedImage);
					}
				}
			});
		}else{
			String iamgeFileName = FUtil.getImageName(uri);
			boolean imageExist = FileHelper.imageExist(iamgeFileName);
			String imageUrl;
			if (imageExist) {
				// 若图片文件存在，直接从本地加载图片
				imageUrl = "file://" + ChatHelper.getLocalImagePath(iamgeFileName);
			} else {
				// 若图片文件不存在，从网络加载图片
				imageUrl = uri;
			}
			imageLoader.displayImage(imageUrl, imageView, options, 
					new FImageLoadListener(iamgeFileName, imageExist, imageOnLoadLister));
		}
	}
}
