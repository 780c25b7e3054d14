package com.rentenia.discuss;

import static com.rentenia.AppTests.waitForText;
import static com.rentenia.AppTests.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.stub.server.StubServer;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** 一条讨论：评论与回复，赞与看谁赞过，举报 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h1200dp")
public class DiscussDetailTest {
	static {
		StubServer.shared();
	}

	private Activity detail;

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100002");
		detail = Robolectric.buildActivity(DiscussDetailActivity.class, new Intent().putExtra("dissussId", "1")).setup().get();
		waitForText(detail.getWindow().getDecorView(), "支线奖励很多，别错过");
	}

	/** 评论后回到详情即显示，再打开时(新的列表)也在；回复显示在评论之下 */
	@Test
	public void commentAndReply() throws Exception {
		detail.findViewById(R.id.fake_edit).performClick();
		Activity comment = AppTests.next(detail, CommentReplyActivity.class);
		((EditText) comment.findViewById(R.id.tl_title_ed)).setText("明天就去试试");
		comment.findViewById(R.id.commom_right_textview).performClick();
		assertEquals("评论成功", waitForToast("评论成功"));
		CreateDiscussGroupTest.returnResult(detail, comment);
		assertTrue(waitForText(detail.getWindow().getDecorView(), "明天就去试试").contains("小波\n1楼\n"));

		Activity again = Robolectric.buildActivity(DiscussDetailActivity.class, new Intent().putExtra("dissussId", "1")).setup().get();
		String shown = waitForText(again.getWindow().getDecorView(), "明天就去试试");
		assertTrue(shown, shown.contains("评论3"));

		TextView first = (TextView) again.findViewById(R.id.floor);
		((android.view.View) first.getParent().getParent()).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.first_item_textview).performClick();
		Activity reply = AppTests.next(again, CommentReplyActivity.class);
		((EditText) reply.findViewById(R.id.tl_title_ed)).setText("好的");
		reply.findViewById(R.id.commom_right_textview).performClick();
		assertEquals("回复成功", waitForToast("回复成功"));
		CreateDiscussGroupTest.returnResult(again, reply);
		String after = waitForText(again.getWindow().getDecorView(), ":好的");
		assertTrue(after, after.contains("明天就去试试\n小波:好的\n"));
	}

	/** 一条回复没有被回复人时，不沿用上一条回复的被回复人 */
	@Test
	public void replyWithoutReceiverTakesNoneFromTheReplyBefore() throws Exception {
		List<CommentReplyBean> replies = CommentReplyBean.parse(new JSONArray("["
				+ "{\"uid\":\"100001\",\"receiveReplyUid\":\"100002\",\"receiveReplyNickname\":\"小波\",\"ctime\":\"1\"},"
				+ "{\"uid\":\"100002\",\"ctime\":\"2\"}]"));
		assertNull(replies.get(1).getReceiveReplyUid());
		assertNull(replies.get(1).getReceiveReplyNickname());
	}

	/** 写了评论又删光：发布时提示输入内容，删掉的字不发出去 */
	@Test
	public void clearedCommentIsNotPublished() throws Exception {
		detail.findViewById(R.id.fake_edit).performClick();
		Activity comment = AppTests.next(detail, CommentReplyActivity.class);
		EditText box = (EditText) comment.findViewById(R.id.tl_title_ed);
		box.setText("明天就去试试");
		box.setText("");
		comment.findViewById(R.id.commom_right_textview).performClick();
		assertEquals("请输入内容！", waitForToast("请输入内容！"));
	}

	/** 赞一次计数加一，再赞提示已赞；"更多"列出赞过的人 */
	@Test
	public void praiseOnceAndSeeWhoPraised() throws Exception {
		TextView count = (TextView) detail.findViewById(R.id.btn_praise_dot);
		assertEquals("7", count.getText().toString());
		detail.findViewById(R.id.btn_praise).performClick();
		for (int i = 0; i < 60 && "7".equals(count.getText().toString()); i++) {
			AppTests.settle(50);
		}
		assertEquals("8", count.getText().toString());
		detail.findViewById(R.id.btn_praise).performClick();
		assertEquals("已赞", waitForToast("已赞"));

		android.view.ViewGroup strip = (android.view.ViewGroup) detail.findViewById(R.id.praise_gridview);
		strip.getChildAt(strip.getChildCount() - 2).performClick();
		Activity who = AppTests.next(detail, DiscussPraiseActivity.class);
		String shown = waitForText(who.getWindow().getDecorView(), "花");
		assertTrue(shown, shown.contains("朵拉"));
	}

	/** 举报别人的讨论：第一次提交成功，第二次提示已举报 */
	@Test
	public void reportOnce() throws Exception {
		for (String expected : new String[] { "提交成功，我们会尽快处理！", "已举报！" }) {
			detail.findViewById(R.id.commom_right_textview).performClick();
			Dialog menu = ShadowDialog.getLatestDialog();
			assertEquals("举报", ((TextView) menu.findViewById(R.id.single_item_textview)).getText().toString());
			menu.findViewById(R.id.single_item_textview).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.second_item_textview).performClick();
			assertEquals(expected, waitForToast(expected));
		}
	}
}
