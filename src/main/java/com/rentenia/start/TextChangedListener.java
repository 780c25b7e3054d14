package com.rentenia.start;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入框文字变化监听，子类只重写需要的方法
 */
public abstract class TextChangedListener implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
