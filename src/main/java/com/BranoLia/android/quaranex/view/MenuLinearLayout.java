/*
 * LinearLayout that plays a two-stage 3D rotation on itself. playAnim rotates it from 360 to 270
 * degrees, and when that animation ends the listener starts a second rotation from 90 to 0.
 * currentMsg records which stage is running, so the chain stops after the second stage.
 */
package com.BranoLia.android.quaranex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.LinearLayout;

public class MenuLinearLayout extends LinearLayout {

    protected static final int ROTATE_START = 1;

    protected static final int ROTATE_START_BACK = 2;

    private int currentMsg;

    public MenuLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void playAnim() {
        turn(ROTATE_START);
    }

    private Animation.AnimationListener listener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Only the end of the first stage starts the return stage. When the ROTATE_START_BACK
            // stage ends, currentMsg equals ROTATE_START_BACK and nothing more runs.
            if ((currentMsg != ROTATE_START_BACK && currentMsg != ROTATE_START_BACK)) {
                turn(ROTATE_START_BACK);
            }
        }
    };

    public void turn(int msg) {
        currentMsg = msg;
        switch (msg) {
            case ROTATE_START:
                applyRotation(360, 270, 310, true);
                break;
            case ROTATE_START_BACK:
                applyRotation(90, 0, 310, false);
                break;
        }
    }

    private void applyRotation(float startAngle, float endAngle, float mDepthZ,
                               boolean reverse) {
        // The pivot is the view's center at the time of the call: a 200 x 100 px view rotates
        // around (100, 50), and before layout both values are 0.
        final float centerX = getWidth() / 2.0f;
        final float centerY = getHeight() / 2.0f;
        final Rotate3dAnimation rotation = new Rotate3dAnimation(startAngle,
                endAngle, centerX, centerY, mDepthZ, reverse);
        rotation.setDuration(250);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(listener);
        startAnimation(rotation);
    }

}
