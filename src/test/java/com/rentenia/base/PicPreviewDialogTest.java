package com.rentenia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PicPreviewDialogTest {

	@Test
	public void deletingTellsTheIndexAndTheLastDeleteCloses() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
		PicPreviewDialog dialog = new PicPreviewDialog(activity);
		dialog.show();
		dialog.setPicList(new ArrayList<String>(Arrays.asList("file:///a.jpg", "/b.jpg")), 1, true);
		final ArrayList<Integer> deleted = new ArrayList<Integer>();
		dialog.setPicListener(new PicPreviewDialog.PicListener() {
			@Override
			public void onImageDelete(int delPostion) {
				deleted.add(delPostion);
			}
		});
		assertEquals("2/2", ((TextView) dialog.findViewById(R.id.num)).getText().toString());

		deleteShownPicture(dialog);
		assertEquals("1/1", ((TextView) dialog.findViewById(R.id.num)).getText().toString());
		deleteShownPicture(dialog);
		assertEquals(Arrays.asList(1, 0), deleted);
		assertFalse(dialog.isShowing());
	}

	private void deleteShownPicture(PicPreviewDialog dialog) {
		dialog.findViewById(R.id.del_imageview).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.right_textview).performClick();
	}
}
