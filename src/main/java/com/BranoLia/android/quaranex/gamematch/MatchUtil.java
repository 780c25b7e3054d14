/*
 * Turns text into lowercase pinyin from HanziToPinyin tokens, either spelled out in full or as one
 * initial per token. Conversion runs only when Collator reports Locale.CHINA as available;
 * otherwise, or when no tokens come back, the input is returned unchanged and not lowercased.
 */
package com.BranoLia.android.quaranex.gamematch;

import com.BranoLia.android.quaranex.gameroom.HanziToPinyin;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MatchUtil {

	/**
	 * Pinyin tokens add their target and all others add their source text: a pinyin token "ZHONG"
	 * followed by a non-pinyin token "3" gives "zhong3".
	 */
	public static String getFullPinYin(String chStr) {
		List<Locale> locale = Arrays.asList(Collator.getAvailableLocales());
		String chineseStr = chStr;
		if (locale.contains(Locale.CHINA))
		{
			ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(chStr);
			if ((tokens != null) && (tokens.size() != 0)) {
				StringBuffer targetSb = new StringBuffer();
				for (HanziToPinyin.Token token : tokens) {
					// 2: pinyin token
					if (token.type == 2)
					{
						targetSb.append(token.target);
					}
					else
					{
						targetSb.append(token.source);
					}
				}
				chineseStr = targetSb.toString();
				chineseStr = chineseStr.toLowerCase();
			}
		}
		return chineseStr;
	}

	/**
	 * Each pinyin token adds its first letter and every other token adds "#", so the same tokens
	 * give "z#"; charAt(0) needs each pinyin target to be non-empty.
	 */
	public static String getFirstPinYin(String chStr) {
		List<Locale> locale = Arrays.asList(Collator.getAvailableLocales());
		String chineseStr = chStr;
		if (locale.contains(Locale.CHINA))
		{
			ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(chStr);
			if ((tokens != null) && (tokens.size() != 0)) {
				StringBuffer targetSb = new StringBuffer();
				for (HanziToPinyin.Token token : tokens) {
					// 2: pinyin token
					if (token.type == 2)
					{
						targetSb.append(token.target.charAt(0));
					}
					else
					{
						targetSb.append("#");
					}
				}
				chineseStr = targetSb.toString();
				chineseStr = chineseStr.toLowerCase();
			}
		}
		return chineseStr;
	}

}
