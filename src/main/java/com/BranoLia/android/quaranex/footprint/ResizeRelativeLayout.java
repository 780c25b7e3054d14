package com.BranoLia.android.quaranex.footprint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** 话题页、频道页的根布局 */
public class ResizeRelativeLayout extends RelativeLayout {

	public ResizeRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
