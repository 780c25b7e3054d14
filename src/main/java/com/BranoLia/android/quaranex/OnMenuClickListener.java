/*
 * Receives the `MenuId` of a chosen menu entry; `MainActivity` implements it.
 */
package com.BranoLia.android.quaranex;

public interface OnMenuClickListener {
	void onMenuClick(int menuId);
}
