package com.rentenia.pchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.stub.server.StubServer;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PChatActivityTest {
	static {
		StubServer.shared();
	}

	private final BlockingQueue<String> bobby = new ArrayBlockingQueue<String>(4);
	private MqttClient device;

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
	}

	@After
	public void tearDown() throws Exception {
		if (device != null) {
			device.disconnect();
		}
	}

	/** 小波的设备：收下推给它的消息 */
	private void listenAsBobby() throws Exception {
		device = new MqttClient(StubServer.shared().broker().url(), "bigplayer/bobby", new MemoryPersistence());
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
	}

	/** 推到小波设备的下一条消息(主线程与工作线程同时运行)，10 秒内没有时为 null */
	private String pushed() throws Exception {
		String m = null;
		for (int i = 0; i < 200 && m == null; i++) {
			AppTests.settle(0);
			m = bobby.poll(50, TimeUnit.MILLISECONDS);
		}
		return m;
	}

	private PChatActivity chatWithBobby() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PChatActivity.class);
		intent.putExtra("tuid", "100002").putExtra("tnickname", "小波").putExtra("timage", "");
		PChatActivity activity = Robolectric.buildActivity(PChatActivity.class, intent).setup().get();
		// 如同真机：显示的窗口把焦点给输入框
		activity.findViewById(R.id.p_chat_edittext).requestFocus();
		shadowOf(activity).setCurrentFocus(activity.findViewById(R.id.p_chat_edittext));
		return activity;
	}

	/** 更多：相册里的一张图片和所在的位置，经服务器推送到小波的设备 */
	@Test
	public void pictureAndPlaceReachTheOtherUser() throws Exception {
		File picture = File.createTempFile("photo", ".png");
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
		AppTests.photos(picture.getPath());
		listenAsBobby();
		PChatActivity activity = chatWithBobby();
		activity.findViewById(R.id.p_chat_more_imageview).performClick();
		GridView functions = (GridView) activity.findViewById(R.id.p_chat_gridview);
		functions.performItemClick(null, 1, 0); // 图片
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.photo_folder_listview)).performItemClick(null, 0, 0);
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.album_gridview)).performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.commom_right_textview).performClick();
		JSONObject m = new JSONObject(pushed());
		assertEquals("2", m.getString("msgtype"));

		activity.findViewById(R.id.p_chat_more_imageview).performClick();
		functions.performItemClick(null, 3, 0); // 位置
		Intent place = shadowOf(activity).getNextStartedActivity();
		Activity map = Robolectric.buildActivity(BaiDuLocationOverlayActivity.class, place).setup().get();
		AppTests.settle(500);
		map.findViewById(R.id.commom_right_textview).performClick();
		shadowOf(activity).receiveResult(place, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		m = new JSONObject(pushed());
		assertEquals("4", m.getString("msgtype"));
		assertEquals("北京市东城区东长安街", m.getString("position"));
	}

	/** 语音：按住说话，录下的声音上传后经服务器推送到小波的设备 */
	@Test
	@Config(shadows = AppTests.Recorder.class)
	public void voiceReachesTheOtherUser() throws Exception {
		listenAsBobby();
		PChatActivity activity = chatWithBobby();
		activity.findViewById(R.id.p_chat_voice_imageview).performClick();
		AppTests.touch(activity.findViewById(R.id.voice_record_textview), 2000);
		JSONObject m = new JSONObject(pushed());
		assertEquals("3", m.getString("msgtype"));
		assertEquals(200, ((HttpURLConnection) new URL(m.getString("soundfile").startsWith("http") ? m.getString("soundfile")
				: StubServer.shared().baseUrl() + "/files/" + m.getString("soundfile")).openConnection()).getResponseCode());
	}

	/** 安妮给小波发一条带表情的文字：经服务器推送到小波的设备，自己这边也显示在列表里 */
	@Test
	public void sentTextReachesTheOtherUserThroughTheBroker() throws Exception {
		listenAsBobby();
		PChatActivity activity = chatWithBobby();
		EditText edit = (EditText) activity.findViewById(R.id.p_chat_edittext);
		edit.setText("[微笑]晚上开黑");
		activity.findViewById(R.id.send_textview).performClick();

		String pushed = bobby.poll(10, TimeUnit.SECONDS);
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

	/** 语音模式下输入框收起、没有焦点：点“更多”打开功能栏 */
	@Test
	public void moreOpensInVoiceMode() throws Exception {
		PChatActivity activity = chatWithBobby();
		activity.findViewById(R.id.p_chat_voice_imageview).performClick();
		// 如同真机(触摸模式)：收起的输入框交出焦点，没有别的视图接过
		shadowOf(activity).setCurrentFocus(null);
		activity.findViewById(R.id.p_chat_more_imageview).performClick();
		assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.p_chat_function_layout).getVisibility());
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
