package com.BranoLia.android.quaranex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.BranoLia.android.quaranex.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rentenia.AppTests;
import com.rentenia.push.PushMsgHelper;
import com.stub.server.Store;
import com.stub.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** 旧版私聊：安妮给小波发文字带表情、相册里的图片、一段语音，都经聊天服务器发出；推来的回答经推送服务的处理显示在聊天里，通知一次 */
@RunWith(RobolectricTestRunner.class)
public class IWYChatActivityTest {
	static {
		StubServer.shared();
	}

	private Application app;

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void aTextAFaceAPictureAndAVoiceGoOutAndThePushedAnswerShows() throws Exception {
		IWYChatActivity chat = open();

		EditText edit = (EditText) chat.findViewById(R.id.chat_msg_editText);
		edit.setText("晚上开黑");
		chat.findViewById(R.id.more_imageBtn).performClick();
		GridView more = (GridView) chat.findViewById(R.id.more_operate_grid_view);
		more.performItemClick(null, 0, 0);
		((GridView) ((ViewGroup) chat.findViewById(R.id.expression_ScrollLayout)).getChildAt(0)).performItemClick(null, 1, 1);
		assertEquals("晚上开黑[微笑]", edit.getText().toString());
		chat.findViewById(R.id.msg_send_btn).performClick();

		File picture = new File(app.getCacheDir(), "pic.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		chat.findViewById(R.id.more_imageBtn).performClick();
		more.performItemClick(null, 1, 1);
		ShadowActivity shadow = shadowOf(chat);
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// 预览页确认发送
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, 10, new Intent());

		chat.findViewById(R.id.voice_imageBtn).performClick();
		AppTests.touch(chat.findViewById(R.id.press_voice_Btn), 3000);

		List<JsonObject> sent = new ArrayList<JsonObject>();
		for (int i = 0; i < 200 && sent.size() < 3; i++) {
			AppTests.settle(50);
			sent = sentBy("100001");
		}
		assertEquals(3, sent.size());
		assertEquals("晚上开黑[微笑]", Store.str(sent.get(0), "content"));
		assertTrue(Store.str(sent.get(1), "picname").contains("/files/"));
		assertEquals("3", Store.str(sent.get(2), "msgtype"));

		// 小波的回答推来，推送服务的处理收下，通知栏提示一次
		PushMsgHelper.getInstance().handlePushMsg(app, true, "{\"systype\":\"chat\",\"tid\":\"100001\",\"fid\":\"100002\",\"nickname\":\"小波\","
				+ "\"image\":\"\",\"content\":\"好啊，八点见\",\"msgtype\":\"1\",\"time\":\"1797430000\"}", false);
		String shown = AppTests.waitForText(chat.getWindow().getDecorView(), "好啊，八点见");
		assertTrue(shown, shown.contains("好啊，八点见") && shown.contains("晚上开黑[微笑]"));
		assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
	}

	/** 拍照：相机把照片写到程序给的地址，照片发出 */
	@Test
	public void theCamerasPictureGoesOut() throws Exception {
		AppTests.photos();
		IWYChatActivity chat = open();
		chat.findViewById(R.id.more_imageBtn).performClick();
		((GridView) chat.findViewById(R.id.more_operate_grid_view)).performItemClick(null, 2, 2);
		ShadowActivity shadow = shadowOf(chat);
		Intent camera = shadow.getNextStartedActivityForResult().intent;
		OutputStream out = app.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadow.receiveResult(camera, Activity.RESULT_OK, null);
		List<JsonObject> sent = sentBy("100001");
		for (int i = 0; i < 200 && sent.isEmpty(); i++) {
			AppTests.settle(50);
			sent = sentBy("100001");
		}
		assertTrue(Store.str(sent.get(0), "picname").contains("/files/"));
	}

	@Test
	public void blankTextIsNotSent() throws Exception {
		IWYChatActivity chat = open();
		((EditText) chat.findViewById(R.id.chat_msg_editText)).setText("   ");
		chat.findViewById(R.id.msg_send_btn).performClick();
		AppTests.settle(500);
		assertTrue(sentBy("100001").isEmpty());
		assertEquals("   ", ((EditText) chat.findViewById(R.id.chat_msg_editText)).getText().toString());
	}

	private IWYChatActivity open() {
		Intent intent = new Intent(app, IWYChatActivity.class).putExtra("uid", "100002").putExtra("nickname", "小波");
		return Robolectric.buildActivity(IWYChatActivity.class, intent).setup().get();
	}

	/** 服务器存下的、这位用户发出的私聊 */
	private static List<JsonObject> sentBy(String fid) {
		List<JsonObject> sent = new ArrayList<JsonObject>();
		synchronized (StubServer.shared().store()) { // the server adds messages on its own thread
			for (JsonElement e : StubServer.shared().store().list("messages", "userchat")) {
				if (fid.equals(Store.str(e.getAsJsonObject(), "fid"))) {
					sent.add(e.getAsJsonObject());
				}
			}
		}
		return sent;
	}
}
