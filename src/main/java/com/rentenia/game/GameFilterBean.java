package com.rentenia.game;

/**
 * 游戏筛选标签。id 是标签 id，labelId/labelName 是标签所属分类，state 表示是否已选。
 */
public class GameFilterBean {
	private int id;
	private String name;
	private int labelId;// 分类 id
	private String labelName;// 分类名称
	private boolean state = false;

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
