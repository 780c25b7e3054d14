/*
 * Shows the guide overlay for the person page with two highlights: a circle toward the left and a
 * rectangle ending just left of the screen's center. onCreate sets the layout and reads the screen
 * width, showPartnerFindGuider sizes both views, and initListeners makes a tap on the root layout
 * finish the activity. showPartnerFindGuider must run first because it assigns layout.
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

public class PersonPageGuiderActivity extends Activity{
	//定义成员
	private Context context = null;
	private int mWidth ;
	private RelativeLayout layout = null;

	@Override 
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState); 

		setContentView(R.layout.guider_person_page_view); 
		context = this;
		mWidth = DeviceInfo.getScreenWith( context );
		showPartnerFindGuider();
		initListeners();
	}
	
	private void showPartnerFindGuider(){

		layout = (RelativeLayout)findViewById( R.id.guider_person_page );
		GuiderPaintView circleView = (GuiderPaintView)findViewById(R.id.guider_person_page_a_oval);
		// The bounds 5 to 97 across and 252 to 344 down are 92 on each side, so the oval is a
		// circle.
		circleView.setOval(true);
		int left = DeviceInfo.dip2px( context, 5 );
		int top  = DeviceInfo.dip2px( context, 252 );
		int right = DeviceInfo.dip2px( context, 97 );
		int bottom = DeviceInfo.dip2px( context, 344 );
		circleView.refresh( left, top, right, bottom );
		
		
		GuiderPaintView circleViewB = (GuiderPaintView)findViewById(R.id.guider_person_page_b_oval);
		circleViewB.setOval(false);
		// center is half the screen width after px2dip; the box runs from 150 to 5 left of it.
		// E.g., a center of 180 gives left 30, right 175, top 250 and bottom 286.
		int center = DeviceInfo.px2dip( context, mWidth/2 );
		left = DeviceInfo.dip2px( context, center-150 );
		top  = DeviceInfo.dip2px( context, 250 );
		right = DeviceInfo.dip2px( context, center-5 );
		bottom = DeviceInfo.dip2px( context, 286 );
		circleViewB.refresh( left, top, right, bottom );


	}
	
	
	private void initListeners()
	{
		layout.setOnClickListener( onClickListener );
	}
	
	/**
	 * Only the root layout's id finishes the activity; other ids fall to default.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.guider_person_page:
				finish( );
				break;

			default:
				break;
			}
		}
	};
}
