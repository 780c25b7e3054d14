package com.BranoLia.android.quaranex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/** 两态的滑动开关（如性别：选中为女，即 sex "1"），点击切换 */
public class SlipButton extends ToggleButton {

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNowChoose(boolean choose) {
		setChecked(choose);
	}

	public boolean getNowChoose() {
		return isChecked();
	}
}
