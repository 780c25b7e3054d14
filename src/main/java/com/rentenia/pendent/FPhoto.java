package com.rentenia.pendent;

import android.content.Context;

import java.util.ArrayList;

/** 图片预览类
 */
public class FPhoto {

	
	/**
	 * 图片预览功能
	 * @param context
	 * @param photoList 图片列表
	 * @param position	当前显示图片位置
	 */
	public static void imagePreView(Context context, ArrayList<String> photoList, int position){
		// Each call builds a new preview. showPhoto removes any preview already on screen first.
		FPhotoPreview photoPreview = new FPhotoPreview(context);
		photoPreview.showPhoto(photoList, position);
	}
	
}
