/*
 * Shows the privacy settings screen, whose one action opens the blacklist screen when its panel
 * row is tapped; the title bar's left button closes this activity.
 */
package com.BranoLia.android.quaranex.system;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.CommonTitleView;

public class SecretActivity extends Activity {
	private CommonTitleView commonTitleView = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setret_set);
		// initView and changeTitle both look up views, so they must run after setContentView has
		// inflated the layout.
		initView();
		changeTitle();
	}
	private void changeTitle(){
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setCenterTitle("隐私设置");
		commonTitleView.setRightBtnText("");
		commonTitleView.setLeftBtnBackgroundResource(R.drawable.back_sel);
		commonTitleView.setLeftBtnText(R.string.left_title);
		commonTitleView.setLeftBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SecretActivity.this.finish();

			}
		});
	}
	private void initView() {

		BtnListener listener = new BtnListener();

		RelativeLayout black_panel_rlay = (RelativeLayout) findViewById(R.id.black_panel_rlay);

		black_panel_rlay.setOnClickListener(listener);

	}

	class BtnListener implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.commom_left_textview:
				SecretActivity.this.finish();
				break;
			// Launches the blacklist screen on top of this one, leaving this activity on the back
			// stack.
			case R.id.black_panel_rlay:
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						BlackPanelActvity.class);
				startActivity(intent);
				break;

			}
		}
	}

}
