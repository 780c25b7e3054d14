/*
 * A lazily created singleton that builds and shows a new ShareDialog on each share call. It fills
 * the dialog's parameters, turning any null string into "". It also forwards activity results to
 * the most recently created dialog so the Sina SDK can receive its callback.
 */
package com.rentenia.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import java.util.HashMap;

/** 社区内 分享 入口 */
public class ShareEntance {

	private static ShareEntance shareEntance = null;
	private ShareDialog dialog = null;

	public static ShareEntance getInstance() {
		if (shareEntance == null) {
			shareEntance = new ShareEntance();
		}
		return shareEntance;
	}

	/**
	 * 分享 默认调用该方法
	 * 
	 * @param context
	 */
	private ShareDialog share(Context context) {
		// Each call replaces the stored dialog, so results only reach the latest one.
		dialog = new ShareDialog(context);
		dialog.show();
		return dialog;
	}

	/**
	 * 分享 自定义参数
	 * 
	 * @param context
	 *            上下文
	 * @param shareType
	 *            分享类型
	 * @param shareId
	 *            资源ID
	 * @param shareName
	 *            资源名称
	 * @param shareTitle
	 *            Title网页标题
	 * @param shareContent
	 *            自定义的分享内容
	 * @param shareURL
	 *            资源图文URL
	 * @param shareImageUrl
	 *            分享显示图片地址
	 * @param shareBitmap
	 *            分享图片
	 */
	public void share(Context context, String shareType, String shareId,
			String shareName, String shareTitle, String shareContent,
			String shareURL, String shareImageUrl, Bitmap shareBitmap) {
		// The dialog is shown before its parameters are set. This works because the dialog only
		// reads contentMap when the user taps a target.
		share(context);
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Nulls become "" so that the toString calls in ShareDialog never see null. The bitmap may
		// stay null, which ShareDialog checks before using it.
		map.put(ShareDialog.ShareMapKey.TYPE, shareType == null ? "" : shareType);
		map.put(ShareDialog.ShareMapKey.ID, shareId == null ? "" : shareId);
		map.put(ShareDialog.ShareMapKey.NAME, shareName == null ? "" : shareName);
		map.put(ShareDialog.ShareMapKey.TITLE, shareTitle == null ? "" : shareTitle);
		map.put(ShareDialog.ShareMapKey.CONTENT, shareContent == null ? "" : shareContent);
		map.put(ShareDialog.ShareMapKey.URL, shareURL == null ? "" : shareURL);
		map.put(ShareDialog.ShareMapKey.IMAGE_URL, shareImageUrl == null ? ""
				: shareImageUrl);
		map.put(ShareDialog.ShareMapKey.BMP, shareBitmap);
		dialog.setShareContent(map);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Nothing happens before the first share call, since no dialog has been created yet.
		if (dialog != null) {
			dialog.onActivityResult(requestCode, resultCode, data);
		}
	}

}
