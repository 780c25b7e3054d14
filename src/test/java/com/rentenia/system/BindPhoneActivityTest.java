package com.rentenia.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.rentenia.user.UserInfo;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.stub.server.StubServer;
import com.utils.lib.ss.net.HttpHelper;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {
	static {
		StubServer.shared();
	}

	private static final String PHONE = "13912345678";

	@Before
	public void setUp() throws Exception {
		StubServer.shared().reset();
		AppTests.login("annie01", "annie123");
	}

	/** 验证码不符时不提交；用发到手机的验证码绑定后，本机记下新手机号 */
	@Test
	public void bindsOnlyWithTheCodeSentToThePhone() throws Exception {
		BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.phone_edittext)).setText(PHONE);
		activity.findViewById(R.id.get_verify_code_textview).performClick();
		waitFor(activity, 0);

		((EditText) activity.findViewById(R.id.verify_code_edittext)).setText("000000");
		activity.findViewById(R.id.commom_right_textview).performClick();
		assertEquals("请输入正确的验证码", ((TextView) activity.findViewById(R.id.error_textview)).getText().toString());
		assertTrue(!activity.isFinishing());

		((EditText) activity.findViewById(R.id.verify_code_edittext)).setText(codeSentTo(PHONE));
		activity.findViewById(R.id.commom_right_textview).performClick();
		waitFor(activity, 60);
		assertTrue(activity.isFinishing());
		assertEquals(PHONE, UserInfo.getUserInfo().getPhone());
	}

	/** 密码安全页：已绑定的手机号只显示前三后四位，手机和邮箱都绑定时安全等级为“很强”；点手机一栏去解除绑定 */
	@Test
	public void securityPageMasksThePhoneAndOffersUnbinding() {
		PwdSecuritySettingActivity activity = Robolectric.buildActivity(PwdSecuritySettingActivity.class).setup().get();
		assertEquals("138****0001", ((TextView) activity.findViewById(R.id.tv_phone_bind_tip)).getText().toString());
		assertEquals("很强", ((TextView) activity.findViewById(R.id.tv_acc_security)).getText().toString());
		activity.findViewById(R.id.layout_phone).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(UnBindPhoneActivity.class.getName(), next.getComponent().getClassName());
	}

	/** 修改密码：两次输入的密码不一致时点确认，不提交并提示不一致 */
	@Test
	public void updatePwdTellsTheMismatch() {
		UpdatePwdActivity activity = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.new_pwd_textview)).setText("abc123");
		((EditText) activity.findViewById(R.id.confirm_pwd_textview)).setText("abc124");
		activity.findViewById(R.id.commom_right_textview).performClick();
		assertEquals("两次输入的密码不一致", ((TextView) activity.findViewById(R.id.error_textview)).getText().toString());
	}

	/** 替身服务器在同一手机号用掉之前发同一个验证码：像应用一样再要一次 */
	private static String codeSentTo(String phone) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "user");
		params.put("operation", "sendVCode");
		params.put("uid", PrefUtil.getUid());
		params.put("token", PrefUtil.getToken());
		params.put("type", "1");
		params.put("val", phone);
		return new JSONObject(HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params)).getString("vcode");
	}

	private static void waitFor(android.app.Activity activity, int rounds) throws Exception {
		for (int i = 0; i < Math.max(rounds, 20) && !activity.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
