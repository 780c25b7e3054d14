/*
 * Shows a ShareView in a floating system window of type TYPE_PHONE, centered and 260 dp wide. The
 * window manager and layout are static, so the static closeView can remove the last shown view
 * from anywhere. show closes any earlier view before adding the new one.
 */
package com.rentenia.pendent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.BranoLia.android.quaranex.R;
import com.utils.lib.ss.info.DeviceInfo;

@SuppressLint("InflateParams")
public class FShowShareView {
	
    /**
     * Shared across instances so closeView can reach the view added by any instance.
     */
    private static WindowManager windowManager = null;  
    private static LinearLayout floatLayout = null;  
    private Context context = null;
    private WindowManager.LayoutParams topLayoutParams = null;
    private ShareView shareView = null;
    
    
    public FShowShareView(){
    }
    
    public FShowShareView(Context context){
    	this.context = context;
    }
    
    
    /**
     * Needs the Context constructor; the no-argument one leaves context null. FLAG_NOT_FOCUSABLE
     * keeps key input going to the windows behind.
     */
    public void show(ShareView.ShareListener shareListener){  
        closeView();
        
        windowManager = getWindowManager();  
        topLayoutParams = new WindowManager.LayoutParams();
        topLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        topLayoutParams.format = PixelFormat.RGBA_8888;
        topLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        topLayoutParams.gravity = Gravity.CENTER;
        topLayoutParams.x = 0;
        topLayoutParams.y = 0;
        // Converted from dp to pixels; for example, at density 2 this gives 520 px.
        int dip2px = DeviceInfo.dip2px(context, 260.0F);
        topLayoutParams.width = dip2px;
        topLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        LayoutInflater inflate = LayoutInflater.from(context);
        floatLayout = (LinearLayout)inflate.inflate(R.layout.f_share_service_view, null);
        shareView = (ShareView)floatLayout.findViewById(R.id.f_share_view);
        shareView.setShareListener(shareListener);
        windowManager.addView(floatLayout, topLayoutParams);
    }
    
    /** 
     * 如果WindowManager还未创建，则创建一个WindowManager 
     */  
    private WindowManager getWindowManager() {  
        if (windowManager == null) {  
            windowManager = (WindowManager) context.getSystemService("window");  
        }  
        return windowManager;  
    }
    
    /**
     * Removes the view only when both references are set. Clearing windowManager makes a repeated
     * call a no-op, and show fetches a fresh manager through getWindowManager.
     */
    public static void closeView(){
    	if(floatLayout != null && windowManager != null){
    		windowManager.removeView(floatLayout);
    		windowManager = null;
    	}
    }
}
