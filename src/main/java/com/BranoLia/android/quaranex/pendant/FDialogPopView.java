/*
 * Shows the f_dialog_pop_view layout as a centered 220 by 142 dp floating window and removes it
 * through the static closePopView, which FDialogView's buttons and receiver call. Static fields
 * hold the window manager and layout, so only one popup is tracked across all instances.
 */
package com.BranoLia.android.quaranex.pendant;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.chat.IWYChatHelper;

/**
 * 对话框弹出页面
 *
 */
public class FDialogPopView {

    private static WindowManager windowManager = null;
    private static LinearLayout floatLayout = null;

    private Context context = null;
    private WindowManager.LayoutParams topLayoutParams = null;

    public FDialogPopView() {
    }

    public FDialogPopView(Context context) {
        this.context = context;
    }

    public void show() {
        // Removing a popup that is still shown keeps the static floatLayout pointing at the single
        // view added.
        FDialogPopView.closePopView();

        windowManager = getWindowManager();
        topLayoutParams = new WindowManager.LayoutParams();
        topLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE; // 设置window type
        topLayoutParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
        // The window takes no focus, so key input goes to the window behind, and closing is left
        // to callers of closePopView.
        topLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // 悬浮窗不能获得焦点

        topLayoutParams.gravity = Gravity.CENTER; // 悬浮窗居中显示
        topLayoutParams.x = 0; // 相对于gravity的偏移
        topLayoutParams.y = 0;

        int hgt = IWYChatHelper.dip2px(context, 142);
        int fwith = IWYChatHelper.dip2px(context, 220);
        topLayoutParams.width = fwith; // 设置悬浮窗口长宽数据
        topLayoutParams.height = hgt;

        floatLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.f_dialog_pop_view,
                null);
        windowManager.addView(floatLayout, topLayoutParams);
    }

    private WindowManager getWindowManager() {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    public static void closePopView() {
        if (floatLayout != null && windowManager != null) {
            windowManager.removeView(floatLayout);
            // Clearing windowManager makes later calls no-ops until show runs again.
            windowManager = null;
        }
    }

}
