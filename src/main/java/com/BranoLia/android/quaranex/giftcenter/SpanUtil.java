package com.BranoLia.android.quaranex.giftcenter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

/**
 * 礼包OR礼包码高亮Span，与删除线Span
 */
public class SpanUtil {
	/**
	 * 高亮方法
	 * @param textValue 高亮文字内容
	 * @param colorStr 颜色字符串
	 * @param start 起始位置
	 * @param end 结束位置
	 */
	public static SpannableString highlight(String textValue, String colorStr ,int start, int end) {
		// Color.parseColor throws IllegalArgumentException for a colour string it cannot read.
		// start and end must satisfy 0 <= start <= end <= length, otherwise setSpan throws.
		SpannableString span = new SpannableString(textValue);
		span.setSpan(new ForegroundColorSpan(Color.parseColor(colorStr)), start, end,
				SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	/**
	 * 删除线Span
	 * @param textValue 增加删除线文字内容
	 * @param start 起始位置
	 * @param end 结束位置
	 */
	public static SpannableString deleteStyle(String textValue, int start, int end) {
		SpannableString deleteSpan = new SpannableString(textValue);
		// With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the span is not struck
		// through.
		deleteSpan.setSpan(new StrikethroughSpan(), start, end,
				SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		return deleteSpan;
	}
}
