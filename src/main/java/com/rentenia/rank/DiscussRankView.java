/*
 * Shows a ranking list for one RankNav. Setting the nav shows a progress dialog, sends a ranking
 * request and attaches a new adapter for the reply to fill. Replies arrive through a per-request
 * handler that forwards to the shared handler only while it is still the current one, so a newer
 * nav replaces any pending reply. The shared handler dismisses the progress, then either shows the
 * network tip or parses the response by the nav's type into the adapter and hides the tip.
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

public class DiscussRankView extends RelativeLayout {

	/**
	 * Bound to the main looper so reply handling touches views on the UI thread. what HttpHelper.NET_ERROR
	 * shows the network tip; what 1 carries the raw response, which is parsed into the adapter.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void dispatchMessage(Message msg) {
			// super keeps the normal callback and handleMessage dispatch. The switch then acts on
			// what, and it also runs when requestHandler calls this method directly.
			super.dispatchMessage(msg);
			switch (msg.what) {
			case HttpHelper.NET_ERROR:
				IwyProgress.getInstance().dismissProgress();
				showNetView(true);
				break;
			case RankNet.USER_RANKING_LIST:
				IwyProgress.getInstance().dismissProgress();
				String result = (String) msg.obj;
				// Parsing uses the nav that is current when the reply arrives. The adapter is the
				// one attached by the request that produced this reply.
				adapter.setData(RankNet.parseRankingList(result, rankNav.getType()),rankNav);
				adapter.notifyDataSetChanged();
				showNetView(false);
				break;
			default:
				break;
			}
		};
	};
	DiscussRankAdapter adapter;
	private OnlyCharEmptyView emptyView = null;
	private ListView listView;
	private Context mContext;
	RankNav rankNav;
	UserRankBean bean;
	/** Handler of the latest request; replies to earlier requests are dropped. */
	private Handler requestHandler;

	public DiscussRankView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public DiscussRankView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public DiscussRankView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	private void init() {
		LayoutInflater.from(mContext).inflate(R.layout.user_rank_view, this);
		// The layout's bottom bar and its text are hidden in this view.
		findViewById(R.id.bottom).setVisibility(View.GONE);
		findViewById(R.id.text_bottom).setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.user_rank_listView);
		listView.setOnScrollListener(new IwyScrollListener());
	}

	public void setRankNav(RankNav rankNav) {
		this.rankNav = rankNav;
		initData();
		bean = null;
	}

	private void initData() {
		IwyProgress.getInstance().showProgress(mContext, "加载中，请稍候...");
		// A new handler for each call makes the identity check fail for every handler of an
		// earlier request.
		requestHandler = new Handler(Looper.getMainLooper()) {
			public void dispatchMessage(Message msg) {
				if (this == requestHandler) {
					handler.dispatchMessage(msg);
				}
			}
		};
		RankNet.resquestUserRankingList(mContext, requestHandler, rankNav.getNavId());
		// Each nav change attaches a new adapter, which the reply case of handler fills.
		adapter = new DiscussRankAdapter(mContext);
		listView.setAdapter(adapter);
	}

	private void showNetView(boolean show) {
		// The empty view is looked up once and then cached.
		if (emptyView == null) {
			emptyView = (OnlyCharEmptyView) findViewById(R.id.empty_view);
		}
		emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
		if (show) {
			emptyView.setText(R.string.pull_not_net_tip);
		}
	}

}
