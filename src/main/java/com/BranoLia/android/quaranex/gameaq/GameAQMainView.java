/*
 * Shows a paged, pull-to-refresh list of game questions loaded from the server. It keeps only
 * questions whose game id is found in a locally stored game table that has both a name and an
 * icon. Construction inflates the layout, wires the listeners and schedules the first load through
 * the main-thread handler. getFaqs sends a signed request whose reply reaches that handler as
 * message 0; prarse then merges the reply into aqList, which the adapter reads. pageNum is the
 * shared paging cursor: pull-down resets it to 0, pull-up advances it, and failed loads step it
 * back. The last successful raw reply is saved in preferences and parsed again when a load fails
 * while the list is empty.
 */
package com.BranoLia.android.quaranex.gameaq;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.common.CommonTitleView;
import com.BranoLia.android.quaranex.gamematch.MatchTableBean;
import com.BranoLia.android.quaranex.guider.GuiderUtil;
import com.BranoLia.android.quaranex.main.SlidingMenu;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.rentenia.emptyview.ImageCharEmptyView;
import com.BranoLia.android.quaranex.util.Constant;
import com.BranoLia.android.quaranex.util.IWUCheck;
import com.BranoLia.android.quaranex.util.IWUHttp;
import com.BranoLia.android.quaranex.util.IWUToast;
import com.BranoLia.android.quaranex.util.IWYProgress;
import com.BranoLia.android.quaranex.util.MD5Utils;
import com.BranoLia.android.quaranex.util.PrefUtil;
import com.handmark.pulltorefresh.library.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameAQMainView extends RelativeLayout implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Tag passed as the first argument to every IWUDataStatistics event sent from this view.
     */
    private static final String PAGE_ID="67";

    private Context context = null;
    private CommonTitleView commonTitleView = null;
    private ImageView aqSearchImageView = null;
    private PullToRefreshListView pullToRefreshListView = null;
    private MyListView listView = null;
    private GameAqMainViewAdapter adapter = null;
    /**
     * The adapter holds this same list instance, so it is changed in place and followed by
     * notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<IWUGQuestion> aqList = new ArrayList<IWUGQuestion>();
    /**
     * Loaded once, on the first successful reply, and reused afterwards; questions whose game id
     * is not a key here are never shown.
     */
    private HashMap<String, MatchTableBean> gameMap = null;


    private ImageCharEmptyView netExceptionView = null;

    /**
     * Zero-based page index. It is sent with every request and folded into the sign, and page 0
     * means the list is rebuilt rather than appended to.
     */
    private int pageNum = 0;

    private SlidingMenu.OnOpenListener mOnOpenListener;

    public GameAQMainView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public GameAQMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public GameAQMainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * Bound to the main looper so that the reply callback and the delayed messages can touch
     * views. Codes: 0 carries the reply text in obj, 1 ends the refresh animation, 2 starts a
     * load, and 14 is handled as a failed load.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    closeNetExceptionView();
                    IWYProgress.getInstance().dismissProgress();
                    // String.valueOf turns a null obj into the text "null" instead of throwing.
                    String result = String.valueOf(msg.obj);
                    prarse(result);
                    GuiderUtil.showGuider(context, 16);
                    break;
                case 1:
                    pullToRefreshListView.onRefreshComplete();
                    break;
                case 2:
                    getFaqs();
                    break;

                case 14:
                    IWYProgress.getInstance().dismissProgress();
                    // The page that could not be loaded is requested again on the next pull-up.
                    if (pageNum > 0) {
                        pageNum--;
                    }
                    // The cache is used only when nothing is on screen. For example, if the first
                    // load fails, the saved reply is parsed; if the list is still empty after
                    // that, the empty view is shown, otherwise only a toast appears.
                    if (aqList.isEmpty()) {
                        String cacheJson = PrefUtil.instance().getPref("gameApMainView", "");
                        prarse(cacheJson);
                    }
                    if (aqList.isEmpty()) {
                        showNetExceptionView();
                    } else {
                        IWUToast.makeText(context, "请检查网络连接");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void init() {
        initViews();
        initListeners();
        // Message 2 calls getFaqs after 200 ms, so the first request is made after the constructor
        // returns rather than inside it.
        handler.sendEmptyMessageDelayed(2, 200);
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.game_aq_main_view, this);
        initTitle();
        aqSearchImageView = (ImageView) findViewById(R.id.aq_search_imageview);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.quest_listview);
        listView = (MyListView) pullToRefreshListView.getRefreshableView();
        adapter = new GameAqMainViewAdapter(context, aqList);
        listView.setAdapter(adapter);
    }

    private void initTitle() {
        commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
        commonTitleView.setLeftBtnBackgroundResource(R.drawable.selector_btn_gc_menu);
        commonTitleView.setCenterTitle("游戏问答");
        commonTitleView.setRightBtnBackgroundResource(R.drawable.common_right_selecter);
        // The left button opens the sliding menu and the right one closes it; both do nothing
        // until setOnOpenListener has been called.
        commonTitleView.setLeftBtnOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnOpenListener != null) {
                    mOnOpenListener.onOpen();
                    IWUDataStatistics.onEvent(PAGE_ID, "1088", "7");
                }
            }
        });
        commonTitleView.setRightBtnOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnOpenListener != null) {
                    mOnOpenListener.onClosed();
                    IWUDataStatistics.onEvent(PAGE_ID, "1089", "8");
                }
            }
        });
    }

    private void initListeners() {

        aqSearchImageView.setOnClickListener(onClickListener);
        listView.setOnItemClickListener(onItemClickListener);
        pullToRefreshListView.setOnRefreshListener(this);
        listView.setOnScrollChangedListener(new MyListView.OnScrollChanged() {

            @Override
            public void scrollChanged(int t) {
            }
        });
    }

    private void showNetExceptionView() {
        if (netExceptionView == null) {
            netExceptionView = new ImageCharEmptyView(context);
        }
        netExceptionView.setText(R.string.pull_net_tip);
        netExceptionView.setVisibility(View.VISIBLE);
        // The list shows this view only while its adapter has no rows, so it stays hidden once
        // questions are present.
        listView.setEmptyView(netExceptionView);
    }

    private void closeNetExceptionView() {
        if (netExceptionView != null) {
            netExceptionView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the progress dialog and posts the request; the dialog is dismissed in handler cases 0
     * and 14.
     */
    private void getFaqs() {
        IWYProgress.getInstance().showProgress(context, "加载中，请稍候...");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "questions");
        params.put("operation", "getIndex");
        params.put("platform", "2");
        String mac = PrefUtil.getMacAddr();
        params.put("macAddress", mac);
        params.put("page", new StringBuilder(String.valueOf(pageNum)).toString());
        // The sign is the MD5 of "mac;2;page;", built from the same mac and page values as the
        // params; for example, mac "m" and page 3 give MD5("m;2;3;"). A null mac becomes the text
        // "null" here.
        params.put("sign", MD5Utils.toMD5(new StringBuilder(String.valueOf(mac)).append(";2;").append(pageNum).append(";").toString()));
        IWUHttp.sendRequest(Constant.PATH_APP_CONTENT_URL, params, handler, 0);
    }

    /**
     * Changes the list only when the reply's result is 1. Text that fails the JSON check is
     * ignored, and any parse exception is printed and swallowed.
     */
    private void prarse(String jsonResult) {
        if (IWUCheck.isJsonFormat(jsonResult)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonResult);
                int result = jsonObject.getInt("result");
                if (1 == result) {
                    //Clear all data.
                    if (!aqList.isEmpty() && pageNum == 0) {
                        aqList.clear();
                    }
                    // Every successful reply is saved, including later pages, so the cache
                    // fallback restores whichever page arrived last.
                    PrefUtil.instance().setPref("gameApMainView", jsonResult);

                    if (!jsonObject.isNull("json")) {
                        if (gameMap == null) {
                            gameMap = MatchTableBean.loadFromLocal();
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("json");
                        int size = jsonArray.length();
                        for (int i = 0; i < size; i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            IWUGQuestion iwugQuestion = IWUGQuestion.fromJsonObject(object);
                            String gameId = iwugQuestion.getGameId();
                            MatchTableBean bean = gameMap.get(gameId);
                            // A question is skipped when its game is not in the table or when the
                            // table entry has no name or no icon.
                            if (bean != null) {
                                String gameName = bean.getGameName();
                                String gameIcon = bean.getGameIcon();
                                if (!IWUCheck.isNullOrEmpty(gameName) && !IWUCheck.isNullOrEmpty(gameIcon)) {
                                    iwugQuestion.setGameName(gameName);
                                    iwugQuestion.setGameIcon(gameIcon);
                                    aqList.add(iwugQuestion);
                                }
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else if (pageNum > 0) {
                    // The page that could not be loaded is requested again on the next pull-up.
                    pageNum--;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setOnOpenListener(SlidingMenu.OnOpenListener onOpenListener) {
        this.mOnOpenListener = onOpenListener;
    }

    /**
     * The receiver registration and the page timing started here are paired with the calls in
     * onDetachedFromWindow.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        commonTitleView.registerBroadcastReceive();
        TCAgent.onPageStart(context, "7_问答首页");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        commonTitleView.unRegisterBroadcastReceive();
        TCAgent.onPageEnd(context, "7_问答首页");
    }

    /**
     * Pull down refresh
     */
    private void pullDown() {
        pageNum = 0;
        getFaqs();
    }

    /**
     * Pull up refresh
     */
    private void pullUp() {
        // With nothing loaded there is no next page to ask for, so a pull-up loads page 0 instead.
        if (aqList.isEmpty()) {
            pullDown();
        } else {
            pageNum++;
            getFaqs();
        }
    }

    OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.aq_search_imageview:
                    Intent intent = new Intent(context, IWantAskActivity.class);
                    intent.putExtra("hint", "输入你想搜索的内容…");
                    context.startActivity(intent);
                    TalkingData.onEvent(context, "2_游戏问答搜索",null,null);
                    IWUDataStatistics.onEvent(PAGE_ID,"1176","64");
                    break;
            }
        }
    };

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is taken to be a header row, so later positions are shifted down by one;
            // for example, a tap at position 3 opens aqList index 2. Position 0 itself stays 0 and
            // maps to the first item.
            if (!aqList.isEmpty()) {
                if (position >= 1) {
                    position -= 1;
                }
                int aqSize = aqList.size();
                // Positions past the data, such as a footer row, are ignored.
                if (position < aqSize) {
                    IWUGQuestion iwuQuestion = aqList.get(position);
                    String gameId = iwuQuestion.getGameId();
                    String gameName = iwuQuestion.getGameName();
                    Intent intent = new Intent(context, GameAQActivity.class);
                    intent.putExtra("gameId", gameId);
                    intent.putExtra("gameName", gameName);
                    context.startActivity(intent);
                    TalkingData.onEvent(context, "2_游戏公共问答大家在关注点击",null,null);
                    IWUDataStatistics.onEvent(PAGE_ID,"1181","68");
                }
            }
        }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Message 1 ends the refresh animation after 300 ms, whether or not the request has
        // finished.
        handler.sendEmptyMessageDelayed(1, 300);
        pullDown();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        handler.sendEmptyMessageDelayed(1, 300);
        pullUp();
    }
}
