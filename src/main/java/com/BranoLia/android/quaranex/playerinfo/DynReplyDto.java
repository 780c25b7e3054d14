package com.BranoLia.android.quaranex.playerinfo;

import com.rentenia.util.DateUtil;

import java.io.Serializable;
import java.util.List;

/** 动态的一条评论、回复或赞：评论者、被回复者、内容和时间（秒） */
public class DynReplyDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String commentId;
	private String replyId;
	private String uid;
	private String nickName;
	private String image;
	private String content;
	private String sound;
	private String type;
	private String createTime;
	/** 被回复者的uid */
	private String tid;
	private String toNickName;
	private String toImage;
	/** 评论下的回复 */
	private List<DynReplyDto> replyCommentList;

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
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

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSound() {
		return sound;
	}

	public void setSound(String sound) {
		this.sound = sound;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/** 显示用的时间：今天、昨天、前天或日期 */
	public String getDspCreateTime() {
		return DateUtil.strToDateFormat(createTime);
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getToNickName() {
		return toNickName;
	}

	public void setToNickName(String toNickName) {
		this.toNickName = toNickName;
	}

	public void setToImage(String toImage) {
		this.toImage = toImage;
	}

	public List<DynReplyDto> getReplyCommentList() {
		return replyCommentList;
	}

	public void setReplyCommentList(List<DynReplyDto> replyCommentList) {
		this.replyCommentList = replyCommentList;
	}
}
