package com.BranoLia.android.quaranex.gamematch;

import android.app.Activity;
import android.os.Bundle;

/**
 * 他的游戏：整页显示 Intent 中 uid 那个用户的游戏列表(UserGameView)
 */
public class HisGameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserGameView userGameView = new UserGameView(this);
		setContentView(userGameView);
		userGameView.init(getIntent().getStringExtra("uid"));
	}
}
