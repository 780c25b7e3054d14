package com.rentenia.pendent;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 游戏细胞中的一条动态，带图片、评论和赞。以 id 区分。
 * relation: "0" 已关注作者，"1" 未关注。
 */
public class Dynamic implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id = null;
	private String uid = null;
	private String userImage = null;
	private String nickName = null;
	private String authenticate = null;
	private String praiseCount = null;
	private String commentCount = null;
	private String sound = null;
	private String soundLength = null;
	private String createTime = null;
	private String labelType = null;
	private String labelName = null;
	private String dataType = null;
	private String isPublic = null;
	private String status = null;
	private String isTop = null;
	private String longitude = null;
	private String latitude = null;
	private String location = null;
	private String content = null;
	private String concern = null;
	private String topic = null;
	private String relation = null;
	private ArrayList<String> photos = new ArrayList<String>();
	private ArrayList<Comment> commentList = new ArrayList<Comment>();
	private ArrayList<Praise> praiseList = new ArrayList<Praise>();

	public Dynamic() {
	}

	public Dynamic(String id, String uid, String userImage, String nickName, String authenticate, String praiseCount, String commentCount, String sound, String soundLength, String createTime, String labelType, String labelName, String dataType, String isPublic, String status, String isTop, String longitude, String latitude, String location, String content, String concern, String topic, String relation, ArrayList<String> photos, ArrayList<Comment> commentList, ArrayList<Praise> praiseList) {
		this.id = id;
		this.uid = uid;
		this.userImage = userImage;
		this.nickName = nickName;
		this.authenticate = authenticate;
		this.praiseCount = praiseCount;
		this.commentCount = commentCount;
		this.sound = sound;
		this.soundLength = soundLength;
		this.createTime = createTime;
		this.labelType = labelType;
		this.labelName = labelName;
		this.dataType = dataType;
		this.isPublic = isPublic;
		this.status = status;
		this.isTop = isTop;
		this.longitude = longitude;
		this.latitude = latitude;
		this.location = location;
		this.content = content;
		this.concern = concern;
		this.topic = topic;
		this.relation = relation;
		this.photos = photos;
		this.commentList = commentList;
		this.praiseList = praiseList;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Dynamic)) {
			return false;
		}
		String other = ((Dynamic) o).id;
		return id == null ? other == null : id.equals(other);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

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

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAuthenticate() {
		return authenticate;
	}

	public void setAuthenticate(String authenticate) {
		this.authenticate = authenticate;
	}

	public String getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getSound() {
		return sound;
	}

	public void setSound(String sound) {
		this.sound = sound;
	}

	public String getSoundLength() {
		return soundLength;
	}

	public void setSoundLength(String soundLength) {
		this.soundLength = soundLength;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getLabelType() {
		return labelType;
	}

	public void setLabelType(String labelType) {
		this.labelType = labelType;
	}

	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getIsPublic() {
		return isPublic;
	}

	public void setIsPublic(String isPublic) {
		this.isPublic = isPublic;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIsTop() {
		return isTop;
	}

	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getConcern() {
		return concern;
	}


	public String getTopic() {
		return topic;
	}


	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public ArrayList<String> getPhotos() {
		return photos;
	}

	public void setPhotos(ArrayList<String> photos) {
		this.photos = photos;
	}

	public ArrayList<Comment> getCommentList() {
		return commentList;
	}

	public void setCommentList(ArrayList<Comment> commentList) {
		this.commentList = commentList;
	}

	public ArrayList<Praise> getPraiseList() {
		return praiseList;
	}

	public void setPraiseList(ArrayList<Praise> praiseList) {
		this.praiseList = praiseList;
	}
}
