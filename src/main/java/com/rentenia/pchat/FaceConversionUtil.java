package com.rentenia.pchat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.rentenia.util.ResUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 表情转换：文字中的表情标记（如“[微笑]”）与表情图片互相转换。
 * 表情表在 assets/emoji（由 ResUtil.getEmojiFile 读出），每行“图片名,标记”。
 */
public class FaceConversionUtil {

	/** 每页表情数，每页最后再放一个删除键 */
	public static final int PAGE_SIZE = 20;

	private static FaceConversionUtil instance = null;

	/** 标记 → 图片资源id */
	private HashMap<String, Integer> emojiMap = new HashMap<String, Integer>();

	/** 全部表情，按表情表的顺序 */
	private List<ChatEmoji> emojis = new ArrayList<ChatEmoji>();

	public static FaceConversionUtil getInstace() {
		if (instance == null) {
			instance = new FaceConversionUtil();
		}
		return instance;
	}

	/**
	 * 读取表情表。只在第一次调用时读取，之后直接返回。
	 */
	public void getFileText(Context context) {
		if (!emojis.isEmpty()) {
			return;
		}
		List<String> lines = ResUtil.getEmojiFile(context);
		if (lines == null) {
			return;
		}
		for (String line : lines) {
			String[] parts = line.trim().split(",");
			if (parts.length != 2) {
				continue;
			}
			int resId = context.getResources().getIdentifier(parts[0], "drawable",
					context.getPackageName());
			if (resId == 0) {
				continue;
			}
			emojiMap.put(parts[1], resId);
			emojis.add(new ChatEmoji(resId, parts[1]));
		}
	}

	/**
	 * 表情分页，每页最多 PAGE_SIZE 个
	 */
	public List<List<ChatEmoji>> getEmojiPages() {
		List<List<ChatEmoji>> pages = new ArrayList<List<ChatEmoji>>();
		for (int i = 0; i < emojis.size(); i += PAGE_SIZE) {
			pages.add(emojis.subList(i, Math.min(i + PAGE_SIZE, emojis.size())));
		}
		return pages;
	}

	/**
	 * 把一个表情转成显示图片的文字，文字内容仍是表情标记
	 */
	public SpannableString addFace(Context context, int imgId, String spannableString) {
		SpannableString spannable = new SpannableString(spannableString);
		spannable.setSpan(getImageSpan(context, imgId), 0, spannableString.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	/**
	 * 把文字中认识的表情标记换成图片，不认识的标记按原文显示
	 */
	public SpannableString getExpressionString(Context context, String str) {
		if (str == null) {
			str = "";
		}
		SpannableString spannable = new SpannableString(str);
		int start = str.indexOf('[');
		while (start >= 0) {
			int end = str.indexOf(']', start);
			if (end < 0) {
				break;
			}
			String key = str.substring(start, end + 1);
			Integer resId = emojiMap.get(key);
			if (resId != null) {
				spannable.setSpan(getImageSpan(context, resId), start, end + 1,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				start = str.indexOf('[', end + 1);
			} else {
				// 从下一个“[”重新找，像“[[微笑]”这样的文字也能识别
				start = str.indexOf('[', start + 1);
			}
		}
		return spannable;
	}

	private ImageSpan getImageSpan(Context context, int imgId) {
		Drawable drawable = context.getResources().getDrawable(imgId);
		int size = (int) (24 * context.getResources().getDisplayMetrics().density);
		drawable.setBounds(0, 0, size, size);
		return new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
	}
}
