package com.BranoLia.android.quaranex.playerinfo;

import com.rentenia.discuss.PicDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 发布中的动态（草稿）：文字、图片、录音、位置、类型、精华和分享 */
public class PersonDynPubDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;
	private List<PicDto> picList = new ArrayList<PicDto>();
	/** 本地录音文件，没有录音为 "" */
	private String localAmrUrl = "";
	private int soundLength;
	private String city;
	private String latitude;
	private String longitude;
	private boolean boutique;
	/** 标签类型 */
	private String type = "0";
	private int shareIndex;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<PicDto> getPicList() {
		return picList;
	}

	public void setPicList(List<PicDto> picList) {
		this.picList = picList;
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

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public boolean isBoutique() {
		return boutique;
	}

	public void setBoutique(boolean boutique) {
		this.boutique = boutique;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getShareIndex() {
		return shareIndex;
	}

	public void setShareIndex(int shareIndex) {
		this.shareIndex = shareIndex;
	}
}
