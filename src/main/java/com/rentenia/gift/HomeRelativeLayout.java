package com.rentenia.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * setIntercept(true) 后由本布局接收全部触摸，子视图(如玩家头像网格)不再单独响应，
 * 点击整块区域触发本布局的点击监听。
 */
public class HomeRelativeLayout extends RelativeLayout {

	private boolean intercept = false;

	public HomeRelativeLayout(Context context) {
		super(context);
	}

	public HomeRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setIntercept(boolean intercept) {
		this.intercept = intercept;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return intercept || super.onInterceptTouchEvent(ev);
	}
}
