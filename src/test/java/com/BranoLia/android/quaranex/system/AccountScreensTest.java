package com.BranoLia.android.quaranex.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.start.LoginNetTest;
import com.rentenia.AppTests;
import com.rentenia.util.PrefUtil;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** 旧版设置里的帐号：改帐号、改密码、绑定通行证、绑定 QQ 和黑名单(以旧版的登录登录) */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
	static {
		StubServer.shared();
	}

	private Activity page;

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		page = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** 帐号管理：新帐号不能为空、不能与旧的相同；改好后服务器上的帐号和本机显示的都换了。改密码：两次不一致时不提交 */
	@Test
	public void changesTheAccountNameAndPassword() throws Exception {
		LoginNetTest.login(page, "annie01", "annie123");
		AccountManagerActivity manager = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
		assertEquals("annie01", AppTests.text(manager, R.id.tv_account));
		manager.findViewById(R.id.layout_fix_account).performClick();
		FixAccountActivity fix = AppTests.next(manager, FixAccountActivity.class);
		((EditText) fix.findViewById(R.id.et_account)).setText("");
		fix.findViewById(R.id.commom_right_textview).performClick();
		assertEquals("请输入6~18位的账号", AppTests.waitForToast("请输入"));
		((EditText) fix.findViewById(R.id.et_account)).setText("annie01");
		fix.findViewById(R.id.commom_right_textview).performClick();
		assertEquals("新账号和旧账号相同", AppTests.waitForToast("新账号"));
		((EditText) fix.findViewById(R.id.et_account)).setText("annie2024");
		fix.findViewById(R.id.commom_right_textview).performClick();
		assertEquals("账号修改成功", AppTests.waitForToast("账号修改"));
		assertEquals("annie2024", StubServer.shared().store().user("100001").get("username").getAsString());

		manager.findViewById(R.id.layout_fix_pwd).performClick();
		FixPasswordActivity pwd = AppTests.next(manager, FixPasswordActivity.class);
		((EditText) pwd.findViewById(R.id.et_password_new)).setText("newpass1");
		((EditText) pwd.findViewById(R.id.et_password_new_again)).setText("newpass2");
		pwd.findViewById(R.id.commom_right_textview).performClick();
		assertEquals("新密码两次输入不一致", AppTests.waitForToast("新密码"));
		((EditText) pwd.findViewById(R.id.et_password_new_again)).setText("newpass1");
		pwd.findViewById(R.id.commom_right_textview).performClick();
		assertEquals("密码修改成功", AppTests.waitForToast("密码修改"));
		assertTrue(LoginNetTest.login(page, "annie2024", "newpass1"));
	}

	/** 绑定通行证：太短的通行证不提交，之后的合格的提交，帐号有了这个通行证和密码；绑定 QQ：没有 QQ 时绑定失败 */
	@Test
	public void bindsANameAndPasswordButNotQQ() throws Exception {
		AppTests.signIn("100003");
		BindAccountActivity bind = Robolectric.buildActivity(BindAccountActivity.class).setup().get();
		bind.findViewById(R.id.bind_qq_layout).performClick();
		assertEquals("绑定失败", AppTests.waitForToast("绑定"));

		bind.findViewById(R.id.bind_register_layout).performClick();
		BindRegisterActivity register = AppTests.next(bind, BindRegisterActivity.class);
		((EditText) register.findViewById(R.id.edittext_user)).setText("caro");
		((EditText) register.findViewById(R.id.edittext_password)).setText("carol456");
		register.findViewById(R.id.register_btn).performClick();
		assertEquals("请输入6～18位的通行证", AppTests.waitForToast("请输入"));
		((EditText) register.findViewById(R.id.edittext_user)).setText("carol2024");
		register.findViewById(R.id.register_btn).performClick();
		assertEquals("恭喜您绑定成功", AppTests.waitForToast("恭喜"));
		assertTrue(LoginNetTest.login(page, "carol2024", "carol456"));
	}

	/** 拉黑一个用户(第二次是“已经拉黑”)，黑名单列出他，长按解除后他不在名单里 */
	@Test
	public void blacklistAddsListsAndRemoves() throws Exception {
		LoginNetTest.login(page, "annie01", "annie123");
		RelationLogic relation = new RelationLogic(page);
		relation.pullBalck("100002");
		assertEquals("拉黑成功", AppTests.waitForToast("拉黑"));
		relation.pullBalck("100002");
		assertEquals("已经拉黑", AppTests.waitForToast("已经"));

		SecretActivity secret = Robolectric.buildActivity(SecretActivity.class).setup().get();
		secret.findViewById(R.id.black_panel_rlay).performClick();
		Intent next = shadowOf(secret).getNextStartedActivity();
		BlackPanelActvity panel = Robolectric.buildActivity(BlackPanelActvity.class, next).setup().get();
		AppTests.waitForText(panel.findViewById(R.id.black_panel_lv), "小波");
		ListView list = (ListView) panel.findViewById(R.id.black_panel_lv);
		assertEquals("[阿杰, 小波]", AppTests.texts(list, R.id.nick_name_tv).toString());

		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		assertEquals("解除成功", AppTests.waitForToast("解除"));
		AppTests.settle(100);
		assertEquals("[小波]", AppTests.texts(list, R.id.nick_name_tv).toString());
		assertEquals("100001", PrefUtil.getUid());
	}
}
