/*
 * Holds one gift pack as a serializable bean. Every field except the gift type is a String,
 * including times, prices, levels and counts, and each accessor only reads or writes its field
 * with no check or conversion. The only logic is the natural ordering, which parses both packs'
 * start times as integers and sorts ascending, so sorting these objects needs every start time set
 * to a decimal integer string. No member of this class reads the int constants.
 */
package com.BranoLia.android.quaranex.giftcenter;

import java.io.Serializable;

/**
 * 礼包列表对象
 */
public class GiftPackList implements Comparable<GiftPackList>,Serializable {
	/**
	 * Fixed serialization id; serialized instances stay readable only while the field layout stays
	 * compatible with this value.
	 */
	private static final long serialVersionUID = -2288281147423934769L;

	public static final int IMAGE = 11;
	public static final int CORRELATION = 22;
	public static final int HOTGIFT = 33;
	public static final int ALLGIFT = 44;// 全部礼包
	public static final int ING = 55;// 正在进行
	public static final int START = 66;// 即将开始
	public static final int OVER = 77;// 已经结束

	/**
	 * Stored as text and never parsed here, so any comparison with the int codes above has to
	 * convert one side.
	 */
	private String mExChange = null; // 游戏米为11
	private String mGiftToken = null; // 礼包领取唯一标识

	private String mCTime = null;
	private String mHeaderTip = null;
	/**
	 * The server time is kept as a string with each pack; compareTo never consults it.
	 */
	private String mCurrentServerTime = null;
	// 使用等级
	private String mUseLevel;
	// 礼包ID
	private String mGiftId;
	// 礼包标题
	private String mTitle;
	// 礼包副标题
	private String mSecondTitle;
	// 礼包信息/描述
	private String mContent;
	// 过期时间
	private String mExpDate;
	// 游戏id
	private String mGameId;
	// 游戏服务器id
	private String mServerId;
	// 查看数
	private String mViewCount;
	// 领取截止等级
	private String mReceiveLevel;
	// 未领取数
	private String mUnreceive;
	// 截止时间
	private String mAtimeEnd;
	// 积分
	private String mIntegral;
	// 游戏米价格
	private String mCurrentPrice;
	// 市场价格
	private String mOriginalPrice;
	/**
	 * Status is an opaque string; nothing in this class interprets it.
	 */
	private String mStatus;
	// 游戏图标
	private String mGameIcon;
	private String mGameName;
	private String mServerName;
	// 开始时间
	private String mAtimeStart;
	
	/**
	 * The only numeric field; it stays 0 until setmGiftType is called.
	 */
	private int mGiftType;

	/**
	 * compareTo also reads this through the other instance, so a null or non-numeric value here
	 * makes sorting throw NumberFormatException.
	 */
	public String getmAtimeStart() {
		return mAtimeStart;
	}

	public void setmAtimeStart(String mAtimeStart) {
		this.mAtimeStart = mAtimeStart;
	}

	public String getExChange() {
		return mExChange;
	}

	public void setExChange(String exChange) {
		this.mExChange = exChange;
	}

	public String getGiftToken() {
		return mGiftToken;
	}

	public void setGiftToken(String giftToken) {
		this.mGiftToken = giftToken;
	}

	public String getcTime() {
		return mCTime;
	}

	public void setcTime(String cTime) {
		this.mCTime = cTime;
	}

	public String getHeaderTip() {
		return mHeaderTip;
	}

	public void setHeaderTip(String headerTip) {
		this.mHeaderTip = headerTip;
	}

	public String getCurrentServerTime() {
		return mCurrentServerTime;
	}

	public void setCurrentServerTime(String currentServerTime) {
		this.mCurrentServerTime = currentServerTime;
	}

	public String getUse_level() {
		return mUseLevel;
	}

	public void setUse_level(String use_level) {
		mUseLevel = use_level;
	}

	public String getGift_id() {
		return mGiftId;
	}

	public void setGift_id(String gift_id) {
		mGiftId = gift_id;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getSecond_title() {
		return mSecondTitle;
	}

	public void setSecond_title(String second_title) {
		mSecondTitle = second_title;
	}

	public String getContent() {
		return mContent;
	}

	public void setContent(String content) {
		mContent = content;
	}

	public String getExp_date() {
		return mExpDate;
	}

	public void setExp_date(String exp_date) {
		mExpDate = exp_date;
	}

	public String getGame_id() {
		return mGameId;
	}

	public void setGame_id(String game_id) {
		mGameId = game_id;
	}

	public String getServer_id() {
		return mServerId;
	}

	public void setServer_id(String server_id) {
		mServerId = server_id;
	}

	public String getView_count() {
		return mViewCount;
	}

	public void setView_count(String view_count) {
		mViewCount = view_count;
	}

	public String getReceive_level() {
		return mReceiveLevel;
	}

	public void setReceive_level(String receive_level) {
		mReceiveLevel = receive_level;
	}

	public String getUnreceive() {
		return mUnreceive;
	}

	public void setUnreceive(String unreceive) {
		mUnreceive = unreceive;
	}

	public String getAtime_end() {
		return mAtimeEnd;
	}

	public void setAtime_end(String end) {
		mAtimeEnd = end;
	}

	public String getIntegral() {
		return mIntegral;
	}

	public void setIntegral(String integral) {
		mIntegral = integral;
	}

	public String getCurrent_price() {
		return mCurrentPrice;
	}

	public void setCurrent_price(String current_price) {
		mCurrentPrice = current_price;
	}

	public String getOriginal_price() {
		return mOriginalPrice;
	}

	public void setOriginal_price(String original_price) {
		mOriginalPrice = original_price;
	}

	public String getStatus() {
		return mStatus;
	}

	public void setStatus(String status) {
		mStatus = status;
	}

	public String getGame_icon() {
		return mGameIcon;
	}

	public void setGame_icon(String game_icon) {
		mGameIcon = game_icon;
	}

	public String getGame_name() {
		return mGameName;
	}

	public void setGame_name(String game_name) {
		mGameName = game_name;
	}

	public String getServer_name() {
		return mServerName;
	}

	public void setServer_name(String server_name) {
		mServerName = server_name;
	}

	@Override
	public int compareTo(GiftPackList another) {
		// Subtracts the parsed start times: 100 against 250 gives -150, so the pack starting at
		// 100 sorts first; equal starts give 0, with no tie-breaker.
		return Integer.parseInt(this.mAtimeStart)
				- Integer.parseInt(another.getmAtimeStart()); // 升序
	}

	public int getmGiftType() {
		return mGiftType;
	}

	/**
	 * Accepts any int; no check ties it to the constants declared above.
	 */
	public void setmGiftType(int giftType) {
		this.mGiftType = giftType;
	}

}
