/*
 * Dialog that shows one medal's large picture, description and conditions, centred at 270dp wide
 * and dismissed by a tap outside. showDialog fills the views for the medal given and then shows
 * the window. An unlocked medal's big image loads with its name hidden. A locked medal shows its
 * name on the lock background over the lock drawable.
 */
package com.BranoLia.android.quaranex.person;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.utils.lib.ss.info.DeviceInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class MedalDetailDailog extends Dialog {

	private TextView mMedalNameTv;
	private ImageView mMedalImg;
	private TextView mMedalDescribe1tv;
	private TextView mMedalDescribe2Tv;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	public MedalDetailDailog(Context context) {
		super(context,R.style.lable_del_dialog);
		View view = View.inflate(context, R.layout.medal_detail_dailog, null);
		mMedalNameTv = (TextView) view.findViewById(R.id.medal_name_tv);
		mMedalImg = (ImageView) view.findViewById(R.id.medal_img);
		mMedalDescribe1tv = (TextView) view.findViewById(R.id.medal_describe1_tv);
		mMedalDescribe2Tv = (TextView) view.findViewById(R.id.medal_describe2_tv);
		setCanceledOnTouchOutside(true);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// dip2px turns 270dp into pixels, so the width matches on every screen density, while the
		// height wraps the content.
		params.width = DeviceInfo.dip2px(context, 270);
		setContentView(view, params);
		mImageLoader = ImageLoader.getInstance();
		mOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).
				showImageForEmptyUri(R.drawable.medal_lock).
				showImageOnFail(R.drawable.medal_lock).
				showImageOnLoading(R.drawable.medal_lock).build();
	}
	public void showDialog(MedalDto medalDto){
		if(medalDto.isUnLock()){
			//已解锁 
			mMedalImg.setVisibility(View.INVISIBLE);
			mMedalNameTv.setVisibility(View.INVISIBLE);
			mImageLoader.displayImage(medalDto.getBigImage(), mMedalImg,mOptions,new ImageLoadingListener(){
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// On failure the options have already put the lock drawable in the view, so
					// only its visibility needs to be restored.
					mMedalImg.setVisibility(View.VISIBLE);
				}

                @Override  
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                	mMedalImg.setVisibility(View.VISIBLE);
                    mMedalImg.setImageBitmap(loadedImage); 
                }

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
            });
		}else{
			//未解锁
			mMedalNameTv.setVisibility(View.VISIBLE);
			mMedalImg.setVisibility(View.VISIBLE);
			mMedalNameTv.setBackgroundResource(R.drawable.medal_detail_lock);
			mMedalNameTv.setText(medalDto.getName());
			mMedalImg.setImageResource(R.drawable.medal_lock);
		}
		mMedalDescribe1tv.setText(medalDto.getDescription());
		mMedalDescribe2Tv.setText(medalDto.getConditions());
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);// 位置
		window.setWindowAnimations(R.style.medal_style); // 出现和消失动画
		super.show();
	}
}
