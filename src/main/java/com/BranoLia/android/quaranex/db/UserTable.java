/*
 * Names the userinfo table and its column keys as public string constants; the class has no other
 * fields and no methods, so it only gives queries and content values a shared spelling. A
 * constant's Java name and its stored string do not always match (SHARENUM holds "sharecount",
 * LOGINISTYLE holds "loginstyle"). Renaming a constant therefore leaves the schema alone, while
 * editing a string value changes which column is read or written.
 */
package com.BranoLia.android.quaranex.db;

public class UserTable {

	/**
	 * All column keys below are used against this table name, so changing it redirects every
	 * caller of this class.
	 */
	public static final String TABLE_NAME = "userinfo";

	/**
	 * uid
	 */
	public static final String UID = "uid";
	
	/**
	 * 用户名
	 */
	public static final String USERNAME = "username";
	
	
	/**
	 * 密码
	 */
	public static final String PASSWORD = "password";

	/**
	 * 头像
	 */
	public static final String HEADICON = "headIcon";
	/**
	 * 昵称
	 */
	public static final String NICKNAME = "nickname";
	/**
	 * 性别
	 */
	public static final String SEX = "sex";
	/**
	 * 生日
	 */
	public static final String BIRTHDAY = "birthday";
	/**
	 * 电话号码
	 */
	public static final String PHONE = "phone";
	/**
	 * 电子邮箱
	 */
	public static final String EMAIL = "email";

	/**
	 * 个性签名
	 */
	public static final String SIGNATURE = "signature";

	/**
	 * 余额
	 */
	public static final String CURRENCY = "currency";

	/**
	 * 经验
	 */
	public static final String EXPERIENCE = "experience";

	/**
	 * 等级
	 */
	public static final String LEVEL = "level";

	/**
	 * 以分享次数
	 */
	public static final String SHARENUM = "sharecount";

	/**
	 * The stored key is "gamecont" exactly as written, and code reading existing rows needs that
	 * exact string, so refer to it only through this constant.
	 */
	public static final String GAMENUM = "gamecont";
	
	/**
	 * 同伙数量
	 */
	public static final String PARTNERNUM = "partnercont";
	
	/**
	 * 新浪微博
	 */
	public static final String SINAWEIBO = "sinaweibo";
	
	/**
	 * 腾讯微博
	 */
	public static final String QQWEIBO = "qqweibo";
	
	/**
	 * 省份
	 */
	public static final String PROVINCE = "province";
	/**
	 * 城市
	 */
	public static final String CITY = "city";
	
	/**
	 * 用户登录方式
	 */
	public static final String LOGINISTYLE = "loginstyle";
	
	/**
	 * 连续登录天数
	 */
	public static final String CONTINUOUS_LOGIN_DAYS = "continuousLoginDays";
	
	/**
	 * 总共登陆天数
	 */
	public static final String TOTAL_LOGIN_DAYS = "totalLoginDays";
		
	/**
	 * 第三方的openid
	 */
	public static final String OTHER_SDK_OPENID= "sdkopenid";
	
	/**
	 * Stored under its own key, separate from LOCATION_LAT below; nothing here links the two, so
	 * callers write and read each column themselves.
	 */
	public static final String LOCATION_LNG = "location_lng";
	
	public static final String LOCATION_LAT = "location_lat";
	
	/**
	 * 我的关注数
	 */
	public static final String FOLLOW_COUNT = "follow_count";
	
	/**
	 * 粉丝数
	 */
	public static final String FANS_COUNT = "fans_count";
	
	/**
	 * 访客数
	 */
	public static final String VISITORS_COUNT = "visitors_count";
	
	/**
	 * 我加入的小队数
	 */
	public static final String GROUP_COUNT = "group_count";
	
	/**
	 * 未读消息数
	 */
	public static final String MSG_COUNT = "msg_count";
	
	public static final String FAVORITE_GAME_TYPE="favorite_game_type";	// 我喜欢的游戏类型
	
	public static final String UNVERIFIED_EMAIL="unverified_email"; // 新的未认证邮箱
	
	public static final String VIP_LEVEL="vip_level"; // 会员等级
	
	public static final String INTEGRAL="integral"; // 积分
	
	/**
	 * QA账号昵称
	 */
	public static final String QA_NICKNAME="qa_nickname"; //qa账号昵称
	
	/**
	 * 新浪用户昵称
	 */
	public static final String SINA_NICKNAME="sina_nickname"; //新浪账号昵称
	
	/**
	 * QQ用户账号
	 */
	public static final String QQ_ACCOUNT="qq_account"; //qq账号
	
	/**
	 * QQ账号昵称
	 */
	public static final String QQ_NICKNAME="qq_nickname"; //qq账号昵称

	
}
