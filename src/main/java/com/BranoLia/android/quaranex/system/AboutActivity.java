/*
 * Shows the About screen: a title bar whose left button closes it, a version line built from the
 * app name and PrefUtil's version name, and four entries handled by one shared click listener. The
 * entries open the feedback screen, the user-terms screen or a chat with a fixed contact, or run
 * an update check through AppUpdate. getPageId gives this screen the fixed ID "115".
 */
package com.BranoLia.android.quaranex.system;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.BranoLia.android.quaranex.chat.IWYChatActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.update.AppUpdate;
import com.rentenia.util.PrefUtil;

/**
 * 关于
 *
 */
public class AboutActivity extends BaseActivity {
	private CommonTitleView commonTitleView = null;
	private AppUpdate mAppUpdate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_about);
		// initData has no body; initView must run after setContentView because it looks up views
		// in the system_about layout.
		initData();
		initView();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
	}

	/**
	 * 初始化
	 */
	private void initView() {
		changeTitle();
		BtnListener l = new BtnListener();
		TextView question_tv = (TextView) findViewById(R.id.question_tv);// 问题与建议
		TextView user_treaty_tv = (TextView) findViewById(R.id.user_treaty_tv);// 用户条约
		TextView commit_tv = (TextView) findViewById(R.id.commit_tv);//联系小g
		TextView check_update_tv = (TextView) findViewById(R.id.check_update_tv);// 检查更新
		question_tv.setOnClickListener(l);
		user_treaty_tv.setOnClickListener(l);
		commit_tv.setOnClickListener(l);
		check_update_tv.setOnClickListener(l);
		bottomView();
	}

	/**
	 * 改变标题栏
	 */
	private void changeTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		// INVISIBLE rather than GONE, so the hidden button still takes up its space in the title
		// bar layout.
		commonTitleView.setRightBtnVisibility(View.INVISIBLE);
		commonTitleView.setCenterTitle("关于");
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setLeftBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	/**
	 * 底部
	 */
	private void bottomView() {
		TextView version_tv = (TextView) findViewById(R.id.version_tv);
		TextView serve_tv = (TextView) findViewById(R.id.serve_tv);
		TextView official_tv = (TextView) findViewById(R.id.official_tv);
		// Example: app name X and version 2.1 give "X(Android)version2.1", with no space before
		// the number.
		String vierson = getString(R.string.app_name) + "(Android)version" + PrefUtil.getVersionName();
		version_tv.setText(vierson);
		serve_tv.setText(R.string.app_service);
		official_tv.setText(R.string.app_url);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	};

	class BtnListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Each navigation case builds an explicit Intent with the application context rather
			// than the activity.
			switch (v.getId()) {

			/** 问题与建议 */
			case R.id.question_tv:
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), QuestionActivity.class);
				startActivity(intent);
				break;
				/** 问题与建议 结束 */

				/** 联系小g */
			case R.id.commit_tv:
				// Opens a chat with the fixed uid "10000", a fixed nickname and an empty image
				// passed as extras; the key names are passed exactly as written.
				Intent intent2 = new Intent();
				intent2.putExtra("uid", "10000");
				intent2.putExtra("nickname", "博卡");
				intent2.putExtra("frinedImage", "");
				intent2.setClass(getApplicationContext(), IWYChatActivity.class);
				startActivity(intent2);
				break;
				/** 联系小g 结束 */

				/** 免责声明与指引 */
			case R.id.user_treaty_tv:
				Intent intent3 = new Intent();
				intent3.setClass(getApplicationContext(), UserTreatyActivity.class);
				startActivity(intent3);
				break;
				/** 免责声明与指引 结束 */

			case R.id.check_update_tv:
				// Each tap creates a new AppUpdate and stores it in mAppUpdate, replacing any
				// earlier one.
				mAppUpdate = new AppUpdate(AboutActivity.this);
				mAppUpdate.checkUpdate();
				break;

			}
		}
	}

	@Override
	protected String getPageId() {
		return "115";
	}
}
