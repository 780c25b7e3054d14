package com.BranoLia.android.quaranex.playmates;

/**
 * 通讯录中的一个联系人，匹配到的玩家资料也记在这里
 * relation: "0" 已注册未关注，"1" 已关注，null 未注册
 */
public class MyPhone {

	private String name = null;
	private String tel = null;
	private String email = null;
	private String ismyf = null;
	private String uid = null;
	private String uname = null;
	private String images = null;
	private String birthday = null;
	private String gender = null;
	private String relation = null;
	private String introduce = null;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setIsmyf(String ismyf) {
		this.ismyf = ismyf;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
}
