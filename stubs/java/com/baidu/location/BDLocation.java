/*
 * Stand-in for the Baidu location SDK's fix (com.baidu.location.BDLocation): a network fix (type
 * 161) at the position and address that LocationClient reads from the settings.
 */
package com.baidu.location;

public class BDLocation {
	/** 网络定位成功 */
	private static final int NETWORK_FIX = 161;

	double latitude;
	double longitude;
	String province;
	String city;
	String addrStr;

	public int getLocType() {
		return NETWORK_FIX;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return addrStr;
	}

	/** The settings give no street, only the whole address. */
	public String getStreet() {
		return null;
	}

	/** A position given by the settings is exact. */
	public float getRadius() {
		return 0f;
	}

	public float getDerect() {
		return 0f;
	}
}
