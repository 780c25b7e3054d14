package com.BranoLia.android.quaranex.guider;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 引导屏的动图：播放自身图片的动画
 */
public class GifView extends ImageView {

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 开始播放
	 */
	public void setStart() {
		Drawable d = getDrawable();
		if (d instanceof Animatable) {
			((Animatable) d).start();
		}
	}

	/**
	 * 停止播放
	 */
	public void setStop() {
		Drawable d = getDrawable();
		if (d instanceof Animatable) {
			((Animatable) d).stop();
		}
	}
}
