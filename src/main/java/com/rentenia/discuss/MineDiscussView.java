/*
 * Shows the discussion groups fetched for the stored uid in a pull-to-refresh list. Construction
 * fires the first-page request, and each reply comes back through mHandler, which fills or extends
 * the adapter, merges stored message counts into msgMap and caches the raw first page under CACHE.
 * Pulling down resets mPage to 0 and pulling up advances it. A network error rolls the page back
 * and, when the list is empty, replays the cached first page through the same handler path. Taps
 * open a group and record its count as seen, while long presses offer pinning to the top or
 * hiding, both persisted through DiscussDBHelper.
 */
package com.rentenia.discuss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.base.CommonSelectorDialog;
import com.rentenia.emptyview.ImageCharAndBtnEmptyView;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.util.ConfigCache;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PrefUtil;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;

import java.util.HashMap;
import java.util.List;
import com.utils.lib.ss.net.HttpHelper;

public class MineDiscussView extends RelativeLayout implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private Context mContext;

	private MineDiscussAdapter mAdapter;
	private ListView mListView;
	private PullToRefreshListView mPullToListView;
	private RelativeLayout mSearchLayout;
	/**
	 * Last-seen dynamic count per group id: loaded from DiscussDBHelper for each non-empty page
	 * received and raised on item click; the same map object is handed to the adapter.
	 */
	private HashMap<String, Integer> msgMap = new HashMap<String, Integer>();
	private ImageCharAndBtnEmptyView mEmptyView;
	/**
	 * Key under which the raw JSON of the latest non-empty first page is cached for the offline
	 * fallback.
	 */
	private static final String CACHE = "mine_discuss";

	/**
	 * Zero-based page of the most recent request; pull-up increments it before requesting and a
	 * network error decrements it, so a failed page is asked for again.
	 */
	private int mPage = 0;

	public MineDiscussView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public MineDiscussView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init() {
		// The request goes out before the views exist; this works because the reply is delivered
		// through mHandler on the main looper, which cannot run it until the constructor has
		// returned when the view is built on the main thread.
		initData();
		initView();
	}

	private void initData() {
		mPage = 0;
		IwyProgress.getInstance().showProgress(mContext, R.string.hold_on);
		DiscussNet.requestPersonalDiscussGroupList(mContext, mHandler,
				PrefUtil.getUid(), PrefUtil.getUid(), "1", String.valueOf(mPage));
	}

	private void initView() {
		View.inflate(mContext, R.layout.discuss_plazza_layout, this);
		mSearchLayout = (RelativeLayout) findViewById(R.id.search_layer);
		mPullToListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView1);
		mPullToListView.setOnRefreshListener(this);
		mListView = mPullToListView.getRefreshableView();
		mListView.setSelector(R.drawable.all_commom_selecter);
		mSearchLayout.setOnClickListener(searchClickListener);
		mListView.setOnItemClickListener(onItemClickListener);
		mListView.setOnItemLongClickListener(longClickListener);
		mAdapter = new MineDiscussAdapter(mContext, msgMap, false, true);
		mListView.setAdapter(mAdapter);
		mEmptyView = new ImageCharAndBtnEmptyView(mContext);
	}

	private void setEmptyView() {
		mEmptyView.setText(R.string.discuss_mine_empty);
		mEmptyView.setBtnText(R.string.discuss_mine_empty_tips1);
		mEmptyView.setBtnVisible(View.VISIBLE);
		mEmptyView.setBtnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PageEnter.getInstance().toAddDiscussGroupPage(mContext);
			}
		});
		// ListView shows this view only while the adapter is empty, so calling this after rows
		// were loaded has no visible effect and just prepares the empty state.
		mListView.setEmptyView(mEmptyView);
	}

	Handler mHandler = new Handler(Looper.getMainLooper()) {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Both the first-load spinner and the pull indicator are cleared on every reply,
			// success or error.
			IwyProgress.getInstance().dismissProgress();
			mPullToListView.onRefreshComplete();
			switch (msg.what) {
			case DiscussNet.RESULT_DISCUSS_GROUP_LIST:
				String result = (String) msg.obj;
				// The handler treats the parsed value as a List of groups, or as "0" meaning no
				// groups; any other value leaves the list as it is.
				Object o = DiscussNet.parseDiscussGroupJson(result);

				// A first page replaces the rows, so an empty one leaves none.
				if (mPage == 0 && (o instanceof List<?> || "0".equals(o))) {
					mAdapter.getData().clear();
					mAdapter.notifyDataSetChanged();
				}

				if (o instanceof List<?>) {
					List<DiscussGroupEntity> list = (List<DiscussGroupEntity>) o;
					if (!CheckHelper.listIsEmpty(list)) {
						// Counts for the new groups are merged before the adapter redraws, so the
						// adapter, which holds msgMap, sees them on that redraw.
						msgMap.putAll(DiscussDBHelper.queryDiscussMsgCount(list));
						if (mPage == 0) {
							// 保存缓存
							ConfigCache.setUrlCache(result, CACHE);
							mAdapter.setData(list);
						} else {
							mAdapter.addData(list);
						}
						mAdapter.notifyDataSetChanged();
					}
					// Runs for empty and non-empty lists alike; see setEmptyView for why that is
					// fine.
					setEmptyView();

				} else {
					if (o.toString().equals("0")) {
						setEmptyView();
					}
				}
				break;
			// request failed: fall back to the cached result if there is one
			case HttpHelper.NET_ERROR:
				// Undo the pull-up increment so the next pull-up asks for the same page again,
				// e.g. a failed request for page 2 leaves mPage at 1.
				if (mPage > 0) {
					mPage--;
				}
				if (mAdapter != null && mAdapter.getData().size() > 0) {
					ToastHelper.makeText(mContext, R.string.fp_network_error);
				} else {
					// With nothing on screen, the cached first page is replayed: the message
					// re-enters this handler as a normal result and, with mPage at 0, replaces the
					// rows like a fresh first page.
					String s = ConfigCache.getUrlCache(CACHE);
					if (!TextUtils.isEmpty(s)) {
						ToastHelper.makeText(mContext, R.string.fp_network_error);
						Message m = new Message();
						m.what = DiscussNet.RESULT_DISCUSS_GROUP_LIST;
						m.obj = s;
						sendMessage(m);
					} else {
						// No rows and no cache: the empty view switches to a network message and
						// hides its button.
						mEmptyView.setText(R.string.network_exception_tip);
						mEmptyView.setBtnVisible(View.GONE);
						mListView.setEmptyView(mEmptyView);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			IwyDataStatistics.onEvent("145", "1241", "89");
			// position counts the pull-to-refresh header row, so the data index is one less:
			// position 1 is the first group.
			DiscussGroupEntity entity = mAdapter.getData().get(position - 1);
			PageEnter.getInstance().toDiscussListPage(mContext, entity.getId(), entity.getLevelLimit());

			// delta is the number of dynamics since the last visit: with getDynamicCount() "12"
			// and a stored 9 it is 3, and with no stored entry it is the full 12. Only a positive
			// delta saves the new count to msgMap and the database and redraws; an equal or lower
			// count changes nothing.
			int delta = 0;
			if (msgMap.get(entity.getId()) == null) {
				delta = Integer.parseInt(entity.getDynamicCount());
			} else {
				int dynamic = Integer.parseInt(entity.getDynamicCount());
				delta = dynamic - msgMap.get(entity.getId());
			}
			if (delta > 0) {
				msgMap.put(entity.getId(),
						Integer.parseInt(entity.getDynamicCount()));
				DiscussDBHelper.insertOrUpdateMineDiscussMsg(entity.getId(),
						Integer.parseInt(entity.getDynamicCount()));
				mAdapter.notifyDataSetChanged();
			}
		}
	};

	AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Same header offset as a tap; the dialog works on this data index.
			showItemMenuDialog(position-1);
			return true;
		}
	};

	private void showItemMenuDialog(final int position) {
		final CommonSelectorDialog selectorDialog = new CommonSelectorDialog(
				mContext);
		selectorDialog.show();
		selectorDialog.setLastItemText(getResources()
				.getString(R.string.cancel));
		selectorDialog.setFirstItemText(R.string.settop);
		selectorDialog.setFouthItemText(R.string.hide);
		selectorDialog.setItemSelectorListener(new CommonSelectorDialog.ItemSelectorLister() {

			@Override
			public void onLastItemClicked() {
				selectorDialog.dismiss();
			}

			@Override
			public void onFourthItemClicked() {
				selectorDialog.dismiss();
				// Hiding removes the row at once and records the hide in the database before the
				// adapter reloads its hidden list.
				DiscussGroupEntity entity = mAdapter.getData()
						.remove(position);
				mAdapter.notifyDataSetChanged();

				DiscussDBHelper.hideDiscussGroup(entity.getId());
				mAdapter.refreshHideList();
			}

			@Override
			public void onFirstItemClicked() {
				selectorDialog.dismiss();
				// Pinning moves the row to index 0, e.g. the group at index 4 becomes index 0 and
				// indexes 0 to 3 shift down by one, then records the pin and refreshes the
				// adapter's top list.
				DiscussGroupEntity entity = mAdapter.getData()
						.remove(position);
				mAdapter.getData().add(0, entity);
				mAdapter.notifyDataSetChanged();
				DiscussDBHelper.topDiscussGroup(entity.getId());
				mAdapter.refreshTopList();
			}
		});
	}

	OnClickListener searchClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			PageEnter.getInstance().toSearchPage(mContext, 1);
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down always restarts at page 0, whose reply replaces the rows and refreshes the
		// cache.
		mPage = 0;
		DiscussNet.requestPersonalDiscussGroupList(mContext, mHandler,
				PrefUtil.getUid(), PrefUtil.getUid(), "1", String.valueOf(mPage));
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Increment first so the request asks for the next page; NET_ERROR undoes it.
		mPage++;
		DiscussNet.requestPersonalDiscussGroupList(mContext, mHandler,
				PrefUtil.getUid(), PrefUtil.getUid(), "1", String.valueOf(mPage));
	}

}
