package com.BranoLia.android.quaranex.gamematch;

import android.app.Activity;
import android.os.Bundle;

/**
 * 第一次启动时的游戏匹配页(欢迎页之后由 StartHelper.goNext 打开)：整页是 MatchGameView，
 * 它显示匹配出的游戏，确认后打开主页并结束本页。
 */
public class MatchActivty extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new MatchGameView(this));
	}
}
