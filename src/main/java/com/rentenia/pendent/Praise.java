package com.rentenia.pendent;

import java.io.Serializable;

/**
 * 动态的一个赞。以 uid 区分：一个用户对一条动态只有一个赞。
 */
public class Praise implements Serializable {

	private static final long serialVersionUID = 1L;

	private String uid = null;
	private String nickname = null;
	private String image = null;

	public Praise() {
	}

	public Praise(String uid, String nickname, String image) {
		this.uid = uid;
		this.nickname = nickname;
		this.image = image;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Praise)) {
			return false;
		}
		String id = ((Praise) o).uid;
		return uid == null ? id == null : uid.equals(id);
	}

	@Override
	public int hashCode() {
		return uid == null ? 0 : uid.hashCode();
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
