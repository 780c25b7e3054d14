package com.rentenia.pchat;

import com.rentenia.util.Constant;
import com.rentenia.util.FileUtils;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.FileHelper;
import com.utils.lib.ss.net.UpLoadHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 聊天附件：图片和语音先上传到服务器，返回服务器上的文件名，再随消息发出；
 * 以及本地缓存的图片、语音文件的路径
 */
public class ChatHelper {

	/**
	 * 本地图片目录中某个图片文件的路径
	 */
	public static String getLocalImagePath(String imageFileName) {
		return new File(FileHelper.getImageDirFile(), imageFileName).getAbsolutePath();
	}

	/**
	 * 网络语音的本地文件：已缓存的直接返回，否则先下载到语音目录
	 */
	public static String getNetAudioFile(String soundUrl) {
		if (FileHelper.hasStoredAudio(soundUrl)) {
			return FileHelper.getAudioDirFile() + FileUtils.getFileName(soundUrl);
		}
		return FileUtils.getUrlFile(soundUrl);
	}

	/**
	 * 上传聊天图片
	 * 
	 * @return 服务器返回的图片名
	 * @throws Exception
	 *             上传失败或服务器没有返回文件名
	 */
	public static String getPicNameFromSever(File file) throws Exception {
		return upload(file, "uploadChatPic", Constant.PATH_APP_CONTENT_URL);
	}

	/**
	 * 上传聊天图片到给定地址（旧版聊天服务器）
	 */
	public static String getPicNameFromSever(File file, String url) throws Exception {
		return upload(file, "uploadChatPic", url);
	}

	/**
	 * 上传聊天语音
	 * 
	 * @return 服务器返回的语音文件名
	 * @throws Exception
	 *             上传失败或服务器没有返回文件名
	 */
	public static String getAudioNameFromServer(File file) throws Exception {
		return upload(file, "uploadChatSound", Constant.PATH_APP_CONTENT_URL);
	}

	/**
	 * 上传聊天语音到给定地址（旧版聊天服务器）
	 */
	public static String getAudioNameFromServer(File file, String url) throws Exception {
		return upload(file, "uploadChatSound", url);
	}

	/**
	 * 返回 {"result":1,"name":"文件名"} 表示上传成功
	 */
	private static String upload(File file, String operation, String url) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "userChat");
		params.put("operation", operation);
		params.put("uid", PrefUtil.getUid());
		params.put("token", PrefUtil.getToken());
		ArrayList<String> files = new ArrayList<String>();
		files.add(file.getAbsolutePath());
		String result = UpLoadHelper.uploadFiles(url, params, files);
		JSONObject jsonObject = new JSONObject(result);
		if (jsonObject.isNull("result") || 1 != jsonObject.getInt("result") || jsonObject.isNull("name")) {
			throw new Exception("upload failed: " + result);
		}
		return jsonObject.getString("name");
	}

	/**
	 * 不为 null、不为空串、也不是 "null"
	 */
	public static boolean isNotNull(String s) {
		return s != null && s.length() > 0 && !"null".equals(s);
	}

	/**
	 * 下拉刷新的“最近更新”标签：现在的日期和时间
	 */
	public static String getPullLabel(Context context) {
		return DateUtils.formatDateTime(context, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
	}

	/** 聊天“更多”面板的图标，与 gridViewTitles 一一对应 */
	public static final int[] gridViewImageId = PFunction.drawableId;

	/** 聊天“更多”面板的文字 */
	public static final String[] gridViewTitles = PFunction.texts;

	/**
	 * 把图片以 JPEG 存进本地图片目录
	 *
	 * @return 文件路径，没有存下时为 null
	 */
	public static String saveBitmapToFile(String fileName, Bitmap bitmap, int quality) {
		String dir = FileHelper.getImageDirFile().getAbsolutePath();
		FileUtils.saveBitmapToCache(dir, fileName, bitmap, quality);
		File file = new File(dir, fileName);
		return file.exists() ? file.getAbsolutePath() : null;
	}
}
