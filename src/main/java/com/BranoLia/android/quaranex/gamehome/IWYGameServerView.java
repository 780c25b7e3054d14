/*
 * Shows a game's server list as two lists, servers not yet open and servers already open, inside
 * this layout. The owner calls initViews with a game id, which inflates the layout, binds both
 * adapters to toOpenList and OpenedList, and sends an HTTP request whose reply reaches handler as
 * message 25. The handler sorts the parsed servers into the two lists by comparing each server's
 * time with the device clock. It then sets which sections, empty tips and bottom layout are
 * visible and refreshes both adapters. A progress dialog is shown for the request and dismissed on
 * success or on a network failure.
 */
package com.BranoLia.android.quaranex.gamehome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.rentenia.util.Constant;
import com.utils.lib.ss.net.HttpHelper;
import com.utils.lib.ss.common.ToastHelper;
import com.BranoLia.android.quaranex.util.IWYProgress;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏服务器页面
 */
@SuppressLint({ "NewApi", "HandlerLeak" })
public class IWYGameServerView extends LinearLayout {
    // Context from the constructor, used for inflation, strings, the progress dialog, toasts and
    // the page analytics calls.
    private Context context = null;

    private View iwyGameServerView = null;

    private TextView startToOpenTextView = null;// 即将开服务器标签栏
    private TextView openedTextView = null;// 已开服务器标签栏

    public ListView toOpenServerListView = null;// 即将开服务器列表
    public TextView startEmptyTipTextView = null;// 即将开服务器为空view

    public ListView openedServerListView = null;// 已开服务器列表
    public TextView openedEmptyTipTextView = null;// 已开服务器为空view

    public IWYStartToOpenGameServerAdapter toOpenGameServerAdapter = null;// 即将开服务器的adapter
    public IWYOpenedGameServerAdapter openedGameServerAdapter = null;// 已开服务器的adapter

    // Both lists are handed to the adapters in initViews and filled by parseJson before the
    // adapters are notified in handler.
    public ArrayList<IWYGameServer> toOpenList = new ArrayList<IWYGameServer>();
    public ArrayList<IWYGameServer> OpenedList = new ArrayList<IWYGameServer>();

    private LinearLayout startToOpenServerLayout = null;
    private LinearLayout openedServerLayout = null;
    private RelativeLayout dividerLayout = null;
    private LinearLayout bottonLayout = null;

    public IWYGameServerView(Context context) {
        super(context);
        this.context = context;
    }

    public IWYGameServerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public IWYGameServerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    // Must run before a request reply can arrive, because handler uses the adapters and views
    // found here; the bottom layout starts hidden and only updateLayoutForResult shows it.
    public void initViews(String gameId) {
        // Inflating with this view as root attaches the layout as its children, so the returned
        // view is this view and the lookups below search inside it.
        iwyGameServerView = LayoutInflater.from(context).inflate(R.layout.iwy_server_adapter_view, this);

        startToOpenServerLayout = (LinearLayout)iwyGameServerView.findViewById(R.id.start_to_open_server_layout);
        openedServerLayout = (LinearLayout)iwyGameServerView.findViewById(R.id.opened_server_layout);
        dividerLayout = (RelativeLayout)iwyGameServerView.findViewById(R.id.divider_line);
        bottonLayout = (LinearLayout)iwyGameServerView.findViewById(R.id.server_botton_layout);
        bottonLayout.setVisibility(View.GONE);

        startToOpenTextView = (TextView)iwyGameServerView.findViewById(R.id.start_to_open_textview);
        startToOpenTextView.getPaint().setFakeBoldText(true);
        openedTextView = (TextView)iwyGameServerView.findViewById(R.id.opened_textview);
        openedTextView.getPaint().setFakeBoldText(true);

        toOpenServerListView = (ListView)iwyGameServerView.findViewById(R.id.start_to_open_server_listview);
        startEmptyTipTextView = (TextView)iwyGameServerView.findViewById(R.id.start_empty_tip_textview);

        openedServerListView = (ListView)iwyGameServerView.findViewById(R.id.opened_server_listview);
        openedEmptyTipTextView = (TextView)iwyGameServerView.findViewById(R.id.opened_empty_tip_textview);

        toOpenGameServerAdapter = new IWYStartToOpenGameServerAdapter(context, toOpenList);
        toOpenServerListView.setAdapter(toOpenGameServerAdapter);

        openedGameServerAdapter = new IWYOpenedGameServerAdapter(context, OpenedList);
        openedServerListView.setAdapter(openedGameServerAdapter);

        // The request is sent last so the adapters and views already exist when its reply reaches
        // handler.
        getGameServers(gameId);
    }

    /**
     * 当有一个列表为空时，根据数据情况更新页面布局
     */
    private void updateLayoutForResult() {
        // The layout changes only when exactly one list is empty. With no upcoming servers, the
        // upcoming section and the divider are hidden; with no opened servers, the opened section
        // is hidden; either way the bottom layout is shown. When both lists are empty, or both
        // have rows, nothing here changes.
        if (toOpenList.isEmpty() && !OpenedList.isEmpty()) {
            startToOpenServerLayout.setVisibility(View.GONE);
            dividerLayout.setVisibility(View.GONE);
            bottonLayout.setVisibility(View.VISIBLE);
        }

        if (!toOpenList.isEmpty() && OpenedList.isEmpty()) {
            openedServerLayout.setVisibility(View.GONE);
            bottonLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取游戏服务器列表
     */
    private void getGameServers(String gameId) {
        IWYProgress.getInstance().showProgress(context, context.getString(R.string.wait_tip));

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("action", "game");
        map.put("operation", "getServerList");
        // A null gameId falls back to a fixed id, so a request is sent in every case.
        if (gameId == null) {
            map.put("game_id", "10007");
        } else {
            map.put("game_id", gameId);
        }
        map.put("token", PrefUtil.getToken());

        // handler's case 25 is the branch that parses this reply, so change this code and that
        // case together.
        HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, map, handler, 25);
    }

    /**
     * 解析返回的服务器data
     */
    private void parseJson(String json) {
        try {
            // Current time in whole seconds; each server's atime is compared against it directly.
            long localTime = System.currentTimeMillis() / 1000;

            JSONObject jsonObject = new JSONObject(json);
            // A missing or null server_list leaves both lists unchanged.
            if (!jsonObject.isNull("server_list")) {

                JSONArray jsonArray = jsonObject.getJSONArray("server_list");
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject jsonA = jsonArray.getJSONObject(i);

                    String serverId = jsonA.getString("serv_id");
                    String serverName = jsonA.getString("serv_name");
                    String remoteSid = jsonA.getString("remote_sid");
                    String atime = jsonA.getString("atime");

                    IWYGameServer server = new IWYGameServer();
                    server.setServerId(serverId);
                    server.setServerName(serverName);
                    server.setRemoteSid(remoteSid);
                    server.setTime(atime);

                    // Example: with localTime 1000, atime "1500" goes to toOpenList, while "1000"
                    // or "900" goes to OpenedList. Only a strictly later time counts as not yet
                    // open.
                    long serverTime = Long.valueOf(atime);
                    if (serverTime > localTime) {
                        toOpenList.add(server);
                    } else {
                        OpenedList.add(server);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Bound to the main looper, so the view updates below run on the UI thread whichever thread
    // posts the reply.
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            // 获取服务器列表成功
            case 25:
                IWYProgress.getInstance().dismissProgress();

                // String.valueOf turns a null obj into the text "null", which new JSONObject
                // rejects with a JSONException that parseJson catches.
                String serverJson = String.valueOf(msg.obj);
                parseJson(serverJson);
                // The layout update runs after parsing because it reads the filled lists.
                updateLayoutForResult();
                // Each empty tip follows its own list, apart from the section hiding done just
                // above.
                if (toOpenList.isEmpty()) {
                    startEmptyTipTextView.setVisibility(View.VISIBLE);
                } else {
                    startEmptyTipTextView.setVisibility(View.GONE);
                }
                if (OpenedList.isEmpty()) {
                    openedEmptyTipTextView.setVisibility(View.VISIBLE);
                } else {
                    openedEmptyTipTextView.setVisibility(View.GONE);
                }

                toOpenGameServerAdapter.notifyDataSetChanged();
                openedGameServerAdapter.notifyDataSetChanged();

                IWYProgress.getInstance().dismissProgress();

                break;
            // A network failure leaves both lists and adapters as they were and only shows a
            // toast.
            case HttpHelper.NETWORK_EXCEPTION:
                ToastHelper.makeText(context, "网络异常，请稍后再试");
                IWYProgress.getInstance().dismissProgress();
                break;

            default:
                break;
            }
        }
    };
    
    // Page start and end are reported on attach and detach, so the analytics page time covers the
    // span this view is on a window.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        TalkingData.onPageStart(context, "2_游戏服务器页");        
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TalkingData.onPageEnd(context, "2_游戏服务器页");        
    }
}
