package com.rentenia.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentenia.AppTests;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PhotoFolderDialogTest {

	@Test
	public void picksUpToMaxNumPhotosOfAFolder() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
		AppTests.photos("/sdcard/DCIM/Camera/c2.jpg", "/sdcard/WeiXin/w1.jpg", "/sdcard/DCIM/Camera/c1.jpg", "/sdcard/DCIM/Camera/c0.jpg");
		PhotoFolderDialog dialog = new PhotoFolderDialog(activity);
		dialog.show();
		dialog.setMaxNum(2);
		final ArrayList<String> picked = new ArrayList<String>();
		dialog.setPhotoSelectedListener(new PhotoFolderDialog.PhotoSelectedListener() {
			@Override
			public void onPhotoSelected(ArrayList<String> photoPathList) {
				picked.addAll(photoPathList);
			}
		});

		ListView folders = (ListView) dialog.findViewById(R.id.photo_folder_listview);
		assertEquals(Arrays.asList("Camera", "WeiXin"), Arrays.asList(folders.getAdapter().getItem(0),
				folders.getAdapter().getItem(1)));
		folders.performItemClick(null, 0, 0);
		GridView photos = (GridView) dialog.findViewById(R.id.album_gridview);
		assertEquals(3, photos.getAdapter().getCount());
		photos.performItemClick(null, 2, 2);
		photos.performItemClick(null, 0, 0);
		photos.performItemClick(null, 1, 1); // a third one is refused
		TextView done = (TextView) dialog.findViewById(R.id.commom_right_textview);
		assertEquals("完成(2/2)", done.getText().toString());
		done.performClick();

		assertEquals(Arrays.asList("/sdcard/DCIM/Camera/c0.jpg", "/sdcard/DCIM/Camera/c2.jpg"), picked);
		assertFalse(dialog.isShowing());
	}
}
