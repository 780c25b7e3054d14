/*
 * Points screen with a pull-to-refresh list that loads no data. The title bar's back button
 * finishes the activity, and pulling down or up only schedules the refresh indicator to close.
 * Handler message 0, sent 200 ms after a pull, calls onRefreshComplete.
 */
package com.BranoLia.android.quaranex.wallet;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 我的积分
 */
public class MyIntegralActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private Context context = null;
	private CommonTitleView commonTitleView = null;
	private PullToRefreshListView pullToRefreshListView = null;
    private ListView listView = null;

	/**
	 * Bound to the main looper, so onRefreshComplete runs on the UI thread even though the message
	 * is sent with a delay.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
                case 0:
                    pullToRefreshListView.onRefreshComplete();
                    break;
            }
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_integral_activity_view);
        context = this;
		init();
	}

	/**
	 * 初始化
	 */
	private void init(){
		initTitleView();
        initView();
		initListeners();
	}

	private void initView(){
        pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.integral_listview);
        // getRefreshableView returns the ListView wrapped inside the pull-to-refresh view.
        listView = pullToRefreshListView.getRefreshableView();
	}

	private void initListeners(){
        pullToRefreshListView.setOnRefreshListener(this);
	}
	/**
	 *初始化TitleView
	 */
	private void initTitleView(){
		commonTitleView = (CommonTitleView)findViewById(R.id.common_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitle("我的积分");
		commonTitleView.setLeftBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Each pull ends about 200 ms later. Several quick pulls queue several message 0s, and
        // each one calls onRefreshComplete.
        handler.sendEmptyMessageDelayed(0,200);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        handler.sendEmptyMessageDelayed(0,200);
    }

    @Override
    protected String getPageId() {
        // Returns null, where the other screens here return a page id string.
        return null;
    }
}
