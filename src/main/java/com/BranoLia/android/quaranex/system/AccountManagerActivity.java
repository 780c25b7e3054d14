/*
 * Account management screen: it shows the stored username after DES-decrypting the "username"
 * pref, and opens the change-account or change-password screen. Each of those taps first logs a
 * statistics event through IWUDataStatistics. The username is read both in init and again in
 * onResume, so a changed stored name appears when the user comes back. The class also holds static
 * helpers that show the soft keyboard after a 200 ms delay or hide it.
 */
package com.BranoLia.android.quaranex.system;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.utils.lib.ss.common.DES;
import com.rentenia.util.PrefUtil;

import java.util.Timer;
import java.util.TimerTask;

public class AccountManagerActivity extends BaseActivity implements View.OnClickListener {
	private CommonTitleView commonTitleView = null;

	private TextView tv_account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_account_manager);

		init();
	}

	private void init() {
		changeTitle();


		this.findViewById(R.id.layout_fix_account).setOnClickListener(this);
		this.findViewById(R.id.layout_fix_pwd).setOnClickListener(this);

		tv_account = (TextView) findViewById(R.id.tv_account);

		// A missing or empty pref leaves the label as the layout set it; if decryption throws, the
		// exception is printed and the label stays unchanged.
		String acc = PrefUtil.instance().getPref("username");

		if (acc != null && !"".equals(acc)) {
			try {

				acc = DES.decryptDES(acc);
				tv_account.setText(acc);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 改变标题栏
	 */
	private void changeTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setCenterTitle("帐号管理");
		commonTitleView.setRightBtnText("");
		commonTitleView.setLeftBtnText(R.string.left_title);
		commonTitleView.setLeftBtnBackgroundResource(R.drawable.back_sel);
		// The activity itself handles the left button, and onClick matches that button by the ID
		// commom_left_textview.
		commonTitleView.setLeftBtnOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.commom_left_textview:
				finish();
				break;

			case R.id.layout_fix_account: {// 修改对应的帐号姓名
				// 统计用户在改界面点击各项点击
				IWUDataStatistics.onEvent(pageId, "1276", "104");
				Intent i = new Intent();
				i.setClass(this, FixAccountActivity.class);
				this.startActivity(i);
			}
			break;

			case R.id.layout_fix_pwd: {// 修改密码
				// 统计用户在改界面点击各项点击
				IWUDataStatistics.onEvent(pageId, "1279", "105");
				Intent i = new Intent();
				i.setClass(this, FixPasswordActivity.class);
				this.startActivity(i);
			}
			break;

			default:
				break;
		}
	}

	// 返回时，判断里面有没有字段
	@Override
	protected void onResume() {
		super.onResume();
		// Repeats init's lookup on every resume, including the first one, which directly follows
		// onCreate.
		String acc = PrefUtil.instance().getPref("username");
		if (acc != null && !"".equals(acc)) {
			try {

				acc = DES.decryptDES(acc);
				tv_account.setText(acc);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}


	/**
	 * 显示键盘
	 */
	public static void showKeyboard(final Context context, final View v) {
		// The 200 ms delay runs on the Timer's own thread, not the UI thread. The task cancels the
		// timer after its single run so that thread ends.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager im = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				im.showSoftInput(v, 0);
				timer.cancel();
			}
		}, 200);

	}

	/**
	 * 隐藏键盘
	 */
	public static void hideKeyboard(Context context, View v) {
		// v should be attached to a window, because its window token identifies which window's
		// keyboard to hide.
		InputMethodManager im = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(v.getWindowToken(), 0);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected String getPageId() {
		return "103";
	}

}
