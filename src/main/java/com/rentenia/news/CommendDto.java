package com.rentenia.news;

/**
 * 资讯详情的一条评论，由 WebDetailNet.parseReplyJson 填写。
 */
public class CommendDto {

	private String id;// 评论id
	private String uid;// 评论者id
	private String nickName;// 昵称
	private String headUrl;// 头像地址
	private String time;// 评论时间
	private String content;// 评论内容(已解码)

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

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
