package com.rentenia.download;

import android.view.animation.Animation;

/**
 * 只需要动画结束回调时使用：开始和重复回调为空。
 */
public abstract class IwyAnimationListener implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
