/*
 * Animation that moves its target in a straight line from (fromX, fromY) to (toX, toY). On every
 * frame it reports the current position and progress to an AnimProgress callback.
 */
package com.BranoLia.android.quaranex.guider;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class RadarAnimation extends Animation {

    private final float mFromX;
    private final float mToX;
    
    private final float mFromY;
    private final float mToY;

    private AnimProgress mAnimProgress = null ;

    public RadarAnimation( float fromX, float toX, float fromY, float toY, AnimProgress ap ) {                
        this.mFromX = fromX;
        this.mToX = toX;
        
        this.mFromY = fromY;
        this.mToY = toY;
        
        // ap must be non-null, because applyTransformation calls it without a check.
        this.mAnimProgress = ap;
    }   

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) { 
        super.applyTransformation(interpolatedTime, t);
        // Linear interpolation; e.g., going from 0 to 100 at interpolatedTime 0.25 gives 25.
        float x = mFromX + ((mToX - mFromX) * interpolatedTime);
        float y = mFromY + ((mToY - mFromY) * interpolatedTime);
        Matrix matrix = t.getMatrix();
        // postTranslate applies the offset after whatever transform the matrix already holds.
        matrix.postTranslate(x, y);
        
        mAnimProgress.onAnimationProgress( x, y ,interpolatedTime );
    }
    
    public interface AnimProgress
    {
        void onAnimationProgress( float x, float y, float fProgress );
    };
}
