/*
 * Captures the activity window into a bitmap and saves it through BmpUtil, logging the saved path.
 */
package com.rentenia.pendent;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.rentenia.util.BmpUtil;

public class ScreenShot {
	public static void shot(Context context){
		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		Activity activity=(Activity)context;
        View view = activity.getWindow().getDecorView();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The decor view is laid out at the full display size first, so the drawing cache covers
        // the whole screen.
        view.layout(0, 0, dm.widthPixels, dm.heightPixels);
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bmap = view.getDrawingCache();
        String localPath=BmpUtil.saveBitmapToFile(bmap);
        Log.e("shot",localPath);
	}
}
