/*
 * Builds the clickable text for a feed item's praise line and for up to three reply lines, and
 * fetches a voice clip for playback. setPriaseStr calls setLink, which places spans over the text
 * that getAllPraiseStr builds; each updateReplay overload calls setReplaySb once for each reply it
 * shows. Every name is wrapped in a NoLineClickSpan, which uses the stored Context to open that
 * user's personal info page and sets the shared static isClickName flag. threadGetRecord uses the
 * local cached file when it exists, or downloads it on a new thread, and in both cases posts the
 * path to a Handler as HandlerResult.PLAY_RECORD.
 */
package com.BranoLia.android.quaranex.playerinfo;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.chat.IWYEntrance;
import com.BranoLia.android.quaranex.footprint.FootDynItem;
import com.rentenia.logic.KeyboardManager;
import com.rentenia.util.Constant;
import com.rentenia.util.FileUtils;
import com.rentenia.util.IwyLog;
import com.rentenia.util.PrefUtil;

import java.io.File;
import java.util.List;

public class DynLogic {

    private Context mContext;
    /**
     * Set to true by NoLineClickSpan.onClick whenever a stored uid exists, even if the tapped span
     * has an empty uid. Nothing in this class clears it, so code that reads it has to reset it.
     */
    public static boolean isClickName = false;
    /**
     * Despite the name, this holds the colour parsed from "#FF7200". setReplaySb uses it for both
     * the author span and the target span.
     */
    public static int BLUE_COLOR;
    public static int WHITE_COLOR;
    static {
        BLUE_COLOR = Color.parseColor("#FF7200");
        WHITE_COLOR = Color.parseColor("#ffffff");
    }
    /**
     * The context is kept so that NoLineClickSpan.onClick can open the personal info page. Any
     * name tap needs it.
     */
    public DynLogic(Context context) {
        this.mContext = context;
    }

    /**
     * Expects a non-null item. With a null or empty praise list the view is hidden and its old
     * text is left in place. LinkMovementMethod is required, or the ClickableSpans will not react
     * to taps.
     */
    public void setPriaseStr(DynBaseDto item, TextView textView,
            int clickColor) {

        if (item.getPraiseList() != null && item.getPraiseList().size() > 0) {
            SpannableStringBuilder builer = setLink(item, clickColor);

            textView.setVisibility(View.VISIBLE);
            textView.setText(builer);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Covers the same first three praises as getAllPraiseStr, so the offsets line up with that
     * text. A praise with a null nickname contributed only a comma, so start moves by 1 and
     * alignment still holds. Example: "Ann", "Bo" gives "Ann,Bo觉得很赞" with spans [0,3) and [4,6).
     * Any exception is logged, and the builder is returned with the spans set so far.
     */
    private SpannableStringBuilder setLink(DynBaseDto item, int clickColor) {

        SpannableStringBuilder builder = getAllPraiseStr(item);

        try {
            int size = item.getPraiseList().size();

            int start = 0;
            int end = 0;

            for (int i = 0; i < size && i < 3; i++) {
                DynReplyDto replyDto = item.getPraiseList().get(
                        i);
                if (replyDto.getNickName() != null) {
                    end = start + replyDto.getNickName().length();

                    NoLineClickSpan clickSpan = new NoLineClickSpan(
                            replyDto.getUid(), clickColor);
                    builder.setSpan(clickSpan,
                            start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    // start moves to the end of the name, and the step after this block moves it
                    // past the comma.
                    start = end;
                }
                // skip the "," between names
                start = start + 1;
            }
        } catch (Exception e) {
            IwyLog.e("setLink", "异常");
        }
        return builder;
    }

    /**
     * Joins up to three nicknames with commas, adds "..." when there are more than three, and then
     * adds the fixed suffix. Example: five praises A to E give "A,B,C...觉得很赞". The list must be
     * non-empty, because the comma removal works on the last character of the builder.
     */
    private SpannableStringBuilder getAllPraiseStr(DynBaseDto item) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        int size = item.getPraiseList().size();

        for (int i = 0; i < size && i < 3; i++) {
            DynReplyDto replyDto = item.getPraiseList()
                    .get(i);

            if (replyDto.getNickName() != null) {

                builder.append(replyDto.getNickName());
            }
            builder.append(",");
        }
        // Removes the comma that the loop adds after the last name. The loop adds a comma after
        // every entry, including entries with a null nickname.
        builder = builder.replace(builder.length() - 1,
                builder.length(), "");

        if (size > 3) {
            builder.append("...");
        }

        builder.append("觉得很赞");

        return builder;
    }

    /**
     * Builds "author回复target: content", or "author: content" when there is no target. The author
     * span covers [0, nickname length) and opens getUid(). The target span covers [fromTo, toTo)
     * and opens getTid(). Example: author "Ann", target "Bo", content "hi" gives "Ann回复Bo: hi"
     * with spans [0,3) and [5,7). A null nickname produces an empty author span. A tid that is
     * null or "0" means there is no target.
     */
    public void setReplaySb(DynReplyDto item,
            KeyboardManager mKeyboardManager, TextView replay_tv) {
        if (item != null) {

            replay_tv.setMovementMethod(LinkMovementMethod.getInstance());
            int fromTo = 0;
            int toTo = 0;

            SpannableStringBuilder builer = new SpannableStringBuilder();
            if (item.getNickName() != null) {
                builer.append(item.getNickName());
            }

            if (item.getTid() != null && !"0".equals(item.getTid())) {
                // When the target is the author, the "回复target" part is left out. fromTo then
                // stays 0 and no tid span is set.
                if (item.getNickName() == null || !item.getNickName().equals(item.getToNickName())) {
                    builer.append("回复");

                    // The target span starts after "回复". That offset is at least 2, so the check
                    // fromTo > 0 below is true exactly when the target part was added.
                    fromTo = builer.length();
                    String toName = "";
                    if (item.getToNickName() != null) {
                        toName = item.getToNickName();
                    }
                    builer.append(toName);
                }

            }

            // toTo is taken before ": " is appended, so the target span ends at the end of the
            // name.
            toTo = builer.length();
            builer.append(": ");
            // The reply content is passed through showFace before it is appended, and the result
            // follows the ": " separator.
            builer.append(mKeyboardManager.showFace(item.getContent()));

            NoLineClickSpan clickSpan = new NoLineClickSpan(item.getUid(), BLUE_COLOR);

            int end = 0;

            if (item.getNickName() != null) {
                end = item.getNickName().length();
            }

            builer.setSpan(clickSpan, 0, end,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            if (fromTo > 0) {
                NoLineClickSpan clickSpan1 = new NoLineClickSpan(item.getTid(), BLUE_COLOR);
                builer.setSpan(clickSpan1, fromTo, toTo,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            replay_tv
                    .setText(builer);
        }
    }

    /**
     * Shows the first one, two or three replies in fixed TextViews. Any replies past the third are
     * not shown. A null or empty list hides all three views. The container's own visibility is not
     * changed here.
     */
    public void updateReplay(DynItem holder, KeyboardManager mKeyboardManager) {
        if (holder != null) {
            View view = holder.getReplay_total_lay();

            TextView first_replay_tv = (TextView) view
                    .findViewById(R.id.first_replay_tv);
            TextView second_replay_tv = (TextView) view
                    .findViewById(R.id.second_replay_tv);
            TextView third_replay_tv = (TextView) view
                    .findViewById(R.id.third_replay_tv);

            List<DynReplyDto> list = holder.getReplyList();
            if (list != null && list.size() > 0) {

                int totalSize = holder.getReplyList().size();

                if (totalSize == 1) {
                    setReplaySb(holder.getReplyList().get(0), mKeyboardManager,
                            first_replay_tv);

                    first_replay_tv.setVisibility(View.VISIBLE);
                    second_replay_tv.setVisibility(View.GONE);
                    third_replay_tv.setVisibility(View.GONE);

                } else if (totalSize == 2) {

                    setReplaySb(holder.getReplyList().get(0), mKeyboardManager,
                            first_replay_tv);

                    setReplaySb(holder.getReplyList().get(1), mKeyboardManager,
                            second_replay_tv);

                    first_replay_tv.setVisibility(View.VISIBLE);
                    second_replay_tv.setVisibility(View.VISIBLE);
                    third_replay_tv.setVisibility(View.GONE);

                } else {

                    setReplaySb(holder.getReplyList().get(0), mKeyboardManager,
                            first_replay_tv);

                    setReplaySb(holder.getReplyList().get(1), mKeyboardManager,
                            second_replay_tv);

                    setReplaySb(holder.getReplyList().get(2), mKeyboardManager,
                            third_replay_tv);

                    first_replay_tv.setVisibility(View.VISIBLE);
                    second_replay_tv.setVisibility(View.VISIBLE);
                    third_replay_tv.setVisibility(View.VISIBLE);
                }

            } else {
                first_replay_tv.setVisibility(View.GONE);
                second_replay_tv.setVisibility(View.GONE);
                third_replay_tv.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Uses the same logic as the DynItem overload, but with the foot_* view ids. It also stores
     * each shown DynReplyDto as the tag of its TextView. It shows the container, or hides it when
     * there are no replies. Hidden TextViews keep their previous tags.
     */
    public void updateReplay(FootDynItem holder, KeyboardManager mKeyboardManager) {
        if (holder != null) {
            View view = holder.getReplay_total_lay();

            TextView first_replay_tv = (TextView) view
                    .findViewById(R.id.foot_first_replay_tv);
            TextView second_replay_tv = (TextView) view
                    .findViewById(R.id.foot_second_replay_tv);
            TextView third_replay_tv = (TextView) view
                    .findViewById(R.id.foot_third_replay_tv);

            List<DynReplyDto> list = holder.getReplyList();
            if (list != null && list.size() > 0) {

                int totalSize = holder.getReplyList().size();

                if (totalSize == 1) {
                    setReplaySb(holder.getReplyList().get(0), mKeyboardManager,
                            first_replay_tv);
                    first_replay_tv.setTag(holder.getReplyList().get(0));
                    view.setVisibility(View.VISIBLE);
                    first_replay_tv.setVisibility(View.VISIBLE);
                    second_replay_tv.setVisibility(View.GONE);
                    third_replay_tv.setVisibility(View.GONE);

                } else if (totalSize == 2) {

                    setReplaySb(holder.getReplyList().get(0), mKeyboardManager,
                            first_replay_tv);
                    setReplaySb(holder.getReplyList().get(1), mKeyboardManager,
                            second_replay_tv);
                    first_replay_tv.setTag(holder.getReplyList().get(0));
                    second_replay_tv.setTag(holder.getReplyList().get(1));

                    view.setVisibility(View.VISIBLE);
                    first_replay_tv.setVisibility(View.VISIBLE);
                    second_replay_tv.setVisibility(View.VISIBLE);
                    third_replay_tv.setVisibility(View.GONE);

                } else {

                    setReplaySb(holder.getReplyList().get(0), mKeyboardManager,
                            first_replay_tv);
                    setReplaySb(holder.getReplyList().get(1), mKeyboardManager,
                            second_replay_tv);
                    setReplaySb(holder.getReplyList().get(2), mKeyboardManager,
                            third_replay_tv);
                    first_replay_tv.setTag(holder.getReplyList().get(0));
                    second_replay_tv.setTag(holder.getReplyList().get(1));
                    third_replay_tv.setTag(holder.getReplyList().get(2));

                    view.setVisibility(View.VISIBLE);
                    first_replay_tv.setVisibility(View.VISIBLE);
                    second_replay_tv.setVisibility(View.VISIBLE);
                    third_replay_tv.setVisibility(View.VISIBLE);
                }

            } else {
                view.setVisibility(View.GONE);
                first_replay_tv.setVisibility(View.GONE);
                second_replay_tv.setVisibility(View.GONE);
                third_replay_tv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An inner, non-static class, so it can reach mContext. It draws the text in the given colour
     * with no underline. On click, and only when PrefUtil.isUidEmpty() is false, it sets
     * isClickName and opens the personal info page for a non-empty uid.
     */
    class NoLineClickSpan extends ClickableSpan {
        /**
         * The user id that a tap opens. It comes from getUid() for authors and from getTid() for
         * reply targets.
         */
        String uid;

        private int color;

        public NoLineClickSpan(String uid, int color) {
            super();
            this.uid = uid;
            this.color = color;
        }

        @Override
        public void updateDrawState(TextPaint ds) {

            ds.setColor(color);

            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            if (!PrefUtil.isUidEmpty()) {
                isClickName = true;

                if (uid != null && !("".equals(uid))) {

                    IWYEntrance.enterPersonalInfo(mContext, uid);
                }
            }

        }
    }

    /**
     * The cache path is TRENDS_FILE_PATH plus the file name taken from path. When that file
     * exists, PLAY_RECORD is sent right away from the caller's thread. Otherwise it is downloaded
     * on a new thread.
     */
    public void threadGetRecord(final Handler handler, final String path) {

        final String filePath = Constant.TRENDS_FILE_PATH
                + FileUtils.getFileName(path);

        final File file = new File(filePath);

        if (file.exists()) {
            handler.obtainMessage(HandlerResult.PLAY_RECORD, filePath).sendToTarget();
        } else {

            new Thread() {

                @Override
                public void run() {

                    String filePath = "";
                    try {
                        filePath = FileUtils.getUrlFile(path);

                    } catch (Exception e) {
                        IwyLog.e("TL", "IllegalArgumentException");
                    } finally {
                        // Sending from finally means the handler always gets PLAY_RECORD. After a
                        // failed download, obj is "" rather than a path.
                        handler.obtainMessage(HandlerResult.PLAY_RECORD, filePath).sendToTarget();
                    }

                }

            }.start();
        }
    }

}
