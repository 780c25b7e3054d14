/*
 * Holds one game's id, its icon list and the selected icon's index. The index is kept as a decimal
 * string that GIconAdapter parses, and null means no icon is selected.
 */
package com.BranoLia.android.quaranex.start;

import java.util.ArrayList;
import com.rentenia.start.GameIcon;

public class IWUGame {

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
