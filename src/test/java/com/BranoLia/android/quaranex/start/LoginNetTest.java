package com.BranoLia.android.quaranex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.BranoLia.android.quaranex.MainActivity;
import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.rentenia.start.GameIcon;
import com.rentenia.start.StartAppActivity;
import com.rentenia.util.PrefUtil;
import com.stub.server.StubServer;
import com.utils.lib.ss.common.DES;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 旧版的登录(LoginNet)：帐号和密码存下，进入主页，自动登录(AutoLogin)以它再登录；QQ 登录(QQLogic)在没有 QQ 时走失败的一支 */
@RunWith(RobolectricTestRunner.class)
public class LoginNetTest {
	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
	}

	/** 如旧版的登录页：以 LoginNet 登录，回答交给 praiseLoginJson；返回它的结果 */
	public static boolean login(final Activity activity, String name, String password) throws Exception {
		final LoginInfo info = new LoginInfo();
		info.setUsername(DES.encryptDES(name));
		info.setPassword(DES.encryptDES(password));
		final boolean[] done = { false, false };
		LoginNet net = new LoginNet(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				if (msg.what != LoginNet.LOGIN_RESULT) {
					return;
				}
				done[1] = new LoginNet(this).praiseLoginJson(activity, String.valueOf(msg.obj), info);
				done[0] = true;
			}
		});
		net.loginSubmit(info.getUsername(), info.getPassword());
		for (int i = 0; i < 100 && !done[0]; i++) {
			AppTests.settle(50);
		}
		return done[1];
	}

	@Test
	public void signInKeepsTheAccountAndOpensTheMainScreen() throws Exception {
		Activity page = Robolectric.buildActivity(Activity.class).setup().get();
		assertTrue(!login(page, "annie01", "wrong99"));
		assertEquals("通行证或密码错误，请重新输入", AppTests.waitForToast("通行证"));

		assertTrue(login(page, "annie01", "annie123"));
		assertEquals("100001", PrefUtil.getUid());
		assertEquals("annie01", DES.decryptDES(PrefUtil.instance().getPref("username")));
		assertEquals("annie123", DES.decryptDES(PrefUtil.instance().getPref("password")));
		assertEquals("安妮", IWYUserInfo.getUserInfo().getNickname());
		assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void qqSignInFailsWithoutQQ() throws Exception {
		Activity page = Robolectric.buildActivity(Activity.class).setup().get();
		final boolean[] failed = { false };
		new QQLogic(page).login(new QQLogic.QQLoginSuccessListener() {
			public void qqLoginSuccess(String openSdkId, String accessToken) {
			}

			public void qqLoginFail() {
				failed[0] = true;
			}
		});
		AppTests.settle(200);
		assertTrue(failed[0]);
	}

	/** 还没有昵称的用户登录后先去完善资料：昵称不能为空；选一个游戏角色头像和性别后完成，服务器上有了昵称，进入主页 */
	@Test
	public void aNewUserCompletesTheProfile() throws Exception {
		Activity page = Robolectric.buildActivity(Activity.class).setup().get();
		assertTrue(login(page, "carol03", "carol123"));
		NConfirmActivity confirm = AppTests.next(page, NConfirmActivity.class);
		confirm.findViewById(R.id.n_finish_textview).performClick();
		assertEquals("请输入您的个性昵称，让朋友更了解您", ShadowToast.getTextOfLatestToast());

		((EditText) confirm.findViewById(R.id.edittext_nickname)).setText("卡罗");
		confirm.findViewById(R.id.user_icon_imageview).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.fourth_item_textview).performClick();
		Intent pick = shadowOf(confirm).getNextStartedActivityForResult().intent;
		assertEquals(GameIconActivity.class.getName(), pick.getComponent().getClassName());
		GameIcon icon = new GameIcon();
		icon.setId("1");
		icon.setUrl(StubServer.shared().store().url("/files/icons/1.png"));
		shadowOf(confirm).receiveResult(pick, 10, new Intent().putExtra("gameIcon", icon));
		confirm.findViewById(R.id.n_female_imageview).performClick();
		confirm.findViewById(R.id.n_finish_textview).performClick();
		Intent next = null;
		for (int i = 0; i < 60 && (next == null || !MainActivity.class.getName().equals(next.getComponent().getClassName())); i++) {
			AppTests.settle(50);
			next = shadowOf(confirm).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("卡罗", StubServer.shared().store().user("100003").get("nickname").getAsString());
	}

	/** 旧版的自动登录(如掉线提示的重新登录)：以登录时存下的帐号再登录一次；存下的密码已不对时(启动时)回到起始页 */
	@Test
	public void autoLoginSignsInAgainWithTheKeptAccount() throws Exception {
		// 以程序的登录页登录(LoginHelper)：旧版的用户资料和帐号也存下
		AppTests.login("annie01", "annie123");
		for (int i = 0; i < 40 && !"annie01".equals(DES.decryptDES(PrefUtil.instance().getPref("username", ""))); i++) {
			AppTests.settle(50);
		}
		assertEquals("安妮", IWYUserInfo.getUserInfo().getNickname());

		Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
		new AutoLogin(menu, 2).login();
		Intent next = waitForNext(menu);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(true, next.getBooleanExtra("neededRefresh", false));

		StubServer.shared().store().user("100001").addProperty("password", "changed1");
		Activity launch = Robolectric.buildActivity(Activity.class).setup().get();
		new AutoLogin(launch, -1).login();
		assertEquals(StartAppActivity.class.getName(), waitForNext(launch).getComponent().getClassName());
		assertEquals("登录失败", AppTests.waitForToast("登录"));
	}

	private static Intent waitForNext(Activity from) throws Exception {
		Intent next = null;
		for (int i = 0; i < 60 && next == null; i++) {
			AppTests.settle(50);
			next = shadowOf(from).getNextStartedActivity();
		}
		return next;
	}
}
