package com.BranoLia.android.quaranex.playerinfo;

import static com.rentenia.AppTests.waitForText;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 自己的名片：经程序的登录后打开，显示资料，改后保存到服务器 */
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
		Activity page = Robolectric.buildActivity(PersonOwnActivity.class).setup().get();
		String shown = waitForText(page.getWindow().getDecorView(), "浙江 杭州");
		assertTrue(shown, shown.contains("安妮") && shown.contains("岁/双鱼座"));
		((EditText) page.findViewById(R.id.signature_ed)).setText("周末一起开黑");
		page.findViewById(R.id.commom_right_textview).performClick();
		for (int i = 0; i < 100 && !page.isFinishing(); i++) {
			AppTests.settle(50);
		}
		assertTrue(page.isFinishing());
		String saved = StubServer.shared().signIn("100001");
		assertTrue(saved, saved.contains("周末一起开黑"));
	}
}
