/*
 * Holds one gift pack's data for lists and detail screens. Most fields are nullable strings copied
 * in through setters, plus the int codes type and mGiftType and the string souce. It is
 * Serializable, so a list of these can travel inside an Intent extra. Items sort by start time, or
 * by end time when type is 4, with both times parsed as integers. Equality and hashing rest on the
 * gift id alone, so two objects with the same id but different titles or prices count as equal.
 */
package com.rentenia.gift;

import java.io.Serializable;

public class GiftPackList implements Comparable<GiftPackList>, Serializable {
    /**
     * Fixed so serialized instances can still be read back after compatible changes to the class's
     * fields.
     */
    private static final long serialVersionUID = -2288281147423934769L;

    public static final int IMAGE = 11;
    public static final int CORRELATION = 22;
    public static final int HOTGIFT = 33;
    public static final int START = 66;
    public static final int ING = 55;
    public static final int OVER = 77;
    public static final int ALLGIFT = 44;
    public static final int THREE = 88;

    private String mGiftId = null;
    private String mTitle = null;
    private String mSecondTitle = null;
    private String mContent = null;
    private String mExpDate = null;
    private String mGameId = null;
    private String mServerId = null;
    private String mViewCount = null;
    private String mReceiveLevel = null;
    private String mUseLevel = null;

    private String mExChange = null;
    private String mGiftToken = null;
    private String mUnreceive = null;
    /**
     * Must hold a decimal integer string whenever items are sorted with a type other than 4,
     * because compareTo parses it with Integer.parseInt.
     */
    private String mAtimeStart = null;
    /**
     * Must hold a decimal integer string when sorting items whose type is 4; compareTo parses it
     * the same way.
     */
    private String mAtimeEnd = null;
    private String mIntegral = null;
    private String mCurrentPrice = null;
    private String mOriginalPrice = null;
    private String mStatus = null;
    private String mGameIcon = null;
    private String mGameName = null;
    private String mServerName = null;
    private String mCTime = null;

    private String mHeaderTip = null;
    private String mCurrentServerTime = null;

    public String getmAtimeStart() {
        return mAtimeStart;
    }

    public void setmAtimeStart(String mAtimeStart) {
        this.mAtimeStart = mAtimeStart;
    }

    /**
     * Chooses the sort key in compareTo: 4 means end time, and any other value, including the
     * default 0, means start time.
     */
    private int type;
    private String souce;
    /**
     * A separate int code from type; compareTo, equals and hashCode do not read it.
     */
    private int mGiftType;

    public String getExChange() {
        return mExChange;
    }

    public void setExChange(String mExChange) {
        this.mExChange = mExChange;
    }

    public String getGiftToken() {
        return mGiftToken;
    }

    public void setGiftToken(String mGiftToken) {
        this.mGiftToken = mGiftToken;
    }

    public String getcTime() {
        return mCTime;
    }

    public void setcTime(String mcTime) {
        this.mCTime = mcTime;
    }

    public String getHeaderTip() {
        return mHeaderTip;
    }

    public void setHeaderTip(String mHeaderTip) {
        this.mHeaderTip = mHeaderTip;
    }

    public String getCurrentServerTime() {
        return mCurrentServerTime;
    }

    public void setCurrentServerTime(String currentServerTime) {
        mCurrentServerTime = currentServerTime;
    }

    public String getUse_level() {
        return mUseLevel;
    }

    public void setUse_level(String mUseLevel) {
        this.mUseLevel = mUseLevel;
    }

    public String getGift_id() {
        return mGiftId;
    }

    public void setGift_id(String mGiftId) {
        this.mGiftId = mGiftId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getSecond_title() {
        return mSecondTitle;
    }

    public void setSecond_title(String mSecondTitle) {
        this.mSecondTitle = mSecondTitle;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String mContent) {
        this.mContent = mContent;
    }

    public String getExp_date() {
        return mExpDate;
    }

    public void setExp_date(String mExpDate) {
        this.mExpDate = mExpDate;
    }

    public String getGame_id() {
        return mGameId;
    }

    public void setGame_id(String mGameId) {
        this.mGameId = mGameId;
    }

    public String getServer_id() {
        return mServerId;
    }

    public void setServer_id(String mServerId) {
        this.mServerId = mServerId;
    }

    public String getView_count() {
        return mViewCount;
    }

    public void setView_count(String mViewCount) {
        this.mViewCount = mViewCount;
    }

    public String getReceive_level() {
        return mReceiveLevel;
    }

    public void setReceive_level(String mReceiveLevel) {
        this.mReceiveLevel = mReceiveLevel;
    }

    public String getUnreceive() {
        return mUnreceive;
    }

    public void setUnreceive(String mUnreceive) {
        this.mUnreceive = mUnreceive;
    }

    public String getAtime_end() {
        return mAtimeEnd;
    }

    public void setAtime_end(String mAtimeEnd) {
        this.mAtimeEnd = mAtimeEnd;
    }

    public String getIntegral() {
        return mIntegral;
    }

    public void setIntegral(String mIntegral) {
        this.mIntegral = mIntegral;
    }

    public String getCurrent_price() {
        return mCurrentPrice;
    }

    public void setCurrent_price(String mCurrentPrice) {
        this.mCurrentPrice = mCurrentPrice;
    }

    public String getOriginal_price() {
        return mOriginalPrice;
    }

    public void setOriginal_price(String mOriginalPrice) {
        this.mOriginalPrice = mOriginalPrice;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public String getGame_icon() {
        return mGameIcon;
    }

    public void setGame_icon(String mGameIcon) {
        this.mGameIcon = mGameIcon;
    }

    public String getGame_name() {
        return mGameName;
    }

    public void setGame_name(String mGameName) {
        this.mGameName = mGameName;
    }

    public String getServer_name() {
        return mServerName;
    }

    public void setServer_name(String mServerName) {
        this.mServerName = mServerName;
    }

    @Override
    public int compareTo(GiftPackList s) {
        // Only this object's type picks the key; the other item's type is ignored. The difference
        // of the parsed values gives the order: start "100" against "250" returns -150, so the
        // earlier start sorts first. A null, empty or non-numeric time throws
        // NumberFormatException and aborts the sort.
        if (4 != type) {
            return Integer.parseInt(getmAtimeStart()) - Integer.parseInt(s.getmAtimeStart());
        } else {
            return Integer.parseInt(getAtime_end()) - Integer.parseInt(s.getAtime_end());
        }
    }

    public int getmGiftType() {
        return mGiftType;
    }

    public void setmGiftType(int mGiftType) {
        this.mGiftType = mGiftType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSouce() {
        return souce;
    }

    public void setSouce(String souce) {
        this.souce = souce;
    }

    @Override
    public boolean equals(Object o) {
        // Only the gift ids are compared. The other object's id is the receiver of equals, so a
        // null id there throws NullPointerException; a null or non-GiftPackList argument returns
        // false.
        return ((o instanceof GiftPackList) && (((GiftPackList) o).getGift_id()
                .equals(mGiftId)));
    }

    @Override
    public int hashCode() {
        // Derived from the gift id alone, matching equals, so equal objects share a hash; a null
        // id throws NullPointerException. For id "a" the result is 97 * 20 = 1940.
        return mGiftId.hashCode() * 20;
    }
}
