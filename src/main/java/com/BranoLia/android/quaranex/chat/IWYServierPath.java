/*
 * Holds the messaging endpoints, resolved once at class initialization from JVM system properties
 * with local defaults. The MQTT host and port come from "quaranex.mqtt.host" and
 * "quaranex.mqtt.port". Every HTTP path is appended to SERVER_URL, which is the "quaranex.server"
 * property plus "/index.php".
 */
package com.BranoLia.android.quaranex.chat;

import com.rentenia.util.Constant;

/**
 * The final fields keep the property values read at class load, so properties set later do not
 * change them, while MQTT_BROKER_PORT_NUM is non-final and can be reassigned. The backup base
 * equals SERVER_URL, so both entries of UPLOAD_TEXT_PATH_URL hold the same string.
 */
public class IWYServierPath{
	/**
	 * 消息接收服务器地址
	 */
	public static final String MQTT_HOST = System.getProperty("quaranex.mqtt.host", "localhost");
	/**
	 * 消息接收服务器port
	 */
	public static int MQTT_BROKER_PORT_NUM = Integer.getInteger("quaranex.mqtt.port", 1883);

	/**
	 * 下载文件地址
	 */
	public static final String DOWNLOAD_PATH = Constant.FILE_URL;

	/**
	 * 老的后台接口
	 */
	public static final String SERVER_URL = System.getProperty("quaranex.server", "http://127.0.0.1:8089") + "/index.php";

	/**
	 * 上传文字地址
	 */
	public static final String UPLOAD_TEXT_PATH =  SERVER_URL + "/userchat/sendMsg";

	/**
	 * 上传图片地址
	 */
	public static final String UPLOAD_IMAGE_PATH = SERVER_URL + "/files/uploadChatPic";

	/**
	 * 上传语音地址
	 */
	public static final String UPLOAD_AUDIO_PATH = SERVER_URL + "/files/uploadChatSound";

	/**
	 * 标记已读地址
	 */
	public static final String MAKE_READED_PATH = SERVER_URL + "/userchat/markReaded";

	/**
	 * 群聊消息发送地址
	 */
	public static final String SEND_GROUP_TEXT_PATH = SERVER_URL + "/usergroup/sendToGroup";
	/**
	 * 最近联系人
	 */
	public static final String SERVER_URL_RECENT_PERSON = SERVER_URL;

	/**
	 * 老的后台接口--备用服务器
	 */
	public static final String SERVER_URL_BACKUP = SERVER_URL;
	/**
	 * 上传文字地址--备用服务器
	 */
	public static final String UPLOAD_TEXT_PATH_BACKUP = SERVER_URL_BACKUP + "/userchat/sendMsg";
	/**
	 * 上传文字地址url数组--备用服务器
	 */
	public static final String[] UPLOAD_TEXT_PATH_URL = new String[]{UPLOAD_TEXT_PATH, UPLOAD_TEXT_PATH_BACKUP};
}
