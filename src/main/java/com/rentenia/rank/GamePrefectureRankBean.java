/*
 * Holds one game's ranking row as plain strings, including the counts and the rank, with a getter
 * and setter for each field and no other logic.
 */
package com.rentenia.rank;

public class GamePrefectureRankBean {

	public GamePrefectureRankBean() {
	}

	/**
	 * The parameters put gameId first and ranking last, which differs from the field order, so
	 * callers passing values by position must follow this signature.
	 */
	public GamePrefectureRankBean(String gameId, String image, String gameName,
			String fansCount, String discussCount, String browseCount,
			String ranking) {
		this.image = image;
		this.ranking = ranking;
		this.fansCount = fansCount;
		this.discussCount = discussCount;
		this.browseCount = browseCount;
		this.gameId = gameId;
		this.gameName = gameName;
	}

	/**
	 * All values, numbers included, are stored as text exactly as given. None are parsed or
	 * checked.
	 */
	private String image, ranking, fansCount, discussCount, browseCount, gameId,
			gameName;

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getFansCount() {
		return fansCount;
	}

	public void setFansCount(String fansCount) {
		this.fansCount = fansCount;
	}

	public String getDiscussCount() {
		return discussCount;
	}

	public void setDiscussCount(String discussCount) {
		this.discussCount = discussCount;
	}

	public String getBrowseCount() {
		return browseCount;
	}

	public void setBrowseCount(String browseCount) {
		this.browseCount = browseCount;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

}
