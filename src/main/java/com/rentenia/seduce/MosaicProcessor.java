package com.rentenia.seduce;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * 马赛克处理：把图片按方块取色，用于还没互相喜欢时遮住对方头像
 */
public class MosaicProcessor {

	/**
	 * @param bitmap
	 *            原图，不修改
	 * @param rect
	 *            打码区域；为 null 或为空时整张图打码
	 * @param blockSize
	 *            方块边长（像素）
	 * @return 打码后的新图；原图为 null 时返回 null
	 */
	public static Bitmap makeMosaic(Bitmap bitmap, Rect rect, int blockSize) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (rect == null || rect.isEmpty()) {
			rect = new Rect(0, 0, width, height);
		}
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		// 每个方块都取左上角像素的颜色
		for (int y = rect.top; y < rect.bottom; y += blockSize) {
			for (int x = rect.left; x < rect.right; x += blockSize) {
				int color = pixels[y * width + x];
				int maxY = Math.min(y + blockSize, rect.bottom);
				int maxX = Math.min(x + blockSize, rect.right);
				for (int j = y; j < maxY; j++) {
					for (int i = x; i < maxX; i++) {
						pixels[j * width + i] = color;
					}
				}
			}
		}
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		return result;
	}
}
