package com.rentenia.gift;

/**
 * 列表中可显示的一项信息的基类，礼包详情的领取玩家为其子类 PlayerDto。
 */
public class BaseInfoDto {
	private String typeTitle;// 所在栏目的标题

	public String getTypeTitle() {
		return typeTitle;
	}

	public void setTypeTitle(String typeTitle) {
		this.typeTitle = typeTitle;
	}
}
