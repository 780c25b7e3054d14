package com.rentenia.start;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 文本变化监听：TextWatcher 的三个方法都留空，使用时只覆盖关心的那一个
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
