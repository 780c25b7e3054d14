/*
 * Stand-in for the Baidu map view (com.baidu.mapapi.map.MapView). There are no map tiles here: a
 * plain text view that shows the coordinates of the "my location" mark, or else of the map's
 * centre, and the zoom level.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.TextView;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends TextView {
	private final MapController controller = new MapController(this);
	private final List<MyLocationOverlay> overlays = new ArrayList<MyLocationOverlay>();
	GeoPoint center;
	int zoom = 12;

	public MapView(Context context) {
		super(context);
		refresh();
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refresh();
	}

	public MapController getController() {
		return controller;
	}

	public List<MyLocationOverlay> getOverlays() {
		return overlays;
	}

	public void setBuiltInZoomControls(boolean on) {
	}

	/** Shows the first mark's position if there is one, else the centre. */
	public void refresh() {
		String position = "";
		if (!overlays.isEmpty() && overlays.get(0).data != null) {
			LocationData data = overlays.get(0).data;
			position = data.latitude + ", " + data.longitude;
		} else if (center != null) {
			position = center.getLatitudeE6() / 1e6 + ", " + center.getLongitudeE6() / 1e6;
		}
		setText(position + "\nzoom " + zoom);
	}

	public void onPause() {
	}

	public void onResume() {
		refresh();
	}

	public void destroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("mapview.zoom", zoom);
		if (center != null) {
			outState.putIntArray("mapview.center", new int[] { center.getLatitudeE6(), center.getLongitudeE6() });
		}
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		zoom = savedInstanceState.getInt("mapview.zoom", zoom);
		int[] c = savedInstanceState.getIntArray("mapview.center");
		if (c != null) {
			center = new GeoPoint(c[0], c[1]);
		}
		refresh();
	}
}
