package com.rentenia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.utils.lib.ss.common.FileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片的读取、缩放、旋转、保存和二维码生成。保存的图片都在 FileHelper.getImageDirFile() 下
 */
public class BmpUtil {

	/**
	 * 带图二维码的边长
	 */
	private static final int QR_SIZE = 400;

	private static long lastTime = 0;

	/**
	 * 生成图片文件名，同一进程里不重复
	 */
	public static synchronized String generateImageFileName() {
		lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
		return "IMG_" + lastTime + ".jpg";
	}

	/**
	 * 保存到图片目录，返回文件，失败时为 null
	 */
	public static File saveBmpToFile(Bitmap bitmap) {
		return saveBmpToFile(bitmap, null);
	}

	/**
	 * 以 fileName 保存到图片目录（空名字时自动生成），返回文件，失败时为 null
	 */
	public static File saveBmpToFile(Bitmap bitmap, String fileName) {
		if (bitmap == null) {
			return null;
		}
		if (fileName == null || fileName.length() == 0) {
			fileName = generateImageFileName();
		}
		File file = new File(FileHelper.getImageDirFile(), fileName);
		return writeBitmap(bitmap, file) ? file : null;
	}

	/**
	 * 保存到图片目录，返回文件路径，失败时为 null
	 */
	public static String saveBitmapToFile(Bitmap bitmap) {
		File file = saveBmpToFile(bitmap);
		return file == null ? null : file.getAbsolutePath();
	}

	/**
	 * 写到指定文件：.png 存为 PNG，其余存为 JPEG
	 */
	static boolean writeBitmap(Bitmap bitmap, File file) {
		FileOutputStream out = null;
		try {
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			out = new FileOutputStream(file);
			Bitmap.CompressFormat format = file.getName().toLowerCase().endsWith(".png")
					? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
			return bitmap.compress(format, 90, out);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 按屏幕大小缩小读取 uri 的图片，读不到时为 null
	 */
	public static Bitmap getSuitableBmp(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		InputStream in = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = sampleSize(context, options);
			options.inJustDecodeBounds = false;
			in = context.getContentResolver().openInputStream(uri);
			return BitmapFactory.decodeStream(in, null, options);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 按屏幕大小缩小读取 uri 的图片，存到图片目录，返回文件路径；读不到时为 null
	 */
	public static String getSuitableBmpPath(Context context, Uri uri) {
		return saveBitmapToFile(getSuitableBmp(context, uri));
	}

	/**
	 * 按屏幕大小缩小读取文件里的图片，读不到时为 null
	 */
	public static Bitmap getSuitableBmp(Context context, String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(context, options);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 使图片不超过屏幕的缩小倍数，如 4000x3000 的图在 1080x1920 的屏上为 4
	 */
	private static int sampleSize(Context context, BitmapFactory.Options options) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int w = (int) Math.ceil((float) options.outWidth / metrics.widthPixels);
		int h = (int) Math.ceil((float) options.outHeight / metrics.heightPixels);
		return Math.max(1, Math.max(w, h));
	}

	/**
	 * 下载网络图片，失败时为 null（须在子线程调用）
	 */
	public static Bitmap getNetBmp(String url) {
		InputStream in = null;
		try {
			in = openUrl(url);
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 下载网络图片为 Drawable，失败时为 null（须在子线程调用）
	 */
	public static Drawable getNetDrawable(String url) {
		InputStream in = null;
		try {
			in = openUrl(url);
			return Drawable.createFromStream(in, url);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static InputStream openUrl(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		return conn.getInputStream();
	}

	/**
	 * 读取照片的旋转角度（0、90、180、270）
	 */
	public static int readPictureDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 旋转图片，角度为 0 或图片为 null 时原样返回
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
		if (bitmap == null || degree % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.setRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 生成 width x height 的黑白二维码
	 */
	public static Bitmap createQRImage(String content, int width, int height) throws WriterException {
		BitMatrix matrix = encode(content, width, height);
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * 生成中间带图的二维码，图缩放为边长 2*halfWidth 放在正中（高纠错级别，遮住的部分仍可扫出）
	 */
	public static Bitmap createQRCodeWithImage(Bitmap image, String content, int halfWidth) throws WriterException {
		Bitmap qr = createQRImage(content, QR_SIZE, QR_SIZE);
		if (image != null) {
			Bitmap center = Bitmap.createScaledBitmap(image, halfWidth * 2, halfWidth * 2, true);
			new Canvas(qr).drawBitmap(center, QR_SIZE / 2 - halfWidth, QR_SIZE / 2 - halfWidth, null);
		}
		return qr;
	}

	private static BitMatrix encode(String content, int width, int height) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		hints.put(EncodeHintType.MARGIN, 1);
		return new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
	}
}
