/*
 * Stand-in for the Baidu location SDK's nearness alert (com.baidu.location.BDNotifyListener).
 */
package com.baidu.location;

public abstract class BDNotifyListener {
	public void onNotify(BDLocation location, float distance) {
	}
}
