package com.BranoLia.android.quaranex.guider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.info.DeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;

/**
 * 旧版的引导屏：盖在屏幕上，挖出所指的区域，点一下就关闭
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuiderActivitiesTest {

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
	}

	/** 引导层在 (x, y) dp 处的透明度：挖空处为 0，其余为半透明的黑 */
	private static int alphaAt(View overlay, int xDp, int yDp) {
		Bitmap bmp = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
		overlay.draw(new Canvas(bmp));
		return Color.alpha(bmp.getPixel(DeviceInfo.dip2px(overlay.getContext(), xDp),
				DeviceInfo.dip2px(overlay.getContext(), yDp)));
	}

	/** 游戏中心、江湖擂台、个人页的引导：各自挖出所指的区域，点引导层就关闭 */
	@Test
	public void overlayGuidesCutTheirAreaAndCloseOnTap() {
		Activity a = Robolectric.buildActivity(GameCenterGuiderActivity.class).setup().get();
		View oval = a.findViewById(R.id.guider_game_center_a_oval);
		assertEquals(0, alphaAt(oval, 20, 25));
		assertEquals(140, alphaAt(oval, 200, 400));
		a.findViewById(R.id.guider_game_center).performClick();
		assertTrue(a.isFinishing());

		a = Robolectric.buildActivity(JiangHuBaiTaiGuiderActivity.class).setup().get();
		oval = a.findViewById(R.id.guider_jianghu_oval);
		// 上方的一条与底部的一条都挖空
		assertEquals(0, alphaAt(oval, 100, 80));
		assertEquals(140, alphaAt(oval, 100, 200));
		a.findViewById(R.id.guider_jianghu).performClick();
		assertTrue(a.isFinishing());

		a = Robolectric.buildActivity(PersonPageGuiderActivity.class).setup().get();
		assertEquals(0, alphaAt(a.findViewById(R.id.guider_person_page_a_oval), 51, 298));
		a.findViewById(R.id.guider_person_page).performClick();
		assertTrue(a.isFinishing());
	}

	/** GT-I9300 上游戏中心的引导换用自己的布局 */
	@Test
	public void gameCenterGuideHasItsOwnLayoutOnGtI9300() {
		ShadowBuild.setModel("gt-i9300");
		Activity a = Robolectric.buildActivity(GameCenterGuiderActivity.class).setup().get();
		View oval = a.findViewById(R.id.guider_game_center_b_oval);
		assertEquals(0, alphaAt(oval, 100, 140));
		assertEquals(140, alphaAt(oval, 100, 155));
	}

	/** 找玩家的引导：点一下关闭，并记下已看过 */
	@Test
	public void playerGuideClosesOnTapAndIsRemembered() {
		Activity a = Robolectric.buildActivity(PlayerGuiderActivity.class).setup().get();
		assertEquals(0, alphaAt(a.findViewById(R.id.guider_gou_da_player_oval), 100, 100));
		a.findViewById(R.id.guider_gou_da_player).performClick();
		assertTrue(a.isFinishing());
		assertEquals("1", PrefUtil.instance().getPref("guider_partner_find"));
	}

	/** 我的游戏与问答的动图引导：点一下或按返回键都关闭 */
	@Test
	public void gifGuidesCloseOnTapOrBack() {
		Activity a = Robolectric.buildActivity(MyGameMenuGuiderActivity.class).setup().get();
		assertTrue(a.findViewById(R.id.gifView1).isShown());
		a.findViewById(R.id.guider_view).performClick();
		assertTrue(a.isFinishing());

		a = Robolectric.buildActivity(MyGameAQGuiderActivity.class).setup().get();
		assertTrue(a.findViewById(R.id.aq_gifView).isShown());
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}
}
