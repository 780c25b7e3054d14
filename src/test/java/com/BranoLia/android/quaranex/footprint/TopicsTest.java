package com.BranoLia.android.quaranex.footprint;

import static com.rentenia.AppTests.waitForText;
import static com.rentenia.AppTests.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.AppTests;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 话题组、话题和话题的搜索：服务器的话题组与足迹 */
@RunWith(RobolectricTestRunner.class)
public class TopicsTest {
	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
	}

	/** 全部话题组 → 一个组的话题和足迹 → 其中一个话题的足迹 */
	@Test
	public void groupThenTopic() throws Exception {
		Activity more = Robolectric.buildActivity(TopicGroupMoreActivity.class).setup().get();
		String groups = waitForText(more.getWindow().getDecorView(), "开黑闲聊");
		assertTrue(groups, groups.indexOf("星海远征") < groups.indexOf("疾风赛道"));
		ListView list = ((PullToRefreshListView) more.findViewById(R.id.topic_lv)).getRefreshableView();
		// 第 0 行是下拉的头，按条数排序：星海远征、开黑闲聊、疾风赛道
		list.performItemClick(null, 2, 0);
		Activity group = AppTests.next(more, TopicGroupActivity.class);
		String shown = waitForText(group.getWindow().getDecorView(), "周六晚上八点有人一起吗");
		assertTrue(shown, shown.contains("开黑闲聊") && shown.contains("#周末开黑#") && shown.contains("#晒战绩#"));

		View topic = find(group.getWindow().getDecorView(), "#周末开黑#");
		topic.performClick();
		Activity topicPage = AppTests.next(group, TopicActivity.class);
		shown = waitForText(topicPage.getWindow().getDecorView(), "周六晚上八点有人一起吗");
		assertFalse(shown, shown.contains("护卫舰"));
	}

	/** 伙伴足迹：页面的等候框关上、焦点交回页面时取关注的人的足迹 */
	@Test
	@Config(shadows = AppTests.FocusDialog.class)
	public void partnersFootprintsLoadWhenTheWaitingDialogHandsTheFocusBack() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		AppTests.focus(host.getWindow().getDecorView(), true);
		AppTests.settle(0);
		PersonFootView foot = new PersonFootView(host, new Handler(Looper.getMainLooper()));
		host.setContentView(foot);
		String shown = waitForText(foot, "护卫舰放前排");
		assertTrue(shown, shown.contains("小波回复安妮: 不客气"));
	}

	/** 搜索：热门话题；空的搜索提示；搜到话题的足迹 */
	@Test
	public void searchTopics() throws Exception {
		Activity search = Robolectric.buildActivity(FootPrintSearchActivity.class).setup().get();
		waitForText(search.getWindow().getDecorView(), "晒战绩");
		AutoCompleteTextView box = (AutoCompleteTextView) search.findViewById(R.id.auto_complete_textView);
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("请输入搜索关键字", waitForToast("请输入"));

		box.setText("星海攻略");
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		String found = waitForText(search.getWindow().getDecorView(), "护卫舰放前排");
		assertTrue(found, found.contains("小波回复安妮: 不客气"));
		GridView hot = (GridView) search.findViewById(R.id.fp_search_recommond_gv);
		assertEquals(4, hot.getAdapter().getCount());
		assertEquals("#星海攻略#", ((TextView) hot.getAdapter().getView(0, null, hot)).getText().toString());
	}

	/** 搜到话题的足迹后上拉，没有更早的：已显示的足迹留着 */
	@Test
	public void aPullUpWithNothingOlderKeepsTheResults() throws Exception {
		FootPrintSearchActivity search = Robolectric.buildActivity(FootPrintSearchActivity.class).setup().get();
		waitForText(search.getWindow().getDecorView(), "晒战绩");
		AutoCompleteTextView box = (AutoCompleteTextView) search.findViewById(R.id.auto_complete_textView);
		box.setText("星海攻略");
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		waitForText(search.getWindow().getDecorView(), "护卫舰放前排");
		search.onPullUpToRefresh(null);
		AppTests.settle(1500);
		assertTrue(AppTests.texts(search.getWindow().getDecorView()).contains("护卫舰放前排"));
	}

	/** 显示 text 的那个文字 */
	static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
