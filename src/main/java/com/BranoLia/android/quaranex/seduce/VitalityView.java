/*
 * A header widget showing vitality as a progress bar, a "current/total" count, a tip text and an
 * animated ellipsis. Callers set the figures with setProgress and then switch the tip, the
 * ellipsis visibility and its animation as a group, as the screen code does when vitality is below
 * or at its maximum.
 */
package com.BranoLia.android.quaranex.seduce;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

public class VitalityView extends RelativeLayout {
	
	Context					mContext;
	ProgressBar				progressBar;
	TextView				currentTv;
	TextView				totalTv;
	TextView                tipsTv;
	ImageView				ellipsisTv;
	AnimationDrawable		animationDrawable;

	/**
	 * Both constructors inflate the layout and bind the child views (the first through the second).
	 */
	public VitalityView(Context context) {
		this(context, null);
	}

	public VitalityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		
		View view = View.inflate(mContext, R.layout.vitality_view, null);
		addView(view);
		
		progressBar = (ProgressBar) view.findViewById(R.id.vv_progressbar);
		currentTv = (TextView) view.findViewById(R.id.vitality_view_current_count);
		totalTv = (TextView) view.findViewById(R.id.vitality_view_total_count);
		tipsTv = (TextView) view.findViewById(R.id.vitality_view_txt);
		ellipsisTv = (ImageView) view.findViewById(R.id.vitality_view_ellipsis);
		
	}
	
	public void setProgress(int curr, int total) {
		// The maximum is set before the progress because ProgressBar clamps progress to the
		// current max. For example, 3 of 5 shows "3" and "/5" with the normal drawable, and 5 of 5
		// switches to the full drawable.
		progressBar.setMax(total);
		progressBar.setProgress(curr);
		if (curr == total) {
			progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.vv_progressbar_full));
		} else {
			progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.vv_progressbar));
		}
		currentTv.setText(String.valueOf(curr));
		totalTv.setText("/" + total);
		invalidate();
	}
	
	public void setTipsText(String tip) {
		tipsTv.setText(tip);
	}
	
	public void setEllipsisVisible(int visibility) {
		// Only GONE and VISIBLE are applied; INVISIBLE or any other value leaves the ellipsis as
		// it is.
		if (visibility == View.GONE) {
			ellipsisTv.setVisibility(visibility);
		} else if (visibility == View.VISIBLE ){
			ellipsisTv.setVisibility(visibility);
		}
	}
	
	public void startEllipsisAnimation() {
		// The ellipsis image's drawable must be an AnimationDrawable. A second call does nothing
		// while an animation is held, and stopEllipsisAnimation clears it so that the next start
		// takes effect.
		if (animationDrawable == null) {
			animationDrawable = (AnimationDrawable) ellipsisTv.getDrawable();
			animationDrawable.start();
		}
	}
	
	public void stopEllipsisAnimation() {
		if (animationDrawable != null) {
			animationDrawable.stop();
			animationDrawable = null;
		}
	}
	

}
