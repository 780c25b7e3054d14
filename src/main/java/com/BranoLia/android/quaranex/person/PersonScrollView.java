/*
 * A ScrollView that lets horizontal drags pass to its children and intercepts only touches whose
 * scroll is mostly vertical and that its own logic would take. It also shows the grid small_pic_gv
 * on any touch and fades it out after about three seconds without one. A Timer posts a tick each
 * second to a Handler, calTime counts those ticks while the grid is visible, and
 * onInterceptTouchEvent resets the count. The timer starts in the constructor and is cancelled on
 * detach.
 */
package com.BranoLia.android.quaranex.person;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ScrollView;

import com.BranoLia.android.quaranex.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 解决ScrollView与GridView水平滑动冲突
 */
public class PersonScrollView extends ScrollView {


    /**
     * Reports whether the current scroll is mostly vertical, for onInterceptTouchEvent.
     */
    private GestureDetector mGestureDetector;

    private Animation mFadeIn;

    private Animation mFadeOut;

    /**
     * Looked up on each intercepted touch, so it stays null until the first touch, and calTime
     * skips it until then.
     */
    private GridView mSmallPicGv;

    private Timer mTimer = new Timer();

    private Handler mHandler;

    private TimerTask mTimerTask;

    /**
     * Number of one-second ticks the grid has been visible since the last touch; reset by touches
     * and after each fade-out.
     */
    private int mCount = 0; //记时


    /**
     * True from the start to the end of the fade-in animation.
     */
    private boolean mIsRuning ;


    public PersonScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new YScrollDetector());
        mFadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in); //设置渐显动画
        mFadeIn.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // The fade-in is started only on an INVISIBLE grid, so the grid has to be made
                // visible for the animation to be seen.
                mSmallPicGv.setVisibility(View.VISIBLE);
                mIsRuning = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIsRuning = false;
            }
        });
        mFadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out); //设置渐隐动画
        mFadeOut.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding at the end keeps the grid faded out. Until then it stays VISIBLE, so
                // calTime keeps counting during the fade.
                mSmallPicGv.setVisibility(View.INVISIBLE);

            }
        });
        // Created on the constructing thread, so ticks posted from the Timer thread are handled on
        // that thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (1000 == msg.what) {
                    calTime();
                }

            }
        };
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1000);
            }
        };
        // First tick right away, then one every 1000 ms.
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    // 小图集显示满3秒后渐隐
    private void calTime() {
        if (null != mSmallPicGv && mSmallPicGv.getVisibility() == View.VISIBLE) {
            mCount++;
            // On the third tick, about three seconds after the last touch, the fade-out starts and
            // the count restarts. Another fade-out can therefore follow only three ticks later.
            if (mCount >= 3) {
                mSmallPicGv.startAnimation(mFadeOut);
                mFadeOut.startNow();
                mCount = 0;
            }
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != mTimer) {
            // A cancelled java.util.Timer can't take new tasks, so the ticks stop for good once
            // the view leaves the window.
            mTimer.cancel();
        }
    }

    /*
     * 判断当前滑动是水平滑动还是上下滑动
     */
    class YScrollDetector extends SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            // True only when the vertical step exceeds the horizontal one; for example, dx 10 and
            // dy 4 give false.
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Any touch counts as activity and restarts the three-second countdown.
        mCount = 0;
        mSmallPicGv = (GridView) this.findViewById(R.id.small_pic_gv);
        if (null != mSmallPicGv && mSmallPicGv.getVisibility() == View.INVISIBLE) {
            mSmallPicGv.startAnimation(mFadeIn);
            mFadeIn.startNow();
        }
        // onInterceptTouchEvent返回false表示不拦截事件，把事件传递给子控件处理，否则就拦截
        // 这里拦截的前提是手势是y轴
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }
}
