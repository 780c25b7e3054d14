package com.BranoLia.android.quaranex.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.BranoLia.android.quaranex.MainActivity;
import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PopDialogActivityTest {

	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
	}

	/** 掉线提示：显示内容与“重新登录”“取消”；取消回到首页并关闭 */
	@Test
	public void theOfflineNoticeIsShownAndCancelGoesHome() throws Exception {
		Intent intent = new Intent().putExtra("content", "你的账号在另一台手机上登录了");
		PopDialogActivity pop = Robolectric.buildActivity(PopDialogActivity.class, intent).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("你的账号在另一台手机上登录了", ((TextView) dialog.findViewById(R.id.tip_textview)).getText().toString());
		assertEquals("重新登录", ((TextView) dialog.findViewById(R.id.sure_textview)).getText().toString());
		dialog.findViewById(R.id.cancel_textview).performClick();
		Intent home = shadowOf(pop).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		assertTrue(pop.isFinishing());
		assertTrue(!dialog.isShowing());
	}
}
