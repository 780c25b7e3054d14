package com.BranoLia.android.quaranex.msgcenter;

import android.content.Context;
import android.content.Intent;

/**
 * Every show method opens the same view-less activity, and the GlobalMsg it carries decides what
 * is shown.
 */
public class GlobalWindow {

	/**
	 * 显示得到徽章信息框
	 * @param context
	 * @param global
	 */
	public static void showMedalWindow(Context context,GlobalMsg global){
		startActivity(context, global);
	}
	
	/**
	 * 显示升级信息框
	 * @param context
	 * @param global
	 */
	public static void showLevelWindow(Context context,GlobalMsg global){
		startActivity(context, global);
	}
 /**
  * 显示获取经验值信息框
  * @param context
  * @param global
  */
	public static void showExperWindow(Context context,GlobalMsg global){
		startActivity(context, global);
	}

	/**
	 * 显示账号冻结信息框
	 * @param context
	 * @param global
	 */
	public static void showAccountFreezeWindow(Context context,GlobalMsg global){
		startActivity(context, global);
	}

	public static void showAccountFreezeWindow(Context context,String desc){
		GlobalMsg global = new GlobalMsg();
		global.setType("frozenDevice");
		global.setContent(desc);
		startActivity(context, global);
	}

	
	/**
	 * 启动没有视图的Activity
	 * @param context
	 * @param global
	 */
	private static void startActivity(Context context,GlobalMsg global){
		Intent i = new Intent(context,IWYNoViewActivity.class);
		// NEW_TASK is required when context is an application or service rather than an activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("global", global);
		context.startActivity(i);
	}
}
