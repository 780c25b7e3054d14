/*
 * Shows a full-screen popup for a newly earned medal, with the medal's big image and popup text
 * looked up by id in MedalDB. Callers must call show() before setImage or setContent, because
 * onCreate, which show() runs, inflates the layout and binds the two views those setters write to.
 * Dismissing the dialog, including by a touch outside it, finishes the Activity passed in as
 * context, so that Activity closes together with the popup.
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
import com.BranoLia.android.quaranex.person.MedalDB;
import com.BranoLia.android.quaranex.person.MedalDto;
import com.utils.lib.ss.common.Base64;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class IWYUserMedalDialog extends Dialog {
	
	private Context context = null;
	
	private ImageView medalsImageView = null;
	private TextView medalTextView = null;
	
	private ImageLoader imageLoader = null;
	private DisplayImageOptions imageOptions = null;
	
	public IWYUserMedalDialog(Context context) {
		super(context, R.style.full_screen_dialog);
		this.context = context;
	}
	
	public IWYUserMedalDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iwy_usermedal_tip_view);
		
		setCanceledOnTouchOutside(true);
		setOnDismissListener(onDismissListener);
		
		imageLoader = ImageLoader.getInstance();
		imageOptions = ImageOptions.initImageOptions(R.drawable.default_icon);
		
		initViews();
	}
	
	
	private void initViews(){
		
		medalsImageView = (ImageView) findViewById(R.id.current_medal_imageview);
		medalTextView = (TextView) findViewById(R.id.medal_content_textview);
		
	}
	
	
	public void setImage(String medalId){
		
		// A medalId rejected by ChatHelper.isNotNull leaves 0, which is looked up as "0"; a
		// non-numeric id makes Integer.valueOf throw NumberFormatException.
		int medal_id = 0;
		if(ChatHelper.isNotNull(medalId)){
			medal_id = Integer.valueOf(medalId);
		}
		
		String medalUrl = null;
		MedalDto medalDto = MedalDB.getMedalById(medal_id+"");
		if(null!=medalDto){
			medalUrl = medalDto.getBigImage();
		}
		// Runs even when no medal is found, passing a null URL; in that case the text view is left
		// unchanged.
		imageLoader.displayImage(medalUrl, medalsImageView,imageOptions);
		
		if(null!=medalDto){
			String content = medalDto.getPopupExplain();
			// An empty explanation falls back to a fixed congratulation text, and any other value
			// is stored as Base64 and decoded before display.
			if(null==content || "".equals(content)){
				content = "恭喜你获得一枚勋章";
			}else{
				content = Base64.decode2Str(content);
			}
			medalTextView.setText(content);
		}
		
	}
	
	public void setContent(String content){
		medalTextView.setText(content);
	}
	
	/**
	 * Casts context to Activity, so the dialog must be constructed with an Activity or the cast
	 * fails on dismiss.
	 */
	DialogInterface.OnDismissListener onDismissListener= new OnDismissListener() {
		
		@Override
		public void onDismiss(DialogInterface dialog) {
			dialog.dismiss();
			((Activity)context).finish();
			((Activity)context).overridePendingTransition(R.anim.noview_anim, R.anim.noview_anim);
		}
	};

}
