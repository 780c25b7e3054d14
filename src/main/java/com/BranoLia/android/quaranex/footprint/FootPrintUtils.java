/*
 * Holds static helpers for footprint content: caching objects in files with Java serialization,
 * deleting those files, and turning #topic# markers into clickable text. The three file methods
 * all append the given name to FileHelper.UNIFROM_IWUFILE_FILE_PATH with no separator added. So a
 * name written by objectToFile is the one fileToObject reads and clearDynCacheFile removes.
 */
package com.BranoLia.android.quaranex.footprint;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.utils.lib.ss.common.FileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 与动态有关的常用工具类
 *
 */
public class FootPrintUtils {

	public final static int REFRESH_FOOT_PRAISE = 0;
	public final static int REFRESH_FOOT_COMMENT = 1;
	public final static int REFRESH_FOOT_REPLY = 2;
	public final static int REFRESH_FOOT_DELETE = 3;
	/**
	 * Entry i of labelNames and entry i of labelBg (ten each) are the name and the background of
	 * the same label, so the two arrays must be changed together.
	 */
	public static String[] labelNames = new String[] { "心情", "话题", "吐槽", "求助",
			"动态", "游戏", "礼包", "资讯", "排行", "问答" };
	public static Integer[] labelBg = new Integer[] {
			R.drawable.tag_emotion, R.drawable.tag_topic,
			R.drawable.tag_complain, R.drawable.tag_help, R.drawable.tag_dynamic,
			R.drawable.tag_game, R.drawable.tag_gift, R.drawable.tag_news,
			R.drawable.tag_ranking, R.drawable.tag_question };

	/**
	 * obj must be Serializable. Any IOException, including the one thrown for a non-serializable
	 * object, is printed and swallowed, so callers get no sign of failure.
	 */
	public static void objectToFile(Object obj, String fileName) {
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			// Makes the directory first so that createNewFile and the output stream do not fail on
			// a missing parent.
			File s = new File(FileHelper.UNIFROM_IWUFILE_FILE_PATH);
			if (!s.exists())
				s.mkdirs();
			File file = new File(FileHelper.UNIFROM_IWUFILE_FILE_PATH+fileName);
			if (!file.exists())
				file.createNewFile();
			fos = new FileOutputStream(file);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(obj);
	
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns null when the file is missing or reading fails in any of the caught ways. The
	 * finally block still closes the streams after the return inside try.
	 */
	public static Object fileToObject(String fileName) {
		FileInputStream fis = null;
		ObjectInputStream ois = null;

		File file = new File(FileHelper.UNIFROM_IWUFILE_FILE_PATH+fileName);
		if (file.exists()) {
			try {
				fis = new FileInputStream(file);
				ois = new ObjectInputStream(fis);
				return ois.readObject();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (OptionalDataException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (ois != null) {
					try {
						ois.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}

		return null;
	}

	/**
	 * 删除缓存文件
	 * 
	 * @param fileName
	 *            缓存文件名
	 */
	public static void clearDynCacheFile(String fileName) {
		File file = new File(FileHelper.UNIFROM_IWUFILE_FILE_PATH+fileName);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Matches a # followed by one or more characters other than #, | or ., then a closing #.
	 */
	public static final String PATTERN_TOPICNAME = "#([^\\#|.]+)#";

	public static void setContentLinkedByTopicName(TextView tv,
			CharSequence source, final OnClickListener listener) {
		Pattern pattern = Pattern.compile(PATTERN_TOPICNAME);
		Matcher matcher = pattern.matcher(source);
		SpannableString ss = new SpannableString(source);
		// Each match becomes one span. Example: in "hi #abc# x" the match is #abc# at indices 3 to
		// 8, and a click passes "#abc#" to the listener, hash marks included.
		while (matcher.find()) {
			final String topicName = matcher.group();
			int start = matcher.start();
			int end = matcher.end();

			ClickableSpan c = new ClickableSpan() {

				@Override
				public void updateDrawState(TextPaint ds) {
					ds.setColor(Color.parseColor("#FF7200"));
					ds.setUnderlineText(false);
				}

				@Override
				public void onClick(View widget) {
					listener.onClick(topicName);
				}
			};

			ss.setSpan(c, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// LinkMovementMethod routes touches on the TextView to the spans' onClick; without it the
		// spans are drawn but never respond.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		tv.setText(ss);
	}

	public interface OnClickListener {
		void onClick(String topicName);
	}

}
