package com.BranoLia.android.quaranex.find;

import static com.rentenia.AppTests.waitForText;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 发现页：活动馆的活动(全部与一个页卡的)；榜单在 FindActivity 里 */
@RunWith(RobolectricTestRunner.class)
public class FindTest {
	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
	}

	private static int position(GridView grid, String name) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (name.equals(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.find_textView)).getText().toString())) {
				return i;
			}
		}
		throw new AssertionError(name);
	}

	@Test
	public void eventHallAndRanks() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		FindView find = new FindView(host);
		host.setContentView(find);
		GridView grid = (GridView) find.findViewById(R.id.find_gridView);
		int hall = position(grid, "活动馆");
		grid.performItemClick(grid.getAdapter().getView(hall, null, grid), hall, 0);
		Activity events = AppTests.next(host, EventHallActivity.class);
		String shown = waitForText(events.getWindow().getDecorView(), "开服七天登录送礼");
		assertTrue(shown, shown.contains("火热进行中") && shown.contains("疾风赛道周末赛"));
		// 每个页卡只有它的活动
		events.findViewById(R.id.text3).performClick();
		shown = waitForText(events.getWindow().getDecorView(), "疾风赛道周末赛");
		assertTrue(shown, shown.contains("疾风赛道周末赛") && !shown.contains("开服七天登录送礼"));

		int ranks = position(grid, "榜单");
		grid.performItemClick(grid.getAdapter().getView(ranks, null, grid), ranks, 0);
		Activity page = AppTests.next(host, FindActivity.class);
		shown = waitForText(page.getWindow().getDecorView(), "游戏排行");
		assertTrue(shown, shown.contains("方块城市"));
	}
}
