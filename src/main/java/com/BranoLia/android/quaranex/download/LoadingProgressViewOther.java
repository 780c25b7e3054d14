/*
 * Reveals a bitmap resource as a clockwise wedge from the top centre, sized by the radian angle
 * passed to setAngle, as a progress indicator. init loads the image and builds a square of side
 * twice half its width. Each onDraw rebuilds the clip polygon through setPath, makes it the only
 * clip, and draws the bitmap into the square. setAngle only stores the angle; nothing here
 * requests a redraw.
 */
package com.BranoLia.android.quaranex.download;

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
import com.jallemex.providers.entry.PackageUtil;

public class LoadingProgressViewOther extends View {

	private Context mContext;
	private Paint mPaint;	
	private Bitmap mBmap;
	private Path mPath;
	
	private Rect mRect;
	
	private int radius;
		
	private double pi;
	private double angle=0;
	
	public LoadingProgressViewOther(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();

	}
	
	public LoadingProgressViewOther(Context context){
		
		super(context);
		mContext = context;
		init();
	}

	@SuppressLint("NewApi") 
	private void init(){
		// The device info comes from casting the context to Activity, so an Activity context is
		// required; at Honeycomb or later the view draws on a software layer so path clipping
		// applies.
		DeviceInfoBean deviceInfoBean = PackageUtil.getInstance().getDeviceInfo(mContext);
		if(deviceInfoBean != null){
			int apilevel = deviceInfoBean.getApilevel();
			if(apilevel >= Build.VERSION_CODES.HONEYCOMB){
				setLayerType(View.LAYER_TYPE_SOFTWARE, null); 
			}
		}
		
		mBmap = BitmapFactory.decodeResource(getResources(), R.drawable.dl_progress_0);
		 // Half the bitmap width, truncated; a 60-pixel bitmap gives radius 30 and a 60 by 60
		 // destination square.
		 radius = mBmap.getWidth()/2;
		 mRect = new Rect(0, 0, 2*radius, 2*radius);
		mPath = new Path();
		mPaint = new Paint();
		
		pi = Math.PI;
	}
	
	
	public void setAngle(double ang){
		angle = ang;
	}
	
	
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);	

		//裁剪画布，只允许mPath图形所选择的区域可以绘制
		canvas.clipPath(mPath);
		
		setPath();		
		// Uses the path just rebuilt by setPath; the REPLACE mode drops the clip applied a few
		// lines earlier.
		commonClipPath(canvas, mPath);
		
		canvas.drawBitmap(mBmap, null, mRect, mPaint);

	}
	
	/**
	 * 设置裁剪的Path
	 */
	private void commonClipPath(Canvas canvas,Path mPath) {
		
		canvas.clipPath(mPath,Region.Op.REPLACE);
		
	}
	
	private void setPath(){
		
		mPath.reset();
		
		// Every branch starts at the centre and the top centre, adds the square's corners already
		// passed, then ends on the circle at the angle. Radius 30 and angle π give (30,30),
		// (30,0), (60,0), (60,60), (30,60), (30,60), so the right half shows. At exactly 2π the
		// last branch ends at (0,0) and the whole square shows; angles outside 0..2π give an empty
		// clip.
		mPath.moveTo(radius, radius);
		
		if(angle>=0 && angle<=pi/2){
			mPath.lineTo(radius, 0);
			mPath.lineTo(radius+(int)(radius*Math.sin(angle)), 0);//sin()内的值为弧度
			mPath.lineTo(radius+(int)(radius*Math.sin(angle)), radius-(int)(radius*Math.cos(angle)));
		}else if(angle>pi/2 && angle<=pi){
			mPath.lineTo(radius, 0);
			mPath.lineTo(2*radius, 0);
			mPath.lineTo(2*radius, radius+(int)(radius*Math.sin(angle-pi/2)));
			mPath.lineTo(radius+(int)(radius*Math.cos(angle-pi/2)), radius+(int)(radius*Math.sin(angle-pi/2)));
		}else if(angle>pi && angle<=pi*3/2){
			mPath.lineTo(radius, 0);
			mPath.lineTo(2*radius, 0);
			mPath.lineTo(2*radius, 2*radius);
			mPath.lineTo(radius-(int)(radius*Math.sin(angle-pi)), 2*radius);
			mPath.lineTo(radius-(int)(radius*Math.sin(angle-pi)), radius+(int)(radius*Math.cos(angle-pi)));
		}else if(angle>pi*3/2 && angle<=pi*2){
			mPath.lineTo(radius, 0);
			mPath.lineTo(2*radius, 0);
			mPath.lineTo(2*radius, 2*radius);
			mPath.lineTo(0, 2*radius);
			mPath.lineTo(0, radius-(int)(radius*Math.sin(angle-pi*3/2)));
			mPath.lineTo(radius-(int)(radius*Math.cos(angle-pi*3/2)), radius-(int)(radius*Math.sin(angle-pi*3/2)));
		}
	
		mPath.close();	//close()方法是用于将曲线的起点与终点封闭起来的
	}
	
}
