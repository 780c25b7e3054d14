package com.BranoLia.android.quaranex.gamematch;

import android.app.Activity;
import android.os.Bundle;

import com.rentenia.game.MyGameView;

/**
 * 我的游戏：整页显示我的游戏(程序的 MyGameView)
 */
public class MyGameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new MyGameView(this));
	}
}
