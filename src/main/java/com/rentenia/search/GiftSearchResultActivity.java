/*
 * Shows gift-pack search results for the keyword passed in the "searchText" intent extra. Once the
 * window is attached, startSearch queues a message that shows a progress dialog and then sends a
 * signed request. The main-looper handler receives the reply, parses it with SeachNet.praseGift,
 * appends the packs to the list the adapter was built on, and refreshes the adapter. checkEmpty
 * runs after every reply, on success or on error, and shows the empty-state text if nothing has
 * been collected.
 */
package com.rentenia.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.emptyview.OnlyCharEmptyView;
import com.rentenia.gift.GiftPackList;
import com.rentenia.gift.OverGiftAdapter;
import com.rentenia.thirdsdk.IwyScrollListener;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: GiftSearchResultActivity
 * @Description: (礼包搜索结果页)
 * 
 */
public class GiftSearchResultActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Backing list shared by the adapter and the handler. It is only ever appended to, so results
     * from repeated searches accumulate rather than replace each other.
     */
    private List<GiftPackList> list = new ArrayList<GiftPackList>();
    private OverGiftAdapter adapter = null;
    /**
     * Search keyword, null when the intent carries no "searchText" extra. It is given to the
     * adapter and sent as the "keyword" request parameter.
     */
    private String txt = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.search_result_activity_view);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getIntentData() {
        txt = getIntent().getStringExtra("searchText");
    }

    @Override
    protected void initViews() {
        PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_listview);
        pullToRefreshListView.setOnRefreshListener(this);
        ListView listView = pullToRefreshListView.getRefreshableView();

        listView.setOnScrollListener(new IwyScrollListener());
        adapter = new OverGiftAdapter(context, list);
        adapter.setFlag(2);
        adapter.setSearchText(txt);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initTitle() {
        CommonTitleView commomTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
        commomTitleView.setLeftBtnText("返回");
        commomTitleView.setCenterTitleText("搜索结果");
        commomTitleView.setRightBtnVisibility(View.GONE);
        commomTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                finish();
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    /**
     * Runs on the main looper. 0 shows the progress dialog, HttpHelper.NET_ERROR only dismisses it and checks
     * for emptiness, and HttpHelper.NET_SUCCESS carries the response text in msg.obj.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {

        // On success the reply text is parsed and appended. A null msg.obj becomes the string
        // "null", which is not a JSON object, so praseGift's catch returns an empty list and only
        // the empty check has any effect.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    IwyProgress.getInstance().showProgress(context, "");
                    break;
                case HttpHelper.NET_ERROR:
                    IwyProgress.getInstance().dismissProgress();
                    checkEmpty();
                    break;
                case HttpHelper.NET_SUCCESS:
                    IwyProgress.getInstance().dismissProgress();
                    String result = String.valueOf(msg.obj);
                    List<GiftPackList> packLists = SeachNet.praseGift(result);
                    list.addAll(packLists);
                    adapter.notifyDataSetChanged();
                    checkEmpty();
                    break;
                default:
                    break;
            }
        }
    };

    private void startSearch() {
        // Message 0 is queued before the request is sent, so the progress dialog is requested
        // ahead of any reply the request later posts to this handler.
        handler.sendEmptyMessage(0);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("action", "gift");
        map.put("operation", "searchGift");
        map.put("uid", PrefUtil.getUid());
        map.put("token", PrefUtil.getToken());
        map.put("mac", PrefUtil.getMac());
        map.put("keyword", txt);
        map.put("channel_id", PrefUtil.getChannelId());
        map.put("version", PrefUtil.getVersionName());
        map.put("driverOS", "2");
        // Timestamp in whole seconds: 1234567 ms becomes "1234".
        map.put("time", System.currentTimeMillis() / 1000 + "");
        // The signature covers every parameter put so far and is added afterwards, so "sign" is
        // not part of its own input. The parameter set matches SeachNet.requstGifInfo.
        String sign = MD5Utils.getSign(map);
        map.put("sign", sign);

        HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, map, handler);
    }

    private void checkEmpty() {
        // This only shows the empty view; nothing here hides it again. Because the list never
        // shrinks, it cannot become empty again after it has held items.
        if (list.isEmpty()) {
            OnlyCharEmptyView emptyView = (OnlyCharEmptyView) findViewById(R.id.empty_view);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(R.string.search_empty_gift);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attachment of the window triggers a new request, and its results are appended to
        // the existing list.
        startSearch();
    }

    @Override
    protected String getPageId() {
        return super.getPageId();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Ends the pull-down indicator at once. No request is sent, so pulling down leaves the
        // list unchanged.
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

}
