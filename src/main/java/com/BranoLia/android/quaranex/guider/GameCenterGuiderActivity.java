/*
 * Shows a tutorial overlay for the game center. onCreate picks a layout by device model and
 * records the screen width. showPartnerFindGuider then sizes two highlight views, and
 * initListeners lets a tap on the root layout close the screen. The layout must be set before the
 * view lookups, and showPartnerFindGuider must run before initListeners because it is what assigns
 * layout.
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

public class GameCenterGuiderActivity extends Activity{
	//定义成员
	private Context context = null;
	/**
	 * Screen width in pixels, read once in onCreate; it sets the right edge of the second
	 * highlight.
	 */
	private int mWidth ;
	private RelativeLayout layout = null;

	@Override 
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState); 

		// Build model "GT-I9300" gets a separate layout; the same test later picks a shorter
		// second highlight.
		if("GT-I9300".equalsIgnoreCase(PhoneMode.getMode())){
			setContentView(R.layout.guider_game_center_view_backup); 
		}else{
			setContentView(R.layout.guider_game_center_view); 
		}
		context = this;
		mWidth = DeviceInfo.getScreenWith( context );
		showPartnerFindGuider();
		initListeners();
	}
	
	private void showPartnerFindGuider(){

		layout = (RelativeLayout)findViewById( R.id.guider_game_center );
		GuiderPaintView circleView = (GuiderPaintView)findViewById(R.id.guider_game_center_a_oval);
		circleView.setOval(false);
		// The first highlight is a rectangle from (4, 5) to (40, 46), with each value passed
		// through dip2px.
		int left = DeviceInfo.dip2px( context, 4 );
		int top  = DeviceInfo.dip2px( context, 5 );
		int right = DeviceInfo.dip2px( context, 40 );
		int bottom = DeviceInfo.dip2px( context, 46 );
		circleView.refresh( left, top, right, bottom );
		
		
		if("GT-I9300".equalsIgnoreCase(PhoneMode.getMode())){
			GuiderPaintView circleViewB = (GuiderPaintView)findViewById(R.id.guider_game_center_b_oval);
			circleViewB.setOval(false);
			left = DeviceInfo.dip2px( context, 8 );
			top  = DeviceInfo.dip2px( context, 50 );
			// The width is turned back with px2dip and reduced by 8, so the box stops 8 units
			// short of the right edge, matching its left inset of 8; e.g., if px2dip gives 360,
			// the right edge is taken from 352.
			right = DeviceInfo.dip2px( context, DeviceInfo.px2dip( context, mWidth)-8 );
			// On this model the box ends at 146, 12 below the 158 used on other models.
			bottom = DeviceInfo.dip2px( context, 146 );
			circleViewB.refresh( left, top, right, bottom );
		}else{
			GuiderPaintView circleViewB = (GuiderPaintView)findViewById(R.id.guider_game_center_b_oval);
			circleViewB.setOval(false);
			left = DeviceInfo.dip2px( context, 8 );
			top  = DeviceInfo.dip2px( context, 50 );
			right = DeviceInfo.dip2px( context, DeviceInfo.px2dip( context, mWidth)-8 );
			bottom = DeviceInfo.dip2px( context, 158 );
			
			circleViewB.refresh( left, top, right, bottom );
		}
		

	}
	
	
	private void initListeners()
	{
		layout.setOnClickListener( onClickListener );
	}
	
	/**
	 * Only a click whose view id is the root layout finishes the activity; any other id falls to
	 * default and does nothing.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.guider_game_center:
				finish( );
				break;

			default:
				break;
			}
		}
	};
}
