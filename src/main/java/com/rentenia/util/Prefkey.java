/*
 * String constants used as storage keys for user, login, location, tip and settings values. Each
 * is a compile-time constant, so the literal value, not the field name, is the key that ends up
 * written and read. Every value here is distinct, so no two constants point at the same entry.
 * String comparison is case-sensitive, so casing and spelling are part of each key.
 */
package com.rentenia.util;

public class Prefkey {

	public final static String BETA = "beta";
	
	public final static String AUTO_OPTIMISE = "autoOptimise";

	/**
	 * The key is the short "uid", not the field name; changing the literal means values already
	 * stored under "uid" are no longer found.
	 */
	public final static String USER_ID = "uid";
	
	public final static String VERSION_NAME = "VERSION_NAME";
	
	public final static String LOGIN_PASSWD = "loginPasswd";
	
	public final static String QQ_OPEN_ID = "qqOpenId";
	
	public final static String QQ_NICK_NAME = "qqNickName";
	
	public final static String WX_OPEN_ID = "wxOpenId";
	
	public final static String WX_NICK_NAME = "wxNickName";

	public final static String SINA_OPEN_ID = "sinaOpenId";
	
	public final static String SINA_NICK_NAME = "sinaNickName";
	
	public final static String USER_NAME = "userName";

	public final static String NICK_NAME = "nickName";

	/**
	 * Stored under "userImage", which differs from the constant's name.
	 */
	public final static String USER_HEAD_IMAGE = "userImage";

	public final static String APPRAISE_URL = "appraiseUrl";
	
	public final static String DYN_TIP = "dynTip";

	public final static String CHAT_TIP = "chatTip";
	
	public final static String RECOMMEND_GAME_ID = "recommendGameId";
	
	/**
	 * Unlike its neighbours, this key uses an underscore and a plural, "match_gameids"; the exact
	 * spelling must be kept.
	 */
	public final static String MATCHED_GAME_ID = "match_gameids";
	
	public final static String SHARE_TYPE_ID = "shareTypeId";
	
	public final static String SHARE_ID = "shareId";
	
	public final static String REPLY_TIP = "replyTip";
	
	public final static String NEW_FANS_TIP = "newFansTip";

	public final static String VISITOR_TIP = "visitorTip";
	
	public final static String GUIDER_PERSONAL_QR = "guiderPersonalQr";
	
	public final static String GUIDER_GAME_AREA = "guiderGameArea";
	
	public final static String GUIDER_USER_INFO = "guiderUserInfo";
	
	public final static String GUIDER_PLAYER = "guiderPlayer";
	
	public final static String PRAISER_TIP = "praiserTip";

	public final static String LONGITUDE = "longitude";
	
	public final static String LATITUDE = "latitude";
	
	public final static String IP = "ip";
	
	public final static String PROVINCE = "province";

	public final static String MAC = "mac";

	public final static String CITY = "city";
	
	public final static String WX_VOKE_TYPE = "wxvoketype";
	
	public final static String SINA_PLAYER = "sinaPlayer";
	
	public final static String THIRD_IMAGE = "thirdImage";
	
	public final static String THIRD_NICKNAME = "thirdNickname";
	
	public final static String LOGIN_TYPE = "loginType";
	
	/**
	 * The key is "autoPlaySound"; "BG" appears only in the field name.
	 */
	public final static String AUTO_PLAY_BG_SOUND = "autoPlaySound";
	
	public final static String CONTACTS = "contacts";
	
	public final static String DYN_RECOMMEND_TIP = "dynRecommendTip";
	
	public final static String FOLLOWER_DYN_TIP = "followerDynTip";

	public final static String IF_MOBILE_LOAD_IMAGE = "ifMobileLoadImage";
	
	public final static String WELCOME_MSG = "welcomeMsg";

	/**
	 * Upper-case key like VERSION_NAME; it differs from the field name by its prefix.
	 */
	public final static String CHANNEL_ID = "TD_CHANNEL_ID";

    /**
     * Name and value share the spelling "viberate", so callers should use the constant rather than
     * retype the word.
     */
    public final static String VIBERATE = "viberate";
    
    public final static String SOUND = "sound";
    
    public final static String START_PENDENT = "startPendent";

}
