/*
 * Shows a dialog with an optional photo, two message lines and two buttons, built once in the
 * constructor from one layout with the CyDialog style. Callers fill or show each part through the
 * setters, then show the dialog. Taps on either button go to the BtnOnClickListener given to
 * setBtnOnClickListener. That listener has to be set before a button can be tapped, because the
 * click handlers call it directly.
 */
package com.rentenia.seduce;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.thirdsdk.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class CustomImageDialog extends Dialog {
	private LinearLayout mLayer;
	private LinearLayout mPhotoLayer;
	private TextView mMsgTv1;
	private TextView mMsgTv2;
	private TextView mLeftTv;
	private TextView mRightTv;
	private ImageView imgView;

	private BtnOnClickListener mOnClickListener;

	public interface BtnOnClickListener {
		public void onLeftListener();

		public void onRightListener();
	}

	public CustomImageDialog(Context context) {
		super(context, R.style.CyDialog);
		View mView = View.inflate(context, R.layout.seduce_like_dialog, null);
		mLayer = (LinearLayout) mView.findViewById(R.id.layer);
		imgView = (ImageView) mView.findViewById(R.id.photo_img);
		mPhotoLayer = (LinearLayout) mView.findViewById(R.id.photo_layer);
		mMsgTv1 = (TextView) mView.findViewById(R.id.msg_tv1);
		mMsgTv2 = (TextView) mView.findViewById(R.id.msg_tv2);
		mLeftTv = (TextView) mView.findViewById(R.id.dialog_left_btn);
		mRightTv = (TextView) mView.findViewById(R.id.dialog_right_btn);
		mLeftTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnClickListener.onLeftListener();
			}
		});
		mRightTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnClickListener.onRightListener();
			}
		});

		setContentView(mView);

	}

	/**
	 * Width is in pixels and the height wraps its content.
	 */
	public void setLayerWidth(int width) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		mLayer.setLayoutParams(params);
	}

	/**
	 * Takes a View visibility constant, such as View.GONE to drop the whole photo area.
	 */
	public void setImageVisible(int visible) {
		mPhotoLayer.setVisibility(visible);
	}

	public void setMsgTv1Visible(int visible) {
		mMsgTv1.setVisibility(visible);
	}

	public void setMsgTv2Visible(int visible) {
		mMsgTv2.setVisibility(visible);
	}

	public void setMsgTv1(String str) {
		mMsgTv1.setText(str);
	}

	public void setMsgTv2(String str) {
		mMsgTv2.setText(str);
	}

	public void setLeftBtnText(CharSequence text) {
		mLeftTv.setText(text);
	}

	public void setRightBtnText(CharSequence text) {
		mRightTv.setText(text);
	}
	
	/**
	 * Loads the image asynchronously through Universal Image Loader, showing
	 * default_loading_square_image until it arrives. The listener receives the load callbacks.
	 */
	public void setPhotoImgByUrl(String url,ImageLoadingListener listener) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = ImageOptions.initImageOptions(
				R.drawable.default_loading_square_image, 90);
		imageLoader.displayImage(url, imgView, options, listener);
	}
	/**
	 * Sets the image at once, replacing any placeholder or earlier image.
	 */
	public void setPhotoImgByBitmap(Bitmap bitmap) {
		imgView.setImageBitmap(bitmap);
	}

	public void setBtnOnClickListener(BtnOnClickListener onClickListener) {
		mOnClickListener = onClickListener;
	}

}
