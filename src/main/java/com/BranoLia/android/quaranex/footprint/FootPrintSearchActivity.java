/*
 * Runs a topic search screen. On start it shows a progress dialog and requests hot topics, which
 * are handled as message 54 (the same case that replays a cached copy) and fill a grid of tappable
 * suggestions. A tapped or typed topic goes through startSearch, and its results are handled as
 * message 4, where mType decides whether they replace the list ("1") or are added to it ("2").
 * mHandler also handles praise, comment and reply responses, a network-failure message 14, and an
 * ad response 24 that fills the empty layer. Recommendations, result list, keyboard layout and
 * empty layer are switched by the show methods, and isRecommond tells back and cancel which mode
 * to leave.
 */
package com.BranoLia.android.quaranex.footprint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.BranoLia.android.quaranex.homeinfo.PraiseDB;
import com.rentenia.util.ConfigCache;
import com.BranoLia.android.quaranex.playerinfo.DynBaseDto;
import com.BranoLia.android.quaranex.playerinfo.DynNet;
import com.BranoLia.android.quaranex.playerinfo.DynReplyDto;
import com.rentenia.seduce.EmptyView;
import com.rentenia.seduce.AdvertiseAdapter;
import com.rentenia.seduce.AdvertiseEntity;
import com.rentenia.seduce.AdvertiseNet;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.rentenia.emptyview.ImageCharEmptyView;
import com.rentenia.util.CommonUtil;
import com.BranoLia.android.quaranex.util.HttpRequest;
import com.utils.lib.ss.common.ToastHelper;
import com.rentenia.util.PrefUtil;
import com.BranoLia.android.quaranex.util.Utils;
import com.BranoLia.android.quaranex.view.IWUProgressDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the pull listener, the cancel button's click listener and the list's scroll
 * listener, so pulls, cancel taps and scroll changes all reach this one instance.
 */
public class FootPrintSearchActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
		View.OnClickListener, AbsListView.OnScrollListener {

	private Context mContext;
	private DynNet mDynNet;
	private PullToRefreshListView mPullListView;
	private ListView mListView;
	private LinearLayout mKeyboardLayout;
	private FootPrintAdapter fpAdapter;
	private AdvertiseNet mAdvertiseNet;
	/**
	 * Holds the result of parseAdvertise; case 24 reads its "status" and "list" keys.
	 */
	private HashMap<String, Object> mAdMap = new HashMap<String, Object>();
	/**
	 * Backing data for RecommondAdapter and the grid click listener, which index straight into it
	 * by position; case 54 clears and refills it just before building a new adapter.
	 */
	private ArrayList<String> hotTopicList = new ArrayList<String>();
	/**
	 * Paging value sent on pull-up: setMinValue sets it to the id of the last loaded item after
	 * each non-empty result, and pull-down replaces it from the "dynPID" preference.
	 */
	private String mMinId = "0";
	/**
	 * "1" is a fresh load that replaces the list and "2" is a pull-up; it is set before each
	 * request so case 4 knows how to merge the response.
	 */
	private String mType = "1";
	/**
	 * Both pull directions reuse this topic, so refreshing repeats the last search.
	 */
	private String mRecordTopicName = "";
	private String macAddr;
	private LinearLayout mRecommondLayer;

	private GridView mGridView;
	private RecommondAdapter adapter;
	/**
	 * Cache key for the last hot-topic response that held at least one name; case 14 reads it back
	 * on network failure.
	 */
	private static final String cacheNameRecommond = "recommendTopic";
	private AutoCompleteTextView mSearchTextView;
	private TextView mCancelTextView;
	private InputMethodManager imm;
	private LinearLayout mEmptyLayer;
	private EmptyView emptyView;
	private PraiseDB praiseDB;
	private IWUProgressDialog mIWUProgressDialog;
	/**
	 * True while the recommendation layer is shown; close() uses it to choose between returning to
	 * suggestions and finishing the activity.
	 */
	private boolean isRecommond = true;
	/**
	 * Built once in initData and re-added to the empty layer by case 14 whenever only suggestions
	 * are on screen.
	 */
	private ImageCharEmptyView netEmptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fp_search);
		mContext = FootPrintSearchActivity.this;

		// initData must come first because it creates mDynNet and the progress dialog, which the
		// search listeners set up in initView rely on.
		initData();
		initView();

	}

	/**
	 * Each show method makes one of the recommendation layer, result list or empty layer visible,
	 * and hides the other two along with the keyboard layout; only showRecommond sets isRecommond,
	 * so back finishes the screen only from the suggestions.
	 */
	private void showEmptyView() {
		mRecommondLayer.setVisibility(View.GONE);
		mPullListView.setVisibility(View.GONE);
		mKeyboardLayout.setVisibility(View.GONE);
		mEmptyLayer.setVisibility(View.VISIBLE);
		isRecommond = false;
	}

	private void showPullListView() {
		mRecommondLayer.setVisibility(View.GONE);
		mPullListView.setVisibility(View.VISIBLE);
		mKeyboardLayout.setVisibility(View.GONE);
		mEmptyLayer.setVisibility(View.GONE);
		isRecommond = false;
	}

	private void showRecommond() {
		mRecommondLayer.setVisibility(View.VISIBLE);
		mPullListView.setVisibility(View.GONE);
		mKeyboardLayout.setVisibility(View.GONE);
		mEmptyLayer.setVisibility(View.GONE);
		isRecommond = true;
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			String ret = "";
			JSONObject jons = null;
			if (mIWUProgressDialog != null && mIWUProgressDialog.isShowing()) {
				mIWUProgressDialog.dismiss();
			}
			switch (msg.what) {
			// Search result: the list panel is shown before the payload is checked, so an empty
			// result briefly shows an empty list.
			case 4: {
				// 获取数据
				mPullListView.onRefreshComplete();
				// ListView中展示
				ret = (String) msg.obj;
				showPullListView();
				List<FootDynItem> ret02 = mDynNet.getFootDynList(ret);
				if (!Utils.listIsEmpty(ret02)) {
					// On a fresh load the old items are dropped and items from getFootTopList are
					// put ahead of the regular ones. On a pull-up nothing is cleared, so
					// updateList receives the new page while the current items remain.
					if ("1".equals(mType)) {
						fpAdapter.clearData();
						List<FootDynItem> ret03 = mDynNet.getFootTopList(ret);
						if (ret03 != null && ret03.size() > 0)
							ret02.addAll(0, ret03);
					}
					fpAdapter.updateList(ret02);
					fpAdapter.notifyDataSetChanged();
					mListView.invalidate();
					// 设置最后的Value 供上拉刷新使用
					setMinValue(fpAdapter.getList());
				} else if ("2".equals(mType) && fpAdapter.getCount() > 0) {
					// A pull-up that returns nothing keeps the results already shown.
				} else {
					// Nothing found on a fresh search: the list is cleared and an ad request goes
					// out on a new AdvertiseNet bound to this handler, and case 24 parses the
					// answer with it.
					fpAdapter.clearData();

					mAdvertiseNet = new AdvertiseNet(mHandler);
					mAdvertiseNet.getGameAd("13",
							"1", "1");
				}
			}
				break;
			// Switches to the empty layer at once. Only a parse status of "ok" fills it with an
			// EmptyView holding an ad grid; otherwise the layer keeps whatever views it already
			// had.
			case 24:
				showEmptyView();
				// 刷新数据
				String ret01 = (String) msg.obj;
				mAdMap = mAdvertiseNet.parseAdvertise(
						"13", ret01);
				if (mAdMap.get("status").equals("ok")) {
					// 显示
					emptyView = new EmptyView(mContext);
					emptyView.setActionViewVisible(View.GONE);
					emptyView.setTipText(getResources().getString(
							R.string.fp_empty_tips));
					emptyView.setTipText02(getResources().getString(
							R.string.fp_empty_tips02));
					emptyView.setGridViewVisible(View.VISIBLE);
					List<AdvertiseEntity> adList = (List<AdvertiseEntity>) mAdMap
							.get("list");
					AdvertiseAdapter adAdapter = new AdvertiseAdapter(mContext,
							adList);
					adAdapter.isShowCout(false);
					emptyView.setGridViewAdapter(adAdapter);
					// Old children are removed so that repeated empty results don't stack several
					// EmptyViews.
					mEmptyLayer.removeAllViews();
					mEmptyLayer.addView(emptyView);
					mEmptyLayer.setVisibility(View.VISIBLE);
				}
				break;
			// Praise response: the text comes from HttpRequest.getResult, while msg.obj is the
			// count TextView whose tag holds the FootDynItem. An empty response breaks out of the
			// switch early.
			case 5: {
				ret = HttpRequest.getResult(msg);
				try {
					if ((ret == null) || ("").equals(ret))
						break;
					jons = new JSONObject(ret);
					String praiseResult = jons.getString("result");
					if ("0".equals(praiseResult)) {
						ToastHelper.makeText(mContext, "赞失败");
					} else if ("-40".equals(praiseResult)) {
						TextView praiseCountTV = (TextView) msg.obj;
						FootDynItem vItem = (FootDynItem) praiseCountTV.getTag();
						vItem.setPraise(true);
						fpAdapter.notifyDataSetChanged();
						// 缓存点赞状态
						praiseDB.insertPraiseDB(vItem.getId(), 1);
					} else if ("-20".equals(praiseResult)) {
						ToastHelper.makeText(mContext, R.string.dyn_detail_not_exist);
					} else if ("1".equals(praiseResult)) {
						TextView praiseCountTV = (TextView) msg.obj;
						FootDynItem vItem = (FootDynItem) praiseCountTV.getTag();
						List<DynReplyDto> pList = mDynNet
								.praiseFootJson(vItem, jons);
						vItem.getPraiseList().clear();
						vItem.setPraiseList(pList);

						// The count is stored as a string, so it is parsed, incremented and stored
						// back; for example "5" becomes "6".
						vItem.setPraiseCount(String.valueOf(Integer.parseInt(vItem.getPraiseCount()) + 1));
						vItem.setPraise(true);
						fpAdapter.notifyDataSetChanged();
						// 更新赞缓存
						praiseDB.insertPraiseDB(vItem.getId(), 1);

						DynBaseDto dto = new DynBaseDto();
						dto.setId(vItem.getId());
						dto.setPraise(vItem.isPraise());
						dto.setPraiseList(vItem.getPraiseList());
						dto.setPraiseCount(vItem.getPraiseCount());
					}
				} catch (Resources.NotFoundException e1) {
					e1.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

				break;
			// Comment response: here msg.obj is the FootDynItem itself, not a view. On "1" its
			// reply list is replaced by the parsed list and its comment count grows by one.
			case 6: {
				ret = HttpRequest.getResult(msg);
				try {
					if ((ret == null) || ("").equals(ret))
						break;
					jons = new JSONObject(ret);

					String result = jons.getString("result");
					if ("0".equals(result)) {
						ToastHelper.makeText(mContext, "评论失败");
					} else if ("-20".equals(result)) {
						ToastHelper.makeText(mContext, R.string.dyn_detail_not_exist);
					} else if ("-30".equals(result)) {
						ToastHelper.makeText(mContext, "此用户不存在");
					} else if ("1".equals(result)) {
						List<DynReplyDto> replyList = mDynNet
								.replyFootJson(jons);
						FootDynItem oItem = (FootDynItem) msg.obj;
						oItem.getReplyList().clear();
						oItem.setReplyList(replyList);
						oItem.setCommentCount(String.valueOf(Integer.parseInt(oItem.getCommentCount()) + 1));
						fpAdapter.notifyDataSetChanged();

						DynBaseDto dto = new DynBaseDto();
						dto.setId(oItem.getId());
						dto.setReplyList(replyList);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
				break;
			// Reply response: msg.obj is the id of the item replied to. Only the first parsed
			// reply is put at the head of that item's reply list, and the loop stops at the first
			// matching id.
			case 13: {
				String ret04 = HttpRequest.getResult(msg);
				try {
					jons = new JSONObject(ret04);
					String ret05 = jons.getString("result");
					if ("1".equals(ret05)) {
						String dynID = (String) msg.obj;
						List<DynReplyDto> replyList = mDynNet
								.replyFootJson(jons);
						List<FootDynItem> mFootList = fpAdapter.getList();
						if (replyList.size() > 0) {
							for (int i = 0; i < mFootList.size(); i++) {
								if (mFootList.get(i).getId().equals(dynID)) {
									mFootList.get(i).getReplyList()
											.add(0, replyList.get(0));

									DynBaseDto dto = new DynBaseDto();
									dto.setId(mFootList.get(i).getId());
									dto.setReplyList(replyList);
									break;
								}
							}
							fpAdapter.notifyDataSetChanged();
						}
					} else if ("-20".equals(ret05)) {
						ToastHelper.makeText(mContext, R.string.dyn_detail_not_exist);
					} else if ("0".equals(ret05)) {
						ToastHelper.makeText(mContext, "回复失败");
					} else if ("-15".equals(ret05)) {
						ToastHelper.makeText(mContext, "不是有效用户");
					} else if ("-30".equals(ret05)) {
						ToastHelper.makeText(mContext, "用户不存在");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
				break;
			// Network failure: the pull spinner is stopped first. Then the result depends on what
			// is shown: a toast when results exist, the network empty view when only suggestions
			// exist, and otherwise the cached hot topics are replayed.
			case 14:
				mPullListView.onRefreshComplete();
				// Network failure. With hot topics and results already shown, only a toast appears.
				if (adapter != null
						&& adapter.getCount() > 0 && fpAdapter != null && fpAdapter.getCount() > 0) {// 推荐项存在 但没状态
					ToastHelper.makeText(mContext, R.string.fp_network_error);
				} else if (adapter != null && adapter.getCount() >= 1) {// 热门推荐有
					if (fpAdapter == null || fpAdapter.getCount() == 0) {
						// 显示网络失败
						mEmptyLayer.removeAllViews();
						mEmptyLayer.addView(netEmptyView);
						mEmptyLayer.setVisibility(View.VISIBLE);
					} else {
						ToastHelper.makeText(mContext, R.string.fp_network_error);
					}
				} else {
					// With no suggestions loaded, a cached hot-topic response is posted back to
					// this handler as message 54, so the grid still appears after the error toast.
					String cacheRet = ConfigCache.getUrlCache(cacheNameRecommond);
					if (!TextUtils.isEmpty(cacheRet)) {
						// 热点推荐中加载缓存显示
						// 显示网络失败提示
						ToastHelper.makeText(mContext, R.string.fp_network_error);

						// 显示Gridview
						Message msgevent = new Message();
						msgevent.what = 54;
						msgevent.obj = cacheRet;
						this.sendMessage(msgevent);

					} else {
						ToastHelper.makeText(mContext, R.string.fp_network_error);
					}
				}
				break;
			// Hot-topic response: names are collected from the "json" array, skipping entries
			// whose name is null. The raw text is cached and the grid shown only when at least one
			// name was found.
			case 54:
				try {
					String retData = (String) msg.obj;
					jons = new JSONObject(retData);
					String ret02 = jons.getString("result");
					if ("1".equals(ret02)) {
						hotTopicList.clear();
						JSONArray jsonArray = jons.getJSONArray("json");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = jsonArray.getJSONObject(i);
							if (!object.isNull("name")) {
								hotTopicList.add(object.getString("name"));
							}
						}
						if (hotTopicList.size() > 0) {
							ConfigCache.setUrlCache(retData, cacheNameRecommond);
							showRecommond();
							// A new adapter is built each time the list is refilled, and the first
							// topic becomes the search hint.
							adapter = new RecommondAdapter(mContext);
							mGridView.setAdapter(adapter);
							mGridView.setOnItemClickListener(itemClickListener);
							mSearchTextView.setHint("大家都在搜：" + hotTopicList.get(0));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * Shows the progress dialog and requests hot topics; whichever handler message arrives next
	 * dismisses the dialog.
	 */
	private void initData() {
		mDynNet = new DynNet(mHandler, PrefUtil.getUid());
		macAddr = CommonUtil.getLocalMacAddress(this);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		praiseDB = new PraiseDB(mContext);
		mIWUProgressDialog = new IWUProgressDialog(this);
		mIWUProgressDialog.setMessage(R.string.wait_tip);
		mIWUProgressDialog.show();
		netEmptyView = new ImageCharEmptyView(this);
		netEmptyView.setText(R.string.fp_network_error);

		mDynNet.getHotSearchTopic(macAddr);
	}

	private void initView() {
		mRecommondLayer = (LinearLayout) findViewById(R.id.fp_search_recommond_layer);
		mGridView = (GridView) findViewById(R.id.fp_search_recommond_gv);

		mSearchTextView = (AutoCompleteTextView) findViewById(R.id.auto_complete_textView);
		mCancelTextView = (TextView) findViewById(R.id.cancel_search_textview);
		mPullListView = (PullToRefreshListView) findViewById(R.id.fp_lv);
		mKeyboardLayout = (LinearLayout) findViewById(R.id.keyboard_lay);
		mEmptyLayer = (LinearLayout) findViewById(R.id.empty_view);
		// 最后一次刷新的时间
		mPullListView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL));
		mPullListView.setOnRefreshListener(this);
		mListView = mPullListView.getRefreshableView();
		mListView.setSelector(R.drawable.all_commom_selecter);
		// The adapter gets mHandler and the keyboard layout, and the touch and scroll handlers
		// here reach its mKeyboardManager directly.
		fpAdapter = new FootPrintAdapter(this, mHandler, mKeyboardLayout);
		mListView.setAdapter(fpAdapter);
		mListView.setOnItemClickListener(new ChannelOnItemClick());
		mListView.setOnScrollListener(this);
		mCancelTextView.setOnClickListener(this);
		mSearchTextView.setOnKeyListener(keyListener);
		// Returns false so the text view still handles the touch itself; on finger-up, any
		// keyboard panel left open from the list is closed first.
		mSearchTextView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_UP) {
					if (fpAdapter.mKeyboardManager.isKeyboardShow()) {
						fpAdapter.mKeyboardManager.hideAll();
					}
				}
				return false;
			}
		});

		// Starts in suggestion mode, so back before any search finishes the activity.
		showRecommond();

	}

	/**
	 * Forwards row taps to the adapter with the row view and its position.
	 */
	class ChannelOnItemClick implements android.widget.AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			fpAdapter.setOnItemClickListener(view, position, null);
		}
	}

	/**
	 * Hot-topic tap: the topic text is searched as a fresh load (type "1", paging value "0")
	 * without the # wrapping that typed input gets.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			hideKeyBoard();
			mSearchTextView.setText(hotTopicList.get(position));
			// 调网络接口
			startSearch(hotTopicList.get(position),
					"1", "0");
			mRecordTopicName = hotTopicList.get(position);

			IWUDataStatistics.onEvent(pageId, "1240", "89");
		}
	};

	View.OnKeyListener keyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Reacts only on key-down of Enter, so one press gives one search; it returns false so
			// the view still processes the key.
			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				String keyWord = mSearchTextView.getText().toString().trim();
				if (keyWord.isEmpty()) {
					// 不做搜索
					showMsg("请输入搜索关键字");
				} else {
					hideKeyBoard();
					// 调网络接口
					String topic = getTopicNameFromSearchTv();
					startSearch(topic, "1", "0");
				}
			}
			return false;
		}
	};

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any drag or fling in the list closes open keyboard panels; the idle state is ignored.
		if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
				|| (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)) {
			fpAdapter.mKeyboardManager.hideAll();
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Shows the dialog, records mType before the request so case 4 merges correctly, and remembers
	 * the topic for later pulls.
	 */
	private void startSearch(String topicName, String type, String val) {
		mIWUProgressDialog.show();
		mType = type;
		mDynNet.getDynTopic(topicName, val, type, macAddr);
		mRecordTopicName = topicName;

	}

	/**
	 * 获取页面中搜索的名字 如果没找到掩码 就给变成这种模式#xxx#
	 */
	private String getTopicNameFromSearchTv() {
		String xml = mSearchTextView.getText().toString().trim();
		if (!TextUtils.isEmpty(xml)) {
			Pattern pattern = Pattern.compile("#([^\\#|.]+)#");
			Matcher matcher = pattern.matcher(xml);
			if (matcher.find()) {
				return matcher.group();
			}
		}
		return new StringBuffer().append("#").append(xml).append("#")
				.toString();
	}

	/**
	 * Reads hotTopicList directly, so its count follows that list; getView inflates a fresh row on
	 * every call instead of reusing convertView.
	 */
	class RecommondAdapter extends BaseAdapter {
		Context mContext;

		public RecommondAdapter(Context mContext) {
			super();
			this.mContext = mContext;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(mContext,
					R.layout.fp_search_recommond_item, null);
			TextView tv = (TextView) view.findViewById(R.id.item_tv);
			tv.setText(hotTopicList.get(position));
			return view;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			if (hotTopicList != null && hotTopicList.size() > 0)
				return hotTopicList.get(position);
			else
				return null;
		}

		@Override
		public int getCount() {
			return hotTopicList.size();
		}

	}

	/**
	 * Both cancel and back come here. From results or the empty layer it returns to suggestions,
	 * clears the text, restores the hint and empties the result list; from suggestions it finishes
	 * the activity.
	 */
	private void close() {
		if (!isRecommond) {
			showRecommond();
			mSearchTextView.setText("");
			if (imm.isActive()) {
				hideKeyBoard();
			}
			if (hotTopicList != null && hotTopicList.size() > 0) {
				mSearchTextView.setHint("大家都在搜：" + hotTopicList.get(0));
			}
			fpAdapter.clearData();

		} else {
			this.finish();
		}
	}

	@Override
	public void onClick(View v) {
		close();
	}

	@Override
	public void onBackPressed() {
		close();
	}

	/**
	 * 向后更新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Fresh load (type "1") of the last topic, with the paging value taken from the "dynPID"
		// preference, defaulting to "0".
		mType = "1";
		mMinId = PrefUtil.instance().getPref("dynPID", "0");
		mDynNet.getDynTopic(mRecordTopicName, mMinId, mType, macAddr);
	}

	/**
	 * 向前更新
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Requests the page after mMinId, the id of the last shown item as recorded by
		// setMinValue.
		mType = "2";
		mDynNet.getDynTopic(mRecordTopicName, mMinId, mType, macAddr);
	}

	/**
	 * Takes the id of the adapter list's last item, so ids [9, 7, 4] give mMinId "4". It is called
	 * only after a non-empty result was passed to the adapter, and a null last entry leaves mMinId
	 * unchanged.
	 */
	private void setMinValue(List<FootDynItem> list) {
		FootDynItem gdi = list.get(list.size() - 1);
		if (gdi != null) {
			mMinId = gdi.getId();
		}
	}

	@Override
	protected String getPageId() {
		return "126";
	}

	private void showMsg(String msg) {
		ToastHelper.makeText(getApplicationContext(), msg);
	}

	/**
	 * Hides the soft keyboard through the search box's window token; it does nothing if imm was
	 * never obtained.
	 */
	private void hideKeyBoard() {
		if (imm != null) {
			imm.hideSoftInputFromWindow(mSearchTextView.getWindowToken(), 0);
		}
	}
}
