/*
 * Hosts the hot-discussion ranking list inside a RelativeLayout built from the user rank layout.
 * setRankNav stores the navigation entry and starts a request. The reply arrives on the main
 * thread, where handler parses it by the entry's type, fills the adapter and hides the no-network
 * tip. Each request gets its own forwarding handler, so only the latest request's reply reaches
 * handler.
 */
package com.rentenia.rank;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.BranoLia.android.quaranex.R;
import com.rentenia.emptyview.OnlyCharEmptyView;
import com.rentenia.thirdsdk.IwyScrollListener;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.net.HttpHelper;

public class DiscussHotRankView extends RelativeLayout {
	private Context mContext;
	private ListView listView;
	DiscussHotRankAdapter adapter;
	RankNav rankNav;
	/** Handler of the latest request; replies to earlier requests are dropped. */
	private Handler requestHandler;
	
	public DiscussHotRankView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		this.init();
	}

	public DiscussHotRankView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		this.init();
	}

	public DiscussHotRankView(Context context) {
		super(context);
		this.mContext = context;
		this.init();
	}
	
	private void init() {
		LayoutInflater.from(this.mContext).inflate(R.layout.user_rank_view, this);
		findViewById(R.id.bottom).setVisibility(View.GONE);
		findViewById(R.id.text_bottom).setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.user_rank_listView);
		listView.setOnScrollListener(new IwyScrollListener());
	}
	
	public void setRankNav(RankNav rankNav) {
		this.rankNav = rankNav;
		initData();
	}
	
	/**
	 * Each call shows a progress dialog, sends a new request and attaches a fresh empty adapter,
	 * so the list stays empty until the reply is parsed.
	 */
	private void initData () {
		IwyProgress.getInstance().showProgress(mContext, "加载中，请稍候...");
		requestHandler = new Handler(Looper.getMainLooper()) {
			public void dispatchMessage(Message msg) {
				// Example: if setRankNav is called for tab A and then tab B, A's reply comes
				// through a wrapper that is no longer requestHandler and is dropped, so it cannot
				// overwrite B's list.
				if (this == requestHandler) {
					handler.dispatchMessage(msg);
				}
			}
		};
		RankNet.resquestUserRankingList(mContext, requestHandler, rankNav.getNavId());
		adapter = new DiscussHotRankAdapter(mContext);
		listView.setAdapter(adapter);
	}
	
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case RankNet.USER_RANKING_LIST:
				IwyProgress.getInstance().dismissProgress();
				String result = (String) msg.obj;
				// The reply is parsed with the type of the current rankNav; this matches the
				// request because replies to earlier requests were dropped.
				adapter.setData(RankNet.parseRankingList(result, rankNav.getType()), rankNav);
				adapter.notifyDataSetChanged();
				showNetView(false);
				break;
			// HttpHelper.NET_ERROR is handled as a failed request: progress is hidden and the no-network tip
			// replaces the list.
			case HttpHelper.NET_ERROR:
				IwyProgress.getInstance().dismissProgress();
				showNetView(true);
				break;

			default:
				break;
			}
		}
	};
	
	private OnlyCharEmptyView emptyView = null;

	private void showNetView(boolean isShow) {
		// The empty view is looked up on the first call and cached for later calls.
		if (null == emptyView) {
			emptyView = (OnlyCharEmptyView) findViewById(R.id.empty_view);
		}
		emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
		if (isShow) {
			emptyView.setText(R.string.pull_not_net_tip);
		}
	}
}
