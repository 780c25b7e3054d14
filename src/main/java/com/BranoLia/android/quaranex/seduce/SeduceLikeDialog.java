/*
 * Dialog in the CyDialog style showing a photo, a message and two text buttons. Taps on either
 * button are forwarded to a BtnOnClickListener supplied by the caller, so the dialog does nothing
 * on its own when a button is pressed, not even dismiss itself.
 */
package com.BranoLia.android.quaranex.seduce;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class SeduceLikeDialog extends Dialog {
	
	private TextView mMsgTv;
	private TextView mLeftTv;
	private TextView mRightTv;
	private ImageView imgView;
	
	/**
	 * Must be set through setBtnOnClickListener before the dialog is shown, since both click
	 * handlers call it directly.
	 */
	private BtnOnClickListener mOnClickListener;
	
	public SeduceLikeDialog(Context context) {
		super(context,R.style.CyDialog);
		
		View view = View.inflate(context,R.layout.seduce_like_dialog,null);
		imgView = (ImageView)view.findViewById(R.id.photo_img);
		mMsgTv = (TextView)view.findViewById(R.id.msg_tv2);
		mLeftTv = (TextView)view.findViewById(R.id.dialog_left_btn);
		mRightTv = (TextView)view.findViewById(R.id.dialog_right_btn);
		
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
		setContentView(view);
	}
	
	public void setMsgTv(String tips) {
		mMsgTv.setText(tips);
	}
	
	
	/**
	 * Options are rebuilt on each call: the image is cached in memory and on disk, the default
	 * chat picture is shown while loading, on failure and for an empty URL, and corners are
	 * rounded with radius 90.
	 */
	public void setPhotoImgByUrl(String url) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.showImageForEmptyUri(R.drawable.default_chat_pic)
		.showImageOnFail(R.drawable.default_chat_pic)
		.showImageOnLoading(R.drawable.default_chat_pic)
		.displayer(new RoundedBitmapDisplayer(90))
		.build();
		imageLoader.displayImage(url,imgView,options);
	}
	
	
	public void setBtnOnClickListener(BtnOnClickListener listener) {
		mOnClickListener = listener;
	}
	
	public interface BtnOnClickListener {
		public void onLeftListener();
		public void onRightListener();
	}
	

}
