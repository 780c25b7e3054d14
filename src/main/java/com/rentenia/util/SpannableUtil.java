package com.rentenia.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 增加一些 Span 方法
 * 
 * 调用示例： SpannableStringBuilder sb =
 * SpannableUtil.getInstance().getSpannableString("白色的月光2月 月黑晚风高，杀人夜", "月黑晚",
 * Color.BLUE);
 * 
 */

public class SpannableUtil {

	private static SpannableUtil spannableUtil = null;

	public static SpannableUtil getInstance() {
		if (null == spannableUtil) {
			spannableUtil = new SpannableUtil();
		}
		return spannableUtil;
	}

	/**
	 * 给某一个字符串标记颜色，不设置点击事件
	 * 
	 * @param str
	 *            --包含子串的完整字符串
	 * @param span
	 *            --子字符串
	 * @param rgba
	 *            --颜色
	 * @return StringBuilder
	 */
	public SpannableStringBuilder getSpannableString(String str, String span,
			int rgba) {
		// The span is clickable but does nothing on click, because the listener is null.
		return getSpannableString(str, span, rgba, null);
	}

	/**
	 * 给某一个字符串标记颜色，设置点击事件
	 * 
	 * @param str
	 *            --包含子串的完整字符串
	 * @param span
	 *            --子字符串
	 * @param rgba
	 *            --颜色
	 * @param onSpanClickListener
	 *            --点击事件
	 * @return StringBuilder
	 */
	public SpannableStringBuilder getSpannableString(String str, String span,
			int rgba, OnSpanClickListener onSpanClickListener) {
		return getSpannableString(str, new String[] { span },
				new int[] { rgba }, onSpanClickListener);
	}

	/**
	 * 给主串中的子字符串标记不同颜色，不设置点击事件
	 * 
	 * @param str
	 *            --主串
	 * @param spans
	 *            --子串列表
	 * @param rgbas
	 *            --字串颜色
	 * @return StringBuilder
	 */
	public SpannableStringBuilder getSpannableString(String str,
			String[] spans, int[] rgbas) {
		return getSpannableString(str, spans, rgbas, null);
	}
	
	/**
	 * 给主串中的子串内容添加相应点击事件和颜色
	 * 
	 * @param str
	 *            --主串
	 * @param spans
	 *            --子串集合
	 * @param rgbas
	 *            --颜色数组
	 * @param onSpanClickListener
	 *            --点击事件的回调
	 * @return SpannableStringBuilder
	 */
	public SpannableStringBuilder getSpannableString(String str,
			String[] spans, int[] rgbas, OnSpanClickListener onSpanClickListener) {
		// The click listener receives the span's index in spans, so callers map clicks back
		// through that order.
		SpannableStringBuilder style = new SpannableStringBuilder();
		style.append(str);
		int start = 0, end = 0, rgba;
		String span;
		// rgbas needs at least spans.length entries. Extra colours are ignored.
		int size = spans.length;

		for (int i = 0; i < size; i++) {
			span = spans[i];
			// Only the first occurrence of each span is styled. A span missing from str gives
			// start -1, which setSpan rejects.
			start = str.indexOf(span);
			end = start + span.length();
			rgba = rgbas[i];
			// With INCLUSIVE_INCLUSIVE, text later inserted at either edge of the range takes on
			// the same colour and click handling.
			style.setSpan(new NoLineClickSpan(i, rgba, onSpanClickListener),
					start, end,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
		return style;
	}

	/**
	 * Draws its text bold in the given colour with no underline. A click reports the span's index,
	 * and is a no-op when the listener is null.
	 */
	class NoLineClickSpan extends ClickableSpan {
		private int order = 0;
		private int color = 0;
		private OnSpanClickListener onSpanClickListener = null;

		public NoLineClickSpan(int order, int color,
				OnSpanClickListener onSpanClickListener) {
			this.order = order;
			this.color = color;
			this.onSpanClickListener = onSpanClickListener;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(this.color);
			ds.setUnderlineText(false);
			ds.setFakeBoldText(true);
		}

		@Override
		public void onClick(View widget) {
			if (null != onSpanClickListener) {
				onSpanClickListener.onSpanClick(this.order);
			}
		}
	}

	/**
	 * 子串点击事件回调
	 * 
	 */
	public interface OnSpanClickListener {
		/**
		 * @param order
		 *            子串的次序
		 */
		public void onSpanClick(int order);
	}

}
