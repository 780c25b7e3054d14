/*
 * A list adapter for footprint posts: it gathers pages of FootDynItem and hands every row to one
 * shared FootDynItemAdapterView. The constructor builds a KeyboardManager over the given layer and
 * passes it, with the handler, to that row builder. updateList appends pages and clearData empties
 * them, and getView passes the whole list and the row position to the builder. Item clicks open a
 * post's detail page and log a statistics event whose page id comes from the view type or the host
 * activity.
 */
package com.BranoLia.android.quaranex.footprint;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.rentenia.logic.KeyboardManager;
import com.BranoLia.android.quaranex.playerinfo.DynBaseDto;
import com.BranoLia.android.quaranex.playerinfo.DynUIHelper;
import com.BranoLia.android.quaranex.playerinfo.PersonDynActivity;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.rentenia.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class FootPrintAdapter extends BaseAdapter {
    private Context mContext;
    private FootDynItemAdapterView footDynItem;
    private List<FootDynItem> dataList;
    /**
     * Stays 0 until setType is called; 1, 2 and 3 pick the statistics page id ahead of the host
     * activity check.
     */
    private int mViewType = 0;
    public KeyboardManager mKeyboardManager;

    public FootPrintAdapter(Context context,Handler handler, LinearLayout keyboardLayer) {
        mContext = context;

        mKeyboardManager = new KeyboardManager(context, keyboardLayer);
        mKeyboardManager.handleKeyBoard(8);

        footDynItem = new FootDynItemAdapterView(context,
                mKeyboardManager,handler);

    }

    /**
     * A null listener is ignored, so any listener set earlier stays on the row builder.
     */
    public void setOnTopicNameClick(FootDynItemAdapterView.OnTopicNameClick onTopicNameClicks) {
        if (onTopicNameClicks != null) {
            footDynItem.setOnTopicNameClick(onTopicNameClicks);
        }
    }

    public void setType(int type) {
        footDynItem.setType(type);
        mViewType = type;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList == null ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The same builder instance makes every row, so setType and the listener apply to all
        // rows.
        return footDynItem.getDynView(dataList, convertView, false, position);
    }


    /**
     * Appends rather than replaces; a null or empty page is ignored, and the backing list is
     * created on the first non-empty page.
     */
    public void updateList(List<FootDynItem> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (dataList == null) {
            dataList = new ArrayList<FootDynItem>();
        }
        dataList.addAll(list);
    }

    public void clearData() {
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
        }
    }

    /**
     * Returns the live backing list, which is null until updateList has received a non-empty page.
     */
    public List<FootDynItem> getList(){
        return dataList;
    }

    /**
     * Runs only when the login check passes; list position 0 opens nothing, and position n opens
     * item n-1, yet the statistics event is still logged.
     */
    public void setOnItemClickListener(View view, int location, String fromClass) {
        if(CommonUtil.checkLogin(mContext, 2)){
            if (location - 1 >= 0) {
                DynBaseDto dto = dataList.get(location - 1);
                DynUIHelper.gotoDynDetail(mContext, dto,
                        dto.getUid(), "0", fromClass);
            }
            // An empty id means no event is sent; for example, type 0 inside a TopicActivity gives
            // "89", while type 0 in an unlisted activity gives "" and nothing is logged.
            String pageId = "";
            if(mViewType==1){
                pageId = "85";
            }else if(mViewType==2){
                pageId = "86";
            }else if(mViewType==3){
                pageId = "37";
            }else if((Activity)mContext instanceof FootPrintSearchActivity){
                pageId = "126";
            }else if((Activity)mContext instanceof TopicGroupActivity){
                pageId = "87";
            }else if((Activity)mContext instanceof TopicActivity){
                pageId = "89";
            }else if((Activity)mContext instanceof PersonDynActivity){
                pageId = "29";
            }
            if(!TextUtils.isEmpty(pageId)){
                IWUDataStatistics.onEvent(pageId, "1243", "90");
            }
        }
    }
}
