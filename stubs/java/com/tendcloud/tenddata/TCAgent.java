/*
 * Stand-in for the TalkingData analytics agent (com.tendcloud.tenddata.TCAgent): page and event
 * records go to Logcat only, nothing leaves the app.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TCAgent {
	private static final String TAG = "TCAgent";

	public static void onResume(Context context) {
		Log.d(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "pause " + context.getClass().getSimpleName());
	}

	public static void onPageStart(Context context, String pageName) {
		Log.d(TAG, "page start " + pageName);
	}

	public static void onPageEnd(Context context, String pageName) {
		Log.d(TAG, "page end " + pageName);
	}

	public static void onEvent(Context context, String eventId, String label, Map<String, Object> map) {
		Log.d(TAG, "event " + eventId + " " + label + " " + map);
	}
}
