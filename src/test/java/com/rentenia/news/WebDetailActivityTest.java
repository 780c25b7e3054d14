package com.rentenia.news;

import static com.rentenia.AppTests.next;
import static com.rentenia.AppTests.settle;
import static com.rentenia.AppTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.AppTests;
import com.rentenia.util.PageEnter;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebDetailActivityTest {
	static {
		StubServer.shared();
	}

	private Activity from;

	@Before
	public void setUp() throws Exception {
		StubServer.shared().reset();
		from = Robolectric.buildActivity(Activity.class).setup().get();
		AppTests.login("annie01", "annie123");
	}

	/** 读一条资讯：评论后计数加一，评论页读回这条评论；赞只计一次 */
	@Test
	public void commentIsReadBackAndPraiseCounts() throws Exception {
		PageEnter.getInstance().gotoWebDetail(from, "2", StubServer.shared().baseUrl() + "/files/news/2.html", NewsLable.SHOUYOUQUAN);
		Activity detail = next(from, WebDetailActivity.class);
		settle(800);
		assertEquals("专访", ((TextView) detail.findViewById(R.id.center_title_textview)).getText().toString());

		detail.findViewById(R.id.fake_edit).performClick();
		settle(400);
		InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.comment_edittext)).setText("海港好看");
		dialog.findViewById(R.id.send).performClick();
		settle(1000);
		assertEquals("1", ((TextView) detail.findViewById(R.id.btn_comm_dot)).getText().toString());

		detail.findViewById(R.id.btn_praise).performClick();
		settle(800);
		detail.findViewById(R.id.btn_praise).performClick();
		settle(800);
		assertEquals("1", ((TextView) detail.findViewById(R.id.btn_praise_dot)).getText().toString());

		detail.findViewById(R.id.btn_comm).performClick();
		Activity comments = next(detail, CommendActivity.class);
		settle(800);
		assertTrue(texts(comments.getWindow().getDecorView()).contains("安妮\n"));
		assertTrue(texts(comments.getWindow().getDecorView()).contains("海港好看"));
	}

	/** 下拉资讯的评论列表：刷新结束 */
	@Test
	public void pullDownOnCommentsEnds() throws Exception {
		PageEnter.getInstance().gotoWebDetail(from, "2", StubServer.shared().baseUrl() + "/files/news/2.html", NewsLable.SHOUYOUQUAN);
		Activity detail = next(from, WebDetailActivity.class);
		settle(800);
		detail.findViewById(R.id.btn_comm).performClick();
		Activity comments = next(detail, CommendActivity.class);
		settle(800);
		PullToRefreshListView pull = (PullToRefreshListView) comments.findViewById(R.id.commend_lv);
		AppTests.pullDown(pull);
		settle(800);
		assertFalse(pull.isRefreshing());
	}

	/** 游戏的资讯列表只列出这个游戏这一类的资讯 */
	@Test
	public void commonNewsListsOneGamesKind() throws Exception {
		PageEnter.getInstance().toCommonNewsPage(from, "10001", "2");
		Activity list = next(from, CommonNewsActivity.class);
		settle(800);
		String shown = texts(list.getWindow().getDecorView());
		assertTrue(shown, shown.contains("游戏公告\n星海远征停服维护公告\n公告"));
		assertFalse(shown, shown.contains("星海远征 1.2 更新说明"));
	}

	/** 下拉刷新游戏的资讯列表：列表到了，刷新结束 */
	@Test
	public void pullDownOnCommonNewsEnds() throws Exception {
		PageEnter.getInstance().toCommonNewsPage(from, "10001", "2");
		Activity list = next(from, CommonNewsActivity.class);
		settle(800);
		PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.pull_listview);
		AppTests.pullDown(pull);
		assertTrue(pull.isRefreshing());
		settle(800);
		assertFalse(pull.isRefreshing());
	}

}
