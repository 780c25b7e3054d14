package com.rentenia.gamecenter;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

/**
 * 汉字转拼音：把字符串切成片段，每个汉字一个拼音片段，连续的非汉字字符为一个片段（拼音由 pinyin4j 给出）
 */
public class HanziToPinyin {

	public static class Token {
		public static final int LATIN = 1;
		public static final int PINYIN = 2;
		public static final int UNKNOWN = 3;

		public int type;
		/** 原文 */
		public String source;
		/** 拼音（非汉字片段同原文） */
		public String target;

		public Token(int type, String source, String target) {
			this.type = type;
			this.source = source;
			this.target = target;
		}
	}

	private static HanziToPinyin instance = null;

	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private HanziToPinyin() {
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public static synchronized HanziToPinyin getInstance() {
		if (instance == null) {
			instance = new HanziToPinyin();
		}
		return instance;
	}

	public ArrayList<Token> get(String input) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		if (input == null) {
			return tokens;
		}
		StringBuilder other = new StringBuilder();
		int otherType = Token.LATIN;
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			String[] pinyins = null;
			try {
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (pinyins != null && pinyins.length > 0) {
				if (other.length() > 0) {
					tokens.add(new Token(otherType, other.toString(), other.toString()));
					other.setLength(0);
				}
				tokens.add(new Token(Token.PINYIN, String.valueOf(c), pinyins[0]));
			} else {
				int type = c < 256 ? Token.LATIN : Token.UNKNOWN;
				if (other.length() > 0 && type != otherType) {
					tokens.add(new Token(otherType, other.toString(), other.toString()));
					other.setLength(0);
				}
				otherType = type;
				other.append(c);
			}
		}
		if (other.length() > 0) {
			tokens.add(new Token(otherType, other.toString(), other.toString()));
		}
		return tokens;
	}
}
