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
import com.stub.server.StubServer;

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

	private static boolean opened(final LoginActivity from, final Class<?> screen) throws Exception {
		return Idle.until(new Idle.Condition() {
			public boolean holds() {
				Intent next = shadowOf(from).getNextStartedActivity();
				return next != null && screen.getName().equals(next.getComponent().getClassName());
			}
		});
	}
}
