/*
 * Holds one home-feed entry as string fields plus a top flag and a list of BaseInfoDto, filled
 * through setters and read through getters. Most accessors pass values straight through. Four
 * getters apply defaults. getmPraiseCount and getmSeeCount store "0" back into the field when it
 * is missing. getmName stores "". getmPubDate formats the raw date with DateUtil on every call and
 * returns "" when it is null or empty, without changing the field.
 */
package com.BranoLia.android.quaranex.homeinfo;

import com.rentenia.util.DateUtil;
import com.BranoLia.android.quaranex.util.Utils;

import java.util.List;
import com.rentenia.gift.BaseInfoDto;

public class HomeInfoDto {
	private String id;
	private String mHeadImg;
    private String mTypeId;
    private String mTypeName;
    private String mSubTitle;
    private String mCommendCount;
    private String mPraiseCount;
    private String mContent;
    private String mPubDate;
    private String mSource;
    private String mBigImg;
    private String mSubType;
    private String mSeeCount;
    private String url;
    private String targetId;
    private String gameId;
    private String topTile;

    public String getTopTile() {
        return topTile;
    }

    public void setTopTile(String topTile) {
        this.topTile = topTile;
    }

    /**
     * Opaque string kept as given; this class does not read it.
     */
    private String flag;


    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stays null until set; getmName turns null into "" and stores it.
     */
    private String mName;
    
    private String mStartDate;
    private String mEndDate;
    private String mSonTitle;
    /**
     * Reported by isTop(); false unless setTop(true) is called.
     */
    private boolean isTop;
    
    /**
     * Package-private, so same-package code can reach it directly as well as through getmList and
     * setmList.
     */
    List<BaseInfoDto> mList;

	public String getmHeadImg() {
		return mHeadImg;
	}

	public void setmHeadImg(String mHeadImg) {
		this.mHeadImg = mHeadImg;
	}
    
    
	public String getmTypeId() {
		return mTypeId;
	}

	public void setmTypeId(String mTypeId) {
		this.mTypeId = mTypeId;
	}

	public String getmTypeName() {
		return mTypeName;
	}

	public void setmTypeName(String mTypeName) {
		this.mTypeName = mTypeName;
	}

	public String getmSubTitle() {
		return mSubTitle;
	}

	public void setmSubTitle(String mSubTitle) {
		this.mSubTitle = mSubTitle;
	}

	public String getmCommendCount() {
		return mCommendCount;
	}

	public void setmCommendCount(String mCommendCount) {
		this.mCommendCount = mCommendCount;
	}

	/**
	 * Lazy default: whatever Utils.strIsEmpty treats as empty is replaced by "0" and written back,
	 * so later reads return "0" without the check.
	 */
	public String getmPraiseCount() {
		if (Utils.strIsEmpty(mPraiseCount)) {
			mPraiseCount = "0";
		}
		return mPraiseCount;
	}

	public void setmPraiseCount(String mPraiseCount) {
		this.mPraiseCount = mPraiseCount;
	}

	public String getmContent() {
		return mContent;
	}

	public void setmContent(String mContent) {
		this.mContent = mContent;
	}

	public List<BaseInfoDto> getmList() {
		return mList;
	}

	public void setmList(List<BaseInfoDto> mList) {
		this.mList = mList;
	}

	/**
	 * Formats on every call and leaves the stored raw value unchanged; null and "" both give ""
	 * without calling DateUtil.
	 */
	public String getmPubDate() {
		if (mPubDate != null && !"".equals(mPubDate)) {
			return DateUtil.strToDateFormat(mPubDate);
		}else {
			return "";
		}
	}

	public void setmPubDate(String mPubDate) {
		this.mPubDate = mPubDate;
	}

	/**
	 * Only null is replaced by "0" and stored; an empty string is returned as it is, unlike
	 * getmPraiseCount.
	 */
	public String getmSeeCount() {
		if (mSeeCount == null) {
			mSeeCount = "0";
		}
		return mSeeCount;
	}

	public void setmSeeCount(String mSeeCount) {
		this.mSeeCount = mSeeCount;
	}

	/**
	 * Reads and writes the mSource field despite the differing accessor name.
	 */
	public String getmSouce() {
		return mSource;
	}

	public void setmSouce(String mSouce) {
		this.mSource = mSouce;
	}

	public String getmBigImg() {
		return mBigImg;
	}

	public void setmBigImg(String mBigImg) {
		this.mBigImg = mBigImg;
	}

	public String getmSubType() {
		return mSubType;
	}

	public void setmSubType(String mSubType) {
		this.mSubType = mSubType;
	}
	
	public String getmName() {
		if (mName == null) {
			mName = "";
		}
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}
	public String getmStartDate() {
		return mStartDate;
	}

	public void setmStartDate(String mStartDate) {
		this.mStartDate = mStartDate;
	}

	public String getmEndDate() {
		return mEndDate;
	}

	public void setmEndDate(String mEndDate) {
		this.mEndDate = mEndDate;
	}

	public String getmSonTitle() {
		return mSonTitle;
	}

	public void setmSonTitle(String mSonTitle) {
		this.mSonTitle = mSonTitle;
	}

	public boolean isTop() {
		return isTop;
	}

	public void setTop(boolean isTop) {
		this.isTop = isTop;
	}
	
}
