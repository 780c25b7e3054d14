/*
 * Shows the ranking of discussion groups for the groupId passed in the launching intent. initData
 * reads that extra, shows a progress dialog and requests the ranking. mHandler dismisses the
 * progress, then parses the reply into mData and attaches a new sticky-header adapter, or shows a
 * network-error toast. Tapping a row opens the discussion list of the group at that position in
 * mData.
 */
package com.rentenia.rank;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.discuss.DiscussGroupEntity;
import com.rentenia.discuss.DiscussNet;
import com.handmark.stickylistheaders.StickyListHeadersListView;
import com.rentenia.util.PageEnter;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import com.utils.lib.ss.net.HttpHelper;

/**
 * 讨论组排行
 * Activity
 */
public class DiscussRankActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    
    /**
     * 列表
     */
    private StickyListHeadersListView mListView;
    
    /**
     * 适配器
     */
    private DiscussRankStickyAdapter mAdapter;
    
    /**
     * Replaced in initData by the intent extra, which is null when the activity was started
     * without a "groupId" extra.
     */
    private String groupId = "";
    
    /**
     * 排行榜列表数据
     */
    private List<DiscussGroupEntity> mData = new ArrayList<DiscussGroupEntity>();
    
    /**
     * 获取内容后解析数据并显示列表
     */
    Handler mHandler = new Handler(){
        
        @Override
        public void handleMessage(Message msg) {
            
            // Progress is dismissed before the switch, so any message, including an unknown what
            // value, ends the loading state.
            IwyProgress.getInstance().dismissProgress();
            switch(msg.what){
                case 0:
                    String result = (String) msg.obj;
                    List<DiscussGroupEntity> list = DiscussNet.parseDiscussRankJson(result);
                    // An empty parsed list leaves the list view without an adapter; otherwise the
                    // groups are appended to mData and a new adapter is built over all of mData.
                    if(!CheckHelper.listIsEmpty(list)){
                        mData.addAll(list);
                        mAdapter = new DiscussRankStickyAdapter(context, mData);
                        mListView.setAdapter(mAdapter);
                    }
                    break;
                // A network error keeps the current list and only shows a toast.
                case HttpHelper.NET_ERROR:
                    ToastHelper.makeText(context, R.string.fp_network_error);
                    break;
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.discuss_group_bank_layout);
        super.onCreate(savedInstanceState);
        initData();
        
    }
    
    private void initData() {
        
        // The group id must be read before the request below, which sends it to the server.
        groupId = getIntent().getStringExtra("groupId");
        IwyProgress.getInstance().showProgress(context, R.string.hold_on);
        DiscussNet.requestDiscussRank(context, mHandler, groupId);
    }
    
    @Override
    protected void initTitle() {
        super.initTitle();
        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.commonTitleView1);
        titleView.setCenterTitleText(R.string.discuss_rank);
        titleView.setLeftBtnText(R.string.back);
        titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

            @Override
            public void onLeftBtnClick() {
                finish();
            }
        });
    }
    
    @Override
    protected void initViews() {
        super.initViews();
        mListView = (StickyListHeadersListView) findViewById(R.id.stickyListHeadersListView1);
    }
    
    @Override
    protected void initListener() {
        super.initListener();
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
        // The click position indexes mData directly, so the adapter rows must stay in the same
        // order as mData.
        PageEnter.getInstance().toDiscussListPage(context, mData.get(position).getId(), mData.get(position).getLevelLimit());
    }
}
