package com.BranoLia.android.quaranex.weibo;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.rentenia.thirdsdk.WebChat;

/**
 * 分享到微信：文字或图片，发给好友或朋友圈（经由 WebChat）
 */
public class WeiChat {
	private Context context;
	private String fromPageId = "";

	public WeiChat(Context context) {
		this.context = context;
	}

	/** 空的 id 不记，保留原值 */
	public void setFromPaegId(String fromPageId) {
		if (!TextUtils.isEmpty(fromPageId)) {
			this.fromPageId = fromPageId;
		}
	}

	/**
	 * @param realFriend true 朋友圈，false 好友
	 */
	public void pubTextToWX(String text, boolean realFriend) {
		WebChat.getInstance().share(context, text, realFriend);
	}

	public void pubImageToWX(Bitmap bitmap, boolean realFriend) {
		WebChat.getInstance().share(context, bitmap, realFriend);
	}
}
