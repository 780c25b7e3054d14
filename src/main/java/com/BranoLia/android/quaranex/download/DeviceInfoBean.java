/*
 * Holds the device model, OS release, screen width and height, and API level; they are set only by
 * the constructor and read through getters, since there are no setters.
 */
package com.BranoLia.android.quaranex.download;

import java.io.UnsupportedEncodingException;

/**
 * 设备信息
 */
public class DeviceInfoBean {
	private String model; // 手机型号
	private String release; // 系统版本
	private int wp; // 屏幕宽度
	private int hp; // 屏幕高度
	private int apilevel; // sdk

	public DeviceInfoBean(String model, String release, int wp, int hp, int apilevel) {
		
		try {
			// UTF-8 is a standard charset, so the catch branch is not expected to run; if it did,
			// model would stay null.
			this.model = new String(model.getBytes("utf-8"), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		this.release = release;
		this.wp = wp;
		this.hp = hp;
		this.apilevel = apilevel;
	}

	public String getModel() {
		return model;
	}

	public String getRelease() {
		return release;
	}

	public int getWp() {
		return wp;
	}

	public int getHp() {
		return hp;
	}

	public int getApilevel() {
		return apilevel;
	}

}
