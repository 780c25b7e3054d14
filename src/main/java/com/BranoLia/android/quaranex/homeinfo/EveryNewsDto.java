package com.BranoLia.android.quaranex.homeinfo;

import com.rentenia.gift.BaseInfoDto;

/**
 * 首页平台新闻中的一条新闻
 */
public class EveryNewsDto extends BaseInfoDto {
	private String mId;// 新闻id
	private String mNewsImage;// 新闻图片
	private String mNewsLabel;// 新闻标签
	private String mNewsCommentCount;// 评论数
	private String mNewsPraiseCount;// 赞数
	private String mNewsTitle;// 新闻标题
	private String url;// 新闻地址

	public String getmId() {
		return mId;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	public String getmNewsImage() {
		return mNewsImage;
	}

	public void setmNewsImage(String mNewsImage) {
		this.mNewsImage = mNewsImage;
	}

	public String getmNewsLabel() {
		return mNewsLabel;
	}

	public void setmNewsLabel(String mNewsLabel) {
		this.mNewsLabel = mNewsLabel;
	}

	public String getmNewsCommentCount() {
		return mNewsCommentCount;
	}

	public void setmNewsCommentCount(String mNewsCommentCount) {
		this.mNewsCommentCount = mNewsCommentCount;
	}

	public String getmNewsPraiseCount() {
		return mNewsPraiseCount;
	}

	public void setmNewsPraiseCount(String mNewsPraiseCount) {
		this.mNewsPraiseCount = mNewsPraiseCount;
	}

	public String getmNewsTitle() {
		return mNewsTitle;
	}

	public void setmNewsTitle(String mNewsTitle) {
		this.mNewsTitle = mNewsTitle;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
