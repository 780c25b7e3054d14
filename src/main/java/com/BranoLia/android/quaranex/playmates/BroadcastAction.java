/*
 * String constants naming app-wide events: user info updates, login state, menus and red dots,
 * pendant and pop-up views, gifts, binding results, group management and chat messages. Every
 * value is distinct, so code comparing an incoming action against one constant never matches
 * another. Renaming a value changes the string both senders and receivers compare with, so both
 * sides must use the constant rather than a literal.
 */
package com.BranoLia.android.quaranex.playmates;

public class BroadcastAction 
{
	// 用户信息更新
	public static final String UPDATE_USER_ALIAS_IN_GROUP = "updateUserAliasInGroup";			// 更新群内昵称
	public static final String UPDATE_QQ_USERINFO = "updateQQuserInfo";		// 更新QQ用户信息
	/**
	 * Matched by exact text, so the spelling "loginout" must be kept wherever the value is
	 * compared.
	 */
	public static final String LOGINOUT = "loginout";
	// 遇见页有通过
	public static final String ENCOUNTER_PASSED="encounterPassed";
	
	// 打开消息中心
	public static final String OPEN_MSG_CENTER = "openMsgCenter";
	
	// 打开右菜单
	public static final String OPEN_RIGHT_MENU = "openRightMenu";
	
	// 打开左菜单
	public static final String OPEN_LEFT_MENU = "openLeftMenu";
	
	// 刷新消息中心
	public static final String FRESH_MSG_CENTER = "freshMsgCenter";
	
	// 绑定微博成功
	public static final String SUCCESS_TO_BIND_WEIBO="successToBindWeibo";
	
	/** 左侧菜单检查红点 **/
	public static final String LEFT_MENU_REDOT = "leftMenuCheckRedot";
	/*** 左导航控制显示或影藏更新红点 **/
	public static final String CHECK_LEFT_TOP_RED_DOT = "checkLeftTopRedDot";
	/*** 右导航控制显示或影藏更新红点 **/
	public static final String CHECK_RIGHT_TOP_RED_DOT = "checkRightTopRedDot";
	/*** first show red dot **/
	public static final String FIRST_SHOW_RED = "first_show_red";
	/*** 更新关注 **/
	public static final String UPDATE_CONCERS = "updateConcers";
	/**
	 * Distinct from UPDATE_GROUP_INFO below; the two values differ, so a listener for one does not
	 * see the other.
	 */
	public static final String UPDATE_GROUPS = "updateGroups";
	/*** 关闭所有弹出页面 **/
	public static final String CLOSE_ALL_POP_VIEW = "closeAllPopView";
	/*** 关闭分享页面 **/
	public static final String CLOSE_SHARE_VIEW = "closeShareView";
	/*** 关闭挂件界面 **/
	public static final String CLOSE_PENDANT = "closePendant";
	/*** 打开掛件界面 **/
	public static final String SHOW_PENDANT = "showPendant";
	/*** 隐藏挂件界面 **/
	public static final String HIDDEN_PENDANT = "hiddenPendant";
	/*** 清空群聊消息 **/
	public static final String CLEAR_GROUP_CHAT_MSG = "clearGroupChatMsg";
	/**
	 * Separate from CLEAR_GROUP_CHAT_MSG; clearing and receiving group chat are different values.
	 */
	public static final String RECEIVE_GROUP_CHAT_MSG = "receiveGroupChatMsg";
	/*** 关闭礼物使用页面 **/
	public static final String CLOSE_GIFT_USE_VIEW = "closeGiftUseViewPop";
	/*** 收到礼物 **/
	public static final String RECEIVE_GIFT_BG = "receiveGiftBg";
	/*** 关闭拍照选取照片页面 **/
	public static final String CLOSE_PHOTO_VIEW = "closePhotoView";
	/*** 私聊消息已被接收者阅读 **/
	public static final String MSG_READED_BY_RECEIVER = "msgReadedByReceiver";
	/*** 绑定手机成功 ***/
	public static final String SUCCESS_TO_BIND_PHONE = "successToBindPhone";	
	/**
	 * Lowercase camel value like most entries here; FIRST_SHOW_RED is the only one written with
	 * underscores.
	 */
	public static final String CREATE_GROUP = "createGroup";
	/*** 更新群资料（不包括群成员） **/
	public static final String UPDATE_GROUP_INFO = "updateGroupInfo";
	/*** 解散群 **/
	public static final String DISBAND_GROUP = "disbandGroup";
	/*** 退出群 ***/
	public static final String EXIT_GROUP = "exitGroup";
	/*** 踢出群 **/
	public static final String KICK_MEMBER_OUT_OF_GROUP = "kickMemberOutOfGroup";
	/**
	 * Differs from KICK_MEMBER_OUT_OF_GROUP, so the kicked member and the one kicking can be told
	 * apart by value.
	 */
	public static final String BE_KICKED_OUT_OF_GROUP = "beKickedOutOfGroup";
	/*** 收到P2P聊天消息 **/
	public static final String RECEIVE_P_CHAT_MSG = "receivePchatMsg";
}
