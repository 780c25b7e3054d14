package com.rentenia.seduce;

/**
 * 邂逅筛选条件：每项保存显示文字和提交给服务器的值
 */
public class FilterInfo {

	private String who = null;
	private String whoValue = null;
	private String action = null;
	private String actionValue = null;
	private String age = null;
	private String ageValue = null;
	private String star = null;
	private String starValue = null;
	private String address = null;

	public String getWho() {
		return who;
	}

	public void setWho(String who) {
		this.who = who;
	}

	public String getWhoValue() {
		return whoValue;
	}

	public void setWhoValue(String whoValue) {
		this.whoValue = whoValue;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getActionValue() {
		return actionValue;
	}

	public void setActionValue(String actionValue) {
		this.actionValue = actionValue;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getAgeValue() {
		return ageValue;
	}

	public void setAgeValue(String ageValue) {
		this.ageValue = ageValue;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getStarValue() {
		return starValue;
	}

	public void setStarValue(String starValue) {
		this.starValue = starValue;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
