package com.rentenia.pchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.stub.server.StubServer;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PChatActivityTest {
	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
	}

	/** 安妮给小波发一条带表情的文字：经服务器推送到小波的设备，自己这边也显示在列表里 */
	@Test
	public void sentTextReachesTheOtherUserThroughTheBroker() throws Exception {
		final BlockingQueue<String> bobby = new ArrayBlockingQueue<String>(4);
		MqttClient device = new MqttClient(StubServer.shared().broker().url(), "bigplayer/bobby", new MemoryPersistence());
		device.setCallback(new MqttCallback() {
			public void messageArrived(String topic, MqttMessage m) throws Exception {
				bobby.add(new String(m.getPayload(), "UTF-8"));
			}

			public void deliveryComplete(IMqttDeliveryToken t) {
			}

			public void connectionLost(Throwable e) {
			}
		});
		device.connect();
		device.subscribe(new String[] { "bigplayer/#" }, new int[] { 0 });

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PChatActivity.class);
		intent.putExtra("tuid", "100002").putExtra("tnickname", "小波").putExtra("timage", "");
		PChatActivity activity = Robolectric.buildActivity(PChatActivity.class, intent).setup().get();
		EditText edit = (EditText) activity.findViewById(R.id.p_chat_edittext);
		edit.setText("[微笑]晚上开黑");
		activity.findViewById(R.id.send_textview).performClick();

		String pushed = bobby.poll(10, TimeUnit.SECONDS);
		device.disconnect();
		assertNotNull(pushed);
		JSONObject m = new JSONObject(pushed);
		assertEquals("chat", m.getString("systype"));
		assertEquals("100001", m.getString("fid"));
		assertEquals("100002", m.getString("tid"));
		assertEquals("[微笑]晚上开黑", m.getString("content"));

		// 服务器应答后本条标为已发送
		for (int i = 0; i < 100 && PChatDbHelper.getChatMsg("100002").get(0).getStatus() != 1; i++) {
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) activity
				.findViewById(R.id.p_chat_pull_fresh_listview)).getRefreshableView();
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertEquals(1, PChatDbHelper.getChatMsg("100002").get(0).getStatus());
	}

	/** 服务器不收(没有这个用户)：这条消息记为发送失败 */
	@Test
	public void messageTheServerRefusesIsMarkedFailed() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PChatActivity.class);
		intent.putExtra("tuid", "999999").putExtra("tnickname", "无此人").putExtra("timage", "");
		PChatActivity activity = Robolectric.buildActivity(PChatActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.p_chat_edittext)).setText("你好");
		activity.findViewById(R.id.send_textview).performClick();
		for (int i = 0; i < 100 && PChatDbHelper.getChatMsg("999999").get(0).getStatus() == 0; i++) {
			Thread.sleep(50);
		}
		assertEquals(2, PChatDbHelper.getChatMsg("999999").get(0).getStatus());
	}
}
