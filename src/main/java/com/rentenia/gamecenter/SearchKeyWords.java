package com.rentenia.gamecenter;

/**
 * 游戏的搜索词：名称、全拼和拼音首字母，以 | 连接，搜索时在其中查找输入的文字
 */
public class SearchKeyWords {

	public static String getSearchReg(String gameName) {
		if (gameName == null) {
			return "";
		}
		return gameName + "|" + MatchUtil.getFullPinYin(gameName) + "|" + MatchUtil.getFirstPinYin(gameName);
	}
}
