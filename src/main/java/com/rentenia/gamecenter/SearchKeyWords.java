package com.rentenia.gamecenter;

import com.utils.lib.ss.common.CheckHelper;

/**
 * 游戏名称的搜索关键字：名称、全拼、拼音首字母，以逗号分隔
 */
public class SearchKeyWords {

	public static String getSearchReg(String gameName) {
		if (CheckHelper.isNullOrEmpty(gameName)) {
			return "";
		}
		return gameName.toLowerCase() + "," + MatchUtil.getFullPinYin(gameName) + "," + MatchUtil.getFirstPinYin(gameName);
	}
}
