/*
 * Stand-in for the Baidu map's camera control (com.baidu.mapapi.map.MapController): it moves the
 * stand-in MapView's centre and zoom at once, without animation.
 */
package com.baidu.mapapi.map;

import android.os.Message;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setZoom(int zoom) {
		mapView.zoom = zoom;
		mapView.refresh();
	}

	public void enableClick(boolean enable) {
	}

	/** Centres the map on the point, then sends the message, as at the end of an animation. */
	public void animateTo(GeoPoint point, Message message) {
		mapView.center = point;
		mapView.refresh();
		if (message != null) {
			message.sendToTarget();
		}
	}
}
