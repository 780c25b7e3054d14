/*
 * Adapter that feeds topic-group rows to a ListView: an icon, a name and, when present, a count.
 * Rows are loaded by clearData followed by updateList, which appends. The backing list is created
 * on the first non-empty update, so until then the adapter reports no rows. A row's icon opens the
 * game page for that group only when its game id is above zero.
 */
package com.BranoLia.android.quaranex.footprint;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.thirdsdk.ImageOptions;
import com.BranoLia.android.quaranex.homeinfo.HomeInfoHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TopicMoreAdapter extends BaseAdapter {
   
    private List<TopicEntity> topicList;
    private Context mContext;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    
    public TopicMoreAdapter(Context context) {
        mContext = context;
        imageLoader = ImageLoader.getInstance();
        options = ImageOptions.initImageOptions(R.drawable.default_icon, 15);
    }
    
    @Override
    public int getCount() {
        return topicList ==  null ? 0 : topicList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null until the first non-empty updateList; after that, position must lie in
        // 0..getCount()-1.
        return topicList == null ? null: topicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends rather than replaces. Null or empty input leaves the rows unchanged, so callers must
     * clear first to replace them.
     */
    public void updateList(List<TopicEntity> list){
        if(list!=null && list.size() != 0 ){
            if(topicList == null){
                topicList = new ArrayList<TopicEntity>();
            }
            topicList.addAll(list);
        }
    }
    
    public void clearData(){
        if(topicList!= null && topicList.size() > 0){
            topicList.clear();
        }
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates the row and caches its three child views in a ViewHolder only for a new row;
        // recycled rows get them back from the tag.
        if(convertView == null){
            convertView = View.inflate(mContext, R.layout.topic_more_item, null);
            holder = new ViewHolder();
            holder.game_icon = (ImageView) convertView.findViewById(R.id.item_game_icon);
            holder.game_name = (TextView) convertView.findViewById(R.id.item_game_name);
            holder.topic_nums = (TextView) convertView.findViewById(R.id.item_topic_nums);
            convertView.setTag(holder);    
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Every stored item must be a TopicGroup, because both the row and the icon listener cast
        // to it.
        TopicGroup entity = (TopicGroup) topicList.get(position);
        imageLoader.displayImage(entity.getIcon(), holder.game_icon, options);
        holder.game_name.setText(entity.getName());
        if(!TextUtils.isEmpty(entity.getNums())){
            holder.topic_nums.setText(entity.getNums());
            holder.topic_nums.setVisibility(View.VISIBLE);
        }else{
            holder.topic_nums.setVisibility(View.GONE);
        }
        // The game id is parsed as an integer, so it must be numeric. For ids of 0 or below, the
        // tag and listener are cleared so a recycled row does not keep the previous row's click
        // target.
        if(Integer.valueOf(entity.getGameId()) > 0){
            holder.game_icon.setTag(entity);
            holder.game_icon.setOnClickListener(listener);
        }else{
            holder.game_icon.setTag(null);
            holder.game_icon.setOnClickListener(null);
            holder.game_icon.setClickable(false);
        }
        return convertView;
    }
    
    class ViewHolder{
        ImageView game_icon;
        TextView game_name;
        TextView topic_nums;
    }
    View.OnClickListener listener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // Reads the group that getView stored on the icon. Only icons with a positive game id
            // carry this listener.
            TopicGroup entity = (TopicGroup) v.getTag();
            HomeInfoHelper.gotoGamePage(mContext, entity.getGameId(), entity.getName(), null, -1);
        }
    };
    

}
