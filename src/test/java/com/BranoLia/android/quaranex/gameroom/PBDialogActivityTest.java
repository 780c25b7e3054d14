package com.BranoLia.android.quaranex.gameroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** 公共弹框：显示内容，确定/取消回调后关闭页面；给了存活时间的到时自己消失 */
@RunWith(RobolectricTestRunner.class)
public class PBDialogActivityTest {
	private final StringBuilder calls = new StringBuilder();

	@After
	public void tearDown() {
		PBDialogActivity.setPBPopuAction(null);
	}

	private PBDialogActivity open(Intent intent) {
		PBDialogActivity.setPBPopuAction(new PBPopuAction() {
			@Override public void actionSure() {
				calls.append("sure;");
			}

			@Override public void actionCancle() {
				calls.append("cancle;");
			}
		});
		return Robolectric.buildActivity(PBDialogActivity.class, intent).setup().get();
	}

	@Test
	public void sureCallsBackAndFinishes() {
		PBDialogActivity activity = open(new Intent().putExtra("content", "房间已解散"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("房间已解散", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
		dialog.findViewById(R.id.dialog_ensure).performClick();
		assertEquals("sure;", calls.toString());
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void timedDialogGoesByItselfAndCancelWithoutActionStillFinishes() throws Exception {
		open(new Intent().putExtra("content", "即将开始").putExtra("time", 200L));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		AppTests.settle(600);
		assertFalse(dialog.isShowing());

		// 没设回调：取消照样关闭页面
		PBDialogActivity.setPBPopuAction(null);
		ActivityController<PBDialogActivity> c = Robolectric.buildActivity(PBDialogActivity.class, new Intent().putExtra("content", "x")).setup();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancle).performClick();
		assertEquals("", calls.toString());
		assertTrue(c.get().isFinishing());
	}
}
