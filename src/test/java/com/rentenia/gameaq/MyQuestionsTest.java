package com.rentenia.gameaq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.AppTests;
import com.stub.server.Store;
import com.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** 补充说明(只一次)；我回答的、我关注的、等我回答的问题；问答助手的提醒 */
@RunWith(RobolectricTestRunner.class)
public class MyQuestionsTest {
	static {
		StubServer.shared();
	}

	@Test
	public void anExplanationIsAddedOnce() throws Exception {
		AqHost host = new AqHost();
		AppTests.login("annie01", "annie123");
		Intent intent = new Intent().putExtra("qid", "3").putExtra("uid", "100001");
		Activity detail = host.start(QuestionDetailActivity.class, intent);
		explain(detail);
		Activity explain = AppTests.next(detail, QuestionAddExplainActivity.class);
		AppTests.settle(600);
		((TextView) explain.findViewById(R.id.aq_description_edittext)).setText("地铁站在城市东边");
		explain.findViewById(R.id.commom_right_textview).performClick();
		assertEquals("补充说明成功", AppTests.waitForToast("补充说明成功"));
		assertEquals("地铁站在城市东边", Store.str(host.question("3"), "additional"));

		detail = host.start(QuestionDetailActivity.class, intent);
		detail.findViewById(R.id.detail_textviw).performClick();
		assertTrue(AppTests.waitForText(detail.getWindow().getDecorView(), "补充说明：").contains("补充说明：\n地铁站在城市东边\n"));
		explain(detail);
		assertEquals("已经补充说明过了！", AppTests.waitForToast("已经补充说明过了！"));
	}

	@Test
	public void aReturnToTheQuestionShowsItsNewExplanation() throws Exception {
		AqHost host = new AqHost();
		AppTests.login("annie01", "annie123");
		Intent intent = new Intent().putExtra("qid", "3").putExtra("uid", "100001");
		ActivityController<QuestionDetailActivity> detail = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup();
		AppTests.settle(600);
		// 离开问题页时服务器上的问题有了补充说明，回来时重新读取的问题显示它
		detail.pause().stop();
		host.question("3").addProperty("additional", "地铁站在城市东边");
		detail.restart().start().resume();
		AppTests.settle(600);
		detail.get().findViewById(R.id.detail_textviw).performClick();
		assertTrue(AppTests.waitForText(detail.get().getWindow().getDecorView(), "补充说明：").contains("补充说明：\n地铁站在城市东边\n"));
	}

	private static void explain(Activity detail) {
		detail.findViewById(R.id.commom_right_textview).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.first_item_textview).performClick();
	}

	@Test
	public void myAnswersFollowsAndQuestionsWaitingForMe() throws Exception {
		AqHost host = new AqHost();
		AppTests.login("annie01", "annie123");
		Activity answered = host.start(AnsweredActivity.class, new Intent());
		String shown = AppTests.waitForText(answered.getWindow().getDecorView(), "看阵容");
		assertTrue(shown, shown.contains("护卫舰和驱逐舰先升哪个？\n安妮\n") && shown.contains("入弯前松油门，贴内线。"));
		// 显示不足 500ms 的加载框延迟关闭
		AppTests.settle(600);
		assertFalse("加载中 still showing", ShadowDialog.getLatestDialog().isShowing());
		answered.findViewById(R.id.adopt_textview).performClick();
		assertTrue(AppTests.waitForText(answered.getWindow().getDecorView(), "你还木有被采纳过的回答").contains("去答疑解惑"));

		Activity followed = host.start(FollowedQuestionActivity.class, new Intent());
		shown = AppTests.waitForText(followed.getWindow().getDecorView(), "第三赛道怎么过弯不撞墙？");
		assertFalse(shown, shown.contains("疾风赛道的氮气"));

		// 疾风赛道等我回答的：自己的问题不在其中
		Activity waiting = host.start(WaitForAnswerActivity.class, new Intent().putExtra("gameId", "10003").putExtra("gameName", "疾风赛道"));
		shown = AppTests.waitForText(waiting.getWindow().getDecorView(), "第三赛道怎么过弯不撞墙？");
		assertFalse(shown, shown.contains("疾风赛道的氮气"));
		waiting.findViewById(R.id.no_answer_layout).performClick();
		assertTrue(AppTests.waitForText(waiting.getWindow().getDecorView(), "木有找到符合要求的问题").contains("木有找到符合要求的问题"));
		// 列表知道它的行没有了
		ListView rows = ((PullToRefreshListView) waiting.findViewById(R.id.wait_listview)).getRefreshableView();
		assertEquals(rows.getAdapter().getCount(), rows.getCount());
	}

	/** 我回答的：按标题查找后离开再回来，重新读到的回答仍只列出找到的 */
	@Test
	public void myAnswersStayFilteredOnReturn() throws Exception {
		new AqHost();
		AppTests.login("annie01", "annie123");
		ActivityController<AnsweredActivity> answered = Robolectric.buildActivity(AnsweredActivity.class, new Intent()).setup();
		AppTests.waitForText(answered.get().getWindow().getDecorView(), "看阵容");
		((TextView) answered.get().findViewById(R.id.search_edittext)).setText("护卫舰");
		answered.pause().stop();
		answered.restart().start().resume();
		AppTests.settle(600);
		String shown = AppTests.texts(answered.get().getWindow().getDecorView());
		assertTrue(shown, shown.contains("护卫舰和驱逐舰先升哪个？") && !shown.contains("第三赛道怎么过弯不撞墙？"));
	}

	@Test
	public void anAssistantMessageOpensItsQuestionAndIsRead() throws Exception {
		AqHost host = new AqHost();
		AppTests.login("bobby02", "bobby123");
		AQAssistantDBHelper.update("1", "1", "安妮回答了你的问题", null);
		Activity assistant = host.start(AQAssistantActivity.class, new Intent());
		assertTrue(AppTests.texts(assistant.getWindow().getDecorView()).contains("安妮回答了你的问题\n\n1\n"));
		ListView list = (ListView) assistant.findViewById(R.id.aq_assistant_listview);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent opened = shadowOf(assistant).getNextStartedActivity();
		assertEquals(QuestionDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("1", opened.getStringExtra("qid"));
		AppTests.settle(100);
		assertFalse(AppTests.texts(assistant.getWindow().getDecorView()).contains("安妮回答了你的问题\n\n1\n"));
		assertEquals("1", AQAssistantDBHelper.query().get(0).getStatus());
	}

	/** 同一问题的提醒逐条累计；同一设备上别的帐号的提醒不列出 */
	@Test
	public void theAssistantCountsEachReminderAndListsOnlyTheUsersOwn() throws Exception {
		AqHost host = new AqHost();
		AppTests.login("annie01", "annie123");
		AQAssistantDBHelper.update("1", "3", "波波回答了你的问题", null);
		AppTests.login("bobby02", "bobby123");
		for (int i = 0; i < 3; i++) {
			AQAssistantDBHelper.update("1", "1", "安妮回答了你的问题", null);
		}
		Activity assistant = host.start(AQAssistantActivity.class, new Intent());
		String shown = AppTests.texts(assistant.getWindow().getDecorView());
		assertTrue(shown, shown.contains("安妮回答了你的问题\n\n3\n") && !shown.contains("波波回答了你的问题"));
	}
}
