/*
 * Hosts a GameAQView built from the launching intent. It forwards onActivityResult and onRestart
 * to that view and reports page start and end to TCAgent in onResume and onPause.
 */
package com.BranoLia.android.quaranex.gameaq;

import android.content.Intent;
import android.os.Bundle;

import com.BranoLia.android.quaranex.basic.BaseActivity;
import com.tendcloud.tenddata.TCAgent;
import com.rentenia.gameaq.GameAQView;

public class GameAQActivity extends BaseActivity
{

	private GameAQView aqView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The view reads the launching intent before it becomes the content view.
		this.aqView = new GameAQView(this);
		this.aqView.init(this.getIntent());
		setContentView(aqView);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (null != this.aqView)
		{
			this.aqView.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		if (null != this.aqView)
		{
			this.aqView.onRestart();
		}
	}

	@Override
	protected String getPageId()
	{
		return "68";
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		TCAgent.onPageEnd(this.context, "7_某游戏问答页");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		TCAgent.onPageStart(this.context, "7_某游戏问答页");
	}

}
