/*
 * Builds a strip of clickable topic labels inside an AutoFillView, one TextView per TopicEntity,
 * each tagged with its entity and given one of four rotating backgrounds. The list comes from the
 * constructor and can be replaced through setTopicList, after which every label is rebuilt. A tap
 * is passed on, as the label view, to the registered OnTopicItemClickListener.
 */
package com.BranoLia.android.quaranex.footprint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.discuss.AutoFillView;

import java.util.List;

public class TopicHeadView extends LinearLayout {
    private Context mContext;
    private AutoFillView topicView;
    private List<TopicEntity> topicList;
    private OnTopicItemClickListener listener;
    
    public static int[] topicDrawable = new int[]{R.drawable.topic_bg1
    						,R.drawable.topic_bg2,R.drawable.topic_bg3,R.drawable.topic_bg4};
    public TopicHeadView(Context context,List<TopicEntity> topics) {
        super(context);
        mContext = context;
        topicList = topics;
        View.inflate(mContext, R.layout.footprint_topic_head_view, this);
        topicView = (AutoFillView) findViewById(R.id.topic_head_view);
        addTopic();
    }
    
    public void setTopicList(List<TopicEntity> list){
        if(list != null){
            // A different list is copied into the held one in place, so the list given earlier is
            // emptied and refilled, and any other holder of it sees the change. Passing the same
            // instance just re-renders it.
            if(topicList!=null && topicList!=list){
                topicList.clear();
                topicList.addAll(list);
            }else{
                topicList = list;
            }
            
            addTopic();
        }
    }
    
    
    @SuppressLint("ResourceAsColor")
    private void addTopic(){
        topicView.removeAllViews();
        if(topicList!=null && topicList.size()>0){
        	int length = 0;
            for(int i = 0;i<topicList.size();i++){
                TextView tv = new TextView(mContext);
                tv.setTag(topicList.get(i));//设置标识entity
                String topicName = topicList.get(i).getName();
                tv.setText(topicName);
                tv.setTextColor(mContext.getResources().getColor(R.color.c12));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                
                // The counter is advanced before use and wrapped at four. Backgrounds therefore
                // run bg2, bg3, bg4, bg1, bg2 and so on, starting from the first topic.
                length++;
                if(length >= topicDrawable.length){
                	length = 0;
                }
                tv.setBackgroundResource(topicDrawable[length]);
                tv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// A listener must be registered before any label is tapped. It receives
						// the label and can read the entity back from getTag.
						listener.OnTopicItemClick(v);						
					}
				});
                
                topicView.addView(tv);
            }
            topicView.invalidate();
        }
    }
    
    public void setOnTopicItemClickListener(OnTopicItemClickListener listener){
        this.listener = listener;
    }
    
    interface OnTopicItemClickListener{
        void OnTopicItemClick(View v);
    }

}
