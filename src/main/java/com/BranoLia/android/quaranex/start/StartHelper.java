/*
 * Static helpers for the start flow: a first-launch check in which a missing "first_time"
 * preference counts as the first time, and the move from the welcome screen to the match screen.
 */
package com.BranoLia.android.quaranex.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.gamematch.MatchActivty;
import com.rentenia.util.PrefUtil;

public class StartHelper {

	public static final int WELCOM_FINISHED_GAME_FIND = 104;
	
	public static boolean checkIfFirstTime(){
		String firstTime = PrefUtil.instance().getPref("first_time", "0");
		return "0".equals(firstTime);
	}
	
	
	
	/**
	 * The context must be an Activity, because it is finished and then given a slide-from-bottom
	 * transition.
	 */
	public static void goNext(Context context){
    	Intent intent = new Intent(context, MatchActivty.class);
    	context.startActivity(intent);
    	((Activity)context).finish();
    	((Activity)context).overridePendingTransition(R.anim.push_bottom_in,R.anim.welocm_bottom_out); 
    }
}
