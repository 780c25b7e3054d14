/*
 * Shows a list of image strings in a full-width floating window at the top-left, and leaves paging
 * and the starting position to the ImagePreview view in the inflated layout. The window manager
 * and layout are static, so FPhotoActivity can call closePhotoPreview without an instance.
 * showPhoto first closes any preview still shown.
 */
package com.rentenia.pendent;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.BranoLia.android.quaranex.R;

import java.util.ArrayList;

/** 图片预览类
 */
public class FPhotoPreview {
	
	private static WindowManager windowManager = null;
	private static LinearLayout floatLayout = null;
	private Context context;
	private WindowManager.LayoutParams topLayoutParams = null;
	private ImagePreview imagePreview = null;
	

	public FPhotoPreview(){
		
	}
	
	public FPhotoPreview(Context context){
		this.context = context;
	}
	
	/**
	 * 显示图片
	 * @param photoList 图片列表
	 * @param position	当前的位置
	 */
	public void showPhoto(ArrayList<String> photoList, int position){
		// Removes a preview still attached before the static fields are replaced.
		closePhotoPreview();
		windowManager = getWindowManager();
		topLayoutParams = new WindowManager.LayoutParams();
		topLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		topLayoutParams.format = PixelFormat.RGBA_8888;
		topLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		topLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		topLayoutParams.x = 0;
		topLayoutParams.y = 0;
		// Full screen width, with height wrapped to the content.
		topLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		topLayoutParams.height  = WindowManager.LayoutParams.WRAP_CONTENT;

		floatLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.f_image_pre_service_view, null);
		imagePreview = (ImagePreview) floatLayout.findViewById(R.id.f_image_preview);
		// Photos are handed over before the view is added, so the window opens already at the
		// requested position.
		imagePreview.initPhotos(photoList, position);
		windowManager.addView(floatLayout, topLayoutParams);
	}
	
	
	private WindowManager getWindowManager() {
		if (windowManager == null){
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}
		return windowManager;
	}
	
	public static void closePhotoPreview() {
		// Only windowManager is cleared, so calls after the first one do nothing.
		if (floatLayout != null && windowManager != null){
			windowManager.removeView(floatLayout);
			windowManager = null;
		}
	}
	
}
