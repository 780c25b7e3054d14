/*
 * Draws the dl_progress bitmap clipped to a polygon that starts at the centre and sweeps clockwise
 * from twelve o'clock through angle radians, from 0 to 2π. Callers set the angle with setAngle and
 * then invalidate, and onDraw rebuilds the path each time.
 */
package com.rentenia.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.BranoLia.android.quaranex.R;

/**
 *@ClassName   LoadingProgressView    
 *@Description 下载进度
 * 
 */
public class LoadingProgressView extends View {

	private Paint mPaint;
	private Path mPath;
	private Bitmap mBmap;
	private Rect mRect;
	/**
	 * r is half the bitmap width, and mRect is a 2r square, so the bitmap is drawn into a square
	 * as wide as itself.
	 */
	private int r;
	private double angle = 0;
	private double pi;

	public LoadingProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LoadingProgressView(Context context) {
		super(context);
		init();
	}

	@SuppressLint("NewApi")
	private void init() {
		// A software layer makes Canvas.clipPath take effect where hardware drawing does not
		// support it.
		if (Build.VERSION.SDK_INT >= 11) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		mBmap = BitmapFactory.decodeResource(getResources(), R.drawable.dl_progress);
		r = mBmap.getWidth() / 2;
		mRect = new Rect(0, 0, 2 * r, 2 * r);
		mPaint = new Paint();
		mPath = new Path();
		pi = Math.PI;
	}

	public void setAngle(double angle){
	   this.angle = angle;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.clipPath(mPath);
		setPath();
		canvas.clipPath(mPath, Region.Op.REPLACE);
		canvas.drawBitmap(mBmap, null, mRect, mPaint);
	}

	private void setPath() {

		mPath.reset();
		mPath.moveTo(r, r);
		// Each branch handles one quarter: it takes the square's corners already passed in full,
		// then a partial piece of the current quarter. Example: with r = 50 and angle π/4, sin and
		// cos give 35, so the path is (50,50), (50,0), (85,0), (85,15); at π/2 it covers the whole
		// top-right quarter.
		if (angle >= 0 && angle <= pi / 2d) {
			int x1 = r, y1 = 0, x2 = r + (int) (r * Math.sin(angle)), y2 = 0, x3 = x2, y3 = r - (int) (r * Math.cos(angle));
			mPath.lineTo(x1, y1);
			mPath.lineTo(x2, y2);
			mPath.lineTo(x3, y3);

		} else if (angle > pi / 2d && angle <= pi) {
			int x1 = r, y1 = 0, x2 = 2 * r, y2 = 0, x3 = x2, y3 = r + (int) (r * Math.sin(angle - pi / 2d)), x4 = r + (int) (r * Math.cos(angle - pi / 2d)), y4 = y3;
			mPath.lineTo(x1, y1);
			mPath.lineTo(x2, y2);
			mPath.lineTo(x3, y3);
			mPath.lineTo(x4, y4);
		} else if (angle > pi && angle <= pi * 3d / 2d) {
			int x1 = r, y1 = 0, x2 = 2 * r, y2 = 0, x3 = 2 * r, y3 = 2 * r, x4 = r - (int) (r * Math.sin(angle - pi)), y4 = 2 * r, x5 = x4, y5 = r + (int) (r * Math.cos(angle - pi));
			mPath.lineTo(x1, y1);
			mPath.lineTo(x2, y2);
			mPath.lineTo(x3, y3);
			mPath.lineTo(x4, y4);
			mPath.lineTo(x5, y5);
		} else if (angle > pi * 3d / 2d && angle <= pi * 2d) {
			int x1 = r, y1 = 0, x2 = 2 * r, y2 = 0, x3 = 2 * r, y3 = 2 * r, x4 = 0, y4 = 2 * r, x5 = 0, y5 = r - (int) (r * Math.sin(angle - pi * 3d / 2d)), x6 = r - (int) (r * Math.cos(angle - pi * 3d / 2d)), y6 = y5;
			mPath.lineTo(x1, y1);
			mPath.lineTo(x2, y2);
			mPath.lineTo(x3, y3);
			mPath.lineTo(x4, y4);
			mPath.lineTo(x5, y5);
			mPath.lineTo(x6, y6);
		}
		// An angle outside 0..2π leaves only the centre point, so nothing is drawn.
		mPath.close();

	}
}
