package com.BranoLia.android.quaranex.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.BranoLia.android.quaranex.R;

/**
 * 相册网格里的一格：缩略图和右上角的选中标记
 */
public class PhotoGridItem extends RelativeLayout {
	private ImageView mImageView;
	private ImageView mSelectView;

	public PhotoGridItem(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.photo_grid_item, this);
		mImageView = (ImageView) findViewById(R.id.photo_img_view);
		mSelectView = (ImageView) findViewById(R.id.photo_select);
	}

	public void SetBitmap(Bitmap bitmap) {
		mImageView.setImageBitmap(bitmap);
	}

	public void setChecked(boolean checked) {
		mSelectView.setImageResource(checked ? R.drawable.check_ok : android.R.drawable.checkbox_off_background);
	}
}
