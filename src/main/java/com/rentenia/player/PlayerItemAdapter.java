/*
 * Renders the player tab grid from a list of PlayerItem, colouring the selected item's name and
 * showing its sub-item marker. Selection state lives in the items themselves. After a caller
 * changes it and calls notifyDataSetChanged, getView redraws each cell from that state.
 */
package com.rentenia.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinevo.sdk.util.R;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class PlayerItemAdapter extends BaseAdapter {

    private Context context = null;
    private ArrayList<PlayerItem> list = null;
    private int normalColor = 0;
    private int selectedColor = 0;
    private ViewHolder holder = null;

    public PlayerItemAdapter(Context context, ArrayList<PlayerItem> list) {
        this.context = context;
        this.list = list;
        // Both colours are resolved once here, and getView only chooses between them.
        normalColor = context.getResources().getColor(R.color.c7);
        selectedColor = context.getResources().getColor(R.color.c2);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the PlayerItem, so callers read items from the list they
        // passed in.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already carries its ViewHolder in the tag, so findViewById runs only for
        // newly inflated cells.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(com.BranoLia.android.quaranex.R.layout.player_item_adapter_view, null);
            holder.nameTextView = (TextView) convertView.findViewById(com.BranoLia.android.quaranex.R.id.name_textview);
            holder.subItemTextView = (TextView) convertView.findViewById(com.BranoLia.android.quaranex.R.id.sub_item_textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PlayerItem item = list.get(position);
        holder.nameTextView.setText(item.getName());
        holder.nameTextView.setTextColor(item.isSelected() ? selectedColor : normalColor);
        // INVISIBLE instead of GONE keeps the marker's space in the layout when the item is not
        // selected.
        holder.subItemTextView.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    private class ViewHolder {
        public TextView nameTextView = null;
        public TextView subItemTextView = null;
    }
}
