package com.BranoLia.android.quaranex.footprint;

import java.io.Serializable;

/** 话题：id、名称和动态数 */
public class TopicEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String nums;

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

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}
}
