package com.BranoLia.android.quaranex.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.rentenia.user.Album;
import com.stub.server.StubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 相册大图：自己的照片删掉一张，相册页收到它的位置；别人的照片没有删除按钮 */
@RunWith(RobolectricTestRunner.class)
public class PicPreviewActivityTest {

	static {
		StubServer.shared();
	}

	@Test
	public void ownPictureIsDeleted() throws Exception {
		Activity preview = open("100001", "100001");
		ViewPager pager = (ViewPager) preview.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		View del = shown(pager).findViewById(R.id.del_imageview);
		assertEquals(View.VISIBLE, del.getVisibility());

		del.performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.left_textview).performClick();
		assertEquals("删除成功", AppTests.waitForToast("删除成功"));
		assertEquals(1, pager.getAdapter().getCount());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent told = sent.get(sent.size() - 1);
		assertEquals("delImage", told.getAction());
		assertEquals(0, told.getIntExtra("ablumpostion", -1));
	}

	@Test
	public void othersPicturesCannotBeDeleted() throws Exception {
		Activity preview = open("100002", "100001");
		ViewPager pager = (ViewPager) preview.findViewById(R.id.pager);
		assertEquals(View.GONE, shown(pager).findViewById(R.id.del_imageview).getVisibility());
	}

	/** viewer 看 uid 的相册，如相册页所开：两张照片，后面是“添加”一项 */
	private static Activity open(String viewer, String uid) throws Exception {
		AppTests.fresh();
		AppTests.signIn(viewer);
		String base = StubServer.shared().baseUrl();
		ArrayList<Album> pics = new ArrayList<Album>(Arrays.asList(new Album(0, base + "/files/img/album_1.png", "1"),
				new Album(0, base + "/files/img/album_2.png", "2"), new Album(1, null, null)));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicPreviewActivity.class)
				.putParcelableArrayListExtra("pic", pics).putExtra("uid", uid).putExtra("position", 0);
		Activity preview = Robolectric.buildActivity(PicPreviewActivity.class, intent).setup().get();
		AppTests.settle(500);
		return preview;
	}

	/** 显示着的第一页：各页都插在 0 号位置，先建的第一页在最后 */
	private static View shown(ViewPager pager) {
		assertTrue(pager.getChildCount() > 0);
		return pager.getChildAt(pager.getChildCount() - 1);
	}
}
