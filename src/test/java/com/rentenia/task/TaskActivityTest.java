package com.rentenia.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.AppTests;
import com.rentenia.gift.GiftDetailActivity;
import com.rentenia.gift.GiftDto;
import com.rentenia.gift.MyGiftActivty;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** 任务中心：今天的任务；领一个礼包，“每日领取一个礼包”就完成了，积分随之增加 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class TaskActivityTest {
	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		AppTests.loadGames();
	}

	@Test
	public void receivingAGiftDoesTheDaysGiftTask() throws Exception {
		ActivityController<TaskActivity> tasks = Robolectric.buildActivity(TaskActivity.class).setup();
		String shown = AppTests.waitForText(tasks.get().getWindow().getDecorView(), "完善个人资料");
		assertTrue(shown, shown.contains("等级5\n"));
		assertTrue(shown, shown.contains("每日领取一个礼包\n10经验/次\n20积分/次\n"));
		assertEquals(R.drawable.unfinished, status(tasks.get(), "每日领取一个礼包"));
		assertEquals("305", integral()); // 今天登录的 5 积分

		// 任务详情里“去完成”到我的礼包
		ListView list = ((PullToRefreshListView) tasks.get().findViewById(R.id.task_listview)).getRefreshableView();
		list.performItemClick(null, 2, 2);
		Intent detail = shadowOf(tasks.get()).getNextStartedActivity();
		TaskDetailActivity page = Robolectric.buildActivity(TaskDetailActivity.class, detail).setup().get();
		page.findViewById(R.id.finish_textview).performClick();
		assertEquals(MyGiftActivty.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		// 领一个礼包，回到任务中心
		AppTests.install("com.example.starsea", "星海远征");
		GiftDto gift = new GiftDto();
		gift.gameId = "10001";
		gift.giftId = "3";
		GiftDetailActivity giftPage = Robolectric.buildActivity(GiftDetailActivity.class, new Intent().putExtra("data", gift)).setup().get();
		AppTests.waitForText(giftPage.getWindow().getDecorView(), "立即领取");
		giftPage.findViewById(R.id.gf_get_btn).performClick();
		assertEquals("领取成功，激活码已复制", AppTests.waitForToast("领取成功"));

		tasks.pause().resume();
		for (int i = 0; i < 50 && status(tasks.get(), "每日领取一个礼包") != R.drawable.finished; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(R.drawable.finished, status(tasks.get(), "每日领取一个礼包"));
		assertEquals("325", integral());
	}

	private static int status(TaskActivity activity, String task) {
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.task_listview)).getRefreshableView();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			View name = row.findViewById(R.id.task_name_textview);
			if (name != null && task.equals(((android.widget.TextView) name).getText().toString())) {
				return shadowOf(((ImageView) row.findViewById(R.id.status_imageview)).getDrawable()).getCreatedFromResId();
			}
		}
		return 0;
	}

	private static String integral() {
		return StubServer.shared().store().user("100001").get("integral").getAsString();
	}
}
