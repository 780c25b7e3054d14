package com.rentenia.gameaq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.google.gson.JsonObject;
import com.rentenia.AppTests;
import com.stub.server.Store;
import com.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 答案详情：评论、点赞，提问者采纳答案，悬赏积分从提问者转给回答者 */
@RunWith(RobolectricTestRunner.class)
public class AnswerDetailTest {
	static {
		StubServer.shared();
	}

	@Test
	public void commentPraiseAndAdoptingPaysTheReward() throws Exception {
		AqHost host = new AqHost();
		AppTests.login("annie01", "annie123");
		Intent intent = new Intent().putExtra("aid", "4");
		Activity detail = host.start(AnswerDetailActivity.class, intent);
		assertTrue(AppTests.waitForText(detail.getWindow().getDecorView(), "出弯后直道再开").contains("小波\n"));

		((TextView) detail.findViewById(R.id.aq_edittext)).setText("试试看");
		detail.findViewById(R.id.aq_send_textview).performClick();
		String shown = AppTests.waitForText(detail.getWindow().getDecorView(), "评论\n安妮\n");
		assertTrue(shown, shown.contains("评论\n安妮\n"));
		detail.findViewById(R.id.aq_edittext).clearFocus();
		detail.findViewById(R.id.aq_praise_textview).performClick();
		AppTests.settle(300);
		assertEquals("1", ((TextView) detail.findViewById(R.id.aq_praise_count_textview)).getText().toString());
		assertTrue(AidPraiseHepler.queryPraisedAid().contains("4"));
		JsonObject answer = host.question("4").getAsJsonArray("answers").get(0).getAsJsonObject();
		assertEquals("[\"100001\"]", answer.get("praises").toString());

		TextView accept = (TextView) detail.findViewById(R.id.accept_answer_textivew);
		accept.performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("您已设置悬赏积分:30", ((TextView) confirm.findViewById(R.id.content_textview)).getText().toString());
		confirm.findViewById(R.id.right_textview).performClick();
		assertEquals("你已成功采纳该答案", AppTests.waitForToast("你已成功采纳该答案"));
		assertEquals("已采纳", accept.getText().toString());
		assertEquals(270, host.points("100001"));
		assertEquals(110, host.points("100002"));
		assertEquals("1", Store.str(answer, "isBest"));
		assertEquals("1", Store.str(host.question("4"), "resolved"));

		// 已解决的问题：不再可采纳，答案标为最佳
		detail = host.start(AnswerDetailActivity.class, intent);
		AppTests.waitForText(detail.getWindow().getDecorView(), "出弯后直道再开");
		assertEquals(View.GONE, detail.findViewById(R.id.accept_answer_textivew).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.best_answer_flag_imageview).getVisibility());
	}
}
