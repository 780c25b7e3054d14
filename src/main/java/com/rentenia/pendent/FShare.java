/*
 * Starts and carries out shares to QQ Zone, Sina Weibo, Weixin and Weixin friends. The overloads
 * that take plain values or a Bitmap pack them into a Share with a type code and start
 * FShareActivity through toShareActivity. The codes are "0" for QQ Zone, "1" for Sina Weibo, "2"
 * for Weixin and "3" for friends. FShareActivity then calls back into the overloads that take a
 * Share, and those hand the data to FShareToQQZone or FShareToWeixin. Bitmap overloads first save
 * the image to a file with BmpUtil and carry the file path as the image URL.
 */
package com.rentenia.pendent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.rentenia.util.BmpUtil;

public class FShare{
	
	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this start the activity from a Context that is not an Activity.
	 * The Share travels as the "share" extra, which FShareActivity reads back as a Parcelable.
	 */
	private static void toShareActivity(Context context,Share mShare){
		Intent shareActivity = new Intent(context,FShareActivity.class);
		shareActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shareActivity.putExtra("share", mShare);
		context.startActivity(shareActivity);
	}
	
	public static void shareToQQZone(Context context,String title,String desText,String targetUrl,String shareImageUrl){
		Share share = new Share();
		share.setType("0");
		share.setTitle(title);
		share.setContent(desText);
		share.setTargetUrl(targetUrl);
		share.setImageUrl(shareImageUrl);
		toShareActivity(context,share);
	}
	
	/**
	 * The context is cast to Activity, so this only works with an Activity context, which
	 * FShareActivity supplies; the listener receives the QQ SDK outcome.
	 */
	public static void shareToQQZone(Context context,Share mShare,FShareListener shareListener){
		FShareToQQZone zone = new FShareToQQZone((Activity)context);
		zone.setShareListener(shareListener);
		String appName = "乐玩";
		String title = mShare.getTitle();
		String desText = mShare.getContent();
		String targetUrl = mShare.getTargetUrl();
		String shareImageUrl = mShare.getImageUrl();
		zone.shareToQQZone(appName,title,desText,targetUrl,shareImageUrl);
	}
	
	public static void shareToSinaWeibo(Context context,String shareText){
		Share share = new Share();
		share.setType("1");
		share.setContent(shareText);
		toShareActivity(context,share);
	}
	
	public static void shareToSinaWeibo(Context context,Share mShare,FShareListener shareListener){
	}
	
	/**
	 * The bitmap is written to a file and its path is stored as the image URL of a type "1" Share.
	 */
	public static void shareToSinaWeibo(Context context,String shareText,Bitmap shareBmp,FShareListener shareListener){
		Share share = new Share();
		share.setType("1");
		share.setContent(shareText);
		String shareImagePath = BmpUtil.saveBitmapToFile(shareBmp);
		share.setImageUrl(shareImagePath);
		toShareActivity(context,share);
	}
	
	public static void shareToWeixin(Context context,String content){
		Share share = new Share();
		share.setType("2");
		share.setContent(content);
		toShareActivity(context,share);
	}
	
	/**
	 * A null image URL selects a text share of the content; otherwise the image at that URL is
	 * loaded through BmpUtil.getSuitableBmp and shared as an image, and the content is not sent.
	 * The false flag is the only difference from shareToFriends, which passes true.
	 */
	public static void shareToWeixin(Context context,Share mShare){
		FShareToWeixin fShareToWeixin = new FShareToWeixin(context);
		String content = mShare.getContent();
		String shareImageUrl = mShare.getImageUrl();
		if(shareImageUrl == null){
			fShareToWeixin.shareTextToWX(content,false);
		}else{
			Bitmap shareBitmap = BmpUtil.getSuitableBmp(context,shareImageUrl);
			fShareToWeixin.shareImageToWX(shareBitmap, false);
		}
	}
	
	/**
	 * No content is set, so when FShareActivity hands this Share back, shareToWeixin takes the
	 * image branch with the saved file path.
	 */
	public static void shareToWeixin(Context context,Bitmap bitmap,FShareListener shareListener){
		Share share = new Share();
		share.setType("2");
		String shareImagePath = BmpUtil.saveBitmapToFile(bitmap);
		share.setImageUrl(shareImagePath);
		toShareActivity(context,share);
	}
	
	public static void shareToFriends(Context context,String content){
		Share share = new Share();
		share.setType("3");
		share.setContent(content);
		toShareActivity(context,share);
	}
	
	/**
	 * Same steps as shareToWeixin(Context, Share), except that true is passed to FShareToWeixin.
	 */
	public static void shareToFriends(Context context,Share mShare){
		FShareToWeixin fShareToWeixin = new FShareToWeixin(context);
		String content = mShare.getContent();
		String shareImageUrl = mShare.getImageUrl();
		if(shareImageUrl == null){
			fShareToWeixin.shareTextToWX(content,true);
		}else{
			Bitmap shareBitmap = BmpUtil.getSuitableBmp(context,shareImageUrl);
			fShareToWeixin.shareImageToWX(shareBitmap, true);
		}
	}
	
	/**
	 * Only the saved image path is set, so the friends share goes through the image branch.
	 */
	public static void shareToFriends(Context context,Bitmap bitmap){
		Share share = new Share();
		share.setType("3");
		String shareImagePath = BmpUtil.saveBitmapToFile(bitmap);
		share.setImageUrl(shareImagePath);
		toShareActivity(context,share);
	}
}
