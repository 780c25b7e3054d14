package com.rentenia.pendent;

import java.io.Serializable;

/**
 * 动态的一条评论
 */
public class Comment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type = null;
	private String commentId = null;
	private String uid = null;
	private String nickname = null;
	private String content = null;
	private String createTime = null;

	public Comment() {
	}

	public Comment(String type, String commentId, String uid, String nickname, String content, String createTime) {
		this.type = type;
		this.commentId = commentId;
		this.uid = uid;
		this.nickname = nickname;
		this.content = content;
		this.createTime = createTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
