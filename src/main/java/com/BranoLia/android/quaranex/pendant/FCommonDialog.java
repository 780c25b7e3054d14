/*
 * Builds a floating dialog from f_common_dialog_pop_view. The constructor removes any dialog still
 * showing and inflates a new layout. The setters pass texts and click listeners to the
 * FCommonDialogView inside it, and show adds it as a centered 250 by 144 dp window. The window
 * manager, layout and inner view are static, so each new FCommonDialog replaces the previous one,
 * and closePopView can be called from anywhere, as FCommonDialogView's receiver does.
 */
package com.BranoLia.android.quaranex.pendant;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.chat.IWYChatHelper;

/**
 * 通用的弹出页面
 *
 */
public class FCommonDialog {

    private static WindowManager windowManager = null;
    private static LinearLayout floatLayout = null;

    /**
     * Static, so setters called on any FCommonDialog instance act on the view of the most recently
     * constructed one.
     */
    private static FCommonDialogView commonDialogView = null;

    private Context context = null;
    private WindowManager.LayoutParams topLayoutParams = null;

    public FCommonDialog(Context context) {
        this.context = context;
        // Must run before initViews replaces floatLayout; otherwise removeView would target the
        // new, unattached layout and the old window would stay on screen.
        FCommonDialog.closePopView();

        initViews();
    }

    public void initViews() {
        floatLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.f_common_dialog_pop_view,
                null);
        commonDialogView = (FCommonDialogView) floatLayout.findViewById(R.id.f_common_dialog_view);
    }

    /**
     * Works before or after show, since the inner view exists from construction.
     */
    public void setMainTipText(String tip) {
        commonDialogView.setMainTipText(tip);
    }

    public void setSubTipText(String tip) {
        commonDialogView.setSubTipText(tip);
    }

    public void setLeftBtnText(String text) {
        commonDialogView.setLeftBtnText(text);
    }

    public void setRightBtnText(String text) {
        commonDialogView.setRightBtnText(text);
    }

    public void setLeftBtnOnclickListener(View.OnClickListener onClickListener) {
        commonDialogView.setLeftBtnOnClickListener(onClickListener);
    }

    public void setRightBtnOnclickListener(View.OnClickListener onClickListener) {
        commonDialogView.setRightOnClickListener(onClickListener);
    }

    public void show() {
        // No close happens here, unlike the pop views; the constructor has already done it.
        windowManager = getWindowManager();
        topLayoutParams = new WindowManager.LayoutParams();
        topLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE; // 设置window type
        topLayoutParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
        topLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // 悬浮窗不能获得焦点
        topLayoutParams.gravity = Gravity.CENTER; // 悬浮窗居中显示
        topLayoutParams.x = 0; // 相对于gravity的偏移
        topLayoutParams.y = 0;
        int hgt = IWYChatHelper.dip2px(context, 144);
        int fwith = IWYChatHelper.dip2px(context, 250);
        topLayoutParams.width = fwith; // 设置悬浮窗口长宽数据
        topLayoutParams.height = hgt;

        windowManager.addView(floatLayout, topLayoutParams);
    }

    private WindowManager getWindowManager() {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    public static void closePopView() {
        // Clearing windowManager makes repeated calls no-ops; floatLayout keeps pointing at the
        // removed view.
        if (floatLayout != null && windowManager != null) {
            windowManager.removeView(floatLayout);
            windowManager = null;
        }
    }

}
