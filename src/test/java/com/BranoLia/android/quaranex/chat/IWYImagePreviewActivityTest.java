package com.BranoLia.android.quaranex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 聊天图片的大图：服务器上的图片长按存进相册；待发送的图片确认后交回聊天页 */
@RunWith(RobolectricTestRunner.class)
public class IWYImagePreviewActivityTest {
	static {
		StubServer.shared();
	}

	@Test
	public void aReceivedPictureIsSavedToTheAlbum() throws Exception {
		AppTests.fresh();
		Intent intent = new Intent().putExtra("picName", StubServer.shared().baseUrl() + "/files/img/chat_100002.png");
		IWYImagePreviewActivity preview = Robolectric.buildActivity(IWYImagePreviewActivity.class, intent).setup().get();
		ImageView image = (ImageView) preview.findViewById(R.id.chat_big_pic);
		for (int i = 0; i < 100 && !loaded(image.getDrawable()); i++) {
			AppTests.settle(50);
		}
		assertEquals(View.GONE, preview.findViewById(R.id.bottonLayout).getVisibility());
		image.performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.first_item_textview).performClick();
		assertEquals("保存成功", AppTests.waitForToast("保存成功"));
	}

	@Test
	public void aPictureToSendIsConfirmed() throws Exception {
		AppTests.fresh();
		Intent intent = new Intent().putExtra("preViewPath", "/sdcard/DCIM/Camera/pic.jpg");
		IWYImagePreviewActivity preview = Robolectric.buildActivity(IWYImagePreviewActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, preview.findViewById(R.id.bottonLayout).getVisibility());
		preview.findViewById(R.id.okToSend).performClick();
		assertTrue(preview.isFinishing());
		assertEquals(10, shadowOf(preview).getResultCode());
	}

	/** 服务器的图片是 96 像素见方，默认图小于它 */
	private static boolean loaded(Drawable d) {
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 96;
	}
}
