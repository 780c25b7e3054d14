/*
 * Shows a game's strategy articles in a pull-to-refresh list, loads pages from the content server
 * and lets the user filter them by label through a full-screen popup. On construction a plain
 * thread fetches the labels and passes the JSON to mHandler, and a GetDataTask fetches the newest
 * articles. Pulling down reloads the first page, while pulling up sends mMinId and appends the
 * older page. Each parsed list is written to the gameraiders table on a background thread.
 * mActionStyle, set per request and read when the result arrives, decides between replacing and
 * appending.
 */
package com.BranoLia.android.quaranex.gamehome;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.db.IWYDBUtil;
import com.rentenia.news.WebDetailActivity;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.utils.lib.ss.common.Base64;
import com.BranoLia.android.quaranex.util.HttpUtil;
import com.rentenia.util.PrefUtil;
import com.BranoLia.android.quaranex.util.SoundPoolUtil;
import com.BranoLia.android.quaranex.util.SoundType;
import com.BranoLia.android.quaranex.view.IWUProgressDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.utils.lib.ss.net.NetStatus;
import com.rentenia.util.Constant;

public class RaidersView extends RelativeLayout {

    private static final String TAG = "RaidersView";
    private com.handmark.pulltorefresh.library.MyListView mListView;
    private LoaderRaidersAdapter adapter;

    /**
     * Sent as "lid" with every article request. The "全部分类" entry also has lid "", so the initial
     * state matches choosing that entry.
     */
    private String mLableId = "";
    private String mMaxId = "0";
    /**
     * Rid of the last article in mGameRaidersInfos, updated after each non-empty parse and sent as
     * "rid" on pull-up; it starts at "0".
     */
    private String mMinId = "0";

    /**
     * Articles shown by the list, in server order; action 1 replaces them and action 2 appends to
     * them.
     */
    private List<GameRaidersInfo> mGameRaidersInfos = null;
    private List<GameRaidersInfo> mGameRaidersdata = null;
    /**
     * Popup label entries. Index 0 is the locally built "全部分类" entry, which is added before the
     * server labels.
     */
    private List<RaidersLabelInfo> mRaidersLabelInfos = null;

    private String mUid;
    private String mGameId;
    private SQLiteDatabase db;

    private ColorStateList mColorSelect;
    private ColorStateList mColorNormal;


    /**
     * List position to scroll to after older articles are appended: the item count before the
     * append.
     */
    private int mSelection = 0;
    /**
     * Index of the highlighted label, compared in Labeladapter.getView; 0 is the all-categories
     * entry.
     */
    private int mselection = 0;
    /**
     * Read only when a response arrives (dealWithResult, getHttpInfo, mHandler case 100), so it
     * reflects the most recently sent request.
     */
    private int mActionStyle;       //当前所做动作：1为加载最新数据，2为加载过往资讯

    /**
     * Reused for both article pages and the label list; both are parsed in callbacks on the thread
     * that created the view.
     */
    private JSONArray mJsonArray;

    private TextView mNumber;
    private TextView mLabelName;
    private PopupWindow mPopWindow;
    private Labeladapter labeladapter;
    private IWUProgressDialog mProgressDialog;
    private LinearLayout mPopUpBtn;
    private PullToRefreshListView mPullRefreshListView;
    private Context mContext;
    private NoInfoTipsView mInfoTipsView;
    /**
     * Both constructors need an Activity context, because init casts it to read the "game_id"
     * extra and the click handler casts it to run the slide transition.
     */
    public RaidersView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public RaidersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * mHandler and mParams are field initializers, so they exist before getRaidersTag starts the
     * label thread. The label reply is handled on this thread's looper only after init returns, by
     * which time the label list exists.
     */
    private void init() {

        //获取颜色StateList
        mColorSelect = getResources().getColorStateList(R.color.bottom_text_select);
        mColorNormal = getResources().getColorStateList(R.color.home_time);

        mInfoTipsView = new NoInfoTipsView(mContext);

        //菊花对话框
        mProgressDialog = new IWUProgressDialog(mContext).setMessage(R.string.wait_tip);
        mProgressDialog.setMessage(mContext.getResources().getString(R.string.wait_tip));

        //登陆的id
        mUid = PrefUtil.getUid();
        // A non-Activity context throws ClassCastException here; a missing extra leaves mGameId
        // null.
        mGameId = ((Activity) mContext).getIntent().getStringExtra("game_id");


        // Starts the label request before the layout is inflated; its reply is processed later
        // through mHandler.
        getRaidersTag();

        //获取数据库实例
        db = IWYDBUtil.getInstance().getSqLiteDatabase();

        //加载view
        LayoutInflater.from(mContext).inflate(R.layout.game_raiders, this);

        //初始化集合
        mGameRaidersInfos = new ArrayList<GameRaidersInfo>();
        mGameRaidersdata = new ArrayList<GameRaidersInfo>();
        mRaidersLabelInfos = new ArrayList<RaidersLabelInfo>();

        //PullRefreshListview初始化及监听事件
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.game_raiders_listview);
        //更新时间
        mPullRefreshListView.setLastUpdatedLabel(DateUtils.formatDateTime(mContext.getApplicationContext(),
                System.currentTimeMillis(), DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE
                | DateUtils.FORMAT_SHOW_TIME));
        // OnRefreshListener2 gives one callback per pull direction: down reloads the newest page,
        // up fetches the page after mMinId.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                SoundPoolUtil.Instance().playSounds(SoundType.PULL_DOWN);
                sendPostToGetNewData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                sendPostToGetOldData();
            }

        });
        mNumber = (TextView) findViewById(R.id.raiders_num);
        mLabelName = (TextView) findViewById(R.id.label_style);
        mPopUpBtn = (LinearLayout) findViewById(R.id.raiders_number_layout);

        //实例化listView
        mListView = (com.handmark.pulltorefresh.library.MyListView) mPullRefreshListView.getRefreshableView();
        // 设置listview的分割为空
        mListView.setDivider(null);

        //新建Adapter
        adapter = new LoaderRaidersAdapter(mContext, mGameRaidersInfos);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(onItemClickListener);

        //向服务器发送请求
        if (NetStatus.checkNetWorkStatus(mContext.getApplicationContext())) {
            mProgressDialog.show();
            sendPostToGetNewData();
        }else{
            setTipsAdapter(true);
        }
    }

    /**
     * 设置列表的空提示的适配器
     *
     * @param isShow true显示按钮和提示， false只显示提示
     */
    private void setTipsAdapter(boolean isShow) {
        mInfoTipsView.setNetStatus(isShow);
        mListView.setEmptyView(mInfoTipsView);
        mListView.setAdapter(null);
    }

    /**
     * 创建发送最新数据的请求
     */
    private void sendPostToGetNewData() {
        // Type "1" with rid "0" asks for the first page; the current mLableId goes along as lid.
        mActionStyle = 1;
        GetDataTask task = new GetDataTask();
        Log.i(TAG, "send pack to get new data, max id = " + mMaxId);
        task.setParams(mGameId, "0", "1", true);
        task.execute();
    }

    /**
     * 创建发送获取往期资讯数据的请求
     */
    private void sendPostToGetOldData() {
        // Passes mMinId as rid with type "2"; if nothing has loaded yet, mMinId is still "0".
        mActionStyle = 2;
        GetDataTask task = new GetDataTask();
        Log.i(TAG, "send pack to get old data, min id = " + mMinId);
        task.setParams(mGameId, mMinId, "2", true);
        task.execute();
    }

    /**
     * AsyncTask instances run only once, so each send method creates a new one. The result is the
     * raw response text, or null on failure.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String> {

        private Map<String, String> mParams;

        /**
         * 设置后台请求参数
         *
         * @param type 1表示获取最新资讯，2表示上拉获取老的资讯
         */
        public void setParams(String gameId, String id,String type, boolean isLoadNextPage) {
            mParams = new HashMap<String, String>();

            mParams.put("action", "gameRaiders");
            mParams.put("operation", "getGameRaiders");
            mParams.put("gameId", mGameId);
            mParams.put("rid", id);
            mParams.put("type", type);
            mParams.put("lid", mLableId);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            String mRequestResult = null;
            try {
                Log.i(TAG, "doInBackground : send pack to server to get data!");
                HttpURLConnection conn = (HttpURLConnection) HttpUtil.sendPostRequest(Constant.PATH_APP_CONTENT_URL,
                        mParams, null);
                mRequestResult = HttpUtil.read2String(conn.getInputStream()).toString();
            } catch (Exception e) {
                mHandler.obtainMessage(100).sendToTarget();
                e.printStackTrace();
            }
            return mRequestResult;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            mProgressDialog.dismiss();
            if (result != null) {
                dealWithResult(result);
                Log.i(TAG, "onpostexecute-" + result);
            }
            mPullRefreshListView.onRefreshComplete();
        }

    }

    /**
     * A "result" of "1" means a page to parse. Any other value counts as no data: a fresh load
     * clears the list and shows "共(0篇)", and an empty list gets the tip without its button. A
     * non-"1" reply to a pull-up keeps the loaded articles and the old count. JSON errors are only
     * printed.
     */
    private void dealWithResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            if ("1".equals(json.getString("result"))) {
                getHttpInfo(json);
            } else {
                if (mActionStyle == 1) {
                    mGameRaidersInfos.clear();
                    adapter.setInfo(mGameRaidersInfos);
                    mListView.setAdapter(adapter);
                    mNumber.setText("共(" + mGameRaidersInfos.size() + "篇)");
                }
                if (mGameRaidersInfos.size() == 0) {

                    setTipsAdapter(false);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //获取资讯信息
    private void getHttpInfo(JSONObject json) {
        try {
            mJsonArray = json.getJSONArray("data");
            int count = json.getInt("number");
            mNumber.setText("共(" + count + "篇)");

            if (mActionStyle == 1) {
                mGameRaidersInfos.clear();
            } else {
                mSelection = mGameRaidersInfos.size();
            }
            mGameRaidersdata.clear();
            for (int i = 0; i < mJsonArray.length(); i++) {
                GameRaidersInfo gameRaidersInfo = new GameRaidersInfo();
                gameRaidersInfo.setDescription(Base64.decode2Str(mJsonArray.getJSONObject(i).getString("description")));
                gameRaidersInfo.setImage(mJsonArray.getJSONObject(i).getString("image"));
                gameRaidersInfo.setCreateTime(mJsonArray.getJSONObject(i).getString("createTime"));
                gameRaidersInfo.setRid(mJsonArray.getJSONObject(i).getString("id"));
                gameRaidersInfo.setLid(mJsonArray.getJSONObject(i).getString("lid"));
                gameRaidersInfo.setPraiseCount(mJsonArray.getJSONObject(i).getString("praiseCount"));
                gameRaidersInfo.setReplyCount(mJsonArray.getJSONObject(i).getString("replyCount"));
                gameRaidersInfo.setStatus(mJsonArray.getJSONObject(i).getString("status"));
                gameRaidersInfo.setTitle(Base64.decode2Str(mJsonArray.getJSONObject(i).getString("title")));
                gameRaidersInfo.setType(mJsonArray.getJSONObject(i).getString("type"));
                gameRaidersInfo.setGameId(mGameId);
                gameRaidersInfo.setUid(mUid);
                gameRaidersInfo.setStatusName(mJsonArray.getJSONObject(i).getString("statusName"));
                gameRaidersInfo.setLabelname(mJsonArray.getJSONObject(i).getString("labelName"));
                gameRaidersInfo.setBrowseCount(mJsonArray.getJSONObject(i).getString("browseCount"));
                gameRaidersInfo.setUrl(mJsonArray.getJSONObject(i).getString("url"));
                mGameRaidersInfos.add(gameRaidersInfo);
            }
            // The last article's rid becomes the cursor for the next pull-up. The save thread gets
            // a copy, so later clears and appends on the UI thread do not change what it iterates.
            // The copy is the whole list, so on append the earlier rows are written again.
            if (mGameRaidersInfos.size() > 0) {
                mMinId = mGameRaidersInfos.get(mGameRaidersInfos.size() - 1).getRid();
                saveDataBase(new ArrayList<GameRaidersInfo>(mGameRaidersInfos));
            }

            adapter.setInfo(mGameRaidersInfos);
            // Setting the adapter again returns the list to the top, which is why action 2
            // restores mSelection right after.
            mListView.setAdapter(adapter);
            if (2 == mActionStyle) {
                mListView.setSelection(mSelection);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    //listview的监听事件
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // List position 0 is not treated as an article; every other position maps to index
            // position - 1 of mGameRaidersInfos.
            if (1 <= position) {
                IWUDataStatistics.onEvent("55","1163","77");
                Intent intent = new Intent();
                // 跳到资讯详情界面
                intent.setClass(mContext, WebDetailActivity.class);
                GameRaidersInfo selItem = mGameRaidersInfos.get(position - 1);
                intent.putExtra("ID", selItem.getRid());
                intent.putExtra("GAMEID", mGameId);
                intent.putExtra("URL", selItem.getUrl());
                // The label name goes in TITLE and the article title in SHARE_TITLE.
                intent.putExtra("TITLE", selItem.getLabelname());
                intent.putExtra("TYPE", "5");
                intent.putExtra("SHARE_TITLE", selItem.getTitle());
                intent.putExtra("RIGHT_SHOW", false);

                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with onPageEnd in onDetachedFromWindow, so the analytics page spans the time the
        // view is attached.
        TalkingData.onPageStart(mContext, "2_游戏攻略页");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TalkingData.onPageEnd(mContext, "2_游戏攻略页");
    }

    /**
     * Writes on a new thread through the shared database handle. A single ContentValues is reused,
     * and every key is put again for each article, so no value carries over between rows. replace
     * inserts a row, or replaces one that conflicts on a unique constraint. gameidAndrid joins the
     * two ids without a separator: gameId "12" and rid "345" give "12345".
     */
    private void saveDataBase(final List<GameRaidersInfo> GameRaidersInfos) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Log.i(TAG, "savedatabase" + GameRaidersInfos.size());
                ContentValues cv = new ContentValues();
                for (int i = 0; i < GameRaidersInfos.size(); i++) {
                    cv.put("gameId", GameRaidersInfos.get(i).getGameId());
                    cv.put("rid", GameRaidersInfos.get(i).getRid());
                    cv.put("lid", GameRaidersInfos.get(i).getLid());
                    cv.put("type", GameRaidersInfos.get(i).getType());
                    cv.put("status", GameRaidersInfos.get(i).getStatus());
                    cv.put("replyCount", GameRaidersInfos.get(i).getReplyCount());
                    cv.put("praiseCount", GameRaidersInfos.get(i).getPraiseCount());
                    cv.put("image", GameRaidersInfos.get(i).getImage());
                    cv.put("description", GameRaidersInfos.get(i).getDescription());
                    cv.put("createTime", GameRaidersInfos.get(i).getCreateTime());
                    cv.put("uid", mUid);
                    cv.put("title", GameRaidersInfos.get(i).getTitle());
                    cv.put("labelname",GameRaidersInfos.get(i).getLabelname());
                    cv.put("statusName",GameRaidersInfos.get(i).getStatusName());
                    cv.put("browseCount",GameRaidersInfos.get(i).getBrowseCount());
                    cv.put("url",GameRaidersInfos.get(i).getUrl());
                    cv.put("gameidAndrid", GameRaidersInfos.get(i).getGameId()+GameRaidersInfos.get(i).getRid());
                    db.replace("gameraiders", null, cv);
                }
            }
        }).start();
    }

    /**
     * 设置筛选弹出框
     *
     * @return
     */
    public PopupWindow createWindow() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_dialog_label,
                null);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getWidth();
        final PopupWindow pop = new PopupWindow(mContext);
        pop.setContentView(view);
        final ListView labelListView = (ListView) view.findViewById(R.id.listview);
        labeladapter = new Labeladapter();
        LinearLayout poplayout = (LinearLayout) view.findViewById(R.id.label_layout);
        labelListView.setAdapter(labeladapter);
        labelListView.setOnItemClickListener(onLabelClickListener);

        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels; // 获取屏幕分辨率宽度

        int screenHeight = dm.heightPixels;
        pop.setWidth(screenWidth);
        pop.setHeight(screenHeight);
        pop.setFocusable(true);
        pop.setTouchable(true);
        pop.setOutsideTouchable(true);


        pop.setAnimationStyle(R.style.PauseDialogAnimation);
        pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg));
        poplayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop.isShowing()) pop.dismiss();
            }
        });

        return pop;
    }

    /**
     * 标签列表子项的监听事件：点击相应标签刷新数据
     */
    private AdapterView.OnItemClickListener onLabelClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            // The index is stored and the adapter refreshed so getView moves the highlight. The
            // lid is stored before sendPostToGetNewData so the new task picks it up. Choosing
            // entry 0 resets the lid to "".
            mselection = position;
            labeladapter.notifyDataSetChanged();
            mProgressDialog.show();
            Log.i(TAG, "labelName" + mselection);
            mLableId = mRaidersLabelInfos.get(position).getLid();
            sendPostToGetNewData();
            mLabelName.setText(mRaidersLabelInfos.get(position).getName());
            mPopWindow.dismiss();
        }
    };

    /**
     * 弹出框的适配器
     */
    class Labeladapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mRaidersLabelInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;

            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.game_label_item, null);
                holder.labelName = (TextView) convertView
                        .findViewById(R.id.all_games_name_textview);
                holder.imageview = (ImageView) convertView.findViewById(R.id.all_icon_imageview);
                holder.div = (ImageView) convertView.findViewById(R.id.label_div);
                holder.allGameLayout = (RelativeLayout) convertView.findViewById(R.id.all_game_layout);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Rows are recycled, so both branches set the icon, color and divider. The selected
            // row gets a _sel icon, the select color and a visible divider. Position 0 uses the
            // "all" icon and every other position the "hot" icon.
            if (position == mselection) {

                if (position == 0) {

                    holder.imageview.setBackgroundResource(R.drawable.icon_all_sel);
                } else {

                    holder.imageview.setBackgroundResource(R.drawable.icon_hot_sel);
                }
                holder.labelName.setTextColor(mColorSelect);
                holder.div.setVisibility(VISIBLE);
            } else {
                if (position == 0) {

                    holder.imageview.setBackgroundResource(R.drawable.icon_all);
                } else {

                    holder.imageview.setBackgroundResource(R.drawable.icon_hot);
                }
                holder.labelName.setTextColor(mColorNormal);
                holder.div.setVisibility(GONE);
            }


            holder.labelName.setText(mRaidersLabelInfos.get(position).getName());
            return convertView;
        }

    }

    /**
     * Stored in each row's tag so reused rows skip findViewById.
     */
    static class Holder {
        TextView labelName;
        ImageView imageview;
        ImageView div;
        RelativeLayout allGameLayout;
    }

    /**
     * Parameters for the label request only, separate from each GetDataTask's own map. It is
     * filled in getRaidersTag and read on the label thread.
     */
    private final Map<String, String> mParams = new HashMap<String, String>();
    // 异步加载标签
    private Handler mHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String str = (String) msg.obj;
                    Log.i("", "---raiders-json" + str);
                    if (str != null) {
                        JSONObject jason = null;

                        try {
                            jason = new JSONObject(str);
                            String resultcode = jason.getString("result");

                            // The "全部分类" entry with lid "" is added before the result code is
                            // checked. That keeps it at index 0, where Labeladapter shows the all
                            // icon. The popup is built only when result is "1"; otherwise
                            // mPopUpBtn gets no click listener.
                            RaidersLabelInfo Labehead = new RaidersLabelInfo();
                            Labehead.setGameId(mGameId);
                            Labehead.setLid("");
                            Labehead.setName("全部分类");
                            mRaidersLabelInfos.add(Labehead);

                            if ("1".equals(resultcode)) {
                                String data = jason.getString("data");
                                mJsonArray = new JSONArray(data);
                                for (int i = 0; i < mJsonArray.length(); i++) {
                                    RaidersLabelInfo raidersLabelInfo = new RaidersLabelInfo();
                                    raidersLabelInfo.setGameId(mGameId);
                                    raidersLabelInfo.setLid(mJsonArray.getJSONObject(i).getString("id"));
                                    raidersLabelInfo.setName(mJsonArray.getJSONObject(i).getString("name"));
                                    mRaidersLabelInfos.add(raidersLabelInfo);
                                }

                                setPopWindow();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                case 100:
                    // 请求失败时显示网络提示
                    if (1 == mActionStyle && mGameRaidersInfos.size() == 0) {
                        setTipsAdapter(true);
                    }
                    break;
            }
            super.dispatchMessage(msg);
        }
    };

    /**
     * 攻略标签的后台获取
     */
    private void getRaidersTag() {

        mParams.put("action", "gameRaiders");
        mParams.put("operation", "getTopLabel");
        mParams.put("gameId", mGameId);
        getHttpRequst();
    }

    // 攻略标签的请求
    private void getHttpRequst() {
        // On success the whole response text is sent as message 1. On failure the exception is
        // only printed and no message is sent, so the label list stays empty and mPopUpBtn gets no
        // listener.
        new Thread() {

            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) HttpUtil.sendPostRequest(Constant.PATH_APP_CONTENT_URL,
                            mParams, null);

                    String string = HttpUtil.read2String(conn.getInputStream()).toString();
                    mHandler.obtainMessage(1, string).sendToTarget();
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

            }
        }.start();
    }

    /**
     * 设置攻略的筛选弹出框
     */
    protected void setPopWindow() {
        // Called after the labels are parsed, so the new popup's adapter sees the full list. Each
        // tap sends two analytics events and shows the display-sized popup at (0, 0) with no
        // gravity.
        this.mPopWindow = createWindow();
        mPopUpBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                IWUDataStatistics.onEvent("1162", "55");
                TalkingData.onEvent(mContext, "4_分类标签筛选", null, "玩家对分类标签筛选的需求");
                mPopWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
            }
        });
    }
}
