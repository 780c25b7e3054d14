package com.rentenia.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.BranoLia.android.quaranex.MainActivity;
import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.sdk.account.BPAccount;
import com.stub.server.StubServer;
import com.utils.lib.ss.common.DES;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		PrefUtil.instance().setPref("mac", "02:00:00:00:00:01");
	}

	/** 登录：登录过的帐号记在本机，下次从帐号列表选它即登录，进入主界面 */
	@Test
	public void signedInAccountIsRememberedAndPickedFromTheList() throws Exception {
		LoginActivity first = login("annie01", "annie123");
		assertTrue(opened(first, MainActivity.class));
		assertTrue(Idle.until(new Idle.Condition() {
			public boolean holds() throws Exception {
				return RegisterActivityTest.remembered(AccountDbHelper.getAccounts(), "annie01");
			}
		}));

		final LoginActivity second = Robolectric.buildActivity(LoginActivity.class).setup().get();
		second.findViewById(R.id.account_layout).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView().findViewById(R.id.account_list);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 400);
		int row = 0;
		while (!"annie01".equals(((TextView) list.getChildAt(row).findViewById(R.id.tv_name)).getText().toString())) {
			row++;
		}
		list.performItemClick(list.getChildAt(row), row, row);
		assertEquals("annie123", ((EditText) second.findViewById(R.id.edittext_password)).getText().toString());
		assertTrue(opened(second, MainActivity.class));
		assertEquals("100001", PrefUtil.getUid());
	}

	/** 新用户登录后打开完善资料，登录页的进度框关掉，按钮可再按 */
	@Test
	public void newUserSignInOpensTheProfileAndFreesTheLoginPage() throws Exception {
		final LoginActivity activity = login("carol03", "carol123");
		assertTrue(opened(activity, ComfirmInfoActivity.class));
		assertTrue(Idle.until(new Idle.Condition() {
			public boolean holds() throws Exception {
				return activity.findViewById(R.id.login_btn).isEnabled()
						&& RegisterActivityTest.remembered(AccountDbHelper.getAccounts(), "carol03");
			}
		}));
	}

	/** 在别处改了密码后登录：本机只记着此帐号的新密码 */
	@Test
	public void aChangedPasswordReplacesTheRememberedOne() throws Exception {
		login("annie01", "annie123");
		assertTrue(Idle.until(new Idle.Condition() {
			public boolean holds() throws Exception {
				return passwords("annie01").equals(Arrays.asList("annie123"));
			}
		}));
		StubServer.shared().store().userByName("annie01").addProperty("password", "annie456");
		login("annie01", "annie456");
		assertTrue(Idle.until(new Idle.Condition() {
			public boolean holds() throws Exception {
				return passwords("annie01").equals(Arrays.asList("annie456"));
			}
		}));
	}

	/** 密码错误显示服务器的拒绝；冻结的帐号弹出提示，申诉打开申诉页 */
	@Test
	public void wrongPasswordAndFrozenAccountAreShown() throws Exception {
		final LoginActivity activity = login("annie01", "annie999");
		assertTrue(Idle.until(new Idle.Condition() {
			public boolean holds() {
				return "通行证或密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast())
						&& activity.findViewById(R.id.login_btn).isEnabled();
			}
		}));
		assertEquals("0", PrefUtil.getUid());

		((EditText) activity.findViewById(R.id.edittext_user)).setText("dave04");
		((EditText) activity.findViewById(R.id.edittext_password)).setText("dave1234");
		activity.findViewById(R.id.login_btn).performClick();
		assertTrue(Idle.until(new Idle.Condition() {
			public boolean holds() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(R.id.content_textview) != null;
			}
		}));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.content_textview)).getText().toString().contains("帐号已被冻结"));
		dialog.findViewById(R.id.left_textview).performClick();
		Intent appeal = shadowOf(activity).getNextStartedActivity();
		assertEquals(AccountAppealActivity.class.getName(), appeal.getComponent().getClassName());

		AccountAppealActivity page = Robolectric.buildActivity(AccountAppealActivity.class, appeal).setup().get();
		String url = shadowOf((WebView) page.findViewById(R.id.account_appeal_webview)).getLastLoadedUrl();
		assertEquals(Constant.FILE_URL + "html/appeal/index.html?mac=" + PrefUtil.getMac(), url);
	}

	private LoginActivity login(String name, String password) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.edittext_user)).setText(name);
		((EditText) activity.findViewById(R.id.edittext_password)).setText(password);
		activity.findViewById(R.id.login_btn).performClick();
		return activity;
	}

	private static List<String> passwords(String name) throws Exception {
		List<String> passwords = new ArrayList<String>();
		for (BPAccount account : AccountDbHelper.getAccounts()) {
			if (name.equals(DES.decryptDES(account.getUserName()))) {
				passwords.add(DES.decryptDES(account.getPasswd()));
			}
		}
		return passwords;
	}

	private static boolean opened(final LoginActivity from, final Class<?> screen) throws Exception {
		return Idle.until(new Idle.Condition() {
			public boolean holds() {
				Intent next = shadowOf(from).getNextStartedActivity();
				return next != null && screen.getName().equals(next.getComponent().getClassName());
			}
		});
	}
}
