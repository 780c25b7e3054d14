package com.BranoLia.android.quaranex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rentenia.AppTests;
import com.rentenia.discuss.DiscussGroupView;
import com.rentenia.frame.SlidingMenu;
import com.rentenia.game.GameView;
import com.rentenia.gameaq.GameAQMainView;
import com.rentenia.util.PrefUtil;
import com.stub.server.StubServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		// 已是最新版本，不弹更新对话框
		PrefUtil.instance().setPref("VERSION_NAME", "1.1");
	}

	/** 话题页为首页；页面的菜单按钮打开左侧菜单，点“游戏”换成游戏页并收起菜单，点“问答”换成问答页；两秒内连按两次返回键退出 */
	@Test
	public void leftMenuSwitchesPagesAndBackTwiceLeaves() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		SlidingMenu menu = activity.getSlidingMenu();
		View page = find(menu, DiscussGroupView.class);
		assertNotNull(page);

		page.findViewById(R.id.commom_left_textview).performClick();
		settle();
		assertTrue(menu.isMenuShowing());

		ListView list = (ListView) activity.findViewById(R.id.menu_list);
		assertEquals(5, list.getCount());
		list.performItemClick(null, 1, 1);
		settle();
		assertNotNull(find(menu, GameView.class));
		assertTrue(find(menu, DiscussGroupView.class) == null);
		assertFalse(menu.isMenuShowing());
		// 第五项“问答”换成游戏问答页
		list.performItemClick(null, 4, 4);
		settle();
		assertNotNull(find(menu, GameAQMainView.class));

		activity.onBackPressed();
		assertEquals("再按一次返回键,可直接退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	/** 从屏幕左边缘向右拖出菜单，点一下露出的页面收回；在页面中间拖动不出菜单(只从边缘拖) */
	@Test
	public void dragFromTheEdgeOpensTheMenuAndATapOnThePageClosesIt() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		SlidingMenu menu = activity.getSlidingMenu();
		AppTests.drag(menu, menu.getWidth() / 2, menu.getWidth() - 10, 300);
		settle();
		assertFalse(menu.isMenuShowing());

		AppTests.drag(menu, 5, menu.getWidth() * 2 / 3, 300);
		settle();
		assertTrue(menu.isMenuShowing());

		AppTests.drag(menu, menu.getWidth() - 10, menu.getWidth() - 10, 300);
		settle();
		assertFalse(menu.isMenuShowing());
	}

	private static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private static View find(View view, Class<?> type) {
		if (type.isInstance(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
