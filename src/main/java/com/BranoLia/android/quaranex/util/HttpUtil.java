package com.BranoLia.android.quaranex.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 表单 POST 和文件上传（multipart/form-data），应答按 UTF-8 读成文本
 */
public class HttpUtil {
	private static final String BOUNDARY = "---------7d4a6d158c9";
	private static final int TIMEOUT = 15000;

	/**
	 * 以表单 POST 参数，返回已发出请求的连接；encoding 为空时用 UTF-8
	 */
	public static URLConnection sendPostRequest(String url, Map<String, String> params, String encoding)
			throws IOException {
		String enc = encoding == null ? "UTF-8" : encoding;
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(e.getKey()).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), enc));
			}
		}
		byte[] body = sb.toString().getBytes(enc);
		HttpURLConnection conn = open(url);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		conn.setFixedLengthStreamingMode(body.length);
		OutputStream out = conn.getOutputStream();
		out.write(body);
		out.close();
		return conn;
	}

	/**
	 * 读完输入流，按 UTF-8 转成文本
	 */
	public static String read2String(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		try {
		while ((n = in.read(b)) != -1) {
			buf.write(b, 0, n);
		}
		} finally {
		in.close();
		}
		return buf.toString("UTF-8");
	}

	/**
	 * 上传一个文件，返回应答文本
	 */
	public static String uploadFile(String url, Map<String, String> params, FormFile file) throws IOException {
		return uploadFiles(url, params, new FormFile[] { file });
	}

	/**
	 * 上传参数和文件，返回应答文本
	 */
	public static String uploadFiles(String url, Map<String, String> params, FormFile[] files) throws IOException {
		HttpURLConnection conn = open(url);
		conn.setChunkedStreamingMode(0);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		try {
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		try {
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
						+ (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes("UTF-8"));
			}
		}
		if (files != null) {
			for (FormFile f : files) {
				if (f == null) {
					continue;
				}
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + f.getParameterName()
						+ "\"; filename=\"" + f.getFileName() + "\"\r\nContent-Type: " + f.getContentType() + "\r\n\r\n")
						.getBytes("UTF-8"));
				InputStream in = new FileInputStream(f.getFile());
				try {
				byte[] b = new byte[4096];
				int n;
				while ((n = in.read(b)) != -1) {
					out.write(b, 0, n);
				}
				} finally {
				in.close();
				}
				out.write("\r\n".getBytes("UTF-8"));
			}
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		} finally {
		out.close();
		}
		return read2String(conn.getInputStream());
		} finally {
		conn.disconnect();
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		return conn;
	}
}
