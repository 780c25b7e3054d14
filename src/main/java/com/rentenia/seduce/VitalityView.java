/*
 * A RelativeLayout that inflates one layout holding a progress bar, two count labels, a tips label
 * and an animated image, then lets callers drive them through setters. setProgress fills the bar
 * and labels and switches the bar's drawable once the count reaches the total. The dots animation
 * uses a cached AnimationDrawable: starting does nothing while one is cached, and stopping clears
 * the cache.
 */
package com.rentenia.seduce;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

/** 任务完成度 */
public class VitalityView extends RelativeLayout {

	Context mContext;
	
	ProgressBar progressBar;
	TextView currentTv;
	TextView totalTv;
	TextView tipsTv;
	ImageView ellipsisTv; //三个点的效果
	AnimationDrawable animationDrawable;
	
	public VitalityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}
	
	public VitalityView(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}
	
	/**
	 * Both constructors call this, so every view field is set before any setter can run.
	 */
	private void initView() {
		inflate(mContext, R.layout.vitality_view, this);//加载布局文件
		progressBar = (ProgressBar) findViewById(R.id.vv_progressbar);
		currentTv = (TextView) findViewById(R.id.vitality_view_current_count);
		totalTv = (TextView) findViewById(R.id.vitality_view_total_count);
		tipsTv = (TextView) findViewById(R.id.vitality_view_txt);
		ellipsisTv = (ImageView) findViewById(R.id.vitality_view_ellipsis);
	}
	
	public void setProgress(int current, int total) {
		// The max is set before the progress because ProgressBar clamps progress to its current
		// max. With an old max of 10 and a new call (15, 20), setting progress first would clamp
		// it to 10.
		progressBar.setMax(total);
		progressBar.setProgress(current);
		// Only exact equality picks the full drawable. For example, 5/5 uses it, while 4/5 and 6/5
		// use the normal one.
		if (current == total) {
			progressBar.setProgressDrawable(getResources().getDrawable(
					R.drawable.vv_progressbar_full));
		} else {
			progressBar.setProgressDrawable(getResources().getDrawable(
					R.drawable.vv_progressbar));
		}
		currentTv.setText(String.valueOf(current));
		totalTv.setText("/"+total);
		invalidate();
	}
	
	public void setTipsText(String txt) {
		tipsTv.setText(txt);
	}
	
	/** VISIBLE = 0; INVISIBLE = 4; GONE = 8; */
	public void setEllipsisVisible(int visibility) {
		// Only GONE and VISIBLE are applied. INVISIBLE (4) or any other value leaves the image as
		// it is.
		if (visibility==View.GONE) {
			ellipsisTv.setVisibility(visibility);
		} else if (visibility==View.VISIBLE) {
			ellipsisTv.setVisibility(visibility);
		}
	}
	
	public void startEllipsisAnimation() {
		if (animationDrawable==null) {
			// The image's drawable must be an AnimationDrawable or the cast throws. While a
			// reference is cached, repeated calls do not restart the animation.
			animationDrawable = (AnimationDrawable) ellipsisTv.getDrawable();
			animationDrawable.start();
		}
	}
	
	public void stopEllipsisAnimation() {
		// The reference is cleared even when the animation already stopped on its own, so that a
		// later start call starts it again.
		if (animationDrawable!=null) {
			animationDrawable.stop();
			animationDrawable = null;
		}
	}

}
