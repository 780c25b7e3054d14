package com.rentenia.gameaq;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 问答内容里图片以 &lt;img src="..." /&gt; 标签夹在文字中，这里取出图片地址。
 */
public class IWUHtml {

	/** 与各界面替换图片标签用的表达式相同 */
	private static final Pattern IMG = Pattern.compile("<\\s*img\\s+([^>]*)\\s*>");
	/** src 的值：双引号、单引号或不带引号 */
	private static final Pattern SRC = Pattern.compile("src\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s\"'>]*[^\\s\"'>/]))");

	/**
	 * 按标签顺序返回每个 img 标签的地址，每个标签一项，没有 src 的标签为 ""，
	 * 所以第 n 项对应第 n 个标签。text 为 null 时返回空列表。
	 */
	public static ArrayList<String> parseHtmlImgSrc(String text) {
		ArrayList<String> list = new ArrayList<String>();
		if (text == null) {
			return list;
		}
		Matcher img = IMG.matcher(text);
		while (img.find()) {
			Matcher src = SRC.matcher(img.group(1));
			String url = "";
			if (src.find()) {
				url = src.group(1) != null ? src.group(1) : (src.group(2) != null ? src.group(2) : src.group(3));
			}
			list.add(url);
		}
		return list;
	}

	/**
	 * 按标签顺序返回 img 标签里的非空地址(要上传或计数的图片)。text 为 null 时返回空列表。
	 */
	public static ArrayList<String> parseImgSrc(String text) {
		ArrayList<String> list = parseHtmlImgSrc(text);
		ArrayList<String> result = new ArrayList<String>();
		for (String url : list) {
			if (url.length() > 0) {
				result.add(url);
			}
		}
		return result;
	}
}
