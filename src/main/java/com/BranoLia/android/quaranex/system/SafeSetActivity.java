/*
 * Shows the security and privacy screen with one on/off switch backed by the integer preference
 * "signature", where 1 means on and 0 off. On create the switch image is set from the stored
 * value, which defaults to on when the key is absent. Each click flips the stored value and swaps
 * the image to match.
 */
package com.BranoLia.android.quaranex.system;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.util.PrefUtil;

public class SafeSetActivity extends BaseActivity {
	private Button mSignatureBtn;
	private BtnListener mBtnListener;
	private CommonTitleView commonTitleView = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.safe_set_main);
		changeTitle();
				
		mSignatureBtn = (Button) findViewById(R.id.signature_btn);
		
		mBtnListener = new BtnListener();
		mSignatureBtn.setOnClickListener(mBtnListener);
		// Syncs the switch image with the stored preference before the user can tap it.
		defaultSet();
	}
	private void changeTitle(){
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setCenterTitle("安全与隐私");
		commonTitleView.setRightBtnText("");
		commonTitleView.setLeftBtnBackgroundResource(R.drawable.back_sel);
		commonTitleView.setLeftBtnText(R.string.left_title);
		commonTitleView.setLeftBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SafeSetActivity.this.finish();

			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	private void defaultSet(){
		int signature = PrefUtil.instance().getIntPref("signature", 1);
		// check signature
		if (1 == signature) {
			mSignatureBtn.setBackgroundResource(R.drawable.switch_on);
		} else {
			mSignatureBtn.setBackgroundResource(R.drawable.switch_off);
		}
	}
	class BtnListener implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.signature_btn: {
				// Reads the preference again instead of trusting the image, so the stored value
				// stays the source of truth; for example, a stored 1 becomes 0 and shows the off
				// image.
				int signature = PrefUtil.instance().getIntPref("signature", 1);
				if (1 == signature) {
					PrefUtil.instance().setIntPref("signature", 0);
					v.setBackgroundResource(R.drawable.switch_off);// off
				} else {
					PrefUtil.instance().setIntPref("signature", 1);
					v.setBackgroundResource(R.drawable.switch_on);// on
				}
			}
				break;

			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected String getPageId() {
		// Fixed page id reported to the base activity.
		return "111";
	}
}
