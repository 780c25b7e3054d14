package com.rentenia.pendent;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一次分享：平台类型（"0" QQ，"1" 新浪微博，"2" 微信，"3" 朋友圈）、标题、正文、链接和图片。
 * 经 Intent 交给 FShareActivity。
 */
public class Share implements Parcelable {

	private String type = null;
	private String title = null;
	private String content = null;
	private String targetUrl = null;
	private String imageUrl = null;

	public Share() {
	}

	public static final Parcelable.Creator<Share> CREATOR = new Parcelable.Creator<Share>() {
		@Override
		public Share createFromParcel(Parcel in) {
			Share share = new Share();
			share.type = in.readString();
			share.title = in.readString();
			share.content = in.readString();
			share.targetUrl = in.readString();
			share.imageUrl = in.readString();
			return share;
		}

		@Override
		public Share[] newArray(int size) {
			return new Share[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(targetUrl);
		dest.writeString(imageUrl);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
