/*
 * Calls View.postOnAnimation, which needs API 16, from a class marked @TargetApi(16).
 */
package com.rentenia.gesture;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
	public static void postOnAnimation(View view, Runnable action) {
		view.postOnAnimation(action);
	}

}
