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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getAdType() {
		return adType;
	}

	public void setAdType(String adType) {
		this.adType = adType;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
