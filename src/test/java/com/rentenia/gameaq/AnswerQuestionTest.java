package com.rentenia.gameaq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.google.gson.JsonObject;
import com.rentenia.AppTests;
import com.stub.server.Store;
import com.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 回答：关注别人的问题，写回答，回答显示在问题下；回答过的问题不能再答 */
@RunWith(RobolectricTestRunner.class)
public class AnswerQuestionTest {
	static {
		StubServer.shared();
	}

	@Test
	public void followAndAnswerAQuestionOnce() throws Exception {
		AqHost host = new AqHost();
		AppTests.login("bobby02", "bobby123");
		Activity detail = host.start(QuestionDetailActivity.class, new Intent().putExtra("qid", "3").putExtra("uid", "100001"));
		assertTrue(AppTests.waitForText(detail.getWindow().getDecorView(), "安妮的提问").contains("方块城市的地铁怎么解锁?"));

		TextView follow = (TextView) detail.findViewById(R.id.aq_like_textview);
		follow.performClick();
		assertEquals("关注成功", AppTests.waitForToast("关注成功"));
		assertEquals("取消关注", follow.getText().toString());
		assertTrue(QidGZhuHepler.queryGZhuQid().contains("3"));
		assertTrue(host.question("3").getAsJsonArray("followers").toString().contains("100002"));

		detail.findViewById(R.id.aq_answer_textview).performClick();
		Activity answer = AppTests.next(detail, AnswerActivity.class);
		AppTests.settle(600);
		((TextView) answer.findViewById(R.id.aq_description_edittext)).setText("先把人口升到五千。");
		answer.findViewById(R.id.commom_right_textview).performClick();
		assertEquals("回答问题成功", AppTests.waitForToast("回答问题成功"));
		assertTrue(answer.isFinishing());
		JsonObject answered = host.question("3").getAsJsonArray("answers").get(0).getAsJsonObject();
		assertEquals("100002", Store.str(answered, "uid"));
		assertEquals("先把人口升到五千。", Store.str(answered, "content"));
		// 问题页收到新回答的广播后重新加载
		assertTrue(AppTests.waitForText(detail.getWindow().getDecorView(), "先把人口升到五千。").contains("小波\n赞\n  0\n先把人口升到五千。\n"));

		detail.findViewById(R.id.aq_answer_textview).performClick();
		assertEquals("你已经回答过该问题了", AppTests.waitForToast("你已经回答过该问题了"));
		AppTests.settle(200);
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void theAskerHasNoFollowOrAnswer() throws Exception {
		AqHost host = new AqHost();
		AppTests.login("annie01", "annie123");
		Activity detail = host.start(QuestionDetailActivity.class, new Intent().putExtra("qid", "3").putExtra("uid", "100001"));
		String shown = AppTests.waitForText(detail.getWindow().getDecorView(), "安妮的提问");
		assertFalse(shown, shown.contains("关注") || shown.contains("回答\n"));
		assertTrue(shown, shown.contains("分享"));
	}
}
