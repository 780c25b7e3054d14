package com.rentenia.gameaq;

import com.utils.lib.ss.common.Base64;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回答对象。两个回答的 id 相同时相等。
 */
public class IWUAnswer {

	/**
	 * 占位回答的 id：问题还没有回答时列表里放一条占位回答，显示时隐藏。
	 */
	private static final String DEFAULT_ID = "0123456";

	private String id = null;
	private String uid = null;
	private String nickname = null;
	private String image = null;// 头像
	private String ctime = null;// 回答时间(秒)
	private String content = null;// 回答内容(已解码)
	private String praiseCount = null;// 赞数
	private String isBest = null;// "1" 为最佳答案

	private IWUAnswer(String id, String uid, String nickname, String image,
			String ctime, String content, String praiseCount, String isBest) {
		this.id = id;
		this.uid = uid;
		this.nickname = nickname;
		this.image = image;
		this.ctime = ctime;
		this.content = content;
		this.praiseCount = praiseCount;
		this.isBest = isBest;
	}

	/**
	 * id、uid 必须有，缺少时抛出 JSONException；其余键缺省或为 JSON null 时为 null，
	 * 其中 praiseCount 缺省为 "0"。content 为 Base64 编码，在此解码。
	 */
	public static IWUAnswer fromJSONObject(JSONObject json) throws JSONException {
		String id = json.getString("id");
		String uid = json.getString("uid");
		String nickname = json.isNull("nickname") ? null : json.getString("nickname");
		String image = json.isNull("image") ? null : json.getString("image");
		String ctime = json.isNull("ctime") ? null : json.getString("ctime");
		String content = json.isNull("content") ? null : Base64.decode2Str(json.getString("content"));
		String praiseCount = json.isNull("praiseCount") ? "0" : json.getString("praiseCount");
		String isBest = json.isNull("isBest") ? null : json.getString("isBest");
		return new IWUAnswer(id, uid, nickname, image, ctime, content, praiseCount, isBest);
	}

	/** 占位回答，与列表中的占位回答相等 */
	public static IWUAnswer getDefaultAnswer() {
		return new IWUAnswer(DEFAULT_ID, "", "", "", "", "", "0", "0");
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof IWUAnswer && id.equals(((IWUAnswer) obj).id);
	}

	public String getId() {
		return id;
	}

	public String getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getImage() {
		return image;
	}

	public String getCtime() {
		return ctime;
	}

	public String getContent() {
		return content;
	}

	public String getPraiseCount() {
		return praiseCount;
	}

	public String getIsBest() {
		return isBest;
	}
}
