package com.rentenia.gameaq;

import java.util.ArrayList;

/**
 * 问答助手的一条提醒(有人回答、采纳等)，保存在 AQAssistantDBHelper 的表中。
 * status "0" 为未读，"1" 为已读；count 为未读次数。
 */
public class AqAssistant {

	private String qid;// 问题id
	private String content;// 提醒内容
	private String status;// 状态
	private String count;// 未读次数
	private String time;// 时间(秒)
	private String type;// 提醒类型
	private String reason;// 原因

	public AqAssistant(String qid, String content, String status, String count,
			String time, String type, String reason) {
		this.qid = qid;
		this.content = content;
		this.status = status;
		this.count = count;
		this.time = time;
		this.type = type;
		this.reason = reason;
	}

	/** 本地保存的全部提醒 */
	public static ArrayList<AqAssistant> getAqAssitantList() {
		return AQAssistantDBHelper.query();
	}

	/** 当前用户该类型的提醒全部设为已读 */
	public static void initStatus(String type) {
		AQAssistantDBHelper.initStatus(type);
	}

	/** 保存一条提醒，同 AQAssistantDBHelper.update */
	public static void update(String type, String qid, String content, String reason) {
		AQAssistantDBHelper.update(type, qid, content, reason);
	}

	/** 该类型的提醒在通知栏显示的文字；不认识的类型为 null，由调用者显示推来的内容 */
	public static String getNotiFiMsg(String type) {
		if ("newAnswer".equals(type)) {
			return "你的问题有了新的回答";
		} else if ("followHasAnswer".equals(type)) {
			return "你关注的问题有了新的回答";
		} else if ("beAdopted".equals(type)) {
			return "你的回答被采纳了";
		} else if ("recommendBest".equals(type)) {
			return "你的回答被推荐为最佳答案";
		} else if ("followHasBest".equals(type)) {
			return "你关注的问题有了最佳答案";
		} else if ("questionApprove".equals(type)) {
			return "你的问题通过了审核";
		} else if ("questionReject".equals(type)) {
			return "你的问题没有通过审核";
		}
		return null;
	}

	public String getQid() {
		return qid;
	}

	public String getContent() {
		return content;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCount() {
		return count;
	}

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}
}
