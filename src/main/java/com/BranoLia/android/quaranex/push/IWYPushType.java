/*
 * Holds the string codes that identify each kind of push event, from chat and group membership
 * changes to answers, encounters, account freezes and logins on other devices, as public static
 * final String constants. The class has no state and no methods; other code reads the constants
 * directly. Because they are compile-time constants, their values are inlined into the classes
 * that use them, so changing a value requires recompiling those callers too.
 */
package com.BranoLia.android.quaranex.push;

/**
 * Declared final with only static members, so it cannot be subclassed, though it still has the
 * implicit public constructor. Several names and values differ, e.g. REFUSE_GROP_APPLY holds
 * "denyGroupApply" and CHAT_MSG_READED holds "markReaded", so matching must use the value strings.
 */
public final class IWYPushType {
	// 私聊消息
	public final static String PERSONAL_CHAT = "chat";
	// 群聊消息
	public final static String GROUP_CHAT = "group";
	// 获取经验
	public final static String GAIN_EXPERIENCE = "gainExperience";
	// 被采纳
	public final static String BE_ADOPTED = "beAdopted";
	// 发出群邀请
	public final static String SEND_GROUP_INVITE = "sendGroupInvite";
	// 同意入群申请
	public final static String AGREE_GROP_APPLY = "agreeGroupApply";
	// 拒绝入群申请
	public final static String REFUSE_GROP_APPLY = "denyGroupApply";
	// 同意群邀请
	public final static String AGREE_GROP_INVITE = "agreeGroupInvite";
	// 拒绝群邀请
	public final static String REFUSE_GROP_INVITE = "denyGroupInvite";
	/**
	 * Unlike its neighbours it has no description; its value does not repeat its name.
	 */
	public final static String BEST_CHOICE_NEWS = "choiceDynamic";
	// 动态评论
	public final static String DYNAMIC_COMMENT = "dynamicComment";
	// 动态评论回复
	public final static String DYNAMIC_COMMENT_REPLY = "dynamicCommentReply";
	// 私密解锁
	public final static String ENCOUNTER = "encounter";
	// 私密解锁同意
	public final static String ENCOUNTER_PASSED = "encounterPassed";
	// 私密解锁拒绝
	public final static String ENCOUNTER_REFUSED = "encounterDenied";
	// 追问回答
	public final static String FOLLOW_HAS_ANSWER = "followHasAnswer";
	// 有会员回答被采纳为最佳回答
	public final static String FOLLOW_HAS_BEST = "followHasBest";
	// 推荐为最佳回答
	public final static String RECOMMEND_BEST = "recommendBest";
	// 会员关注
	public final static String ATTENTION_USER = "attentionUser";
	// 问题回答
	public final static String NEW_ANSWER = "newAnswer";
	// 问题审核同意
	public final static String QUESTION_APPORE = "questionApprove";
	// 问题审核拒绝
	public final static String QUESTION_REJECT = "questionReject";
	// 平台动态
	public final static String PLATFORM_NEWS = "platformNews";
	// 聊天消息已读
	public final static String CHAT_MSG_READED = "markReaded";
	// 申请权限认证组
	public final static String APPLY_AUTH_GROUP = "applyUserGroup";
	// 系统消息
	public final static String SYSTEM_MSG = "systemMsg";
	//游戏礼包
	public final static String GAME_GIFT = "gameGiftPack";
	// 当前账号冻结
	public final static String ACCOUNT_FREEZE = "frozenDevice";
	//用户升级
	public final static String USER_LEVEL = "userLevel";
	//用户获得勋章
	public final static String USER_MEDAL = "userMedal";
	//平台活动
	public final static String PLATEORM_ACTIVITY = "platformActivity";
	//提示用户上传照片
	public final static String REMIND_USER_IMAGE = "remindUserUploadImage";
	//将用户从群组中提出
	public final static String DEL_USER_FROM_GROUP = "delGroupMember";
	//解散群组
	public final static String DISBAND_GROUP = "delGroup";
	//用户主动退群
	public final static String USER_EXIT_GROUP = "exitGroup";
	//游戏资讯
	public final static String GAME_NEWS = "gameInfo";
	//检查用户信息
	public final static String CHECK_USER_INFO = "checkUserInfo";
	//账号在其他设备上登陆
	public final static String LOGIN_OUT = "loginOut";
}
