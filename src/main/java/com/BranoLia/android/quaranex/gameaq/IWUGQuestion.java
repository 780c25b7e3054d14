/*
 * Holds one game's question summary parsed from a JSON object, with the title decoded from Base64
 * during parsing. fromJsonObject fills the seven constructor fields and the optional resolved
 * count. The game name and icon are not read from JSON and must be set through their setters
 * afterwards. The two count getters return "0" in place of null.
 */
package com.BranoLia.android.quaranex.gameaq;

import com.BranoLia.android.quaranex.util.Base64;
import com.BranoLia.android.quaranex.util.IWUCheck;

import org.json.JSONException;
import org.json.JSONObject;

public class IWUGQuestion {

	/*
	 * Parsed from JSON keys: id, gameId, questionId, title (Base64),
	 * questionCount, weights, ctime and optional resolveCount.
	 */
	
	private String id = null;
	private String gameId = null;
	private String qId = null;
	private String title = null;
	private String qCount = null;
	private String weights = null;
	private String ctime = null;

	/**
	 * fromJsonObject does not set these; they stay null until a caller sets them.
	 */
	private String gameName = null;
	private String gameIcon = null;
	
	private String resolvedCount = null;
	
	public IWUGQuestion(String id, String gameId, String qId, String title,
			String qCount, String weights, String ctime) {
		super();
		this.id = id;
		this.gameId = gameId;
		this.qId = qId;
		this.title = title;
		this.qCount = qCount;
		this.weights = weights;
		this.ctime = ctime;
		
	}

	/**
	 * All keys except resolveCount are required, and a missing one throws JSONException.
	 */
	public static IWUGQuestion fromJsonObject(JSONObject obj) throws JSONException {
		String id = obj.getString("id");
		String gid = obj.getString("gameId");
		String qId = obj.getString("questionId");
		String title = obj.getString("title");
		
		// An empty or null title is kept as it is and not passed to the Base64 decoder.
		if(!IWUCheck.isNullOrEmpty(title)) {
			title = Base64.decode2Str(title);
		}
		String qCount = obj.getString("questionCount");
		String weights = obj.getString("weights");
		String ctime = obj.getString("ctime");
		IWUGQuestion iwugQuestion = new IWUGQuestion(id, gid, qId, title, qCount, weights, ctime);
		
		// isNull is true both when the key is absent and when its value is JSON null, so in either
		// case resolvedCount stays null and getResolvedCount reports "0".
		if(!obj.isNull("resolveCount")) {
			String resolvedCount = obj.getString("resolveCount");
			iwugQuestion.setResolvedCount(resolvedCount);
		}
		
		return iwugQuestion;
	}
	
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
		
		// Only null maps to "0"; an empty string is returned unchanged.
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
		return resolvedCount == null ? "0" : resolvedCount;
	}

	public void setResolvedCount(String resolvedCount) {
		this.resolvedCount = resolvedCount;
	}

}
