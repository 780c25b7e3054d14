package com.rentenia.download;

/**
 * 游戏下载状态类
 * @ClassName:   DownStatus   
 *
 */
public class DownStatus {

	
	/**
	 * DownView.initLoadStatus switches on these values; PAUSE and FAILED are drawn the same as
	 * INIT.
	 */
	public static final int INIT = 0;//默认初始状态
	public static final int WAITING = 1;//等待状态
	public static final int PAUSE = 2;//暂停状态
	public static final int SUCCESS = 3;//成功状态
	public static final int LOADING = 4;//加载状态
	
	public static final int FAILED = 5;//加载失败
}
