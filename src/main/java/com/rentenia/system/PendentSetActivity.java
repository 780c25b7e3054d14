/*
 * Settings screen for the pendant tool with three tap targets. A row opens
 * PendentDetailSetActivity. A switch flips the "autoOptimise" preference between 0 and 1 and swaps
 * its image. A link opens PendentIllustrateActivity. initStatus sets the switch image from the
 * stored value when the views are set up.
 */
package com.rentenia.system;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;

public class PendentSetActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout comes first so the findViewById lookups in initViews and initTitle find their
		// views.
		setContentView(R.layout.pendent_set_activity_view);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		ArrayList<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.pendent_set_layout);
		idList.add(R.id.optimize_btn);
		idList.add(R.id.look_more_textview);

		// Every id in idList must exist in this layout, or findViewById returns null and
		// setOnClickListener throws.
		for (Integer viewId : idList) {
			findViewById(viewId).setOnClickListener(listener);
		}
		initStatus();
	}
	
	@Override
	protected void initTitle() {
		// title view
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setCenterTitleText("手游神器");
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			
			@Override
			public void onLeftBtnClick() {
				onBackPressed();
			}
		});
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pendent_set_layout:
				startActivity(new Intent(context, PendentDetailSetActivity.class));
				break;

			case R.id.optimize_btn:
				// Any non-zero stored value counts as on, so a tap then writes 0 and shows the off
				// image.
				int status = PrefUtil.instance().getIntPref("autoOptimise", 0);
				
				if (status == 0) {
					PrefUtil.instance().setIntPref("autoOptimise", 1);
					((ImageView) findViewById(R.id.optimize_btn)).setImageResource(R.drawable.switch_on);
				} else {
					PrefUtil.instance().setIntPref("autoOptimise", 0);
					((ImageView) findViewById(R.id.optimize_btn)).setImageResource(R.drawable.switch_off);
				}
				break;
				
			case R.id.look_more_textview:
				startActivity(new Intent(context, PendentIllustrateActivity.class));
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Reads the same preference as the click handler, where the default of 0 means off.
	 */
	private void initStatus() {
		int status = PrefUtil.instance().getIntPref("autoOptimise", 0);
		
		if (status == 0) {
			((ImageView) findViewById(R.id.optimize_btn)).setImageResource(R.drawable.switch_off);
		} else {
			((ImageView) findViewById(R.id.optimize_btn)).setImageResource(R.drawable.switch_on);
		}
	}
}
