/*
 * Sends WeChat login and share requests through the Tencent SDK. Each public method recreates the
 * IWXAPI with the app id and registers it. If WeChat is not installed, the method shows a toast
 * and stops; otherwise it builds a SendAuth or SendMessageToWX request and passes it to sendReq.
 * The newest IWXAPI is kept in a static field that getWxapi() exposes, and login() also records in
 * PrefUtil that the pending call is a login.
 */
package com.rentenia.thirdsdk;

import android.content.Context;
import android.graphics.Bitmap;

import com.rentenia.util.IwyLog;
import com.rentenia.util.PrefUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.info.DeviceInfo;

import java.io.ByteArrayOutputStream;

/**
 *	微信 sdk
 *
 */
public class WebChat {
	
	
	/**
	 *	WebChat 单例
	 */
	private static WebChat webChat = null;
	public static WebChat getInstance() {
		if (webChat == null)
			webChat = new WebChat();
		return webChat;
	}

	/**
	 * Static, null until the first login or share call, and overwritten by every later one.
	 */
	private static IWXAPI wxapi = null;
	
	public static IWXAPI getWxapi() {
		return wxapi;
	}
	
	public void login(Context context) {
		wxapi=WXAPIFactory.createWXAPI(context,"YOUR_WX_APP_ID",true);
		wxapi.registerApp("YOUR_WX_APP_ID");
		// When WeChat is absent the method returns before sending anything, so wxvoketype is left
		// unchanged.
		if (!wxapi.isWXAppInstalled()) {
			ToastHelper.makeText(context, "当前设备没有安装微信，请先安装后再试");
			return;
		}
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo" ;
		wxapi.sendReq(req);
		// Written only after the request is handed off; the value 1 marks the call as a login.
		PrefUtil.instance().setIntPref("wxvoketype", 1);  // 设置微信调用方式：登陆
	}
	
	/**
	 * 分享文字消息
	 * @param realFriend   //true朋友圈  false好友
	 * @param share_text   //分享文字
	 */
	public void share(Context context, String share_text, boolean realFriend) {
		wxapi=WXAPIFactory.createWXAPI(context,"YOUR_WX_APP_ID",true);
		wxapi.registerApp("YOUR_WX_APP_ID");		 
		if (!wxapi.isWXAppInstalled()) {
			ToastHelper.makeText(context, "当前设备没有安装微信，请先安装后再试");
			return;
		}
		WXTextObject textObj = new WXTextObject();
		textObj.text = share_text;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = share_text;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// A plain millisecond timestamp, without the type prefix that buildTransaction adds in the
		// other two share methods.
		req.transaction =String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// true sends to the timeline scene and false to a chat session; the other share methods
		// use the same rule.
		req.scene = realFriend? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		wxapi.sendReq(req);	
	}
	
	/**
	 * 分享图片消息
	 * @param realFriend  //true朋友圈  false好友
	 * @param share_bitmap  //分享图片
	 */
	public void share(Context context,Bitmap share_bitmap,boolean realFriend) {
		wxapi=WXAPIFactory.createWXAPI(context,"YOUR_WX_APP_ID",true);
		wxapi.registerApp("YOUR_WX_APP_ID");		 
		if (!wxapi.isWXAppInstalled()) {
			ToastHelper.makeText(context, "当前设备没有安装微信，请先安装后再试");
			return;
		}
		// The image object is built before share_bitmap is recycled below, so callers must not use
		// that bitmap after this call.
		WXImageObject imgObj = new WXImageObject(share_bitmap);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		// Always 150x150 pixels, so a non-square image is stretched; bmpToByteArray recycles the
		// thumbnail after encoding it.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(share_bitmap, THUMB_SIZE, THUMB_SIZE, true);
		share_bitmap.recycle();
		msg.thumbData = bmpToByteArray(thumbBmp, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		req.scene = realFriend?SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		wxapi.sendReq(req);	
	}
	
	/**
	 * 图片分享的缩略图边长
	 */
	private static final int THUMB_SIZE = 150;
	/**
	 * 分享网页
	 * @param realFriend  //true朋友圈  false好友
	 */
	public void share(Context context,String title,Bitmap bmp,String url,boolean realFriend){
		wxapi=WXAPIFactory.createWXAPI(context,"YOUR_WX_APP_ID",true);
		wxapi.registerApp("YOUR_WX_APP_ID");
		if (!wxapi.isWXAppInstalled()) {
			ToastHelper.makeText(context, "当前设备没有安装微信，请先安装后再试");
			return;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = title;
		// Starts at 40 dp and shrinks by 2 dp until the encoded thumbnail is at most 35 KB. For
		// example, at 2x density 40 dp is 80 px, and a 50 KB result retries at 38 dp, which is 76
		// px. bmp is rescaled from scratch each round and is not recycled in this method.
		if (bmp != null) {
			// 缩略图超过 35KB 时逐步缩小（单位 dp）
			int sizeThump = 40;
			int thumbPx = DeviceInfo.dip2px(context, sizeThump);
			Bitmap thumBitmap = Bitmap.createScaledBitmap(bmp, thumbPx, thumbPx, true);
			msg.thumbData = Util.bmpToByteArray(thumBitmap, true);
			// Integer division rounds down, so 36863 bytes counts as 35 KB and passes the check.
			int size = msg.thumbData.length / 1024;
			while (size > 35) {
				sizeThump -= 2;
				thumbPx = DeviceInfo.dip2px(context, sizeThump);
				msg.thumbData = Util.bmpToByteArray(Bitmap.createScaledBitmap(bmp, thumbPx, thumbPx, true), true);
				size = msg.thumbData.length / 1024;
			}
			IwyLog.e("---------wx--bmp---------------size--------:: " + size);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = realFriend?SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		wxapi.sendReq(req);
	}
	
	private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 is ignored; the bytes are taken before the
		// stream is closed.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			output.flush();
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	private String buildTransaction(final String type) {
		// A non-null type is used as a prefix, e.g. "img" followed by the current milliseconds; a
		// null type gives the milliseconds alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	
	
	
	
}
