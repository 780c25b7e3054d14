/*
 * Stand-in for the Baidu map engine manager (com.baidu.mapapi.BMapManager). There is no map
 * engine here, so there is nothing to start or free; the map view beside it draws no tiles.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	public boolean start() {
		return true;
	}

	public void destroy() {
	}
}
