package com.BranoLia.android.quaranex.gamehome;

/**
 * 攻略的一个分类标签
 */
public class RaidersLabelInfo {
	private String gameId;
	private String lid;
	private String name;

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getLid() {
		return lid;
	}

	public void setLid(String lid) {
		this.lid = lid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
