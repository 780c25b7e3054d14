package com.rentenia.msgcenter;

import com.utils.lib.ss.common.CheckHelper;

/**
 * 私聊的消息
 * 
 */

public class MsgChat {

	/** from图像 */
	private String fImage = null;
	/** to图像 */
	private String tImage = null;
	/** from用户id */
	private String fuid = null;
	/** to用户id */
	private String tUid = null;
	/** from用户昵称 */
	private String fNickName = null;
	/** to用户昵称 */
	private String tNickName = null;
	/** 私聊内容 */
	private String content = null;
	/** 服务器时间 */
	private String time = null;
	/** 返回消息状态（0未读1已读） */
	private String status = null;
	/** 未读数目 */
	private int count = 0;
	/** 本地时间戳（秒） */
	private int localTime = 0;
	/** 是否是别人发来的(0别人1自己) */
	private String isComing = null;

	/** 构造函数 */
	public MsgChat(String fImage, String tImage, String fuid, String tUid, String fNickName, String tNickName,
			String content, String time, String status, int count, int localTime, String isComing) {
		this.fImage = fImage;
		this.tImage = tImage;
		this.fuid = fuid;
		this.tUid = tUid;
		this.fNickName = fNickName;
		this.tNickName = tNickName;
		this.content = content;
		this.time = time;
		this.status = status;
		this.count = count;
		// localTime is in seconds. deletMsg and deletSingleMsg use it as the key to delete a row.
		this.localTime = localTime;
		this.isComing = isComing;
	}

	// get/set模块
	/** 获取from图像 */
	public String getfImage() {
		return fImage;
	}

	/** 设置from图像 */
	public void setfImage(String fImage) {
		this.fImage = fImage;
	}

	/** 获取to图像 */
	public String gettImage() {
		return tImage;
	}

	/** 设置to图像 */
	public void settImage(String tImage) {
		this.tImage = tImage;
	}

	/** 获取from用户id */
	public String getFuid() {
		return fuid;
	}

	/** 设置from用户id */
	public void setFuid(String fuid) {
		this.fuid = fuid;
	}

	/** 获取to用户id */
	public String gettUid() {
		return tUid;
	}

	/** 设置to用户id */
	public void settUid(String tUid) {
		this.tUid = tUid;
	}

	/** 获取from用户昵称 */
	public String getfNickName() {
		return fNickName;
	}

	/** 设置from用户昵称 */
	public void setfNickName(String fNickName) {
		this.fNickName = fNickName;
	}

	/** 获取to用户昵称 */
	public String gettNickName() {
		return tNickName;
	}

	/** 设置to用户昵称 */
	public void settNickName(String tNickName) {
		this.tNickName = tNickName;
	}

	/** 获取私聊内容 */
	public String getContent() {
		// getContent never returns null: a null content is replaced by "" and kept, so callers can
		// call length() on the result.
		if (content == null) {
			content = "";
		}
		return content;
	}

	/** 设置私聊内容 */
	public void setContent(String content) {
		this.content = content;
	}

	/** 获取服务器时间 */
	public String getTime() {
		return time;
	}

	/** 设置服务器时间 */
	public void setTime(String time) {
		this.time = time;
	}

	/** 获取返回消息状态（0未读1已读） */
	public String getStatus() {
		return status;
	}

	/** 设置返回消息状态（0未读1已读） */
	public void setStatus(String status) {
		this.status = status;
	}

	/** 获取未读数目 */
	public int getCount() {
		return count;
	}

	/** 设置未读数目 */
	public void setCount(int count) {
		this.count = count;
	}

	/** 获取本地时间戳 */
	public int getLocalTime() {
		return localTime;
	}

	/** 设置本地时间戳 */
	public void setLocalTime(int localTime) {
		this.localTime = localTime;
	}

	/** 获取是否是别人发来的，为空时默认"0" */
	public String getIsComing() {
		// A null or empty isComing is stored as "0", so a row without the flag counts as sent by
		// the other user. Callers compare the result with "0".
		if (CheckHelper.isNullOrEmpty(isComing)) {
			isComing = "0";
		}
		return isComing;
	}

	/** 设置是否是别人发来的 */
	public void setIsComing(String isComing) {
		this.isComing = isComing;
	}

}
