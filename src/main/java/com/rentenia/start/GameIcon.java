package com.rentenia.start;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 游戏角色头像（经典头像）：头像id和图片地址；可随 Intent 传给选头像的页面
 */
public class GameIcon implements Parcelable {
	private String id = null;
	private String url = null;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(url);
	}

	public static final Parcelable.Creator<GameIcon> CREATOR = new Parcelable.Creator<GameIcon>() {
		@Override
		public GameIcon createFromParcel(Parcel source) {
			GameIcon gameIcon = new GameIcon();
			gameIcon.id = source.readString();
			gameIcon.url = source.readString();
			return gameIcon;
		}

		@Override
		public GameIcon[] newArray(int size) {
			return new GameIcon[size];
		}
	};
}
