/*
 * Shows a pull-to-refresh list of entries for one category (stype), loaded a page at a time, and
 * opens a web detail page when an entry with a link is tapped. refreshData and the two pull
 * callbacks set page and call getData, which asks EventHallNet for that page. EventHallNet is
 * built around handler: on success it parses the reply into list, and on error it rolls page back
 * and shows either an empty view or a toast. page, list and tempSType are the state these paths
 * share.
 */
package com.rentenia.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.emptyview.OnlyCharEmptyView;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.IwyScrollListener;
import com.rentenia.util.PageEnter;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import com.utils.lib.ss.net.HttpHelper;

@SuppressLint("ViewConstructor")
public class NewGameView extends RelativeLayout implements PullToRefreshBase.OnRefreshListener2<ListView>,
		AdapterView.OnItemClickListener {
	private MyListView listView;
	private PullToRefreshListView refreshListView;
	private NewGameAdapter adapter;
	private List<NewGameBean> list = new ArrayList<NewGameBean>();
	private Context mContext;
	private EventHallNet eventHallNet;
	/**
	 * Zero-based page number, sent with each request as a string. At 0 the reply replaces list; at
	 * higher values it is appended.
	 */
	private int page = 0;
	private OnlyCharEmptyView netExceptionView = null;
	/**
	 * Last stype passed to refreshData. It is used only to decide whether the loading dialog is
	 * shown.
	 */
	private String tempSType = null;
	/**
	 * type, stype and action are set only by the four-argument constructor; the other constructors
	 * leave them null.
	 */
	private String type;
	private String stype;
	private String action;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case EventHallNet.NEWGAMEOK:
				List<NewGameBean> tempList = new ArrayList<NewGameBean>();
				closeNetExceptionView();
				IwyProgress.getInstance().dismissProgress();
				refreshListView.onRefreshComplete();
				String obj = String.valueOf(msg.obj);
				// A page 0 reply clears the old rows, so a pull-down or a category change does not
				// stack data. Parsed rows go into tempList first and are then appended.
				if (page == 0) {
					list.clear();
				}
				eventHallNet.parseNewGame(obj, tempList, type);
				list.addAll(tempList);
				// list is the object handed to the adapter in initData, so notifying is enough to
				// show the new rows.
				adapter.notifyDataSetChanged();
				break;
			case HttpHelper.NET_ERROR:
				IwyProgress.getInstance().dismissProgress();
				refreshListView.onRefreshComplete();
				// Undoes the increment from onPullUpToRefresh so the next pull-up asks for the
				// same page again. For example, a failure on page 3 leaves page at 2.
				if (page > 0) {
					page -= 1;
				}
				// With no rows to show, the empty view carries the error. Otherwise the loaded
				// rows stay and only a toast asks the user to check the network.
				if (list.isEmpty()) {
					showNetExceptionView();
				} else {
					ToastHelper.makeText(mContext, "请检查网络连接");
				}
				break;
			default:
				break;
			}
		}
	};

	public NewGameView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public NewGameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public NewGameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init();
	}

	public NewGameView(Context context, String stype, String action, String type) {
		super(context);
		this.mContext = context;
		this.stype = stype;
		this.type = type;
		this.action = action;
		init();
	}

	private void init() {
		initView();
		initData();
	}

	private void initView() {
		LayoutInflater.from(mContext).inflate(R.layout.newgameview, this);
		refreshListView = (PullToRefreshListView) findViewById(R.id.re_listView);
		listView = (MyListView) refreshListView.getRefreshableView();
	}

	private void initData() {
		// EventHallNet receives handler, and the replies handled above come back through it.
		eventHallNet = new EventHallNet(handler);
		adapter = new NewGameAdapter(mContext, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		refreshListView.setOnRefreshListener(this);
		listView.setOnScrollListener(new IwyScrollListener());
	}

	public void refreshData(String stype) {
		this.stype = stype;
		boolean isSame = false;
		// The dialog shows on the first call and whenever stype changes, but not when the same
		// stype is refreshed again. For example, "a" shows it, a second "a" does not, and then "b"
		// shows it.
		if (tempSType != null && tempSType.equals(stype)) {
			isSame = true;
		}
		tempSType = this.stype;
		// Always restarts from page 0, so the reply replaces the list.
		page = 0;
		getData(isSame ? false : true);
	}

	private void showNetExceptionView() {
		// Created once and reused. setEmptyView lets the ListView show it while the adapter has no
		// rows.
		if (netExceptionView == null) {
			netExceptionView = new OnlyCharEmptyView(mContext);
		}
		netExceptionView.setText(R.string.pull_net_tip);
		netExceptionView.setVisibility(View.VISIBLE);
		listView.setEmptyView(netExceptionView);
	}

	private void closeNetExceptionView() {
		if (netExceptionView != null) {
			netExceptionView.setVisibility(View.GONE);
		}
	}

	private void getData(boolean isShowDialog) {
		// The request is sent before the dialog appears; handler dismisses the dialog on both
		// success and error.
		eventHallNet.requestHandGameInfo(mContext, action, page + "", stype);
		if (isShowDialog) {
			IwyProgress.getInstance().showProgress(mContext, "加载中，请稍候...");
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
	 * .AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Shifts the row position back by one to index list. For example, position 3 reads
		// list.get(2), while position 0 stays 0.
		position = position > 0 ? position - 1 : position;
		NewGameBean bean = list.get(position);
		String linkto = bean.getLinkTo();
		// Entries without a link do nothing on tap, and the statistics event is sent only when a
		// detail page is opened.
		if (linkto != null) {
			PageEnter.getInstance().gotoWebDetail(mContext, bean.getId(),
					linkto, type);
			IwyDataStatistics.onEvent("76", "1209", "77");
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2
	 * #onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase
	 * )
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 0;
		getData(true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2
	 * #onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase)
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Moves to the next page and appends it without a dialog. If the request fails, the
		// handler's error case steps page back.
		page += 1;
		getData(false);

	}

}
