/*
 * Turns one shared item into share text from a per-type template and hands it to QqShare,
 * SinaWebShare or WebChat, then reports the share to the server. share() must run first: it copies
 * its arguments into contentMap, picks the ShareContent.ShareBean for the type, and fills
 * shareTitle, shareUrl, shareContent, shareBitmap and shareImageUrl, which the shareTo methods
 * only read. Template tags such as <name>, <id>, <content>, <title>, <url> and <username> are
 * replaced with values, and leftover tags are blanked. The type and id are also saved in
 * preferences so that a later submitShare() can send them in a signed request.
 */
package com.rentenia.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.rentenia.data.ShareContent;
import com.rentenia.thirdsdk.QqShare;
import com.rentenia.thirdsdk.SinaWebShare;
import com.rentenia.thirdsdk.WebChat;
import com.rentenia.user.UserInfo;
import com.rentenia.util.Constant;
import com.rentenia.util.IwyLog;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.HttpHelper;

import java.util.HashMap;

/**
 *  所有功能的分享处理类 -- 单例模式
 *  1.所有的分享功能都是转向到此类处理!
 *  2.如果个别有奇葩的分享类型, 则需单独处理
 *  
 */
public class ShareSingle {

	/**
	 * One shared instance, created lazily by getInstance(); every field below keeps its value from
	 * one share() call to the next.
	 */
	private static ShareSingle shareSingle = null;
	
	/**
	 * Context from the last share() call; shareToQq() casts it to Activity, so callers that share
	 * to QQ must pass an Activity.
	 */
	private Context context = null;
	
	/**
	 * Set only by shareToSina(), so onActivityResult forwards results only after a Sina share has
	 * been started.
	 */
	private SinaWebShare sinaShare = null; 
	
	private String shareTitle = null;    //分享标题
	private String shareUrl = null;      //分享地址
	
	private String shareContent = null;  // 分享的最终内容
	
	private Bitmap shareBitmap = null;
	private String shareImageUrl = null;   //分享时的缩略图
	
	/**
	 * Copy of the last share() arguments under the keys type, id, name, title, content, imageUrl
	 * and imageBmp.
	 */
	private HashMap<String, Object> contentMap = new HashMap<String, Object>();
	
	public static ShareSingle getInstance() {
		if(shareSingle == null) {
			shareSingle = new ShareSingle();
		}
		return shareSingle;
	}
	
	/**
	 *  接收分享数据
	 * @param context               上下文
	 * @param shareType        分享的类型
	 * @param messageId          分享的信息ID
	 * @param userName            用户名
	 * @param MessageTitle         消息标题
	 * @param shareContent     分享内容
	 * @param imgUrl               分享内容图标地址
	 * @param imgBmp           分享内容缩略图
	 * @return
	 */
	public ShareSingle share(Context context, String shareType, String messageId, 
             String userName, String MessageTitle,  String shareContent, String imgUrl, Bitmap imgBmp) {
		// Each null string becomes "" so the later toString() calls on map values have a string to
		// work on; only imageBmp may stay null.
		HashMap<String, Object> mp = new HashMap<String, Object>();
		mp.put("type", shareType==null?"":shareType);
		mp.put("id", messageId==null?"":messageId);
		mp.put("name", userName==null?"":userName);
		mp.put("title", MessageTitle==null?"":MessageTitle);
		mp.put("content", shareContent==null?"":shareContent);
		mp.put("imageUrl", imgUrl==null?"":imgUrl);
		mp.put("imageBmp", imgBmp);
		
		this.context = context;
		
		/* 
		 *  分享工具类的初始化, 分享内容的设置
		 */
		setShareContent(context, mp);
		initShareContent(context);
		
		// Returns the singleton so a caller can chain, e.g. share(...).shareToWebChat(true).
		return shareSingle;
	}
	
	//进行qq空间的分享
	public void shareToQq(){
		// QqShare gets the title and the image URL, while the Sina and WebChat paths below use the
		// bitmap instead.
		QqShare.getInstance().share((Activity)context, shareTitle, shareContent, shareUrl, shareImageUrl);
	}
	//进行新浪的分享, 默认只分享到微博
	public void shareToSina() {
		sinaShare = SinaWebShare.getInstance();
		sinaShare.share(context, shareContent, shareBitmap);
	}
	
	//进行微信好友或者是朋友圈的分享
	public void shareToWebChat(boolean isFriend) {
		WebChat.getInstance().share(context, shareContent, shareBitmap, shareUrl, isFriend);
	}
	
	/**
	 * The host Activity must forward its onActivityResult here so the Sina share can complete.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(sinaShare != null) {
			sinaShare.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 *  1. 分享数据初始化
	 * @param context    上下文
	 * @param mp           分享的数据
	 */
	private void setShareContent(Context context, HashMap<String, Object> mp) {
		contentMap.clear();
		contentMap.putAll(mp);
		if(contentMap.isEmpty()) {
			ToastHelper.makeText(context, "未有任何分享数据");
		}
	}
	
	
	/**
	 * Fills tags in the template title in a fixed order: name, id, content, title, then <username>
	 * from the logged-in user. Example: "<username> shares <title>" with title "Hello" and
	 * nickname "Ann" gives "Ann shares Hello".
	 */
	private String initTitle(String title){
		if (contentMap.containsKey("name")) {
			title = title.replace("<name>", contentMap.get("name").toString());
		}
		if (contentMap.containsKey("id")) {
			title = title.replace("<id>", contentMap.get("id").toString());
		}
		if (contentMap.containsKey("content")) {
			title = title.replace("<content>", contentMap.get("content").toString());
		}
		if (contentMap.containsKey("title")) {
			title = title.replace("<title>", contentMap.get("title").toString());
		}
		title = title.replace("<username>", UserInfo.getUserInfo().getNickname());
		return title;
	}
	
	/**
	 *  1. 不同的分享数据初始化
	 */
	private void initShareContent(Context context) {
		String content = null;
		
		// Templates are looked up by the type string passed to share().
		HashMap<String, ShareContent.ShareBean> shareMap = ShareContent.getInstance().getShareMap();
		
		ShareContent.ShareBean bean = null;
		
		//根据类型来挑选ShareBean
		if(contentMap.containsKey("type")) {
			String type = contentMap.get("type").toString();
			bean = shareMap.get(type);
			//存储这个，后期提交分享使用
			PrefUtil.instance().setPref("shareTypeId", type);
		}
		
		//对信息内容进行解析
		if(bean ==  null) {
			ToastHelper.makeText(context, "分享内容有误，分享失败");
			return;
		}
		
		content = bean.getContent();
		if(content == null) {
			ToastHelper.makeText(context, "分享内容有误，分享失败");
			return;
		}
		
		String title = bean.getTitle();
		//完成标题内容的不同格式化
		title = initTitle(title);
		this.shareTitle = title;
		
		String url = bean.getUrl();
		// Only <id> is filled in the URL; e.g. "/post/<id>" with id "7" becomes "/post/7".
		if (contentMap.containsKey("id")) {
			url = url.replace("<id>", contentMap.get("id").toString());
		}
		this.shareUrl = url;
		
		//先将 url、 title 替换
		content = content.replace("<title>", title).replace("<url>", url);
		if (contentMap.containsKey("name")) {
			content = content.replace("<name>", contentMap.get("name").toString());
		}
		if (contentMap.containsKey("id")) {
			String id = contentMap.get("id").toString();
			content = content.replace("<id>", id);
			PrefUtil.instance().setPref("shareId", id);
		}
		if (contentMap.containsKey("content")) {
			content = content.replace("<content>", contentMap.get("content").toString());
		}
		if (content.contains("<username>")) {
			content = content.replace("<username>", UserInfo.getUserInfo().getNickname());
		}
		//如果缺少其它内容值, 则清空对应的标识TAG
		content = clearAllTags(content);
		
		this.shareContent = content;
		
		if (contentMap.containsKey("imageBmp")) {
			Bitmap imageBmp = (Bitmap) contentMap.get("imageBmp");
			shareBitmap = imageBmp;
		}
		// Never null here, because share() stores "" when imgUrl is null.
		shareImageUrl = contentMap.get("imageUrl").toString();
		IwyLog.e(content);
	}
	
	/**
	 * 用空字符替换掉所有的标签（以防所有的标签没有被替换掉）
	 * @param content
	 */
	private String clearAllTags(String content){
		// Null or empty content is returned unchanged.
		if(CheckHelper.isNullOrEmpty(content)){
			return content;
		}
		// replaceAll takes a regular expression, but these tags hold no special characters, so
		// each matches literally.
		return content.replaceAll("<title>", "")
					.replaceAll("<url>", "")
					.replaceAll("<name>", "")
					.replaceAll("<id>", "")
					.replaceAll("<content>", "");
	}
	
	/**
	 *  进行分享发送 -- 成功与否无需理睬
	 */
	public void submitShare() {
		// Sends the type and target id saved by the last share() with the user's uid and token,
		// the time in seconds, and a sign hashed from "uid;token;typeId;rtime;" (targetId is not
		// part of it). Errors are only printed, so the caller never learns whether the post
		// worked.
		HashMap<String, String> map = new HashMap<String,String>();
		map.put("action", "share");
		map.put("operation", "postShare");
		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		String rtime = String.valueOf(System.currentTimeMillis()/1000);
		
		String typeId = PrefUtil.instance().getPref("shareTypeId", "0");
		
		map.put("uid", uid);
		map.put("token", token);
		map.put("id", typeId);
		String targetId = PrefUtil.instance().getPref("shareId", "0");
		
		map.put("targetId", targetId);
		map.put("rtime", rtime);
		
		//用户ID;口令;分享数据ID;时间戳;
		String sign = MD5Utils.toMD5(uid+";"+token+";"+typeId+";"+rtime+";");
		map.put("sign", sign);
		
		map.put("channelId", PrefUtil.getChannelId());
		map.put("version", PrefUtil.getVersionName());
		map.put("mac", PrefUtil.getMac());
		
		try {
			String result = HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, map);
			IwyLog.e("------submit share result------------:  "+result+"   "+targetId + "   "+typeId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
