/*
 * Holds one fan of a game (uid, head icon and nickname), filled by
 * UserGameNet.parseUserGameJSONArray and collected into UserGameBean.fansInfosList.
 */
package com.BranoLia.android.quaranex.gamematch;

public class UserGameFansInfo {

	private String fansUid;
	private String fansHeadIcon;
	private String fansNickName;
	public String getFansUid() {
		return fansUid;
	}
	public void setFansUid(String fansUid) {
		this.fansUid = fansUid;
	}
	public String getFansHeadIcon() {
		return fansHeadIcon;
	}
	public void setFansHeadIcon(String fansHeadIcon) {
		this.fansHeadIcon = fansHeadIcon;
	}
	public String getFansNickName() {
		return fansNickName;
	}
	public void setFansNickName(String fansNickName) {
		this.fansNickName = fansNickName;
	}
}
