package com.rentenia.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ViewFlipper;

import com.BranoLia.android.quaranex.MainActivity;
import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.pendant.FGamesDBHelper;
import com.BranoLia.android.quaranex.person.MedalDB;
import com.rentenia.AppTests;
import com.rentenia.data.GameTypeDbHelper;
import com.rentenia.data.ITagDbHelper;
import com.rentenia.data.SensitiveWord;
import com.rentenia.news.NewsNav;
import com.rentenia.user.MedalDbHelper;
import com.rentenia.util.PrefUtil;
import com.stub.server.StubServer;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
	}

	/** 第一次启动：没有 uid 时打开登录/注册页（图片来自服务器的 homeAd），启动数据从服务器存入本地(旧版的浮窗游戏表与勋章也是) */
	@Test
	public void firstStartOpensTheStartPageAndStoresTheStartupData() throws Exception {
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		Intent next = shadowOf(launch).getNextStartedActivity();
		assertEquals(StartAppActivity.class.getName(), next.getComponent().getClassName());

		assertTrue(Idle.until(new Idle.Condition() {
			public boolean holds() {
				return ITagDbHelper.getTagInfo().size() == 6 && GameTypeDbHelper.getGameTypeMap().size() == 4
						&& MedalDbHelper.getAllMedals().size() == 3 && !NewsNav.getNewsNavs("1").isEmpty()
						&& SensitiveWord.getInstance().hasSensitiveWords("有人卖外挂吗") && FGamesDBHelper.query().size() == 3
						&& new MedalDB().getMedal(new ArrayList<String>(), MedalDB.PERSON_ALL).size() == 3;
			}
		}));
		assertEquals("竞速", GameTypeDbHelper.getGameTypeMap().get("3"));
		assertFalse(SensitiveWord.getInstance().hasSensitiveWords("周末开黑"));
		assertEquals("1001", PrefUtil.getChannelId());

		final StartAppActivity start = Robolectric.buildActivity(StartAppActivity.class, next).setup().get();
		assertTrue(Idle.until(new Idle.Condition() {
			public boolean holds() {
				return ((ViewFlipper) start.findViewById(R.id.ad_vf)).getChildCount() == 2;
			}
		}));
	}

	/** 有保存的 uid：用保存的帐号重新登录，2 秒后进入主界面 */
	@Test
	public void savedAccountSignsInAgainAndOpensTheMainScreen() throws Exception {
		PrefUtil.instance().setPref("uid", "100001");
		PrefUtil.instance().setIntPref("loginType", 1);
		PrefUtil.instance().setPref("userName", "annie01");
		PrefUtil.instance().setPref("loginPasswd", "annie123");
		PrefUtil.instance().setPref("token", "old");
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();

		assertTrue(Idle.until(new Idle.Condition() {
			public boolean holds() {
				return !"old".equals(PrefUtil.getToken());
			}
		}));
		assertEquals(null, shadowOf(launch).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(MainActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
	}

	/** 有保存的 uid，启动页 2 秒内就关掉：不再打开主界面 */
	@Test
	public void closingTheLaunchPageEarlyOpensNoMainScreen() throws Exception {
		PrefUtil.instance().setPref("uid", "100001");
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().pause().stop().destroy().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(null, shadowOf(launch).getNextStartedActivity());
	}
}
