package com.BranoLia.android.quaranex.gamematch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 我的游戏：整页显示 MyGamesView(我的游戏与下载管理)，标题栏左键返回
 */
public class MyGameActivity extends Activity {

	private MyGamesView mMyGamesView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMyGamesView = new MyGamesView(this);
		mMyGamesView.changeTitle2();
		setContentView(mMyGamesView);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mMyGamesView.onActivityResult(requestCode, resultCode, data);
	}
}
