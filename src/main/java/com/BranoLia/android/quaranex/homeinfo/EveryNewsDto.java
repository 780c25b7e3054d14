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

	public String getMId() {
		return mId;
	}

	public void setMId(String mId) {
		this.mId = mId;
	}

	public String getMNewsImage() {
		return mNewsImage;
	}

	public void setMNewsImage(String mNewsImage) {
		this.mNewsImage = mNewsImage;
	}

	public String getMNewsLabel() {
		return mNewsLabel;
	}

	public void setMNewsLabel(String mNewsLabel) {
		this.mNewsLabel = mNewsLabel;
	}

	public String getMNewsCommentCount() {
		return mNewsCommentCount;
	}

	public void setMNewsCommentCount(String mNewsCommentCount) {
		this.mNewsCommentCount = mNewsCommentCount;
	}

	public String getMNewsPraiseCount() {
		return mNewsPraiseCount;
	}

	public void setMNewsPraiseCount(String mNewsPraiseCount) {
		this.mNewsPraiseCount = mNewsPraiseCount;
	}

	public String getMNewsTitle() {
		return mNewsTitle;
	}

	public void setMNewsTitle(String mNewsTitle) {
		this.mNewsTitle = mNewsTitle;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
