package com.BranoLia.android.quaranex.giftcenter;

/**
 * 礼包排行数据
 */
public class TopRecords {
	private String mGameId;
	private String mReceiveId;
	private String mUid;
	private String mGiftId;
	private String mTitle;
	private String mGiftToken;
	private String mExchange;
	private String mCtime;
	private String mExchangeTime;	
	private String mStatus;
	private String mName;
	private String mImage;
	
	/**
	 * @return the game_id
	 */
	public String getGame_id() {
		return mGameId;
	}
	/**
	 * @param gameId the game_id to set
	 */
	public void setGame_id(String gameId) {
		this.mGameId = gameId;
	}
	/**
	 * @return the receive_id
	 */
	public String getReceive_id() {
		return mReceiveId;
	}
	/**
	 * @param receiveId the receive_id to set
	 */
	public void setReceive_id(String receiveId) {
		this.mReceiveId = receiveId;
	}
	/**
	 * @return the uid
	 */
	public String getUid() {
		return mUid;
	}
	/**
	 * @param uid the uid to set
	 */
	public void setUid(String uid) {
		this.mUid = uid;
	}
	/**
	 * @return the gift_id
	 */
	public String getGift_id() {
		return mGiftId;
	}
	/**
	 * @param giftId the gift_id to set
	 */
	public void setGift_id(String giftId) {
		this.mGiftId = giftId;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return mTitle;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.mTitle = title;
	}
	/**
	 * @return the gift_token
	 */
	public String getGift_token() {
		return mGiftToken;
	}
	/**
	 * @param giftToken the gift_token to set
	 */
	public void setGift_token(String giftToken) {
		this.mGiftToken = giftToken;
	}
	/**
	 * @return the exchange
	 */
	public String getExchange() {
		return mExchange;
	}
	/**
	 * @param exchange the exchange to set
	 */
	public void setExchange(String exchange) {
		this.mExchange = exchange;
	}
	/**
	 * @return the ctime
	 */
	public String getCtime() {
		return mCtime;
	}
	/**
	 * @param ctime the ctime to set
	 */
	public void setCtime(String ctime) {
		this.mCtime = ctime;
	}
	/**
	 * @return the exchange_time
	 */
	public String getExchange_time() {
		return mExchangeTime;
	}
	/**
	 * @param exchangeTime the exchange_time to set
	 */
	public void setExchange_time(String exchangeTime) {
		this.mExchangeTime = exchangeTime;
	}
	/**
	 * @return the status
	 */
	public String getStatus() {
		return mStatus;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.mStatus = status;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return mName;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.mName = name;
	}
	/**
	 * @return the image
	 */
	public String getImage() {
		return mImage;
	}
	/**
	 * @param image the image to set
	 */
	public void setImage(String image) {
		this.mImage = image;
	}

	
	
}
