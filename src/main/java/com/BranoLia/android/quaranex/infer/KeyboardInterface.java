/*
 * Two no-argument callbacks, clickSoftFinish and send, for implementers to handle.
 */
package com.BranoLia.android.quaranex.infer;

public interface KeyboardInterface {

	public void clickSoftFinish();
	
	public void send();
}
