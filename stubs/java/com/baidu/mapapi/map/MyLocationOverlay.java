/*
 * Stand-in for the Baidu map's "my location" mark (com.baidu.mapapi.map.MyLocationOverlay): it
 * holds the position that the stand-in MapView shows.
 */
package com.baidu.mapapi.map;

public class MyLocationOverlay {
	LocationData data;

	public MyLocationOverlay(MapView mapView) {
	}

	public void setData(LocationData data) {
		this.data = data;
	}

	/** The plain map has no compass to show. */
	public void enableCompass() {
	}
}
