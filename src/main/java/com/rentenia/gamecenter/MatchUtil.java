/*
 * Turns Chinese text into lowercase pinyin using HanziToPinyin tokens, either as full spelling or
 * as one initial per token. Conversion runs only when Collator lists Locale.CHINA; otherwise, or
 * when no tokens come back, the input is returned unchanged.
 */
package com.rentenia.gamecenter;

import android.annotation.SuppressLint;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 整合游戏名称下的拼音  
 */
@SuppressLint("DefaultLocale")
public class MatchUtil {
	/*
	 * 把源字符串转换成小写的全拼，非拼音部分保留原文
	 */
	public static String getFullPinYin(String source) {

		// 找到所有可用的语言环境
		List<Locale> localeList = Arrays.asList(Collator.getAvailableLocales());

		// 如果中文存在
		if (localeList.contains(Locale.CHINA)) {
			ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance()
					.get(source);

			// 如果没有转换结果
			if (tokens == null || tokens.size() == 0) {
				return source;
			} else {
				StringBuffer result = new StringBuffer();

				for (HanziToPinyin.Token token : tokens) {
					// 类型2为拼音，取拼音，否则取原文
					if (token.type == 2) {
						result.append(token.target);
					} else {
						result.append(token.source);
					}

				}
				
				// Lowercasing covers the kept source text too, so Latin letters in the name also
				// come out in lowercase.
				return result.toString().toLowerCase();

			}
		} else {
			return source;
		}
	}

	/*
	 * 取源字符串拼音的首字母（小写），非拼音部分用#代替
	 */
	public static String getFirstPinYin(String source) {
		// 找到所有可用的语言环境
		List<Locale> localeList = Arrays.asList(Collator.getAvailableLocales());

		// 如果中文存在
		if (localeList.contains(Locale.CHINA)) {
			ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance()
					.get(source);

			// 如果没有转换结果
			if (tokens == null || tokens.size() == 0) {
				return source;
			} else {
				StringBuffer result = new StringBuffer();

				for (HanziToPinyin.Token token : tokens) {
					// 类型2为拼音
					if (token.type == 2) {
						// Each type-2 token adds only its first letter, and every other token adds
						// a single "#", whatever its length.
						result.append(token.target.charAt(0));
					} else {
						result.append("#");
					}
 
				}
				
				return result.toString().toLowerCase();
			}
		} else {
			return source;
		}

	}

}
