/*
 * Fills the given path from stored bounds rather than from the point passed in. setLocation stores
 * four edges and setOval picks oval or rectangle, while addPath ignores its x and y arguments.
 * setLocation has to be called before the path is built, since until then every edge is 0 and the
 * shape is empty.
 */
package com.BranoLia.android.quaranex.guider;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.rentenia.guider.GuiderBaseView;
import com.utils.lib.ss.info.DeviceInfo;

public class GuiderView extends GuiderBaseView
{         
    private int raius = 22;
    /**
     * Shape edges set by setLocation; all 0 until it is called.
     */
    private float left = 0f, top = 0, right=0f,bottom=0f;
    private boolean isOval = true;
    private Context mContext ;

    public GuiderView(Context context)
    { 
        super(context);
        mContext = context;
        raius = DeviceInfo.dip2px(context, raius);
    } 

    public GuiderView(Context context, AttributeSet attrs)
    { 
        super(context, attrs); 
        mContext = context;
        mContext = context;
        raius = DeviceInfo.dip2px(context, raius); 
    }

    public void setRadius(int radius)
    {
        raius = radius;
        raius = DeviceInfo.dip2px( mContext, raius);
    }
    
    public void setLocation(float left, float top, float right, float bottom )
    {
		// Each edge goes through dip2px, in the same way raius does.
		this.left = DeviceInfo.dip2px( mContext, left );
		this.top  = DeviceInfo.dip2px( mContext, top );
		this.right = DeviceInfo.dip2px( mContext, right );
		this.bottom = DeviceInfo.dip2px( mContext, bottom );
    }
    
    public void setOval( boolean isOval )
    {
    	this.isOval = isOval;
    }

    @Override 
    public void addPath(Path path, float x, float y)
    { 
        // x and y are not used, so the same shape is produced whatever point is passed.
        if( isOval )
        {
        	path.addOval( new RectF(this.left,this.top, this.right, this.bottom) , Path.Direction.CW);
        }else
        {
        	path.addRect( new RectF(this.left,this.top, this.right, this.bottom) , Path.Direction.CW);
        }
    } 
}
