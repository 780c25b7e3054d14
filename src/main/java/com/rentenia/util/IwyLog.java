/*
 * Wraps android.util.Log so that calls are dropped unless DEBUG is true; each level has a form
 * taking an explicit tag and a form using the fixed "iwylog" tag.
 */
package com.rentenia.util;

import android.util.Log;

/**
 * 请对所有log 进行判断，如果是debug模式才打印出来!!!
 * 
 */
public class IwyLog {
	private final static String IWY_TAG = "iwylog";
	/**
	 * A compile-time false constant, so every guarded Log call is unreachable and nothing is
	 * logged; setting it to true enables all ten methods at once.
	 */
	private final static boolean DEBUG = false;

	public static void i(String tag /* 类名 */, String msg) {
		if (DEBUG) {
			Log.i(tag, msg);
		}
	}

	public static void e(String tag /* 类名 */, String msg) {
		if (DEBUG) {
			Log.e(tag, msg);
		}

	}

	public static void d(String tag /* 类名 */, String msg) {
		if (DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void w(String tag /* 类名 */, String msg) {
		if (DEBUG) {
			Log.w(tag, msg);
		}
	}

	public static void v(String tag /* 类名 */, String msg) {
		if (DEBUG) {
			Log.v(tag, msg);
		}
	}

	public static void i(String msg) {
		if (DEBUG) {
			Log.i(IWY_TAG, msg);
		}

	}

	public static void e(String msg) {
		if (DEBUG) {
			Log.e(IWY_TAG, msg);
		}
	}

	public static void d(String msg) {
		if (DEBUG) {
			Log.d(IWY_TAG, msg);
		}
	}

	public static void w(String msg) {
		if (DEBUG) {
			Log.w(IWY_TAG, msg);
		}
	}

	public static void v(String msg) {
		if (DEBUG) {
			Log.v(IWY_TAG, msg);
		}
	}

}
