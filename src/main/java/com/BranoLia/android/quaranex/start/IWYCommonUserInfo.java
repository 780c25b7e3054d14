package com.BranoLia.android.quaranex.start;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录返回的用户资料，新用户登录后随 Intent 交给完善资料页(NConfirmActivity)
 */
public class IWYCommonUserInfo implements Parcelable {
	private String uid = null;
	private String birthday = null;
	private String result = null;
	private String partnerCount = null;
	private String sex = null;
	private String username = null;
	private String token = null;
	private String nickname = null;
	private String image = null;
	private String gameCount = null;
	private String signature = null;
	private String dynamicCount = null;
	private String newUser = null;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setPartnerCount(String partnerCount) {
		this.partnerCount = partnerCount;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setGameCount(String gameCount) {
		this.gameCount = gameCount;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setDynamicCount(String dynamicCount) {
		this.dynamicCount = dynamicCount;
	}

	public void setNewUser(String newUser) {
		this.newUser = newUser;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uid);
		dest.writeString(birthday);
		dest.writeString(result);
		dest.writeString(partnerCount);
		dest.writeString(sex);
		dest.writeString(username);
		dest.writeString(token);
		dest.writeString(nickname);
		dest.writeString(image);
		dest.writeString(gameCount);
		dest.writeString(signature);
		dest.writeString(dynamicCount);
		dest.writeString(newUser);
	}

	public static final Parcelable.Creator<IWYCommonUserInfo> CREATOR = new Parcelable.Creator<IWYCommonUserInfo>() {
		@Override
		public IWYCommonUserInfo createFromParcel(Parcel source) {
			IWYCommonUserInfo info = new IWYCommonUserInfo();
			info.uid = source.readString();
			info.birthday = source.readString();
			info.result = source.readString();
			info.partnerCount = source.readString();
			info.sex = source.readString();
			info.username = source.readString();
			info.token = source.readString();
			info.nickname = source.readString();
			info.image = source.readString();
			info.gameCount = source.readString();
			info.signature = source.readString();
			info.dynamicCount = source.readString();
			info.newUser = source.readString();
			return info;
		}

		@Override
		public IWYCommonUserInfo[] newArray(int size) {
			return new IWYCommonUserInfo[size];
		}
	};
}
