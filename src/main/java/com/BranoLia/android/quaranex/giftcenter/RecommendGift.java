/*
 * Serializable holder for one gift-center response: timestamps, counts, gift pack lists and ad
 * lists, filled through setters. Most count getters give "0" in place of a null or empty string.
 * Each list getter creates and keeps an empty list when none was set, so callers such as
 * ReceivedGiftView can read sizes without null checks.
 */
package com.BranoLia.android.quaranex.giftcenter;

import com.BranoLia.android.quaranex.gamecenter.DownloadGameDto;
import com.rentenia.news.GiftAd;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐礼包
 */
public class RecommendGift implements Serializable {

	/**
	 * Fixed at 1 so serialized instances stay readable as long as the field set stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	// 最后一条时间戳
    private String mLast;
    // 热门礼包条数
    private String mHotGiftCount;
    // 所有记录数
    private String mAllGiftPackListCount;
    private List<GiftAd> mGiftAd;
    private List<String> mRelationalGiftIds;
    // 热门礼包列表
    private List<String> mHotGift;
    // 我的礼包总数
    private String mMyGiftListCount;
    private String mTopRecordsCount;

    // 我的礼包列表
    private List<MyGiftListBean> mMyGiftList;
    private List<GiftPackList> mAllGiftPackList;
    // 礼包广告游戏列表
    private List<DownloadGameDto> mGameGiftAd;
    
    /**
     * Public, and also reachable by getter and setter. It is one of the two conditions under which
     * ReceivedGiftView shows the past-gifts footer.
     */
    public int mOverGift;

    public int getmOverGift() {
		return mOverGift;
	}

	public void setmOverGift(int mOverGift) {
		this.mOverGift = mOverGift;
	}

	public List<DownloadGameDto> getmGameGiftAd() {
        return mGameGiftAd;
    }

    public void setmGameGiftAd(List<DownloadGameDto> mGameGiftAd) {
        this.mGameGiftAd = mGameGiftAd;
    }

    /**
     * ReceivedGiftView passes this to Integer.parseInt, so the "0" default turns a missing
     * timestamp into 0.
     */
    public String getLast() {
        return (mLast != null && !mLast.equals("")) ? mLast : "0";
    }

    public void setLast(String mLast) {
        this.mLast = mLast;
    }

    /**
     * Reads mTopRecordsCount and defaults to "0" without storing the default, unlike
     * getMyGiftListCount.
     */
    public String getTop10RecordsCount() {
        return (mTopRecordsCount != null && !mTopRecordsCount.equals("")) ? mTopRecordsCount
                : "0";
    }

    public void setTop10RecordsCount(String mTopRecordsCount) {
        this.mTopRecordsCount = mTopRecordsCount;
    }

    /**
     * Creates and keeps an empty list on first use, so later calls return the same list and
     * additions made through it are kept.
     */
    public List<GiftAd> getGift_ad() {
        if (mGiftAd == null) {
            mGiftAd = new ArrayList<GiftAd>();
        }
        return mGiftAd;
    }

    public void setGift_ad(List<GiftAd> mGiftAd) {
        this.mGiftAd = mGiftAd;
    }

    /**
     * Unlike the other count getters, this returns the stored value as it is, including null.
     */
    public String getHotGiftCount() {
        return mHotGiftCount;
    }

    public void setHotGiftCount(String mHotGiftCount) {
        this.mHotGiftCount = mHotGiftCount;
    }

    public List<String> getRelationalGiftIds() {
        if (mRelationalGiftIds == null) {
            mRelationalGiftIds = new ArrayList<String>();
        }
        return mRelationalGiftIds;
    }

    public void setRelationalGiftIds(List<String> mRelationalGiftIds) {
        this.mRelationalGiftIds = mRelationalGiftIds;
    }

    public List<String> getHotGift() {
        if (mHotGift == null) {
            mHotGift = new ArrayList<String>();
        }
        return mHotGift;
    }

    public void setHotGift(List<String> mHotGift) {
        this.mHotGift = mHotGift;
    }

    /**
     * Stores the "0" default back into the field. After the first call the field is never null or
     * empty until a setter changes it.
     */
    public String getMyGiftListCount() {
        mMyGiftListCount = (mMyGiftListCount != null && !mMyGiftListCount
                .equals("")) ? mMyGiftListCount : "0";
        return mMyGiftListCount;
    }

    public void setMyGiftListCount(String mMyGiftListCount) {
        this.mMyGiftListCount = mMyGiftListCount;
    }

    public List<MyGiftListBean> getMyGiftList() {
        if (mMyGiftList == null) {
            mMyGiftList = new ArrayList<MyGiftListBean>();
        }
        return mMyGiftList;
    }

    public void setMyGiftList(List<MyGiftListBean> mMyGiftList) {
        this.mMyGiftList = mMyGiftList;
    }

    public String getAllGiftPackListCount() {
        mAllGiftPackListCount = (mAllGiftPackListCount != null && !mAllGiftPackListCount
                .equals("")) ? mAllGiftPackListCount : "0";
        return mAllGiftPackListCount;
    }

    public void setAllGiftPackListCount(String mAllGiftPackListCount) {
        this.mAllGiftPackListCount = mAllGiftPackListCount;
    }

    /**
     * ReceivedGiftView checks this list's size to decide whether a result is empty. The lazily
     * created list keeps that check from failing when the field was never set.
     */
    public List<GiftPackList> getAllGiftPackList() {
        if (mAllGiftPackList == null) {
            mAllGiftPackList = new ArrayList<GiftPackList>();
        }
        return mAllGiftPackList;
    }

    public void setAllGiftPackList(List<GiftPackList> mAllGiftPackList) {
        this.mAllGiftPackList = mAllGiftPackList;
    }
}
