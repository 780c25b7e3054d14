package com.rentenia.gamecenter;

/**
 * 游戏名的搜索词：名字本身、全拼和拼音首字母，以逗号分隔，如 "方块城市,fangkuaichengshi,fkcs"
 */
public class SearchKeyWords {

	public static String getSearchReg(String gameName) {
		if (gameName == null) {
			return "";
		}
		return gameName + "," + MatchUtil.getFullPinYin(gameName) + "," + MatchUtil.getFirstPinYin(gameName);
	}
}
