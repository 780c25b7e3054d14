package com.rentenia.start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/** Runs the main looper while the app's worker threads and the stand-in server work, until a condition holds. */
final class Idle {

	interface Condition {
		boolean holds() throws Exception;
	}

	/** True once the condition holds, false after about 5 s */
	static boolean until(Condition condition) throws Exception {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.holds()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}
}
