/*
 * Game search screen that runs in one of two modes picked by the "view_item" intent extra. Mode 0
 * lists the locally known games through SearchGameAdapter. Mode 1 lists the games passed in the
 * "data" extra through MoreGiftAdapter and opens their gift page on tap. Each text change filters
 * mAllDataList into mSearchList, swaps the adapter's rows and toggles which of the two empty
 * layouts shows. Network helpers report back through SearchHandler, which fills the empty-view
 * game links and the advertisement grid; the advertising helper and its parsed result are static,
 * so every instance of this screen shares them.
 */
package com.BranoLia.android.quaranex.gamecenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.basic.BaseActivity;
import com.BranoLia.android.quaranex.gamematch.MatchTableBean;
import com.BranoLia.android.quaranex.giftcenter.GameGiftActivity;
import com.BranoLia.android.quaranex.giftcenter.GiftCenterHelper;
import com.BranoLia.android.quaranex.giftcenter.MoreGiftAdapter;
import com.BranoLia.android.quaranex.homeinfo.HomeInfoHelper;
import com.BranoLia.android.quaranex.seduce.AdvertiseAdapter;
import com.BranoLia.android.quaranex.seduce.AdvertiseEntity;
import com.BranoLia.android.quaranex.seduce.AdvertiseNet;
import com.BranoLia.android.quaranex.util.CommonUtil;
import com.BranoLia.android.quaranex.util.PrefUtil;
import com.BranoLia.android.quaranex.util.Utils;
import com.tendcloud.tenddata.TCAgent;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends BaseActivity implements OnItemClickListener{
	
	/**
	 * Every game the screen can search, filled once in initView: by getData in mode 0, or from the
	 * intent array in mode 1. Filtering never removes anything from it.
	 */
	private List<DownloadGameDto> mAllDataList = new ArrayList<DownloadGameDto>();
	private EditText mSearchEd;
	/**
	 * Current filter result. In mode 1 it mirrors the rows shown, so onItemClick indexes it by
	 * list position.
	 */
	private List<DownloadGameDto> mSearchList = new ArrayList<DownloadGameDto>();
	private Handler mHandler;
	private ListView mGameCentersearchlv;
	private SearchGameAdapter mRecomdGameAdapter;
	private LinearLayout mEmptyButtomnLay;
	private View mEmptyView;
	/**
	 * Display mode from the "view_item" extra, 0 when absent. Only 0 and 1 set up a list adapter;
	 * any other value leaves the list without one.
	 */
	private int mViewFrom;
	//礼包中心精彩推荐
	private MoreGiftAdapter moreGiftAdapter;
	private GameCenterNet mGameCenterNet;
	private LinearLayout mEmptyAd1Llay;
	private LinearLayout mEmptyAd2Llay;
	private List<MatchTableBean> mEmptyDataList;
	//广告
	private static AdvertiseNet advertise; 
	/**
	 * Parsed advertisement result, written by SearchHandler and read by updataGiftAD. Being
	 * static, it is shared across instances.
	 */
	private static HashMap<String, Object> hashMap;
	private GridView mMyEmtpyGiftAdGd;
	private TextView mSearchCancleTv;
	/**
	 * Filled by getPageId: "60" in mode 1, otherwise "44".
	 */
	private String pageID = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, so getPageId already sees the right mode if it is called
		// from there.
		mViewFrom = getIntent().getIntExtra("view_item",0);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.game_center_all_game);
		initView();
		
	}

	private void initView() {
		//取消按钮
		mSearchCancleTv = (TextView)this.findViewById(R.id.search_cancle_tv);
		mSearchCancleTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SearchActivity.this.finish();
			}
		});
		
		//空白页面
		mEmptyView = this.findViewById(R.id.game_search_empty_view);
		mGameCentersearchlv = (ListView)this.findViewById(R.id.game_center_search_lv);
		mEmptyButtomnLay = (LinearLayout)findViewById(R.id.my_gift_empty_lay);
		mMyEmtpyGiftAdGd = (GridView)findViewById(R.id.my_gift_empty_gd);
		mMyEmtpyGiftAdGd.setNumColumns(4);
		// Created before the mode switch because the mode 0 adapter and both network helpers are
		// given it.
		mHandler = new SearchHandler(this);
		switch (mViewFrom) {
		case 0:
			// getData fills mAllDataList and returns it. The adapter copies the elements, so later
			// filtering replaces the adapter's rows without touching the full list.
			mRecomdGameAdapter = new SearchGameAdapter(this, getData(),mHandler);
			mEmptyButtomnLay.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
			mRecomdGameAdapter.setFrom(5);
			mRecomdGameAdapter.setPageId(this.pageID);
			mGameCentersearchlv.setEmptyView(mEmptyView);
			mGameCentersearchlv.setAdapter(mRecomdGameAdapter);
			break;
		case 1:
			DownloadGameDto downloadGameDto;
			// The extra is an Object[] whose elements must all be DownloadGameDto. Each one goes
			// into both lists, so at first the click lookup list matches the full list shown.
			Object[] cobjs = (Object[]) getIntent().getSerializableExtra("data");
			for (int i = 0; i < cobjs.length; i++) {
				downloadGameDto = (DownloadGameDto) cobjs[i];
				mAllDataList.add(downloadGameDto);
				mSearchList.add(downloadGameDto);
			}
			mEmptyButtomnLay.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
			moreGiftAdapter = new MoreGiftAdapter(this, mAllDataList);
			moreGiftAdapter.setPageID(this.getPageId());
			mGameCentersearchlv.setEmptyView(mEmptyButtomnLay);
			mGameCentersearchlv.setAdapter(moreGiftAdapter);
			mGameCentersearchlv.setOnItemClickListener(this);
			break;
		default:
			break;
		}
		mSearchEd = (EditText)this.findViewById(R.id.search_ed);
		// The hint shows the stored "HOT_SEARCH_GAME" preference.
		mSearchEd.setHint(PrefUtil.instance().getPref("HOT_SEARCH_GAME"));
		mSearchEd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence cs, int start, int before, int count) {
				String intpuStr = cs.toString();
				// Clearing the box restores the full list instead of filtering. Mode 0 leaves
				// mSearchList as it is, since taps there are handled by the adapter's own rows.
				if (TextUtils.isEmpty(intpuStr)) {
					switch (mViewFrom) {
					case 0:
						mRecomdGameAdapter.setRecomdList(mAllDataList);
						mRecomdGameAdapter.notifyDataSetChanged();
						break;
					case 1:
						// keep the click lookup list in step with the full list being shown
						mSearchList.clear();
						mSearchList.addAll(mAllDataList);
						moreGiftAdapter.setRecomdList(mAllDataList);
						moreGiftAdapter.notifyDataSetChanged();
						break;

					default:
						break;
					}
				}else {
					// Refills mSearchList before the adapter is given it below.
					getSearched(intpuStr);
					switch (mViewFrom) {
					case 0:
						mRecomdGameAdapter.setRecomdList(mSearchList);
						// Mode 0 uses mEmptyView as its no-result layout and mode 1 uses
						// mEmptyButtomnLay, matching the empty views set in the mode switch.
						if (Utils.listIsEmpty(mSearchList)) {
							mEmptyButtomnLay.setVisibility(View.GONE);
							mEmptyView.setVisibility(View.VISIBLE);
						}else {
							mEmptyButtomnLay.setVisibility(View.GONE);
							mEmptyView.setVisibility(View.GONE);
						}
						mRecomdGameAdapter.notifyDataSetChanged();
						break;
					case 1:
						moreGiftAdapter.setRecomdList(mSearchList);
						if (Utils.listIsEmpty(mSearchList)) {
							mEmptyView.setVisibility(View.GONE);
							mEmptyButtomnLay.setVisibility(View.VISIBLE);
						}else {
							mEmptyView.setVisibility(View.GONE);
							mEmptyButtomnLay.setVisibility(View.GONE);
						}
						moreGiftAdapter.notifyDataSetChanged();
						break;

					default:
						break;
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		// Both helpers report through mHandler. The empty-view ads arrive as message 3 and, in
		// mode 1 only, the gift advertisement arrives as message 24.
		mGameCenterNet = new GameCenterNet(mHandler);
		advertise = new AdvertiseNet(mHandler);
		//设置空界面的按钮
		mGameCenterNet.getEmptyViewAd();
		if (1 == mViewFrom) {
			advertise.getGameAd("2", "1", "1");    
		}
		// updateAd adds the game links to these two layouts when message 3 arrives.
		mEmptyAd1Llay = (LinearLayout)findViewById(R.id.empty_ad1_llay);
		mEmptyAd2Llay = (LinearLayout)findViewById(R.id.empty_ad2_llay);
		
	}
	
	/**
	 * Holds the activity through a SoftReference so queued messages don't keep it reachable; once
	 * it has been collected, messages are dropped. Message 3 carries the empty-view game payload
	 * and message 24 the advertisement payload, each as a String in msg.obj. Message -1 only sends
	 * a refresh broadcast.
	 */
	static class SearchHandler extends Handler {
		private SoftReference<SearchActivity> soft = null;

		public SearchHandler(SearchActivity activity) {
			soft = new SoftReference<SearchActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			SearchActivity temp = soft.get();
			if (temp != null) {
				switch (msg.what) {
				case -1:
					GiftCenterHelper.sendRreshBroadcase(temp);
					break;
				case 3:
					String sb = (String)msg.obj;
					temp.mEmptyDataList = temp.mGameCenterNet.praiseAdGame(sb);
					temp.updateAd();
					break;
				case 24:
					String content = (String)msg.obj;
					SearchActivity.hashMap = SearchActivity.advertise.parseAdvertise("14", content);     
					temp.updataGiftAD();
					break;

				default:
					break;
				}
			}
		}

	}
	
	/**
	 * One listener is shared by every ad link. The tapped view's tag holds the MatchTableBean set
	 * in updateAd.
	 */
	class AdClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			MatchTableBean bean = (MatchTableBean) v.getTag();
			HomeInfoHelper.gotoGamePage(SearchActivity.this,
					bean.getGameid(), bean.getGameName(),
					null, -1);		
			}

	}
	
	//添加广告数据
	private void updateAd(){
		// Splits the games across two rows: indexes 0 to 3 go to mEmptyAd1Llay and the rest to
		// mEmptyAd2Llay, so a list of 6 puts 4 above and 2 below. Views are appended, so each call
		// adds to any links already there.
		AdClickListener adClickListener = new AdClickListener();
		// Converts 10dp to pixels for the current screen, for example 20 px at density 2.0.
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		for (int i = 0; i < mEmptyDataList.size(); i++) {
			MatchTableBean bean = mEmptyDataList.get(i);
			if (i < 4) {
				TextView adTv = new TextView(this);
				adTv.setText("  " + bean.getGameName() + " ");
				adTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
				LayoutParams params = new LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				params.leftMargin = margin;
				params.rightMargin = margin;
				// Highlighted entries use color c1 and others use c8.
				if (bean.isHightLight()) {
					adTv.setTextColor(getResources().getColor(R.color.c1));
				}else {
					adTv.setTextColor(getResources().getColor(R.color.c8));
				}
				adTv.setTag(bean);
				adTv.setOnClickListener(adClickListener);
				this.mEmptyAd1Llay.addView(adTv,params);
			}else {
				TextView adTv = new TextView(this);
				adTv.setText("  " + bean.getGameName() + " ");
				adTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
				LayoutParams params = new LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				params.leftMargin = margin;
				params.rightMargin = margin;
				if (bean.isHightLight()) {
					adTv.setTextColor(getResources().getColor(R.color.c1));
				}else {
					adTv.setTextColor(getResources().getColor(R.color.c8));
				}
				adTv.setTag(bean);
				adTv.setOnClickListener(adClickListener);
				this.mEmptyAd2Llay.addView(adTv,params);
			}
			
		}
		
	}
	
	//广告更新&推荐内容跟新
	private void updataGiftAD(){
		// A new grid adapter is installed only when the status is "ok" and the list is non-empty;
		// otherwise the grid keeps what it had.
		if(hashMap != null && hashMap.get("status").equals("ok")){
			List<AdvertiseEntity> alist = (List<AdvertiseEntity>) hashMap.get("list");
			if(alist != null && alist.size() > 0){
				AdvertiseAdapter advertiseAdapter = new AdvertiseAdapter(SearchActivity.this,alist);
				advertiseAdapter.isShowCout(false);
				mMyEmtpyGiftAdGd.setAdapter(advertiseAdapter);
			}
		}
		// Runs whatever the response held, so after every message 24 the bottom ad area is shown
		// and the plain empty view is hidden.
		mEmptyView.setVisibility(View.GONE);
		mEmptyButtomnLay.setVisibility(View.VISIBLE);
		
	}
	
	/**
	 * Converts each local MatchTableBean into a DownloadGameDto. Its type id is mapped through
	 * getAllGameType, falling back to "休闲" when there is no name or the name is empty. Entries are
	 * appended to mAllDataList rather than replacing it, so calling this twice would duplicate
	 * them.
	 */
	private List<DownloadGameDto> getData(){
		List<MatchTableBean> list = MatchTableBean.getLocalGames();
		String type;
		HashMap<String, String> allType = MatchTableBean.getAllGameType();
		for (int i = 0; i < list.size(); i++) {
			MatchTableBean bean = list.get(i);
			DownloadGameDto gameDto = new DownloadGameDto();
			gameDto.setGameId(bean.getGameid());
			gameDto.setGameIntruduce(bean.getAppMark());
			gameDto.setGameName(bean.getGameName());
			gameDto.setGameSize(bean.getAppSize());
			type = allType.get(bean.getTypeId());
			if (TextUtils.isEmpty(type)) {
				type = "休闲";
			}
			gameDto.setGameType(type);
			gameDto.setIcon(bean.getGameIcon());
			gameDto.setPlayCount(bean.getFansCount());
			gameDto.setSearchKey(bean.getSearchArray());
			gameDto.setPackageName(bean.getPackageName());
			this.mAllDataList.add(gameDto);
		}
		return mAllDataList;
	}
	
	/**
	 * A game matches only when one of its search keys equals the whole input. For example, with
	 * keys ["abc","ab"], typing "ab" matches but "a" does not. Games with no keys never match.
	 */
	private void getSearched(String search){
		mSearchList.clear();
		DownloadGameDto item;
		List<String> searchStr;
		for (int j = 0; j < mAllDataList.size(); j++) {
			item = mAllDataList.get(j);
			searchStr = item.getSearchKey();
			if (!Utils.listIsEmpty(searchStr)) {
				if (searchStr.contains(search)) {
					mSearchList.add(item);
				}
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking start and end are paired in onResume and onPause, and only in mode 1.
		if (1 == mViewFrom) {
			TCAgent.onPageStart(this, "2_搜索礼包页");
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (1 == mViewFrom) {
			TCAgent.onPageEnd( this, "2_搜索礼包页"); 
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps are handled here only in mode 1. The position indexes mSearchList, which holds the
		// rows the gift adapter was last given.
		if (1 == mViewFrom) {
			//talkingData 游戏礼包局部点击
			this.onEnvent("1167", "61");
			if (mSearchList != null && mSearchList.size() > 0) {
				DownloadGameDto downloadGameDto = mSearchList.get(position);
				Intent intent =  new Intent(this,GameGiftActivity.class);
				intent.putExtra("gameId", downloadGameDto.getGameId());
				intent.putExtra("gameName", downloadGameDto.getGameName());
				this.startActivity(intent);
			}
		}
	}
	
	@Override
	protected String getPageId() {
		// The result is also stored in pageID before it is returned.
		if (1 == mViewFrom) {
			pageID = "60";
		}else {
			pageID = "44";
		}
		return pageID;
	}

}
