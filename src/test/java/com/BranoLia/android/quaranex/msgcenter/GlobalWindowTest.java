package com.BranoLia.android.quaranex.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.BranoLia.android.quaranex.MainActivity;
import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.rentenia.util.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 全局提示：推来的勋章、冻结消息各自弹出对话框；不认识的类型什么也不显示 */
@RunWith(RobolectricTestRunner.class)
public class GlobalWindowTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void aMedalShowsItsDialogAndClosingItEndsTheWindow() {
		GlobalMsg medal = new GlobalMsg();
		medal.setType("userMedal");
		medal.setOperateid("3");
		GlobalWindow.showMedalWindow(app, medal);
		IWYNoViewActivity window = open();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("恭喜你获得一枚勋章", ((TextView) dialog.findViewById(R.id.medal_content_textview)).getText().toString());
		dialog.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(window.isFinishing());
	}

	@Test
	public void aFrozenDeviceSignsTheUserOut() {
		GlobalWindow.showAccountFreezeWindow(app, "你的设备已被冻结");
		IWYNoViewActivity window = open();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("你的设备已被冻结", ((TextView) dialog.findViewById(R.id.msg_tv)).getText().toString());
		dialog.findViewById(R.id.sure_tv).performClick();
		assertEquals("0", PrefUtil.getUid());
		assertEquals(MainActivity.class.getName(), shadowOf(window).getNextStartedActivity().getComponent().getClassName());
		assertTrue(window.isFinishing());
	}

	@Test
	public void backOnTheFreezeDialogOpensTheMainScreenOnce() {
		GlobalWindow.showAccountFreezeWindow(app, "你的设备已被冻结");
		IWYNoViewActivity window = open();
		ShadowDialog.getLatestDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0", PrefUtil.getUid());
		assertEquals(MainActivity.class.getName(), shadowOf(window).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(window).getNextStartedActivity());
	}

	@Test
	public void aMessageOfAnUnknownTypeClosesAtOnce() {
		GlobalMsg other = new GlobalMsg();
		other.setType("somethingElse");
		GlobalWindow.showLevelWindow(app, other);
		IWYNoViewActivity window = open();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(window.isFinishing());
	}

	private IWYNoViewActivity open() {
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(IWYNoViewActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(IWYNoViewActivity.class, started).setup().get();
	}
}
