/*
 * Distance helpers that return text: a haversine great-circle formula in kilometres, and a wrapper
 * around Location.distanceBetween that shows metres or rounded kilometres, or a fixed fallback
 * when a coordinate is zero.
 */
package com.rentenia.util;

import android.annotation.SuppressLint;
import android.location.Location;

import java.math.BigDecimal;

/**
 * 经纬度工具类
 * 
 * */

public class GPSDistanceUtil {

	/**
	 * Equatorial Earth radius in kilometres, so getDistance yields kilometres.
	 */
	private static final double EARTH_RADIUS = 6378.137;

	public static final String EMPTY_LOCTION_TIP = "位置不详";

	public static final Double ZERO_POINT = Double.parseDouble("0");

	@SuppressLint("DefaultLocale")
	public static String getDistance(double lat1, double lng1, double lat2,
			double lng2) {
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Rounded to four decimals, then formatted to two: (0,0) to (0,1) comes to about 111.319
		// km and the string "111.32".
		s = Math.round(s * 10000) / 10000.0;

		String disLoc = String.format("%.2f", s);

		return String.valueOf(disLoc);

	}

	private static double rad(double d) {
		return d / 180 * Math.PI;
	}

	private static String getDistanceByGoogle(double currentLat,
			double currentLon, double compareLat, double compareLon) {
		String distance = null;
		// ZERO_POINT is unboxed for each comparison, so any coordinate of exactly 0.0 counts as
		// unknown and the result is null.
		if (ZERO_POINT != currentLat && ZERO_POINT != currentLon
				&& ZERO_POINT != compareLat && ZERO_POINT != compareLon) {

			float distances[] = new float[1];
			Location.distanceBetween(currentLat, currentLon,
					compareLat, compareLon, distances);
			double kmDistance = distances[0] / 1000.0;
			distance = String.format("%.2f", kmDistance);

		}
		return distance;
	}

	public static String calculateDistanceByGoogle(double currentLat,
			double currentLon, double compareLat, double compareLon) {
		String disLoc = GPSDistanceUtil.getDistanceByGoogle(currentLat,
				currentLon, compareLat, compareLon);
		if (disLoc == null) {
			disLoc = EMPTY_LOCTION_TIP;
		} else {
			Double doubleDis = Double.parseDouble(disLoc);
			if (doubleDis < 1.0) {
				doubleDis *= 1000;

				// Below 1 km the two-decimal kilometre string becomes whole metres, so "0.46"
				// gives "460m"; otherwise kilometres are rounded half up, so "2.50" gives "3km".
				disLoc = doubleDis.intValue() + "m";
			} else {
				// 四舍五入
				BigDecimal decimal = new BigDecimal(disLoc);
				decimal = decimal.setScale(0, BigDecimal.ROUND_HALF_UP);

				disLoc = decimal + "km";
			}
		}
		return disLoc;
	}

	public static String calculateSortDistanceByGoogle(double currentLat,
			double currentLon, double compareLat, double compareLon) {
		String disLoc = GPSDistanceUtil.getDistanceByGoogle(currentLat,
				currentLon, compareLat, compareLon);
		if (disLoc == null) {
			// A large placeholder, so an unknown position compares after real kilometre values
			// when parsed as a number.
			disLoc = "9999999";
		}
		return disLoc;
	}
}
