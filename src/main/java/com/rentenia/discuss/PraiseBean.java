package com.rentenia.discuss;

import java.io.Serializable;

/**
 * 讨论详情里点赞的人：uid 和头像。
 */
public class PraiseBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String uid;
	private String img;

	public PraiseBean(String uid, String img) {
		this.uid = uid;
		this.img = img;
	}

	public String getUid() {
		return uid;
	}

	public String getImg() {
		return img;
	}
}
