package com.BranoLia.android.quaranex.homeinfo;

/**
 * 小组排行中的一个小组
 */
public class TopGroupDto {
	private String groupId;// 小组id
	private String image;// 小组图标
	private String name;// 小组名
	private String num;// 成员数
	private String describe;// 标签

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}
}
