package com.BranoLia.android.quaranex.msgcenter;

/**
 * 类名：IWYMsgType 
 * 包名：com.BranoLia.android.quaranex.msgcenter 
 */
public class IWYMsgType {

	/**
	 * The String codes and the int codes are separate sets. G_CHAT is "2" while GROUP_CHAT is 7,
	 * so the two must not be mixed.
	 */
	public static final String P_CHAT = "1";//私聊
	public static final String G_CHAT = "2";//群聊
	public static final String ME_RELAT = "0";//我的相关
	public static final String NOTI = "4";//通知
	public static final String GIFT = "5";//礼包鉴定助手
	public static final String LIKEME = "6";//有人赞我
	public static final String AQ_ASSIANT = "7";//安全助手
	public static final String DRAF = "8";//草稿箱
	public static final int CHAT = 1 ;//单聊
	public static final int GROUP_CHAT = 7;//群聊
	public static final int DONG_TAI_PING_LUN = 15;//动态评论
}
