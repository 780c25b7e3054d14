/*
 * Draws a full-screen translucent dark overlay with shapes cut out of it as holes. At construction
 * a screen-sized bitmap is filled with the overlay color. Each refresh call asks the subclass's
 * addPath for a shape and paints it with a destination-out paint, so that area of the bitmap
 * becomes transparent, then schedules a redraw in which onDraw copies the bitmap to the view.
 * Subclasses must implement the point-based addPath and may override the bounds-based one, which
 * adds nothing by default. The bitmap is recycled when the view leaves the window.
 */
package com.BranoLia.android.quaranex.guider;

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
import android.util.DisplayMetrics;
import android.view.View;

public abstract class GuiderBaseView extends View
{         

    // 背景的屏幕宽高 
    private int mWidth, mHeight;     

    // 完整的背景截取图形 
    private Bitmap mBaseBitmap;
    /**
     * Canvas that draws into mBaseBitmap; every refresh draws through it, not through the canvas
     * passed to onDraw.
     */
    private Canvas mClipCanvas;
    /**
     * mBasePaint cuts the hole and mClipPaint wipes the bitmap empty.
     */
    private Paint mBasePaint, mClipPaint; 
    /**
     * Overlay color: black at alpha 205 out of 255.
     */
    private int mBackColor;  

    // 用于产生路径的Path
    private Path mPath;

    public GuiderBaseView(Context context, AttributeSet attrs)
    { 
        super(context, attrs); 
        init(); 
    }
    

    public GuiderBaseView(Context context)
    { 
        super(context); 
        init(); 
    }

    private void init()
    {         
        // 取得窗口属性 
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics(); 
        mWidth = dm.widthPixels; 
        mHeight = dm.heightPixels; 

        // 生成完整的背景图形 
        mBaseBitmap = Bitmap
                    .createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888); 
        mClipCanvas = new Canvas(mBaseBitmap); 
        mBackColor = Color.argb(205, 0, 0, 0); // 半透明 
        mClipCanvas.drawColor( mBackColor ); 

        // 建立画笔 
        mBasePaint = new Paint(); 
        mBasePaint.setAntiAlias(true); 
        mBasePaint.setDither(true); 
        mBasePaint.setColor(Color.WHITE); 
        mBasePaint.setStyle(Paint.Style.FILL);   

        // SOLID blur keeps the shape fully opaque and adds a soft 3-pixel halo outside its edge,
        // so the hole fades out instead of ending on a hard line.
        BlurMaskFilter bmf = new BlurMaskFilter(3, BlurMaskFilter.Blur.SOLID ); 
        mBasePaint.setMaskFilter(bmf); // 阻尘不能缺少的 
        // With an opaque paint, DST_OUT removes the destination pixels under the shape, turning
        // the dark overlay transparent there; the white color itself never shows.
        mBasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT)); 

        mClipPaint = new Paint(); 
        mClipPaint.setAntiAlias(true); 
        mClipPaint.setStyle(Paint.Style.STROKE); 
        // CLEAR sets every pixel it touches to transparent, so drawPaint with this paint empties
        // the whole bitmap whatever the stroke style is.
        mClipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR)); 

        // 镂空效果的路径 
        mPath = new Path();
    }   

    @Override 
    protected void onDraw(Canvas canvas)
    { 
        super.onDraw(canvas); 
        // Only the cached bitmap is drawn, at the view origin; the hole is computed in refresh,
        // not here.
        canvas.drawBitmap(mBaseBitmap, 0, 0, null); 
    } 


    /**
     * Cuts one hole around a point: wipes the bitmap, refills it with the overlay color so earlier
     * holes disappear, then draws whatever addPath(path, x, y) puts in the path. The path is reset
     * first so shapes from earlier calls do not pile up.
     */
    public void refresh( float x, float y )
    {     
        //清除画布,及黑色阻尘 
        mPath.reset(); 
        mClipCanvas.drawPaint(mClipPaint); 
        mClipCanvas.drawColor(mBackColor); 

        addPath( mPath, x, y );

        Matrix mMatrix = new Matrix(); 
        // 给定初始和最终的变化前的坐标参数 
        float[] src = { 50, 50, 75, 75, 25, 25 }; 
        // 给定x轴和y轴变换后的坐标参数 
        float[] dst = { 50, 50, 15, 15, 85, 85 }; 
        // 设置Matrix的位移、缩放、空心等参数 
        mMatrix.setPolyToPoly(src, 0, dst, 0, 3); // 关键图片的变化都在这里了 
        mClipCanvas.concat(mMatrix); 

        // 画中间镂空的图形 
        mClipCanvas.drawPath(mPath, mBasePaint); 
        // postInvalidate can be called off the UI thread; the new bitmap appears on the next
        // onDraw.
        postInvalidate();

    }

    /**
     * Works like the point version but takes bounds and uses the four-argument addPath, which adds
     * nothing unless a subclass overrides it.
     */
    public void refresh(float left, float top, float right, float bottom )
    {
        //清除画布,及黑色阻尘 
        mPath.reset(); 
        mClipCanvas.drawPaint(mClipPaint); 
        mClipCanvas.drawColor(mBackColor); 

        addPath( mPath, left,top,right,bottom );

        Matrix mMatrix = new Matrix(); 
        // 给定初始和最终的变化前的坐标参数 
        float[] src = { 50, 50, 75, 75, 25, 25 }; 
        // 给定x轴和y轴变换后的坐标参数 
        float[] dst = { 50, 50, 15, 15, 85, 85 }; 
        // 设置Matrix的位移、缩放、空心等参数 
        mMatrix.setPolyToPoly(src, 0, dst, 0, 3); // 关键图片的变化都在这里了 
        mClipCanvas.concat(mMatrix); 

        // 画中间镂空的图形 
        mClipCanvas.drawPath(mPath, mBasePaint); 
        postInvalidate();
    }

    /**
     * With isToClear false the bitmap keeps its earlier holes, so several calls can cut several
     * areas into one overlay; with true this behaves like the four-argument refresh.
     */
    public void refresh(float left, float top, float right, float bottom , boolean isToClear)
    {
        mPath.reset();

        if( isToClear)
        {
            mClipCanvas.drawPaint(mClipPaint);
            mClipCanvas.drawColor(mBackColor);
        }


        addPath( mPath, left,top,right,bottom );

        Matrix mMatrix = new Matrix();
        // 给定初始和最终的变化前的坐标参数
        float[] src = { 50, 50, 75, 75, 25, 25 };
        // 给定x轴和y轴变换后的坐标参数
        float[] dst = { 50, 50, 15, 15, 85, 85 };
        // 设置Matrix的位移、缩放、空心等参数
        mMatrix.setPolyToPoly(src, 0, dst, 0, 3); // 关键图片的变化都在这里了
        mClipCanvas.concat(mMatrix);

        // 画中间镂空的图形
        mClipCanvas.drawPath(mPath, mBasePaint);
        postInvalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Once recycled, the bitmap must not be drawn on or displayed again.
        if(mBaseBitmap!=null)
            mBaseBitmap.recycle();
    }

    //公共方法，在子类中实现。
    public abstract void addPath( Path path, float x, float y );
    
    /**
     * The default adds nothing, so a bounds-based refresh on a subclass that does not override
     * this leaves the overlay uncut.
     */
    protected void addPath(Path path, float left, float top, float right, float bottom)
    {

    }
}
