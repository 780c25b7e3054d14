package com.rentenia.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 相册中的一张图片
 * type 0 为已上传的照片，1 为“添加”按钮
 */
public class Album implements Parcelable {

	private int type = 0;
	private String url = null;
	private String id = null;

	public Album() {
		super();
	}

	public Album(int type, String url, String id) {
		super();
		this.type = type;
		this.url = url;
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public String getId() {
		return id;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeString(url);
		dest.writeString(id);
	}

	public static final Parcelable.Creator<Album> CREATOR = new Parcelable.Creator<Album>() {
		@Override
		public Album createFromParcel(Parcel source) {
			return new Album(source.readInt(), source.readString(), source.readString());
		}

		@Override
		public Album[] newArray(int size) {
			return new Album[size];
		}
	};
}
