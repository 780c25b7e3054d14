/*
 * Publishes a title, summary, link and optional image to Qzone through the Tencent SDK.
 * publicToQQZone fills in defaults for an empty title or link, stores the description and builds
 * the Bundle. doShareToQzone then runs the SDK call on the IWUThreadPool, with a listener that
 * only logs the outcome.
 */
package com.BranoLia.android.quaranex.weibo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.BranoLia.android.quaranex.util.IWUThreadPool;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * QQ空间
 */
public class QQZoneAPI {
	private Tencent mTencent ;
	
	/**
	 * Must be an Activity: doShareToQzone casts it, so any other Context fails with
	 * ClassCastException at share time, not at construction.
	 */
	private Context mContext ;
	private String mDescible ;
	
	public QQZoneAPI (Context context){
		mContext = context ;  
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
	}
	
	/**
	 * 分享到QQ空间
	 * @param title 标题
	 * @param descible 描述
	 * @param httpUrl 跳转地址
	 * @param bpUrl 图片路劲
	 */
	public void publicToQQZone(String title,String descible,String httpUrl,String bpUrl){
		if(title == null || "".equals(title)){
			title = "游戏港" ; 
		}
		
		mDescible = descible ;
		if(httpUrl == null || "".equals(httpUrl)){
			httpUrl = "http://www.gamehub.example";
		}
		
		final Bundle params = new Bundle();
		params.putString("title",  title);
		params.putString("summary",  mDescible);
		params.putString("targetUrl",  httpUrl);
		
		// The image list always goes into the bundle; it is empty when bpUrl is null or empty and
		// otherwise holds that one entry.
		ArrayList<String> bpArrListPath = new ArrayList<String>();
		if(bpUrl != null && !"".equals(bpUrl)){
			bpArrListPath.add(bpUrl);
		}
		
		params.putStringArrayList("imageUrl", bpArrListPath);
		doShareToQzone(params);
		
	}
	
	/**
	* 在线程池中分享到QZone
	* 
	* @param params
	*            分享时Qzone所需要的参数信息
	*/
	private void doShareToQzone(final Bundle params){
		final Activity activity = (Activity) mContext;
		
		IWUThreadPool.add(new Runnable() {
			
			@Override
			public void run() {
				mTencent.shareToQzone(activity, params, new IUiListener() {
					@Override
					public void onCancel() {
						Log.e("shareToQzone", "onCancel");
					}

					@Override
					public void onComplete(JSONObject response) {
						Log.e("shareToQzone", "" + response.toString());
					}

					@Override
					public void onError(UiError e) {
						Log.e("shareToQzone", "" + e.errorMessage);
					}

				});
			}
		});
		
	}
}
