/*
 * An image view whose mask comes from createMask, which the IWYMaskedImage parent uses. Each mask
 * is a black anti-aliased oval filling the view's current bounds. Every mask made is kept in
 * oldBitmaps and recycled at the start of the next createMask call, so only the latest mask stays
 * alive.
 */
package com.BranoLia.android.quaranex.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * 圆形图片
 *
 */
public class IWYCircularImage extends IWYMaskedImage {

	//bitmaps from the last call mask()
	ArrayList<Bitmap> oldBitmaps = new ArrayList<Bitmap>();

	public IWYCircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public IWYCircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IWYCircularImage(Context context) {
		super(context);
	}

	@Override
	public Bitmap createMask() {
		recycleOldBitmaps();
		int width = getWidth();
		int height = getHeight();
		// Needs a laid-out view, because Bitmap.createBitmap throws IllegalArgumentException when
		// the width or height is zero.
		Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mask);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		RectF rectf = new RectF(0, 0, width, height);
		// The oval is inscribed in the whole view, so a square view gets a circle and any other
		// shape gets an ellipse.
		canvas.drawOval(rectf, paint); 
		oldBitmaps.add(mask);
		return mask;
	}
	
	/**
	 * Runs before each new mask; a bitmap still in use after being recycled would fail to draw.
	 */
	private void recycleOldBitmaps(){
		if(!oldBitmaps.isEmpty())
		{
			for(Bitmap bitmap : oldBitmaps)
				bitmap.recycle();
			oldBitmaps.clear();
		}
	}
}
