/*
 * Shows a SeduceMainView full screen and turns its slide events into broadcasts. An open sends
 * openLeftMenu and a close sends openRightMenu, and each then finishes this activity.
 */
package com.BranoLia.android.quaranex.msgcenter;

import com.rentenia.util.BroadcastUtil;
import android.content.Context;
import android.os.Bundle;

import com.rentenia.base.BaseActivity;
import com.rentenia.frame.SlidingMenu;

/**
 * 消息中心-诱惑
 */
public class AlterActivity extends BaseActivity implements SlidingMenu.OnOpenListener {
	private SeduceMainView seduceMainView;
	private Context context = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		seduceMainView = new SeduceMainView(context);
		seduceMainView.setOnOpenListener(this);

		setContentView(seduceMainView);
	}

	@Override
	public void onOpen() {
		BroadcastUtil.sendBroadcast(context, "openLeftMenu");
		finish();
	}

	@Override
	public void onClosed() {
		BroadcastUtil.sendBroadcast(context, "openRightMenu");
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back is treated as an open, so it also broadcasts openLeftMenu before finishing.
		onOpen();
		super.onBackPressed();
	}

	@Override
	protected String getPageId() {
		return null;
	}

}
