package com.BranoLia.android.quaranex.gameaq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.AppTests;
import com.rentenia.gameaq.AqHost;
import com.rentenia.gameaq.IWantAskActivity;
import com.rentenia.gameaq.QuestionDetailActivity;
import com.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 我的提问：服务器上自己提的问题，按标题筛选，点开问题；没有提问时去提问 */
@RunWith(RobolectricTestRunner.class)
public class AskedActivityTest {
	static {
		StubServer.shared();
	}

	@Test
	public void myOwnQuestionsAreListedFilteredAndOpened() throws Exception {
		AqHost host = new AqHost();
		AppTests.login("annie01", "annie123");
		AskedActivity asked = host.start(AskedActivity.class, new Intent());
		View root = asked.getWindow().getDecorView();
		String shown = AppTests.waitForText(root, "方块城市的地铁怎么解锁？");
		assertTrue(shown, shown.contains("疾风赛道的氮气什么时候用最好？"));
		assertFalse(shown, shown.contains("第三赛道怎么过弯不撞墙？"));

		((EditText) asked.findViewById(R.id.search_edittext)).setText("地铁");
		AppTests.settle(100);
		assertEquals("[方块城市的地铁怎么解锁？]", AppTests.texts(root, R.id.title_txtview).toString());
		((EditText) asked.findViewById(R.id.search_edittext)).setText("");
		AppTests.settle(100);
		assertEquals(2, AppTests.texts(root, R.id.title_txtview).size());

		ListView list = ((PullToRefreshListView) asked.findViewById(R.id.asked_listview)).getRefreshableView();
		int second = list.getHeaderViewsCount() + 1;
		list.performItemClick(null, second, second);
		Intent detail = AppTests.next(asked, QuestionDetailActivity.class).getIntent();
		assertEquals("3", detail.getStringExtra("qid"));
		assertEquals("100001", detail.getStringExtra("uid"));
	}

	@Test
	public void withoutQuestionsItOffersToAsk() throws Exception {
		AqHost host = new AqHost();
		AppTests.login("jack05", "jack1234");
		Activity asked = host.start(AskedActivity.class, new Intent());
		AppTests.waitForText(asked.getWindow().getDecorView(), "你还木有提过任何问题…");
		asked.findViewById(R.id.empty_click_textview).performClick();
		assertEquals("想问什么呐？", AppTests.next(asked, IWantAskActivity.class).getIntent().getStringExtra("hint"));
	}
}
