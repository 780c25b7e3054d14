/*
 * Draws a translucent dark overlay across the whole screen with shapes cut out of it, for
 * on-screen guides. The overlay lives in a screen-sized offscreen bitmap that onDraw copies to the
 * view. Each refresh variant resets a shared Path, lets a subclass fill it through addPath, and
 * then erases that shape from the bitmap. Subclasses decide the shape and choose which addPath
 * overload does the work.
 */
package com.rentenia.guider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

/**
 *引导屏幕实现
 */
public abstract class GuiderBaseView extends View{
	
	private Paint mBasePaint;
	private Canvas mClipCanvas;
	private Bitmap mBaseBitmap;
	/**
	 * Alpha 140 of 255 black, repainted after every full clear.
	 */
	private int mBackColor;
	private Paint mClipPaint;
	private Path mPath;
	private int mWidth;
	private int mHeight;
	
	public GuiderBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);		
		init();
	}
	
	public GuiderBaseView(Context context) {
		super(context);		
		init();
	}
	

	/**
	 * 初始化方法
	 */
	private void init(){	
		mWidth = getContext().getResources().getDisplayMetrics().widthPixels;
		mHeight = getContext().getResources().getDisplayMetrics().heightPixels;
		// Sized to the display, not the view, so cut-out coordinates are screen pixels; the bitmap
		// is ARGB_8888 so the erased areas can be fully transparent.
		mBaseBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		mClipCanvas = new Canvas(mBaseBitmap);
		mBackColor = Color.argb(140, 0, 0, 0);
		mClipCanvas.drawColor(mBackColor);
		mBasePaint = new Paint();
		mBasePaint.setAntiAlias(true);
		mBasePaint.setDither(true);
		mBasePaint.setColor(Color.WHITE);
		mBasePaint.setStyle(Paint.Style.FILL);		
		BlurMaskFilter bmf = new BlurMaskFilter(3.0F, BlurMaskFilter.Blur.SOLID);  
		mBasePaint.setMaskFilter(bmf); 
		// DST_OUT removes the bitmap's pixels wherever the path is drawn, which punches the hole;
		// the SOLID blur softens its edge by 3 pixels.
		mBasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		mClipPaint = new Paint();
		mClipPaint.setAntiAlias(true);
		mClipPaint.setStyle(Paint.Style.STROKE);
		// Drawn with drawPaint, the CLEAR mode wipes the entire bitmap to transparent before the
		// dark color is laid down again.
		mClipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		mPath = new Path();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(mBaseBitmap, 0, 0, null);
	}
	
	/**
	 * 绘制图案
	 */
	public abstract void addPath(Path path,float dx, float dy);
	
	/**
	 * Empty by default, so the four-value refresh cuts nothing unless a subclass overrides this.
	 */
	protected void addPath(Path path,float left, float top, float right, float bottom) {};

	/**
	 * 刷新这个view
	 */
	public void refresh(float dx, float dy) {
		mPath.reset();

		mClipCanvas.drawPaint(mClipPaint);
		mClipCanvas.drawColor(mBackColor);
		addPath(mPath,dx,dy);

		Matrix matrix = new Matrix();
		matrix.setPolyToPoly(new float[] { 50, 50, 75, 75, 25, 25 }, 0,
				new float[] { 50, 50, 15, 15, 85, 85 }, 0, 3);
		// The canvas matrix is never saved or restored, so this concat remains in effect for later
		// draws on mClipCanvas.
		mClipCanvas.concat(matrix);
		mClipCanvas.drawPath(mPath, mBasePaint);
		postInvalidate();
	}
	
	public  void refresh(float left, float top, float right, float bottom){
		mPath.reset();

		mClipCanvas.drawPaint(mClipPaint);
		mClipCanvas.drawColor(mBackColor);
		addPath(mPath,left, top, right, bottom);

		Matrix matrix = new Matrix();
		matrix.setPolyToPoly(new float[] { 50, 50, 75, 75, 25, 25 }, 0,
				new float[] { 50, 50, 15, 15, 85, 85 }, 0, 3);
		mClipCanvas.concat(matrix);
		mClipCanvas.drawPath(mPath, mBasePaint);
		postInvalidate();		
	}

	public  void refresh(float left, float top, float right, float bottom,boolean needClear){
		mPath.reset();
		// With needClear false the earlier holes are kept and the new shape adds to them, which
		// allows several cut-outs at once.
		if(needClear){
			mClipCanvas.drawPaint(mClipPaint);
			mClipCanvas.drawColor(mBackColor);			
		}

		addPath(mPath,left, top, right, bottom);

		Matrix matrix = new Matrix();
		matrix.setPolyToPoly(new float[] { 50, 50, 75, 75, 25, 25 }, 0,
				new float[] { 50, 50, 15, 15, 85, 85 }, 0, 3);
		mClipCanvas.concat(matrix);
		mClipCanvas.drawPath(mPath, mBasePaint);
		postInvalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Frees the pixel memory once the view leaves the window.
		if(mBaseBitmap != null)
			mBaseBitmap.recycle();
	}
}
