/*
 * Holds the action and systype strings that the message center and the menus use to signal each
 * other, plus helpers that send them. sendBroadCast uses RIGHT_MAIN_MENU_REFRESH as its action and
 * the caller's value as the systype extra. The other three helpers share one fixed action string
 * and differ only in their systype. A receiver therefore has to filter on the action and then
 * branch on systype.
 */
package com.BranoLia.android.quaranex.msgcenter;

import android.content.Context;
import android.content.Intent;

public class BroadcastConstan {
	public final static String MESSAGE_CHECK_USERINFO  = "checkUserInfo";
	
	public final static String MESSAGE_USER_DYNAMIC = "userDynamic";//更新用户动态
	
	public final static String MESSAGE_DYNAMIC_COMMENT = "dynamicComment";//更新评论
	
	public final static String MESSAGE_DYNAMIC_REPLY = "dynamicCommentReply";//更新消息中心
	
	public final static String MESSAGE_ATTENTION = "attentionUser";//更新关注的人的动态
	
	public final static String MESSAGE_GROUP_INVITE = "groupinvite";// 群组邀请
	
	public final static String MESSAGE_REFRASH_LEFTMENU = "refrashLeftMenu";
	
	public final static String RIGHT_MAIN_MENU_REFRESH = "rightmainmune";

	public final static String RIGHT_FRAGMENT_REFRESH_DOT = "refreshRigtFragment";
	
	public final static String REFRESH_RIGHT_MENU_PERSON_INFO = "refreshperoninfo";
	
	public final static String MESSAGE_GAME_INFO = "gameInfo";
	public final static String MESSAGE_SYSTEM_INFO = "systemInfo";
	public final static String RESTART_MESSAGE_CENTER = "restartmessagecenter";
	
	public final static String COMMON_RIGHT_DOT_STYLE = "refreshRightMenu";
	
	public final static String MESSAGE_LEFT_MENU_BACKGROUD = "isapponforeground_left_menu";
	
	public final static String MESSAGE_RIGHT_MENU_BACK = "isapponforeground_right_menu";
	
	public final static String MESAAGE_USER_DYNAMIC_BACKGROUND = "isapponforeground_userDynamic";
	
	public final static String MESSAGE_DYNAMIC_REPLY_BACKGROUND = "isapponforeground_ReplyDyn";//动态在后台的推送
	
	/**
	 * Example: sendBroadCast(MESSAGE_GAME_INFO, ctx) sends action "rightmainmune" with systype
	 * "gameInfo".
	 */
	public static void sendBroadCast(String sysType,Context context){
		/**
	     *  创建一个Intent对象，并指定它的Action
	     */
	    Intent intent = new Intent(); 
	    intent.setAction(RIGHT_MAIN_MENU_REFRESH);
	    intent.putExtra("systype", sysType);
	    // 发送广播
	    context.sendBroadcast(intent); 
	}
	
	/**
	 * Sends the shared fixed action with systype "refreshRightMenu" (COMMON_RIGHT_DOT_STYLE).
	 */
	public static void sendRightMenuBroadCast(Context context){
		/**
	     *  创建一个Intent对象，并指定它的Action
	     */
	    Intent intent = new Intent(); 
	    intent.setAction("com.aiwangyou.com");
	    intent.putExtra("systype", COMMON_RIGHT_DOT_STYLE);
	    // 发送广播
	    context.sendBroadcast(intent); 
	}
	
	/**
	 * Same action as sendRightMenuBroadCast, but with systype "refreshRigtFragment".
	 */
	public static void sendRightDynamicBroadCast(Context context){
		/**
	     *  创建一个Intent对象，并指定它的Action
	     */
	    Intent intent = new Intent(); 
	    intent.setAction("com.aiwangyou.com");
	    intent.putExtra("systype", RIGHT_FRAGMENT_REFRESH_DOT);
	    // 发送广播
	    context.sendBroadcast(intent); 
	}
	
	/**
	 * Same action again, with systype "restartmessagecenter".
	 */
	public static void sendReStartMessageCenter(Context context){
		/**
	     *  创建一个Intent对象，并指定它的Action
	     */
	    Intent intent = new Intent(); 
	    intent.setAction("com.aiwangyou.com");
	    intent.putExtra("systype", RESTART_MESSAGE_CENTER);
	    // 发送广播
	    context.sendBroadcast(intent); 
	}
}
