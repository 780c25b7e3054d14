/*
 * Fills the cut-out path with an oval or a rectangle over the given bounds, so a GuiderBaseView
 * refresh with four bounds erases that shape from the overlay. The two-value addPath adds nothing,
 * so refresh(dx, dy) leaves the overlay uncut.
 */
package com.rentenia.guider;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 引导屏绘制自己的view
 * 
 */
public class GuiderPaintView extends GuiderBaseView {
	/**
	 * 绘制圆还是方
	 */
	private boolean isOval = true;	
	
	public GuiderPaintView(Context context) {
		super(context);		
	}
	
	public GuiderPaintView(Context context, AttributeSet attrs) {
		super(context, attrs);		
	}	
	
	public void setOval(boolean isOval){
		this.isOval = isOval;
	}

	@Override
	public void addPath(Path path,float left, float top, float right, float bottom) {
		if (isOval) {
			path.addOval(new RectF(left, top, right, bottom), Path.Direction.CW);
		} else {
			path.addRect(new RectF(left, top, right, bottom),
					Path.Direction.CW);
		}
	}

	@Override
	public void addPath(Path path,float dx, float dy) {	
		
	}	
}
