/*
 * Overlay view whose hole comes from explicit bounds. It fills only the bounds-based addPath, as
 * an oval or, after setOval(false), as a rectangle, so only the refresh overloads that take bounds
 * cut a hole.
 */
package com.BranoLia.android.quaranex.guider;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

public class GuiderPaintView extends GuiderBaseView
{         
    private boolean isOval = true;
    public GuiderPaintView(Context context)
    { 
        super(context);
    } 

    public GuiderPaintView(Context context, AttributeSet attrs)
    { 
        super(context, attrs); 
    }
    
    public void setOval( boolean isOval )
    {
    	this.isOval = isOval;
    }

    @Override 
    public void addPath(Path path, float left, float top, float right, float bottom)
    { 
        if( isOval )
        {
        	path.addOval( new RectF(left,top,right, bottom) , Path.Direction.CW);
        }else
        {
        	path.addRect( new RectF(left,top,right, bottom) , Path.Direction.CW);
        }
    } 
    
    /**
     * Left empty, so refresh(x, y) on this view restores the full overlay without cutting any
     * hole.
     */
    @Override
    public void addPath(Path path, float x, float y) {
    	
    }
}
