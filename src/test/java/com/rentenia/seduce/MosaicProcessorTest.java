package com.rentenia.seduce;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MosaicProcessorTest {

	@Test
	public void eachBlockTakesItsTopLeftColourAndTheOriginalIsKept() {
		Bitmap source = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 3; y++) {
			for (int x = 0; x < 3; x++) {
				source.setPixel(x, y, Color.rgb(x * 50, y * 50, 0));
			}
		}
		Bitmap mosaic = MosaicProcessor.makeMosaic(source, new Rect(), 2);

		assertEquals(Color.rgb(0, 0, 0), mosaic.getPixel(1, 1));
		// 右边和下边不足一个方块的部分自成一块
		assertEquals(Color.rgb(100, 0, 0), mosaic.getPixel(2, 1));
		assertEquals(Color.rgb(0, 100, 0), mosaic.getPixel(1, 2));
		assertEquals(Color.rgb(100, 100, 0), mosaic.getPixel(2, 2));
		assertEquals(Color.rgb(50, 50, 0), source.getPixel(1, 1));
	}
}
