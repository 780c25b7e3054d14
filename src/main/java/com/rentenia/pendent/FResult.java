package com.rentenia.pendent;

/**
 * 在线程中发出的请求的结果：服务器的回答，以及回答所对应的对象（关注的用户、点赞的攻略、领取的礼包）
 */
public class FResult {

	private String result = null;
	private String rid = null;
	private Object obj1 = null;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public Object getObj1() {
		return obj1;
	}

	public void setObj1(Object obj1) {
		this.obj1 = obj1;
	}
}
