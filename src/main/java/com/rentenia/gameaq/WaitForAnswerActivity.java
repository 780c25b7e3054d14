/*
 * Shows the questions waiting for an answer for one game, filtered by three tabs, with pull-down
 * refresh and pull-up paging. Every load goes through getWaitQuestions, which sends a signed
 * request whose reply comes back to the main-thread handler. A reply with what 0 is parsed into
 * qaList, the list the adapter shares, and the failure cases roll the page counter back. pageNum,
 * selectedType and gameid form the query state: tab clicks, a game change and a pull-down reset
 * pageNum to 0, a pull-up raises it, and failures or empty later pages lower it again.
 */
package com.rentenia.gameaq;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.emptyview.ImageCharEmptyView;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.rentenia.view.IwyProgress;
import com.tendcloud.tenddata.TCAgent;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 等你答的Activity
 */
public class WaitForAnswerActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /** 标题 */
    private CommonTitleView commonTitleView = null;
    /** 主view */
    private LinearLayout topLayout = null;
    /** 全部LinearLayout */
    private LinearLayout allLayout = null;
    /** 高分LinearLayout */
    private LinearLayout hightPointsLayout = null;
    /** 无答案LinearLayout */
    private LinearLayout noAnswerLayout = null;
    /** 全部TextView */
    private TextView allTextView = null;
    /** 全部btview */
    private TextView allBelowTextView = null;
    /** 高分TextView */
    private TextView hightPointsTextView = null;
    /** 高分btview */
    private TextView hightPointsBelowTextView = null;
    /** 无答案TextView */
    private TextView noAnswerTextView = null;
    /** 无答案btview */
    private TextView noAnswerBelowTextView = null;
    /** pull listview */
    private PullToRefreshListView pullToRefreshListView = null;
    /** listview */
    private ListView listView = null;
    /** 适配器 */
    private WaitForAnswerAdapter adapter = null;
    /** 数据显示队列 */
    private ArrayList<IWUQuestion> qaList = new ArrayList<IWUQuestion>();
    /** 空数据时显示的view */
    private View emptyView = null;
    /** 空数据显示 */
    private TextView emptyTipTextView = null;
    /** 网络异常显示 */
    private ImageCharEmptyView netExceptionView = null;
    /** 选择的类型，默认为全部 */
    private String selectedType = "0";
    /** 请求内容时的页码，默认为0 */
    private int pageNum = 0;
    /** 游戏Id */
    private String gameid = "0";
    /** 游戏名称 */
    private String qGameName = "";
    /** 请求上一个游戏Id */
    private String lastGameId = "";
    /**
     * Text colors for the selected and unselected tabs, read again on each tab change.
     */
    int c7Color = 0;
    int c8Color = 0;

    /**
     * Shared by the three tabs and the empty view. Each tab sets its type (0 all, 1 high points, 2
     * no answer) and reloads from page 0 with a spinner. The empty view's id matches no case, so a
     * tap on it does nothing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onItemClickColorChg(v.getId());
            switch (v.getId()) {
            case R.id.all_layout:
                selectedType = "0";
                pageNum = 0;
                getWaitQuestions(true);
                break;
            case R.id.hight_points_layout:
                selectedType = "1";
                pageNum = 0;
                getWaitQuestions(true);
                break;
            case R.id.no_answer_layout:
                selectedType = "2";
                pageNum = 0;
                getWaitQuestions(true);
                break;
            default:
                break;
            }
        }
    };

    /** listview点击 */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!qaList.isEmpty()) {
                // List positions count a leading header row, so position 1 maps to index 0.
                // Position 0 also maps to 0, and positions past the end clamp to the last item:
                // with three items, position 5 becomes 4, then 2.
                if (position >= 1) {
                    position--;
                }
                int size = qaList.size();
                if (position >= size) {
                    position = size - 1;
                }
                IWUQuestion iwuQuestion = qaList.get(position);
                String qid = iwuQuestion.getId();
                String nickName = iwuQuestion.getNickname();
                String uid = iwuQuestion.getUid();
                Intent intent = new Intent(context, QuestionDetailActivity.class);
                intent.putExtra("qid", qid);
                intent.putExtra("nickName", nickName);
                intent.putExtra("uid", uid);
                // Passes the game currently shown, not one stored on the question.
                intent.putExtra("gameName", qGameName);
                startActivity(intent);
            }
        }
    };

    Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // Reply to the request sent with what 0. The handler restores the normal layout,
            // parses the reply, then shows or hides the empty view by the resulting list.
            case 0:
                closeNetExceptionView();
                IwyProgress.getInstance().dismissProgress();
                String result = String.valueOf(msg.obj);
                parseJson(result);
                if (qaList.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    // 列表被清空了：告诉列表，否则它还按旧的行数取行(HeaderViewListAdapter 越界)
                    adapter.notifyDataSetChanged();
                } else {
                    emptyView.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }
                break;
            // Both failure codes undo the page step taken by pullUp, so the next pull asks for the
            // same page again. The full-screen error view is used only when no rows are shown yet;
            // otherwise the rows stay and a toast appears.
            case 14:
            case HttpHelper.NET_ERROR:
                IwyProgress.getInstance().dismissProgress();
                if (pageNum > 0) {
                    pageNum--;
                }
                if (qaList.isEmpty()) {
                    showNetExceptionView();
                } else {
                    ToastHelper.makeText(context, "请检查网络连接");
                }
                break;
            // Posted 300 ms after each pull to end the refresh animation, whether or not the
            // request has returned.
            case 1:
                pullToRefreshListView.onRefreshComplete();
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.wait_for_answer_acivity_view);
        super.onCreate(savedInstanceState);
        // Uses commonTitleView, which only initTitle assigns, so initTitle must have run before
        // this line.
        initBasicData();
        getWaitQuestions(true);
    }

    @Override
    protected void initViews() {
        topLayout = (LinearLayout) findViewById(R.id.top_layout);
        allLayout = (LinearLayout) findViewById(R.id.all_layout);
        hightPointsLayout = (LinearLayout) findViewById(R.id.hight_points_layout);
        noAnswerLayout = (LinearLayout) findViewById(R.id.no_answer_layout);
        allTextView = (TextView) findViewById(R.id.all_textview);
        allBelowTextView = (TextView) findViewById(R.id.all_below_textview);
        hightPointsTextView = (TextView) findViewById(R.id.hight_points_textview);
        hightPointsBelowTextView = (TextView) findViewById(R.id.hight_points_below_textview);
        noAnswerTextView = (TextView) findViewById(R.id.no_answer_textview);
        noAnswerBelowTextView = (TextView) findViewById(R.id.no_answer_below_textview);

        emptyView = findViewById(R.id.empty_view_layout);
        emptyTipTextView = (TextView) emptyView.findViewById(R.id.empty_txtview);
        emptyTipTextView.setText("木有找到符合要求的问题～\n 切换别的游戏看看？～");

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.wait_listview);
        listView = pullToRefreshListView.getRefreshableView();
        // The adapter holds qaList itself, so changes made by parseJson show only after
        // notifyDataSetChanged in the handler.
        adapter = new WaitForAnswerAdapter(context, qaList);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initTitle() {
        commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
        commonTitleView.setLeftBtnText("返回");
        commonTitleView.setRightBtnText("切换游戏");
        commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

            @Override
            public void onLeftBtnClick() {
                finish();
            }

            @Override
            public void onRightBtnClick() {
                Intent intent = new Intent(context, SelectGameActivity.class);
                intent.putExtra("where", 2);
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void initListener() {
        allLayout.setOnClickListener(onClickListener);
        hightPointsLayout.setOnClickListener(onClickListener);
        noAnswerLayout.setOnClickListener(onClickListener);
        listView.setOnItemClickListener(onItemClickListener);
        pullToRefreshListView.setOnRefreshListener(this);
        emptyView.setOnClickListener(onClickListener);
    }

    /**
     * Keeps the defaults (game 0 and an empty name) when the extras are missing or empty. Names
     * longer than 7 characters are cut to 6 plus an ellipsis, so ABCDEFGH becomes ABCDEF..., while
     * a 7-character name stays whole.
     */
    private void initBasicData() {
        Intent intent = getIntent();
        String gameId = intent.getStringExtra("gameId");
        String gameName = intent.getStringExtra("gameName");
        if (!CheckHelper.isNullOrEmpty(gameId)) {
            gameid = gameId;
        } if (!CheckHelper.isNullOrEmpty(gameName)) {
            qGameName = gameName;
        } String title = qGameName;
        if (qGameName.length() > 7) {
            title = qGameName.substring(0, 6) + "...";
        } commonTitleView.setCenterTitleText(title);
    }

    /**
     * 头部点击改变颜色
     */
    private void onItemClickColorChg(int viewId) {
        c7Color = context.getResources().getColor(com.prinevo.sdk.util.R.color.c7);
        c8Color = context.getResources().getColor(com.prinevo.sdk.util.R.color.c8);
        // The chosen tab gets c7 and a visible underline, and the other two get c8 and INVISIBLE
        // underlines, which keep their space so the tabs do not shift. Ids outside the three tabs
        // change nothing.
        switch (viewId) {
        case R.id.all_layout:
            allTextView.setTextColor(c7Color);
            allBelowTextView.setVisibility(View.VISIBLE);

            hightPointsTextView.setTextColor(c8Color);
            hightPointsBelowTextView.setVisibility(View.INVISIBLE);

            noAnswerTextView.setTextColor(c8Color);
            noAnswerBelowTextView.setVisibility(View.INVISIBLE);
            break;
        case R.id.hight_points_layout:
            hightPointsTextView.setTextColor(c7Color);
            hightPointsBelowTextView.setVisibility(View.VISIBLE);

            allTextView.setTextColor(c8Color);
            allBelowTextView.setVisibility(View.INVISIBLE);

            noAnswerTextView.setTextColor(c8Color);
            noAnswerBelowTextView.setVisibility(View.INVISIBLE);
            break;
        case R.id.no_answer_layout:
            noAnswerTextView.setTextColor(c7Color);
            noAnswerBelowTextView.setVisibility(View.VISIBLE);

            hightPointsTextView.setTextColor(c8Color);
            hightPointsBelowTextView.setVisibility(View.INVISIBLE);

            allTextView.setTextColor(c8Color);
            allBelowTextView.setVisibility(View.INVISIBLE);
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on resultCode, not requestCode. Only result 2 with non-null data switches the
        // game. The new name is cut at 7 characters as in onCreate.
        switch (resultCode) {
        // 选择游戏
        case 2:
            if (data != null) {
                String gameId = data.getStringExtra("gameId");
                String gameName = data.getStringExtra("gameName");
                if (!CheckHelper.isNullOrEmpty(gameId)) {
                    gameid = gameId;
                } if (!CheckHelper.isNullOrEmpty(gameName)) {
                    qGameName = gameName;
                } commonTitleView.setCenterTitleText(qGameName.length() > 7 ? qGameName.substring(0, 6) + "..." : qGameName);
                // Returns to the All tab and page 0, so the new game starts from its first page.
                initSearch();
            } break;
        }
    }

    private void initSearch() {
        onItemClickColorChg(R.id.all_layout);
        selectedType = "0";
        pageNum = 0;
        getWaitQuestions(true);
    }

    /**
     * 显示网络异常界面
     */
    private void showNetExceptionView() {
        // Created once and then reused. As the list's empty view it shows only while the list has
        // no rows, and the tab bar is hidden meanwhile.
        if (netExceptionView == null) {
            netExceptionView = new ImageCharEmptyView(context);
        }
        netExceptionView.setText(R.string.pull_net_tip);
        netExceptionView.setVisibility(View.VISIBLE);
        listView.setEmptyView(netExceptionView);
        topLayout.setVisibility(View.GONE);
    }

    /**
     * 关闭网络异常界面
     */
    private void closeNetExceptionView() {
        // Runs on every successful reply. The tab bar comes back even if the error view was never
        // created.
        if (netExceptionView != null) {
            netExceptionView.setVisibility(View.GONE);
            listView.setEmptyView(null);
        } topLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 请求内容
     */
    private void getWaitQuestions(boolean showLoading) {
        if (showLoading) {
            // The spinner is dismissed in the handler on both success and failure.
            IwyProgress.getInstance().showProgress(context, "数据加载中...");
        } HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "questions");
        params.put("operation", "getWaitYouAnswer");
        String mac = PrefUtil.getMac();
        String selectType = selectedType;
        String tagName = "";
        String gameId = gameid;
        params.put("macAddress", mac);
        params.put("selectType", selectType);
        params.put("tagName", tagName);
        params.put("gameId", gameId);
        params.put("page", new StringBuilder().append(pageNum).toString());
        // The sign is the MD5 of mac, gameId, selectType and page, each followed by a semicolon.
        // For gameId 0, type 1 and page 2, the hashed text is the mac followed by ;0;1;2;. tagName
        // is sent empty and left out of the sign.
        params.put("sign", MD5Utils.toMD5(new StringBuilder().append(mac).append(";").append(gameId).append(";")
                .append(selectType).append(";").append(pageNum).append(";").toString()));
        // The reply returns to handler with what 0, or with one of the failure codes handled
        // there.
        HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, 0);
    }

    /**
     * Expects result 1 with an array under json; any other result counts as no data. A result of 1
     * with a null json leaves the list unchanged.
     */
    private void parseJson(String jsonResult) {
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            int result = jsonObject.getInt("result");
            // 成功
            if (1 == result) {
                if (!jsonObject.isNull("json")) {
                    // Records which game the rows belong to, which the failure branch compares
                    // against.
                    lastGameId = gameid;
                    // A page-0 reply replaces the rows, and later pages append. Dropping the
                    // user's own questions below means a page can add fewer rows than it carries.
                    if (!qaList.isEmpty() && (pageNum == 0)) {
                        qaList.clear();
                    }
                    JSONArray jsonArray = jsonObject.getJSONArray("json");
                    int size = jsonArray.length();
                    for (int i = 0; i < size; i++) {
                        JSONObject aqJsonObject = jsonArray.getJSONObject(i);
                        IWUQuestion iwuAq = IWUQuestion.fromJSONObject(aqJsonObject);
                        String quid = iwuAq.getUid();
                        // 排除自己
                        if (!quid.equals(PrefUtil.getUid())) {
                            qaList.add(iwuAq);
                        }
                    }
                }
            } else {
                // 换游戏，清空数据
                if (!qaList.isEmpty() && !(lastGameId.equals(gameid)) || (pageNum == 0)) {
                    // && binds tighter than ||, so the rows clear when page is 0 or when rows are
                    // held and gameid differs from lastGameId. Otherwise a later page came back
                    // empty, and the counter steps back (from 3 to 2, for example), so the next
                    // pull-up asks for 3 again.
                    qaList.clear();
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    pageNum--;
                }
            }
        } catch (Exception e) {
            // Parse errors are printed and swallowed, so the list keeps what it had and the
            // handler still refreshes the view.
            e.printStackTrace();
        }
    }

    private void pullDown(boolean showLoading) {
        pageNum = 0;
        getWaitQuestions(showLoading);
    }

    /**
     * An empty list has no page to continue from, so it reloads from page 0. Otherwise it asks for
     * the next page and relies on the failure paths to step back.
     */
    private void pullUp() {
        if (qaList.isEmpty()) {
            pullDown(true);
        } else {
            pageNum++;
            getWaitQuestions(true);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        handler.sendEmptyMessageDelayed(1, 300);
        pullDown(true);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        handler.sendEmptyMessageDelayed(1, 300);
        pullUp();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        adapter.notifyDataSetChanged();
        // Silently reloads page 0, with no spinner, each time the screen returns after being
        // stopped.
        pullDown(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume under the same page name.
        TCAgent.onPageEnd(context, "7_等你答页");
    }
    @Override
        protected void onResume() {
            super.onResume();
            TCAgent.onPageStart(context, "7_等你答页");
        }
}
