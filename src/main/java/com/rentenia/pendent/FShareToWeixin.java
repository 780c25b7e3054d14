package com.rentenia.pendent;

import android.content.Context;
import android.graphics.Bitmap;

import com.rentenia.thirdsdk.WebChat;

/**
 * 分享到微信好友或朋友圈（toTimeline 为 true 时朋友圈），经由应用的微信 SDK 封装 WebChat
 */
public class FShareToWeixin {

	private Context context = null;

	public FShareToWeixin(Context context) {
		this.context = context;
	}

	public void shareTextToWX(String text, boolean toTimeline) {
		WebChat.getInstance().share(context, text, toTimeline);
	}

	public void shareImageToWX(Bitmap bitmap, boolean toTimeline) {
		WebChat.getInstance().share(context, bitmap, toTimeline);
	}
}
