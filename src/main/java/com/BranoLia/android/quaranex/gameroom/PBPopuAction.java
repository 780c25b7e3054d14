/*
 * Callbacks that PBDialog calls for its confirm and cancel buttons.
 */
package com.BranoLia.android.quaranex.gameroom;

@Deprecated
public abstract class PBPopuAction {
	public abstract void actionSure();

	public abstract void actionCancle();
}
