/*
 * Shows a pull-to-refresh list of topic groups, or of game topic groups when the TYPE extra is
 * "1", sorted by count with the largest first. onCreate shows a progress dialog and asks DynNet
 * for the list. DynNet reports back through mHandler: what 4 carries the raw response text and
 * what 14 marks a failed load. A non-empty response is cached under CACHE_NAME and replaces the
 * adapter's rows, and a failure with nothing on screen replays that cache as a what 4 message.
 * Pulling in either direction repeats the same request, and tapping a row opens TopicGroupActivity
 * with that entity.
 */
package com.BranoLia.android.quaranex.footprint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.util.ConfigCache;
import com.BranoLia.android.quaranex.playerinfo.DynNet;
import com.rentenia.emptyview.ImageCharEmptyView;
import com.utils.lib.ss.common.ToastHelper;
import com.rentenia.util.PrefUtil;
import com.BranoLia.android.quaranex.util.Utils;
import com.BranoLia.android.quaranex.view.IWUProgressDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TopicGroupMoreActivity extends BaseActivity {
    
    private static final String CACHE_NAME = "AllTopicGroup";
    private ListView mListView;
    private PullToRefreshListView refreshLv;
    private TopicMoreAdapter mAdapter; 
    private DynNet  dynNet;
    private IWUProgressDialog mIWUProgressDialog;
    private Context mContext;
    private ImageCharEmptyView mEmptyView;
    private String mType = "0";//0为话题，1为游戏
    
    private CommonTitleView commonTitleView = null;
    
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
             if(mIWUProgressDialog.isShowing()){
                 mIWUProgressDialog.dismiss();
             }
             switch (msg.what) {
                case 4:
                    refreshLv.onRefreshComplete();
                    String result = (String) msg.obj;
                    List<TopicEntity> data =  dynNet.parseTopicMoreGroupList(result);
                    // Orders by count, descending. Each Nums must be a numeric string. For counts
                    // 35 and 120, compare(35, 120) returns 120.compareTo(35), which is positive,
                    // so 120 comes first.
                    Collections.sort(data, new Comparator<TopicEntity>() { 
                       public int compare(TopicEntity arg0, TopicEntity arg1) { 
                            Long hits0 = Long.parseLong(arg0.getNums());
                            Long hits1 = Long.parseLong(arg1.getNums());
                            return hits1.compareTo(hits0);
                        }
                    });
                    if(!Utils.listIsEmpty(data)){
                        // Only a non-empty list is cached, so an empty response does not overwrite
                        // the last good list kept for the failure path.
                        ConfigCache.setUrlCache(result, CACHE_NAME);
                        // Clears before adding because updateList appends; without this each
                        // refresh would duplicate the rows.
                        mAdapter.clearData();
                        mAdapter.updateList(data);
                        mAdapter.notifyDataSetChanged();
                    }else{
                        // The empty view is attached only here and on a failed load with no cache,
                        // so the list shows no placeholder while the first request is pending.
                        mEmptyView.setText(R.string.topic_all_group_tips);
                        mListView.setEmptyView(mEmptyView);
                    }
                    
                    break;
                case 14:
                     refreshLv.onRefreshComplete();
                     // Rows already on screen are kept, and only a toast reports the failure.
                     if(mAdapter != null && mAdapter.getCount()>0){
                         ToastHelper.makeText(mContext, R.string.fp_network_error);
                     }else{
                         String cacheInfo = ConfigCache.getUrlCache(CACHE_NAME);
                         if(!TextUtils.isEmpty(cacheInfo)){
                             ToastHelper.makeText(mContext, R.string.fp_network_error);
                             // fall back to the cached list
                             Message m = new Message();
                             m.what = 4;
                             m.obj = cacheInfo;
                             // The cached text goes back through this same handler as a what 4
                             // message. It is then parsed, sorted and shown exactly like a fresh
                             // response, and written to the cache again.
                             sendMessage(m);
                         }else{
                             mEmptyView.setText(R.string.pull_net_tip);
                             mListView.setEmptyView(mEmptyView);
                         }
                     }
                     break;
             }
        };
    };
     
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_more_activity);
        // mContext must be set before initData, which builds the progress dialog with it.
        mContext = this;
        initData();
        initView();
    }
    
    private void changeTitle() {
        commonTitleView = (CommonTitleView)findViewById(R.id.common_title_view);
        commonTitleView.setLeftBtnText(R.string.back);
        if ("1".equals(mType)){
            commonTitleView.setCenterTitle(R.string.game_topic_title_name);
        } else {
            commonTitleView.setCenterTitle(R.string.topic_more_group_title);
        }
        commonTitleView.setLeftBtnOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Starts the first load. The TYPE extra is read before the request because the request uses
     * mType; an absent or empty extra keeps the default "0".
     */
    private void initData() {
        mIWUProgressDialog = new IWUProgressDialog(mContext);
        mIWUProgressDialog.setMessage(R.string.wait_tip);
        mIWUProgressDialog.show();
        dynNet = new DynNet(mHandler, PrefUtil.getUid());
        String type = getIntent().getStringExtra("TYPE");
        if (!TextUtils.isEmpty(type)) {
            mType = type;
        }
        dynNet.getTopicGroupInfoList(mType);
    }

    private void initView() {
        changeTitle();
        refreshLv = (PullToRefreshListView) findViewById(R.id.topic_lv);
        // The last-updated label is set once, to the time the screen opened; later pulls do not
        // change it.
        refreshLv.getLoadingLayoutProxy().setLastUpdatedLabel(
                DateUtils.formatDateTime(mContext.getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
        refreshLv.setOnRefreshListener(onRefreshListener2);
        mAdapter = new TopicMoreAdapter(mContext);
        mListView = refreshLv.getRefreshableView();
        mListView.setSelector(R.drawable.all_commom_selecter2);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(onItemClickListener);
        mEmptyView = new ImageCharEmptyView(mContext);
        mEmptyView.setText(R.string.topic_all_group_tips);
    }
    
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Subtracts one to turn the list position into an adapter index, so it assumes one row
            // sits above the adapter's first item.
            TopicEntity entity = (TopicEntity) mAdapter.getItem(position -1);
            Intent intent = new Intent(mContext, TopicGroupActivity.class);  
            intent.putExtra("entity", entity);  
            mContext.startActivity(intent);
        }
    };
    
    /**
     * Both directions reload the whole list. There is no paging, because the success branch clears
     * the rows and puts in the full result.
     */
    PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            dynNet.getTopicGroupInfoList(mType);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            dynNet.getTopicGroupInfoList(mType);
        }
    };

    @Override
    protected String getPageId() {
        return "50";
    }
}
