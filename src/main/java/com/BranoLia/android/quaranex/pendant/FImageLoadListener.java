/*
 * Listens for image-loader completion and writes the downloaded bitmap to a local file under the
 * given name when that file was not already there. It then notifies an optional ImageOnLoadLister,
 * then the parent listener. FImageLoader creates one per request and passes whether the cached
 * file existed, so a bitmap that was read from that file is not written back.
 */
package com.BranoLia.android.quaranex.pendant;

import android.graphics.Bitmap;
import android.view.View;

import com.BranoLia.android.quaranex.chat.IWYChatUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Saves a freshly loaded image to the local cache and forwards the completion callback.
 */
public class FImageLoadListener extends SimpleImageLoadingListener {
	
	private String iamgeFileName = null;
	private boolean imageExist = false;
	private ImageOnLoadLister imageOnLoadLister = null;
	
    public FImageLoadListener(String iamgeFileName, boolean imageExist) {
    	this.iamgeFileName = iamgeFileName;
    	this.imageExist = imageExist;
    }
    
    public FImageLoadListener(String iamgeFileName, boolean imageExist, ImageOnLoadLister imageOnLoadLister) {
    	this.iamgeFileName = iamgeFileName;
    	this.imageExist = imageExist;
    	this.imageOnLoadLister = imageOnLoadLister;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Skipped when the image came from the cached file, the load gave no bitmap, or no file
		// name was given.
		if (!imageExist && loadedImage != null && iamgeFileName != null) {
			IWYChatUtil.saveBmpToFile(loadedImage, iamgeFileName);
		}
		if (imageOnLoadLister != null) {
			imageOnLoadLister.onLoadComplete(imageUri, view, loadedImage);
		}
        // The parent callback runs last, after the file is written and the caller has been
        // notified.
        super.onLoadingComplete(imageUri, view, loadedImage);
    }
    
    public interface ImageOnLoadLister{
    	
    	public void onLoadComplete(String imageUri, View view, Bitmap loadedImage);
    	
    }
}
