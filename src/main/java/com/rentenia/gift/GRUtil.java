package com.rentenia.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.util.Log;
import android.widget.Toast;

import com.utils.lib.ss.common.CheckHelper;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 辅助类：音频文件路径、复制到粘贴板、数字格式化
 */

@SuppressLint("NewApi")
public class GRUtil {
	/**
	 * Instance field of the singleton. getNetAudioFile resets and overwrites it, so an empty URL
	 * returns null.
	 */
	String path = null;
	private static GRUtil mUtil;

	private GRUtil() {
	}

	public static GRUtil getInstance() {
		if (mUtil == null) {
			mUtil = new GRUtil();
		}
		return mUtil;
	}

	/**
	 * 将参数 Map 转换为 NameValuePair 列表
	 * 
	 * @param paramMap
	 *            post 的参数
	 * @param handler
	 *            未使用
	 * @param msgWhat
	 *            未使用
	 * @param url
	 *            未使用
	 */
	public static void getInfo(final Map<String, String> paramMap, final Handler handler, final int msgWhat, String url) {
		List<NameValuePair> paramPairs = new ArrayList<NameValuePair>();
		Iterator<Map.Entry<String, String>> iter = paramMap.entrySet().iterator();
		String key = null;
		String value = null;
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			key = entry.getKey();
			value = entry.getValue();
			paramPairs.add(new BasicNameValuePair(key, value));
		}
	}

	/**
	 * 根据音频网络地址得到本地固定目录下的文件路径，文件已存在时通过 handler 发送该路径
	 * 
	 * @param audioNetUrl
	 *            音频网络地址
	 * @param getNetGiftImgBmHandler
	 *            接收路径的 Handler
	 * @param msgWhat
	 *            消息状态
	 * @return 本地文件路径
	 */
	public String getNetAudioFile(final String audioNetUrl, final Handler getNetGiftImgBmHandler, final int msgWhat) {

		path = null;
		// A null URL throws here. An empty one skips straight to returning null.
		if (audioNetUrl.length() > 0) {
			String dirPath = GRConstant.UNIFROM_AUDIO_FILE_PATH;
			File audiodir = new File(dirPath);
			if (!audiodir.exists())
				audiodir.mkdirs();
			// The file name is the text after the last '/', e.g. ".../a/123.amr" gives "123.amr".
			// With no '/', index is -1 and the whole URL is used.
			int index = audioNetUrl.lastIndexOf("/");
			String strTime = audioNetUrl.substring(index + 1);

			path = dirPath + strTime;
			Log.i("111","getNetAudioFile path="+path+" audioNetUrl="+audioNetUrl);

			File file = new File(path);
			// The handler is notified only when the file already exists. Otherwise only the
			// expected path is returned.
			if (file.exists() && file.isFile()) {
				if (getNetGiftImgBmHandler != null) {
					Message msg = getNetGiftImgBmHandler.obtainMessage(msgWhat);
					msg.obj = path;
					getNetGiftImgBmHandler.sendMessage(msg);
				}
				return file.getAbsolutePath();
			}
		}

		return path;
	}

	/**
	 * 复制到粘贴板
	 * 
	 * @param isToast 是否显示提示
	 */
	public void copy(Context context, String str, boolean isToast) {
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// Appending "" turns a null str into the text "null".
		cmb.setText(str + "");
		if (isToast) {
			Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 解析字符串，即：从尾部起每三位字符用逗号分隔
	 */
	public String parseString(String str) {
		if (!CheckHelper.isNullOrEmpty(str)) {
			ArrayList<String> ends = new ArrayList<String>();
			getEnd(str, ends);
			int len = ends.size();
			StringBuilder sb = new StringBuilder();
			for (int i = len - 1; i >= 0; i--) {
				sb.append(ends.get(i) + ",");
			}
			// Drops the trailing comma. For example, "1234567" splits into ["567","234","1"] and
			// joins as "1,234,567". A sign counts as a character, so "-123456" gives "-,123,456".
			return sb.subSequence(0, sb.length() - 1).toString();
		} else {
			return "";
		}
	}

	/**
	 * 递归 每次取字符串的末3位 直到最后一个字符串长度，小于等于3为止 ，并加入（ends）
	 * 
	 * @param str
	 *            传入的字符串
	 * @param ends
	 *            加入的集合
	 */
	private void getEnd(String str, ArrayList<String> ends) {
		if (!CheckHelper.isNullOrEmpty(str)) {
			int len = str.length();
			// Recursion depth is about length/3.
			if (len > 3) {
				String end = str.substring(len - 3, len);
				String rest = str.substring(0, len - 3);
				ends.add(end);
				getEnd(rest, ends);
			} else {
				ends.add(str);
			}
		}
	}

	/**
	 * 保留两位小数的 浮点类型
	 * 
	 * @param f 传入需要格式化的数字
	 * @return 返回格式化过得数字
	 */
	public String fnum(float f) {
		// Rounds to two decimals using DecimalFormat's default HALF_EVEN mode and the default
		// locale's separators. For example, 3.14159f gives "3.14" and 0.5f gives "0.50".
		DecimalFormat fnum = new DecimalFormat("##0.00");
		return fnum.format(f);
	}
}
