package com.rentenia.util;

/**
 * 服务器地址。根地址取自系统属性 quaranex.server，没有设置时指向本机
 */
public class Constant {

	/**
	 * 服务器根地址
	 */
	private static final String SERVER_URL = System.getProperty("quaranex.server", "http://127.0.0.1:8089");

	/**
	 * 文件（图片、语音）地址
	 */
	public static final String FILE_URL = SERVER_URL + "/files/";

	/**
	 * 艾币(计费)服务器：取自系统属性 quaranex.coins，没有设置时指向本机的服务器
	 */
	public static final String COIN_URL = System.getProperty("quaranex.coins", SERVER_URL + "/coins/");

	/**
	 * 积分商城网页
	 */
	public static final String SHOP_URL = SERVER_URL + "/shop/";

	/**
	 * 内容接口
	 */
	public static final String PATH_APP_CONTENT_URL = SERVER_URL + "/app/content";

	/**
	 * 登录、注册接口
	 */
	public static final String PATH_LOGIN_URL = SERVER_URL + "/app/login";

	/**
	 * 私聊接口
	 */
	public static final String P_CHAT_URL = SERVER_URL + "/app/pchat";

	/**
	 * 敏感词接口
	 */
	public static final String PATH_SENSITIVE_WORDS_URL = SERVER_URL + "/app/sensitive";

	/**
	 * 离线消息接口
	 */
	public static final String BOKA_OFFLINE_MSG_URL = SERVER_URL + "/app/offline";

	/**
	 * 使用统计接口
	 */
	public static final String STATISTICS_URL = SERVER_URL + "/app/stats";

	/**
	 * 动态的图片、语音在 SD 卡上的目录，以 "/" 结尾
	 */
	public static final String TRENDS_FILE_PATH = com.utils.lib.ss.common.FileHelper.UNIFROM_IWUFILE_FILE_PATH + "trends/";
}
