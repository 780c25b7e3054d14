/*
 * Shows a full-screen dialog that reveals a medal image once it has loaded; closing the dialog
 * also finishes the host Activity. showMedal calls show() to run onCreate, sets the explanation
 * text and starts an asynchronous image load. When the load succeeds, showAnim scales the medal
 * and its background up from their centres together, then fades in the explanation once the medal
 * scale ends. A cancelled or failed load dismisses at once. The two scale animations are kept in
 * fields, so they are built once, reused on later calls and stopped by dismiss().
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
import com.rentenia.user.Medal;
import com.rentenia.util.CommonUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.utils.lib.ss.info.DeviceInfo;

/**
 * 得到勋章之后的弹窗
 *
 */
@SuppressLint("InflateParams")
public class GainMedalDailog extends Dialog{

	/**
	 * Host context. It must be an Activity, because dismiss() casts it to finish the screen. It
	 * also provides the inflater, the screen size and the fade-in animation.
	 */
	private Context context = null;
	
	public GainMedalDailog(Context context) {
		super(context,R.style.lable_del_dialog);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.width = DeviceInfo.getScreenWith(context);
		params.height = DeviceInfo.getScreenHeight(context);
		View view = LayoutInflater.from(context).inflate(R.layout.gain_medal_dialog_view, null);
		setContentView(view, params);
		setCanceledOnTouchOutside(true);
		// A tap on medal_layout closes both the dialog and the activity, as does a tap outside.
		findViewById(R.id.medal_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	public void showMedal(Medal medal){
		show();
		ImageView imageView = (ImageView) findViewById(R.id.imageview);
		// The big-image URL is passed through CommonUtil.comfirmHttpUrl before loading, and the
		// placeholder drawable is shown in the meantime. The listener callbacks can arrive after
		// this method has returned.
		UniversalImageLoadTool.disPlay(CommonUtil.comfirmHttpUrl(medal.getBig_image()), imageView, R.drawable.default_loading_circle_image,new ImageLoadListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				showAnim(view);
			}
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				GainMedalDailog.this.dismiss();
			}
			@Override
			public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
				GainMedalDailog.this.dismiss();
			}
		});
		// The explanation text is filled now, but it is only made visible and faded in after the
		// medal scale ends.
		TextView conditionTextView = (TextView) findViewById(R.id.expain_textview);
		conditionTextView.setText(medal.getPopup_explain());
	}
	
	private ScaleAnimation animation = null;
	private void showAnim(View v){
		if(animation == null){
			// Grows from 10% to full size on both axes, pivoting on the view's own centre (0.5
			// relative to self).
			animation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}
		v.setVisibility(View.VISIBLE);
		animation.setDuration(500);
		// setFillAfter keeps the full-size end state after the 500 ms run, so the medal does not
		// snap back to 10%.
		animation.setFillAfter(true);
		animation.setInterpolator(new LinearInterpolator());
		
		// The background scale starts at the same moment, so both 500 ms scales run together; the
		// background starts from 20% instead of 10%.
		showBgAnim();
		v.startAnimation(animation);
		
		animation.setAnimationListener(new IwyAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				Animation fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
				TextView conditionTextView = (TextView) findViewById(R.id.expain_textview);
				conditionTextView.setVisibility(View.VISIBLE);
				conditionTextView.startAnimation(fadeInAnimation);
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
		// Only animations that exist and have started are reset and cancelled. If no image ever
		// loaded, both fields may still be null.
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
		super.dismiss();
		// The animations are stopped after super.dismiss(), and then the host activity is
		// finished.
		stopAnim();
		Activity activity = (Activity) context;
		activity.finish();
	}
}
