package com.rentenia.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.BranoLia.android.quaranex.msgcenter.GiftAssistantDBHelper;
import com.rentenia.data.OfflineMsg;
import com.rentenia.msgcenter.MsgChat;
import com.rentenia.msgcenter.MsgChatDbHelper;
import com.rentenia.AppTests;
import com.rentenia.notification.NotificationActivity;
import com.rentenia.pchat.PChatActivity;
import com.stub.server.StubServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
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

	/** 应用在后台：服务器经 MQTT 推来小波的私聊，存进聊天列表并在通知栏提示，点通知进入聊天 */
	@Test
	public void pushedChatIsStoredAndNotifiedInTheBackground() throws Exception {
		ServiceController<PushService> service = startInTheBackground();
		StubServer.shared().broker().push("{\"systype\":\"chat\",\"tid\":\"100001\",\"fid\":\"100002\",\"nickname\":\"小波\","
				+ "\"image\":\"\",\"content\":\"在吗？\",\"msgtype\":\"1\",\"time\":\"1400002000\"}", "100001");

		List<MsgChat> chats = waitForChats(1);
		assertEquals("在吗？", chats.get(0).getContent());
		// 通知在存库之后发出
		List<Notification> shown = waitForNotifications();
		assertEquals(1, shown.size());
		assertEquals("小波", String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE)));
		assertEquals("在吗？", String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
		service.destroy();

		// 点通知：经 NotificationActivity 打开与小波的聊天
		Intent[] tapped = shadowOf(shown.get(0).contentIntent).getSavedIntents();
		Intent opened = Robolectric.buildActivity(NotificationActivity.class, tapped[tapped.length - 1]).setup().get().getIntent();
		Intent chat = shadowOf(app).getNextStartedActivity();
		assertEquals(NotificationActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(PChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("100002", chat.getStringExtra("tuid"));
	}

	/** 程序的处理不认的类型交旧版的处理：推来的礼包记进礼包助手，通知栏提示一次 */
	@Test
	public void aKindTheProgramDoesNotHandleGoesToTheOlderHandler() throws Exception {
		ServiceController<PushService> service = startInTheBackground();
		StubServer.shared().broker().push("{\"systype\":\"gameGiftPack\",\"tid\":\"100001\",\"content\":\"星海远征新手礼包\",\"time\":\"1797430200\","
				+ "\"operateid\":\"1\",\"title\":\"星海远征新手礼包\",\"o_price\":\"30\",\"c_price\":\"0\",\"game_id\":\"10001\"}", "100001");
		List<Notification> shown = waitForNotifications();
		assertEquals(1, shown.size());
		assertEquals("礼包助手", String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE)));
		assertEquals("星海远征新手礼包", GiftAssistantDBHelper.query().get(0).getName());
		service.destroy();
	}

	/** 主屏每次打开都发启动：已启动的服务不再连一次，网络变化的接收者仍只一个 */
	@Test
	public void aSecondStartRegistersNoSecondReceiver() throws Exception {
		ServiceController<PushService> service = startInTheBackground();
		service.startCommand(0, 2);
		int registered = 0;
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			registered += w.getIntentFilter().hasAction(ConnectivityManager.CONNECTIVITY_ACTION) ? 1 : 0;
		}
		assertEquals(1, registered);
		service.destroy();
	}

	/** 启动时取回离线期间的消息(服务器数据里给安妮的一条私聊) */
	@Test
	public void offlineMessagesArriveAtStart() throws Exception {
		OfflineMsg.getInstance().pullOffLineMsg();
		List<MsgChat> chats = waitForChats(1);
		assertEquals("明晚一起开黑？", chats.get(0).getContent());
	}

	private ServiceController<PushService> startInTheBackground() {
		RunningAppProcessInfo process = new RunningAppProcessInfo(app.getPackageName(), 1, null);
		process.importance = RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
		PushService.actionStart(app);
		return Robolectric.buildService(PushService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
	}

	private List<Notification> waitForNotifications() throws Exception {
		List<Notification> shown = new ArrayList<Notification>();
		for (int i = 0; i < 100 && shown.isEmpty(); i++) {
			Thread.sleep(50);
			shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		}
		return shown;
	}

	private static List<MsgChat> waitForChats(int n) throws Exception {
		List<MsgChat> chats = new ArrayList<MsgChat>();
		for (int i = 0; i < 200 && chats.size() < n; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			chats = MsgChatDbHelper.getAllChatMsg();
		}
		return chats;
	}
}
