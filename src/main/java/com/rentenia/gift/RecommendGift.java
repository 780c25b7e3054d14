/*
 * Holds one recommend-gift result in serializable form: a "last" marker, the gift pack list, the
 * gift ads and a count of expired gifts. The getters turn missing values into defaults, so callers
 * never receive a null list or an empty marker.
 */
package com.rentenia.gift;

import com.rentenia.news.GiftAd;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendGift implements Serializable{

	private static final long serialVersionUID = 1L;

	private String last;

	private List<GiftPackList> mAllGiftPackList;

	private List<GiftAd> mGiftAd;
	public int mExpiredGiftCount;

	public int getmExpiredGiftCount() {
		return mExpiredGiftCount;
	}

	public void setmExpiredGiftCount(int mExpiredGiftCount) {
		this.mExpiredGiftCount = mExpiredGiftCount;
	}

	public String getLast() {
		// A null or empty value reads as "0", while the stored field stays as it was set.
		return ((last != null && !last.equals("")) ? last : "0");
	}

	public void setLast(String last) {
		this.last = last;
	}

	public List<GiftAd> getGift_ad() {
		// The empty list is created once and stored, so items added through the returned list are
		// kept.
		if(mGiftAd == null){
			mGiftAd = new ArrayList<GiftAd>();
		}
		return mGiftAd;
	}

	public void setGift_ad(List<GiftAd> mGiftAd) {
		this.mGiftAd = mGiftAd;
	}
	
	public List<GiftPackList> getAllGiftPackList() {
		if(mAllGiftPackList == null){
			mAllGiftPackList = new ArrayList<GiftPackList>();
		}
		return mAllGiftPackList;
	}

	/**
	 * 游戏礼包List
	 */
	public void setAllGiftPackList(List<GiftPackList> mAllGiftPackList) {
		this.mAllGiftPackList = mAllGiftPackList;
	}
}
