/*
 * Displays images through the shared Universal Image Loader instance and prefers a locally saved
 * copy of remote images. Both overloads pass drawable and file URIs straight through. Any other
 * URI is mapped to a cache file name by FUtil.getImageName, redirected to that file when it
 * exists, and loaded with an FImageLoadListener that saves a fresh download under that name. The
 * second overload also forwards completion to the caller's listener on both paths.
 */
package com.BranoLia.android.quaranex.pendant;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.BranoLia.android.quaranex.chat.IWYChatHelper;
import com.BranoLia.android.quaranex.util.IWUCheck;
import com.BranoLia.android.quaranex.util.IWUFile;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.rentenia.pendent.FUtil;

public class FImageLoader {
	
	private static ImageLoader imageLoader = null;
	
    public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options){
    	if (imageLoader == null) {
        	imageLoader = ImageLoader.getInstance();
    	}
		// Null or empty URIs fall to the else branch and are handed to FUtil.getImageName
		// unchanged.
		if (!IWUCheck.isNullOrEmpty(uri) && (uri.startsWith("drawable") || uri.startsWith("file"))) {
			imageLoader.displayImage(uri, imageView, options);
		} else {
			// use the locally cached copy when it exists
			String iamgeFileName = FUtil.getImageName(uri);
			boolean imageExist = IWUFile.imageExist(iamgeFileName);
			uri = imageExist ? ("file://" + IWYChatHelper.getLocalImagePath(iamgeFileName)) : uri;
			imageLoader.displayImage(uri, imageView, options, new FImageLoadListener(iamgeFileName, imageExist));
		}
    }
    
    public static void displayImage(String uri, final ImageView imageView, DisplayImageOptions options, final FImageLoadListener.ImageOnLoadLister imageOnLoadLister){
    	if (imageLoader == null) {
        	imageLoader = ImageLoader.getInstance();
    	}
		if (!IWUCheck.isNullOrEmpty(uri) && (uri.startsWith("drawable") || uri.startsWith("file"))) {
			imageLoader.displayImage(uri, imageView, options, new SimpleImageLoadingListener(){
				
				@Override
			    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					if (imageOnLoadLister != null) {
						// Passes the captured imageView instead of the callback's view argument.
						imageOnLoadLister.onLoadComplete(imageUri, imageView, loadedImage);
					}
			    }
				
			});
		} else {
			String iamgeFileName = FUtil.getImageName(uri);
			boolean imageExist = IWUFile.imageExist(iamgeFileName);
			uri = imageExist ? ("file://" + IWYChatHelper.getLocalImagePath(iamgeFileName)) : uri;
			imageLoader.displayImage(uri, imageView, options, new FImageLoadListener(iamgeFileName, imageExist, imageOnLoadLister));
		}
    }
}
