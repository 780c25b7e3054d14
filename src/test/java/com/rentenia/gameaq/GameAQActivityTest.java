package com.rentenia.gameaq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.AppTests;
import com.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 问答页：按游戏的问答，某游戏的问题按全部/已解决/未解决，按标题搜索 */
@RunWith(RobolectricTestRunner.class)
public class GameAQActivityTest {
	static {
		StubServer.shared();
	}

	@Test
	public void gamesThenOneGamesQuestionsByState() throws Exception {
		AqHost host = new AqHost();
		AppTests.login("annie01", "annie123");
		Activity main = Robolectric.buildActivity(Activity.class).setup().get();
		GameAQMainView page = new GameAQMainView(main);
		main.setContentView(page);
		String shown = AppTests.waitForText(main.getWindow().getDecorView(), "星海远征");
		// 每个游戏一行，最新提问的游戏在前；没有已解决的问题时不显示已解决数
		assertTrue(shown, shown.contains("疾风赛道\n问题：\n2\n方块城市\n问题：\n1\n星海远征\n问题：\n1\n已解决：\n1\n"));

		ListView list = ((PullToRefreshListView) page.findViewById(R.id.quest_listview)).getRefreshableView();
		list.performItemClick(null, 3, 3);
		Activity game = AppTests.next(main, GameAQActivity.class);
		AppTests.settle(600);
		assertEquals("10001", game.getIntent().getStringExtra("gameId"));
		assertTrue(AppTests.waitForText(game.getWindow().getDecorView(), "护卫舰和驱逐舰先升哪个？").contains("悬赏：\n20\n"));
		game.findViewById(R.id.unresolved_textview).performClick();
		assertTrue(AppTests.waitForText(game.getWindow().getDecorView(), "这个游戏还没有问题").contains("这个游戏还没有问题"));
		game.findViewById(R.id.resolved_textview).performClick();
		assertTrue(AppTests.waitForText(game.getWindow().getDecorView(), "护卫舰和驱逐舰先升哪个？").contains("护卫舰和驱逐舰先升哪个？"));
	}

	@Test
	public void searchFindsTitlesOfEveryGame() throws Exception {
		AqHost host = new AqHost();
		AppTests.login("annie01", "annie123");
		Activity search = host.start(IWantAskActivity.class, new Intent());
		EditText box = (EditText) search.findViewById(R.id.aq_search_edittext);
		box.setText("赛道");
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		String shown = AppTests.waitForText(search.getWindow().getDecorView(), "第三赛道怎么过弯不撞墙？");
		assertTrue(shown, shown.contains("[疾风赛道]\n疾风赛道的氮气什么时候用最好？\n[疾风赛道]\n第三赛道怎么过弯不撞墙？\n"));
		assertFalse(shown, shown.contains("护卫舰"));
	}
}
