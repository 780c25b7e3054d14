package com.utils.lib.ss.common;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.os.Environment;

/**
 * 应用在 SD 卡上的目录：图片、录音、下载的安装包。取目录时不存在就建立。
 */
public class FileHelper {

	private static final String ROOT = "quaranex";

	/** 应用在 SD 卡上的目录，以 "/" 结尾 */
	public static final String UNIFROM_IWUFILE_FILE_PATH = new File(Environment.getExternalStorageDirectory(), ROOT)
			.getAbsolutePath() + "/";

	private static File dir(String name) {
		File dir = new File(new File(Environment.getExternalStorageDirectory(), ROOT), name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/** 图片目录 */
	public static File getImageDirFile() {
		return dir("image");
	}

	/** 录音目录 */
	public static File getAudioDirFile() {
		return dir("audio");
	}

	/** 下载的安装包目录 */
	public static File getDownApkDirFile() {
		return dir("apk");
	}

	/** 图片目录下的文件 */
	public static File getImageFile(String fileName) {
		return new File(getImageDirFile(), fileName);
	}

	/** 图片目录下是否已有这个文件；没有文件名(null)时为 false */
	public static boolean imageExist(String fileName) {
		return fileName != null && getImageFile(fileName).exists();
	}

	/**
	 * 网络录音是否已存到本地。本地路径与调用者存放时一样，为 getAudioDirFile() 加上地址中的文件名。
	 */
	public static boolean hasStoredAudio(String httpPath) {
		if (httpPath == null) {
			return false;
		}
		return new File(getAudioDirFile() + httpPath.substring(httpPath.lastIndexOf('/') + 1)).exists();
	}

	/** 以当前时间生成录音文件名（不含扩展名） */
	public static String generateSoundFileName() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
	}

	/** 删除聊天留下的图片和录音文件 */
	public static void clearAllCaches() {
		deleteFiles(getImageDirFile());
		deleteFiles(getAudioDirFile());
	}

	private static void deleteFiles(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isFile()) {
				file.delete();
			}
		}
	}
}
