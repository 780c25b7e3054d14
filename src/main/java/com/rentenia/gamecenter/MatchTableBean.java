/*
 * Holds the data for one game entry: the values passed to the full constructor plus role, tag,
 * dynamic, score and count fields filled through setters. Several getters replace a null value
 * with a default and store that default back in the field, so after the first get the field no
 * longer reads null through its getter. selecteName is the exception: its default is returned but
 * not stored. Two beans are equal when they share a non-null gameId, and hashCode follows the same
 * key, so the bean can be used in hash-based collections and in contains checks.
 */
package com.rentenia.gamecenter;

import com.rentenia.game.Dynamic;
import com.rentenia.game.GameRole;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;

/**
 * 新匹配数据的实体类
 */
public class MatchTableBean {
	/**
	 * Counts, sizes, flags and versions are all held as text, not numbers.
	 */
	private String gameId = null;
	private String gameName = null;
	private String gameIcon = null;
	private String listIcon = null;
	private String childCount = null;
	private String pkgName = null;
	private String typeId = null;
	private String processName = null;
	private String identifier = null;
	private String gameVersion = null;
	private String enforceUpdate = null;
	private String appDownloadLink = null;
	private String appSize = null;
	private String appMark = null;
	private String appStar = null;
	private String appIndex = null;
	private String downloadSwitch = null;
	private String isOfficial = null;
	private String appStarUrl = null;
	private String driverOS = null;
	private String childGameName = null;
	private String childPkgName = null;
	private String fansCount = null;
	
	/**
	 * Plain int, so a bean that never had it set reads 0.
	 */
	private int showPendent = 0;//是否显示挂件动态：0显示;1不显示
	
	private String roleName = null;//角色名称
	private String vip = null;
	private String serverName = null;

	private String searchWords = null;
	
	private Dynamic dynamic = null;//动态柱状图
	/**
	 * Boxed Double starting at 0.0; setScore(null) makes getScore return null.
	 */
	private Double score = 0.0;
	
	private String typeName = null;
	private String selecteName = null;//前期记录标签别名（小写字母+空格）
	private String selected = null;
	
	private ArrayList<GameRole> roleList = null; //传到角色详情的列表 
	
	private ArrayList<String> tagIdList = null;//传到游戏详情的tagId列表 
	
	private String discussNum = null;//0:讨论数
	private String giftNum = null;//1:礼包数
	private String raidersNum = null;//2:攻略数
	
	public MatchTableBean(){
		
	}
	
	/**
	 * Positional constructor for the 23 fields from gameId to fansCount; since every parameter is
	 * a String, two swapped arguments still compile. Role, tag, dynamic, score and the three count
	 * fields stay at their defaults.
	 */
	public MatchTableBean(String gameId, String gameName, String gameIcon,
			String listIcon, String childCount, String pkgName, String typeId,
			String processName, String identifier, String gameVersion,
			String enforceUpdate, String appDownloadLink, String appSize,
			String appMark, String appStar, String appIndex,
			String downloadSwitch, String isOfficial, String appStarUrl,
			String driverOS, String childGameName, String childPkgName,
			String fansCount) {
		super();
		this.gameId = gameId;
		this.gameName = gameName;
		this.gameIcon = gameIcon;
		this.listIcon = listIcon;
		this.childCount = childCount;
		this.pkgName = pkgName;
		this.typeId = typeId;
		this.processName = processName;
		this.identifier = identifier;
		this.gameVersion = gameVersion;
		this.enforceUpdate = enforceUpdate;
		this.appDownloadLink = appDownloadLink;
		this.appSize = appSize;
		this.appMark = appMark;
		this.appStar = appStar;
		this.appIndex = appIndex;
		this.downloadSwitch = downloadSwitch;
		this.isOfficial = isOfficial;
		this.appStarUrl = appStarUrl;
		this.driverOS = driverOS;
		this.childGameName = childGameName;
		this.childPkgName = childPkgName;
		this.fansCount = fansCount;
	}

	
	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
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

	public String getListIcon() {
		return listIcon;
	}

	public void setListIcon(String listIcon) {
		this.listIcon = listIcon;
	}

	public String getChildCount() {
		return childCount;
	}

	public void setChildCount(String childCount) {
		this.childCount = childCount;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getGameVersion() {
		return gameVersion;
	}

	public void setGameVersion(String gameVersion) {
		this.gameVersion = gameVersion;
	}

	public String getEnforceUpdate() {
		return enforceUpdate;
	}

	public void setEnforceUpdate(String enforceUpdate) {
		this.enforceUpdate = enforceUpdate;
	}

	public String getAppDownloadLink() {
		return appDownloadLink;
	}

	public void setAppDownloadLink(String appDownloadLink) {
		this.appDownloadLink = appDownloadLink;
	}

	public String getAppSize() {
		// Null or empty appSize becomes "0" and is written back, so a later setAppSize("") is
		// again turned into "0" on the next get.
		if(CheckHelper.isNullOrEmpty(appSize)){
			appSize = "0";
		}
		return appSize;
	}

	public void setAppSize(String appSize) {
		this.appSize = appSize;
	}

	public String getAppMark() {
		return appMark;
	}

	public void setAppMark(String appMark) {
		this.appMark = appMark;
	}

	public String getAppStar() {
		return appStar;
	}

	public void setAppStar(String appStar) {
		this.appStar = appStar;
	}

	public String getAppIndex() {
		return appIndex;
	}

	public void setAppIndex(String appIndex) {
		this.appIndex = appIndex;
	}

	public String getDownloadSwitch() {
		return downloadSwitch;
	}

	public void setDownloadSwitch(String downloadSwitch) {
		this.downloadSwitch = downloadSwitch;
	}

	public String getIsOfficial() {
		return isOfficial;
	}

	public void setIsOfficial(String isOfficial) {
		this.isOfficial = isOfficial;
	}

	public String getAppStarUrl() {
		return appStarUrl;
	}

	public void setAppStarUrl(String appStarUrl) {
		this.appStarUrl = appStarUrl;
	}

	public String getDriverOS() {
		return driverOS;
	}

	public void setDriverOS(String driverOS) {
		this.driverOS = driverOS;
	}
	
	public String getChildGameName() {
		return childGameName;
	}

	public void setChildGameName(String childGameName) {
		this.childGameName = childGameName;
	}

	public String getChildPkgName() {
		return childPkgName;
	}

	public void setChildPkgName(String childPkgName) {
		this.childPkgName = childPkgName;
	}

	public String getFansCount() {
		// Same write-back default as appSize: null or empty fansCount reads as "0".
		if(CheckHelper.isNullOrEmpty(this.fansCount)){
			this.fansCount = "0";
		}
		return fansCount;
	}

	public void setFansCount(String fansCount) {
		this.fansCount = fansCount;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	public int getShowPendent() {
		return showPendent;
	}


	public void setShowPendent(int showPendent) {
		this.showPendent = showPendent;
	}
	public Dynamic getDynamic() {
		return dynamic;
	}

	public void setDynamic(Dynamic dynamic) {
		this.dynamic = dynamic;
	}

	public String getTypeName() {
		// Null or empty typeName is replaced with "其他" and kept in the field.
		if(CheckHelper.isNullOrEmpty(typeName)){
			typeName = "其他";
		}
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getSelecteName() {
		// Only null maps to "cc", and the field itself stays null; an empty string is returned
		// unchanged.
		return selecteName==null?"cc":selecteName;
	}

	public void setSelecteName(String selecteName) {
		this.selecteName = selecteName;
	}
	

	public String getSelected() {
		return selected;
	}


	public void setSelected(String selected) {
		this.selected = selected;
	}


	public Double getScore() {
		return score;
	}


	public void setScore(Double score) {
		this.score = score;
	}
	
	public ArrayList<GameRole> getRoleList() {
		// Creates and stores the list on first access, so items a caller adds to the returned list
		// stay on the bean; after setRoleList(null), the next get starts a new empty list.
		if(roleList==null){
			roleList = new ArrayList<GameRole>();
		}
		return roleList;
	}


	public void setRoleList(ArrayList<GameRole> roleList) {
		this.roleList = roleList;
	}


	public String getSearchWords() {
		// Only null is replaced; an empty string is already the default, so it passes through
		// unchanged.
		if(searchWords == null ){
			searchWords = "";
		}
		return searchWords;
	}


	public void setSearchWords(String searchWords) {
		this.searchWords = searchWords;
	}
	
	public ArrayList<String> getTagIdList() {
		// Same lazy creation as getRoleList: the returned list is the bean's own list, not a copy.
		if(tagIdList==null){
			tagIdList = new ArrayList<String>();
		}
		return tagIdList;
	}
	public void setTagIdList(ArrayList<String> tagIdList) {
		this.tagIdList = tagIdList;
	}
	
	

	public String getDiscussNum() {
		// Null or empty discussNum becomes "0" and is stored; giftNum and raidersNum below follow
		// the same rule.
		if(CheckHelper.isNullOrEmpty(discussNum)){
			discussNum = "0";
		}
		return discussNum;
	}


	public void setDiscussNum(String discussNum) {
		this.discussNum = discussNum;
	}


	public String getGiftNum() {
		if(CheckHelper.isNullOrEmpty(giftNum)){
			giftNum = "0";
		}
		return giftNum;
	}


	public void setGiftNum(String giftNum) {
		this.giftNum = giftNum;
	}


	public String getRaidersNum() {
		if(CheckHelper.isNullOrEmpty(raidersNum)){
			raidersNum = "0";
		}
		return raidersNum;
	}


	public void setRaidersNum(String raidersNum) {
		this.raidersNum = raidersNum;
	}


	//判断两个实体类是否相等(游戏ID)
	@Override
	public boolean equals(Object o) {
		boolean isEquals = false;

		// instanceof is false for null, so equals(null) returns false; subclass instances can
		// still match on gameId.
		if (o instanceof MatchTableBean) {
			MatchTableBean obj = (MatchTableBean) o;

			// Equality uses gameId only; all other fields are ignored. A bean without a gameId
			// equals only itself.
			isEquals = this == obj || this.gameId != null && this.gameId.equals(obj.getGameId());
		}

		return isEquals;
	}

	@Override
	public int hashCode() {
		// Matches equals: beans equal by gameId share its hash, and a null gameId hashes to 0.
		// gameId must not change while the bean sits in a hash set or map.
		return gameId == null ? 0 : gameId.hashCode();
	}
}
