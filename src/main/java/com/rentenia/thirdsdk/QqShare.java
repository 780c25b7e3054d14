package com.rentenia.thirdsdk;

import android.app.Activity;
import android.os.Bundle;

import com.BranoLia.android.quaranex.R;
import com.rentenia.share.ShareSingle;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 *	QQ空间分享
 */
public class QqShare {

	/**
	 *	QqShare 单例
	 */
	private static QqShare qqShare = null;
	public static QqShare getInstance() {
		if (qqShare == null)
			qqShare = new QqShare();
		return qqShare;
	}
	
	/**
	 * 分享图文到QQ空间; imageUrl 为空时不带图片
	 */
	public void share(final Activity activity, String title, String content, String url, String imageUrl) {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);  // 图文
		params.putString("title", title);
		params.putString("summary", content);
		params.putString("targetUrl", url);
		params.putString("appName", activity.getString(R.string.app_name));
		ArrayList<String> imageUrls = new ArrayList<String>();
		if (imageUrl != null && imageUrl.length() > 0) {
			imageUrls.add(imageUrl);
		}
		params.putStringArrayList("imageUrl", imageUrls);
		Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
		tencent.shareToQzone(activity, params, new IUiListener() {
			
			@Override
			public void onComplete(JSONObject response) {
				ToastHelper.makeText(activity, "分享成功");
				ShareSingle.getInstance().submitShare();
			}
			
			@Override
			public void onError(UiError e) {
				ToastHelper.makeText(activity, "分享失败");
			}
			
			@Override
			public void onCancel() {
				ToastHelper.makeText(activity, "取消分享");
			}
		});
	}
}
