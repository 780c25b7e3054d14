package com.rentenia.logic;

/**
 * 键盘监听的接口
 */
public interface KeyboardInterface {
	/**
	 * 当键盘右下角按钮为"完成"的时候，点击会触发
	 */
	public void clickSoftFinish();
	/**
	 * 发送时点击事件
	 */
	public void send();
}
