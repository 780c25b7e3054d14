/*
 * Lists past gift packs for a game or for the user. onCreate reads the optional gameid, flag and
 * serialized list extras and maps flag to a request operation. It then shows a progress dialog and
 * asks GiftNet, which is built with this activity's handler, for the gift data. The handler parses
 * the JSON reply in case 3. On GiftNet.PRAISE_JSON_OK_ONE it builds the list from
 * matchOverGift()'s result followed by the items passed in the Intent. Error codes dismiss the
 * progress and show a panel that repeats the same request when tapped.
 */
package com.rentenia.gift;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.view.IwyProgress;
import com.tendcloud.tenddata.TCAgent;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;
import java.util.List;
import com.utils.lib.ss.net.HttpHelper;

@SuppressLint("HandlerLeak")
public class OverGiftActivity extends BaseActivity implements
        View.OnClickListener {
    private ListView listView;
    private LinearLayout mEmptyTipLlay;
    private GiftNet mGiftNet;
    /**
     * Intent value that chooses both the request operation and the adapter's show-more setting; 0,
     * 1 and 2 are handled, and other values keep the defaults.
     */
    private int flag;
    private String mOperation = "getGiftsByGame";
    /**
     * Items passed in through the "list" extra; they are appended after the fetched items when the
     * list is built.
     */
    private List<GiftPackList> mBeforeList = new ArrayList<GiftPackList>();

    private List<GiftPackList> mList = new ArrayList<GiftPackList>();
    private String gameID = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.over_gift);
        Intent intent = getIntent();
        if (intent.hasExtra("gameid")) {
            gameID = intent.getStringExtra("gameid");
        }
        // An absent extra gives 0, which selects "myGiftPacksDetail" below.
        flag = intent.getIntExtra("flag", 0);

        // Each element is cast to GiftPackList as it is copied, so a wrong element type throws
        // ClassCastException here.
        if (intent.hasExtra("list")) {
            List<GiftPackList> cobjs = (List<GiftPackList>) intent
                    .getSerializableExtra("list");
            for (int i = 0; i < cobjs.size(); i++) {
                GiftPackList packList = cobjs.get(i);
                mBeforeList.add(packList);
            }
        }
        // For example, flag 1 gives "relationalGifts"; a value outside 0 to 2 keeps
        // "getGiftsByGame".
        switch (flag) {
            case 0:
                mOperation = "myGiftPacksDetail";
                break;
            case 1:
                mOperation = "relationalGifts";
                break;
            case 2:
                mOperation = "getGiftsByGame";
                break;
            default:
                break;
        }
        changeTitle();
        initView();
    }

    private void initView() {
        mGiftNet = new GiftNet(handler, this);
        listView = (ListView) findViewById(R.id.over_gift_listView);

        mEmptyTipLlay = (LinearLayout) findViewById(R.id.isNet_game);
        mEmptyTipLlay.setOnClickListener(this);
        mEmptyTipLlay.setVisibility(View.GONE);
        IwyProgress.getInstance().showProgress(this, "");
        // An empty gameid extra is sent the same way as a missing one, as null.
        if ("".equals(gameID)) {
            gameID = null;
        }
        mGiftNet.requstGifInfo(mOperation, gameID,
                3, "2");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd under the same page name, so analytics records how long this
        // screen is visible.
        TCAgent.onPageStart(this, "2_往期礼包");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "2_往期礼包");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 修改标题
     */
    private void changeTitle() {
        CommonTitleView titleView = (CommonTitleView)findViewById(R.id.common_title_view);
        titleView.setCenterTitleText(R.string.over_gift_title);
        titleView.setLeftBtnText(R.string.back);
        titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                finish();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    // Clears earlier results before the new reply is parsed into the current gift
                    // object.
                    if (!CheckHelper.listIsEmpty(mList)) {
                        mList.clear();
                    }
                    mGiftNet.parseGiftsByGameJson((String) msg.obj, gift);
                    break;
                case GiftNet.PRAISE_JSON_OK_ONE:
                    // Replaces the gift field with the parsed result, so the next case 3 passes
                    // this object to the parser.
                    gift = (RecommendGift) msg.obj;
                    GiFtList giftList = new GiFtList(gift);
                    IwyProgress.getInstance().dismissProgress();
                    List<GiftPackList> overGiftlist = giftList.matchOverGift();
                    // With nothing fetched and nothing passed in, the list is hidden and the error
                    // panel keeps its state, which is GONE after onCreate.
                    if ((overGiftlist == null || overGiftlist.size() <= 0) && (mBeforeList == null || mBeforeList.size() <= 0)) {
                        listView.setVisibility(View.GONE);
                    } else {
                        if (overGiftlist == null) {
                            overGiftlist = new ArrayList<GiftPackList>();
                        }
                        if (mBeforeList != null && mBeforeList.size() > 0) {
                            // Passed-in items come after the fetched ones, and duplicates by gift
                            // id are not removed: 3 fetched plus 2 passed in show 5 rows.
                            overGiftlist.addAll(mBeforeList);
                        }

                        mEmptyTipLlay.setVisibility(View.INVISIBLE);
                        OverGiftAdapter adapter = new OverGiftAdapter(OverGiftActivity.this,
                                overGiftlist);
                        adapter.setFlag(1);
                        // Flags 0 and 1 enable show more, 2 disables it, and other values leave
                        // the adapter's default.
                        switch (flag) {
                            case 0:
                                adapter.setShowMore(true);
                                break;
                            case 1:
                                adapter.setShowMore(true);
                                break;
                            case 2:
                                adapter.setShowMore(false);
                                break;
                            default:
                                break;
                        }
                        listView.setAdapter(adapter);
                    }
                    break;
                // Both code 14 and a network error end the wait and show the tap-to-retry panel.
                case 14:
                case HttpHelper.NET_ERROR:
                    IwyProgress.getInstance().dismissProgress();
                    mEmptyTipLlay.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;

            }
        }

    };
    /**
     * Field initializers finish before onCreate runs, so this object exists before any message can
     * reach the handler.
     */
    private RecommendGift gift = new RecommendGift();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.isNet_game:
                // Repeats onCreate's request with the same operation and game id.
                mGiftNet.requstGifInfo(mOperation, gameID,
                        3, "2");
                break;
        }

    }
}
