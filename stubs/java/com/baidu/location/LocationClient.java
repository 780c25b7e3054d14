/*
 * Stand-in for the Baidu location client (com.baidu.location.LocationClient). There is no Baidu
 * location service here: once started, it reports the position given by the system properties
 * quaranex.location.lat, .lng, .province, .city and .addr (defaults: central Beijing) to the
 * registered listeners on the main thread, and again every scan span when that is 1000 ms or more.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class LocationClient {
	private final ArrayList<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started = false;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = readLocation();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) {
			this.option = option;
		}
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(report);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	private static BDLocation readLocation() {
		BDLocation location = new BDLocation();
		location.latitude = Double.parseDouble(System.getProperty("quaranex.location.lat", "39.9087"));
		location.longitude = Double.parseDouble(System.getProperty("quaranex.location.lng", "116.3975"));
		location.province = System.getProperty("quaranex.location.province", "北京市");
		location.city = System.getProperty("quaranex.location.city", "北京市");
		location.addrStr = System.getProperty("quaranex.location.addr", "北京市东城区东长安街");
		return location;
	}
}
