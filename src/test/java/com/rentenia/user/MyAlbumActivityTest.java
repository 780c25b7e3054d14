package com.rentenia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.stub.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 我的相册：从手机相册选一张照片上传，相册里多出这张照片 */
@RunWith(RobolectricTestRunner.class)
public class MyAlbumActivityTest {

	static {
		StubServer.shared();
	}

	@Test
	public void anUploadedPhotoShowsInTheAlbum() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "beach.png");
		FileOutputStream out = new FileOutputStream(photo);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		out.close();
		AppTests.photos(photo.getPath());

		Activity album = Robolectric.buildActivity(MyAlbumActivity.class,
				new Intent().putExtra("uid", "100001")).setup().get();
		AppTests.settle(1000);
		GridView grid = (GridView) album.findViewById(R.id.gridview);
		int before = grid.getAdapter().getCount();
		uploadFromLibrary(grid, before);

		assertEquals(before + 1, grid.getAdapter().getCount());
		Album first = (Album) grid.getAdapter().getItem(0);
		assertTrue(first.getUrl(), first.getUrl().startsWith(StubServer.shared().baseUrl() + "/files/upload/"));
		assertTrue(first.getUrl().endsWith("beach.png"));
	}

	/** 上传不了的照片(相册里有、文件已删)：提示上传失败，相册里没有多出它 */
	@Test
	public void aPhotoThatFailsToUploadIsNotKept() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		AppTests.photos(new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.png").getPath());
		Activity album = Robolectric.buildActivity(MyAlbumActivity.class,
				new Intent().putExtra("uid", "100001")).setup().get();
		AppTests.settle(1000);
		GridView grid = (GridView) album.findViewById(R.id.gridview);
		int before = grid.getAdapter().getCount();
		uploadFromLibrary(grid, before);

		assertEquals("图片上传失败", ShadowToast.getTextOfLatestToast());
		assertEquals(before, grid.getAdapter().getCount());
	}

	@Test
	public void aDeletedPhotoLeavesTheAlbumAndALowLevelViewerSeesNone() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		Activity album = Robolectric.buildActivity(MyAlbumActivity.class,
				new Intent().putExtra("uid", "100001")).setup().get();
		AppTests.settle(1000);
		GridView grid = (GridView) album.findViewById(R.id.gridview);
		assertEquals(3, grid.getAdapter().getCount()); // 两张照片和"添加"
		grid.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.del_imageview).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.right_textview).performClick();
		AppTests.settle(1000);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		Activity again = Robolectric.buildActivity(MyAlbumActivity.class,
				new Intent().putExtra("uid", "100001")).setup().get();
		AppTests.settle(1000);
		assertEquals(2, ((GridView) again.findViewById(R.id.gridview)).getAdapter().getCount());

		// 1 级的用户看不了别人的相册
		AppTests.fresh();
		AppTests.signIn("100003");
		Activity others = Robolectric.buildActivity(MyAlbumActivity.class,
				new Intent().putExtra("uid", "100001")).setup().get();
		AppTests.settle(1000);
		assertEquals("你的等级低于3级，不允许访问他的相册", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((GridView) others.findViewById(R.id.gridview)).getAdapter().getCount());
	}

	/** 最后一格是"添加"：选"从相册选择"，打开 Camera 文件夹，选中照片后完成 */
	private static void uploadFromLibrary(GridView grid, int before) throws Exception {
		grid.performItemClick(null, before - 1, before - 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.fourth_item_textview).performClick();
		android.app.Dialog picker = ShadowDialog.getLatestDialog();
		((ListView) picker.findViewById(R.id.photo_folder_listview)).performItemClick(null, 0, 0);
		((GridView) picker.findViewById(R.id.album_gridview)).performItemClick(null, 0, 0);
		picker.findViewById(R.id.commom_right_textview).performClick();
		AppTests.settle(2000);
	}
}
