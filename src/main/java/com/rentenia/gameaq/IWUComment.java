package com.rentenia.gameaq;

import com.utils.lib.ss.common.Base64;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回答的一条评论。两条评论的 id 相同时相等。
 */
public class IWUComment {

	/**
	 * 占位评论的 id：回答还没有评论时列表里放一条占位评论，显示时隐藏。
	 */
	private static final String DEFAULT_ID = "0123456";

	private String id = null;
	private String uid = null;
	private String nickname = null;
	private String image = null;// 头像
	private String ctime = null;// 评论时间(秒)
	private String content = null;// 评论内容(已解码)

	public IWUComment(String id, String uid, String nickname, String image,
			String ctime, String content) {
		this.id = id;
		this.uid = uid;
		this.nickname = nickname;
		this.image = image;
		this.ctime = ctime;
		this.content = content;
	}

	/**
	 * id 必须有，缺少时抛出 JSONException；其余键缺省或为 JSON null 时为 null。
	 * content 为 Base64 编码，在此解码。
	 */
	public static IWUComment fromJSONObject(JSONObject json) throws JSONException {
		String id = json.getString("id");
		String uid = json.isNull("uid") ? null : json.getString("uid");
		String nickname = json.isNull("nickname") ? null : json.getString("nickname");
		String image = json.isNull("image") ? null : json.getString("image");
		String ctime = json.isNull("ctime") ? null : json.getString("ctime");
		String content = json.isNull("content") ? null : Base64.decode2Str(json.getString("content"));
		return new IWUComment(id, uid, nickname, image, ctime, content);
	}

	/** 占位评论，与列表中的占位评论相等 */
	public static IWUComment getDefaultComment() {
		return new IWUComment(DEFAULT_ID, "", "", "", "", "");
	}

	/** 是否为占位评论 */
	public boolean isDefault() {
		return DEFAULT_ID.equals(id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof IWUComment && id.equals(((IWUComment) obj).id);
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
}
