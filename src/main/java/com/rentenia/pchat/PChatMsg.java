/*
 * Holds one private chat message, from sender (f) to receiver (t), as it moves between the UI, the
 * server and PChatDbHelper. Static factories build outgoing messages for text, image, voice and
 * location, each routed through getSendChatMsg. That method fills in the logged-in user as sender
 * and stamps the local second. It also asks PChatDbHelper for the last message time to decide
 * whether a time header is shown. Status starts at LOADING and is changed later by whoever gets
 * the server's reply.
 */
package com.rentenia.pchat;

import com.rentenia.user.UserInfo;
import com.rentenia.util.IwyLog;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;

public class PChatMsg {
	
	private String fUid = null;
	private String fNickName = null;
	private String fHeadImage = null;
	private String tUid = null;
	private String tNickName = null;
	private String tHeadImage = null;
	
	private String type = null;
	private String content = null;
	private String picName = null;
	private String picLocalPath = null;
	private String soundLocalPath = null;
	private String soundFile = null;
	private String soundLength = null;
	private String gps = null;
	private String position = null;
	private String localTime = null;
	private String serverTime = null;
	
	/**
	 * True for a message received from the other party; stored as "0" in the isComing column.
	 */
	private boolean isComMsg = false;
	/**
	 * True when at least SHOW_TIME_LEFT seconds have passed since the previous message in the
	 * conversation.
	 */
	private boolean showTime = false;
	private int status = PMsgStatus.LOADING;
	
	/**
	 * Integer status codes, stored as text in the status column; incoming rows are saved as 0 and
	 * later moved to READED.
	 */
	class PMsgStatus{
		public static final int LOADING = 0;
		public static final int DELIVERED = 1;
		public static final int FAILED = 2;
		public static final int READED = 3;		//已读消息
	}
	
	/**
	 * Message kinds as text codes; they match the msgtype values from the server and the type
	 * column.
	 */
	class PMsgType{
		public static final String TEXT = "1";
		public static final String IMAGE = "2";
		public static final String SOUND = "3";
		public static final String GPS = "4";
	}
	
	/**
	 * Gap in seconds, compared with differences of epoch-second localTime values.
	 */
	public static final long SHOW_TIME_LEFT = 3*60;		//3分钟
	
	public PChatMsg(){}
	
	public PChatMsg(String fUid, String fNickName, String fHeadImage,
			String tUid, String tNickName, String tHeadImage, String type,
			String content, String picName, String picLocalPath,
			String soundFile, String soundLocalPath, String soundLength,
			String gps, String position, String localTime, String serverTime,
			boolean isComMsg, int status) {
		super();
		this.fUid = fUid;
		this.fNickName = fNickName;
		this.fHeadImage = fHeadImage;
		this.tUid = tUid;
		this.tNickName = tNickName;
		this.tHeadImage = tHeadImage;
		this.type = type;
		this.content = content;
		this.picName = picName;
		this.picLocalPath = picLocalPath;
		this.soundFile = soundFile;
		this.soundLocalPath = soundLocalPath;
		this.soundLength = soundLength;
		this.gps = gps;
		this.position = position;
		this.localTime = localTime;
		this.serverTime = serverTime;
		this.isComMsg = isComMsg;
		this.status = status;
	}

	public String getfUid() {
		return fUid;
	}
	public void setfUid(String fUid) {
		this.fUid = fUid;
	}
	public String getfNickName() {
		return fNickName;
	}
	public void setfNickName(String fNickName) {
		this.fNickName = fNickName;
	}
	public String getfHeadImage() {
		return fHeadImage;
	}
	public void setfHeadImage(String fHeadImage) {
		this.fHeadImage = fHeadImage;
	}
	public String gettUid() {
		return tUid;
	}
	public void settUid(String tUid) {
		this.tUid = tUid;
	}
	public String gettNickName() {
		return tNickName;
	}
	public void settNickName(String tNickName) {
		this.tNickName = tNickName;
	}
	public String gettHeadImage() {
		return tHeadImage;
	}
	public void settHeadImage(String tHeadImage) {
		this.tHeadImage = tHeadImage;
	}
	/**
	 * An empty type is replaced with TEXT and kept in the field, so later calls and getContent see
	 * "1".
	 */
	public String getType() {
		//类型为空时，设置为1
		if(CheckHelper.isNullOrEmpty(type)) {
			type = PMsgType.TEXT;
		}
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getContent() {
		// Compares the raw field, not getType, so a null type falls through and returns the stored
		// content.
		if(PMsgType.TEXT.equals(type)){
			return content;
		}else if(PMsgType.IMAGE.equals(type)){
			return "[图片]";
		}else if(PMsgType.SOUND.equals(type)){
			return "[语音]";
		}else if(PMsgType.GPS.equals(type)){
			return "[位置]";
		}
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getPicName() {
		return picName;
	}
	public void setPicName(String picName) {
		this.picName = picName;
	}
	public String getPicLocalPath() {
		return picLocalPath;
	}
	public void setPicLocalPath(String picLocalPath) {
		this.picLocalPath = picLocalPath;
	}
	public String getSoundLocalPath() {
		return soundLocalPath;
	}
	public void setSoundLocalPath(String soundLocalPath) {
		this.soundLocalPath = soundLocalPath;
	}
	public String getSoundLength() {
		return soundLength;
	}
	public void setSoundLength(String soundLength) {
		this.soundLength = soundLength;
	}
	public String getGps() {
		return gps;
	}
	public void setGps(String gps) {
		this.gps = gps;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getLocalTime() {
		return localTime;
	}
	public void setLocalTime(String localTime) {
		this.localTime = localTime;
	}
	public String getServerTime() {
		return serverTime;
	}
	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}
	public boolean isComMsg() {
		return isComMsg;
	}
	public void setComMsg(boolean isComMsg) {
		this.isComMsg = isComMsg;
	}
	public boolean isShowTime() {
		return showTime;
	}
	public void setShowTime(boolean showTime) {
		this.showTime = showTime;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}

	public String getSoundFile() {
		return soundFile;
	}

	public void setSoundFile(String soundFile) {
		this.soundFile = soundFile;
	}
	
	/**
	 * Outgoing plain text; only this factory's content ends up stored in the content field.
	 */
	public static PChatMsg getSendTextMsg(String tuid,String tNickName,String tHeadImage,String content){
		return getSendChatMsg(PMsgType.TEXT, tuid, tNickName, tHeadImage, content, null, null, null, null, null, null, null);
	}
	
	/**
	 * fileId becomes picName and localPath becomes picLocalPath; the label passed as content is
	 * not stored for images.
	 */
	public static PChatMsg getSendImageMsg(String tuid,String tNickName,String tHeadImage,String fileId,String localPath){
		return getSendChatMsg(PMsgType.IMAGE, tuid, tNickName, tHeadImage, "[图片]", fileId, localPath, null, null, null, null, null);
	}
	
	public static PChatMsg getSendSoundMsg(String tuid,String tNickName,String tHeadImage,String fileId,String localPath,String length){
		// The length travels in getSendChatMsg's parameter named serverTime and ends up in
		// soundLength, not in serverTime.
		return getSendChatMsg(PMsgType.SOUND, tuid, tNickName, tHeadImage, "[语音]", null, null, fileId, localPath, length, null, null);
	}
	
	public static PChatMsg getGpsMsg(String tuid, String tNickName, String tHeadImage, String gps,String position){
		return getSendChatMsg(PMsgType.GPS, tuid, tNickName, tHeadImage, "[位置]", null, null, null, null, null, gps, position);
	}
	/**
	 * Builds an outgoing message from the logged-in user with status LOADING and no server time
	 * yet. Only the fields for the given type are filled; the rest stay null.
	 */
	private static PChatMsg getSendChatMsg(String type,String tuid,String tNickName,String tHeadImage,String content,String fileId,String localPath,String sndFileId,String sndLocalPath,String serverTime,String gps,String position){
		UserInfo user = UserInfo.getUserInfo();
		PChatMsg pMsg = new PChatMsg();
		pMsg.setfUid(PrefUtil.getUid());
		pMsg.setfHeadImage(user.getImage());
		pMsg.setfNickName(user.getNickname());
		pMsg.settUid(tuid);
		pMsg.settNickName(tNickName);
		pMsg.settHeadImage(tHeadImage);
		pMsg.setStatus(PMsgStatus.LOADING);
		pMsg.setType(type);
		// Epoch seconds, matching what saveReceiveChatMsg stores, so gaps between sent and
		// received messages are comparable.
		long cTime = System.currentTimeMillis()/1000;
		pMsg.setLocalTime(cTime+"");
		pMsg.setComMsg(false);
		if(PMsgType.TEXT.equals(type)){
			pMsg.setContent(content);
		}else if(PMsgType.IMAGE.equals(type)){
			pMsg.setPicName(fileId);
			pMsg.setPicLocalPath(localPath);
		}else if(PMsgType.SOUND.equals(type)){
			pMsg.setSoundFile(sndFileId);
			pMsg.setSoundLocalPath(sndLocalPath);
			pMsg.setSoundLength(serverTime);
		}else if(PMsgType.GPS.equals(type)){
			pMsg.setGps(gps);
			pMsg.setPosition(position);
		}
		
		//获取与对方最后一条消息的时间
		String lastTime = PChatDbHelper.getLastMsgTime(tuid);
		long lstTime = Long.valueOf(lastTime);
		long chaOff = cTime - lstTime;
		pMsg.setShowTime(chaOff >= SHOW_TIME_LEFT);
		IwyLog.e(lastTime+"  :  "+cTime+"    :   "+chaOff);
		return pMsg;
	}
}
