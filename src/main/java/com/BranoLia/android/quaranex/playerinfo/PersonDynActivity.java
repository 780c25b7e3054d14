package com.BranoLia.android.quaranex.playerinfo;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.statistics.TalkingData;
import com.rentenia.base.CommonTitleView;
import com.BranoLia.android.quaranex.db.IWYDBUtil;
import com.BranoLia.android.quaranex.footprint.FootDynItem;
import com.BranoLia.android.quaranex.footprint.FootPrintAdapter;
import com.BranoLia.android.quaranex.homeinfo.PraiseDB;
import com.rentenia.util.ConfigCache;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.rentenia.emptyview.ImageCharEmptyView;
import com.BranoLia.android.quaranex.util.HttpRequest;
import com.BranoLia.android.quaranex.util.IWUMediaPlayer;
import com.utils.lib.ss.common.ToastHelper;
import com.rentenia.util.PrefUtil;
import com.BranoLia.android.quaranex.util.Utils;
import com.BranoLia.android.quaranex.view.IWUProgressDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自己的百态页面、他人的百态页面
 * 
 */
public class PersonDynActivity extends BaseActivity implements AbsListView.OnScrollListener {

	/**
	 * "1" asks for the newest page and replaces the list when the reply comes back; "2" asks for
	 * the page after mMinId and appends to it.
	 */
	private String mType = "1";
	/**
	 * Paging cursor: the id of the last item in the adapter, reset by setMinValue after every
	 * non-empty load.
	 */
	private String mMinId = "0";

	private PullToRefreshListView mPullToRefreshListView;
	private IWUProgressDialog mProgressDialog;
	private ListView mPersonDynLv;
	private DynNet mPersonDynNet;
	private SQLiteDatabase db = null;
	private String mUid;
	private ImageView mRedDot;
	private String cacheName = "personalDyn";
	private LinearLayout empty_lv_footer_llay;
	private boolean isMe = false;
	/** 首次加载的时候为空页面 **/
	private ImageCharEmptyView mEmptyView;
	private FrameLayout dyn_write_flay;
	private LinearLayout keyboardLayout;
	private FootPrintAdapter fpAdapter;
	private RefreshBroadcast mRefreshBroadcast;
	private PraiseDB praiseDB;

	/**
	 * Runs on the main looper. Results posted during onCreate are handled only after initView has
	 * created the views this handler touches.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every result, success or failure, closes the first-load progress dialog.
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}

			switch (msg.what) {
			// 查询百态结果
			case DynNet.LIST_OK:
				mPullToRefreshListView.onRefreshComplete();
				String response = (String) msg.obj;
				List<FootDynItem> newList = mPersonDynNet.getFootDynList(response);
				// An empty reply leaves the current list as it is and only sets the empty-view
				// text. That text is visible only when the adapter has no rows.
				if (!Utils.listIsEmpty(newList)) {
					if (isMe) {
						// The raw reply is cached only for the user's own page; case 14 reads it
						// back when the network fails.
						ConfigCache.setUrlCache(response, cacheName);
					}
					if ("1".equals(mType)) {
						fpAdapter.clearData();
					}
					fpAdapter.updateList(newList);
					fpAdapter.notifyDataSetChanged();
					setMinValue(fpAdapter.getList());
				} else {
					if (isMe) {
						mEmptyView.setText(R.string.fp_personal_dyn_empty_tips);
					} else {
						mEmptyView.setText(R.string.fp_other_dyn_empty_tips);
					}
				}
				break;
			// 回复结果
			case HandlerResult.REPLY_SOMEBADY:
				String jresult = (String) msg.obj;
				try {
					JSONObject jsonObject = new JSONObject(jresult);
					jresult = jsonObject.getString("result");
					if ("0".equals(jresult)) {
						ToastHelper.makeText(PersonDynActivity.this, "回复失败");
					} else if ("-15".equals(jresult)) {
						ToastHelper.makeText(PersonDynActivity.this, "不是有效用户");
					} else if ("-30".equals(jresult)) {
						ToastHelper.makeText(PersonDynActivity.this, "用户不存在");
					} else if ("1".equals(jresult)) {
						// Success reloads through RefreshBroadcast, which resets mType to "1" and
						// replaces the whole list.
						Intent intent = new Intent();
						intent.setAction(DynUIHelper.DYN_REFRESH_ACTION);
						sendBroadcast(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// 评论结果
			case HandlerResult.RESULT_REPLY:
				// Here msg.obj is the FootDynItem that was commented on, so the reply body comes
				// from HttpRequest.getResult.
				String rresult = HttpRequest.getResult(msg);
				if (rresult != null && !"".equals(rresult)) {
					try {
						JSONObject jsonObject = new JSONObject(rresult);
						rresult = jsonObject.getString("result");
						if ("0".equals(rresult)) {
							ToastHelper.makeText(PersonDynActivity.this, "评论失败");
						} else if ("-20".equals(rresult)) {
							ToastHelper.makeText(PersonDynActivity.this, "动态已被删除");
						} else if ("-30".equals(rresult)) {
							ToastHelper.makeText(PersonDynActivity.this, "此用户不存在");
						} else if ("1".equals(rresult)) {
							List<DynReplyDto> replyList = mPersonDynNet.replyFootJson(jsonObject);
							FootDynItem dynItem = (FootDynItem) msg.obj;
							dynItem.getReplyList().clear();
							dynItem.setReplyList(replyList);
							// The count is raised locally by one rather than re-read from the
							// server. A count that is not an integer throws NumberFormatException,
							// which this block does not catch.
							dynItem.setCommentCount(String.valueOf((Integer.parseInt(dynItem.getCommentCount()) + 1)));
							fpAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			// 赞结果
			case HandlerResult.RESULT_PRAISE:
				String praiseResult = HttpRequest.getResult(msg);
				if (null != praiseResult && !"".equals(praiseResult)) {
					try {
						JSONObject jsonObject = new JSONObject(praiseResult);
						String result1 = jsonObject.getString("result");
						if ("0".equals(result1)) {
							ToastHelper.makeText(PersonDynActivity.this, "赞失败");
						} else if ("-40".equals(result1)) {
							// On -40 the item is only marked as praised and recorded locally; the
							// praise count and praise list stay unchanged.
							TextView praiseView = (TextView) msg.obj;
							FootDynItem item = (FootDynItem) praiseView.getTag();
							item.setPraise(true);
							fpAdapter.notifyDataSetChanged();
							//插入新的值到赞数据表
							praiseDB.insertPraiseDB(item.getId(), 1);
						} else if ("1".equals(result1)) {
							// msg.obj is the praise TextView, and its tag holds the FootDynItem.
							TextView praiseView = (TextView) msg.obj;
							FootDynItem item = (FootDynItem) praiseView.getTag();
							List<DynReplyDto> praiseList = mPersonDynNet.praiseFootJson(item, jsonObject);
							item.getPraiseList().clear();
							item.setPraiseList(praiseList);
							item.setPraiseCount(String.valueOf((Integer.parseInt(item.getPraiseCount()) + 1)));
							item.setPraise(true);
							fpAdapter.notifyDataSetChanged();
							//插入新的值到赞数据表
							praiseDB.insertPraiseDB(item.getId(), 1);
						}
					} catch (Resources.NotFoundException e2) {
						e2.printStackTrace();
					} catch (JSONException e2) {
						e2.printStackTrace();
					}
				}
				break;
			// 网络异常
			case DynNet.NET_FAIL:
				mPullToRefreshListView.onRefreshComplete();
				// With rows already on screen, only a toast is shown and the list is kept.
				if (fpAdapter != null && fpAdapter.getCount() > 0) {
					ToastHelper.makeText(context, R.string.fp_network_error);
				} else {
					if (isMe) {
						String cacheResult = ConfigCache.getUrlCache(cacheName);
						if (!TextUtils.isEmpty(cacheResult)) {
							ToastHelper.makeText(context, R.string.fp_network_error);
							// Replays the cached reply through case 4, so it is parsed and shown
							// the same way as a live reply.
							Message resultMsg = new Message();
							resultMsg.what = DynNet.LIST_OK;
							resultMsg.obj = cacheResult;
							sendMessage(resultMsg);
						} else {
							mEmptyView.setText(R.string.pull_net_tip);
						}
					} else {
						mEmptyView.setText(R.string.pull_net_tip);
					}
				}
				break;
			// 隐藏写百态区域
			case HandlerResult.SOFT_KEYBOARD_SHOWING:
				dyn_write_flay.setVisibility(View.GONE);
				break;
			// 显示写百态区域
			case HandlerResult.SOFT_KEYBOARD_DISMISS:
				// The write area belongs only to the user's own page.
				if (mUid.equals(PrefUtil.getUid())) {
					dyn_write_flay.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	};

	private void initAnimation() {
		// Hide slides the view down by its own height; show slides it back up from that offset.
		// Both take 300 ms.
		hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		hideAnimation.setDuration(300);
		showAnimation.setDuration(300);
	}

	private void setMinValue(List<FootDynItem> list) {
		// Callers pass a non-empty list; an empty one would throw IndexOutOfBoundsException.
		FootDynItem dynItem = list.get(list.size() - 1);
		if (dynItem != null) {
			this.mMinId = dynItem.getId();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_dyn_main);
		initData();
		initView();
	}

	private void initData() {
		this.db = IWYDBUtil.getInstance().getSqLiteDatabase();
		this.mUid = getIntent().getStringExtra("uid");
		// The page cannot be built without a uid, so a missing or empty extra fails fast.
		if (null == mUid || "".equals(mUid)) {
			throw new IllegalArgumentException("传入个人资料页的uid为空");
		}

		if (mUid.equals(PrefUtil.getUid())) {
			isMe = true;
			/** 我的百态 */
			cacheName = cacheName + mUid;
		}
		
		cacheName = cacheName + mUid;

		initAnimation();

		mProgressDialog = new IWUProgressDialog(this);
		mProgressDialog.setMessage(R.string.wait_tip);
		mProgressDialog.show();

		mPersonDynNet = new DynNet(mHandler, mUid);
		// The first load starts before initView; see the note on mHandler.
		mPersonDynNet.getSelfDyn(mMinId, mType);
		praiseDB = new PraiseDB(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(DynUIHelper.DYN_REFRESH_ACTION);
		filter.addAction("com.aiwangyou.com");
		mRefreshBroadcast = new RefreshBroadcast();
		// Unregistered in onDestroy.
		registerReceiver(mRefreshBroadcast, filter);
	}

	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.person_dyn_lv);
		mPersonDynLv = mPullToRefreshListView.getRefreshableView();
		mPersonDynLv.setSelector(R.drawable.all_commom_selecter);
		keyboardLayout = (LinearLayout) findViewById(R.id.fp_keyboard_lay);
		fpAdapter = new FootPrintAdapter(this, mHandler,keyboardLayout);
		// Only other users' pages set a type on the adapter.
		if (!isMe) {
			fpAdapter.setType(3);
		}

		mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mType = "1";
				mPersonDynNet.getSelfDyn(mMinId, mType);
			}
	
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mType = "2";
				mPersonDynNet.getSelfDyn(mMinId, mType);
			}
		});
		
		mPersonDynLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int location, long arg3) {
				//统计talkingdate功能统计
				if (mUid.equals(PrefUtil.getUid())) {
					// 自己的百态
					TalkingData.onEvent(PersonDynActivity.this, "2_浏览百态", "我的百态浏览百态", "");
				} else {
					// 他的百态
					TalkingData.onEvent(PersonDynActivity.this, "2_浏览百态", "他的百态浏览百态", "");
				}
				// The source page name is passed with the click.
				fpAdapter.setOnItemClickListener(view, location, PersonDynActivity.class.getSimpleName());
			}

		});
		
		mPersonDynLv.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});
		
		dyn_write_flay = (FrameLayout) findViewById(R.id.dyn_write_flay);
		if (mUid.equals(PrefUtil.getUid())) {
			// Replaces the no-op listener set above, because ListView keeps only one scroll
			// listener. Only the user's own page hides the write area while scrolling.
			mPullToRefreshListView.getRefreshableView().setOnScrollListener(this);
			LinearLayout dyn_write_llay = (LinearLayout) findViewById(R.id.dyn_write_llay);
			dyn_write_llay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// 自己的百态
					//统计talkingdate功能统计
					TalkingData.onEvent(	PersonDynActivity.this, "3_我的足迹里留下足迹", "", "玩家在我的足迹里留下足迹的点击率");
					IWUDataStatistics.onEvent(PersonDynActivity.this.pageId, "1248", "92");

					Intent intent = new Intent();
					intent.setClass(PersonDynActivity.this, PersonDynPubActivity.class);
					intent.putExtra("fromPageId", 29);
					startActivity(intent);
					overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);

				}
			});
		} else {
			dyn_write_flay.setVisibility(View.GONE);
		}
		// The footer is added before setAdapter, because older ListView versions reject
		// addFooterView after an adapter is set.
		empty_lv_footer_llay = (LinearLayout) View.inflate(this, R.layout.common_lv_emptyfootview, null);
		mPullToRefreshListView.getRefreshableView().addFooterView(empty_lv_footer_llay);

		mPullToRefreshListView.setAdapter(fpAdapter);
		mEmptyView = new ImageCharEmptyView(context);
		mEmptyView.setText(R.string.fp_personal_dyn_empty_tips);
		mPullToRefreshListView.setEmptyView(mEmptyView);
		changeTitle();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean b = true;
		// A back key release while the reply keyboard is open closes the keyboard and consumes the
		// event, instead of leaving the page.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && keyboardLayout.findViewById(R.id.keyboard_lay).getVisibility() == View.VISIBLE) {
			keyboardLayout.findViewById(R.id.keyboard_lay).setVisibility(View.GONE);
			if(mUid.equals(PrefUtil.getUid())){
				dyn_write_flay.setVisibility(View.VISIBLE);
			}
		} else {
			b = super.dispatchKeyEvent(event);
		}

		return b;
	}
	
	private boolean isShow = true;
	private Animation hideAnimation, showAnimation;
	static boolean isScrolled = false;

	@SuppressLint("HandlerLeak")
	Handler childHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!keyboardLayout.findViewById(R.id.keyboard_lay).isShown()) {
				if (isShow == false && isScrolled == false) {
					isShow = true;
					dyn_write_flay.startAnimation(showAnimation);
					dyn_write_flay.setVisibility(View.VISIBLE);
				}
			}else{
				isShow = true;
			}
		}
	};
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (!keyboardLayout.findViewById(R.id.keyboard_lay).isShown()) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					isScrolled = false;
					// Drops any pending show, so only the last idle state within 2 s takes effect.
					childHandler.removeMessages(0);
					childHandler.sendEmptyMessageDelayed(0, 2000);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					isScrolled = true;
					if (isShow) {
						isShow = false;
						dyn_write_flay.startAnimation(hideAnimation);
						dyn_write_flay.setVisibility(View.GONE);
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					if (isShow) {
						isShow = false;
						dyn_write_flay.startAnimation(hideAnimation);
						dyn_write_flay.setVisibility(View.GONE);
					}
					break;
				}
			}
	}
	
	@Override
	protected void onResume() {
		// Re-checks the unread reply count each time the page returns to the foreground.
		getReplyMessage();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void changeTitle() {
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
		titleView.setLeftBtnText(R.string.back);
		titleView.setCenterTitle(R.string.my_dyn_title);
		titleView.setLeftBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		if (isMe) {
			titleView.setCenterTitle(R.string.my_dyn_title);
		}else {
			titleView.setCenterTitle(R.string.other_dyn_title);
		}
	}

	@Override
	public void onBackPressed() {
		IWUMediaPlayer.getInstance().pause();
		if (keyboardLayout.findViewById(R.id.keyboard_lay).getVisibility() == View.VISIBLE) {
			keyboardLayout.findViewById(R.id.keyboard_lay).setVisibility(View.GONE);
			dyn_write_flay.setVisibility(View.VISIBLE);
		} else {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mRefreshBroadcast != null) {
			// mRefreshBroadcast is null only if initData threw before registering it.
			unregisterReceiver(mRefreshBroadcast);
		}
	}
	

	/**
	 * 点击广播刷新数据
	 */
	class RefreshBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(DynUIHelper.DYN_REFRESH_ACTION)) {
				mType = "1";
				mPersonDynNet.getSelfDyn(mMinId, mType);
			} else if (intent.getAction().equals("com.aiwangyou.com")) {
				String sysType = intent.getStringExtra("systype");
				if ("dynamicComment".equals(sysType) || "dynamicCommentReply".equals(sysType)
						|| "isapponforeground_ReplyDyn".equals(sysType)) {
					// 动态被评论或者评论被回复
					if (mRedDot != null) {
						mRedDot.setVisibility(View.VISIBLE);
					}
				} else if ("refreshRigtFragment".equals(sysType)) {
				}
			}

		}

	}
	
	public void getReplyMessage() {
		try {
			// Matches only the current user's rows with status "0" and type "15" or "16". Any
			// exception, including a null cursor or red dot, is swallowed, and the dot is left
			// unchanged.
			Cursor cur = db.query("messagecenter", new String[] {}, "uid=? and status=? and type in(?,?)",
					new String[] { PrefUtil.getUid(), "0", "15", "16" }, null, null, "time desc");
			if (null != cur && cur.getCount() > 0) {
				mRedDot.setVisibility(View.VISIBLE);
			} else {
				mRedDot.setVisibility(View.GONE);
			}
			cur.close();
		} catch (Exception e) {
		}
	}

	@Override
	protected String getPageId() {
		// "29" is the same id passed as fromPageId when opening the publish page.
		return isMe?"29":"37";
	}
	
	
}
