/*
 * Caches response text in files under IwyApplication.CACHE_DIR, one per URL, named by
 * getCacheDecodeString. A read accepts a file only while its age fits the rule for the current
 * mNetWorkState. Reads, writes and deletes all use the same name mapping, so they must be given
 * the same URL string.
 */
package com.rentenia.util;

import com.rentenia.application.IwyApplication;

import java.io.File;
import java.io.IOException;

public class ConfigCache {
	
	private static final String TAG = ConfigCache.class.getName();
	
	/** cache超过此时间，将在wifi下被废弃  5 分*/
	public static final int CONFIG_CACHE_WIFI_TIMEOUT = 300000;
	
	/** cache超过此时间，将在非wifi(中国移动/电信/联通/...)下被废弃  1个小时 */
	public static final int CONFIG_CACHE_MOBILE_TIMEOUT = 3600000;

	
	/**
	 * 获取已缓存的数据
	 * @param url 
	 */
	public static String getUrlCache(String url) {
		if (url == null)
			return null;
		
		String result = null;
		File cacheFile = new File(IwyApplication.CACHE_DIR + "/" + getCacheDecodeString(url));
		
		// Age is now minus the last-modified time, in ms. State 0 reads any age, even a negative
		// one, and every other state rejects a negative age. State 1 also rejects ages over 300000
		// and state 2 ages over 3600000, while other states accept any non-negative age. For
		// example, a file written 600000 ms ago is dropped in state 1 but read in state 2.
		if (cacheFile.exists() && cacheFile.isFile()) {
			long absTime = System.currentTimeMillis() - cacheFile.lastModified();
			IwyLog.d(TAG, cacheFile.getAbsolutePath() + " expiredTime:" + (absTime / 60000) + "min");
			// 以下情况缓存视为失效，返回null
			if (IwyApplication.mNetWorkState != 0 && absTime < 0 ) {
				
			} else if (IwyApplication.mNetWorkState == 1 && absTime > CONFIG_CACHE_WIFI_TIMEOUT) {
				
			} else if (IwyApplication.mNetWorkState == 2 && absTime > CONFIG_CACHE_MOBILE_TIMEOUT) {
				
			} else {
				try {
					result = FileUtils.readTextFile(cacheFile);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return result;
	}
	
	/**
	 * 存储缓存数据
	 * @param dataJson 被保存的数据
	 * @param url 
	 */
	public static void setUrlCache(String dataJson, String url) {
		File cacheFile = new File(IwyApplication.CACHE_DIR + "/" + getCacheDecodeString(url));
		
		try {
			FileUtils.writeTextFile(cacheFile, dataJson);
		}  catch (IOException e) {
			IwyLog.d(TAG, "write " + cacheFile.getAbsolutePath() + " data failed!");
			e.printStackTrace();
		}
	}
	
	/**
	 * 清除缓存数据
	 * @param url
	 */
	public static boolean clearUrlCache(String url) {
		if (url == null)
			return false;
		
		// Also true when no file exists, so false means only a failed delete.
		boolean result = true;
		File cacheFile = new File(IwyApplication.CACHE_DIR + "/" + getCacheDecodeString(url));
		
		if (cacheFile.exists()) {
			result = cacheFile.delete();
		}
		
		return result;
	}
	
	/**
	 * 获取cache目录的字符串解析
	 * 匹配
	 * @param Url
	 * @return
	 */
	public static String getCacheDecodeString(String Url) {
		if (Url != null)
			return Url.replaceAll("[.:/,%?&=]", "+").replaceAll("[+]+", "+");
		else
			return null;
	}
}
