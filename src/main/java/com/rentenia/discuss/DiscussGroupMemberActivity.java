/*
 * Shows a group's members in a pull-to-refresh list with sticky headers, loaded one page at a
 * time. initData reads "groupId" from the intent, shows a progress dialog and asks DiscussNet for
 * page 0; the reply comes back through mHandler. On success, page 0 replaces the adapter's data
 * and later pages are appended. An empty or failed later page moves the page counter back by one,
 * so the next pull-up asks for the same page again. setContentView runs before super.onCreate, so
 * the layout is in place before the base class's onCreate runs.
 */
package com.rentenia.discuss;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStickyListView;
import com.handmark.stickylistheaders.StickyListHeadersListView;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.emptyview.ImageCharEmptyView;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.util.PageEnter;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;

import java.util.List;
import com.utils.lib.ss.net.HttpHelper;

public class DiscussGroupMemberActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private PullToRefreshStickyListView mPullListView;
	private StickyListHeadersListView mListView;
	private DiscussMemberStickyAdapter mAdapter;
	private ImageCharEmptyView emptyView;

	private String groupId = "";
	/**
	 * Zero-based page index: pull-down resets it to 0, and pull-up increments it before sending
	 * the request.
	 */
	private int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.discuss_member_layout);
		super.onCreate(savedInstanceState);
		initData();
	}

	private void initData() {
		groupId = getIntent().getStringExtra("groupId");
		IwyProgress.getInstance().showProgress(context, R.string.hold_on);
		DiscussNet.requestDiscussGroupMember(context, mHandler, groupId, String.valueOf(page));
	}

	@Override
	protected void initViews() {
		super.initViews();
		mPullListView = (PullToRefreshStickyListView) findViewById(R.id.pullToRefreshStickyListView1);
		mListView = mPullListView.getRefreshableView();
		mAdapter = new DiscussMemberStickyAdapter(context);
		mListView.setAdapter(mAdapter);
		emptyView = new ImageCharEmptyView(context);
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		CommonTitleView title = (CommonTitleView) findViewById(R.id.commonTitleView1);
		title.setCenterTitleText(R.string.discuss_member);
		title.setLeftBtnText(R.string.back);
		title.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
	}

	@Override
	protected void initListener() {
		super.initListener();
		mPullListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * Every reply first closes the progress dialog and the refresh indicator, so neither is left
	 * showing after a response.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			IwyProgress.getInstance().dismissProgress();
			mPullListView.onRefreshComplete();
			switch (msg.what) {
			case DiscussNet.RESULT_DISCUSS_GROUP_LIST:
				String result = (String) msg.obj;
				List<DiscussMemberEntity> tempData = DiscussNet.parseDiscussMemberList(result);
				if (!CheckHelper.listIsEmpty(tempData)) {
					if (page == 0) {
						mAdapter.setData(tempData);
					} else {
						mAdapter.addData(tempData);
					}
				} else if (page > 0) {
					// For example, if page 2 comes back empty, page drops to 1 and the next
					// pull-up asks for page 2 again.
					page--;
				}
				mAdapter.notifyDataSetChanged();
				// The empty view is set only when there are no rows at all, so a later empty page
				// leaves the loaded rows visible.
				if (mAdapter.getCount() == 0) {
					emptyView.setText("无数据");
					mListView.setEmptyView(emptyView);
				}
				break;
			case HttpHelper.NET_ERROR:
				if (page > 0) {
					page--;
				}
				// With no rows, the error shows in the list's empty view; when rows already exist,
				// a toast is used so the rows stay on screen.
				if (mAdapter == null || mAdapter.getCount() <= 0) {
					emptyView.setText(R.string.network_exception_tip);
					mListView.setEmptyView(emptyView);
				} else {
					ToastHelper.makeText(context, R.string.fp_network_error);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		IwyDataStatistics.onEvent(pageId, "1048", "20");
		// The data index is taken as one less than the clicked list position.
		PageEnter.getInstance().toUserCardPage(context,
				mAdapter.getData().get(position - 1).getUid());
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always reloads from the first page, and the handler then replaces rather than
		// appends.
		page = 0;
		DiscussNet.requestDiscussGroupMember(context, mHandler, groupId, String.valueOf(page));
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		DiscussNet.requestDiscussGroupMember(context, mHandler, groupId, String.valueOf(page));
	}

	@Override
	protected String getPageId() {
		return "157";
	}
}
