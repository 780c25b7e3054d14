/*
 * Fills the given path with a fixed-size square whose top-left corner is the point passed to
 * addPath.
 */
package com.BranoLia.android.quaranex.guider;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

import com.rentenia.guider.GuiderBaseView;
import com.utils.lib.ss.info.DeviceInfo;

public class GuiderRectView extends GuiderBaseView
{         
    private int width = 30;
    private int height = 30;

    public GuiderRectView(Context context)
    { 
        super(context);
        width = DeviceInfo.dip2px(context, width);
        height = DeviceInfo.dip2px(context, height);
    } 

    @Override 
    public void addPath(Path path, float cx, float cy) {
        // The side is a raw 70 pixels with no density conversion; e.g., point (10, 20) gives the
        // square from (10, 20) to (80, 90).
        path.addRect(new RectF(cx, cy, cx+70, cy+70), Path.Direction.CW);
    } 
}
