package com.BranoLia.android.quaranex.gamematch;

import com.rentenia.gameaq.IWUQuestion;

import java.util.ArrayList;

/**
 * 我的游戏一项：游戏、玩家数、它的话题组与问答
 */
public class MineGameEntity {
	private String gameId;
	private String gameCount;
	private String groupId;
	private String groupName;
	private ArrayList<IWUQuestion> list;

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getGameCount() {
		return gameCount;
	}

	public void setGameCount(String gameCount) {
		this.gameCount = gameCount;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public ArrayList<IWUQuestion> getList() {
		return list;
	}

	public void setList(ArrayList<IWUQuestion> list) {
		this.list = list;
	}
}
