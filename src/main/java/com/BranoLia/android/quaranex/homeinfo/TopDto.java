package com.BranoLia.android.quaranex.homeinfo;

import com.rentenia.gift.BaseInfoDto;

import java.util.List;

/**
 * 首页达人榜（11）、小组榜（12）中的一项
 */
public class TopDto extends BaseInfoDto {
	private String type;// 类型
	private String id;// 用户或小组id
	private String name;// 名称
	private String countName;// 数量名称
	private String count;// 数量
	private String describe;// 描述
	private String headImg;// 头像
	private List<String> gameIcon;// 在玩游戏图标

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCountName() {
		return countName;
	}

	public void setCountName(String countName) {
		this.countName = countName;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public List<String> getGameIcon() {
		return gameIcon;
	}

	public void setGameIcon(List<String> gameIcon) {
		this.gameIcon = gameIcon;
	}
}
