package com.rentenia.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.rentenia.push.PushMsgHelper;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MsgCenterActivityTest {
	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
	}

	/** 推送来的系统通知与社交消息各成一行；点系统通知进入其列表；左滑删除社交助手一行 */
	@Test
	public void pushedNoticesAreListedOpenedAndSwipedAway() throws Exception {
		PushMsgHelper helper = PushMsgHelper.getInstance();
		helper.handlePushMsg(RuntimeEnvironment.getApplication(), true,
				"{\"systype\":\"sysMsg\",\"tid\":\"100001\",\"content\":\"今晚停服维护\",\"time\":\"1400001000\"}", false);
		helper.handlePushMsg(RuntimeEnvironment.getApplication(), true,
				"{\"systype\":\"encounter\",\"tid\":\"100001\",\"fid\":\"100002\",\"nickname\":\"小波\",\"content\":\"小波想认识你\",\"time\":\"1400001001\"}", false);
		// 发给别人的消息不进本机的消息中心
		helper.handlePushMsg(RuntimeEnvironment.getApplication(), true,
				"{\"systype\":\"encounter\",\"tid\":\"100003\",\"fid\":\"100002\",\"content\":\"不是给你的\",\"time\":\"1400001002\"}", false);

		MsgCenterActivity activity = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) activity.findViewById(R.id.noti_msg_view).findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		int sys = row(list, "系统通知");
		int social = row(list, "社交助手");
		assertEquals("今晚停服维护", text(list.getChildAt(sys), R.id.content_textview));

		list.performItemClick(list.getChildAt(sys), sys, sys);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SystemNotiActivity.class.getName(), next.getComponent().getClassName());
		SystemNotiActivity noti = Robolectric.buildActivity(SystemNotiActivity.class, next).setup().get();
		ListView notiList = (ListView) noti.findViewById(R.id.listview);
		assertEquals("今晚停服维护", text(notiList.getAdapter().getView(0, null, notiList), R.id.content_textview));

		View row = list.getChildAt(social);
		float y = row.getTop() + row.getHeight() / 2f;
		AppTests.drag(list, 300, 60, y);
		((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("系统通知", text(list.getChildAt(0), R.id.nickname_textview));
		assertTrue(SocialDbHelper.getSocialMsg().isEmpty());
	}

	private static int row(ListView list, String title) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (title.equals(text(list.getChildAt(i), R.id.nickname_textview))) {
				return i;
			}
		}
		throw new AssertionError("no row " + title);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
