/*
 * Carries one game's identity, download link and progress between the list screens and the
 * download callbacks. A loader is built by one of the two factories, handed to a DownView, changed
 * in place by DownView's LoadListener as the download moves on, and sent back through a Handler
 * message so the owning list can store and redraw it.
 */
package com.rentenia.download;

import com.rentenia.gamecenter.LocalAppInfo;
import com.rentenia.gamecenter.MatchTableBean;

public class DownLoader {

	private String gameId = null;
	private String gameName = null;
	private String gameIcon = null;
	private String url = null;
	/**
	 * Holds one of the DownStatus constants; DownView picks its widgets from it and treats SUCCESS
	 * as launch rather than download.
	 */
	private int status = DownStatus.INIT;
	/**
	 * Download is allowed only when this is exactly "1" and the url is non-empty, as checked in
	 * DownView.checkDownAuth.
	 */
	private String downSwith = null;
	private String pkgName = null;
	/**
	 * DownView draws loadBytes/totalBytes of a full turn as the progress ring.
	 */
	private long loadBytes = 0;
	private long totalBytes = 0;
	/**
	 * Row index in GameListAdapter; its handler uses it to put an updated loader back under the
	 * same key.
	 */
	private int order = 0;
	
	public static DownLoader getLoader(MatchTableBean bean){
		DownLoader loader = new DownLoader();
		loader.setGameId(bean.getGameId());
		loader.setGameName(bean.getGameName());
		loader.setUrl(bean.getAppDownloadLink());
		loader.setStatus(DownStatus.INIT);
		loader.setDownSwith(bean.getDownloadSwitch());
		loader.setPkgName(bean.getPkgName());
		return loader;
	}
	
	public static DownLoader getLoader(LocalAppInfo info){
		DownLoader loader = new DownLoader();
		loader.setGameId(info.getGameId());
		loader.setGameName(info.getGameName());
		loader.setStatus(info.getStatus());
		loader.setUrl(info.getUrl());
		loader.setPkgName(info.getPkgName());
		return loader;
	}
	
	
	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDownSwith() {
		return downSwith;
	}

	public void setDownSwith(String downSwith) {
		this.downSwith = downSwith;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public long getLoadBytes() {
		return loadBytes;
	}

	public void setLoadBytes(long loadBytes) {
		this.loadBytes = loadBytes;
	}

	public long getTotalBytes() {
		return totalBytes;
	}

	public void setTotalBytes(long totalBytes) {
		this.totalBytes = totalBytes;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getGameIcon() {
		return gameIcon;
	}

	public void setGameIcon(String gameIcon) {
		this.gameIcon = gameIcon;
	}
	
	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	@Override
	public String toString() {
		return "GameId : "+this.gameId;
	}
}
