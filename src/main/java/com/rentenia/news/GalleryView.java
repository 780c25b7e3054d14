/*
 * Shows a pull-to-refresh list of news entries for one action and stype, loading pages through
 * EventHallNet. refreshData or a pull resets page and sends a request. The handler receives the
 * reply, parses it into NewGameBean items, and either replaces the shared list (page 0) or appends
 * to it, then notifies GalleryViewAdapter. On a network error the page counter steps back, and
 * either an empty-state view or a toast is shown. Tapping a row opens its link.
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

@SuppressLint({ "HandlerLeak", "ViewConstructor" })
public class GalleryView extends RelativeLayout implements	PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

	private PullToRefreshListView refreshListView;
	private MyListView listView;
	private GalleryViewAdapter adapter;
	// The same object is handed to the adapter, so the handler changes it in place and then calls
	// notifyDataSetChanged.
	private List<NewGameBean> list = new ArrayList<NewGameBean>();

	private Context mContext;

	private EventHallNet eventHallNet;
	// The page index sent with each request. A reply that arrives while it is 0 clears the list
	// before adding.
	private int page = 0;

	private String stype;
	private OnlyCharEmptyView netExceptionView = null;
	// The stype from the previous refreshData call; it decides whether the progress dialog is
	// shown.
	private String tempSType = null;

	public GalleryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public GalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	// Only the four-argument constructor sets action and type. The layout constructors leave them,
	// and stype, null until refreshData sets stype.
	String action;
	String type;

	public GalleryView(Context mContext, String stype, String action, String type) {
		super(mContext);
		this.mContext = mContext;
		this.stype = stype;
		this.action = action;
		this.type = type;
		
		init();
	}

	private void init() {
		initView();
		initData();
	}

	private void initView() {
		LayoutInflater.from(mContext).inflate(R.layout.newgameview, this);
		refreshListView = (PullToRefreshListView) this
				.findViewById(R.id.re_listView);

		listView = (MyListView) refreshListView.getRefreshableView();
	}

	private void initData() {
		// handler is a field initializer, so it already exists when a constructor runs init.
		eventHallNet = new EventHallNet(handler); // 加载数据处理类

		adapter = new GalleryViewAdapter(mContext, list);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);
		refreshListView.setOnRefreshListener(this);
		listView.setOnScrollListener(new IwyScrollListener());
	}

	private void getData(boolean isInitialize) {
		eventHallNet.requestHandGameInfo(mContext, action, page+"", stype);
		if (isInitialize) {
			IwyProgress.getInstance().showProgress(mContext, "加载中，请稍候...");
		}
	}

	public void refreshData(String stype) {
		this.stype = stype;
		// Calling refreshData("a") twice shows the progress dialog only the first time. Passing
		// "b" afterwards shows it again.
		boolean data_same = tempSType != null&&tempSType.equals(stype);
		boolean isInitialize = true;
		if (data_same) {
			isInitialize = false;
		}
		tempSType = this.stype;
		page = 0;
		
		getData(isInitialize);
	}
	
	
	

	/**
	 * 显示网络异常提示界面
	 */
	private void showNetExceptionView() {
		if (netExceptionView == null) {
			netExceptionView = new OnlyCharEmptyView(mContext);		
		}
		netExceptionView.setText(R.string.pull_net_tip);
		netExceptionView.setVisibility(View.VISIBLE);
		listView.setEmptyView(netExceptionView);
	}

	/**
	 * 关闭网络异常提示界面
	 */
	private void closeNetExceptionView() {
		if (netExceptionView != null) {
			netExceptionView.setVisibility(View.GONE);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {

			super.dispatchMessage(msg);
			switch (msg.what) {
			case EventHallNet.NEWGAMEOK:
				
				// Parsing goes into a fresh list first and is then appended, so page 0 clears the
				// old items before the new ones arrive.
				List<NewGameBean> mList  = new ArrayList<NewGameBean>();
				closeNetExceptionView();
				// 隐藏数据加载进度条
				IwyProgress.getInstance().dismissProgress();
				refreshListView.onRefreshComplete();
				// String.valueOf turns a null obj into "null". That fails to parse and leaves
				// mList empty.
				String str = String.valueOf(msg.obj);
				if(page == 0){
					list.clear();
				}
				
				// The returned ad list is not used here.
				eventHallNet.parseNewGame(str, mList,type);	
				list.addAll(mList);
				adapter.notifyDataSetChanged();
				
				break;
			case HttpHelper.NET_ERROR:
				// 网络请求异常
				IwyProgress.getInstance().dismissProgress();
				refreshListView.onRefreshComplete();
				// Stepping back lets the next pull-up ask for the failed page again.
				if (page > 0) {
					page -= 1;
				}
				// The empty-state view is used only when nothing is shown yet; otherwise existing
				// rows stay visible and a toast is shown.
				if(list.isEmpty()){
					showNetExceptionView();
				}else{
					ToastHelper.makeText(mContext, "请检查网络连接");
				}
				
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		// Positions above 0 move down by one, so position 1 reads list index 0 (and so does
		// position 0).
		if(position>0){
			position = position-1;	
		}
		NewGameBean bean = list.get(position);		
		String linkToUrl = bean.getLinkTo();	
		// Only items that have a link open the web detail and record the statistics event.
		if(linkToUrl!= null){
			PageEnter.getInstance().gotoWebDetail(mContext, bean.getId(), linkToUrl, bean.getType());
			IwyDataStatistics.onEvent("76", "1209", "77");
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Starts again from page 0 without the progress dialog; the handler clears the list when
		// the reply arrives.
		page = 0;
		getData(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// page is advanced before the request and stepped back if the request fails, so the next
		// pull-up asks for the same page again.
		page += 1;
		getData(false);
		
	}
}
