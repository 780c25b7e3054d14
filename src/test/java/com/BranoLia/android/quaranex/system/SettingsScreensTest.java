package com.BranoLia.android.quaranex.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.BranoLia.android.quaranex.MainActivity;
import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.chat.IWYChatActivity;
import com.BranoLia.android.quaranex.pendant.FAllGames;
import com.BranoLia.android.quaranex.pendant.FGame;
import com.BranoLia.android.quaranex.pendant.FGamesDBHelper;
import com.BranoLia.android.quaranex.start.LoginNetTest;
import com.rentenia.AppTests;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 旧版的设置页(SystemMainView)、关于页和设置里的开关页与网页 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
	}

	/** 声音设置：每个开关来回切换它的设置；安全与隐私：签名开关 */
	@Test
	public void switchesFlipTheirSettings() {
		SoundsActivity sounds = Robolectric.buildActivity(SoundsActivity.class).setup().get();
		sounds.findViewById(R.id.all_sound_btn).performClick();
		assertEquals(1, PrefUtil.instance().getIntPref("silent"));
		sounds.findViewById(R.id.all_sound_btn).performClick();
		assertEquals(0, PrefUtil.instance().getIntPref("silent"));
		sounds.findViewById(R.id.game_sound_btn).performClick();
		assertEquals(0, PrefUtil.instance().getIntPref("gameSound", 1));
		sounds.findViewById(R.id.vibrate_btn).performClick();
		assertEquals(1, PrefUtil.instance().getIntPref("vibrate"));
		sounds.findViewById(R.id.commom_left_textview).performClick();
		assertTrue(sounds.isFinishing());

		SafeSetActivity safe = Robolectric.buildActivity(SafeSetActivity.class).setup().get();
		safe.findViewById(R.id.signature_btn).performClick();
		assertEquals(0, PrefUtil.instance().getIntPref("signature", 1));
	}

	/** 应用问答、用户协议和神器说明读文件服务器上的页面 */
	@Test
	public void pagesComeFromTheFileServer() {
		assertEquals(Constant.FILE_URL + "html/faq/index.html?gameId=10000&channelId=" + PrefUtil.getChannelId(),
				url(Robolectric.buildActivity(QuestionActivity.class).setup().get(), R.id.question_webv));
		assertEquals(Constant.FILE_URL + "html/protocol/3.html",
				url(Robolectric.buildActivity(UserTreatyActivity.class).setup().get(), R.id.user_treaty_webv));
		assertTrue(url(Robolectric.buildActivity(GuajianShuomingActivity.class).setup().get(), R.id.question_webv)
				.startsWith(Constant.FILE_URL + "html/faq/2014/07/22/"));
	}

	/** 挂机表里这个游戏的开关 */
	private static String status(String name) {
		for (FGame game : FGamesDBHelper.query()) {
			if (name.equals(game.getGameName())) {
				return String.valueOf(game.getStatus());
			}
		}
		return null;
	}

	private static String url(android.app.Activity activity, int id) {
		return shadowOf((WebView) activity.findViewById(id)).getLastLoadedUrl();
	}

	/** 辅助功能：确认后清除缓存；手游神器的开关页(启动时游戏表已存入，如旧版的启动页)：列出用户的游戏，一个游戏的开关和总开关来回切换它们的设置 */
	@Test
	public void helperClearsAndTheGameHelperSwitches() throws Exception {
		AppTests.signIn("100001");
		HelperActivity helper = Robolectric.buildActivity(HelperActivity.class).setup().get();
		helper.findViewById(R.id.clear_cache_tv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.left_textview).performClick();
		assertEquals("清除完毕", AppTests.waitForToast("清除"));

		FAllGames.init();
		GameHelperSetActivity set = Robolectric.buildActivity(GameHelperSetActivity.class).setup().get();
		set.findViewById(R.id.start_f_layout).performClick();
		GuajianSetActivity guajian = AppTests.next(set, GuajianSetActivity.class);
		ListView games = (ListView) guajian.findViewById(R.id.game_listview);
		AppTests.waitForText(games, "星海远征");
		assertEquals("[星海远征, 方块城市]", AppTests.texts(games, R.id.game_name_textview).toString());
		String before = status("星海远征");
		games.getChildAt(0).findViewById(R.id.status_textview).performClick();
		assertTrue(!before.equals(status("星海远征")));
		guajian.findViewById(R.id.switch_layout).performClick();
		assertEquals(1, PrefUtil.instance().getIntPref("switched", 0));
		guajian.findViewById(R.id.switch_layout).performClick();
		assertEquals(0, PrefUtil.instance().getIntPref("switched", 0));
	}

	/** 各栏打开它的页面；退出登录：取消时不注销，确定后服务器注销，回到主页 */
	@Test
	public void rowsOpenTheirScreensAndLogoutSignsOut() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		LoginNetTest.login(host, "annie01", "annie123");
		shadowOf(host).getNextStartedActivity();
		SystemMainView view = new SystemMainView(host);
		host.setContentView(view);
		assertEquals(SoundsActivity.class.getName(), opened(host, view, R.id.sound_set_llay));
		assertEquals(BindAccountActivity.class.getName(), opened(host, view, R.id.update_pwd_llay));
		assertEquals(AboutActivity.class.getName(), opened(host, view, R.id.about_llay));
		assertEquals(AccountManagerActivity.class.getName(), opened(host, view, R.id.account_binding_llay));

		view.findViewById(R.id.exit_system_llay).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.right_textview).performClick();
		assertEquals("100001", PrefUtil.getUid());
		view.findViewById(R.id.exit_system_llay).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.left_textview).performClick();
		Intent next = null;
		for (int i = 0; i < 60 && next == null; i++) {
			AppTests.settle(50);
			next = shadowOf(host).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("0", PrefUtil.getUid());
	}

	/** 关于页：版本号；意见反馈是和博卡(uid 10000)的私聊，送达 */
	@Test
	public void aboutShowsTheVersionAndFeedbackIsAChat() throws Exception {
		AppTests.signIn("100001");
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals(about.getString(R.string.app_name) + "(Android)version" + PrefUtil.getVersionName(), AppTests.text(about, R.id.version_tv));
		about.findViewById(R.id.commit_tv).performClick();
		Intent chat = shadowOf(about).getNextStartedActivity();
		assertEquals("10000", chat.getStringExtra("uid"));
		// 博卡收到反馈
		Activity feedback = Robolectric.buildActivity(IWYChatActivity.class, chat).setup().get();
		((EditText) feedback.findViewById(R.id.chat_msg_editText)).setText("希望能加上夜间模式");
		feedback.findViewById(R.id.msg_send_btn).performClick();
		String shown = AppTests.waitForText(feedback.getWindow().getDecorView(), "送达");
		assertTrue(shown, shown.contains("送达"));
	}

	/** 评价：设备上没有应用商店时提示，对话框关闭，不崩溃 */
	@Test
	public void rateNowWithoutAnAppStoreIsTold() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		SystemMainView view = new SystemMainView(host);
		host.setContentView(view);
		shadowOf(host.getApplication()).checkActivities(true);
		view.findViewById(R.id.set_comment_llay).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.left_textview).performClick();
		assertEquals("未找到应用商店", ShadowToast.getTextOfLatestToast());
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	private static String opened(Activity host, SystemMainView view, int id) {
		view.findViewById(id).performClick();
		return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
	}
}
