package com.rentenia.gamecenter;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * 汉字转拼音：把文本切成片段，每个汉字一段（拼音，不带声调），连续的英文数字为一段，其他字符连续为一段
 */
public class HanziToPinyin {

	public static class Token {
		/** 英文、数字 */
		public static final int LATIN = 1;
		/** 汉字，target 为拼音 */
		public static final int PINYIN = 2;
		/** 其他字符 */
		public static final int UNKNOWN = 3;

		public int type;
		/** 原文 */
		public String source;
		/** 拼音（小写）；非汉字与原文相同 */
		public String target;

		public Token(int type, String source, String target) {
			this.type = type;
			this.source = source;
			this.target = target;
		}
	}

	private static HanziToPinyin instance = null;

	private final Transliterator transliterator;

	private HanziToPinyin() {
		transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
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
		StringBuilder run = new StringBuilder();
		int runType = 0;
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
				addRun(tokens, run, runType);
				String s = String.valueOf(c);
				tokens.add(new Token(Token.PINYIN, s, transliterator.transliterate(s).trim()));
			} else {
				int type = c < 128 && Character.isLetterOrDigit(c) ? Token.LATIN : Token.UNKNOWN;
				if (type != runType) {
					addRun(tokens, run, runType);
					runType = type;
				}
				run.append(c);
			}
		}
		addRun(tokens, run, runType);
		return tokens;
	}

	private static void addRun(ArrayList<Token> tokens, StringBuilder run, int type) {
		if (run.length() > 0) {
			tokens.add(new Token(type, run.toString(), run.toString()));
			run.setLength(0);
		}
	}
}
