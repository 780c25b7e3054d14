/*
 * Shows the "people who like me" screen. It inflates its layout, sets up the shared title bar with
 * a back button wired to this activity, and reports page start and end as its window attaches and
 * detaches.
 */
package com.BranoLia.android.quaranex.msgcenter;

import android.os.Bundle;
import android.view.View;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.statistics.TalkingData;
import com.rentenia.base.CommonTitleView;

/**
 * "喜欢我的人"界面
 */
public class PersonLikeMeActivity extends BaseActivity implements View.OnClickListener{

	private CommonTitleView commonTitleView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_like_me_view);
		changeTitle();
	}
	
	private void changeTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setCenterTitle("喜欢我的人");
		commonTitleView.setRightBtnText("");
		commonTitleView.setLeftBtnBackgroundResource(R.drawable.back_sel);
		commonTitleView.setLeftBtnText(R.string.left_title);
		commonTitleView.setLeftBtnOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commom_left_textview:
			// The title bar's left button goes through the same back path as the system back key.
			onBackPressed();
			break;
			
		default:
			break;
		}
		
	}
	@Override
	public void onBackPressed() {
		// Unlike the notice screen, this calls super.onBackPressed before applying the right-push
		// exit animation.
		super.onBackPressed();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);//返回时的切换动画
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
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		TalkingData.onPageStart(getApplicationContext(), "4_邂逅页");
	}
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		TalkingData.onPageEnd(getApplicationContext(), "4_邂逅页");
	}
	@Override
	protected String getPageId() {
		return "80";
	}
}
