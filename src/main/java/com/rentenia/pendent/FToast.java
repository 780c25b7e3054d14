/*
 * Shows a short-duration toast, used for share results.
 */
package com.rentenia.pendent;

import android.content.Context;
import android.widget.Toast;

public class FToast {
	public static void makeText(Context context,String text){
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
