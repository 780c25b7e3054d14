/*
 * Shows a guide overlay that highlights two areas: a band near the top and a band along the bottom
 * edge of the screen. onCreate reads the screen width and height. showPartnerFindGuider computes
 * both rectangles and passes each to refresh with false as the last argument. A tap on the root
 * layout finishes the activity.
 */
package com.BranoLia.android.quaranex.guider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.BranoLia.android.quaranex.R;
import com.rentenia.guider.GuiderPaintView;
import com.utils.lib.ss.info.DeviceInfo;

public class JiangHuBaiTaiGuiderActivity extends Activity{
	//定义成员
	private Context context = null;
	private int mWidth ;
	/**
	 * Screen height in pixels; the bottom band is placed relative to it.
	 */
	private int mHeight ;
	private RelativeLayout layout = null;

	@Override 
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState); 

		setContentView(R.layout.guider_jianghuo_view); 
		context = this;
		mWidth = DeviceInfo.getScreenWith( context );
		mHeight = DeviceInfo.getScreenHeight(context);
		showPartnerFindGuider();
		initListeners();
	}
	
	private void showPartnerFindGuider(){

		layout = (RelativeLayout)findViewById( R.id.guider_jianghu );
		GuiderPaintView circleView = (GuiderPaintView)findViewById(R.id.guider_jianghu_oval);
		circleView.setOval(false);
		// First band: 7 in from the left, 8 short of the right edge, and from 52 to 116 down, with
		// each value passed through dip2px.
		int left = DeviceInfo.dip2px( context, 7 );
		int top  = DeviceInfo.dip2px( context, 52 );
		int right = DeviceInfo.dip2px( context, DeviceInfo.px2dip( context, mWidth)-8 );
		int bottom = DeviceInfo.dip2px( context, 116 );
		circleView.refresh( left, top, right, bottom,false );
		circleView.setOval(false);

		// Screen height turned back with px2dip; e.g., 640 gives a bottom band from 572 to 640
		// that spans the full width from 0.
		int y = DeviceInfo.px2dip( context, mHeight);
		left = DeviceInfo.dip2px( context, 0 );
		top  = DeviceInfo.dip2px( context, y - 68 );
		right = DeviceInfo.dip2px( context, DeviceInfo.px2dip( context, mWidth) );
		bottom = DeviceInfo.dip2px( context, y );
		circleView.refresh( left, top, right, bottom,false );

	}
	
	
	private void initListeners()
	{
		layout.setOnClickListener( onClickListener );
	}
	
	/**
	 * Only a click on the root layout's id finishes the activity; other ids are ignored.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.guider_jianghu:
				finish( );
				break;
				
			default:
				break;
			}
		}
	};
}
