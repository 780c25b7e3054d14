/*
 * Serializable holder for a recommended game whose status starts at 1 and is recomputed as ids are
 * set. Setting the game id calls checkInstall, which raises status to 5 when the gameId+"loaded"
 * preference is "1". Setting the package name runs initStatus, which gives 5 when any local app
 * matches the game id or the package is installed, and 1 otherwise. initStatus reads gameId, so it
 * uses whichever id was set before the package name.
 */
package com.BranoLia.android.quaranex.gamecenter;

import com.jallemex.providers.entry.PackageUtil;
import com.rentenia.gamecenter.LocalAppInfo;
import com.rentenia.util.PrefUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐下载游戏的实体类
 * 
 */
public class DownloadGameDto implements Serializable {
	// 游戏Id
	private String gameId;
	// 游戏icon地址
	private String icon;
	// 游戏名字
	private String gameName;
	// 游戏被玩数量
	private String playCount = "";
	// 游戏大小
	private String gameSize;
	// 游戏介绍
	private String gameIntruduce;
	// 游戏类型
	private String gameType;
	// 游戏专题
	private String topicId;
	// 专题内容
	private String topicContent;
	//专题名字
	private String topicName;
	// 搜索关键字
	private List<String> searchKey;
	// 游戏包名
	private String packageName;
	
	// 当前状态：1 下载，5 启动
	private int status = 1;

	public DownloadGameDto() {
		super();
	}

	private static final long serialVersionUID = -5113431979096308998L;
	
	//游戏礼包个数
	private String gameGiftCount; 

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
		checkInstall();
		
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getPlayCount() {
		return playCount;
	}

	public void setPlayCount(String playCount) {
		this.playCount = playCount;
	}

	public String getGameSize() {
		return gameSize;
	}

	public void setGameSize(String gameSize) {
		this.gameSize = gameSize;
	}

	public String getGameIntruduce() {
		return gameIntruduce;
	}

	public void setGameIntruduce(String gameIntruduce) {
		this.gameIntruduce = gameIntruduce;
	}

	public String getGameType() {
		return gameType;
	}

	public void setGameType(String gameType) {
		this.gameType = gameType;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getTopicContent() {
		return topicContent;
	}

	public void setTopicContent(String topicContent) {
		this.topicContent = topicContent;
	}

	public List<String> getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(List<String> searchKey) {
		this.searchKey = searchKey;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
		initStatus();
	}
	
	public void initStatus(){
		ArrayList<LocalAppInfo> appInfos = LocalAppInfo.getLocalAppByGameId(gameId);
		// With no local match, the result rests on PackageUtil's install check for packageName;
		// any match skips that check.
		if(appInfos.isEmpty()){
			
			boolean isInstalled = PackageUtil.getInstance().checkInstal(packageName);
			if(isInstalled){
				this.status = 5;
			}else{
				this.status = 1;
			}
		}else{
			this.status = 5;
			checkInstall();
		}
	}
	
	

	public int getStatus() {
		return status;
	}

	/**
	 * DownloadButtonLay writes its live state here, replacing the value computed from the install
	 * checks.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public String getGameGiftCount() {
		return gameGiftCount;
	}

	public void setGameGiftCount(String gameGiftCount) {
		this.gameGiftCount = gameGiftCount;
	}


	private void checkInstall(){
		// Reads the flag DownloadButtonLay sets after a first successful download; it can only
		// raise status to 5, never lower it.
		String installFlag = PrefUtil.instance().getPref(this.gameId+"loaded");		
		if("1".equals(installFlag)){
			this.status = 5;
		}
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	
	
}
