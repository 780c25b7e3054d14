package com.BranoLia.android.quaranex.playmates;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 游戏达人排行：一个界面装着 TopGameFansView，游戏由 Intent 的 tragetId、firstGameId 给出
 */
public class IWYTopGameFansActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		TopGameFansView topGameFansView = new TopGameFansView(this);
		topGameFansView.initGamePermeters(intent.getStringExtra("tragetId"), intent.getStringExtra("firstGameId"));
		topGameFansView.init();
		setContentView(topGameFansView);
	}
}
