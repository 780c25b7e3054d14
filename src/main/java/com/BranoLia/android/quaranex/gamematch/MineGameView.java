/*
 * Shows a user's game list in a pull-to-refresh list, fetching it through UserGameNet and
 * rendering the replies that arrive on MyGamesHandler. init must run first: it inflates the
 * layout, wires views and listeners, builds the handler and network helper, starts the first fetch
 * and then attaches MineGameAdapter. Whether the given uid equals the logged-in uid sets isMe,
 * which adds an add-game header, enables the floating add button on scroll, and lets a successful
 * reply be cached and replayed when the network fails. Receivers registered while the view is
 * attached feed per-game updates and reloads back through the two handlers.
 */
package com.BranoLia.android.quaranex.gamematch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.chat.IWYEntrance;
import com.BranoLia.android.quaranex.db.IWYDBUtil;
import com.rentenia.guider.GuiderHelper;
import com.rentenia.util.ConfigCache;
import com.BranoLia.android.quaranex.main.LeftMenuRelativeLayout;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.rentenia.emptyview.ImageCharAndBtnEmptyView;
import com.rentenia.emptyview.ImageCharEmptyView;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.HttpHelper;
import com.rentenia.util.PrefUtil;
import com.BranoLia.android.quaranex.view.IWUProgressDialog;
import com.rentenia.share.ShareDialog;
import com.handmark.pulltorefresh.library.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import com.rentenia.game.AddFavGameActivity;

public class MineGameView extends LeftMenuRelativeLayout implements MyListView.OnScrollChanged,
        MineGameAdapter.ShareDialogInterface {
    private MyListView             mListView;
    private PullToRefreshListView  mPullRefreshListView;
    private MineGameAdapter        mMineGameAdapter;
    /**
     * Key for ConfigCache; for the own list init appends the uid, e.g. uid 123 gives
     * "mineGame123", and the same key is used to save, read and clear the cached reply.
     */
    private String                 cacheName = "mineGame";
    private View                   mView;
    /**
     * Taken in init and handed to parseMsgNew with every reply.
     */
    private SQLiteDatabase         db        = null;
    /**
     * True only when init's uid equals the logged-in uid; it decides the header, the floating
     * button, caching, whether the empty layer offers the add layout, and the statistics page id
     * in onShareDialog.
     */
    private boolean                isMe      = false;
    private View                   headView;
    private String                 mUid;
    private IWUProgressDialog      mIWUProgressDialog;
    private LinearLayout           emptyLayout;
    private LinearLayout           floatView;
    private UserGameNet            mUserGameNet;
    private LinearLayout           mEmptyAddLayout;
    private MyGamesHandler         mHandler;
    private LinearLayout           mEmptyCenterLauout;

    /**
     * Null until setPageId; init passes its current value to the adapter once, so setPageId must
     * come before init for the adapter to get it.
     */
    private String                 pageId    = null;

    private Context                mContext;

    /**
     * Broadcast action that, like "mygame_refresh", makes this view reload its list through
     * childHandler.
     */
    public static final String REFRESH_RECEIVER = "refresh_receiver";

    public MineGameView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Sets every field the handlers, listeners and receivers use, then shows the progress dialog
     * and starts the first fetch before the adapter exists; replies are queued on the handler, so
     * they are handled after init returns.
     */
    public void init(String uid) {
        mUid = uid;
        // 打开数据库准备存储下面查询到的数据。
        db = IWYDBUtil.getInstance().getSqLiteDatabase();
        mView = LayoutInflater.from(mContext).inflate(R.layout.gm_user_games_page, this);
        mPullRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.gm_mygame_list);

        // The pull header's last-updated label is the time of init, set once here.
        mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(
                DateUtils.formatDateTime(mContext.getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
        // Only pull-down does anything: it shows the progress dialog and refetches with the same
        // arguments as the first load; pull-up is empty.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mIWUProgressDialog.show();
                mUserGameNet.getUserGamesNew(mUid, "0");

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        mListView = (MyListView) mPullRefreshListView.getRefreshableView();
        // The empty layer is made the list's empty view by doEmpty and by the network-error path,
        // each after filling its center.
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layer);

        mEmptyCenterLauout = (LinearLayout) emptyLayout.findViewById(R.id.empty_center);
        mEmptyAddLayout = (LinearLayout) emptyLayout.findViewById(R.id.gm_user_search_layer);
        mEmptyAddLayout.setOnClickListener(clickListener);

        floatView = (LinearLayout) findViewById(R.id.float_layout);
        floatView.setOnClickListener(clickListener);
        // Stays hidden until scrollChanged reports a positive top, which can only happen for the
        // own list since only that branch sets the scroll listener.
        floatView.setVisibility(View.GONE);

        // Handler() binds to the looper of the calling thread, and UserGameNet gets it so its
        // replies come back here.
        mHandler = new MyGamesHandler();
        mUserGameNet = new UserGameNet(mHandler);

        mIWUProgressDialog = new IWUProgressDialog(mContext);
        mIWUProgressDialog.setMessage(R.string.wait_tip);
        // Any message reaching MyGamesHandler dismisses this dialog.
        mIWUProgressDialog.show();
        // 从服务器获取游戏列表。
        if (!PrefUtil.getUid().equals(mUid)) {
            mUserGameNet.getUserGamesNew(mUid, "0");
            isMe = false;
        } else {
            // 让自己显示浮标
            mListView.setOnScrollChangedListener(this);
            // Header row that opens AddFavGameActivity through clickListener; it is added before
            // setAdapter below, so it is part of the list from the start.
            headView = View.inflate(mContext, R.layout.gm_user_games_add, null);
            headView.setOnClickListener(clickListener);
            mListView.addHeaderView(headView);
            mUid = PrefUtil.getUid();
            isMe = true;
            // A per-user key keeps one account's cached list separate from another's.
            cacheName = cacheName + mUid;
            mUserGameNet.getUserGamesNew(mUid, "0");

        }

        // 设置配饰器并和页面数据集连接起来。
        mMineGameAdapter = new MineGameAdapter(mContext, childHandler, isMe, this);
        // The adapter also gets childHandler, whose messages 0 and Integer.MAX_VALUE are handled
        // below, and this view as its share callback.
        mMineGameAdapter.setPageId(pageId);
        mListView.setAdapter(mMineGameAdapter);
        mListView.setDivider(null);

    }

    /**
     * Created on the first share and reused; it also receives forwarded activity results.
     */
    ShareDialog shareDialog = null;

    @Override
    public void onShareDialog(String gameId, String gameName) {
        // This local pageId is separate from the field; the statistics page id depends only on
        // isMe.
        String pageId = "21";
        if (!isMe) {
            pageId = "40";
        }
        IWUDataStatistics.onEvent(pageId, "1066");
        if (null == shareDialog) {
            shareDialog = new ShareDialog(mContext, "6", pageId);
        }
        shareDialog.setGameInfoShareContent(gameId, gameName);
        shareDialog.show();
    }

    /**
     * Results reach the share dialog only once one has been created; earlier results are dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareDialog != null) {
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Handles UserGameNet replies, a cached reply replayed after a network failure, and delayed
     * gift updates; games keeps the last parsed list for initList.
     */
    class MyGamesHandler extends Handler {
        private ArrayList<MineGameEntity> games = new ArrayList<MineGameEntity>();

        @Override
        public void handleMessage(Message msg) {
            // Every message closes the dialog first, gift updates included.
            if (mIWUProgressDialog != null && mIWUProgressDialog.isShowing()) {
                mIWUProgressDialog.dismiss();
            }
            switch (msg.what) {
                case UserGameNet.MSG_GET_USER_GAMES: {
                    mPullRefreshListView.onRefreshComplete();
                    String gameInfo = (String) msg.obj;
                    games = mUserGameNet.parseMsgNew(gameInfo, db, mUid);
                    if (isMe) {
                        // Only a non-empty reply for the own list is cached, so an empty result
                        // never overwrites a cached list.
                        if (games != null && games.size() > 0) {
                            ConfigCache.setUrlCache(gameInfo, cacheName);
                        }
                    }
                    initList();
                    GuiderHelper.showGuider(mContext, 14);
                    break;
                }
                case HttpHelper.NETWORK_EXCEPTION: {
                    mPullRefreshListView.onRefreshComplete();
                    // If rows are already shown, a failure only toasts and the current list stays.
                    if (mMineGameAdapter != null && mMineGameAdapter.getCount() > 0) {
                        ToastHelper.makeText(mContext, R.string.fp_network_error);
                    } else {

                        String cache = ConfigCache.getUrlCache(cacheName);
                        // For the own list the cached string is sent back through this handler as
                        // a normal reply, so it is parsed, shown and re-cached like fresh data.
                        if (!TextUtils.isEmpty(cache) && isMe) {
                            ToastHelper.makeText(mContext, R.string.fp_network_error);

                            Message m = new Message();
                            m.what = UserGameNet.MSG_GET_USER_GAMES;
                            m.obj = cache;
                            sendMessage(m);
                        } else {
                            // Neither rows nor usable cache: the empty layer shows a network tip
                            // instead.
                            ImageCharEmptyView emptyView = new ImageCharEmptyView(mContext);
                            emptyView.setText(R.string.pull_net_tip);
                            mEmptyCenterLauout.removeAllViews();
                            mEmptyCenterLauout.addView(emptyView);
                            mListView.setEmptyView(emptyLayout);
                        }

                    }
                    break;
                }

                // Posted by mGiftReceiver one second after a gift broadcast; obj is the game id
                // taken from the intent's "value" extra.
                case Integer.MIN_VALUE: {
                    String gameid = msg.obj.toString();
                    mMineGameAdapter.updateItemByGameId(gameid);
                    break;
                }

            }

        }

        /**
         * Replaces all adapter rows with games; a null or empty result also sets up the empty view
         * before the list is notified.
         */
        private void initList() {
            mMineGameAdapter.clearAllData();
            mMineGameAdapter.addDataList(games);
            if (games == null || games.size() == 0) {
                doEmpty();
            }
            mMineGameAdapter.notifyDataSetChanged();
        }

    }

    private void showSuspend() {
        floatView.setVisibility(View.VISIBLE);
    }

    private void dismissSuspend() {
        floatView.setVisibility(View.GONE);
    }

    /**
     * MyListView calls this only for the own list; any positive top shows the floating add button
     * and zero or below hides it, e.g. top 1 shows it, top 0 hides it.
     */
    @Override
    public void scrollChanged(int top) {
        if (top > 0) {
            showSuspend();
        } else {
            dismissSuspend();
        }
    }

    /**
     * Shared by the header, the floating button and the empty layer's add layout; each click logs
     * two analytics events and opens AddFavGameActivity.
     */
    OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            TalkingData.onEvent(mContext, "3_\u6211\u7684\u6e38\u620f\u64cd\u4f5c",
                    "\u6dfb\u52a0\u6e38\u620f",
                    "\u73a9\u5bb6\u5728\u6211\u7684\u6e38\u620f\u91cc\u6dfb\u52a0\u6e38\u620f\u7684\u70b9\u51fb\u7387");
            IWUDataStatistics.onEvent("21", "1334", "22");

            Intent intent = new Intent();
            intent.setClass(mContext, AddFavGameActivity.class);
            mContext.startActivity(intent);
        }
    };

    /**
     * Runs for an empty fetch result and for childHandler message 0; the add layout shows only for
     * the own list, and a new empty view replaces whatever the center held, such as the network
     * tip.
     */
    public void doEmpty() {
        if (!isMe) {
            mEmptyAddLayout.setVisibility(View.GONE);
        } else {
            mEmptyAddLayout.setVisibility(View.VISIBLE);
        }

        ImageCharAndBtnEmptyView imageCharAndBtnEmptyView = new ImageCharAndBtnEmptyView(mContext);
        imageCharAndBtnEmptyView.setText(R.string.mygame_no_game);
        imageCharAndBtnEmptyView.setBtnText(R.string.mygame_empty_btn_tips);
        // This button opens the game center, not the add-game screen.
        imageCharAndBtnEmptyView.setBtnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                IWYEntrance.enterGameCenter(mContext);
            }
        });
        mEmptyCenterLauout.removeAllViews();
        mEmptyCenterLauout.addView(imageCharAndBtnEmptyView);
        mListView.setEmptyView(emptyLayout);
    }

    /** 更新礼物购买数量 */
    BroadcastReceiver mGiftReceiver = new BroadcastReceiver() {

        // Defers the update by 1000 ms as an Integer.MIN_VALUE message on mHandler, carrying the
        // "value" extra as the game id.
        @Override
        public void onReceive(Context context, Intent intent) {
            String gameId = intent.getStringExtra("value");

            mHandler.sendMessageDelayed(mHandler.obtainMessage(Integer.MIN_VALUE, gameId), 1000);
        }

    };

    /**
     * Runs on every attach with mContext, so each attach must be matched by the detach that
     * unregisters both receivers.
     */
    private void registerGiftReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("receiveGiftBg");
        mContext.registerReceiver(mGiftReceiver, intentFilter);

        IntentFilter refreshFilter = new IntentFilter();
        refreshFilter.addAction(REFRESH_RECEIVER);
        refreshFilter.addAction("mygame_refresh"); // 添加游戏页(AddFavGameActivity)关闭时发出
        mContext.registerReceiver(refreshReceiver, refreshFilter);
    }

    private void unregisterGiftReceiver() {
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this depends on registerGiftReceiver having run on attach.
        if (mGiftReceiver != null) {
            mContext.unregisterReceiver(mGiftReceiver);
        }

        if (refreshReceiver != null) {
            mContext.unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerGiftReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterGiftReceiver();
    }

    /**
     * Bound to the main looper, so messages from the adapter or refreshReceiver run on the UI
     * thread; 0 shows the empty view and drops the cached list, Integer.MAX_VALUE reloads with the
     * progress dialog.
     */
    Handler childHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    doEmpty();
                    ConfigCache.clearUrlCache(cacheName);
                    break;
                }
                case Integer.MAX_VALUE: {
                    // Recreates the dialog if the field is null before showing it.
                    if (mIWUProgressDialog == null) {
                        mIWUProgressDialog = new IWUProgressDialog(mContext);
                        mIWUProgressDialog.setMessage(R.string.wait_tip);
                    }
                    mIWUProgressDialog.show();
                    mUserGameNet.getUserGamesNew(mUid, "0");
                    break;
                }
            }
        }
    };

    /**
     * Each refresh broadcast posts its own reload 200 ms later, so two broadcasts close together
     * cause two fetches.
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            childHandler.sendEmptyMessageDelayed(Integer.MAX_VALUE, 200);
        }
    };

}
