/*
 * Shows the discussion posts fetched for the stored uid in a pull-to-refresh list backed by mData,
 * which both the adapter and the tap handler index. Construction inflates the layout and requests
 * page 0. mHandler clears and refills mData for page 0 or appends for later pages, then redraws.
 * Pull-down resets page, pull-up advances it, and a network error steps it back.
 */
package com.rentenia.discuss;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.base.BaseRelativeLayout;
import com.rentenia.emptyview.ImageCharEmptyView;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PrefUtil;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import com.utils.lib.ss.net.HttpHelper;

public class MineDynView extends BaseRelativeLayout implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private Context mContext;

	private ListView mListView;
	private PullToRefreshListView mPullListView;
	/**
	 * Rows shown by the list: handed to the adapter at construction, changed by this class only in
	 * mHandler before notifyDataSetChanged, and read by index on item click.
	 */
	private List<DiscussionListItemBean> mData = new ArrayList<DiscussionListItemBean>();

	private int page = 0;

	private ImageCharEmptyView emptyView;

	private DiscussListAdapter mAdapter;

	public MineDynView(Context context) {
		super(context);
		this.mContext = context;
		initView();
		initData();
	}

	public MineDynView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
		initData();
	}

	private void initData() {
		IwyProgress.getInstance().showProgress(mContext, R.string.hold_on);
		DiscussNet.requestDiscussListOfPerson(mContext, mHandler,
				PrefUtil.getUid(), String.valueOf(page));
	}

	private void initView() {
		inflate(mContext, R.layout.mine_discuss_of_person_layout,
				this);
		mPullListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView1);
		mListView = mPullListView.getRefreshableView();
		mListView.setSelector(R.drawable.all_commom_selecter);
		mPullListView.setOnRefreshListener(this);
		mAdapter = new DiscussListAdapter(context, mData, 0);
		mAdapter.setPageId("29");
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(itemClickListener);

	}

	/**
	 * Built without a Looper, so replies are handled on the thread that creates this view.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			IwyProgress.getInstance().dismissProgress();
			mPullListView.onRefreshComplete();

			switch (msg.what) {
			case DiscussNet.RESULT_DICUSS_LIST:
				String result = (String) msg.obj;
				// An empty reply string is ignored, leaving the rows and the empty state
				// untouched.
				if (!TextUtils.isEmpty(result)) {
					List<DiscussionListItemBean> list = DiscussNet.parseMineDiscussionList(result);
					if (!CheckHelper.listIsEmpty(list)) {
						if (page == 0) {
							mData.clear();
							mData.addAll(list);
						} else {
							mData.addAll(list);
						}

						mAdapter.notifyDataSetChanged();
					} else {
						// A new empty view is built each time; an empty later page also lands
						// here, though rows already in mData keep it hidden.
						emptyView = new ImageCharEmptyView(mContext);
						emptyView.setText("你还没有发布过任何动态哦~");
						mListView.setEmptyView(emptyView);
					}
				}

				break;
			// request failed
			case HttpHelper.NET_ERROR:
				// Step back so the next pull-up asks for the failed page again.
				if (page > 0) {
					page--;
				}
				if (mAdapter != null && mAdapter.getCount() > 0) {
					ToastHelper.makeText(mContext, R.string.fp_network_error);
				} else {
					emptyView = new ImageCharEmptyView(mContext);
					emptyView.setText(R.string.network_exception_tip);
					mListView.setEmptyView(emptyView);
				}
				break;
			default:
				break;
			}
		}
	};

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Skips the header row where possible: position 3 reads mData index 2, while position
			// 0 maps to index 0 instead of -1.
			final int pos = position > 0 ? position - 1 : position;
			IwyDataStatistics.onEvent("29", "1243", "90");
			PageEnter.getInstance().toDiscussDetail(mContext,
					mData.get(pos).getId(), false);
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 0;
		DiscussNet.requestDiscussListOfPerson(mContext, mHandler,
				PrefUtil.getUid(), String.valueOf(page));

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Increment first; NET_ERROR undoes it on failure.
		page++;
		DiscussNet.requestDiscussListOfPerson(mContext, mHandler,
				PrefUtil.getUid(), String.valueOf(page));
	}
}
