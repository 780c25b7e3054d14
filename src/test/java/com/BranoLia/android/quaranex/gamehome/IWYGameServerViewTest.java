package com.BranoLia.android.quaranex.gamehome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.alarm.AlarmReceiver;
import com.BranoLia.android.quaranex.alarm.IWYAlarmService;
import com.BranoLia.android.quaranex.alarm.IWYAlarmUtil;
import com.rentenia.AppTests;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.util.ArrayList;

/** 游戏的服务器：即将开服与已开服分开列出；即将开的可定开服提醒(闹钟)，再点取消；时间未定的不能定；连不上时提示 */
@RunWith(RobolectricTestRunner.class)
public class IWYGameServerViewTest {
	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
	}

	@Test
	public void upcomingServerGetsAnAlarmThatRings() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		IWYGameServerView view = new IWYGameServerView(activity);
		activity.setContentView(view);
		view.initViews("10001");
		AppTests.waitForText(view, "三区 天狼");
		assertEquals(1, view.toOpenList.size());
		assertEquals(2, view.OpenedList.size());
		assertEquals(new ArrayList<String>(java.util.Arrays.asList("一区 银河", "二区 北斗")),
				AppTests.texts(view.findViewById(R.id.opened_server_listview), R.id.game_server_name_textview));

		// 定提醒：存下，服务把闹钟定在开服时刻
		ListView toOpen = (ListView) view.findViewById(R.id.start_to_open_server_listview);
		toOpen.getChildAt(0).findViewById(R.id.alarm_set_imageview).performClick();
		assertEquals("4102444800", IWYAlarmUtil.getInstance().getAlarms().get("三区 天狼"));
		Intent service = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals(IWYAlarmService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(IWYAlarmService.class, service).create().startCommand(0, 1);
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(4102444800000L, alarm.triggerAtTime);

		// 闹钟到时：提示
		new AlarmReceiver().onReceive(activity, shadowOf(alarm.operation).getSavedIntent());
		assertEquals("三区 天狼 即将开服", AppTests.waitForToast("三区"));

		// 再点：取消，闹钟撤掉
		toOpen.getChildAt(0).findViewById(R.id.alarm_set_imageview).performClick();
		assertNull(IWYAlarmUtil.getInstance().getAlarms().get("三区 天狼"));
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
	}

	@Test
	public void unreachableServerGivesTheNetworkToast() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int closedPort = socket.getLocalPort();
		socket.close();
		ProxySelector saved = ProxySelector.getDefault();
		// 服务器连不上：请求都经一个关着的端口
		ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", closedPort)));
		try {
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			IWYGameServerView view = new IWYGameServerView(activity);
			activity.setContentView(view);
			view.initViews("10001");
			assertEquals("网络异常，请稍后再试", AppTests.waitForToast("网络异常"));
		} finally {
			ProxySelector.setDefault(saved);
		}
	}

	@Test
	public void serverWithoutOpenTimeGetsNoAlarm() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		IWYGameServer server = new IWYGameServer();
		server.setServerName("四区 未定");
		server.setTime("");
		ArrayList<IWYGameServer> list = new ArrayList<IWYGameServer>();
		list.add(server);
		ListView listView = new ListView(activity);
		listView.setAdapter(new IWYStartToOpenGameServerAdapter(activity, list));
		activity.setContentView(listView);
		shadowOf(listView).populateItems();
		listView.getChildAt(0).findViewById(R.id.alarm_set_imageview).performClick();
		assertEquals("时间未定，暂不能设置闹钟提醒", AppTests.waitForToast("时间未定"));
		assertTrue(IWYAlarmUtil.getInstance().getAlarms().isEmpty());
	}
}
