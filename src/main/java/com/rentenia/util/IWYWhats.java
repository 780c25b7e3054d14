/*
 * Shared integer codes, numbered 1 through 86 with no gaps or repeats, tell messages and results
 * apart across the app; the class holds nothing but these constants.
 */
package com.rentenia.util;

/**
 * IWY自定义消息what
 *
 */
public class IWYWhats {
	/**
	 * Numbering starts at 1, so a Message whose what field was never set, and so is 0, matches
	 * none of these codes.
	 */
	public final static int CLOSE_PULL_FRESH = 1;// 关闭下拉刷新
	/**
	 * IWYMediaPlayer uses its own private codes 1 and 2 and dispatches them on a separate Handler,
	 * so its values repeat these numbers without being read alongside them.
	 */
	public final static int REFRESH_NOMAL_SCOLL_STATE = 2;// 重置ListView滚动状态为正常
	public final static int LOAD_DATA_OVER = 3;// 加载数据结束
	public final static int FAILED_TO_GET_GPS = 4;// 无法获取GPS数据
	/**
	 * static final and final static mean the same; only the modifier order differs.
	 */
	public static final int MOVE_UP_TO_CANCEL_SEND = 5;
	public final static int TOO_SHORT_VOICE_LENGTH = 6;// 录取时间过短
	public final static int RESEND_CHAT_MSG = 7;
	public final static int DEL_FAILED_MSG = 8;
	public final static int NOT_SEND_MSG_FOR_BLACK = 9;
	/**
	 * As a plain int, 10 does not clash with Activity.RESULT_OK (-1) or RESULT_CANCELED (0) if
	 * used as a result code.
	 */
	public final static int IMAGE_PREVIEW_RESULT_CODE = 10;
	public final static int LOAD_HISTORY_CHAT_MSG = 11;
	public final static int CHG_RECORD_BG = 12;
	public final static int FRESH_ADAPTER = 13;
	public final static int NETWORK_EXCEPTION = 14;
	public final static int SDCARD_NOT_EXIST = 15;
	public final static int SEND_LOCATION = 16;
	public final static int CHOOSE_PICTURE = 17;
	public final static int TAKE_PICTURE = 18;
	public final static int FINISH_CURRENT_ACTIVITY = 19;// 通知finish当前activity
	public final static int FAILED_TO_CREATE_GROUP = 20;// 创建群组失败
	public final static int SUCCESS_TO_CREATE_GROUP = 21;// 创建群组成功
	public final static int GROUP_NOT_EXIST = 22;// 群组不存在
	public final static int NOT_ALLOWED_SPEAK = 23;// 不允许发言(被禁言或者其它)
	public final static int NOT_THE_GROUP_MEMBER = 24;// 非群组成员
	public final static int PARSE_DATA = 25;
	public final static int TIP_SELECTED_LABELS = 26;// 提示请选择标签

	public final static int DEL_USER_FROM_GROUP = 27;// 从群中删除用户

	/**
	 * These are compile-time constants, so their values are copied into every class that reads
	 * them, and changing one requires recompiling those classes.
	 */
	public final static int START_TO_CONNECT_TO_SERVER = 28;
	public static final int CLEAR_ALL_CHAT_MSG = 29;
	public final static int JSON_PARSE_EXCEPTION = 30;
	public final static int PARSE_GAMES = 31;// 解析游戏列表
	public final static int SHOW_DISPOSE_GROUP_RESULT = 32;// 显示解散群结果
	public final static int EXIT_GROUP_RESULT = 33;// 显示退出群结果

	public final static int SEARCH_GROUP_RESULT = 34;// 搜索群结果
	public final static int NETWORK_EXCEPTION_WITH_NUM = 35;// 网络异常带参数
	public final static int MATCH_ADDR_SUCESS = 36;// 匹配附近的人成功
	public final static int ERROR_PARAMETERS = 37;// 请求接口参数错误
	public final static int UPDATE_GROUP_MSG_NOTIFY = 38;// 修改群消息推送状态
	public final static int AGREE_GROUP_INVITE = 39;// 同意加入群
	public final static int REFUSE_GROUP_INVITE = 40;// 拒绝加入群
	public final static int AGREE_GROUP_APPLY = 41;// 同意入群申请
	public final static int REFUSE_GROUP_APPLY = 42;// 拒绝入群申请
	/**
	 * The mixed-case SEARCh spelling here and below is part of the identifier and must be written
	 * exactly so.
	 */
	public final static int SEARCh_PLAYMATES = 43;

	public final static int SEARCh_GROUPS = 44;
	public final static int APPLY_JOIN_GROUP = 45;// 申请入群
	public final static int JOIN_GROUP = 46;// 成功申入群
	public final static int EXIT_CURRENT_PAGE = 47;// 退出当前页
	public final static int UPDATE_LOCATION = 48;// 更新位置
	public final static int GET_USER_PHONE = 49;// 获取用户电话号码

	public final static int UPDATE_GROUP_INFO = 50;// 更新群信息

	public final static int UPDATE_GROUP_MEMBER_ALIAS = 51;// 更新群成员昵称

	public final static int GET_USER_SINA_WEIBO = 52;// 获取新浪微博昵称

	public final static int GET_USER_ALIAS_IN_GROUP = 53;// 获取群内昵称

	public final static int GET_CUSTOM_CHAT_MSG_PARM = 54;// 获取扩展消息参数

	public final static int ADD_DEFAULT_CUSTOM_CHATMSG = 55;// 获取扩展消息默认页面

	public final static int GET_GAMES_GAME_GIFT_BAGS = 56;// 获取游戏礼包

	public final static int GET_MY_GAME_GIFT_BAGS = 57;// 获取用户已领取的游戏列表
	public final static int GET_GIFT_RECORDS = 58;// 获取礼包领取记录
	public final static int ROLL_SHOW_GIFT_RECORDS = 59;// 滚动播放礼包领取记录

	public final static int GET_RECOMMEND_GIFT_CORRELATION = 60;// 匹配最佳礼包
	public final static int GET_RECOMMEND_GIFT_HOT = 61;// 匹配热门礼包
	public final static int GET_RECOMMEND_GIFT_ALL = 62;// 全部礼包
	public final static int GET_GIFT_LOGIN = 63;// 激活码已领取礼包uid寻径
	public final static int PARSE_OFFLINE_MSG = 64;// 解析没离线消息数据

	public final static int OFFLINE_BOKA_MSG = 65;// 获取造型离线消息
	public final static int GET_RAIDERS = 66;// 获取攻略
	public final static int ACCESS_TO_SERVER_EXCEPTION = 67;// 访问服务器异常
	public final static int GET_GIFT = 68;// 领取激活码成功
	public final static int APPLY_GIFT = 69;// 申请激活码成功
	public final static int GET_DYNAMIC = 70;// 获取动态
	public final static int PRAISE_DYNAMIC = 71;// 赞动态
	public final static int RELATION = 72;// 关系
	public final static int ADD_ATTENTION = 73;// 添加关注
	public final static int RECEIVE_GIFT = 74;// 接收礼包
	public final static int PRAISE_DETAILRAIDERS = 75;// 赞攻略详情

	public final static int FAST_ENTER = 76;// 登陆界面 快速进入主界面
	public final static int SWITCH_MAIN_BG_TO_SLIENT = 77;// 切换主界面到临时状态
	public final static int OPTIMIZE = 78;// 优化进入界面
	public final static int SWITCH_MAIN_BG_TO_ACTIVE = 79;// 切换主界面到激活状态
	public final static int GET_SHARE_CONTENT = 80;// 获取分享内容
	public final static int GET_MAX_GIFT_ID = 81;// 获取最大礼包ID
	public final static int CHECK_RAIDERS_RED_DOT = 82;// 检查攻略红点
	public final static int CHECK_DYNAMIC_RED_DOT = 83;// 检查动态红点
	public final static int LATEST_GAME = 84;// 最新游戏
	/**
	 * The highest code is 86, so a new code should take 87 to keep every value distinct.
	 */
	public final static int REQEST_RESULT = 85;
	public final static int REQEST_UPLOAD_RESULT = 86;

}
