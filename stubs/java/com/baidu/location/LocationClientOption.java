/*
 * Stand-in for the Baidu location SDK's options (com.baidu.location.LocationClientOption). Only
 * the scan span is used: at 1000 ms or more the client reports again at that interval.
 */
package com.baidu.location;

public class LocationClientOption {
	int scanSpan = 0;

	public void setOpenGps(boolean openGps) {
	}

	public void setAddrType(String addrType) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
	}
}
