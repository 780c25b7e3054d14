/*
 * Holds a summary of one game's questions as strings, and fromJsonObject builds it from a server
 * JSON object. The game name and icon are not parsed and arrive only through setters, while the
 * count getters return "0" in place of null. GameAqMainViewAdapter reads these values to fill one
 * list row.
 */
package com.rentenia.gameaq;

import com.utils.lib.ss.common.Base64;
import com.utils.lib.ss.common.CheckHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 玩友游戏问答实体对象。
 */
public class IWUGQuestion {
	
	private String id  = null;
	private String gameId = null;
	private String qId = null;
	private String title = null;
	private String qCount= null;
	private String weights = null;
	private String ctime = null;
	private String gameName = null;
	private String gameIcon = null;
	private String resolvedCount = null;
	
	
	/**
	 * 构造方法。
	 * @param id
	 * @param gameId
	 * @param qId
	 * @param title
	 * @param qCount
	 * @param weights
	 * @param ctime
	 */
	public IWUGQuestion(String id ,String gameId ,String qId ,String title ,String qCount ,
			String weights ,String ctime){
		this.id      = id;
		this.gameId  = gameId;
		this.qId = qId;
		this.title  = title;
		this.qCount = qCount;
		this.weights = weights;
		this.ctime = ctime;
	}//end IWUGQuestion();
	
	
	/**
	 * 从json对象获取IWUGQuestion对象。
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static IWUGQuestion fromJsonObject(JSONObject json) throws JSONException{
		// getString throws JSONException when any of these keys is missing, so only resolveCount
		// is optional. The JSON keys "questionId" and "questionCount" map to qId and qCount.
		String id      = json.getString("id");
		String gameId  = json.getString("gameId");
		String qId     = json.getString("questionId");
		String title   = json.getString("title");
		// The title is Base64-decoded only when it is non-empty, so an empty title stays empty.
		if(!CheckHelper.isNullOrEmpty(title)){
			title = Base64.decode2Str(title);
		}
		String qCount  = json.getString("questionCount");
		String weights = json.getString("weights");
		String ctime   = json.getString("ctime");
		
		IWUGQuestion iwugQuestion  = new IWUGQuestion(id, gameId, qId, title, qCount, weights,ctime);
		
		// isNull is true both for an absent key and for a JSON null, and either case leaves
		// resolvedCount null so the getter yields "0".
		if(!json.isNull("resolveCount")){
			String resolveCount = json.getString("resolveCount");
			iwugQuestion.setResolvedCount(resolveCount);
		}
		
		return iwugQuestion;
	}//end fromJsonObject()
	
	

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getqId() {
		return qId;
	}

	public void setqId(String qId) {
		this.qId = qId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getqCount() {
		// Only null becomes "0", and an empty string passes through unchanged.
		return qCount == null ? "0" : qCount;
	}

	public void setqCount(String qCount) {
		this.qCount = qCount;
	}

	public String getWeights() {
		return weights;
	}

	public void setWeights(String weights) {
		this.weights = weights;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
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

	public String getResolvedCount() {
		// Same null-to-"0" rule. The adapter relies on it to hide the resolved section for entries
		// parsed without resolveCount.
		return resolvedCount == null ? "0" : resolvedCount;
	}

	public void setResolvedCount(String resolvedCount) {
		this.resolvedCount = resolvedCount;
	}
}
