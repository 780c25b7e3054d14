package com.BranoLia.android.quaranex.msgcenter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推送来的全局消息（通知栏、弹框），放在 Intent 里传给显示它的界面
 */
public class GlobalMsg implements Parcelable {
	private String type;
	private String content;
	private String title;
	private String ticker;
	private String operateid;
	private String fid;
	private String tid;
	private String time;
	private String level;
	private String exper;
	private String fNickName;
	private String fImage;
	private String gameId;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTicker() {
		return ticker;
	}

	public void setTicker(String ticker) {
		this.ticker = ticker;
	}

	public String getOperateid() {
		return operateid;
	}

	public void setOperateid(String operateid) {
		this.operateid = operateid;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setExper(String exper) {
		this.exper = exper;
	}

	public String getfNickName() {
		return fNickName;
	}

	public void setfNickName(String fNickName) {
		this.fNickName = fNickName;
	}

	public String getfImage() {
		return fImage;
	}

	public void setfImage(String fImage) {
		this.fImage = fImage;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type);
		dest.writeString(content);
		dest.writeString(title);
		dest.writeString(ticker);
		dest.writeString(operateid);
		dest.writeString(fid);
		dest.writeString(tid);
		dest.writeString(time);
		dest.writeString(level);
		dest.writeString(exper);
		dest.writeString(fNickName);
		dest.writeString(fImage);
		dest.writeString(gameId);
	}

	public static final Parcelable.Creator<GlobalMsg> CREATOR = new Parcelable.Creator<GlobalMsg>() {
		public GlobalMsg createFromParcel(Parcel source) {
			GlobalMsg msg = new GlobalMsg();
			msg.type = source.readString();
			msg.content = source.readString();
			msg.title = source.readString();
			msg.ticker = source.readString();
			msg.operateid = source.readString();
			msg.fid = source.readString();
			msg.tid = source.readString();
			msg.time = source.readString();
			msg.level = source.readString();
			msg.exper = source.readString();
			msg.fNickName = source.readString();
			msg.fImage = source.readString();
			msg.gameId = source.readString();
			return msg;
		}

		public GlobalMsg[] newArray(int size) {
			return new GlobalMsg[size];
		}
	};
}
