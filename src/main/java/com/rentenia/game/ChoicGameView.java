/*
 * Shows a list of chosen games loaded from the server and opens a game's introduce page on tap.
 * freshData starts one background request only while the list is empty and none is running. The
 * worker posts to a main-looper handler: 1 shows progress, 0 carries the built game list, 2
 * reports failure. The handler clears the loading flag on 0 and 2, appends games to the list the
 * adapter shares, and shows the empty view only when a failure leaves the list empty.
 */
package com.rentenia.game;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseRelativeLayout;
import com.rentenia.emptyview.OnlyCharEmptyView;
import com.rentenia.gamecenter.GameHelper;
import com.rentenia.gamecenter.MatchTableBean;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.IwyScrollListener;
import com.rentenia.util.Constant;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PrefUtil;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.StringUtils;
import com.utils.lib.ss.common.ThreadPool;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 精选游戏列表
 * 
 */
public class ChoicGameView extends BaseRelativeLayout {

    /**
     * Page id given to the adapter and to the click statistics event.
     */
    private static final String PAGE_ID = "46";

    private ListView listView = null;

    private RecommendGameAdapter adapter = null;

    /**
     * The same list object the adapter is built with, so appending here and notifying the adapter
     * updates the rows.
     */
    private ArrayList<MatchTableBean> gameList = new ArrayList<MatchTableBean>();

    /**
     * True from freshData's request until message 0 or 2 arrives, preventing overlapping requests.
     */
    private boolean loading = false;

    Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    // Games are appended, not replaced; freshData's empty-list guard keeps a
                    // second load from doubling them.
                    ArrayList<MatchTableBean> list = (ArrayList<MatchTableBean>) msg.obj;
                    loading = false;
                    gameList.addAll(list);
                    adapter.freshData();
                    adapter.notifyDataSetChanged();
                    IwyProgress.getInstance().dismissProgress();
                    showNetView(false);
                    break;

                case 1:
                    IwyProgress.getInstance().showProgress(context, "");
                    break;

                case 2:
                    loading = false;
                    IwyProgress.getInstance().dismissProgress();
                    showNetView(true);
                    break;
            }
        }
    };

    public ChoicGameView(Context context) {
        super(context);

        init();
    }

    public ChoicGameView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public ChoicGameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        initViews();
    }

    /**
     * 刷新数据
     */
    public void freshData() {
        // Requests only while nothing is loaded and no request is running, so repeated calls do
        // not append duplicates.
        if (gameList.isEmpty() && !loading) {
            loading = true;
            getChoiceGames();
        }
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.choice_game_view, this);

        listView = (ListView) findViewById(R.id.recommend_game_listview);

        adapter = new RecommendGameAdapter(context, gameList);
        adapter.setPageId(PAGE_ID);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new IwyScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                // The adapter's scroll flag is true while the list moves and false once it is
                // idle.
                adapter.setOnScroll((scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) ? true
                        : false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clamps the position into the list range: past the end opens the last game, below
                // zero the first.
                int size = gameList.size();

                if (position >= size) {
                    position = size - 1;
                }

                if (position < 0) {
                    position = 0;
                }

                MatchTableBean game = gameList.get(position);

                PageEnter.getInstance().toGameIntroducePage(context, game.getGameId());

                IwyDataStatistics.onEvent(PAGE_ID, "1149", "51");

            }
        });
    }

    /**
     * 网络请求精选游戏列表
     */
    private void getChoiceGames() {
        ThreadPool.add(new Runnable() {

            @Override
            public void run() {
                try {
                    // Progress is requested through the handler because this runs on a pool
                    // thread.
                    handler.sendEmptyMessage(1);
                    HashMap<String, String> maps = new HashMap<String, String>();
                    maps.put("action", "newGame");
                    maps.put("operation", "index");
                    maps.put("uid", PrefUtil.getUid());
                    maps.put("token", PrefUtil.getToken());
                    maps.put("mac", PrefUtil.getMac());
                    maps.put("channel_id", PrefUtil.getChannelId());
                    maps.put("driverOS", "2");
                    maps.put("version", PrefUtil.getVersionName());
                    maps.put("time", System.currentTimeMillis() + "");
                    // sign is put last, computed by MD5Utils.getSign over every entry added before
                    // it, so a parameter added after this line would not be covered.
                    maps.put("sign", MD5Utils.getSign(maps));
                    String result = HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, maps);
                    JSONObject json = new JSONObject(result);

                    // Proceeds only on status "ok" with a chosenGames value; any other reply, or
                    // an empty id string, sends failure message 2.
                    if (!json.isNull("status") && "ok".equals(json.getString("status"))
                            && !json.isNull("chosenGames")) {
                        String choiceGameIds = json.getString("chosenGames");

                        if (!CheckHelper.isNullOrEmpty(choiceGameIds)) {
                            HashMap<String, Dynamic> dyMap = new HashMap<String, Dynamic>();
                            // getJSONObject throws when "list" is missing, which the catch turns
                            // into message 2; each key of list is a game id mapped to its parsed
                            // Dynamic.
                            JSONObject list = json.getJSONObject("list");
                            Iterator iterator = list.keys();
                            while (iterator.hasNext()) {
                                String gameId = iterator.next().toString();
                                JSONObject obj = list.getJSONObject(gameId);
                                Dynamic dynamic = Dynamic.fromJsonObject(obj);
                                dyMap.put(gameId, dynamic);
                            }

                            ArrayList<MatchTableBean> choiceGames = new ArrayList<MatchTableBean>();
                            HashMap<String, MatchTableBean> map = GameHelper.getInstance()
                                    .getGameInfoHashMap();
                            // Games follow the order of ids in chosenGames; ids absent from
                            // GameHelper's map or mapped to null are dropped, e.g. chosen ids 5
                            // and 7 with only 7 known yield one game. The bean taken from the map
                            // is the shared instance, so setDynamic changes it for every holder of
                            // that map.
                            String[] arrays = StringUtils.parseTextToArray(choiceGameIds);
                            for (String array : arrays) {
                                if (map.containsKey(array)) {
                                    MatchTableBean game = map.get(array);
                                    if (game != null) {
                                        if (dyMap.containsKey(array)) {
                                            Dynamic dynamic = dyMap.get(array);
                                            game.setDynamic(dynamic);
                                        }
                                        choiceGames.add(game);

                                    }
                                }
                            }
                            handler.obtainMessage(0, choiceGames).sendToTarget();
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    } else {
                        handler.sendEmptyMessage(2);
                    }

                } catch (Exception e) {
                    // Any exception while requesting or parsing becomes failure message 2, so the
                    // handler still resets loading.
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }

    /**
     * 网络异常
     */
    private void showNetView(boolean isShow) {
        // Visible only for a failure with nothing loaded; a success, even with zero games, hides
        // it, and the next freshData call requests again since the list is still empty.
        OnlyCharEmptyView emptyView = (OnlyCharEmptyView) findViewById(R.id.empty_view);
        emptyView.setVisibility(((isShow && gameList.isEmpty()) ? VISIBLE : GONE));

        if (isShow) {
            // The text is set only on failure and left unchanged when hiding.
            emptyView.setText(R.string.pull_not_net_tip);
        }
    }
}
