/*
 * Fills a list with one row per comment: avatar, nickname, formatted time and text with faces. The
 * rows reuse their views through a Holder kept in each row's tag. The first row also shows the
 * comment section header, and the last row swaps the usual divider for a second one. setDefault
 * hides the content of every row, and it takes effect when the rows are next drawn.
 */
package com.rentenia.gameaq;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.logic.KeyboardManager;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.DateUtil;

import java.util.ArrayList;

@SuppressLint("InflateParams")
@SuppressWarnings("deprecation")
public class AnswerDetailAdapter extends BaseAdapter {

    private Context context = null;

    /**
     * The list passed in is kept by reference, so later changes to it show up on the next redraw.
     */
    private ArrayList<IWUComment> commentList = null;
    private KeyboardManager kManager = null;

    private boolean isDefault = false;

    public AnswerDetailAdapter(Context context, ArrayList<IWUComment> list) {
        this.context = context;
        this.commentList = list;
        kManager = new KeyboardManager(context);
    }


    @Override
    public int getCount() {
        return commentList.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns the position, not the comment, so a caller must index commentList
        // itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled view is given. Otherwise its Holder is read
        // back from the tag set below.
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.answer_detail_comment_adapter_view, null);

            holder.convertView = convertView;

            holder.headImageView = (ImageView) convertView.findViewById(R.id.head_imageview);
            holder.nickNameTextView = (TextView) convertView.findViewById(R.id.nick_name_textivew);
            holder.timeTextView = (TextView) convertView.findViewById(R.id.time_textivew);
            holder.contentTextView = (TextView) convertView.findViewById(R.id.content_textivew);
            holder.line1 = (ImageView) convertView.findViewById(R.id.line1);
            holder.line2 = (ImageView) convertView.findViewById(R.id.line2);
            holder.commentTitlelayout = (TextView) convertView.findViewById(R.id.comment_title_layout);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The header and divider visibility is set on every call, because a recycled view may
        // still hold the state of another position.
        if (position == 0) {
            holder.commentTitlelayout.setVisibility(View.VISIBLE);
        } else {
            holder.commentTitlelayout.setVisibility(View.GONE);
        }
        int size = commentList.size();
        // With one comment, position 0 is both first and last, so that row shows the header and
        // line2.
        if (position == size - 1) {
            holder.line1.setVisibility(View.GONE);
            holder.line2.setVisibility(View.VISIBLE);
        } else {
            holder.line1.setVisibility(View.VISIBLE);
            holder.line2.setVisibility(View.GONE);
        }

        if (isDefault) {
            // Hiding holder.convertView hides the row's content. The adapter still reports the
            // full count, so the rows keep their slots in the list.
            holder.convertView.setVisibility(View.GONE);
        } else {
            holder.convertView.setVisibility(View.VISIBLE);
        }

        IWUComment iwuComment = commentList.get(position);

        iwuComment.getUid();

        String image = iwuComment.getImage();
        String nickName = iwuComment.getNickname();
        String time = iwuComment.getCtime();
        // The raw ctime string is reformatted before display.
        time = DateUtil.strToDateFormat(time);

        String content = iwuComment.getContent();

        UniversalImageLoadTool.disPlay(image, holder.headImageView, R.drawable.default_loading_circle_image, 360);
        holder.nickNameTextView.setText(nickName);
        holder.timeTextView.setText(time);
        holder.contentTextView.setText(kManager.showFace(content, 60));

        holder.headImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        return convertView;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * Caches the row's child views so getView looks them up only once per inflated row.
     */
    public class Holder {
        public View convertView = null;
        public ImageView headImageView = null;
        public TextView nickNameTextView = null;
        public TextView timeTextView = null;
        public TextView contentTextView = null;
        public ImageView line1 = null;
        public ImageView line2 = null;
        public TextView commentTitlelayout = null;
    }
}
