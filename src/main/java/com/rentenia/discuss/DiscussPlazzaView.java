/*
 * Shows discussion groups in a pull-to-refresh list under two list headers, an auto-rotating
 * advertisement pager and a three-tab bar, plus a floating copy of the tab bar shown once the list
 * scrolls past SCROLL_Y. Construction requests page 0 of the current tab through DiscussNet, and
 * every reply arrives on mHandler, which fills the pager while it has no photos, then replaces or
 * appends list rows depending on mPage and caches page-0 replies per tab. Both tab bars share one
 * click listener, which keeps their selection in step and reloads from page 0. A Timer posts to
 * handler every 3 seconds to advance the pager while the list is idle; it starts once photos exist
 * and is stopped on detach.
 */
package com.rentenia.discuss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.MyListView;
import com.handmark.pulltorefresh.library.ObservableScrollViewCallbacks;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.IwyScrollListener;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.ConfigCache;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PrefUtil;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.info.DeviceInfo;
import com.utils.lib.ss.net.NetStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import com.utils.lib.ss.net.HttpHelper;

public class DiscussPlazzaView extends RelativeLayout implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView mPullToListView;
	private MyListView mListView;
	private DiscussGroupItemAdapter mAdapter;

	private RelativeLayout mSearchLayout;

	private LinearLayout mDiscPhotosLayer, mTabLayout, mFloatTabLayout;

	/**
	 * Tab ids serve as SparseArray keys, as view tags and as the tab argument of each request.
	 */
	private final static int TAB_RECOMM = 0, TAB_HOT = 1, TAB_LATEST = 2;

	/**
	 * Tab id to TextView for the in-list bar and the floating bar; changeTabBg updates both so
	 * their selection matches.
	 */
	private SparseArray<View> mTabArray = new SparseArray<View>();
	private SparseArray<View> mFloatTabArray = new SparseArray<View>();

	// 广告条
	private ViewPager mViewPager;
	private TextView mCurrPhotoTv;

	private ArrayList<DiscussPhotoEntity> mPhotosList = new ArrayList<DiscussPhotoEntity>();

	private int photos_curr = 0;// 轮播条广告当前显示位置
	/**
	 * Static, so shared by every instance; set in initDiscussPhotos and used as the modulus when
	 * the pager advances.
	 */
	private static int DISCUSS_PHOTOS = 0;// 广告条的总图片数
	/**
	 * Pull-down resets it to 0, pull-up increments it and a network error rolls it back by one.
	 */
	private int mPage = 0;// 当前页数，为0时替换列表数据，大于0时追加数据
	private int TAB_CURR = TAB_RECOMM;// tab标签的当前状态

	/**
	 * Combined with TAB_CURR as the cache key, e.g. discussCache1 for the hot tab.
	 */
	private static String cacheName = "discussCache";

	/**
	 * Static and shared; set to 0 when the advertisement header is removed, so any downward scroll
	 * shows the floating bar.
	 */
	private static int SCROLL_Y = 0;// 滚动距离超过它时显示悬浮tab

	public DiscussPlazzaView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public DiscussPlazzaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	/**
	 * initView must run before initHeadView and initAdapter because both use mListView, and
	 * initFirstTabBg needs both tab arrays filled.
	 */
	private void init() {
		initData();
		initView();
		initHeadView();
		initAdapter();
		initFirstTabBg();
	}

	private void initData() {
		// The progress dialog is dismissed in mHandler for every message, success or error.
		IwyProgress.getInstance().showProgress(mContext, R.string.hold_on);
		mPage = 0;
		DiscussNet.requestDiscussPlazza(mContext, mHandler, PrefUtil.getUid(),
				String.valueOf(mPage), TAB_CURR);
	}

	private void initHeadView() {
		// 初始化黏边headview的头部view
		mDiscPhotosLayer = (LinearLayout) View.inflate(mContext,
				R.layout.discuss_headview_adver, null);
		mViewPager = (ViewPager) mDiscPhotosLayer
				.findViewById(R.id.view_pager_adver);
		mCurrPhotoTv = (TextView) mDiscPhotosLayer
				.findViewById(R.id.tv_adver_curr);

		// 初始化tab布局
		mTabLayout = (LinearLayout) View.inflate(mContext,
				R.layout.discuss_tab_layout, null);
		commonTabSetup(mTabLayout, mTabArray);
		// 添加头部view
		mListView.addHeaderView(mDiscPhotosLayer);
		mListView.addHeaderView(mTabLayout);
		// 初始化滚动距离(当滚动距离超过它时显示悬浮层)
		SCROLL_Y = DeviceInfo.dip2px(mContext, 180);

	}

	private void initAdapter() {

		// Network status is read once, when the adapter is created.
		mAdapter = new DiscussGroupItemAdapter(mContext,
				NetStatus.checkNetWorkStatus(mContext));
		mListView.setAdapter(mAdapter);

		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setOnPageChangeListener(onPageChangeListener);
		mViewPager.setCurrentItem(0);

	}

	// 刷新轮播条
	private void changePhotoList(String result) {
		// Runs only while no photos are loaded, so later pages and refreshes leave the pager as it
		// is.
		if (mPhotosList.size() <= 0) {
			List<DiscussPhotoEntity> adverList = DiscussNet
					.parseAdvertiseTopJson(result);
			if (!CheckHelper.listIsEmpty(adverList)) {
				mPhotosList.addAll(adverList);
				pagerAdapter.notifyDataSetChanged();
				mViewPager.setCurrentItem(0);
				// startTask sets DISCUSS_PHOTOS, so it must precede the counter text, which then
				// reads 1/n.
				startTask();
				mCurrPhotoTv.setText(1 + "/" + DISCUSS_PHOTOS);
			} else if (mDiscPhotosLayer != null) {
				// Without advertisements the header is removed and the threshold set to 0.
				mListView.removeHeaderView(mDiscPhotosLayer);
				SCROLL_Y = 0;
			}
		}
	}

	private void initFirstTabBg() {

		changeTabBg(TAB_CURR);
	}

	/**
	 * 设置tab标签的公共设置
	 * */
	public void commonTabSetup(View view, SparseArray<View> array) {

		LinearLayout tabLayer1 = (LinearLayout) view
				.findViewById(R.id.tab_01_layer);
		TextView tab1 = (TextView) view.findViewById(R.id.tab_01);
		LinearLayout tabLayer2 = (LinearLayout) view
				.findViewById(R.id.tab_02_layer);
		TextView tab2 = (TextView) view.findViewById(R.id.tab_02);
		LinearLayout tabLayer3 = (LinearLayout) view
				.findViewById(R.id.tab_03_layer);
		TextView tab3 = (TextView) view.findViewById(R.id.tab_03);

		// Tags carry the tab id read back by tabClickListener.
		tabLayer1.setTag(TAB_RECOMM);
		tabLayer2.setTag(TAB_HOT);
		tabLayer3.setTag(TAB_LATEST);

		tabLayer1.setOnClickListener(tabClickListener);
		tabLayer2.setOnClickListener(tabClickListener);
		tabLayer3.setOnClickListener(tabClickListener);

		array.put(TAB_RECOMM, tab1);
		array.put(TAB_HOT, tab2);
		array.put(TAB_LATEST, tab3);

	}

	private void initView() {

		// Inflates into this view, so the findViewById calls below find its children.
		View.inflate(mContext, R.layout.discuss_plazza_layout, this);
		mSearchLayout = (RelativeLayout) findViewById(R.id.search_layer);
		mPullToListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView1);
		mPullToListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToListView.setOnRefreshListener(this);

		mListView = (MyListView) mPullToListView.getRefreshableView();
		mFloatTabLayout = (LinearLayout) findViewById(R.id.discuss_tab_root);

		mSearchLayout.setOnClickListener(searchClickListener);

		mListView.setSelector(R.drawable.all_commom_selecter);
		mListView.setOnScrollListener(new IwyScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				super.onScrollStateChanged(view, scrollState);
				// Any non-idle scroll state pauses auto-advance through isOnscorll.
				if (scrollState == 0)
					isOnscorll = false;
				else
					isOnscorll = true;
			}
		});

		mListView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
			@Override
			public void onScrollChanged(int scrollY, boolean firstScroll,
					boolean dragging, MyListView.ScrollState scrollState) {
				if (scrollY > SCROLL_Y) {
					mFloatTabLayout.setVisibility(View.VISIBLE);
				} else {
					mFloatTabLayout.setVisibility(View.GONE);
				}
			}
		});

		commonTabSetup(mFloatTabLayout, mFloatTabArray);

	}

	private void changeTabBg(int val) {
		changeSparseArray(val, mTabArray);
		changeSparseArray(val, mFloatTabArray);
	}

	/**
	 * Selects only the entry whose key matches and records that tab in TAB_CURR; both arrays give
	 * the same value.
	 */
	private void changeSparseArray(int val, SparseArray<View> array) {
		for (int i = 0; i < array.size(); i++) {
			if (array.keyAt(i) == val) {
				array.valueAt(i).setSelected(true);
				TAB_CURR = val;
			} else
				array.valueAt(i).setSelected(false);
		}
	}

	ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int i) {
			// Counter is 1-based: selecting page 2 of 5 shows 3/5.
			mCurrPhotoTv.setText((i + 1) + "/" + mPhotosList.size());
			photos_curr = i;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	PagerAdapter pagerAdapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return mPhotosList == null ? 0 : mPhotosList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Each page is a fresh ImageView; index is captured so its click opens that photo's
			// discussion.
			ImageView img = new ImageView(mContext);
			img.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			final int index = position;
			img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 进入对应讨论组
					PageEnter.getInstance().toDiscussListPage(mContext,
							mPhotosList.get(index).getDuscussId(), null);
				}
			});
			UniversalImageLoadTool.disPlay(mPhotosList.get(position).getImg(),
					img, R.drawable.discuss_big_default);
			((ViewPager) container).addView(img, 0);
			return img;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping old
			// ones.
			return POSITION_NONE;
		}

	};

	// 计时器
	private TimerTask task;
	private Timer timer;

	private void initDiscussPhotos(List<DiscussPhotoEntity> adList) {
		DISCUSS_PHOTOS = adList.size();
		// A timer starts only for more than one photo and only when none is running; first tick
		// after 3000 ms, then every 3000 ms.
		if (DISCUSS_PHOTOS > 1 && timer == null && task == null) {
			timer = new Timer();
			task = new ImageTimerTask();
			timer.schedule(task, 3000, 3000);
		}
	}

	private void startTask() {
		initDiscussPhotos(mPhotosList);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the timer on reattach, because detaching cancels it.
		if (!mPhotosList.isEmpty()) {
			startTask();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Clearing timer and task lets initDiscussPhotos create a new pair; removing pending
		// messages stops a queued advance after detach.
		task = null;
		handler.removeMessages(0);
	}

	class ImageTimerTask extends TimerTask {

		@Override
		public void run() {
			// Runs on the Timer thread and skips ticks while the list scrolls, posting to the
			// main-looper handler because the pager is a view.
			if (!isOnscorll) {
				handler.sendEmptyMessage(0);
			}

		}
	}

	Handler handler = new Handler(Looper.getMainLooper()) {

		public void handleMessage(android.os.Message msg) {

			// Wraps to the first photo: current 2 of 3 photos advances to 0.
			mViewPager.setCurrentItem(
					(photos_curr + 1) % DISCUSS_PHOTOS, true);

		};
	};

	/**
	 * Written on the main thread by the scroll listener and read on the Timer thread.
	 */
	boolean isOnscorll = false;

	View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int tab = (Integer) v.getTag();
			if (TAB_CURR != tab) {// 点击当前tab不做任何操作

				// 统计
				switch (tab) {
				case TAB_RECOMM:
					IwyDataStatistics.onEvent("166", "1442");
					break;
				case TAB_HOT:
					IwyDataStatistics.onEvent("166", "1441");
					break;
				case TAB_LATEST:
					IwyDataStatistics.onEvent("166", "1446");
					break;

				default:
					break;
				}

				changeTabBg(tab);

				// Clears old rows before requesting, and initData resets mPage to 0 so the reply
				// replaces rather than appends.
				mAdapter.getData().clear();
				mAdapter.notifyDataSetInvalidated();
				initData();
			}
		}
	};

	View.OnClickListener searchClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			IwyDataStatistics.onEvent("166", "1462", "178");
			PageEnter.getInstance().toSearchPage(mContext, 1);
		}
	};

	Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			IwyProgress.getInstance().dismissProgress();
			// Stops the refresh indicator for every message, including errors.
			mPullToListView.onRefreshComplete();

			switch (msg.what) {
			case DiscussNet.RESULT_DISCUSS_GROUP_LIST:
				String result = (String) msg.obj;
				changePhotoList(result);
				Object object = DiscussNet.parseDiscussGroupJson(result);
				// The parser returns a list on success; anything else is shown through its
				// toString in a toast.
				if (object instanceof List<?>) {
					List<DiscussGroupEntity> list = (List<DiscussGroupEntity>) object;
					if (!TextUtils.isEmpty(result)) {
						// Only page-0 replies are cached, per tab; setData's flag is true only for
						// the recommended tab.
						if (mPage == 0) {
							ConfigCache.setUrlCache(result, cacheName
									+ TAB_CURR);
							mAdapter.setData(list,
									TAB_CURR == TAB_RECOMM ? true : false);
						} else
							mAdapter.addData(list);

						mAdapter.notifyDataSetChanged();

					} else {
						ToastHelper.makeText(mContext, "数据为空");
					}
				} else {
					ToastHelper.makeText(mContext, "请求数据失败！"
							+ object.toString());
				}
				break;
			case HttpHelper.NET_ERROR:
				// Rolling back means the next pull-up asks for the same page again.
				if (mPage > 0) {
					mPage--;
				}

				// With rows on screen only a toast appears; otherwise the cached page-0 reply for
				// this tab is replayed as a success message.
				if (mAdapter != null && mAdapter.getData().size() > 0) {
					ToastHelper.makeText(mContext, R.string.fp_network_error);
				} else {
					// 加载缓存数据
					String cacheResult = ConfigCache.getUrlCache(cacheName
							+ TAB_CURR);
					if (!TextUtils.isEmpty(cacheResult)) {
						ToastHelper.makeText(mContext, R.string.fp_network_error);
						Message m = new Message();
						m.what = DiscussNet.RESULT_DISCUSS_GROUP_LIST;
						m.obj = cacheResult;
						// Handled later by this same handler through the success path, which also
						// refills the pager if it is empty.
						this.sendMessage(m);
					}
				}

				break;
			default:
				break;
			}
		}

	};

	private Context mContext;

	// 刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Page 0 makes the reply replace the list contents.
		mPage = 0;
		DiscussNet.requestDiscussPlazza(mContext, mHandler, PrefUtil.getUid(),
				String.valueOf(mPage), TAB_CURR);
	}

	// 加载
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incremented before the request, so the reply is appended; a network error rolls it back.
		mPage++;
		DiscussNet.requestDiscussPlazza(mContext, mHandler, PrefUtil.getUid(),
				String.valueOf(mPage), TAB_CURR);
	}

}
