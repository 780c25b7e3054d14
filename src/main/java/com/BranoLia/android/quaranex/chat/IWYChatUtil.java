/*
 * Static helpers for the chat screen that start location, gallery, camera and image-preview
 * screens, each with a request code from IWYWhats so the caller's onActivityResult can tell the
 * results apart. They also decode a picture from a content Uri or a file path, sampled down toward
 * the screen size. The decoded bitmap goes to ChatHelper.saveBitmapToFile under a timestamp name,
 * and the saved path comes back. getPreViewImagePath chains these steps, and two more helpers read
 * a JPEG's EXIF rotation and apply it to a bitmap.
 */
package com.BranoLia.android.quaranex.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.rentenia.pchat.BaiDuLocationOverlayActivity;
import com.rentenia.util.IWYWhats;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.rentenia.pchat.ChatHelper;
import com.utils.lib.ss.info.DeviceInfo;

@SuppressLint("InlinedApi")
public class IWYChatUtil {

	/**
	 * 发送位置
	 * 
	 * @param activity
	 */
	public static void sendLocation(Activity activity) {
		Intent intentLocation = new Intent(activity,
				BaiDuLocationOverlayActivity.class);
		// Started for a result, so the location screen's answer returns to this activity under
		// SEND_LOCATION.
		activity.startActivityForResult(intentLocation, IWYWhats.SEND_LOCATION);
	}

	/**
	 * 选择图片
	 * 
	 * @param activity
	 */
	public static void choosePicture(Activity activity) {

		Intent intent = new Intent();
		// CATEGORY_OPENABLE limits the picker to items that can be opened as a stream, which is
		// what getSuitableBmp(Context, Uri) needs later.
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		// Before KitKat only ACTION_GET_CONTENT exists; from KitKat on, ACTION_OPEN_DOCUMENT goes
		// through the storage access framework.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			intent.setAction(Intent.ACTION_GET_CONTENT);
		} else {
			intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
		}
		activity.startActivityForResult(intent, IWYWhats.CHOOSE_PICTURE);
	}

	/**
	 * 拍照
	 * 
	 * @param activity
	 */
	public static void takePicture(Activity activity) {
		// No EXTRA_OUTPUT is set, so the camera app returns only a small thumbnail bitmap in the
		// result's "data" extra rather than writing a full-size file.
		Intent captureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		activity.startActivityForResult(captureIntent, IWYWhats.TAKE_PICTURE);
	}

	/**
	 * 开启百度地图定位界面
	 * 
	 * @param activity
	 * @param gps
	 */
	public static void openBaiduMap(Activity activity, String gps) {
		Intent intent = new Intent(activity, BaiDuLocationOverlayActivity.class);
		// The same location screen as sendLocation gets a "gps" extra here, and startActivity is
		// used, so no result comes back.
		intent.putExtra("gps", gps);
		activity.startActivity(intent);
	}

	/**
	 * 选择图片后图片预览界面
	 * @param act
	 * @param filesPath
	 */
	public static void imagePreviewForResult(Activity act, String filesPath) {
		Intent mIntent = new Intent(act, IWYImagePreviewActivity.class);
		mIntent.putExtra("preViewPath", filesPath);
        act.startActivityForResult(mIntent, IWYWhats.IMAGE_PREVIEW_RESULT_CODE);
	}

	/**
	 * 根据类型生成图片名称
	 * @param type
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getFileName(int type) {
		// Type 1 names have one-second resolution; ".jpg" names also carry milliseconds.
		// Type 1 gets no extension; any other type gets ".jpg".
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
		if (type == 1) {
			return dateFormat.format(date);
		}
		return new SimpleDateFormat("yyyy-MM-dd HH-mm-ss-SSS").format(date) + ".jpg";
	}

	/**
	 * 解析图片的uri得到图片的file路径
	 * @param context
	 * @param uri
	 * @return
	 */
	public static String parseUriToImageFilePaht(Context context, Uri uri) {
		// Stays null if decoding or saving throws; a null from either step also passes through as
		// null.
		String fileStr = null;

		try {
			Bitmap bitmap = getSuitableBmp(context, uri);
			fileStr = getPhotoLocalPath(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return fileStr;
	}

	// 根据屏幕参数计算合适大小
	public static Bitmap getSuitableBmp(Context context, Uri uri) {

		// Two passes: the first reads only the dimensions and the second decodes with
		// inSampleSize. That value is the larger ceiling ratio of image to screen pixels; for a
		// 3000x4000 image on a 1080x1920 screen, both ratios are 3. BitmapFactory rounds it down
		// to the power of two 2.
		try {

			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			int screenWidth = metrics.widthPixels;
			int screenHigh = metrics.heightPixels;
			InputStream input = context.getContentResolver().openInputStream(uri);

			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, this returns null and only fills outWidth/outHeight. It
			// also consumes the stream, which is why a second stream is opened below.
			Bitmap pic = BitmapFactory.decodeStream(input, null, bounds);// 读取边界
			int hRatio = (int) Math.ceil((float) bounds.outHeight / (float) screenHigh);
			int Ratio = (int) Math.ceil((float) bounds.outWidth / (float) screenWidth);

			// Any image with a positive size gives ratios of at least 1. A failed bounds read
			// leaves outHeight/outWidth at -1, which gives ratios of 0, so no sampling is set.
			if (hRatio >= 1 && Ratio >= 1) {
				if (hRatio > Ratio) {
					bounds.inSampleSize = hRatio;
				} else {
					bounds.inSampleSize = Ratio;
				}
			}

			bounds.inJustDecodeBounds = false;
			InputStream inputbm = context.getContentResolver().openInputStream(uri);
			pic = BitmapFactory.decodeStream(inputbm, null, bounds);

			if (input != null) {
				input.close();
			}

			if (inputbm != null) {
				inputbm.close();
			}

			return pic;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached when any step throws, such as a Uri that can't be opened.
		return null;
	}

	/**
	 * 	根据您数据得到图片位图对象
	 * @param context
	 * @param imageFilePath
	 * @return
	 */
	public static Bitmap getSuitableBmp(Context context, String imageFilePath) {
		// Unlike the Uri overload, the screen size goes through DeviceInfo.px2dip before the
		// ratios are computed.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int screenWidth = DeviceInfo.px2dip(context, metrics.widthPixels);
		int screenHigh = DeviceInfo.px2dip(context, metrics.heightPixels);

		BitmapFactory.Options options = new BitmapFactory.Options();// 实例化BitmapFactory.Options
		options.inJustDecodeBounds = true;
		// If the file can't be read, the bounds stay -1. Sampling is then skipped and the final
		// decodeFile returns null.
		BitmapFactory.decodeFile(imageFilePath, options);
		int hRatio = (int) Math.ceil((float) options.outHeight
				/ (float) screenHigh);
		int Ratio = (int) Math.ceil((float) options.outWidth
				/ (float) screenWidth);

		if (hRatio >= 1 && Ratio >= 1) {
			if (hRatio > Ratio) {
				options.inSampleSize = hRatio;
			} else {
				options.inSampleSize = Ratio;
			}
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(imageFilePath, options);
	}

	/**
	 * 保存图片到指定路径
	 * @param bitmap
	 * @param quality
	 * @return
	 */
	public static File saveBmpToFile(Bitmap bitmap, int quality) {
		File file = null;
		// Type 2 gives a millisecond timestamp name ending in ".jpg".
		String fileName = getFileName(2);
		String imgFilePath = ChatHelper.saveBitmapToFile(fileName, bitmap, quality);
		// A null path from ChatHelper means the save failed and is reported as a null File.
		if (imgFilePath == null) {
			return file;
		}
		file = new File(imgFilePath);
		return file;
	}

	public static File saveBmpToFile(Bitmap bitmap, String fileName) {
		File file = null;
		// A null or empty name falls back to a timestamp name. A name ending in neither ".jpg" nor
		// ".png" gets ".jpg" added, so "avatar" becomes "avatar.jpg".
		if (fileName == null || "".equals(fileName)) {
			fileName = getFileName(2);
		}
		if (!fileName.endsWith(".jpg") && !fileName.endsWith(".png")) {
			fileName = fileName + ".jpg";
		}
		String imgFilePath = ChatHelper.saveBitmapToFile(fileName, bitmap, 100);
		if (imgFilePath == null) {
			return file;
		}
		file = new File(imgFilePath);
		return file;
	}

	/**
	 * 根据图片文件路径得到图片保存本地文件路径（缩放后的）
	 * @param context
	 * @param imageFilePath
	 * @return
	 */
	public static String getImageLocalPath(Context context, String imageFilePath) {
		Bitmap bitmap = getSuitableBmp(context, imageFilePath);
		if (bitmap == null) {
			return null;
		}
		// Saved at quality 90, against 100 in getPhotoLocalPath.
		File file = saveBmpToFile(bitmap, 90);
		if (file == null) {
			return null;
		}
		return file.getAbsolutePath();
	}

	/**
	 * 根据图片文件得到图片保存到本地文件路径
	 * @param bitmap
	 * @return
	 */
	public static String getPhotoLocalPath(Bitmap bitmap) {

		if (bitmap == null) {
			return null;
		}

		File file = saveBmpToFile(bitmap, 100);
		if (file == null) {
			return null;
		}
		String filePath = file.getAbsolutePath();

		return filePath;
	}

	/**
	 * 得到图片的uri路径得到本地图片的预览uri路径
	 * @param context
	 * @param uri
	 * @return
	 */
	public static String getPreViewImagePath(Context context, Uri uri) {

		// The Uri's image is first saved at quality 100. That copy is then decoded again with the
		// dip-based bounds and saved at quality 90, so one call writes two files.
		String fileStr = parseUriToImageFilePaht(context, uri);
		return getImageLocalPath(context, fileStr);

	}

	/**
	 *  旋转图片角度
	 * @param path
	 * @return
	 */
	public static int readPictureDegree(String path) {
		// Stays 0 when the tag is missing or normal, for mirrored orientations, and when
		// ExifInterface throws IOException.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	public static Bitmap rotateBitmap(Bitmap bm, int degree) {
		Bitmap returnBm = null;
		// Rotates about the centre, and createBitmap sizes the result to the rotated bounds, so 90
		// degrees turns 400x300 into 300x400. The input is recycled, so callers must keep only the
		// returned bitmap.
		if (degree != 0 && bm != null) {
			// 根据旋转角度，生成旋转矩阵
			Matrix matrix = new Matrix();
			matrix.setRotate(degree, (float) bm.getWidth() / 2,
					(float) bm.getHeight() / 2);
			// 将原始图片按照旋转矩阵进行旋转，并得到新的图片
			returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
					bm.getHeight(), matrix, true);
			if (bm != null) {
				bm.recycle();
			}
		}else
			returnBm = bm;
		return returnBm;
	}

}
