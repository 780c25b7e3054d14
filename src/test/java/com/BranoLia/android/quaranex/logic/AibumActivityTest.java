package com.BranoLia.android.quaranex.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.stub.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AibumActivityTest {

	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
	}

	/** 手机相册按文件夹列出；打开一个，勾选一张图片后确定：选中的图片路径交回打开它的页面 */
	@Test
	public void aPictureOfTheLibraryIsChosen() throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Camera");
		dir.mkdirs();
		String[] paths = { new File(dir, "IMG_0002.jpg").getPath(), new File(dir, "IMG_0001.jpg").getPath() };
		for (String path : paths) {
			FileOutputStream out = new FileOutputStream(path);
			out.write(new byte[] { 1, 2, 3 });
			out.close();
		}
		AppTests.photos(paths);
		AibumActivity albums = Robolectric.buildActivity(AibumActivity.class, new Intent().putExtra("SIZE", 1)).setup().get();
		GridView folders = (GridView) albums.findViewById(R.id.album_gv);
		for (int i = 0; i < 60 && folders.getAdapter() == null; i++) {
			AppTests.settle(50);
		}
		View folder = folders.getAdapter().getView(0, null, folders);
		assertEquals("Camera", ((TextView) folder.findViewById(R.id.photo_textview)).getText().toString());
		assertEquals("2", ((TextView) folder.findViewById(R.id.photo_count_textview)).getText().toString());
		folders.performItemClick(null, 0, 0);

		Dialog dialog = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) dialog.findViewById(R.id.photo_gridview);
		// 按图片id倒序：id 2 在前；只能选一张，第二张不选并提示
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.photo_select).performClick();
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.photo_select).performClick();
		assertEquals("最多选1张", AppTests.waitForToast("最多选"));
		Button sure = (Button) dialog.findViewById(R.id.btn_sure);
		assertEquals("确定(1)", sure.getText().toString());
		sure.performClick();
		assertEquals(Arrays.asList(paths[0]), shadowOf(albums).getResultIntent().getStringArrayListExtra("SEL_PHOTO"));
		assertTrue(albums.isFinishing());
	}
}
