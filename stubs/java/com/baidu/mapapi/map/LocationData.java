/*
 * Stand-in for the Baidu map's location mark data (com.baidu.mapapi.map.LocationData).
 */
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude;
	public double longitude;
	public float accuracy;
	public float direction;
}
