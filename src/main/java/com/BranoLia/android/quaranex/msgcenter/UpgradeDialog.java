/*
 * Shows a dialog with the current user's avatar, a level drawn as one or two digit images, and a
 * text message. The content views exist only after onCreate has run during the first show(), so
 * setLevel and setContent must be called after show. Any dismissal also finishes the Activity
 * behind the dialog, so the context passed in must be an Activity.
 */
package com.BranoLia.android.quaranex.msgcenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.pchat.ChatHelper;
import com.rentenia.thirdsdk.ImageOptions;
import com.BranoLia.android.quaranex.start.IWYUserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UpgradeDialog extends Dialog{
	private Context context = null;
	
	private ImageView userImageView = null;
	private ImageView levelDegreeImageview = null;
	private ImageView level2DegreeImageview = null;
	private TextView contentTextView = null;
	
	private ImageLoader mImageLoader = null;
	private DisplayImageOptions imageOptions = null;
	private DisplayImageOptions defImageOptions = null;
	
	/**
	 * The index equals the digit: entry n is the image for digit n, so the array must stay ten
	 * long and ordered 0 to 9.
	 */
	int[] levelImages = new int[]{R.drawable.level_0_big,R.drawable.level_1_big,R.drawable.level_2_big,R.drawable.level_3_big,
			R.drawable.level_4_big,R.drawable.level_5_big,R.drawable.level_6_big,R.drawable.level_7_big,R.drawable.level_8_big,
			R.drawable.level_9_big};
	
	public UpgradeDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	public UpgradeDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	public UpgradeDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgrade_dialog_view);
		// Tapping outside cancels the dialog, which dismisses it and so also runs
		// onDismissListener.
		this.setCanceledOnTouchOutside(true);
		
		mImageLoader = ImageLoader.getInstance();
		imageOptions = ImageOptions.initImageOptions(R.drawable.default_user_icon,360);
		defImageOptions = ImageOptions.initImageOptions(R.drawable.head_image_bg,360);
		
		initViews();
		
		this.setOnDismissListener(onDismissListener);
	}
	
	private void initViews(){
		ImageView bgImageView = (ImageView)findViewById(R.id.bg_userimage);
		// A packaged drawable URI goes through the same loader as the network avatar.
		mImageLoader.displayImage("drawable://2130838286", bgImageView, defImageOptions);
		
		userImageView = (ImageView)findViewById(R.id.userimage);
		// The avatar URL is read from the stored user info each time the dialog is created.
		mImageLoader.displayImage(IWYUserInfo.getUserInfo().getImage(), userImageView, imageOptions);
		levelDegreeImageview = (ImageView)findViewById(R.id.leve_degree_imageview);
		level2DegreeImageview = (ImageView)findViewById(R.id.leve2_degree_imageview);
		
		contentTextView = (TextView)findViewById(R.id.content_textview);
	}

	/**
	 * The string is parsed to a number, and the tens and units digits are mapped to images. For
	 * example, "7" gives flag 0 and shows levelImages[7] alone, while "23" gives flag 2 and ls 3,
	 * showing digit 2 then digit 3. If ChatHelper.isNotNull rejects the string, degree stays 0,
	 * and a non-numeric string makes Integer.valueOf throw.
	 */
	public void setLevel(String levelDegree){
		int degree = 0;
		if(ChatHelper.isNotNull(levelDegree)){
			degree = Integer.valueOf(levelDegree);
		}
		int flag = degree / 10;//判断十位
		if(flag < 1){ //0~9级别
			if(degree >= levelImages.length){
				degree = levelImages.length - 1;
			}
			levelDegreeImageview.setBackgroundResource(levelImages[degree]);
		}
		else{
			int ls = degree % 10;//判断个位
			// The tens digit goes in the first image view and the units digit in the second.
			levelDegreeImageview.setBackgroundResource(levelImages[flag]);
			level2DegreeImageview.setBackgroundResource(levelImages[ls]);
		}
	}
	
	public void setContent(String content){
		contentTextView.setText(content);
	}
	
	/**
	 * Runs on every dismissal and finishes the hosting Activity. It passes noview_anim as both the
	 * enter and the exit transition.
	 */
	DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {

		@Override
		public void onDismiss(DialogInterface dialog) {
			dialog.dismiss();
			((Activity)context).finish();
			((Activity)context).overridePendingTransition(R.anim.noview_anim, R.anim.noview_anim);
		}
	};

}
