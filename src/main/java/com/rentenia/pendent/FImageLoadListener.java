/*
 * Universal Image Loader listener that writes a freshly loaded bitmap to its local image file when
 * the file was not on disk beforehand, then forwards completion to an optional ImageOnLoadLister.
 */
package com.rentenia.pendent;

import android.graphics.Bitmap;
import android.view.View;

import com.rentenia.util.BmpUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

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
		// Saves only when the image was not already stored locally (imageExist false) and both a
		// bitmap and a file name are present, so a file the image was just loaded from is not
		// rewritten.
		if (imageExist == false && loadedImage != null && iamgeFileName != null) {
			BmpUtil.saveBmpToFile(loadedImage, iamgeFileName);
		}
		if (imageOnLoadLister != null) {
			imageOnLoadLister.onLoadComplete(imageUri, view, loadedImage);
		}
		// The optional callback runs before the superclass method.
		super.onLoadingComplete(imageUri, view, loadedImage);
	}
	
	public interface ImageOnLoadLister {
		public void onLoadComplete(String imageUri, View view, Bitmap loadedImage);
	}
}
