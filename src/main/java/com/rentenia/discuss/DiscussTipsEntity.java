package com.rentenia.discuss;

/**
 * 创建讨论组的一条条件提示。status 为 "1" 表示该条件已满足。
 */
public class DiscussTipsEntity {
	private String tips;
	private String status;
	private String type;

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setType(String type) {
		this.type = type;
	}
}
