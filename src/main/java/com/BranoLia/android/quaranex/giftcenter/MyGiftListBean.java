/*
 * Holds one gift record as five strings: gift id, gift token, exchange value, game id and creation
 * time. There are no checks, so nulls stay null. The accessor names (getGift_id, getGameid) differ
 * from the field names.
 */
package com.BranoLia.android.quaranex.giftcenter;

public class MyGiftListBean {

    private String mGiftId;
    private String mGiftToken;
    private String mExchange;
    private String mGameId;
    private String mCtime;

    public String getGift_id() {
        return mGiftId;
    }

    public void setGift_id(String gift_id) {
        this.mGiftId = gift_id;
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

    public String getGameid() {
        return mGameId;
    }

    public void setGameid(String gameid) {
        this.mGameId = gameid;
    }

    public String getCtime() {
        return mCtime;
    }

    public void setCtime(String ctime) {
        this.mCtime = ctime;
    }
}
