/*
 * Abstract set of per-download event hooks keyed by game id; DownloadEntry calls them on status
 * updates, and DownloadHelper adapts them to DownloadListener.
 */
package com.jallemex.providers.entry;

public abstract class DownLoadCallBack {
	
	public abstract void onLoadWaiting(String gameid) ;
    
    public abstract void onLoadSucess(String gameid);
    
    public abstract void onLoadProgress(String gameid,int staus, long loadedBytes, long totalBytes);
    
    public abstract void onLoadPauseByUser(String gameid);

    public abstract void onLoadPauseByNet(String gameid);
    
    public abstract void onLoadFail(String gameid,int reasonCode);   
   
    
}
