package com.rentenia.pendent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.rentenia.view.GridViewExtend;

/**
 * 放在列表行中的图片网格：按全部内容的高度显示，不自己滚动。
 * setIntercept(false) 时，点在格子之间空白处的触摸不由网格处理，交给所在的行。
 */
public class OptimizeGridView extends GridViewExtend {

	private boolean intercept = true;

	public OptimizeGridView(Context context) {
		super(context);
	}

	public OptimizeGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIntercept(boolean intercept) {
		this.intercept = intercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!intercept && pointToPosition((int) ev.getX(), (int) ev.getY()) == INVALID_POSITION) {
			return false;
		}
		return super.onTouchEvent(ev);
	}
}
