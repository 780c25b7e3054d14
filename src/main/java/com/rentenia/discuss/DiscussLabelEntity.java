package com.rentenia.discuss;

/**
 * 讨论组标签。id 是标签 id，labelId/labelName 是标签所属分类。选标签页用 id 小于等于 0 的实体做空位。
 */
public class DiscussLabelEntity {
	private int id;
	private String name;
	private int labelId;// 分类 id
	private String labelName;// 分类名称
	private boolean state = false;// 是否已选

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLabelId() {
		return labelId;
	}

	public void setLabelId(int labelId) {
		this.labelId = labelId;
	}

	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}
}
