/*
 * Shows a full-screen level-up dialog: an image from PrefUtil.getImage() scales in together with a
 * background, and then a level line, a content text and a progress bar appear. showPromotion calls
 * show() so that onCreate inflates the layout, then starts an asynchronous image load. On success,
 * the listener fills the level text from the map's "operate_id" and the content text from
 * "content", then runs showAnim. A cancelled or failed load dismisses at once. Every dismiss stops
 * the cached scale animations and finishes the host Activity, whether it comes from tapping
 * medal_layout, tapping outside or a failed load.
 */
package com.rentenia.pbl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.download.IwyAnimationListener;
import com.rentenia.thirdsdk.ImageLoadListener;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.PrefUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.HashMap;

/**
 * 升级之后的弹窗
 *
 */
@SuppressLint("InflateParams")
public class PromotionDialog extends Dialog{

	/**
	 * Host context. It must be an Activity, because dismiss() casts it to finish the screen. It
	 * also provides the inflater, the screen size and the fade-in animation.
	 */
	private Context context = null;
	
	public PromotionDialog(Context context) {
		super(context,R.style.lable_del_dialog);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.width = DeviceInfo.getScreenWith(context);
		params.height = DeviceInfo.getScreenHeight(context);
		View view = LayoutInflater.from(context).inflate(R.layout.promotion_dialog_view, null);
		setContentView(view, params);
		setCanceledOnTouchOutside(true);
		findViewById(R.id.medal_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	/**
	 * map is final because the load listener reads it later. For example, operate_id "5" shows
	 * "恭喜升到5级", and a missing key yields "恭喜升到null级" through string concatenation.
	 */
	public void showPromotion(final HashMap<String, String> map){
		show();
		ImageView imageView = (ImageView) findViewById(R.id.imageview);
		// Both texts are filled only after the image loads, so a cancelled or failed load closes
		// the dialog without ever setting them.
		UniversalImageLoadTool.disPlay(PrefUtil.getImage(), imageView, R.drawable.default_loading_circle_image, 360,new ImageLoadListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
				showAnim(view);
				TextView level = (TextView) findViewById(R.id.level_textview);
				level.setText("恭喜升到"  + map.get("operate_id") + "级");
				TextView contentTextView = (TextView) findViewById(R.id.content_textview);
				contentTextView.setText(map.get("content"));
			}
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				PromotionDialog.this.dismiss();
			}
			@Override
			public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
				PromotionDialog.this.dismiss();
			}
		});
		
	}
	
	private ScaleAnimation animation = null;
	private void showAnim(View v){
		if(animation == null){
			// Grows from 10% to full size on both axes around the view's centre, and fillAfter
			// below keeps the final size.
			animation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}
		v.setVisibility(View.VISIBLE);
		animation.setDuration(500);
		animation.setFillAfter(true);
		animation.setInterpolator(new LinearInterpolator());
		
		// The background scale (20% to full) starts together with the image scale, and both last
		// 500 ms.
		showBgAnim();
		v.startAnimation(animation);
		// The reveal happens when the image scale ends: the progress bar appears at once, with no
		// fade.
		animation.setAnimationListener(new IwyAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				findViewById(R.id.person_level_progressbar).setVisibility(View.VISIBLE);
				// A single fade-in instance is started on both text views, so they fade in
				// together.
				Animation fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
				TextView levelTextView = (TextView) findViewById(R.id.level_textview);
				levelTextView.setVisibility(View.VISIBLE);
				levelTextView.startAnimation(fadeInAnimation);
				
				TextView contentTextView = (TextView) findViewById(R.id.content_textview);
				contentTextView.setVisibility(View.VISIBLE);
				contentTextView.startAnimation(fadeInAnimation);
			}
		});
	}
	
	private ScaleAnimation bgAnimation = null;
	private void showBgAnim(){
		if(bgAnimation == null){
			bgAnimation = new ScaleAnimation(0.2f, 1.0f, 0.2f, 1.0f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}
		ImageView imageView = (ImageView) findViewById(R.id.bg_imageview);
		imageView.setVisibility(View.VISIBLE);
		bgAnimation.setDuration(500);
		bgAnimation.setFillAfter(true);
		bgAnimation.setInterpolator(new LinearInterpolator());
		imageView.startAnimation(bgAnimation);
		
	}
	
	private void stopAnim(){
		// Only animations that exist and have started are reset and cancelled. If the image never
		// loaded, both may still be null.
		if(animation != null && animation.hasStarted()){
			animation.reset();
			animation.cancel();
		}
		if(bgAnimation != null && bgAnimation.hasStarted()){
			bgAnimation.reset();
			bgAnimation.cancel();
		}
	}
	
	@Override
	public void dismiss() {
		// The animations are stopped after super.dismiss(), and then the host activity is
		// finished.
		super.dismiss();
		stopAnim();
		Activity activity = (Activity) context;
		activity.finish();
	}
}
