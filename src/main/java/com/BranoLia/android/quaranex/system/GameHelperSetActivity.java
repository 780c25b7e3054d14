/*
 * Settings screen for a game helper. It reads two flags from FGSetDBHelper to set the optimize
 * switch's enabled state and image. Tapping the switch flips the optimize flag, and the "look
 * more" text and the start layout each open another activity. The optimize flag uses "0" for on
 * and "1" for off.
 */
package com.BranoLia.android.quaranex.system;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.pendent.FGSetDBHelper;

public class GameHelperSetActivity extends BaseActivity {

	private Button optimizeBtn = null;
	private TextView lookMoreTextView = null;
	private LinearLayout startLayout = null;
	private CommonTitleView commonTitleView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_helper_set_view);
		changeTitle();
		initView();
		// Must run after initView because it sets up optimizeBtn.
		setDefaul();
	}

	/**
	 * 初始化各个控件
	 */
	private void initView() {

		startLayout = (LinearLayout) findViewById(R.id.start_f_layout);
		optimizeBtn = (Button) findViewById(R.id.optimize_btn);
		lookMoreTextView = (TextView) findViewById(R.id.look_more_textview);
		lookMoreTextView.setText("了解更多");

		optimizeBtn.setOnClickListener(onClickListener);
		lookMoreTextView.setOnClickListener(onClickListener);
		startLayout.setOnClickListener(onClickListener);
	}

	/**
	 * 根据保存的设置恢复按钮状态
	 */
	private void setDefaul() {

		String oper = FGSetDBHelper.getOper();
		String optimize = FGSetDBHelper.getOptimize();
		// Only "0" enables the switch; null or any other value disables it.
		if ("0".equals(oper)) {
			optimizeBtn.setEnabled(true);
		} else {
			optimizeBtn.setEnabled(false);
		}
		// Sets only the image; the stored flag itself is not changed here.
		if ("0".equals(optimize)) {
			optimizeBtn.setBackgroundResource(R.drawable.switch_on);
		} else {
			optimizeBtn.setBackgroundResource(R.drawable.switch_off);
		}
	}

	/** 点击事件监听器 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.optimize_btn:
				// Reads the stored flag on each tap rather than the button's look, so the toggle
				// always flips what is in the database.
				String optimize = FGSetDBHelper.getOptimize();

				// 0表示开启状态，1表示关闭状态
				if ("0".equals(optimize)) {
					optimizeBtn.setBackgroundResource(R.drawable.switch_off);
					FGSetDBHelper.updateOptimize("1");
					// Each direction records its own event code.
					onEnvent("1312");
				} else {
					optimizeBtn.setBackgroundResource(R.drawable.switch_on);
					FGSetDBHelper.updateOptimize("0");
					onEnvent("1313");
				}
				break;
			case R.id.look_more_textview:
				intent = new Intent();
				intent.setClass(getApplicationContext(),
						GuajianShuomingActivity.class);
				startActivity(intent);

				break;
			case R.id.start_f_layout:
				Intent fintent = new Intent();
				fintent.setClass(getApplicationContext(),
						GuajianSetActivity.class);
				startActivity(fintent);
				// Opening this screen also records an event under this page's id.
				onEnvent(pageId, "118");
				break;

			default:
				break;
			}
		}
	};

	private void changeTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setCenterTitle("手游神器");
		// An empty text leaves the right title button with no label, since this screen has nothing
		// to save.
		commonTitleView.setRightBtnText("");
		commonTitleView.setLeftBtnBackgroundResource(R.drawable.back_sel);
		commonTitleView.setLeftBtnText(R.string.left_title);

		// 设置返回按钮的功能
		commonTitleView.setLeftBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected String getPageId() {
		return "117";
	}
}
