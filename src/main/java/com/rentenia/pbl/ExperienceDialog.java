/*
 * Shows a full-screen dialog that animates a "经验 +N" or "积分 +N" label, with N taken from the map's
 * "content" entry, and then closes the dialog and its host Activity. Each show method first calls
 * show() so that onCreate inflates the layout. It then parses the amount and starts a bounce
 * animation on its own text view. When that animation ends, it posts message 0 to a main-looper
 * handler, whose dismiss() finishes the Activity the dialog was built with.
 */
package com.rentenia.pbl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.download.IwyAnimationListener;
import com.rentenia.util.SpannableUtil;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.HashMap;

/**
 * 签到之后飘经验值的dialog
 *
 */
@SuppressLint("InflateParams")
public class ExperienceDialog extends Dialog{

	/**
	 * Host context. It must be an Activity, because dismiss() casts it in order to finish the
	 * screen. It also supplies the resources, the inflater and the screen size.
	 */
	private Context context = null;
	
	public ExperienceDialog(Context context) {
		super(context,R.style.task_finish_dialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Width and height are replaced with the device screen size from DeviceInfo, so
		// MATCH_PARENT is only the starting value.
		params.width = DeviceInfo.getScreenWith(context);
		params.height = DeviceInfo.getScreenHeight(context);
		View view = LayoutInflater.from(context).inflate(R.layout.experience_dialog_view, null);
		setContentView(view, params);
		// Tapping outside cancels the dialog. Android's Dialog.cancel() ends in dismiss(), so this
		// also finishes the host activity.
		setCanceledOnTouchOutside(true);
	}
	
	public void showExperience(HashMap<String, String> map){
		// show() must come first because it runs onCreate on first use. Before the content view is
		// set, the findViewById calls below would find nothing.
		show();
		String experience = "";
		if(map.containsKey("content")){
			String content = map.get("content");
			if(content.contains("经验值")){
				// The amount is whatever follows the last "+", trimmed. For example, "签到成功 经验值+20"
				// gives "20". If "content" is absent or lacks "经验值", experience stays empty and the
				// text reads "经验 + ".
				experience = content.substring(content.lastIndexOf("+") + 1).trim();
			}
		}
		// Colour c1 goes with the "+N " tail of the full label. For example, amount 20 gives the
		// label "经验 +20 " and the styled part "+20 ".
		int color = context.getResources().getColor(com.prinevo.sdk.util.R.color.c1);
		TextView textView = (TextView) findViewById(R.id.sign_day_anim_textview);
		textView.setVisibility(View.VISIBLE);
		textView.setText(SpannableUtil.getInstance().getSpannableString("经验 +" + experience + " ", "+" + experience + " ", color));
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.sign_day_anim);
		animation.setInterpolator(new BounceInterpolator());
		textView.startAnimation(animation);
		// The end callback only queues message 0, and the handler then calls dismiss() on the main
		// looper.
		animation.setAnimationListener(new IwyAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				handler.sendEmptyMessage(0);
			}
		});
	}
	
	public void showIntegral(HashMap<String, String> map){
		show();
		String experience = "";
		if(map.containsKey("content")){
			String content = map.get("content");
			// Unlike showExperience, this only requires a "+". For example, "积分+5" yields "5", and
			// content without "+" leaves the label as "积分 + ".
			if(content.contains("+")){
				experience = content.substring(content.lastIndexOf("+") + 1).trim();
			}
		}
		int color = context.getResources().getColor(com.prinevo.sdk.util.R.color.c1);
		TextView textView = (TextView) findViewById(R.id.integral_anim_textview);
		textView.setVisibility(View.VISIBLE);
		textView.setText(SpannableUtil.getInstance().getSpannableString("积分 +" + experience + " ", "+" + experience + " ", color));
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.sign_day_anim);
		animation.setInterpolator(new BounceInterpolator());
		textView.startAnimation(animation);
		animation.setAnimationListener(new IwyAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				handler.sendEmptyMessage(0);
			}
		});
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// Closing the dialog also finishes the host. A context that is not an Activity makes this
		// cast throw ClassCastException.
		Activity activity = (Activity) context;
		activity.finish();
	}
	
	/**
	 * The handler is bound to the main looper, so a dismiss triggered by an animation runs on the
	 * UI thread. Only what == 0 is handled, and other codes are ignored.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					dismiss();
					break;
			}
		};
	};
}
