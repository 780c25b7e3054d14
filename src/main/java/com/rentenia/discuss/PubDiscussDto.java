package com.rentenia.discuss;

import java.util.ArrayList;
import java.util.List;

/**
 * 发表讨论或评论时要提交的内容，也是讨论草稿保存的内容。
 */
public class PubDiscussDto {
	private String groupId;// 发表讨论时的讨论组 id
	private String discussId;// 发表评论时的讨论 id
	private String content;
	private String longitude;
	private String latitude;
	private String city;
	private String localAmrUrl;// 本地语音文件
	private int soundLength;// 语音秒数
	/**
	 * Starts empty rather than null: the publish page clears it when the last picture is removed.
	 */
	private List<PicDto> picList = new ArrayList<PicDto>();

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getDiscussId() {
		return discussId;
	}

	public void setDiscussId(String discussId) {
		this.discussId = discussId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getLocalAmrUrl() {
		return localAmrUrl;
	}

	public void setLocalAmrUrl(String localAmrUrl) {
		this.localAmrUrl = localAmrUrl;
	}

	public int getSoundLength() {
		return soundLength;
	}

	public void setSoundLength(int soundLength) {
		this.soundLength = soundLength;
	}

	public List<PicDto> getPicList() {
		return picList;
	}

	public void setPicList(List<PicDto> picList) {
		this.picList = picList;
	}
}
