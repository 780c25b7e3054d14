/*
 * Fills the given path with a shape centered on the point passed to addPath. The shape is an oval
 * by default, or a rectangle after setOval(false). Its half-width is raius*xr and its half-height
 * is raius*yr.
 */
package com.BranoLia.android.quaranex.guider;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.rentenia.guider.GuiderBaseView;
import com.utils.lib.ss.info.DeviceInfo;

public class GuiderCircleView extends GuiderBaseView
{         
    /**
     * Half-size of the shape; it starts at 22 and each constructor passes it through dip2px.
     */
    private int raius = 22;
    /**
     * Horizontal and vertical scale factors applied to raius; 1 for both gives equal half-extents.
     */
    private float xr = 1f,yr=1f;
    private Context mContext ;
    private boolean isOval = true;

    public GuiderCircleView(Context context)
    { 
        super(context);
        mContext = context;
        raius = DeviceInfo.dip2px(context, raius);
    } 

    public GuiderCircleView(Context context, AttributeSet attrs)
    { 
        super(context, attrs); 
        mContext = context;
        raius = DeviceInfo.dip2px(context, raius); 
    }

    /**
     * The argument goes through dip2px like the default 22, so callers pass it in the same units
     * as that starting value.
     */
    public void setRadius(int radius)
    {
        raius = radius;
        raius = DeviceInfo.dip2px( mContext, raius);
    }
    
    public void setXYr( float x, float y)
    {
    	xr = x;
    	yr = y;
    }
    
    public void setOval( boolean isOval )
    {
    	this.isOval = isOval;
    }

    @Override 
    public void addPath(Path path, float x, float y)
    { 
       // Example: with raius 44, xr 1.5, yr 1 and point (100, 200), the edges are left 34, right
       // 166, top 156 and bottom 244.
       float left = x - raius*xr;
       float top  = y - raius*yr;
       float right = x + raius*xr;
       float bottom = y + raius*yr;
        
        if( isOval )
        {
        	path.addOval( new RectF(left,top,right, bottom) , Path.Direction.CW);
        }else
        {
        	path.addRect( new RectF(left,top,right, bottom) , Path.Direction.CW);
        }
    } 
}
