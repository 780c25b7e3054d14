package com.rentenia.logic;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.BranoLia.android.quaranex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The face keyboard's two pages, as PubDiscussFaceView builds them: each cell's picture and text
 * must be the same face, and the delete key must sit where the keyboard expects it (27 and 20).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FindFaceByNameTest {

	@Test
	public void pagesPairEachPictureWithItsText() {
		Application app = RuntimeEnvironment.getApplication();
		FindFaceByName faces = new FindFaceByName();
		FaceAdapter first = new FaceAdapter(app, faces.getFaceByPage(1), faces.getBiaoQingWenZi(), 1);
		FaceAdapter second = new FaceAdapter(app, faces.getFaceByPage(2), faces.getBiaoQingWenZi(), 2);

		assertEquals(28, first.getCount());
		assertEquals(21, second.getCount());
		assertEquals(R.drawable.delete_bg_selector, first.getItemId(27));
		assertEquals(R.drawable.delete_bg_selector, second.getItemId(20));

		View cell = second.getView(0, null, null);
		assertEquals("[惊悚]", cell.getTag());
		assertEquals(R.drawable.emoji_29, second.getItemId(0));
		// Text and picture tables agree for every face, so a face typed as text shows its picture.
		int[] pictures = faces.getBiaoQingTu();
		for (int i = 0; i < 28; i++) {
			assertEquals(pictures[i], first.getItemId(i));
			assertEquals(faces.getBiaoQingWenZi()[i], first.getView(i, null, null).getTag());
		}
		assertEquals(faces.getIosWenZi().length, faces.getIosTu().length);
	}
}
