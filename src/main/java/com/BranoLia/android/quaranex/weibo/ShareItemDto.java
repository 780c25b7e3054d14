package com.BranoLia.android.quaranex.weibo;

/**
 * 分享菜单的一项：图标、标题和分享方式
 */
public class ShareItemDto {
	private int imgId;
	private String itemTitle;

	public int getImgId() {
		return imgId;
	}

	public void setImgId(int imgId) {
		this.imgId = imgId;
	}

	public String getItemTitle() {
		return itemTitle;
	}

	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	/** 分享方式 */
	public WBMenuType TYPE;
}
