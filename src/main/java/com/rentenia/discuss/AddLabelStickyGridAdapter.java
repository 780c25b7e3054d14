/*
 * Feeds the full tag list to a sticky-header grid, grouping items by label id, which getHeaderId
 * returns and getHeaderView titles with the label name. getView lays each group out in three
 * columns, giving edge columns a full outer margin and half margins between columns. It colours
 * each tag by the selected flag the activity sets on the shared entities. The list is the
 * activity's own instance, so notifyDataSetChanged is enough after a selection change.
 */
package com.rentenia.discuss;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;

public class AddLabelStickyGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    private Context mContext;
    private ArrayList<DiscussLabelEntity> mData = new ArrayList<DiscussLabelEntity>();

    public AddLabelStickyGridAdapter(Context cxt, ArrayList<DiscussLabelEntity> datas) {
        this.mContext = cxt;
        this.mData = datas;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.add_label_stickygrid_item, null);
            holder.view = convertView.findViewById(R.id.add_game_filter_without_layer);
            holder.tv = (TextView) convertView.findViewById(R.id.add_game_filte_item_tv);
            holder.img = (ImageView) convertView.findViewById(R.id.add_game_filter_close_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The extra layer and close icon of this shared item layout are never shown in the full
        // grid.
        holder.view.setVisibility(View.GONE);
        holder.img.setVisibility(View.GONE);
        
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The margin is 15 dp converted to pixels; e.g. 45 px gives an outer margin of 45 and
        // inner ones of 22, since margin / 2 drops the remainder.
        int margin = DeviceInfo.dip2px(mContext,15);
        // Margins depend on the column within the item's group (3 columns)
        switch ((position - getPreviousGroupCount(position)) % 3) {
        case 0:
            params.leftMargin = margin;
            params.rightMargin = margin / 2;
            break;
        case 1:
        	params.leftMargin = margin / 2;
            params.rightMargin = margin / 2;
            break;
        case 2:
            params.leftMargin = margin / 2;
            params.rightMargin = margin;
            break;
        }
        holder.tv.setLayoutParams(params);

        DiscussLabelEntity bean = mData.get(position);
        if (bean != null) {
            if(!TextUtils.isEmpty(bean.getName())){
                holder.tv.setText(bean.getName());
            }
            // Selected tags get the filled background and a fixed colour; others use the pressable
            // colour list.
            if(bean.isState()) {
                holder.tv.setBackgroundResource(R.drawable.label_sel_bg);
                holder.tv.setTextColor(mContext.getResources().getColor(R.color.c22));
            } else {
                holder.tv.setBackgroundResource(R.drawable.discuss_label_bg);
                holder.tv.setTextColor(mContext.getResources().getColorStateList(R.color.c7_press_c12));
            }
        }
        return convertView;
    }

    class ViewHolder {
        View view;
        TextView tv;
        ImageView img;
    }

    // Returns the index of the first item of the group that contains pos
    private int getPreviousGroupCount(int pos){
        // Walks back one item at a time until the header id changes, so it relies on items of one
        // label sitting next to each other; e.g. header ids [A, A, B, B, B] at pos 4 step to 3,
        // then 2, and return 2, giving column (4 - 2) % 3 = 2. Recursion depth grows with the
        // item's offset in its group.
        if(pos > 0){
            if(getHeaderId(pos) != getHeaderId(pos - 1)){
                pos = pos - 1 + 1;
            } else {
                pos = getPreviousGroupCount(pos - 1);
            }
        }
        return pos;
    }
    
    @Override
    public long getHeaderId(int position) {
        DiscussLabelEntity bean = mData.get(position);
        return bean != null ? bean.getLabelId() : 0;
    }
    
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeadViewHolder holder = null;
        if (convertView == null) {
            holder = new HeadViewHolder();
            convertView = View.inflate(mContext, R.layout.add_game_filter_stickyhead_item, null);
            holder.tv = (TextView) convertView.findViewById(R.id.headview_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (HeadViewHolder) convertView.getTag();
        }
        DiscussLabelEntity bean = mData.get(position);
        // The title comes from the entity at position; an empty label name leaves a recycled
        // header's text unchanged.
        if (bean != null && !TextUtils.isEmpty(bean.getLabelName())) {
            holder.tv.setText(bean.getLabelName());
        }
        return convertView;
    }
    
    class HeadViewHolder {
        TextView tv;
    }

}
