package com.BranoLia.android.quaranex.start;

/**
 * 启动页广告：广告id、游戏id、广告类型、图片和更新时间
 */
public class LaunchDto {
	private String id = null;
	private String gameId = null;
	private String adType = null;
	private String image = null;
	private String updateTime = null;

	public void setId(String id) {
		this.id = id;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setAdType(String adType) {
		this.adType = adType;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
