/*
 * Screen that loads recommended news in pages into a pull-to-refresh sticky-header list, with a
 * banner gallery of ads above it. Every step runs through one main-thread Handler. The constructor
 * posts message 1 after 400 ms, and each message first builds the views and adapter through
 * initAll. Network replies arrive on the same handler, filling the shared list and ad list,
 * refreshing the adapter and ending the refresh animation. A Timer advances the gallery every
 * three seconds through message 100, and is stopped while the list scrolls, during pull-up and on
 * detach.
 */
package com.rentenia.news;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStickyListView;
import com.handmark.stickylistheaders.StickyListHeadersListView;
import com.rentenia.base.BaseRelativeLayout;
import com.rentenia.emptyview.OnlyCharEmptyView;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.IwyScrollListener;
import com.rentenia.util.PageEnter;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import com.utils.lib.ss.net.HttpHelper;

public class RecommendationView extends BaseRelativeLayout implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

	private PullToRefreshStickyListView pullToRefreshStickyListView = null;
	private StickyListHeadersListView listHeadersListView = null;
	private RecommendationAdapter adapter =  null;

	private EventHallNet eventHallNet = null;
	/**
	 * Shared with the adapter: responses fill this list in place, then notifyDataSetChanged
	 * redraws it.
	 */
	private List<NewGameBean> list = new ArrayList<NewGameBean>();
	private List<GiftAd> adList = new ArrayList<GiftAd>();
	/**
	 * Page number sent with each request. It starts at 0, is reset on pull-down, rises on pull-up
	 * and goes back one on a network error.
	 */
	private int page = 0;
	private OnlyCharEmptyView netExceptionView = null;
	private Gallery gallery = null;
	private Timer autoGallery = null;
	private int imageIndex = 0;
	private boolean viewInitialed = false;
	
	Handler handler = new Handler(Looper.getMainLooper()){
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// Runs before any message is handled, so views and adapter exist by the time a reply
			// uses them.
			initAll();
			switch (msg.what) {
			case 1:
				getData(true);
				break;
			case EventHallNet.NEWGAMEOK:
				closeNetExceptionView();
				IwyProgress.getInstance().dismissProgress();
				String result = String.valueOf(msg.obj);
				// Page 0 replaces the list; later pages are appended by parseNewGame.
				if (page == 0) {
					list.clear();
				}
				List<GiftAd> ad = eventHallNet.parseNewGame(result, list,null);
				// Ads are replaced only when the reply carries some, so an empty ad result keeps
				// the previous banner.
				if (ad.size() > 0) {
					if (adList.size() > 0) {
						adList.clear();
					}
					adList.addAll(ad);
				}
				initGuideGallery(adList);
				adapter.notifyDataSetChanged();
				pullToRefreshStickyListView.onRefreshComplete();
				break;
			case EventHallNet.NEWURL:
				String string = String.valueOf(msg.obj);
				String video = eventHallNet.parseNewUrl(string);
				// Uses bean, set in onItemClick, so this reply relates to the last item clicked.
				PageEnter.getInstance().toVideoPlayerPage(context, video, bean.getTitle(), 0, bean.getId());
				break;
			case HttpHelper.NET_ERROR:
				IwyProgress.getInstance().dismissProgress();
				pullToRefreshStickyListView.onRefreshComplete();
				// Undoes the increment from onPullUpToRefresh so the same page is asked for again.
				// For example, page 1 fails and returns to 0.
				if (page > 0) {
					page--;
				}
				// With nothing shown, an empty-view message appears; otherwise only a toast.
				if (list.isEmpty()) {
					showNetExceptionView();
				} else {
					ToastHelper.makeText(context, "请检查网络连接");
				}
				break;
			case 100:
				imageIndex++;
				// Cycles the banner: with 3 images, imageIndex 4 selects 1.
				gallery.setSelection(imageIndex%imageCount);
				break;
			default:
				break;
			}
		};
	};
	
	public RecommendationView(Context context) {
		super(context);
		init();
	}
	private void init(){
		handler.sendEmptyMessageDelayed(1, 400);
	}
	
	/**
	 * Runs the setup once; viewInitialed stops later messages from inflating the layout again.
	 */
	private void initAll(){
		if (!viewInitialed) {
			initView();
			initData();
			viewInitialed =true ;
		}
	
	}

	private void initView(){
		LayoutInflater.from(context).inflate(R.layout.recommendation, this);
		pullToRefreshStickyListView = (PullToRefreshStickyListView) findViewById(R.id.recom_sticky_list);
		pullToRefreshStickyListView.setOnRefreshListener(this);
		listHeadersListView = pullToRefreshStickyListView.getRefreshableView();
		View header = View.inflate(context, R.layout.recommendationview_header, null);
		gallery = (Gallery) header.findViewById(R.id.image_wall_gallery);
		// The banner gallery is added as a list header, which shifts item positions seen in
		// onItemClick.
		listHeadersListView.addHeaderView(header);
	}

	private void initData(){

		adapter = new RecommendationAdapter(context, list);
		listHeadersListView.setAdapter(adapter);
		listHeadersListView.setOnItemClickListener(this);
		
		listHeadersListView.setOnScrollListener(new IwyScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				super.onScrollStateChanged(view, scrollState);
				// The banner timer runs only while the list is idle, and stops as soon as
				// scrolling begins.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					startTask();
				} else {
					stopTask();
				}
			}
		});

	}

	/**
	 * 获取数据
	 */
	private void getData(boolean showProgress) {
		// The network helper is created lazily and reused, with replies posted back to handler.
		if (eventHallNet == null) {
			eventHallNet = new EventHallNet(handler);
		}
		eventHallNet.requestRecreationInfo(context, page+"");
		if (showProgress) {
			IwyProgress.getInstance().showProgress(context, "加载中，请稍候...");
		}
	}

	private ImageAdapter imageAdapter = null;
	private int imageCount = 0;
	private void initGuideGallery(List<GiftAd> adList) {
		
		// Rebuilds the gallery adapter on each call. A timer is scheduled only for two or more
		// images, and only if none is running, so repeated calls do not stack timers.
		imageCount = adList.size();
		if (imageCount>0) {
			
			imageAdapter = new ImageAdapter(adList,context,handler);
			gallery.setAdapter(imageAdapter);
			if (imageCount > 1) {

				if (autoGallery == null && task == null) {
					autoGallery = new Timer();
					task = new ImageTimerTask();
					autoGallery.schedule(task, 3000, 3000);
				}
			}
		}
	}

	private void startTask() {
		initGuideGallery(adList);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startTask();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancels the timer before detaching so no more message 100 posts arrive.
		stopTask();
		super.onDetachedFromWindow();
	}

	private void stopTask(){
		if (autoGallery != null) {
			autoGallery.cancel();
			autoGallery = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
	}
	private TimerTask task = null;
	class ImageTimerTask extends TimerTask {

		@Override
		public void run() {
			// Runs on the Timer thread and only posts message 100 to the main-thread handler, 200
			// ms later, where the gallery is changed.
			handler.sendEmptyMessageDelayed(100, 200);
		}
		
	}

	private NewGameBean bean;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Positions 0 and 1 are not list items; the rest are shifted by two, so position 5 reads
		// list index 3.
		if (position < 2) {
			return;
		}
		position = position - 2;
		
		bean = list.get(position);
		
		String type = bean.getType();
		// Type "2" opens the video player directly when its link passes VideoUtil.urlIsRight.
		// Otherwise it requests a URL, which returns as message NEWURL.
		if ("2".equals(type)) {

			String video = bean.getLinkTo();
			if (VideoUtil.urlIsRight(video)) {
				PageEnter.getInstance().toVideoPlayerPage(context, bean.getLinkTo(), bean.getTitle(), 0, bean.getId());
			}else{
				eventHallNet.newUrl(context,bean.getId());
			}
			
			
			IwyDataStatistics.onEvent("76", "1418");
			
		} else {
			String linkTo = bean.getLinkTo();
			// Other types open a web detail page only when a link is present.
			if (linkTo != null) {
				
				PageEnter.getInstance().gotoWebDetail(context,bean.getId(),linkTo,bean.getType());
				
				IwyDataStatistics.onEvent("76", "1209", "77");
				
			}
			
		}
	}


	private void showNetExceptionView() {
		if (netExceptionView == null) {
			netExceptionView = new OnlyCharEmptyView(context);
		}
		netExceptionView.setText(R.string.pull_net_tip);
		netExceptionView.setVisibility(View.VISIBLE);
		listHeadersListView.setEmptyView(netExceptionView);
	}
	private void closeNetExceptionView() {

		if (netExceptionView != null) {
			netExceptionView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		//下拉刷新
		page = 0;
		// A pull-down reloads page 0 without the progress dialog.
		getData(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		// Stops the banner timer during loading; it restarts when the list next goes idle.
		stopTask();
		if (list.isEmpty()) {
			getData(true);
		} else {
			getData(false);
		}
	}
	
}
