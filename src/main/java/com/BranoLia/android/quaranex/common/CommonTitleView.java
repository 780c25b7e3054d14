/*
 * A title bar with a left button, or a plain left text in its place, a centred title, a right
 * button, a progress bar and two red-dot buttons. initViews clears every text and hides the left
 * text, the progress bar and the right button's red dot, so a new bar shows only the blank
 * buttons. Setters act straight on those child views. setProgress and setMaxProgress also show the
 * bar, and a progress of 100 hides it again. The two broadcast methods only forward to
 * CommonLeftButton and CommonRightButton, so they should be called as a pair.
 */
package com.BranoLia.android.quaranex.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.main.CommonLeftButton;
import com.BranoLia.android.quaranex.main.CommonRightButton;
import com.BranoLia.android.quaranex.util.IWUCheck;

/**
 * Suppresses lint's NewApi check for the whole class.
 */
@SuppressLint("NewApi")
public class CommonTitleView extends RelativeLayout {

    private Context context = null;

    private Button leftBtn = null;

    private TextView leftTextView = null;

    private Button rightBtn = null;

    private TextView centerTitle = null;

    private ProgressBar progressBar = null;

    private CommonLeftButton commonLeftButton = null;

    private CommonRightButton commonRightButton = null;

    public CommonTitleView(Context context) {
        super(context);

        this.context = context;

        init();
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        init();
    }

    public CommonTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        init();
    }

    private void init() {
        // 初始化布局控件
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.common_title_view, this);

        commonLeftButton = (CommonLeftButton) findViewById(R.id.common_left_btn_view);

        commonRightButton = (CommonRightButton) findViewById(R.id.common_right_view);
        // The right red dot starts hidden; the left-text setters below hide it again.
        commonRightButton.setRedDotVisibility(View.GONE);
        leftBtn = (Button) findViewById(R.id.common_left_btn);
        leftBtn.setText("");
        leftTextView = (TextView) findViewById(R.id.common_left_Textview);
        leftTextView.setText("");
        // The plain left text starts hidden, so the arrow button is the default left control.
        leftTextView.setVisibility(View.GONE);
        rightBtn = (Button) findViewById(R.id.common_right_btn);
        rightBtn.setText("");
        centerTitle = (TextView) findViewById(R.id.title_tv);
        centerTitle.setText("");

        // 标题栏进度条
        progressBar = (ProgressBar) findViewById(R.id.common_bar);
        progressBar.setVisibility(View.GONE);

    }

    /***
     * 设置左击按钮背景图
     *
     * @param resid
     */
    public void setLeftBtnBackgroundResource(int resid) {

        // The Resources.getDrawable(int) call has no theme argument; a missing id throws before
        // the null check is reached.
        Drawable drawable = getResources().getDrawable(resid);
        if (drawable != null) {

            //凡是资源图都必须要setBounds一处去使用，资源图才能生效
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // Because the bounds are set above, setCompoundDrawables draws the icon at its natural
            // size to the left of the button text.
            leftBtn.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /***
     * 设置右击按钮背景图
     *
     * @param resid
     */
    public void setRightBtnBackgroundResource(int resid) {

        Drawable drawable = getResources().getDrawable(resid);
        if (drawable != null) {

            //凡是资源图都必须要setBounds一处去使用，资源图才能生效
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());

            // The icon goes in the right slot, after the button text, using the bounds set just
            // above.
            rightBtn.setCompoundDrawables(null, null, drawable, null);

        }
    }

    /**
     * <br>功能简述: 设置中间标题
     * <br>功能详细描述:
     * <br>注意:
     *
     * @param text
     */
    public void setCenterTitle(String text) {

        // Null and empty both become "", so the length check below never sees null.
        if (IWUCheck.isNullOrEmpty(text)) {
            text = "";
        }

        int length = text.length();

        // Titles longer than six chars are cut, so "ABCDEFGHI" (9) becomes "ABCDEF..."; a title of
        // exactly six is kept whole. length and substring count UTF-16 units.
        if (length > 6) {
            text = text.substring(0, 6) + "...";
        }

        centerTitle.setText(text);
    }

    /**
     * <br>功能简述: 设置中间标题
     * <br>功能详细描述:
     * <br>注意:
     *
     * @param resId
     */
    public void setCenterTitle(int resId) {
        // The resource-id version skips the six-character cut, so long resource strings are shown
        // in full.
        centerTitle.setText(resId);
    }

    /**
     * <br>功能简述: 设置左边按钮文本
     * <br>功能详细描述:
     * <br>注意:
     *
     * @param text
     */
    public void setLeftBtnText(String text) {
        leftBtn.setText(text);
        // Besides setting the text, this hides the right button's red dot and the plain left text.
        // It does not make leftBtn visible again after setLeftNoDrawbleBtnText hid it.
        commonRightButton.setRedDotVisibility(View.GONE);
        leftTextView.setVisibility(View.GONE);
    }

    /**
     * <br>功能简述: 设置左边按钮文本
     * <br>功能详细描述:
     * <br>注意:
     *
     * @param resId
     */
    public void setLeftBtnText(int resId) {
        leftBtn.setText(resId);
        commonRightButton.setRedDotVisibility(View.GONE);
        leftTextView.setVisibility(View.GONE);
    }


    /**
     * <br>功能简述: 设置左边无箭头按钮文本
     * <br>功能详细描述:
     * <br>注意:
     *
     * @param text
     */
    public void setLeftNoDrawbleBtnText(String text) {
        // Switches the left side to the plain text: the arrow button is hidden and the text shown.
        // setLeftBtnText hides the text again but leaves the button hidden.
        leftBtn.setVisibility(View.GONE);
        leftTextView.setVisibility(View.VISIBLE);
        commonRightButton.setRedDotVisibility(View.GONE);
        leftTextView.setText(text);
    }

    /**
     * <br>功能简述: 设置左边无箭头按钮文本
     * <br>功能详细描述:
     * <br>注意:
     *
     * @param resId
     */
    public void setLeftNoDrawbleBtnText(int resId) {
        leftBtn.setVisibility(View.GONE);
        leftTextView.setVisibility(View.VISIBLE);
        commonRightButton.setRedDotVisibility(View.GONE);
        leftTextView.setText(resId);
    }

    /**
     * <br>功能简述: 设置右边按钮文本
     * <br>功能详细描述:
     * <br>注意:
     *
     * @param text
     */
    public void setRightBtnText(String text) {
        rightBtn.setText(text);
    }

    /**
     * <br>功能简述: 设置右边按钮文本
     * <br>功能详细描述:
     * <br>注意:
     *
     * @param resId
     */
    public void setRightBtnText(int resId) {
        rightBtn.setText(resId);
    }

    /**
     * <br>功能简述: 设置左边按钮监听
     * <br>功能详细描述:
     * <br>注意:
     *
     * @param listener
     */
    public void setLeftBtnOnClickListener(View.OnClickListener listener) {
        leftBtn.setOnClickListener(listener);
    }

    /**
     * <br>功能简述: 设置左边无按钮监听
     * <br>功能详细描述:
     * <br>注意:
     *
     * @param listener
     */
    public void setLeftNoDrawableBtnOnClickListener(View.OnClickListener listener) {
        // This listener goes on the plain text view; the arrow button's listener is set separately
        // through setLeftBtnOnClickListener.
        leftTextView.setOnClickListener(listener);
    }

    /**
     * <br>功能简述: 设置中间标题监听
     * <br>功能详细描述:
     * <br>注意:
     *
     * @param listener
     */
    public void setCenterTitleOnClickListener(View.OnClickListener listener) {
        centerTitle.setOnClickListener(listener);
    }

    /**
     * <br>功能简述: 设置右边按钮监听
     * <br>功能详细描述:
     * <br>注意:
     *
     * @param listener
     */
    public void setRightBtnOnClickListener(View.OnClickListener listener) {
        rightBtn.setOnClickListener(listener);
    }

    /**
     * <br>功能简述: 设置左边按钮是否显示
     * <br>功能详细描述:
     * <br>注意:
     *
     * @param visibility
     */
    public void setLeftBtnVisibility(int visibility) {
        leftBtn.setVisibility(visibility);
    }

    /**
     * <br>功能简述: 设置右边按钮是否显示
     * <br>功能详细描述:
     * <br>注意:
     *
     * @param visibility
     */
    public void setRightBtnVisibility(int visibility) {
        rightBtn.setVisibility(visibility);
    }

    /***
     * 中心标题是否显示
     *
     * @param visibility
     */
    public void setCenterTitleVisibility(int visibility) {
        centerTitle.setVisibility(visibility);
    }

    /**
     * <br>功能简述: 设置进度条是否显示
     * <br>功能详细描述:
     * <br>注意:
     *
     * @param visibility
     */
    public void setProgressBarVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    /***
     * 设置进度
     *
     * @param progress
     */
    public void setProgress(int progress) {

        // Any progress update shows the bar, even one sent after it was hidden.
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }

        progressBar.setProgress(progress);

        // Only exactly 100 hides the bar, whatever the max: after setMaxProgress(200), progress
        // 100 hides it at half, and progress 200 leaves it showing.
        if (100 == progress) {
            progressBar.setVisibility(View.GONE);
        }

    }

    /***
     * 设置最大进度
     *
     * @param maxProgress
     */
    public void setMaxProgress(int maxProgress) {

        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // Setting the max also shows the bar, so call it just before progress starts.
        progressBar.setMax(maxProgress);
    }

    /**
     * <br>功能简述: 获取标题文本控件
     * <br>功能详细描述:
     * <br>注意:
     *
     * @return
     */
    public TextView getCenterTitle() {
        return centerTitle;
    }

    /**
     * <br>功能简述: 获取是否右边按钮
     * <br>功能详细描述:
     * <br>注意:
     *
     * @return
     */
    public Button getRightBtn() {
        return rightBtn;
    }


    /**
     * <br>功能简述: 注册广播接收者
     * <br>功能详细描述:
     * <br>注意:
     */
    public void registerBroadcastReceive() {
        // Both red-dot buttons register their receivers; pair this with
        // unRegisterBroadcastReceive.
        commonLeftButton.registerBroadcastReceive();
        commonRightButton.registerBroadcastReceive();
    }

    /**
     * <br>功能简述: 反注册广播接收者
     * <br>功能详细描述:
     * <br>注意:
     */
    public void unRegisterBroadcastReceive() {
        // Forwards to both buttons in the same order as registration.
        commonLeftButton.unRegisterBroadcastReceive();
        commonRightButton.unRegisterBroadcastReceive();
    }
}
