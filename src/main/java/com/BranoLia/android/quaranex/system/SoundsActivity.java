/*
 * Shows three on/off switches for game sound, all sound and vibration, each backed by an integer
 * preference under the keys "gameSound", "silent" and "vibrate". onCreate inflates the layout,
 * then initView sets the title, looks up the buttons, paints them from the stored values with
 * refreshBtn and attaches one shared BtnListener. That listener flips the stored value and
 * repaints only the tapped button. A stored 0 is drawn as switch_on and any other value as
 * switch_off.
 */
package com.BranoLia.android.quaranex.system;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.util.PrefUtil;

/**
 * 声音设置界面
 */
public class SoundsActivity extends BaseActivity {
	private Button mGamesoundBtn, mAllsoundBtn, mVibrateBtn;
	private CommonTitleView commonTitleView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sound_set);
		initData();
		initView();
	}

	private void initData() {

	}

	private void initView() {
		changeTitle();
		mGamesoundBtn = (Button) findViewById(R.id.game_sound_btn);
		mAllsoundBtn = (Button) findViewById(R.id.all_sound_btn);
		mVibrateBtn = (Button) findViewById(R.id.vibrate_btn);
		// refreshBtn must run after the findViewById calls above, since it dereferences all three
		// button fields.
		refreshBtn();
		BtnListener listener = new BtnListener();
		mGamesoundBtn.setOnClickListener(listener);
		mAllsoundBtn.setOnClickListener(listener);
		mVibrateBtn.setOnClickListener(listener);
	}

	/**
	 * 按钮状态显示刷新
	 */
	private void refreshBtn() {
		// gameSound falls back to 1, so before it is first tapped the game sound switch is drawn
		// as off.
		int gameSound = PrefUtil.instance().getIntPref("gameSound", 1);
		int silent = PrefUtil.instance().getIntPref("silent");
		int vibrate = PrefUtil.instance().getIntPref("vibrate");
		if (gameSound == 0) {
			mGamesoundBtn.setBackgroundResource(R.drawable.switch_on);
		} else {
			mGamesoundBtn.setBackgroundResource(R.drawable.switch_off);
		}
		if (silent == 0) {
			mAllsoundBtn.setBackgroundResource(R.drawable.switch_on);
		} else {
			mAllsoundBtn.setBackgroundResource(R.drawable.switch_off);
		}
		if (vibrate == 0) {
			mVibrateBtn.setBackgroundResource(R.drawable.switch_on);
		} else {
			mVibrateBtn.setBackgroundResource(R.drawable.switch_off);
		}
	}

	class BtnListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String tag = "";
			int tagValue = 0;
			switch (v.getId()) {
			case R.id.game_sound_btn:
				tagValue = PrefUtil.instance().getIntPref("gameSound", 1);
				tag = "gameSound";
				break;
			case R.id.all_sound_btn:
				tagValue = PrefUtil.instance().getIntPref("silent");
				tag = "silent";
				break;

			case R.id.vibrate_btn:
				tagValue = PrefUtil.instance().getIntPref("vibrate");
				tag = "vibrate";
				break;
			default:
				break;
			}
			// Toggle rule: a stored 0 becomes 1 and the button shows switch_off; any other value,
			// say 2, becomes 0 and shows switch_on, matching the mapping in refreshBtn.
			if (tagValue == 0) {
				PrefUtil.instance().setIntPref(tag, 1);
				v.setBackgroundResource(R.drawable.switch_off);
			} else {
				PrefUtil.instance().setIntPref(tag, 0);
				v.setBackgroundResource(R.drawable.switch_on);
			}
			Log.e(tag + "---sound", "" + PrefUtil.instance().getIntPref(tag));
		}
	}

	/**
	 * 设置头部title位置及背景
	 */
	private void changeTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
        commonTitleView.setCenterTitle("声音设置");
        commonTitleView.setRightBtnText("");
		commonTitleView.setLeftBtnBackgroundResource(R.drawable.back_sel);
		commonTitleView.setLeftBtnText(R.string.left_title);
		commonTitleView.setLeftBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	@Override
	protected String getPageId() {
		// The same "112" is the last argument of the statistics event that SystemMainView logs
		// when it opens this screen.
		return "112";
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

}
