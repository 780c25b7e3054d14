/*
 * Holds one saved draft, either a question or an answer, and passes every storage step through
 * static methods to DrafDBHelper. Question drafts are saved, read and deleted by game id. Answer
 * drafts are handled by question id, and each of those calls also passes the fixed literal "10010"
 * as its first argument. The getters for game name and question title turn a null or empty value
 * into "" and keep it.
 */
package com.rentenia.user;

import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;

public class IwyDraf {

	private String uid = null;// 数据草稿所属用户

	private String type = null;// 数据草稿类型： 回答、问答、游戏交流、游戏点评

	private String content = null;// 草稿内容

	private String gameId = null;// 草稿所属游戏

	private String qid = null;// 问题ID
	
	private String reward = null;
	
	private String  description = null;
	
	private String gameName = null;//游戏名称
	
	private String qTitle = null;//问题标题
	
	/**
	 * Draft type codes as compile-time string constants, so callers read them without an outer
	 * instance.
	 */
	class DrafType {
		/**
		 * 回答
		 */
		public static final String ANSWER = "aaa";

		/**
		 * 问答
		 */
		public static final String ASK = "bbb";

		/**
		 * 游戏动态
		 */
		public static final String DYNAMIC = "ccc";

		/**
		 * 游戏点评
		 */
		public static final String COMMENT = "ddd";
	}

	/**
	 * Only type, content and gameId are set here. uid, qid, reward, description, gameName and
	 * qTitle stay null until their setters are called.
	 */
	public IwyDraf(String type, String content, String gameId) {
		super();
		this.type = type;
		this.content = content;
		this.gameId = gameId;
	}
	
	/**
	 * Question drafts are identified by gameId alone. No uid or fixed first argument goes into
	 * this call.
	 */
	public static void updateQuestionDraf(String gameId,String qTitle,String gameName,String description,String reward) {
		DrafDBHelper.updateQuestionDraf(gameId,qTitle,gameName,description,reward);
	}
	
	public static void updateAnswerDraf(String gameName,String content,String qid,String qTitle) {
		// getAnswerDraf and deleteAnswerDraf pass the same literal first argument. Change all
		// three together or they stop addressing the same drafts.
		DrafDBHelper.updateAnswerDraf("10010", gameName,content,qid,qTitle);
	}

	public static ArrayList<IwyDraf> getQuestionDrafList() {
		
		return DrafDBHelper.getQuestionDrafList();
	}
	
	public static ArrayList<IwyDraf> getAnswerDrafList() {
		return DrafDBHelper.getAnswerDrafList();
	}
	
	
	public static IwyDraf getQuestionDraf(String gameId) {
		return DrafDBHelper.getQuestionDraf(gameId);
	}
	
	public static IwyDraf getAnswerDraf(String qid) {
		return DrafDBHelper.getAnswerDraf("10010", qid);
	}
	
	public static void deleteQuestionDraf(String gameId) {
		DrafDBHelper.deleteQuestionDraf(gameId);
	}
	
	public static void deleteAnswerDraf(String qid) {
		DrafDBHelper.deleteAnswerDraf("10010", qid);
	}
	
	public static int getDrafCount() {
		return DrafDBHelper.getDrafCount();
	}
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}
	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getGameName() {
		// A null or empty name is replaced with "" and stored back, so this getter never returns
		// null and later calls skip straight to the return.
		if (CheckHelper.isNullOrEmpty(gameName)) {
			gameName = "";
		}
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getqTitle() {

		// Same rule as getGameName. A null or empty title becomes "" and is kept in the field.
		if (CheckHelper.isNullOrEmpty(qTitle)) {
			qTitle = "";
		}
		return qTitle;
	}

	public void setqTitle(String qTitle) {
		this.qTitle = qTitle;
	}
	
}
