/*
 * Shows past gift packs. onCreate reads "gameid", "flag" and an optional "list" of GiftPackList
 * from the intent, where flag 0, 1 or 2 picks the server operation. It then requests through
 * GiftNet, whose reply reaches the handler. Message 3 passes the JSON to parseGiftsByGameJson
 * together with the RecommendGift holder. Message 23 delivers a RecommendGift, which GiFtList
 * filters through matchOverGift; the intent's list is appended and the result goes into
 * OverGiftAdapter. Message 14 shows the reconnect layout.
 */
package com.BranoLia.android.quaranex.giftcenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.basic.BaseActivity;
import com.BranoLia.android.quaranex.common.CommonTitleView;
import com.BranoLia.android.quaranex.gamehome.DialogUtil;
import com.BranoLia.android.quaranex.util.IWUCheck;
import com.BranoLia.android.quaranex.util.Utils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @title OverGiftActivity.java
 * @package com.BranoLia.android.quaranex.giftcenter
 * @description 往期礼包页面
 */
@SuppressLint("HandlerLeak")
public class OverGiftActivity extends BaseActivity implements
        View.OnClickListener {

    // 网络请求
    private GiftNet mGiftNet;
    private DialogUtil mDialogUtil;
    /**
     * Items from the "list" extra: appended after the server results, or shown alone when the
     * server returns none.
     */
    private List<GiftPackList> mBeforeList = new ArrayList<GiftPackList>();
    /**
     * Cleared each time a message 3 reply arrives.
     */
    private List<GiftPackList> mList = new ArrayList<GiftPackList>();
    /**
     * 0, 1 or 2; it picks the operation and whether the adapter shows "more". Missing means 0.
     */
    int flag;
    ListView listView;

    /** 我的礼包操作 */
    private String mOperation = "getGiftsByGame";
    /** 重新链接空布局 */
    private LinearLayout mEmptyTipLlay;
    /** 标题控件 */
    private CommonTitleView commonTitleView = null;

    private String gameID = null;

	/**
	 * Passed to the parser on message 3 and replaced by msg.obj on message 23.
	 */
	private RecommendGift gift = new RecommendGift();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.over_gift);
        Intent i = getIntent();
        if (i.hasExtra("gameid")) {
            // Without the extra, gameID stays null.
            gameID = i.getStringExtra("gameid");
        }
		flag = i.getIntExtra("flag", 0);// 区分本页面属于推荐、相关、还是游戏礼包
		if (i.hasExtra("list")) {
			// The extra must be an Object[] of GiftPackList; any other element type throws
			// ClassCastException.
			Object[] cobjs = (Object[]) i.getSerializableExtra("list");

			for (int j = 0; j < cobjs.length; j++) {
				GiftPackList bean = (GiftPackList) cobjs[j];
				mBeforeList.add(bean);
			}
		}
		// Any other flag keeps the initial "getGiftsByGame".
		switch (flag) {
		case 0:// 推荐
			mOperation = "myGiftPacksDetail";
			break;
		case 1:// 相关
			mOperation = "relationalGifts";
			break;
		case 2:// 游戏
			mOperation = "getGiftsByGame";
			break;
		default:
			break;
		}
        changeTitle();
        initView();

    }

    /**
     * @description 初始化页面数据控件
     */
    private void initView() {
        mGiftNet = new GiftNet(handler);
        mDialogUtil = new DialogUtil();
        listView = (ListView) findViewById(R.id.over_gift_listView);
		// 重新链接布局
		mEmptyTipLlay = (LinearLayout) findViewById(R.id.isNet_game);
		mEmptyTipLlay.setOnClickListener(this);
		if (IWUCheck.checkNetWorkStatus(this)) {
			mEmptyTipLlay.setVisibility(View.GONE);
			mDialogUtil.showLoading(this, "");
			// An empty id is turned into null, so it is sent the same way as no id.
			if ("".equals(gameID)) {
				gameID = null;
			}
			// The reply is handled under message 3.
			mGiftNet.requstGifInfo(mOperation, gameID, 3, "2");

		} else {
			// Offline, no loading dialog is shown and nothing is sent until the reconnect layout
			// is tapped.
			mEmptyTipLlay.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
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
     * @description 使用自定义标题控件
     */
    private void changeTitle() {
        commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
        commonTitleView.setLeftBtnBackgroundResource(R.drawable.back_sel);
        commonTitleView.setLeftBtnText(R.string.left_title);
        commonTitleView.setCenterTitle(R.string.over_gift_title);
        commonTitleView.setRightBtnText("");
        commonTitleView.setLeftBtnOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.common_left_btn:
            finish();
            break;
        case R.id.isNet_game:
			// Resends the same request without showing the loading dialog.
			mGiftNet.requstGifInfo(mOperation, gameID, 3, "2");
			break;
		default:
			break;
		}
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 14:
				mDialogUtil.hideLoading();
				mEmptyTipLlay.setVisibility(View.VISIBLE);
				break;
			case 3:
				if (!Utils.listIsEmpty(mList)) {
					mList.clear();
				}
				mGiftNet.parseGiftsByGameJson((String) msg.obj, gift);
				break;
			case 23:
				gift = (RecommendGift) msg.obj;
				GiFtList giftList = new GiFtList(gift);
				mDialogUtil.hideLoading();

				List<GiftPackList> list = giftList.matchOverGift();
				// Example: 2 server items plus 3 from the intent give 5 rows, with the server
				// items first.
				if (list != null && list.size() > 0) {
					if (mBeforeList != null && mBeforeList.size() > 0) {
						list.addAll(mBeforeList);
					}
					mEmptyTipLlay.setVisibility(View.INVISIBLE);
					OverGiftAdapter mAdapter = new OverGiftAdapter(
							OverGiftActivity.this, list);
					mAdapter.setFlag(1);
					// Flags 0 and 1 show "more" and flag 2 hides it; any other flag keeps the
					// adapter's default.
					switch (flag) {
					case 0:// 推荐
						mAdapter.setShowMore(true);
						break;
					case 1:// 相关
						mAdapter.setShowMore(true);
						break;
					case 2:// 游戏
						mAdapter.setShowMore(false);
						break;
					default:
						break;
					}
					listView.setVisibility(View.VISIBLE);
					listView.setAdapter(mAdapter);
				} else {
					// When the server list is null or empty, falls back to the intent list with
					// the adapter's default show-more setting.
					if (mBeforeList != null && mBeforeList.size() > 0) {
						mEmptyTipLlay.setVisibility(View.INVISIBLE);
						OverGiftAdapter mAdapter = new OverGiftAdapter(
								OverGiftActivity.this, mBeforeList);
						mAdapter.setFlag(1);
						listView.setAdapter(mAdapter);
					} else {
						// With neither list, the list is hidden and the reconnect layout keeps its
						// state.
						listView.setVisibility(View.GONE);

					}
				}

				break;
			default:
				break;
			}
		}
	};

    @Override
    protected String getPageId() {
        // Page id reported for this page.
        return "62";
    }
}
