/*
 * A plain holder for one gift receive record. It stores thirteen string fields: game, receive,
 * user and gift ids, the title, the gift token, the exchange value, the create and exchange times,
 * the status, a name and an image. The accessors use underscore names while the fields use camel
 * case, and each one only stores or returns the value as given, with no parsing or checks.
 */
package com.rentenia.gift;

public class TopRecords {
    /**
     * Every field starts as null and stays null until its setter is called; times and status are
     * kept as raw strings.
     */
    private String  mGameId,mReceiveId,mUid,mGiftId,mTitle,mGiftToken, mExchange;
    private String mCtime, mExchangeTime, mStatus, mName, mImage;

    /**
     * Returns the stored value unchanged, and likewise for every getter below.
     */
    public String getGame_id() {
        return mGameId;
    }

    public void setGame_id(String game_id) {
        this.mGameId = game_id;
    }

    public String getReceive_id() {
        return mReceiveId;
    }

    public void setReceive_id(String receive_id) {
        this.mReceiveId = receive_id;
    }

    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        this.mUid = uid;
    }

    public String getGift_id() {
        return mGiftId;
    }

    public void setGift_id(String gift_id) {
        this.mGiftId = gift_id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getGift_token() {
        return mGiftToken;
    }

    public void setGift_token(String gift_token) {
        this.mGiftToken = gift_token;
    }

    public String getExchange() {
        return mExchange;
    }

    public void setExchange(String exchange) {
        this.mExchange = exchange;
    }

    public String getCtime() {
        return mCtime;
    }

    public void setCtime(String ctime) {
        this.mCtime = ctime;
    }

    public String getExchange_time() {
        return mExchangeTime;
    }

    public void setExchange_time(String exchange_time) {
        this.mExchangeTime = exchange_time;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        this.mImage = image;
    }
}
