/*
 * Opens the game screen: reads the "pageId" extra (default 1000001), builds a GameView for that
 * page, gives its title bar a back button labelled 返回, and shows it.
 */
package com.rentenia.game;

import android.os.Bundle;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;

public class GameActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		int pageId = getIntent().getIntExtra("pageId", 1000001);
		super.onCreate(savedInstanceState);
		GameView view = new GameView(context);
		view.setDefaultPageViews(pageId);
		CommonTitleView titleView = view.getCommonTitleView();

		titleView.setLeftBtnBackgroud(R.drawable.back_sel);
		titleView.setLeftBtnText("返回");
		setContentView(view);
	}

}
