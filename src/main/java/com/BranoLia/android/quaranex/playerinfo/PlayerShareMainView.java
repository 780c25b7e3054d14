/*
 * Shows a pull-to-refresh list of DynItem entries inside a sliding-menu page and keeps it in step
 * with network results. The constructor inflates the layout, then initData builds a DynNet bound
 * to mHandler, shows a progress dialog and asks for the newest items. initView then builds the
 * adapter from that DynNet, so initData has to run first. Results come back as Messages to
 * mHandler: LIST_OK replaces the list, OLD_DYN_OK appends an older page, and praise and reply
 * results go to the adapter's item view. minId and minTime hold the paging cursor that pull-up
 * sends back to DynNet.
 */
package com.BranoLia.android.quaranex.playerinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.rentenia.base.CommonTitleView;
import com.BranoLia.android.quaranex.db.IWYDBUtil;
import com.BranoLia.android.quaranex.infer.ExcuteNet;
import com.rentenia.util.ConfigCache;
import com.BranoLia.android.quaranex.main.CommonLeftButton;
import com.BranoLia.android.quaranex.main.CommonRightButton;
import com.BranoLia.android.quaranex.main.LeftMenuRelativeLayout;
import com.rentenia.frame.SlidingMenu;
import com.rentenia.start.LoginActivity;
import com.rentenia.util.CommonUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;
import com.rentenia.util.PrefUtil;
import com.BranoLia.android.quaranex.view.IWUProgressDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import com.utils.lib.ss.net.NetStatus;

public class PlayerShareMainView extends LeftMenuRelativeLayout {
  private Context mContext;
  private String mMaxDynId = "0";
  /**
   * Paging cursor for older items. Both start at "0" until a batch has loaded, setMinValue then
   * copies them from the adapter list's last entry, and onPullUpToRefresh passes them to
   * getFriendOldDyn.
   */
  private String minId = "0";
  private String minTime = "0";

  /** 动态content */
  private RelativeLayout mPlayerShareMainView;
  /** 玩家动态list */
  private PullToRefreshListView mShareLv;
  /** 空view */
  private View mEmptyView;
  /** 玩家动态网络业务类 */
  private DynNet mShareNetBusiness;
  /** 动态适配器 */
  private ShareAdapter mShareAdapter;
  private IWUProgressDialog mIWUProgressDialog;
  /** 空view提示 */
  private RelativeLayout mEmptytipllay;
  /** 去玩家动态更新 */
  private TextView mCreateTv;
  /** 右侧按钮 */
  private CommonRightButton mCommonRightButton = null;
  /** 左侧按钮 */
  private CommonLeftButton mCommonLeftButton = null;
  /** 动态刷新广播 */
  private RefreshBroadcast mRefreshBroadcast;
  private SlidingMenu.OnOpenListener mOnOpenListener;
  private LvOnItemClickListener mLvOnItemClickListener;
  /** 空白文字 */
  private TextView add_tip_tv;
  private TextView player_share_empty_tip_tv;
  private LinearLayout empty_lv_footer_llay;
  private SQLiteDatabase db = null;
  /** 判断登录成功后是否第一次进入 */
  private boolean isFirstLoad = false;
  private String mOldUid = "";
  private CommonTitleView commonTitleView = null;
  private String macAddr;

  /** 按钮监听 */
  private BtnListener listener;

  public PlayerShareMainView(Context context) {
    super(context);
    mContext = context;
    mPlayerShareMainView =
        (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.player_share_main_view, this);
    initData();
    initView();
  }

  /**
   * A Handler built with no arguments uses the Looper of the thread that creates this view, so
   * adapter and view updates run there.
   */
  @SuppressLint("HandlerLeak")
  private Handler mHandler = new Handler() {
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case DynNet.OLD_DYN_OK:
          // The pull spinner is stopped before parsing, so it ends even when the page is empty or
          // parsing yields null.
          mShareLv.onRefreshComplete();
          String json = (String) msg.obj;
          List<DynItem> oldList = mShareNetBusiness.getDynList(json);

          if (oldList != null && oldList.size() != 0) {
            mShareAdapter.updateList(oldList);
            // The cursor is read from the adapter's full list after the update, so it comes from
            // its last entry rather than from the incoming batch.
            setMinValue(mShareAdapter.getList());
          } else {
            // A null or empty older page shows the footer instead, which marks that nothing
            // further was returned.
            empty_lv_footer_llay.setVisibility(View.VISIBLE);
          }
          mShareAdapter.notifyDataSetChanged();
          break;

        case DynNet.LIST_OK: {
          mShareLv.onRefreshComplete();

          // This container belongs to the empty view, so it only appears while the adapter has no
          // rows.
          mEmptytipllay.setVisibility(View.VISIBLE);
          if (mIWUProgressDialog.isShowing()) {
            mIWUProgressDialog.dismiss();
          }

          // With no network the list is left as it was and only the tip text changes, with the
          // create and add tips hidden.
          if (!NetStatus.checkNetWorkStatus(mContext)) {
            player_share_empty_tip_tv.setText("服务器没有响应，检查一下网络设置吧");
            mCreateTv.setVisibility(View.GONE);
            add_tip_tv.setVisibility(View.GONE);
          } else {
            String s = (String) msg.obj;
            // A payload equal to "201" is handled as a failed request: the retry tip is shown and
            // the list is not touched.
            if ("201".equals(s)) {
              player_share_empty_tip_tv.setText("网络好像出状况了，试试刷新？");
              mCreateTv.setVisibility(View.GONE);
              add_tip_tv.setVisibility(View.GONE);
            } else {
              // Because the network check above passed, cachePool stores the response under the
              // key "Friend_NEW" and returns it unchanged.
              String result = cachePool(s, "Friend_NEW");
              List<DynItem> newList = mShareNetBusiness.getDynList(result);
              // Only a non-empty parse replaces the rows. Before that, sendBroadCast clears the
              // matching message-center rows. An empty result keeps whatever was shown before.
              if (null != newList && newList.size() > 0) {
                sendBroadCast("refrashLeftMenu");
                mShareAdapter.clearData();
                mShareAdapter.updateList(newList);
                setMinValue(mShareAdapter.getList());
                mShareAdapter.notifyDataSetChanged();
              }
            }
          }

          break;
        }

        // Praise and reply responses are forwarded to the adapter's current item view. Only the
        // praise result triggers a redraw here.
        case HandlerResult.RESULT_PRAISE:
          mShareAdapter.mDynItemView.praiseResponse(msg);
          mShareAdapter.notifyDataSetChanged();
          break;
        case HandlerResult.RESULT_REPLY:
          mShareAdapter.mDynItemView.replayResponse(msg);
          break;
      }
    }
  };

  // 有网络时缓存结果，无网络时读取缓存
  public String cachePool(String s, String url) {
    String result = s;
    if (NetStatus.checkNetWorkStatus(mContext)) {
      ConfigCache.setUrlCache(result, url);
    } else {
      result = ConfigCache.getUrlCache(url);
      ToastHelper.makeText(mContext.getApplicationContext(), R.string.no_network_tip);
    }
    return result;
  }

  /**
   * Precondition: list must not be empty, since get(size() - 1) on an empty list throws. Callers
   * only call it after adding a non-empty batch. A null last entry leaves the cursor as it was.
   */
  private void setMinValue(List<DynItem> list) {
    DynItem dynItem = list.get(list.size() - 1);
    if (dynItem != null) {
      minId = dynItem.getId();
      minTime = dynItem.getCreateTime();
    }
  }

  /**
   * Reruns both setup steps. This gives a new DynNet, dialog, request and adapter, and initView
   * swaps the old list footer for a new one.
   */
  public void reFreshData() {
    initData();
    initView();
  }

  private void initData() {
    // The uid read now goes to DynNet. The ExcuteNet callback below only updates that uid again
    // and starts no request itself.
    mShareNetBusiness = new DynNet(mHandler, PrefUtil.getUid());
    mShareNetBusiness.setUid(PrefUtil.getUid());
    macAddr = CommonUtil.getLocalMacAddress(mContext.getApplicationContext());
    mIWUProgressDialog = new IWUProgressDialog(mContext);
    mIWUProgressDialog.setMessage(R.string.wait_tip);
    mIWUProgressDialog.show();
    mShareNetBusiness.getFriendNewDyn();

    this.setExcuteNet(new ExcuteNet() {
      @Override
      public void excuteNet() {
        mShareNetBusiness.setUid(PrefUtil.getUid());
      }
    });
  }

  private void initView() {
    listener = new BtnListener();
    mLvOnItemClickListener = new LvOnItemClickListener();
    // mContext is cast to Activity here and in the write-button handler, so this view must be
    // created with an Activity context.
    mShareAdapter = new ShareAdapter((Activity) mContext, mHandler, mShareNetBusiness);
    changeTitle();
    mShareLv = (PullToRefreshListView) mPlayerShareMainView.findViewById(R.id.share_lv);
    mShareLv.getLoadingLayoutProxy().setLastUpdatedLabel(
        DateUtils.formatDateTime(mContext.getApplicationContext(), System.currentTimeMillis(),
            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
    mShareLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A uid of "0" is treated as logged out: the gesture is ended at once and no request is
        // sent.
        if ("0".equals(PrefUtil.getUid())) {
          mShareLv.onRefreshComplete();
        } else {
          mShareNetBusiness.getFriendNewDyn();
        }
      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if ("0".equals(PrefUtil.getUid())) {
          mShareLv.onRefreshComplete();
        } else {
          // Pull-up asks for items older than the last loaded one, using the minId and minTime
          // cursor.
          mShareNetBusiness.getFriendOldDyn(minId, minTime);
        }
      }
    });

    mShareLv.setOnItemClickListener(mLvOnItemClickListener);
    ListView listview = mShareLv.getRefreshableView();
    listview.setSelector(R.drawable.all_commom_selecter2);
    // initView can run more than once through reFreshData. Removing the previous footer keeps
    // footers from stacking on the ListView.
    if (empty_lv_footer_llay != null) {
      listview.removeFooterView(empty_lv_footer_llay);
    }
    empty_lv_footer_llay = (LinearLayout) View.inflate(mContext, R.layout.common_lv_emptyfootview, null);
    listview.addFooterView(empty_lv_footer_llay);
    LinearLayout dyn_write_llay = (LinearLayout) findViewById(R.id.dyn_write_llay);
    dyn_write_llay.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        TalkingData.onEvent(mContext, "2_玩家足迹里留下足迹", "", "玩家在伙伴足迹里进行留下足迹的点击率");
        // The publish screen opens only when CommonUtil.checkLogin passes for this context with
        // argument 2.
        if (CommonUtil.checkLogin(mContext, 2)) {
          Intent intent = new Intent();
          intent.setClass(mContext, PersonDynPubActivity.class);
          ((Activity) mContext).startActivity(intent);
          ((Activity) mContext).overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
        }
      }
    });

    mEmptyView = View.inflate(mContext, R.layout.player_share_empty, null);
    mEmptytipllay = (RelativeLayout) mEmptyView.findViewById(R.id.empty_tip_llay);
    mCreateTv = (TextView) mEmptyView.findViewById(R.id.create_textview);
    add_tip_tv = (TextView) mEmptyView.findViewById(R.id.add_tip_tv);
    player_share_empty_tip_tv = (TextView) mEmptyView.findViewById(R.id.player_share_empty_tip_tv);
    // Logged-out setup of the empty view: a login prompt text, the add tip hidden, and the button
    // relabelled as login.
    if ("0".equals(PrefUtil.getUid())) {
      mEmptytipllay.setVisibility(View.VISIBLE);
      player_share_empty_tip_tv.setText(R.string.empty_nologin_tip);
      add_tip_tv.setVisibility(View.INVISIBLE);
      mCreateTv.setText(R.string.empty_dyn_login_tip);
    }

    mCreateTv.setOnClickListener(listener);
    mShareLv.setEmptyView(mEmptyView);
    mShareLv.setAdapter(mShareAdapter);

    // This runs after the logged-out block, so when both conditions hold, the texts and visibility
    // set here win.
    if (!PrefUtil.isUidEmpty()) {
      add_tip_tv.setVisibility(View.VISIBLE);
      player_share_empty_tip_tv.setText(R.string.empty_dyn_add_tip);
      mCreateTv.setText(R.string.empty_dyn_btn_tip);
      mEmptytipllay.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * 改动title
   */
  private void changeTitle() {
    commonTitleView = (CommonTitleView) this.findViewById(R.id.common_title_view);
    commonTitleView.setCenterTitle("玩家足迹");
    commonTitleView.setLeftBtnBackgroundResource(R.drawable.selector_btn_gc_menu);
    commonTitleView.setRightBtnBackgroundResource(R.drawable.common_right_selecter);
    commonTitleView.setLeftBtnOnClickListener(listener);
    commonTitleView.setRightBtnOnClickListener(listener);
  }

  /**
   * The left title button broadcasts "com.aiwangyou.com" and opens the menu. The right one
   * broadcasts "first_show_red" and calls onClosed. Both callbacks are skipped when no
   * OnOpenListener is set. The empty-view button opens login only for uid "0" and then sets
   * isFirstLoad.
   */
  class BtnListener implements OnClickListener {
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.commom_left_textview:
          Intent intent = new Intent("com.aiwangyou.com");
          mContext.sendBroadcast(intent);
          if (null != mOnOpenListener) {
            TalkingData.onEvent(mContext, "进入左侧菜单主页", "", "");
            mOnOpenListener.onOpen();
          }
          break;
        case R.id.commom_right_textview:
          intent = new Intent("first_show_red");
          mContext.sendBroadcast(intent);
          if (null != mOnOpenListener) {
            TalkingData.onEvent(mContext, "进入右侧我的主页", "", "");
            mOnOpenListener.onClosed();
          }
          break;
        case R.id.create_textview: {
          if ("0".equals(PrefUtil.getUid())) {
            intent = new Intent();
            intent.setClass(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            isFirstLoad = true;
          }

          break;
        }

        default:
          break;
      }
    }
  }

  public void setOnOpenListener(SlidingMenu.OnOpenListener onOpenListener) {
    mOnOpenListener = onOpenListener;
  }

  /**
   * ListView的item点击监听器
   */
  class LvOnItemClickListener implements AdapterView.OnItemClickListener {
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // Handling of item clicks is handed to the adapter, which gets the clicked row view and its
      // position.
      mShareAdapter.setOnItemClickListener(view, position);
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    Log.e("onAttachedToWindow", "onAttachedToWindow-player");
    // The side buttons are optional. Each guarded call registers their receivers here, and
    // onDetachedFromWindow undoes them.
    if (null != mCommonRightButton) {
      mCommonRightButton.getRightMenuTips();
      mCommonRightButton.registerBroadcastReceive();
    }
    if (null != mCommonLeftButton) {
      mCommonLeftButton.getLeftMenuTips();
      mCommonLeftButton.registerBroadcastReceive();
    }

    IntentFilter filter = new IntentFilter();
    filter.addAction(DynUIHelper.DYN_REFRESH_ACTION);
    // A new receiver is registered on every attach. It must stay paired with the unregister in
    // onDetachedFromWindow, or one receiver leaks for each attach.
    mRefreshBroadcast = new RefreshBroadcast();
    mContext.registerReceiver(mRefreshBroadcast, filter);

    // The first visible row is selected again so the list keeps its scroll position after the view
    // is re-attached.
    int postion = mShareLv.getRefreshableView().getFirstVisiblePosition();
    mShareLv.getRefreshableView().setSelection(postion);

    // The uid is pushed to DynNet again only when PrefUtil reports it is not empty.
    if (!PrefUtil.isUidEmpty()) {
      mShareNetBusiness.setUid(PrefUtil.getUid());
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // This depends on onAttachedToWindow having registered mRefreshBroadcast. Unregistering a
    // receiver that is not registered throws IllegalArgumentException.
    mContext.unregisterReceiver(mRefreshBroadcast);
    if (null != mCommonRightButton) {
      mCommonRightButton.unRegisterBroadcastReceive();
    }
    if (null != mCommonLeftButton) {
      mCommonLeftButton.unRegisterBroadcastReceive();
    }
  }

  class RefreshBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
  }

  /**
   * 删除系统消息小红人
   */
  private void sendBroadCast(String systemMsgType) {
    // Deletes the current uid's message-center rows of type "17", then broadcasts
    // "com.aiwangyou.com" with the given systype extra. LIST_OK passes "refrashLeftMenu".
    db = IWYDBUtil.getInstance().getSqLiteDatabase();
    db.delete("messagecenter", "uid=? and type=?", new String[] {PrefUtil.getUid(),
        "17"});

    Intent intent = new Intent();
    intent.setAction("com.aiwangyou.com");
    intent.putExtra("systype", systemMsgType);
    mContext.sendBroadcast(intent);
  }

  @Override
  protected String getPageId() {
    return null;
  }
}
