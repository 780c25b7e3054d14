/*
 * Backs the row of chosen-tag slots, working directly on the list the activity passes in, so put
 * and removeAt change the activity's selection too. The list keeps a constant length: put swaps
 * the first placeholder for a real tag, removeAt drops a slot and appends a new placeholder.
 * getView draws positive-id entries as removable tags and the rest as dashed empty slots.
 */
package com.rentenia.discuss;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

import java.util.ArrayList;

public class AddLabelChooseAdapter extends BaseAdapter {

    private ArrayList<DiscussLabelEntity> mChooseArray = new ArrayList<DiscussLabelEntity>();
    private Context mContext;

    public AddLabelChooseAdapter(Context cxt, ArrayList<DiscussLabelEntity> mChooseArray) {
        this.mContext = cxt;
        this.mChooseArray = mChooseArray;
    }

    /**
     * Does nothing when no placeholder is left, e.g. all three slots full; the activity checks the
     * count before calling.
     */
    public void put(DiscussLabelEntity bean) {
        if(bean == null) return;

        // Replace the first placeholder slot (non-positive id) with the bean
        int pos = Integer.MIN_VALUE;
        for(int i = 0; i < mChooseArray.size(); i++) {
            if(mChooseArray.get(i).getId() <= 0) {
                pos = i;
                break;
            }
        }
        if(pos != Integer.MIN_VALUE) {
            mChooseArray.remove(pos);
            mChooseArray.add(pos, bean);
        }
    }

    public void remove(DiscussLabelEntity bean) {
        if(bean == null) return;
        mChooseArray.remove(bean);
    }

    /**
     * Later entries shift left and the new placeholder goes to the end, e.g. removing slot 0 of
     * [A, B, -2] gives [B, -2, 0]; its id -pos is 0 or negative, so it counts as empty.
     */
    public void removeAt(int pos) {
        if(pos >= 0 && pos < mChooseArray.size()) {
            mChooseArray.remove(pos);
            DiscussLabelEntity entity = new DiscussLabelEntity();
            entity.setId(-pos);
            mChooseArray.add(entity);
        }
    }

    @Override
    public int getCount() {
        return mChooseArray != null ? mChooseArray.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mChooseArray != null && mChooseArray.size() > position ? mChooseArray.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.add_label_stickygrid_item, null);
            holder.tv = (TextView) convertView.findViewById(R.id.add_game_filte_item_tv);
            holder.img = (ImageView) convertView.findViewById(R.id.add_game_filter_close_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DiscussLabelEntity bean = mChooseArray.get(position);
        if(bean == null) return convertView;
        if(bean.getId() > 0) {
            if(!TextUtils.isEmpty(bean.getName())) {
                holder.tv.setText(bean.getName());
            }
            // The close icon is sized to 130% of its background drawable with integer maths, e.g.
            // 20x20 px becomes 26x26.
            int width = holder.img.getBackground().getIntrinsicWidth();
            int height = holder.img.getBackground().getIntrinsicHeight();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width * 13 / 10, height * 13 / 10);
            holder.img.setLayoutParams(params);
            holder.img.setVisibility(View.VISIBLE);
            holder.tv.setTextColor(mContext.getResources().getColorStateList(R.color.c22_press_c12));
            holder.tv.setBackgroundResource(R.drawable.label_sel_to_press_bg);
        } else {
            // Empty slots get the dashed outline, blank text and a hidden close icon, so a
            // recycled view loses any earlier tag look.
            holder.tv.setBackgroundResource(R.drawable.label_dash_bg);
            holder.tv.setText("");
            holder.img.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv;
        ImageView img;
    }

}
