package com.rentenia.download;

import android.content.Context;

import com.jallemex.providers.downloads.DownloadHelper;
import com.jallemex.providers.entry.DownloadListener;
import com.jallemex.providers.entry.TaskInfo;

/**
 * 下载工具类
 * 
 *@ClassName   IwyDownloadHelper    
 * 
 */
public class IwyDownloadHelper {

	//单例模式
	private static IwyDownloadHelper iwyDownloadHelper = null;
	
	/**
	 * 单例方法
	 * @return
	 * @Return  IwyDownloadHelper
	 */
	public static IwyDownloadHelper getInstance(){
		// Created lazily on first call, with no locking.
		if(iwyDownloadHelper==null)iwyDownloadHelper = new IwyDownloadHelper();
		return iwyDownloadHelper;
	}
	
	/**
	 * 下载方法
	 * @param context
	 * @param loader
	 * @param downloadListener
	 * @Return  void
	 */
	public void down(Context context,DownLoader loader,DownloadListener downloadListener) {
		
		// The game id doubles as the task's app id; pause() finds the task by the same id, and
		// onSuccess reports it back.
		TaskInfo taskInfo = new TaskInfo();
		taskInfo.setAppid(loader.getGameId());
		taskInfo.setAppUrl(loader.getUrl());
		taskInfo.setAppName(loader.getGameName());
		DownloadHelper.getInstance().download(context, taskInfo, downloadListener);
	}

	/**
	 * 暂停下载
	 * @param context
	 * @param loader
	 * @Return  void
	 */
	public void pause(Context context,DownLoader loader){
		// Matches the task that down() started for the same loader by game id.
		DownloadHelper.getInstance().pause(context, loader.getGameId());
	}
}
