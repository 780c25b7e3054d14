package com.rentenia.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.rentenia.util.Constant;
import com.stub.server.StubServer;
import com.utils.lib.ss.net.HttpHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FindPwdActivityTest {

	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
	}

	/** 找回密码：手机号格式不对时提示；与绑定的手机号不符时显示服务器的回答；相符时提示已发送 */
	@Test
	public void passwordIsSentToTheBoundPhone() throws Exception {
		final FindPwdActivity activity = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.username_edittext)).setText("annie01");
		EditText phone = (EditText) activity.findViewById(R.id.email_edittext);
		phone.setText("12345");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.error_layout).getVisibility());
		assertEquals("请输入 11位数字的手机号或请输入正确的邮箱地址", error(activity));
		assertFalse(activity.findViewById(R.id.find_passwd_btn).isEnabled());

		phone.setText("13800000009");
		assertTrue(activity.findViewById(R.id.find_passwd_btn).isEnabled());
		activity.findViewById(R.id.find_passwd_btn).performClick();
		assertTrue(Idle.until(new Idle.Condition() {
			public boolean holds() {
				return "与绑定的手机号不符".equals(error(activity));
			}
		}));

		phone.setText("13800000001");
		activity.findViewById(R.id.find_passwd_btn).performClick();
		assertTrue(Idle.until(new Idle.Condition() {
			public boolean holds() {
				return "密码已发送到您绑定的手机，请注意查收".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.error_layout).getVisibility());
	}

	/** 注册页的服务条款和隐私政策打开服务器上的页面 */
	@Test
	public void serviceTermsAndPrivacyPolicyOpenTheirPages() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register.findViewById(R.id.service_info_textview).performClick();
		assertTrue(page(register, ServiceItemActivity.class).contains("服务条款"));
		register.findViewById(R.id.private_info_textview).performClick();
		assertTrue(page(register, PrivacyPolicyActivity.class).contains("隐私政策"));
	}

	private static String error(Activity activity) {
		return ((TextView) activity.findViewById(R.id.error_textview)).getText().toString();
	}

	/** The page that the started screen loads, fetched from the server */
	private static String page(Activity from, Class<? extends Activity> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		Activity page = Robolectric.buildActivity(screen, next).setup().get();
		String url = shadowOf((WebView) page.findViewById(R.id.service_item_webview)).getLastLoadedUrl();
		assertTrue(url.startsWith(Constant.FILE_URL));
		return HttpHelper.sendRequest(new String[] { url }, null);
	}
}
