package com.rentenia.seduce;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 邂逅匹配结果：对方资料、照片、游戏和交友目的。
 * 实现 Parcelable，由筛选页通过 Intent 的 "matched_info" 传给邂逅页。
 */
public class MatchedUserInfo implements Parcelable {

	private String toPurpose = null;
	private int photoCount = 0;
	private int gameCount = 0;
	private List<String> photos = null;
	private List<GameDto> games = null;
	private UserInfo userInfo = null;

	public MatchedUserInfo() {
		super();
	}

	public String getToPurpose() {
		return toPurpose;
	}

	public void setToPurpose(String toPurpose) {
		this.toPurpose = toPurpose;
	}

	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}

	public void setGameCount(int gameCount) {
		this.gameCount = gameCount;
	}

	public List<String> getPhotos() {
		return photos;
	}

	public void setPhotos(List<String> photos) {
		this.photos = photos;
	}

	public List<GameDto> getGames() {
		return games;
	}

	public void setGames(List<GameDto> games) {
		this.games = games;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(toPurpose);
		dest.writeInt(photoCount);
		dest.writeInt(gameCount);
		// 列表为 null 时写 -1，读回时保持 null
		if (photos == null) {
			dest.writeInt(-1);
		} else {
			dest.writeInt(photos.size());
			for (String photo : photos) {
				dest.writeString(photo);
			}
		}
		if (games == null) {
			dest.writeInt(-1);
		} else {
			dest.writeInt(games.size());
			for (GameDto game : games) {
				dest.writeString(game.getId());
				dest.writeString(game.getName());
				dest.writeString(game.getImage());
			}
		}
		dest.writeInt(userInfo == null ? 0 : 1);
		if (userInfo != null) {
			dest.writeInt(userInfo.getUid());
			dest.writeString(userInfo.getName());
			dest.writeString(userInfo.getImage());
			dest.writeInt(userInfo.getSex());
			dest.writeString(userInfo.getRegion());
			dest.writeString(userInfo.getAge());
			dest.writeInt(userInfo.getVoted());
		}
	}

	public static final Parcelable.Creator<MatchedUserInfo> CREATOR = new Parcelable.Creator<MatchedUserInfo>() {

		@Override
		public MatchedUserInfo createFromParcel(Parcel source) {
			MatchedUserInfo info = new MatchedUserInfo();
			info.toPurpose = source.readString();
			info.photoCount = source.readInt();
			info.gameCount = source.readInt();
			int size = source.readInt();
			if (size >= 0) {
				info.photos = new ArrayList<String>();
				for (int i = 0; i < size; i++) {
					info.photos.add(source.readString());
				}
			}
			size = source.readInt();
			if (size >= 0) {
				info.games = new ArrayList<GameDto>();
				for (int i = 0; i < size; i++) {
					GameDto game = new GameDto();
					game.setId(source.readString());
					game.setName(source.readString());
					game.setImage(source.readString());
					info.games.add(game);
				}
			}
			if (source.readInt() == 1) {
				UserInfo user = new UserInfo();
				user.setUid(source.readInt());
				user.setName(source.readString());
				user.setImage(source.readString());
				user.setSex(source.readInt());
				user.setRegion(source.readString());
				user.setAge(source.readString());
				user.setVoted(source.readInt());
				info.userInfo = user;
			}
			return info;
		}

		@Override
		public MatchedUserInfo[] newArray(int size) {
			return new MatchedUserInfo[size];
		}
	};
}
