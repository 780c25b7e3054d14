/*
 * Shows a fixed-size floating popup, 220 by 142 dp and centred, in its own system window, and
 * removes it again. The popup layout and the WindowManager are held in static fields, so
 * closePopView can be called from anywhere without an instance. show must run on an instance built
 * with a Context, because it inflates the layout and looks up the window service through that
 * context. Each show first removes any popup still attached, so at most one popup from this class
 * is on screen.
 */
package com.rentenia.pendent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.BranoLia.android.quaranex.R;
import com.utils.lib.ss.info.DeviceInfo;

@SuppressLint("InflateParams")
public class FDialogPopView {
	 //浮动view的布局
    private static LinearLayout floatLayout=null;
    private Context context = null;
    private WindowManager.LayoutParams topLayoutParams = null; 
    /**
     * Static and shared with closePopView; closePopView sets it back to null after a removal, and
     * that null is what stops a second close from removing the same view twice.
     */
    private static WindowManager windowManager = null;

    public FDialogPopView() {

    }

    public FDialogPopView(Context context) {
        this.context = context;
    }

    /**
     * 将浮动view添加到窗体
     */
    public void show() {
    	//确保之前的浮动view已经被移除
    	closePopView();
    	// closePopView has just cleared the cached manager, so this call always fetches it again
    	// from the context.
    	windowManager = getWindowManager();
    	topLayoutParams = new WindowManager.LayoutParams();  
        // TYPE_PHONE places the popup in a system-level window above other apps, and
        // FLAG_NOT_FOCUSABLE below lets key input go to the window behind it.
        topLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;  
        topLayoutParams.format = android.graphics.PixelFormat.RGBA_8888;  
        topLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;  
        topLayoutParams.gravity = android.view.Gravity.CENTER;  

        topLayoutParams.x = 0;  
        topLayoutParams.y = 0;

        // Converts the dp sizes to pixels for this device; for example, on a density of 2.0 the
        // window is 440 by 284 pixels.
        int hgt = DeviceInfo.dip2px(context, 142.0F);
        int fwith = DeviceInfo.dip2px(context, 220.0F);
        topLayoutParams.width = fwith;
        topLayoutParams.height = hgt;
        floatLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.f_dialog_pop_view, null);
        windowManager.addView(floatLayout, topLayoutParams);
    }

    private WindowManager getWindowManager() {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    /**
     * 去掉窗体的view
     */
    public static void closePopView() {
        // floatLayout is not cleared after removal, so only the null windowManager keeps a
        // repeated call from removing the view again.
        if (floatLayout != null && windowManager != null) {
        	windowManager.removeView(floatLayout);
        	windowManager = null;
        }
    }
}
