package com.rentenia.frame;

/**
 * 侧滑菜单打开、关闭完成时的回调，由 SlidingMenu.setMenuListener 注册。
 */
public interface MenuListener {
	/** 左侧菜单已完全打开 */
	void onLeftMenuOpened();

	/** 左侧菜单已关闭，内容重新占满屏幕 */
	void onLeftMenuClosed();

	/** 右侧菜单已完全打开 */
	void onRightMenuOpened();

	/** 右侧菜单已关闭 */
	void onRightMenuClosed();
}
