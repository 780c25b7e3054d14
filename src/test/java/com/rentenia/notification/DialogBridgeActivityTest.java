package com.rentenia.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.rentenia.pbl.ExperienceDialog;
import com.rentenia.push.PushMsgHelper;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogBridgeActivityTest {
	static {
		StubServer.shared();
	}

	private Application app;

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		app = RuntimeEnvironment.getApplication();
	}

	/** 应用在前台时推来的成长值奖励弹出经验框；离线补收的同类消息不再弹 */
	@Test
	public void pushedRewardShowsItsDialogButAnOfflineCopyDoesNot() throws Exception {
		String reward = "{\"systype\":\"growthExperience\",\"tid\":\"100001\",\"content\":\"完成签到，经验值 +20\",\"time\":\"1400003000\"}";
		PushMsgHelper.getInstance().handlePushMsg(app, true, reward, true);
		assertNull(shadowOf(app).getNextStartedActivity());

		PushMsgHelper.getInstance().handlePushMsg(app, true, reward, false);
		Intent bridge = shadowOf(app).getNextStartedActivity();
		assertEquals(DialogBridgeActivity.class.getName(), bridge.getComponent().getClassName());
		// 如同真机：动画的帧随时钟走
		ShadowChoreographer.setPaused(true);
		Activity shown = Robolectric.buildActivity(DialogBridgeActivity.class, bridge).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ExperienceDialog);
		assertEquals("经验 +20 ", ((TextView) dialog.findViewById(R.id.sign_day_anim_textview)).getText().toString());
		// 飘完(动画结束)自己关上，桥接页随之关闭
		assertTrue(dialog.isShowing());
		AppTests.settle(3000);
		assertTrue(!dialog.isShowing() && shown.isFinishing());
	}

	/** 没有这枚勋章的资料：不弹框，桥接页直接关闭 */
	@Test
	public void unknownMedalClosesTheBridge() {
		Intent bridge = new Intent(app, DialogBridgeActivity.class);
		java.util.HashMap<String, String> msg = new java.util.HashMap<String, String>();
		msg.put("systype", "getMedal");
		msg.put("operate_id", "999");
		bridge.putExtra("msg", msg);
		assertTrue(Robolectric.buildActivity(DialogBridgeActivity.class, bridge).setup().get().isFinishing());
	}
}
