/*
 * Shows another user's or the signed-in user's game list in a pull-to-refresh list, loaded from
 * the network. init must run first: it inflates the layout, creates the MyGamesHandler and a
 * UserGameNet that is given that handler, shows a wait dialog and starts the first request.
 * Replies come back as messages to MyGamesHandler, which closes the dialog, parses the reply
 * against the local database and rebuilds the adapter. While the view is attached, an "OK" message
 * under the key "usergame" starts another request.
 */
package com.BranoLia.android.quaranex.gamematch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.db.IWYDBUtil;
import com.BranoLia.android.quaranex.main.LeftMenuRelativeLayout;
import com.rentenia.util.PrefUtil;
import com.BranoLia.android.quaranex.util.Utils;
import com.BranoLia.android.quaranex.view.IWUProgressDialog;
import com.handmark.pulltorefresh.library.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import com.rentenia.gift.MsgCallbackCenter;

/**
 * 个人中心页 -> 我的游戏页
 */
@SuppressLint("HandlerLeak") public class UserGameView extends LeftMenuRelativeLayout {

    private Context mContext;
    private String mUid;
    private View mView;
    private PullToRefreshListView mPullRefreshListView;
    private MyListView mListView;
    private UserGameAdapter adapter;
    private MyGamesHandler mHandler;
    private UserGameNet mUserGameNet; //个人中心 -> 用于获取用户所有游戏数据
    private SQLiteDatabase db = null;
    private boolean nullForNetwork = false; //用于区分是网络错误还是其他错误（比如该用户没有游戏）
    private IWUProgressDialog mIWUProgressDialog; //等待加载框

    public UserGameView(Context context) {
        super(context);
        this.mContext = context;
    }

    public void init(String uid) {
        this.mUid = uid;
        // 初始化数据库
        db = IWYDBUtil.getInstance().getSqLiteDatabase();

        // Because this view is passed as the root, the layout is added to it and inflate returns
        // this view, so mView is this view.
        mView = LayoutInflater.from(mContext).inflate(R.layout.gm_user_game_page, this);

        mPullRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.gm_mygame_list);
        // 更新标签上次刷新时间
        mPullRefreshListView.setLastUpdatedLabel(DateUtils.formatDateTime(mContext.getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));

        // Set a listener to be invoked when the list should be refreshed.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // 调用网络获取我的游戏
                mUserGameNet.getUserGamesNew(mUid, "0");
                // This message has no obj, so the handler only calls onRefreshComplete and the
                // pull indicator closes; the list is rebuilt when the reply message with data
                // arrives.
                mHandler.sendEmptyMessage(MyGamesHandler.MSG_RELOAD);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {

            }
        });

        // The cast expects the layout's pull-to-refresh list to wrap a MyListView.
        mListView = (MyListView) mPullRefreshListView.getRefreshableView();

        //初始化监听器
        mHandler = new MyGamesHandler();
        // 初始化网络获取数据控制器
        mUserGameNet = new UserGameNet(mHandler);

        //显示加载框
        mIWUProgressDialog = new IWUProgressDialog(mContext);
        // The dialog is shown before any request starts; the first message of any kind that
        // reaches MyGamesHandler dismisses it.
        mIWUProgressDialog.setMessage(R.string.wait_tip);
        mIWUProgressDialog.show();

        // Both branches request mUid with the argument "0", so the first load is the same for the
        // signed-in user and for other users.
        if (!PrefUtil.getUid().equals(mUid)) {
            // 调用网络获取我的游戏
            mUserGameNet.getUserGamesNew(mUid, "0");
        } else {
            mUid = PrefUtil.getUid();
            mUserGameNet.getUserGamesNew(mUid, "0");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The callback calls mUserGameNet, so init must have run before an "OK" message arrives
        // here.
        MsgCallbackCenter.getInstance().registerMsgReceiver("usergame", new MsgCallbackCenter.MsgReceiver() {

            @Override
            public void onSuccess(String content) {
                Log.e("onSuccess", "MsgReceiver -" + content);
                // Only the exact content "OK" starts a reload; other content is only logged.
                if ("OK".equals(content)) {
                    Log.e("onSuccess", "MsgReceiver - MSG_REFRESH");
                    mUserGameNet.getUserGamesNew(mUid, "0");
                }
            }

            @Override
            public void onStart(String msg) {

            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The key must match the one used in onAttachedToWindow, or the callback stays registered
        // after detach.
        MsgCallbackCenter.getInstance().unRegisterMsgReceiver("usergame");
        if (adapter != null) {
            adapter.removeLoadCallBacks();
        }
    }

    @Override
    protected String getPageId() {
        // No page id is given for this page.
        return null;
    }

    /**
     * 个人中心 -> 用于网络请求获取我的游戏数据并显示到界面
     */
    class MyGamesHandler extends Handler {
        /**
         * Replaced on each successful parse and given to a new adapter in initList.
         */
        private ArrayList<UserGameBean> games = new ArrayList<UserGameBean>();

        public final static int MSG_RELOAD = 1;

        @Override
        public void handleMessage(Message msg) {

            // Any message, whatever its what code, closes the wait dialog.
            if (mIWUProgressDialog != null && mIWUProgressDialog.isShowing()) {
                mIWUProgressDialog.dismiss();
            }

            switch (msg.what) {
                case MSG_RELOAD:
                    // 下拉刷新获取的数据
                    mPullRefreshListView.onRefreshComplete();
                    String gameInfo = (String) msg.obj;
                    // A reply with no text leaves the current list and adapter unchanged.
                    if (!Utils.strIsEmpty(gameInfo)) {
                        // 解析数据
                        games = UserGameNet.parseMsg(gameInfo, db, mUid);
                        // A null parse result gives an empty list with nullForNetwork set to true,
                        // so the adapter can tell a failed request from a user with no games.
                        if (games == null) {
                            games = new ArrayList<UserGameBean>();
                            nullForNetwork = true;
                        } else {
                            nullForNetwork = false;
                        }
                        initList();
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * 把用户所有游戏数据显示到界面
         */
        private void initList() {
            boolean isMe = false;
            // isMe is true only when mUid equals the signed-in user's id from PrefUtil.
            if (PrefUtil.getUid().equals(mUid)) {
                isMe = true;
            }
            // A new adapter is built on each reload, so onDetachedFromWindow only reaches the
            // latest one when it removes load callbacks.
            adapter = new UserGameAdapter(games, mContext, nullForNetwork, isMe);
            mListView.setAdapter(adapter);
            mListView.setDivider(null);
            adapter.notifyDataSetChanged();
        }
    }
}
