package com.utils.lib.ss.net;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.os.Handler;

import com.utils.lib.ss.common.FileHelper;
import com.utils.lib.ss.common.ThreadPool;

/**
 * 上传文件：参数和文件以 multipart/form-data POST 到给定地址。
 * 图片的字段名为 image0、image1…，录音为 sound，录音时长为 soundLength。
 */
public class UpLoadHelper {

	private static final String BOUNDARY = "----UpLoadHelperBoundary7d4a6d158c9";
	private static final String CRLF = "\r\n";

	/**
	 * 同步上传：返回应答文本，网络错误时返回 null。
	 */
	public static String uploadFiles(String url, Map<String, String> params, List<String> imageList) {
		return upload(url, params, imageList, null, null);
	}

	/**
	 * 异步上传图片：应答文本作为 msg.obj 以 what 送到 handler；失败时送 HttpHelper.NET_ERROR。
	 */
	public static void uploadFiles(Context context, String url, Map<String, String> params,
			List<String> imageList, Handler handler, int what) {
		uploadFiles(context, url, params, imageList, null, null, handler, what);
	}

	/**
	 * 异步上传一个文件。
	 */
	public static void uploadFiles(Context context, String url, Map<String, String> params,
			String filePath, Handler handler, int what) {
		ArrayList<String> list = new ArrayList<String>();
		list.add(filePath);
		uploadFiles(context, url, params, list, null, null, handler, what);
	}

	/**
	 * 异步上传图片和录音（录音路径为 null 时只传图片）。
	 */
	public static void uploadFiles(Context context, final String url, final Map<String, String> params,
			final List<String> imageList, final String soundPath, final String soundLength,
			final Handler handler, final int what) {
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				String result = upload(url, params, imageList, soundPath, soundLength);
				if (handler == null) {
					return;
				}
				if (result == null) {
					handler.sendEmptyMessage(HttpHelper.NET_ERROR);
				} else {
					handler.obtainMessage(what, result).sendToTarget();
				}
			}
		});
	}

	private static String upload(String url, Map<String, String> params, List<String> imageList,
			String soundPath, String soundLength) {
		HttpURLConnection conn = null;
		try {
			conn = HttpHelper.open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setChunkedStreamingMode(0);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					writeField(out, e.getKey(), e.getValue());
				}
			}
			if (imageList != null) {
				for (int i = 0; i < imageList.size(); i++) {
					// 问答页只给出图片目录中的文件名(取自 <img> 标签)
					File image = new File(imageList.get(i));
					writeFile(out, "image" + i, image.isAbsolute() ? image : FileHelper.getImageFile(imageList.get(i)));
				}
			}
			if (soundPath != null) {
				writeField(out, "soundLength", soundLength);
				writeFile(out, "sound", new File(soundPath));
			}
			out.write(("--" + BOUNDARY + "--" + CRLF).getBytes("UTF-8"));
			out.close();
			return HttpHelper.readAnswer(conn);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void writeField(DataOutputStream out, String name, String value) throws IOException {
		String head = "--" + BOUNDARY + CRLF + "Content-Disposition: form-data; name=\"" + name + "\"" + CRLF + CRLF;
		out.write(head.getBytes("UTF-8"));
		out.write((value == null ? "" : value).getBytes("UTF-8"));
		out.write(CRLF.getBytes("UTF-8"));
	}

	private static void writeFile(DataOutputStream out, String name, File file) throws IOException {
		String head = "--" + BOUNDARY + CRLF + "Content-Disposition: form-data; name=\"" + name
				+ "\"; filename=\"" + file.getName() + "\"" + CRLF
				+ "Content-Type: application/octet-stream" + CRLF + CRLF;
		out.write(head.getBytes("UTF-8"));
		InputStream in = new FileInputStream(file);
		try {
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				out.write(b, 0, n);
			}
		} finally {
			in.close();
		}
		out.write(CRLF.getBytes("UTF-8"));
	}
}
