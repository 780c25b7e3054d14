/*
 * Holds the intent-extra keys and type constants for the person screens, and opens a user's
 * dynamic page.
 */
package com.BranoLia.android.quaranex.playerinfo;

import android.app.Activity;
import android.content.Intent;

public class PersonUIHelper {

	public static final String UID = "uid";
	
	public static final int IN_TYPE = 0;
	public static final int OUT_TYPE = 1;
	public static final String SHOW_ADD = "show_add";
	
	/**
	 * Passes the user id under UID, which PersonDynActivity reads.
	 */
	public static void gotoPersonDyn(final Activity activity, final String uid) {
		Intent intent = new Intent();
		intent.putExtra(UID, uid);
		intent.setClass(activity, PersonDynActivity.class);
		activity.startActivity(intent);
	}

}
