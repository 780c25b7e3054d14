package com.rentenia.news;

import static com.rentenia.AppTests.settle;
import static com.rentenia.AppTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsViewTest {
	static {
		StubServer.shared();
	}

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		StubServer.shared().reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppTests.loadConfig();
	}

	/** 资讯页：推荐页显示推荐的资讯与广告，点“资讯”导航换成资讯列表 */
	@Test
	public void recommendationsThenTheNewsTab() throws Exception {
		NewsView view = new NewsView(activity);
		activity.setContentView(view);
		settle(1500);
		String shown = texts(view);
		assertTrue(shown, shown.contains("星海远征 1.2 版本上线"));
		assertTrue(shown, shown.contains("今日推荐\n星海远征 1.2 更新说明"));

		GridView tabs = (GridView) view.findViewById(R.id.gridview);
		assertEquals("资讯", ((NewsNav) tabs.getItemAtPosition(4)).getName());
		tabs.performItemClick(tabs.getChildAt(4), 4, 4);
		settle(1000);
		shown = texts(view);
		assertTrue(shown, shown.contains("方块城市海港版本前瞻\n专访"));
		assertFalse(shown, shown.contains("星海远征 1.2 更新说明"));
	}

	/** 推荐页：点广告栏那一行不打开资讯，点它下面的第一条打开第一条资讯 */
	@Test
	public void adRowOpensNothingAndTheFirstRowItsNews() throws Exception {
		NewsView view = new NewsView(activity);
		activity.setContentView(view);
		settle(1500);
		ListView list = (ListView) view.findViewById(android.R.id.list);
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertNull(shadowOf(activity).getNextStartedActivity());
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(((NewGameBean) list.getItemAtPosition(2)).getLinkTo(), opened.getStringExtra("URL"));
	}
}
