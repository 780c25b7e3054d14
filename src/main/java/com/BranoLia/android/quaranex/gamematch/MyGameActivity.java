package com.BranoLia.android.quaranex.gamematch;

import android.app.Activity;
import android.os.Bundle;

/**
 * 我的游戏：整页显示 MyGamesView
 */
public class MyGameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new MyGamesView(this));
	}
}
