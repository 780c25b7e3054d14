package com.BranoLia.android.quaranex.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.gamematch.IWUGameMatch;
import com.rentenia.AppTests;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** 专题详情：专题的介绍与它推荐的游戏(各带推荐语)；没有的专题什么也不列 */
@RunWith(RobolectricTestRunner.class)
public class GameTopicDetailActivityTest {
	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		IWUGameMatch.getInstance().startMatch();
		AppTests.settle(3000);
	}

	@Test
	public void aTopicsGamesAndAnUnknownTopic() throws Exception {
		Activity activity = Robolectric.buildActivity(GameTopicDetailActivity.class, new Intent().putExtra("TOPIC_ID", "1")).setup().get();
		View root = activity.getWindow().getDecorView();
		String shown = AppTests.waitForText(root, "组队开荒最有意思");
		assertTrue(shown, shown.contains("太空题材精选") && shown.contains("驾驶飞船去星海深处。"));
		android.widget.ListView list = (android.widget.ListView) activity.findViewById(R.id.topic_detail_lv);
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
		assertEquals("星海远征", AppTests.texts(root, R.id.game_name_tv).get(0));

		Activity none = Robolectric.buildActivity(GameTopicDetailActivity.class, new Intent().putExtra("TOPIC_ID", "99")).setup().get();
		// 等到答复：它关掉等待框
		Dialog waiting = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 100 && waiting.isShowing(); i++) {
			AppTests.settle(50);
		}
		assertFalse(waiting.isShowing());
		assertEquals(0, AppTests.texts(none.getWindow().getDecorView(), R.id.game_name_tv).size());
	}
}
