package com.rentenia.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.rentenia.util.PrefUtil;
import com.sdk.account.BPAccount;
import com.sdk.account.BPAccountHelper;
import com.stub.server.StubServer;
import com.utils.lib.ss.common.DES;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	static {
		StubServer.shared();
	}

	private RegisterActivity activity;

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
	}

	/** 注册：输入检查的提示，注册成功后服务器有此帐号，本机记住它，进入完善资料 */
	@Test
	public void registeringChecksTheInputAndMakesTheAccount() throws Exception {
		type(R.id.username_edittext, "eve05x");
		type(R.id.password_edittext, "abc");
		assertError("密码不能少于6位");
		assertFalse(activity.findViewById(R.id.register_btn).isEnabled());
		type(R.id.password_edittext, "");
		assertError("密码不能少于6位");
		type(R.id.password_edittext, "abc12345");
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.error_layout).getVisibility());
		assertTrue(activity.findViewById(R.id.register_btn).isEnabled());

		activity.findViewById(R.id.register_btn).performClick();
		final Intent[] next = new Intent[1];
		assertTrue(Idle.until(new Idle.Condition() {
			public boolean holds() throws Exception {
				next[0] = next[0] != null ? next[0] : shadowOf(activity).getNextStartedActivity();
				return next[0] != null && remembered(AccountDbHelper.getAccounts(), "eve05x");
			}
		}));
		assertEquals(ComfirmInfoActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("abc12345", StubServer.shared().store().userByName("eve05x").get("password").getAsString());
		assertEquals(StubServer.shared().store().userByName("eve05x").get("uid").getAsString(), PrefUtil.getUid());
		assertTrue(remembered(BPAccountHelper.getAccounts(RuntimeEnvironment.getApplication()), "eve05x"));
	}

	/** 通行证已被占用：提示注册失败，按钮可再按 */
	@Test
	public void takenNameIsRefused() throws Exception {
		type(R.id.username_edittext, "annie01");
		type(R.id.password_edittext, "abc12345");
		activity.findViewById(R.id.register_btn).performClick();
		assertTrue(Idle.until(new Idle.Condition() {
			public boolean holds() {
				return "注册失败或该账号已存在".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		assertTrue(activity.findViewById(R.id.register_btn).isEnabled());
		assertEquals("annie123", StubServer.shared().store().userByName("annie01").get("password").getAsString());
	}

	static boolean remembered(List<BPAccount> accounts, String name) throws Exception {
		for (BPAccount account : accounts) {
			if (name.equals(DES.decryptDES(account.getUserName()))) {
				return true;
			}
		}
		return false;
	}

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private void assertError(String text) {
		assertEquals(View.VISIBLE, activity.findViewById(R.id.error_layout).getVisibility());
		assertEquals(text, ((TextView) activity.findViewById(R.id.error_textview)).getText().toString());
	}
}
