/*
 * Serializable record of one question, filled from server JSON by fromJSONObject. On parse it
 * Base64-decodes title, content and additional, and fills absent optional keys with defaults. The
 * title, content and additional getters run StringUtils.fomatText on every read and store the
 * result back into the field. equals and hashCode use only the id and ignore case, so hash-based
 * collections treat questions whose ids differ only by case as one. gameName is never parsed and
 * is set only through its setter.
 */
package com.rentenia.gameaq;

import com.utils.lib.ss.common.Base64;
import com.utils.lib.ss.common.StringUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题对象。
 */
public class IWUQuestion implements Serializable{

	/**
	 * Fixed at 1, so Java serialization treats stored instances as compatible even after the
	 * fields change.
	 */
	private static final long serialVersionUID = 1L;
	
	private String id        = null;
	private String uid       = null;
	private String nickname  = null;
	private String title     = null;
	private String browseCount = null;
	private String answerCount = null;
	private String rewardPoints = null;
	private String imgFlag     = null;
	private String ctime       = null;
	private String content     = null;
	private String additional  = null;
	private String resolved    = null;
	private String gameId      = null;
	private String tag         = null;
	private String fid        = null;
	private String gameName   =  null;
	
	/**
	 * Leaves every field null, and hashCode and equals throw until an id is set.
	 */
	public IWUQuestion(){
		
	}//end IWUQuestion()
	
	public IWUQuestion(String id ,String title){
		this.id = id;
		this.title = title;
	}//end IWUQuestion()
	
	
	/**
	 * 构造方法。
	 * @param id
	 * @param uid
	 * @param nickname
	 * @param title
	 * @param browseCount
	 * @param answerCount
	 * @param rewardPoints
	 * @param imgFlag
	 * @param ctime
	 */
	public IWUQuestion(String id ,String uid ,String nickname ,
			String title ,String browseCount ,String answerCount ,
			String rewardPoints ,String imgFlag ,String ctime){
		this.id          = id;
		this.uid         = uid;
		this.nickname    = nickname;
		this.title       = title;
		this.browseCount = browseCount;
		this.answerCount  = answerCount;
		this.rewardPoints = rewardPoints;
		this.imgFlag      = imgFlag;
		this.ctime        = ctime;
	}//end IWUQuestion();
	
	
	/**
	 * 构造方法。
	 * @param id
	 * @param uid
	 * @param nickname
	 * @param title
	 * @param browseCount
	 * @param answerCount
	 * @param rewardPoints
	 * @param imgFlag
	 * @param ctime
	 * @param content
	 * @param additional
	 * @param resolved
	 */
	public IWUQuestion(String id ,String uid ,String nickname ,
			String title ,String browseCount ,String answerCount ,
			String rewardPoints ,String imgFlag ,String ctime,String content,
			String additional ,String resolved){
		this.id        = id;
		this.uid       = uid;
		this.nickname  = nickname;
		this.title     = title;
		this.browseCount  = browseCount;
		this.answerCount  = answerCount;
		this.rewardPoints = rewardPoints;
		this.imgFlag      = imgFlag;
		this.ctime        = ctime;
		this.content      =  content;
		this.additional   =  additional;
		this.resolved     = resolved;
	}//end IWUQuestion()
	
	
	
	/**
	 * 从一个json对象转成IWUQuestion对象。
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static IWUQuestion fromJSONObject(JSONObject json)throws JSONException{
		// Each of these nine keys is required, and getString throws JSONException when one is
		// missing.
		String id        = json.getString("id");
		String uid       = json.getString("uid");
		String nickname  = json.getString("nickname");
		String title     = json.getString("title");
		// Decoded without an emptiness check, unlike in IWUGQuestion.
		title = Base64.decode2Str(title);
		String browseCount = json.getString("browseCount");
		String answerCount = json.getString("answerCount");
		String rewardPoints = json.getString("rewardPoints");
		String imgFlag      = json.getString("imgFlag");
		String ctime        = json.getString("ctime");
		String content      = null;
		String additional   = null;
		// When its key is absent or null, resolved defaults to "0" and tag to "", while content,
		// additional, gameId and fid stay null.
		String resolved     = "0";
		String gameId       = null;
		String fid         = null;
		String tag          = "";
		// content and additional are Base64-decoded only when present.
		if(!json.isNull("content")){
			content = json.getString("content");
			content = Base64.decode2Str(content);
		}
		
		if(!json.isNull("additional")){
			additional = json.getString("additional");
			additional = Base64.decode2Str(additional);
		}
		
		if(!json.isNull("resolved")){
			resolved = json.getString("resolved");
		}
		
		if(!json.isNull("gameId")){
			gameId    = json.getString("gameId");
		}
		if(!json.isNull("fid")){
			fid = json.getString("fid");
		}
		if(!json.isNull("tag")){
			tag = json.getString("tag");
		}
		
		// The nine required values go through the constructor, and the optional ones are applied
		// afterwards through setters.
		IWUQuestion iwuAq = new IWUQuestion(id, uid, nickname, title, 
				        browseCount, answerCount, rewardPoints, imgFlag, 
				        ctime);
		iwuAq.setContent(content);
		iwuAq.setAdditional(additional);
		iwuAq.setResolved(resolved);
		iwuAq.setGameId(gameId);
		iwuAq.setFid(fid);
		iwuAq.setTag(tag);
		return iwuAq;
	}//end fromJSONObject();
	

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getTitle() {
		// Each read stores the formatted text back into the field, so a later read formats the
		// already formatted value, while setTitle stores the raw text.
		this.title = StringUtils.fomatText(this.title);
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBrowseCount() {
		return browseCount;
	}

	public void setBrowseCount(String browseCount) {
		this.browseCount = browseCount;
	}

	public String getAnswerCount() {
		return answerCount;
	}

	public void setAnswerCount(String answerCount) {
		this.answerCount = answerCount;
	}

	public String getRewardPoints() {
		// Null becomes "0", and any other value, including an empty string, is returned as stored.
		return rewardPoints == null ? "0" : rewardPoints;
	}

	public void setRewardPoints(String rewardPoints) {
		this.rewardPoints = rewardPoints;
	}

	public String getImgFlag() {
		return imgFlag;
	}

	public void setImgFlag(String imgFlag) {
		this.imgFlag = imgFlag;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getContent() {
		// Same write-back pattern as getTitle, so the raw content is replaced after the first
		// read.
		this.content = StringUtils.fomatText(this.content);
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAdditional() {
		this.additional = StringUtils.fomatText(this.additional);
		return additional;
	}

	public void setAdditional(String additional) {
		this.additional = additional;
	}

	public String getResolved() {
		// Null becomes "0", which matches the default that fromJSONObject uses when the key is
		// absent.
		return resolved == null ? "0" : resolved;
	}

	public void setResolved(String resolved) {
		this.resolved = resolved;
	}
	
	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	
	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getTag() {
		// Null becomes "", which matches the default from fromJSONObject.
		return tag == null ? "" : tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}


	public String getGameName() {
		return gameName;
	}


	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
	

	@Override
	public int hashCode() {
		// Folding each character through upper and then lower case makes ids that differ only in
		// case hash alike, which keeps hashCode consistent with equalsIgnoreCase in equals. For
		// example, both "a" and "A" give h = 97 and a result of 97 * 123 = 11931. A null id
		// throws, and a long id wraps around in int arithmetic.
		int _hashCode = 123;
		int h = 0;
		for (int i = 0; i < this.id.length(); i++) {
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(this.id.charAt(i)));
		}
		return (h * _hashCode);
	}
	
	@Override
	public boolean equals(Object obj) {
		// False for a null argument or any other type. A null id on this object throws, while a
		// null id on the other object makes equalsIgnoreCase return false.
		boolean isEqual = false;
		if(obj instanceof IWUQuestion){
			IWUQuestion oQuestion = (IWUQuestion)obj;
			isEqual = this.id.equalsIgnoreCase(oQuestion.getId());
		}
		return isEqual; 
	}//end equals();
}
