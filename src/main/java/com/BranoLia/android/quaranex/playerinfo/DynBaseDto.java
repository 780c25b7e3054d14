package com.BranoLia.android.quaranex.playerinfo;

import com.rentenia.discuss.DynCustomDto;
import com.rentenia.util.DateUtil;
import com.rentenia.util.PrefUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一条动态（足迹）：发布者、内容、图片、录音、位置、标签，以及它的赞和评论
 */
public class DynBaseDto implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String themeType;
	private String uid;
	private String nickName;
	private String userImage;
	private String authenticate;
	private String locationLng;
	private String locationLat;
	private String location;
	private String sound;
	private String soundLength;
	private String content;
	private List<String> imageList;
	private String praiseCount = "0";
	private List<DynReplyDto> praiseList = new ArrayList<DynReplyDto>();
	private List<DynReplyDto> replyList = new ArrayList<DynReplyDto>();
	private String commentCount = "0";
	private String createTime;
	private String labelType;
	private String labelName;
	private String dataType;
	private String isPublic;
	private List<DynCustomDto> customList;
	/** 当前用户是否赞过 */
	private boolean praise;
	/** 置顶的 */
	private boolean top;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getThemeType() {
		return themeType;
	}

	public void setThemeType(String themeType) {
		this.themeType = themeType;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public String getAuthenticate() {
		return authenticate;
	}

	public void setAuthenticate(String authenticate) {
		this.authenticate = authenticate;
	}

	public String getLocationLng() {
		return locationLng;
	}

	public void setLocationLng(String locationLng) {
		this.locationLng = locationLng;
	}

	public String getLocationLat() {
		return locationLat;
	}

	public void setLocationLat(String locationLat) {
		this.locationLat = locationLat;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getSound() {
		return sound;
	}

	public void setSound(String sound) {
		this.sound = sound;
	}

	public String getSoundLength() {
		return soundLength;
	}

	public void setSoundLength(String soundLength) {
		this.soundLength = soundLength;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<String> getImageList() {
		return imageList;
	}

	public void setImageList(List<String> imageList) {
		this.imageList = imageList;
	}

	public String getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}

	public List<DynReplyDto> getPraiseList() {
		return praiseList;
	}

	public void setPraiseList(List<DynReplyDto> praiseList) {
		this.praiseList = praiseList;
	}

	public List<DynReplyDto> getReplyList() {
		return replyList;
	}

	public void setReplyList(List<DynReplyDto> replyList) {
		this.replyList = replyList;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getLabelType() {
		return labelType;
	}

	public void setLabelType(String labelType) {
		this.labelType = labelType;
	}

	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getIsPublic() {
		return isPublic;
	}

	public void setIsPublic(String isPublic) {
		this.isPublic = isPublic;
	}

	public List<DynCustomDto> getCustomList() {
		return customList;
	}

	public void setCustomList(List<DynCustomDto> customList) {
		this.customList = customList;
	}

	public boolean isPraise() {
		return praise;
	}

	public void setPraise(boolean praise) {
		this.praise = praise;
	}

	public boolean isTop() {
		return top;
	}

	public void setTop(boolean top) {
		this.top = top;
	}

	/** 显示用的时间：今天、昨天、前天或日期 */
	public String getDspCreateTime() {
		return DateUtil.strToDateFormat(createTime);
	}

	/** 当前用户刚赞了它：赞数加一，赞的人里加上自己 */
	public void setNewPraise() {
		praise = true;
		praiseCount = String.valueOf(Integer.parseInt(praiseCount) + 1);
		DynReplyDto me = new DynReplyDto();
		me.setUid(PrefUtil.getUid());
		me.setNickName(PrefUtil.instance().getPref("nickName"));
		me.setImage(PrefUtil.getImage());
		praiseList.add(0, me);
	}

	/** 只有数据的副本（子类的 view 不随 Intent 传递） */
	public DynBaseDto dynClone() {
		DynBaseDto dto = new DynBaseDto();
		dto.setId(id);
		dto.setThemeType(themeType);
		dto.setUid(uid);
		dto.setNickName(nickName);
		dto.setUserImage(userImage);
		dto.setAuthenticate(authenticate);
		dto.setLocationLng(locationLng);
		dto.setLocationLat(locationLat);
		dto.setLocation(location);
		dto.setSound(sound);
		dto.setSoundLength(soundLength);
		dto.setContent(content);
		dto.setImageList(imageList == null ? null : new ArrayList<String>(imageList));
		dto.setPraiseCount(praiseCount);
		dto.setPraiseList(praiseList == null ? null : new ArrayList<DynReplyDto>(praiseList));
		dto.setReplyList(replyList == null ? null : new ArrayList<DynReplyDto>(replyList));
		dto.setCommentCount(commentCount);
		dto.setCreateTime(createTime);
		dto.setLabelType(labelType);
		dto.setLabelName(labelName);
		dto.setDataType(dataType);
		dto.setIsPublic(isPublic);
		dto.setCustomList(customList == null ? null : new ArrayList<DynCustomDto>(customList));
		dto.setPraise(praise);
		dto.setTop(top);
		return dto;
	}
}
