package com.rentenia.news;

/**
 * 视频地址判断。
 */
public class VideoUtil {

	/**
	 * 能直接播放的地址：非空且以 ".mp4" 结尾(与 VideoPlayerNActivity 接受的新地址相同)。
	 * 其余地址需按 id 向服务器请求播放地址。
	 */
	public static boolean urlIsRight(String url) {
		return url != null && url.length() > 0 && url.endsWith(".mp4");
	}
}
