/*
 * Holds five string fields of a gift entry (gift id, gift token, exchange, game id and ctime),
 * each null until set and returned unchanged by its getter, with no validation or conversion.
 */
package com.rentenia.gift;

public class MyGiftListBean {
	private String mGiftId = null;
	private String mGiftToken = null;
	private String mExchange = null;
	private String mGameId = null;
	private String mCtime = null;

	public String getGift_id() {
		return mGiftId;
	}

	public void setGift_id(String mGiftId) {
		this.mGiftId = mGiftId;
	}

	public String getGift_token() {
		return mGiftToken;
	}

	public void setGift_token(String mGiftToken) {
		this.mGiftToken = mGiftToken;
	}

	public String getExchange() {
		return mExchange;
	}

	public void setExchange(String mExchange) {
		this.mExchange = mExchange;
	}

	public String getGameid() {
		return mGameId;
	}

	public void setGameid(String mGameId) {
		this.mGameId = mGameId;
	}

	public String getCtime() {
		return mCtime;
	}

	public void setCtime(String mCtime) {
		this.mCtime = mCtime;
	}
}
