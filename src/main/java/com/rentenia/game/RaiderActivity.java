/*
 * Shows the guide articles for one game, whose id arrives as the gameId extra, in a
 * pull-to-refresh list with sticky headers plus a top item. getData posts a signed request, and
 * the NET_SUCCESS reply is parsed on the main thread into list. Each article is tagged by its
 * position, and the adapter is then notified. The first topJson entry is sent back through the
 * same handler as message 0, which fills the top layout and stores its map as the tag read by the
 * click listener.
 */
package com.rentenia.game;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshStickyListView;
import com.handmark.stickylistheaders.StickyListHeadersListView;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.gamecenter.GameHelper;
import com.rentenia.thirdsdk.IwyScrollListener;
import com.rentenia.util.Constant;
import com.rentenia.util.JsonTool;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.Base64;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RaiderActivity extends BaseActivity {

    /** 当前数据 */
    private ArrayList<GameRaider> list = new ArrayList<GameRaider>();
    /** 数据适配器 */
    private RaiderAdapter adapter = null;

    private String gameId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and gameId are set before super.onCreate, so both are in place if the base
        // class's setup calls initViews and initTitle, which use them; the request goes out only
        // after that setup.
        setContentView(R.layout.raider_acitivity_view);
        getIntentData();
        super.onCreate(savedInstanceState);
        getData();
    }

    @Override
    protected void getIntentData() {
        gameId = getIntent().getStringExtra("gameId");
    }

    @Override
    protected void initViews() {
        PullToRefreshStickyListView pullToRefreshStickyListView = (PullToRefreshStickyListView) findViewById(R.id.sticky_list);
        StickyListHeadersListView strickyListView = pullToRefreshStickyListView.getRefreshableView();
        strickyListView.setOnScrollListener(new IwyScrollListener());
        // The adapter is given the list that parse appends to, and the handler notifies it after
        // each parse.
        adapter = new RaiderAdapter(context, list, gameId);
        strickyListView.setAdapter(adapter);
    }

    @Override
    protected void initTitle() {
        CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
        commonTitleView.setLeftBtnText("返回");
        // Falls back to a fixed title when GameHelper returns no name for this id.
        String gameName = GameHelper.getInstance().getGameName(gameId);
        if (gameName == null) {
            gameName = "游戏攻略";
        }
        commonTitleView.setCenterTitleText(gameName);
        commonTitleView.setRightBtnVisibility(View.GONE);
        commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                finish();
            }
        });
    }

    @Override
    protected void initListener() {
        ArrayList<Integer> idList = new ArrayList<Integer>();
        idList.add(R.id.top_layout);
        for (Integer viewId : idList) {
            findViewById(viewId).setOnClickListener(listener);
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.top_layout:
                @SuppressWarnings("unchecked")
                HashMap<String, String> map = (HashMap<String, String>) v.getTag();
                // 头部数据未加载时没有tag
                if (map != null) {
                    PageEnter.getInstance().gotoWebDetail(context, map.get("id"), map
                            .get("url"), "5");
                }
                break;
            default:
                break;
            }
        }

    };

    /** 刷新头布局. */
    private void freshTopLayout(HashMap<String, String> map) {
        ((TextView) findViewById(R.id.content_textview)).setText(Base64.decode2Str(map
                .get("title")));
        // The map is kept as the view's tag so the click listener can read its id and url; the
        // title arrives Base64-encoded and is decoded above.
        findViewById(R.id.top_layout).setTag(map);
    }

    /** 获取数据. */
    private void getData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "gameRaiders");
        params.put("operation", "getIndex");
        String mac  = PrefUtil.getMac();
        params.put("macAddress", mac);
        params.put("gameId", gameId);
        // The sign is the MD5 of mac and gameId, each followed by ';'. Example: mac m and id 7
        // hash the string "m;7;".
        params.put("sign", MD5Utils.toMD5(mac + ";" + gameId + ";"));
        // No what value is given, so the reply is matched by the NET_SUCCESS case in handler.
        HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler);
    }

    Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // Posted by parse with the top item's string map. It is handled after the current
            // NET_SUCCESS message finishes, so the list updates first.
            case 0:
                @SuppressWarnings("unchecked")
                HashMap<String, String> map = (HashMap<String, String>) msg.obj;
                freshTopLayout(map);
                break;
            case HttpHelper.NET_SUCCESS:
                String result = String.valueOf(msg.obj);
                parse(result);
                // parse only appends to list and never clears it, so the adapter sees the rows
                // already there plus the new ones.
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
            }
        }
    };

    /**
     * 解析数据
     * 
     * @param json
     */
    private void parse(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.isNull("result")) {
                // Only a result of 1 is accepted. Any failure is caught below, and rows added
                // before the failure are kept.
                if (1 == jsonObject.getInt("result")) {
                    if (!jsonObject.isNull("topJson")) {
                        JSONArray array = jsonObject.getJSONArray("topJson");
                        int length = array.length();
                        if (length > 0) {
                            JSONObject topJsonObject = array.getJSONObject(0);
                            HashMap<String, String> map = JsonTool
                                    .parseJsonObjectOnlyString(topJsonObject);
                            handler.obtainMessage(0, map).sendToTarget();
                        }
                    }
                    if (!jsonObject.isNull("data")) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        int length = array.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject object = array.getJSONObject(i);
                            GameRaider gameRaider = GameRaider.fromJsonObject(object);
                            // The type depends only on the row's position in data, via getType.
                            gameRaider.setType(getType(i));
                            list.add(gameRaider);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps positions 0, 1 and 2 to distinct type codes, and every later position to the same code
     * as position 0. Example: index 5 gives AAAA.
     */
    private String getType(int index) {
        String type = "AAAA";
        switch (index) {
        case 0:
            type = "AAAA";
            break;
        case 1:
            type = "BBBB";
            break;
        case 2:
            type = "CCCC";
            break;
        default:
            break;
        }
        return type;
    }

    @Override
    protected String getPageId() {
        return "55";
    }
}
