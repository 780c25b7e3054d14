package com.BranoLia.android.quaranex.playerinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.start.IWYUserInfo;
import com.rentenia.AppTests;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 自己的名片：经程序的登录后打开，显示资料(签名、性别)，改后保存到服务器，地区不变 */
@RunWith(RobolectricTestRunner.class)
public class PersonOwnActivityTest {
	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		AppTests.login("annie01", "annie123");
	}

	@Test
	public void editAndSave() throws Exception {
		// 程序的登录(在工作线程上，换上 token 之后)存下的旧版资料：签名如旧版所读
		for (int i = 0; i < 100 && IWYUserInfo.getUserInfo().getSignature().length() == 0; i++) {
			AppTests.settle(50);
		}
		assertEquals("周末开黑", IWYUserInfo.getUserInfo().getSignature());
		Activity page = Robolectric.buildActivity(PersonOwnActivity.class).setup().get();
		// 等服务器的资料(getMyInfo)到了，进度框关上
		for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().isShowing(); i++) {
			AppTests.settle(50);
		}
		String shown = AppTests.texts(page.getWindow().getDecorView());
		assertTrue(shown, shown.contains("安妮") && shown.contains("岁/双鱼座") && shown.contains("浙江 杭州"));
		assertEquals("周末开黑", AppTests.text(page, R.id.signature_ed));
		assertEquals("女", AppTests.text(page, R.id.sex_btn));
		((EditText) page.findViewById(R.id.signature_ed)).setText("周末一起开黑");
		page.findViewById(R.id.commom_right_textview).performClick();
		for (int i = 0; i < 100 && !page.isFinishing(); i++) {
			AppTests.settle(50);
		}
		assertTrue(page.isFinishing());
		String saved = StubServer.shared().signIn("100001");
		assertTrue(saved, saved.contains("周末一起开黑") && saved.contains("\"province\":\"浙江\",\"city\":\"杭州\"")
				&& saved.contains("\"sex\":\"1\""));
	}
}
