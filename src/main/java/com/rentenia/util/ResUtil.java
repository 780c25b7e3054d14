/*
 * Reads three bundled asset files. getChannelId loads a properties asset and returns its "id"
 * entry. getFileGameInfo joins every line of a text asset, read through the IwyApplication
 * singleton. getEmojiFile returns each line of a third asset as a list element. None of them
 * throws on I/O failure: each prints the stack trace and returns a fallback value, and they share
 * no state.
 */
package com.rentenia.util;

import android.content.Context;

import com.rentenia.application.IwyApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class ResUtil {

	
	
	/**
	 * 获取渠道ID
	 * @param context
	 * @return 渠道号
	 */
	public static String getChannelId(Context context){
		// "" is returned if opening or loading fails, but an asset without an "id" entry makes
		// getProperty return null, and that null is returned.
		String channelId = "";
		InputStream is = null;
		try {
			is = context.getAssets().open("bpfile");
			Properties properties = new Properties();
			properties.load(is);
			channelId = properties.getProperty("id");
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return channelId;
	}
	
	
	//获取本地配置文件内容
	public static String getFileGameInfo() {
		InputStream in = null;
		StringBuilder sb = new StringBuilder();
		try {
			in = IwyApplication.getInstance().getAssets().open("game_info");
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					in, "utf-8"));
			String string = "";
			// readLine drops line terminators and nothing is re-added, so "ab\ncd" comes back as
			// "abcd".
			while ((string = reader.readLine()) != null) {
				sb.append(string);
			}
			if (reader != null){
				reader.close();
			}
			if (in != null){
				in.close();
			}
		}  catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			// Covers the error path, where an exception skips the explicit close above.
			if(in != null){
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
		// On a read failure, the lines appended so far are returned.
		return sb.toString();
	}
	
	//获取表情文件
	public static List<String> getEmojiFile(Context context) {
		List<String> list = null;
		InputStream in = null;
		try {
			list = new ArrayList<String>();
			in = context.getResources().getAssets()
					.open("emoji");
			BufferedReader br = new BufferedReader(new InputStreamReader(in,
					"UTF-8"));
			String str = "";
			while ((str = br.readLine()) != null) {
				// Each line, blank ones included, becomes one element in file order.
				list.add(str);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Partial results are discarded, so callers get null, not an empty list, on failure.
			list = null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}
}
