/*
 * Static helpers for the floating share features. They detect the QQ and Weixin clients by
 * scanning installed packages and make a loose JSON check. They also test the device brand,
 * extract an image file name, read the left-position setting from GPositionDBHelper and stop
 * background processes of other packages.
 */
package com.rentenia.pendent;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.List;

public class FUtil {
	
	/**
	 * 检测QQ是否已安装，返回结果为boolean类型
	 * @param context
	 * @return
	 */
	public static boolean checkQQClient(Context context){
		boolean isHave = false;
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> pakList = pm.getInstalledPackages(0);
		for (PackageInfo pli : pakList) {
			String name = pm.getApplicationLabel(pli.applicationInfo).toString();
			String pname = pli.packageName;
			if("com.tencent.mobileqq".equals(pname) || name.equalsIgnoreCase("QQ")){
				isHave = true;
				break;
			}
		}
		return isHave;
	}
	
	/**
	 * 检测微信是否已安装，返回结果为boolean类型
	 * @param context
	 * @return
	 */
	public static boolean checkWeixinClient(Context context) {  
	    final PackageManager packageManager = context.getPackageManager();//获取packagemanager  
	    boolean isHave = false;
	    List<PackageInfo> pakList = packageManager.getInstalledPackages(0);
		for (PackageInfo pli : pakList) {
			String name = packageManager.getApplicationLabel(pli.applicationInfo).toString();
			String pname = pli.packageName;
			if("com.tencent.mm".equals(pname) || name.equalsIgnoreCase("webchat") || name.equalsIgnoreCase("微信")){
				isHave = true;
				break;
			}
		}
	    return isHave;  
	}
	
	/**
	 * Only checks length and braces. "{a}" passes, "{}" fails because its length is 2, and a JSON
	 * array fails because it starts with "[".
	 */
	public static boolean isJSonFormat(String str){
		boolean isJsonFormat = false;
		do{
			if(null == str){
				break;
			}
			if(str.length() < 3){
				break;
			}
	        if(str.startsWith("{") && str.endsWith("}")){
		        isJsonFormat = true;  
	        }
		}while(false);
		return isJsonFormat;
	}
	
	/*
	 * 是否为小米或三星品牌
	 */
	public static boolean isXiaomiBrand(){
		// Matches substrings of Build.BRAND case-sensitively, so "Xiaomi" and "samsung" must
		// appear with that casing.
		if(Build.BRAND.contains("Xiaomi") || Build.BRAND.contains("samsung")){
			return true;
		}
		return false;
	}
	
	public static String getImageName(String imageUrl){
		do{
			if(null == imageUrl){
				break;
			}
			if("".equals(imageUrl)){
				break;
			}
			if(!imageUrl.contains("/")){
				break;
			}
			return imageUrl.substring(imageUrl.lastIndexOf("/")+1);
		}while(false);
		return null;
	}
	
	/**
	 * True only when the stored position string equals "8"; a null from the helper would throw
	 * here.
	 */
	public static boolean isPositionLeft() {
		String position = GPositionDBHelper.getPosition();
		return position.equals("8");
	}
	
	/**
	 * 清理系统进程内存，排除应用自身进程后结束其余后台进程
	 * @param mContext
	 */
	public static void clearSystemMemory(Context mContext) {

		// Every package in every running process is passed to killBackgroundProcesses unless its
		// name contains "BranoLia" or "quaranex".
		ActivityManager activityManger = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningAppProcessInfo> list = activityManger.getRunningAppProcesses();
		if (list != null) {
			for (int i = 0, len = list.size(); i < len; i++) {
				ActivityManager.RunningAppProcessInfo apinfo = list.get(i);
				String[] pkgList = apinfo.pkgList;
				for (String packageName : pkgList) {
					if (packageName.contains("BranoLia") || packageName.contains("quaranex")) {
						continue;
					}
					activityManger.killBackgroundProcesses(packageName);
				}
			}
		}
	}
}
