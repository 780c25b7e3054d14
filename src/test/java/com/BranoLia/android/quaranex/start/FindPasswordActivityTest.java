package com.BranoLia.android.quaranex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.gamematch.MatchActivty;
import com.rentenia.AppTests;
import com.rentenia.start.GameIcon;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 旧版的找回密码、选择游戏头像和第一次启动去的游戏匹配页 */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {
	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
	}

	/** 没填手机号时不发请求；手机号与帐号绑定的不符时被拒；相符时密码发到那个手机；一个邮箱地址走邮箱找回，没有的帐号被拒 */
	@Test
	public void sendsThePasswordToTheAccountsPhoneOrMail() throws Exception {
		FindPasswordActivity activity = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.edittext_user)).setText("annie01");
		activity.findViewById(R.id.find_btn).performClick();
		assertEquals("信息不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) activity.findViewById(R.id.edittext_password)).setText("13800000002");
		activity.findViewById(R.id.find_btn).performClick();
		assertEquals("与绑定的手机号不符", AppTests.waitForToast("与"));

		((EditText) activity.findViewById(R.id.edittext_password)).setText("13800000001");
		activity.findViewById(R.id.find_btn).performClick();
		assertEquals("密码已发送到您绑定的手机，请注意查收", AppTests.waitForToast("密码已发送"));

		((EditText) activity.findViewById(R.id.edittext_password)).setText("annie@mail.example");
		activity.findViewById(R.id.find_btn).performClick();
		assertEquals("密码已发送到您绑定的邮箱，请注意查收", AppTests.waitForToast("密码已发送到您绑定的邮箱"));

		((EditText) activity.findViewById(R.id.edittext_user)).setText("nobody99");
		activity.findViewById(R.id.find_btn).performClick();
		assertEquals("帐号不存在", AppTests.waitForToast("帐号"));
	}

	/** 选头像：服务器给出游戏的头像，点一个带着它返回 */
	@Test
	public void choosingAnIconReturnsIt() throws Exception {
		GameIconActivity activity = Robolectric.buildActivity(GameIconActivity.class).setup().get();
		View icon = null;
		for (int i = 0; i < 100 && icon == null; i++) {
			AppTests.settle(50);
			icon = activity.findViewById(R.id.icon_imageview);
		}
		icon.performClick();
		assertTrue(activity.isFinishing());
		assertEquals(10, shadowOf(activity).getResultCode());
		Intent data = shadowOf(activity).getResultIntent();
		GameIcon chosen = data.getParcelableExtra("gameIcon");
		assertTrue(chosen.getUrl().length() > 0);
	}

	@Test
	public void theFirstRunGoesToTheMatchPage() {
		assertTrue(StartHelper.checkIfFirstTime());
		Activity welcome = Robolectric.buildActivity(Activity.class).setup().get();
		StartHelper.goNext(welcome);
		assertTrue(welcome.isFinishing());
		MatchActivty match = AppTests.next(welcome, MatchActivty.class);
		assertNotNull(match.findViewById(R.id.match_game_listView));
	}
}
