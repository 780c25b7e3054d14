/*
 * Holds one picture's id, cover flag, local path and server name, and can be passed on either by
 * Java serialization or as an Android Parcel.
 */
package com.rentenia.discuss;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PicDto implements Serializable, Parcelable {
	private static final long serialVersionUID = 1L;
	
	public String id;
	/** 是否为封面图*/
	public boolean isCover;
	/** 本地文件名*/
	public String localfileName;
	/** 服务器文件名*/
	public String serverFileName;

	public int describeContents() {
		return 0;
	}

	/**
	 * The fields are written in a fixed order with the flag as 1 or 0; createFromParcel reads them
	 * back in the same order, so both sides must change together.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeInt(isCover ? 1 : 0);
		dest.writeString(localfileName);
		dest.writeString(serverFileName);
	}

	public static final Parcelable.Creator<PicDto> CREATOR = new Parcelable.Creator<PicDto>() {
		public PicDto createFromParcel(Parcel source) {
			PicDto pic = new PicDto();
			pic.id = source.readString();
			pic.isCover = source.readInt() == 1;
			pic.localfileName = source.readString();
			pic.serverFileName = source.readString();
			return pic;
		}

		public PicDto[] newArray(int size) {
			return new PicDto[size];
		}
	};
}
