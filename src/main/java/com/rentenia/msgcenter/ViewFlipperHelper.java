package com.rentenia.msgcenter;

import android.view.View;
import android.widget.ViewFlipper;

/**
 * ViewFlipper 切换显示：页面第一次显示时加入 ViewFlipper，之后直接切换到它
 */
public class ViewFlipperHelper {

	private static ViewFlipperHelper instance = null;

	public static ViewFlipperHelper getInstance() {
		if (instance == null) {
			instance = new ViewFlipperHelper();
		}
		return instance;
	}

	public void setDisplayView(ViewFlipper viewFlipper, View displayView) {
		int index = viewFlipper.indexOfChild(displayView);
		if (index < 0) {
			index = viewFlipper.getChildCount();
			viewFlipper.addView(displayView, index);
		}
		viewFlipper.setDisplayedChild(index);
	}
}
