package com.rentenia.seduce;

import java.util.List;

/**
 * 邂逅首页的一个入口（type 1 邂逅，2 附近）及其统计数据和用户头像列表
 */
public class SeduceItemInfo {

	private int type = 0;
	private int active_count = 0;
	private int match_count = 0;
	private int senior_players = 0;
	private int list_count = 0;
	private int data1 = 0;
	private int data2 = 0;
	private List<UserInfo> list = null;

	public void setType(int type) {
		this.type = type;
	}

	public void setActive_count(int active_count) {
		this.active_count = active_count;
	}

	public void setMatch_count(int match_count) {
		this.match_count = match_count;
	}

	public void setSenior_players(int senior_players) {
		this.senior_players = senior_players;
	}

	public void setList_count(int list_count) {
		this.list_count = list_count;
	}

	public void setData1(int data1) {
		this.data1 = data1;
	}

	public void setData2(int data2) {
		this.data2 = data2;
	}

	public void setList(List<UserInfo> list) {
		this.list = list;
	}

	public int getType() {
		return type;
	}

	public int getActive_count() {
		return active_count;
	}

	public int getMatch_count() {
		return match_count;
	}

	public int getSenior_players() {
		return senior_players;
	}

	public int getData1() {
		return data1;
	}

	public int getData2() {
		return data2;
	}

	public List<UserInfo> getList() {
		return list;
	}
}
