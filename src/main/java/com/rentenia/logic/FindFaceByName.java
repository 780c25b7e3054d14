package com.rentenia.logic;

import com.BranoLia.android.quaranex.R;

/**
 * 表情表：表情文字（如 "[微笑]"）和对应的图片。表情键盘分两页，第一页 28 格、第二页 21 格，每页最后一格是删除键，
 * 文字表按同样的顺序排列（第二页从下标 28 开始）。另有 iOS 客户端发来的表情文字和图片。
 */
public class FindFaceByName {

	// Page 1 is indices 0-27 and page 2 is 28-48 of both tables; the last cell of each page is
	// the delete key, listed under "[空白]".
	private final int[] biaoQingTu = new int[] {
			R.drawable.emoji_1, R.drawable.emoji_2, R.drawable.emoji_3, R.drawable.emoji_4, R.drawable.emoji_5, R.drawable.emoji_6, R.drawable.emoji_7, R.drawable.emoji_8,
			R.drawable.emoji_9, R.drawable.emoji_10, R.drawable.emoji_11, R.drawable.emoji_12, R.drawable.emoji_13, R.drawable.emoji_14, R.drawable.emoji_15, R.drawable.emoji_16,
			R.drawable.emoji_17, R.drawable.emoji_18, R.drawable.emoji_19, R.drawable.emoji_20, R.drawable.emoji_21, R.drawable.emoji_22, R.drawable.emoji_23, R.drawable.emoji_24,
			R.drawable.emoji_25, R.drawable.emoji_26, R.drawable.emoji_27, R.drawable.delete_bg_selector, R.drawable.emoji_29, R.drawable.emoji_30, R.drawable.emoji_31, R.drawable.emoji_32,
			R.drawable.emoji_33, R.drawable.emoji_34, R.drawable.emoji_35, R.drawable.emoji_36, R.drawable.emoji_37, R.drawable.emoji_38, R.drawable.emoji_39, R.drawable.emoji_40,
			R.drawable.emoji_41, R.drawable.emoji_42, R.drawable.emoji_43, R.drawable.emoji_44, R.drawable.emoji_45, R.drawable.emoji_46, R.drawable.emoji_47, R.drawable.golf,
			R.drawable.delete_bg_selector };

	private final String[] biaoQingWenZi = new String[] {
			"[哈哈]", "[微笑]", "[憨笑]", "[可爱]", "[媚眼]", "[色色]", "[飞吻]", "[亲亲]", "[发呆]", "[无奈]", "[嘻嘻]",
			"[挤眼]", "[吐舌]", "[鄙视]", "[奸笑]", "[冷汗]", "[失望]", "[悲伤]", "[抓狂]", "[流汗]", "[尴尬]", "[吓到]",
			"[难受]", "[流泪]", "[大哭]", "[大笑]", "[折磨]", "[空白]", "[惊悚]", "[生气]", "[愤怒]", "[睡着]", "[感冒]",
			"[赞美]", "[差劲]", "[好的]", "[拳头]", "[石头]", "[剪刀]", "[布手]", "[击掌]", "[鼓掌]", "[肌肉]",
			"[不行]", "[合什]", "[踢恤]", "[皮鞋]", "[高球]", "[空白]" };

	// Faces sent by the iOS client: each tag names its picture.
	private final int[] iosTu = new int[] {
			R.drawable.emoji_1, R.drawable.emoji_2, R.drawable.emoji_3, R.drawable.emoji_4, R.drawable.emoji_5, R.drawable.emoji_6, R.drawable.emoji_7, R.drawable.emoji_8,
			R.drawable.emoji_9, R.drawable.emoji_10, R.drawable.emoji_11, R.drawable.emoji_12, R.drawable.emoji_13, R.drawable.emoji_14, R.drawable.emoji_15, R.drawable.emoji_16,
			R.drawable.emoji_17, R.drawable.emoji_18, R.drawable.emoji_19, R.drawable.emoji_20, R.drawable.emoji_21, R.drawable.emoji_22, R.drawable.emoji_23, R.drawable.emoji_24,
			R.drawable.emoji_25, R.drawable.emoji_26, R.drawable.emoji_27, R.drawable.emoji_29, R.drawable.emoji_30, R.drawable.emoji_31, R.drawable.emoji_32, R.drawable.emoji_33,
			R.drawable.emoji_34, R.drawable.emoji_35, R.drawable.emoji_36, R.drawable.emoji_37, R.drawable.emoji_38, R.drawable.emoji_39, R.drawable.emoji_40, R.drawable.emoji_41,
			R.drawable.emoji_42, R.drawable.emoji_43, R.drawable.emoji_44, R.drawable.emoji_45, R.drawable.emoji_46, R.drawable.emoji_47 };

	private final String[] iosWenZi = new String[] {
			"[emoji_1]", "[emoji_2]", "[emoji_3]", "[emoji_4]", "[emoji_5]", "[emoji_6]", "[emoji_7]", "[emoji_8]",
			"[emoji_9]", "[emoji_10]", "[emoji_11]", "[emoji_12]", "[emoji_13]", "[emoji_14]", "[emoji_15]", "[emoji_16]",
			"[emoji_17]", "[emoji_18]", "[emoji_19]", "[emoji_20]", "[emoji_21]", "[emoji_22]", "[emoji_23]", "[emoji_24]",
			"[emoji_25]", "[emoji_26]", "[emoji_27]", "[emoji_29]", "[emoji_30]", "[emoji_31]", "[emoji_32]", "[emoji_33]",
			"[emoji_34]", "[emoji_35]", "[emoji_36]", "[emoji_37]", "[emoji_38]", "[emoji_39]", "[emoji_40]", "[emoji_41]",
			"[emoji_42]", "[emoji_43]", "[emoji_44]", "[emoji_45]", "[emoji_46]", "[emoji_47]" };

	private static final int PAGE_SIZE = 28;

	/**
	 * Pictures of one keyboard page: page 1 gives the first 28 (the last is the delete key), any
	 * other page the remaining 21.
	 */
	public int[] getFaceByPage(int page) {
		int from = page == 1 ? 0 : PAGE_SIZE;
		int to = page == 1 ? PAGE_SIZE : biaoQingTu.length;
		int[] faces = new int[to - from];
		System.arraycopy(biaoQingTu, from, faces, 0, faces.length);
		return faces;
	}

	public String[] getBiaoQingWenZi() {
		return biaoQingWenZi;
	}

	public int[] getBiaoQingTu() {
		return biaoQingTu;
	}

	public String[] getIosWenZi() {
		return iosWenZi;
	}

	public int[] getIosTu() {
		return iosTu;
	}
}
