/*
 * Holds one game's id, its icon list and the selected icon index as a decimal string, which is
 * null when nothing is selected. GameIconAdapter reads the list and the index, and the dialog
 * writes the index when an icon is tapped.
 */
package com.rentenia.start;

import java.util.ArrayList;

public class IwyGame {
	private String gameId = null;
	private String imgSelectedIndex = null;
	private ArrayList<GameIcon> gameIconList = null;
	public String getGameId() {
		return gameId;
	}
	public void setGameId(String gameId) {
		this.gameId = gameId;
	}
	public String getImgSelectedIndex() {
		return imgSelectedIndex;
	}
	public void setImgSelectedIndex(String imgSelectedIndex) {
		this.imgSelectedIndex = imgSelectedIndex;
	}
	public ArrayList<GameIcon> getGameIconList() {
		return gameIconList;
	}
	public void setGameIconList(ArrayList<GameIcon> gameIconList) {
		this.gameIconList = gameIconList;
	}
	
	
}
