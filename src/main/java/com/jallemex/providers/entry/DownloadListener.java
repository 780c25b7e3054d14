/*
 * Receiver of download events, each carrying the TaskInfo the download started from;
 * DownloadHelper maps both pause kinds to onPause and forwards status and byte counts to
 * onLoading.
 */
package com.jallemex.providers.entry;

public interface DownloadListener {
	
	public void onWaiting(TaskInfo taskInfo,String packName) ;
	/**
	 * 下载成功的回调
	 */
	public void onSuccess(TaskInfo taskInfo,String packName) ;
	/**
	 * 下载中的回调
	 */
	public void onLoading(TaskInfo taskInfo,String packName,int staus,long loadedBytes,long totalBytes);
	/**
	 * 暂停下载的回调
	 */
	public void onPause(TaskInfo taskInfo,String packName);
	/**
	 * 下载失败的回调
	 * @param reasonCode
	 */
	public void onFailed(TaskInfo taskInfo,String packName,int reasonCode) ;
	
}
