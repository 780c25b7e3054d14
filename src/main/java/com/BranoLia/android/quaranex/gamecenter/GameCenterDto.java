/*
 * Holds the parsed game center reply for the screen: banner and ad fields, the hot search game,
 * raw new and chosen game strings, the local game table keyed by game id, the recommended game
 * list and the topic list. The two lists belong to this object and their setters refill them in
 * place. The banner list and game map are kept by reference and stay null until set.
 */
package com.BranoLia.android.quaranex.gamecenter;

import com.BranoLia.android.quaranex.gamematch.MatchTableBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 游戏中心DTO
 */
public class GameCenterDto {

	private String adId;
	private String adGameId;
	private String adImage;   //轮播广告图片地址
	private String hotSearchGameId;  //热搜游戏ID
	private String hotSearchGameName; //热搜游戏名称
	/**
	 * Stays null until setBannerList is called; the game center parser sets it on each ok reply,
	 * possibly to an empty list.
	 */
	private ArrayList<BannerDto> bannerList=null; //banner列表
	
	private String newGames=null;      //新游戏
	private String chosenGames=null;   //精选游戏
	private HashMap<String, MatchTableBean> gameMap=null;  //本地数据库游戏信息
	
	/**
	 * Created here and never reassigned, so a reference taken from the getter keeps seeing later
	 * setter calls.
	 */
	private List<DownloadGameDto> recomdList=new ArrayList<DownloadGameDto>(); //精品游戏列表
	private List<TopicDto> topicList=new ArrayList<TopicDto>();   //专题列表
	
	public String getHotSearchGameId() {
		return hotSearchGameId;
	}
	public void setHotSearchGameId(String hotSearchGameId) {
		this.hotSearchGameId = hotSearchGameId;
	}
	public String getHotSearchGameName() {
		return hotSearchGameName;
	}
	public void setHotSearchGameName(String hotSearchGameName) {
		this.hotSearchGameName = hotSearchGameName;
	}
	public String getAdImage() {
		return adImage;
	}
	public void setAdImage(String adImage) {
		this.adImage = adImage;
	}
	public List<DownloadGameDto> getRecomdList() {
		return recomdList;
	}
	/**
	 * Clears the list and copies in the given items rather than keeping the argument; null just
	 * empties it, e.g. setting [a, b] and then null leaves it empty.
	 */
	public void setRecomdList(List<DownloadGameDto> recomdList) {
		this.recomdList.clear();
		if(null != recomdList){
			this.recomdList.addAll(recomdList);
		}
	}
	public List<TopicDto> getTopicList() {
		return topicList;
	}
	public void setTopicList(List<TopicDto> topicList) {
		this.topicList.clear();
		if(null != topicList){
			this.topicList.addAll(topicList);
		}
	}
	public String getAdId() {
		return adId;
	}
	public void setAdId(String adId) {
		this.adId = adId;
	}
	public String getAdGameId() {
		return adGameId;
	}
	public void setAdGameId(String adGameId) {
		this.adGameId = adGameId;
	}
	public ArrayList<BannerDto> getBannerList() {
		return bannerList;
	}
	public void setBannerList(ArrayList<BannerDto> bannerList) {
		this.bannerList = bannerList;
	}
	public String getNewGames() {
		return newGames;
	}
	public void setNewGames(String newGames) {
		this.newGames = newGames;
	}
	public String getChosenGames() {
		return chosenGames;
	}
	public void setChosenGames(String chosenGames) {
		this.chosenGames = chosenGames;
	}
	public HashMap<String, MatchTableBean> getGameMap() {
		return gameMap;
	}
	public void setGameMap(HashMap<String, MatchTableBean> gameMap) {
		this.gameMap = gameMap;
	}
	
}
