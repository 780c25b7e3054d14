package com.rentenia.discuss;

import static com.rentenia.AppTests.waitForText;
import static com.rentenia.AppTests.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.rentenia.data.SensitiveWord;
import com.rentenia.data.SensitiveWordDBHelper;
import com.stub.server.StubServer;
import com.utils.lib.ss.common.FileHelper;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** 发表讨论：文字与表情、相册的图片、录音、位置；敏感词被替换，空文字不能发表；发表后在讨论组列表里 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h1200dp")
public class PubDiscussTest {
	static {
		StubServer.shared();
	}

	@Test
	public void publishIntoTheGroup() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		SensitiveWord.getInstance().initSensitiveWords();
		for (int i = 0; i < 60 && SensitiveWordDBHelper.getSensitiveWords().length() == 0; i++) {
			AppTests.settle(50);
		}
		File picture = File.createTempFile("photo", ".png");
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
		AppTests.photos(picture.getPath());

		Activity pub = Robolectric.buildActivity(PubDiscussActivity.class,
				new Intent().putExtra("groupId", "1").putExtra("type", 2)).setup().get();
		pub.findViewById(R.id.commom_right_textview).performClick();
		assertEquals("请输入内容！", waitForToast("请输入内容"));

		((EditText) pub.findViewById(R.id.tl_title_ed)).setText("周六代练开荒[微笑]");
		pub.findViewById(R.id.pubdyn_pic_llay).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.photo_folder_listview)).performItemClick(null, 0, 0);
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.album_gridview)).performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.commom_right_textview).performClick();
		pub.findViewById(R.id.pubdyn_record_llay).performClick();
		AppTests.touch(pub.findViewById(R.id.start_record_img), 2000);
		pub.findViewById(R.id.pubdyn_btn_position).performClick();
		String shown = waitForText(pub.getWindow().getDecorView(), "北京");
		assertTrue(shown, shown.contains("2\""));
		pub.findViewById(R.id.commom_right_textview).performClick();
		assertEquals("发表成功！", waitForToast("发表成功"));
		assertEquals(2, shadowOf(pub).getResultCode());

		Activity list = Robolectric.buildActivity(DiscussListActivity.class, new Intent().putExtra("groupId", "1")).setup().get();
		shown = waitForText(list.getWindow().getDecorView(), "周六**开荒");
		assertTrue(shown, shown.contains("安妮\n组长\n"));
		assertTrue(shown, shown.contains("周六**开荒[微笑]\n2\"\n北京"));
		GridView pictures = (GridView) list.findViewById(R.id.discussion_item_grid);
		assertEquals(1, pictures.getAdapter().getCount());
	}

	/** 录好一段后再录、上滑取消：录好的那段还在，取消的那段删掉 */
	@Test
	public void aCancelledRecordingKeepsTheOneBefore() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		Activity pub = Robolectric.buildActivity(PubDiscussActivity.class,
				new Intent().putExtra("groupId", "1").putExtra("type", 2)).setup().get();
		pub.findViewById(R.id.pubdyn_record_llay).performClick();
		View record = pub.findViewById(R.id.start_record_img);
		AppTests.touch(record, 2000);
		List<File> kept = Arrays.asList(FileHelper.getAudioDirFile().listFiles());
		long t = SystemClock.uptimeMillis();
		record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		record.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 50, 0));
		record.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 50, 0));
		assertEquals(kept, Arrays.asList(FileHelper.getAudioDirFile().listFiles()));
	}
}
