/*
 * Builds a comment's reply line as the author's nickname, then "回复" and the target's nickname when
 * the comment answers someone else, then ": ". Each nickname gets a span that tints it and removes
 * the underline. The constructor ignores its context.
 */
package com.rentenia.discuss;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class DynLogic {
	public DynLogic(Context context) {
	}
	public static int WHITE_COLOR = Color.parseColor("#ffffff");
	/**
	 * Despite the name this holds #FF7200; both nickname spans use it.
	 */
	public static int BLUE_COLOR = Color.parseColor("#FF7200");

	/**
	 * 回复格式
	 * @param item
	 * @param tv
	 */
	public void setReplaySb(final CommentReplyBean item, TextView tv) {
		if(item != null){
			// Clickable spans receive taps only when the TextView has a link movement method.
			tv.setMovementMethod(LinkMovementMethod.getInstance());
			SpannableStringBuilder builer = new SpannableStringBuilder();
			if(item.getNickname() != null){
				builer.append(item.getNickname());
			}
			int from = 0, toEnd = 0;
			// The target is added only when its uid is present and not "0", and its nickname is
			// null or differs from the author's, so a reply to oneself shows just the author.
			if (item.getReceiveReplyUid()!=null && !"0".equals(item.getReceiveReplyUid()) && (item.getReceiveReplyNickname() == null || !item.getReceiveReplyNickname().equals(item.getNickname()))) {
				builer.append("回复");
				// from and toEnd bracket the target nickname; for author "Ann" and target "Bo" the
				// text is "Ann回复Bo: ", the author span covers 0–3 and the target span covers 5–7.
				from = builer.length();
				builer.append(item.getReceiveReplyNickname() != null ? item.getReceiveReplyNickname() : "");
			}
			toEnd = builer.length();
			builer.append(": ");
			NoLineClickSpan nort = new NoLineClickSpan(item.getUid(), BLUE_COLOR);
			builer.setSpan(nort, 0, item.getNickname() != null ? item.getNickname().length() : 0, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			// from can only be above zero when the target branch ran, because "回复" comes before
			// it.
			if (from > 0) {// 回复某个用户时，被回复者昵称可点击
				NoLineClickSpan nort2 = new NoLineClickSpan(item.getReceiveReplyUid(), BLUE_COLOR);
				builer.setSpan(nort2, from, toEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			tv.setText(builer);
		}
	}
	/**
	 * Draws its text in the given colour with no underline and keeps the uid of the user it stands
	 * for.
	 */
	class NoLineClickSpan extends ClickableSpan {
		public NoLineClickSpan(String uid, int col) {
			this.uid = uid;
			this.color = col;
		}
		private int color;
		String uid;// 当前需要跳转的用户id 

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(color);
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View view) {
		}
	}
}
