/*
 * Feeds the all-tags sticky grid from a SparseArray of GameFilterBean, each position being an
 * array index. getView lays items out four to a row within each label group, using
 * getPreviousGroupCount to find where the item's group starts, and paints selected beans
 * differently. getHeaderId and getHeaderView group items by label id and show its label name. The
 * array is the caller's own reference, so state changes made elsewhere show after
 * notifyDataSetChanged.
 */
package com.rentenia.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.utils.lib.ss.info.DeviceInfo;

public class AddGameStickyGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    private Context mContext;
    private SparseArray<GameFilterBean> mData = new SparseArray<GameFilterBean>();
    
    
    public AddGameStickyGridAdapter(Context context, SparseArray<GameFilterBean> data) {
        mContext = context;
        // Keeps the caller's array reference, replacing the empty initial one.
        mData = data;
    }
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }
    public Object getItem(int position) {
    	
        return mData.valueAt(position);
    }
    public long getItemId(int position) {
        return position;
    }
    
    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.add_game_filter_stickygrid_item, null);
            holder.view = convertView.findViewById(R.id.add_game_filter_without_layer);
            holder.tv = (TextView) convertView.findViewById(R.id.add_game_filte_item_tv);
            holder.img = (ImageView) convertView.findViewById(R.id.add_game_filter_close_img);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The overlay layer and close icon are always hidden in this grid.
        holder.view.setVisibility(View.GONE);
        holder.img.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        int left = 0;
        int right = 0;
        
        // 每行4列，按组内位置设置左右间距
        int num = (position - getPreviousGroupCount(position)) % 4;
        // num is the column inside the group, e.g. labels [A,A,B,B,B] at position 4: the group
        // starts at 2, so num = (4 - 2) % 4 = 2.
        switch (num) {
        // With d = dip2px(15), edge columns get d on the outer side and d/2 inside, middle columns
        // d/2 each, so neighbouring cells are d apart like the edges; integer halving makes that d
        // - 1 when d is odd.
        case 0:
            left = DeviceInfo.dip2px(mContext, 15);
            right = left / 2;
            break;
        case 1:
            left = DeviceInfo.dip2px(mContext, 15) / 2;
            right = left;
            break;
        case 2:
            left = DeviceInfo.dip2px(mContext, 15) / 2;
            right = left;
            break;
        case 3:
            left = DeviceInfo.dip2px(mContext, 15) / 2;
            right = DeviceInfo.dip2px(mContext, 15);
            break;
        default:
            break;
        }

        params.leftMargin = left;
        params.rightMargin = right;
        holder.tv.setLayoutParams(params);

        GameFilterBean info = mData.valueAt(position);
        if (info != null) {
            if (!TextUtils.isEmpty(info.getName())) {
                holder.tv.setText(info.getName());
            }
            // Selected beans get the pressed background and fixed c1 color; others get the
            // selector and the c7_change_c1 state list.
            if (info.isState()) {
                holder.tv.setBackgroundResource(R.drawable.add_filter_item_bg_pressed);
                holder.tv.setTextColor(mContext.getResources().getColor(com.prinevo.sdk.util.R.color.c1));
            } else {
                holder.tv.setBackgroundResource(R.drawable.add_filter_item_tv_selector);
                holder.tv.setTextColor(mContext.getResources().getColorStateList(R.color.c7_change_c1));
            }
        }

        return convertView;
    }

    class ViewHolder {
        TextView tv;
        View view;
        ImageView img;
    }

    /**
     * Returns the index of the first item in the run of consecutive items sharing this label id,
     * stepping back once per recursion; e.g. labels [A,A,B,B,B]: position 4 goes to 3 then 2,
     * whose label differs from position 1, giving 2. Position 0 returns 0, and recursion depth
     * grows with the offset in the group.
     */
    private int getPreviousGroupCount(int position) {
        if (position > 0) {
        	
                if (mData.valueAt(position).getLabelId() != mData.valueAt(position - 1)
                        .getLabelId()) {
                    return position-1+1;
                }else {
                	return getPreviousGroupCount(position-1);
				}
        }
        return position;
    }
    
    
	public long getHeaderId(int position) {
		// The label id is the group key, matching the consecutive-label runs used for column
		// numbering; a null bean falls into group 0.
		return mData.valueAt(position)!=null?mData.valueAt(position).getLabelId():0l;
	}
	public View getHeaderView(int position, View convertView,
			ViewGroup parent) {
		HeadViewHolder holder = null;
		if (convertView == null) {
			holder = new HeadViewHolder();
			convertView = View.inflate(mContext, R.layout.add_game_filter_stickyhead_item, null);
			holder.tv = (TextView) convertView.findViewById(R.id.headview_item_tv);
			convertView.setTag(holder);
		} else {
			holder = (HeadViewHolder) convertView.getTag();
		}    
		// The header text is the label name of the item at this position.
		GameFilterBean bean = mData.valueAt(position);
		if (bean != null && !TextUtils.isEmpty(bean.getLabelName())) {
			holder.tv.setText(bean.getLabelName());
		}
		return convertView;
	}
	
	 class HeadViewHolder {
	     TextView tv;
	}

}
