/*
 * Declares one callback, excuteNet, taking and returning nothing.
 */
package com.BranoLia.android.quaranex.infer;

public interface ExcuteNet {

	public void excuteNet();
}
