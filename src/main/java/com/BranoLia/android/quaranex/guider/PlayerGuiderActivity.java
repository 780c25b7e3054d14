/*
 * Shows a guide overlay that highlights one wide rectangle. On the first tap of the root layout it
 * stores "1" under the preference key "guider_partner_find" and finishes.
 */
package com.BranoLia.android.quaranex.guider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.BranoLia.android.quaranex.R;
import com.rentenia.guider.GuiderPaintView;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.info.DeviceInfo;

public class PlayerGuiderActivity extends Activity{
	//定义成员
	private Context context = null;
	private int mWidth ;

	@Override 
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState); 

		setContentView(R.layout.guider_player_view); 
		context = this;
		mWidth = DeviceInfo.getScreenWith( context );
		showPartnerFindGuider();
	}
	
	private void showPartnerFindGuider(){

		RelativeLayout layout = (RelativeLayout)findViewById( R.id.guider_gou_da_player );
		GuiderPaintView circleView = (GuiderPaintView)findViewById(R.id.guider_gou_da_player_oval);
		circleView.setOval(false);
		int left = DeviceInfo.dip2px( context, 7 );
		int top  = DeviceInfo.dip2px( context, 57 );
		// The right edge is the width after px2dip minus 8, so the box stops 8 short of the screen
		// edge.
		int right = DeviceInfo.dip2px( context, DeviceInfo.px2dip( context, mWidth)-8 );
		int bottom = DeviceInfo.dip2px( context, 240 );
		circleView.refresh( left, top, right, bottom );
		
		//为控件添加事件监听
		layout.setOnClickListener( new View.OnClickListener() {
			
		   // Counts taps on this listener, starting from 0.
		   int clickNum = 0;

			@Override
			public void onClick(View v) {
				switch( clickNum )
				{
				// The first tap (count 0) saves the preference and finishes, and the count then
				// becomes 1. A tap arriving before the activity closes falls to default; case 2
				// would run on a third tap.
				case 0:
					PrefUtil.instance().setPref( "guider_partner_find", "1" );
					PlayerGuiderActivity.this.finish();
				break;
				case 2:
					PrefUtil.instance().setPref( "guider_partner_find", "1" );
					PlayerGuiderActivity.this.finish();
					break;
				default:
					break;
				}
				clickNum++;
			}
		});
	}
}
