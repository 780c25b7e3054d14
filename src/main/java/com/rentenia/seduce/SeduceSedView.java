/*
 * Shows one matched user's card (photo pager, sex and age, region, purpose, game icons) with a
 * vitality meter, and lets the user pass or like to fetch the next match. Start-up data comes from
 * the hosting Activity's intent; if it has no matched user, an ad request is sent instead and its
 * reply fills the empty layer. All network replies arrive at mHandler, which parses them into the
 * shared fields vitality, maxVitality and matchedUserInfo and redraws through
 * updateSeduceByVitality and updateSeduceByMatchedUserInfo. While attached to a window, a
 * "seduce_refresh" broadcast can also overwrite the vitality values. The constructor must create
 * vv and run initData before initView, because initView attaches vv and draws the intent data.
 */
package com.rentenia.seduce;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.ConfigCache;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PrefUtil;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.info.DeviceInfo;
import com.utils.lib.ss.net.NetStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.utils.lib.ss.net.HttpHelper;

public class SeduceSedView extends RelativeLayout {

	private ViewPager mViewPager;

	private ImageView mSexTv;

	private TextView mAgeTV;

	private TextView mRegionTv;

	private TextView mPurposeTv;

	private TextView mCurrentPhotoTv;

	private ImageView mMatchedImg;

	private GridView mGameGv;

	private LinearLayout mNoLayer;

	private LinearLayout mOkLayer;
	
	private List<GameDto> mGameList;

	/**
	 * Set in initData from the screen width: 70% of the width is split into 5 slots, and the pixel
	 * size of 5dp is taken off each one. For a 1080px screen, 1080*70/100 = 756 and 756/5 = 151
	 * (integer division), minus the 5dp value. Game icons and the grid width both use this size.
	 */
	public static int game_icon_w_h;

	private LinearLayout mSexAndAgeLayer;
	
	private ImageView mGameMoreImg;
	
	private TextView mGameTipsTv;
	
	private SeduceEmpty mSeduceEmpty;
	
	/**
	 * Current vitality. Passing or liking is refused when it is 0 or less.
	 */
	private int vitality;
	
	private int maxVitality;
	private RelativeLayout mainLayer;
	private LinearLayout emptyLayer;
	private MatchedUserInfo matchedUserInfo;

	private SeduceLikeDialog seduceLikeDialog;

	/**
	 * Cache key for raw search replies. The constructor sets it to "UID_" plus the stored user id.
	 */
	private String matchedKey = "";
	private EmptyView mAdView;
	private HashMap<String,Object> mAdMap = new HashMap<String,Object>();
	private RefeshVitalityReceiver refeshVitalityReceiver;
	private SedNet sedNet;
	
	/**
	 * Runs on the thread that created the view. Every message first dismisses the shared progress
	 * dialog, error messages included, so each request that shows progress is closed by its reply.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			IwyProgress.getInstance().dismissProgress();
			switch (msg.what) {
			case AdvertiseNet.GAMEAD:
				String adResult = (String) msg.obj;
				// Uses the same "3" placement code that initData passes to getGameAd.
				mAdMap = AdvertiseNet.parseAdvertise("3", adResult);
				if (mAdMap.get("status").equals("ok")) {
					// Hides the match card and rebuilds the empty layer from scratch, so a
					// repeated ad reply replaces the old ad view rather than stacking a second
					// one.
					mainLayer.setVisibility(View.GONE);
					mAdView = new EmptyView(mContext);
					mAdView.setActionViewVisible(View.GONE);
					mAdView.setTipText(getResources().getString(R.string.seduce_empty_txt));
					mAdView.setGridViewVisible(View.VISIBLE);
					List<AdvertiseEntity> adList = (List<AdvertiseEntity>) mAdMap.get("list");
					AdvertiseAdapter adAdapter = new AdvertiseAdapter(mContext,adList);
					adAdapter.isShowCout(false);
					mAdView.setGridViewAdapter(adAdapter);
					emptyLayer.removeAllViews();
					emptyLayer.addView(mAdView);
					emptyLayer.setVisibility(View.VISIBLE);
				}
			break;
			case SedNet.SED_SEARCH:
				String resultStr = (String) msg.obj;
				HashMap<String, Object> matchedMap = SedNet.parseSeduceMatched(resultStr);
				if(matchedMap != null){
					if(matchedMap.get("status" ).equals("ok")){
						mainLayer.setVisibility(View.VISIBLE);
						emptyLayer.setVisibility(View.GONE);
						// When online this stores the raw reply under matchedKey. Its return value
						// is not used here.
						cachePool(resultStr,matchedKey);
						// The parser returns these as boxed Integers, so the casts unbox them.
						vitality = (Integer) matchedMap.get("vitality");
						maxVitality = (Integer) matchedMap.get("max_vitality");
						matchedUserInfo = (MatchedUserInfo) matchedMap.get("matched_info");
						updateSeduceByVitality(vitality, maxVitality);
						updateSeduceByMatchedUserInfo(matchedUserInfo);
					}else{
						// On a non-ok status the server's message is shown, and the current card
						// and meter stay as they were.
						ToastHelper.makeText(mContext, matchedMap.get("msg").toString());
					}
				}
				
				break;

			//推荐用户刷新活力
			case SedNet.SED_VITALITY:
				String result = (String)msg.obj;
				HashMap<String,Object> map = sedNet.parseViatlityData(result);
				if(map.get("status").equals("ok")){
					vitality = (Integer)map.get("vitality");
					maxVitality = (Integer)map.get("max_vitality");
					updateSeduceByVitality(vitality,maxVitality);
				}
				
				break;
			//刷新活力的回调
			case SedNet.SED_VOTED:
				// Only the vitality field changes here. The meter is redrawn later by the next
				// search reply, vitality reply or refresh broadcast.
				String rs = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(rs);
					if(json.getString("status").equals("ok")){
						vitality = json.getInt("vitality");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;
			case HttpHelper.NET_ERROR:
				ToastHelper.makeText(mContext, R.string.fp_network_error);
				break;
			default:
				break;
			}
		};
	};

	View.OnClickListener emptyBtnListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		}
	}; 
	
	private Context mContext;

	public SeduceSedView(Context context) {
		super(context);

		// Stored before anything else, because inflation, initData and every handler branch use
		// mContext.
		this.mContext = context;
		
		// The layout is inflated and added as a child, so findViewById in initView searches this
		// view's own subtree.
		View view = View.inflate(mContext, R.layout.seduce_sed_view, null);
		this.addView(view);
		
		matchedKey = "UID_" + PrefUtil.getUid();
		vv = new VitalityView(mContext);
		initData();
		initView();
	}

	ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Builds a 1-based "current/total" label; selecting position 2 of 5 photos shows
			// "3/5".
			mCurrentPhotoTv.setText((position + 1) + "/" + mPhotosList.size());
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};
	
	/**
	 * 有网络时写入缓存，无网络时从缓存中取出
	 * @param result
	 * @param objectKey
	 * @return
	 */
	@SuppressLint("HandlerLeak")
	public String cachePool(String result,String objectKey){
		if (NetStatus.checkNetWorkStatus(mContext)) {
			ConfigCache.setUrlCache(result, objectKey);
		} else {
			result = ConfigCache.getUrlCache(objectKey);
			ToastHelper.makeText(mContext, R.string.no_network_tip);
		}
		return result;
	}
	
	
	/**
	 * 更新活力值
	 * @param vitality
	 * @param maxVitality
	 */
	private void updateSeduceByVitality(int vitality,int maxVitality){
		if(vv != null){
			vv.setProgress(vitality, maxVitality);
			if (vitality < maxVitality) {
				vv.setTipsText(getResources().getString(R.string.seduce_token_huifu));
				vv.setEllipsisVisible(View.VISIBLE);
				vv.startEllipsisAnimation();
			}else{
				vv.setTipsText(getResources().getString(R.string.seduce_token_name));
				vv.setEllipsisVisible(View.GONE);
				vv.stopEllipsisAnimation();
			}
		}
	}

	/**
	 * 更新匹配用户信息
	 * @param info
	 */
	private void updateSeduceByMatchedUserInfo(MatchedUserInfo info){
		// A null info does nothing, so the main layer stays hidden as initView left it.
		if(info != null){
			mainLayer.setVisibility(View.VISIBLE);
			mPhotosList = info.getPhotos();
			// Falls back to the profile image so the pager always has at least one page for a
			// non-null user.
			if(mPhotosList == null || mPhotosList.size() <= 0){
				mPhotosList = new ArrayList<String>();
				mPhotosList.add(info.getUserInfo().getImage());
			}
			if (mPhotosList.size() > 0) {
				mCurrentPhotoTv.setText("1" + "/" + mPhotosList.size());
				mCurrentPhotoTv.invalidate();
			}
			// Because getItemPosition returns POSITION_NONE, this call makes the pager drop and
			// rebuild every page for the new user. The pager is then reset to the first photo.
			pagerAdapter.notifyDataSetChanged();
			mViewPager.setCurrentItem(0);
			mViewPager.invalidate();
				
			//游戏
			mGameList = info.getGames();
			mGameMoreImg.setVisibility(View.GONE);
			if(mGameList != null && mGameList.size() > 0){
				mGameGv.setVisibility(View.VISIBLE);
				// The grid is sized to hold exactly one row: one column per game, each one icon
				// plus 5dp wide, centred in the parent. For 3 games with 120px icons and a 5dp
				// value of 15px, the width is 3*135 = 405px.
				int w = mGameList.size()*(game_icon_w_h+DeviceInfo.dip2px(mContext, 5));
				mGameGv.setNumColumns(mGameList.size());
				LayoutParams params = new LayoutParams(w, LayoutParams.WRAP_CONTENT);
				params.addRule(CENTER_IN_PARENT);
				mGameGv.setLayoutParams(params);
				
				gameGvAdapter.notifyDataSetChanged();
				mGameGv.invalidate();
				mGameTipsTv.setVisibility(View.GONE);
			}else{
				mGameGv.setVisibility(View.GONE);
				mGameMoreImg.setVisibility(View.GONE);
				mGameTipsTv.setVisibility(View.VISIBLE);
			}

			//UserInfo
			UserInfo userInfo = info.getUserInfo();
			
			mRegionTv.setText(userInfo.getRegion());
			mAgeTV.setText(userInfo.getAge());	
			
			// Sex 0 selects the male style and 1 the female style. Any other value keeps whatever
			// style the previous user left.
			if (userInfo.getSex() == 0) {
				mSexAndAgeLayer
						.setBackgroundResource(R.drawable.seduce_sex_male_bg);
				mSexTv.setImageResource(R.drawable.icon_little_male);
			} else if (1 == userInfo.getSex()) {
				mSexAndAgeLayer
						.setBackgroundResource(R.drawable.seduce_sex_female_bg);
				mSexTv.setImageResource(R.drawable.icon_little_female);
			}

			mSexTv.invalidate();

			mPurposeTv.setText("想" + info.getToPurpose());

			UniversalImageLoadTool.disPlay(userInfo.getImage(),
					mMatchedImg, R.drawable.default_loading_circle_image, 360);
		}
	}

	private void initData(){
		// mContext is cast to Activity, so this view must be built with an Activity context.
		// Missing extras default vitality and its maximum to 0.
		vitality = ((Activity)mContext).getIntent().getIntExtra("vitality", 0);
		maxVitality = ((Activity)mContext).getIntent().getIntExtra("max_vitality", 0);
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		game_icon_w_h = dm.widthPixels * 70 / 100 / 5 - DeviceInfo.dip2px(mContext, 5);
		matchedUserInfo = ((Activity) mContext).getIntent().getParcelableExtra("matched_info");
		//设置广告空页面
		if (null == matchedUserInfo) {
			// With no matched user in the intent, a game-ad request is sent. The GAMEAD branch of
			// mHandler then fills the empty layer.
			AdvertiseNet.getGameAd(mContext, mHandler, "3", "1", "1");
		}
	}
	
	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.matched_photos_view_pager);
		mCurrentPhotoTv = (TextView) findViewById(R.id.matched_user_current_photo);
		mSexTv = (ImageView) findViewById(R.id.matched_user_sex);
		mAgeTV = (TextView) findViewById(R.id.matched_user_age);
		mMatchedImg = (ImageView) findViewById(R.id.matched_user_img);
		mRegionTv = (TextView) findViewById(R.id.matched_user_region);
		mPurposeTv = (TextView) findViewById(R.id.matched_user_purpose);
		mGameGv = (GridView) findViewById(R.id.matched_user_gv);
		mGameTipsTv = (TextView) findViewById(R.id.matched_user_gv_tips);
		mNoLayer = (LinearLayout) findViewById(R.id.matched_user_btn_no);
		mOkLayer = (LinearLayout) findViewById(R.id.matched_user_btn_yes);
		mSexAndAgeLayer = (LinearLayout) findViewById(R.id.matched_user_sex_age_layer);
		mGameMoreImg = (ImageView) findViewById(R.id.game_more);
		mSeduceEmpty = (SeduceEmpty) findViewById(R.id.seduce_empty);
		mainLayer = (RelativeLayout) findViewById(R.id.main_layer);
		emptyLayer = (LinearLayout) findViewById(R.id.empty_view);
		
		//活力
		mainLayer.setVisibility(View.GONE);
		if(vv != null){
			LinearLayout vv_layer = (LinearLayout) findViewById(R.id.vv_layer);
			vv_layer.addView(vv);
		}
		
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setOnPageChangeListener(onPageChangeListener);
		
		mGameGv.setAdapter(gameGvAdapter);
		mMatchedImg.setOnClickListener(listener);
		mNoLayer.setOnClickListener(listener);
		mOkLayer.setOnClickListener(listener);
		mGameMoreImg.setOnClickListener(listener);
		
		
		// Draws the intent data right away; the user part is skipped when the intent had no
		// matched info.
		updateSeduceByMatchedUserInfo(matchedUserInfo);
		updateSeduceByVitality(vitality, maxVitality);
		mSeduceEmpty.setBtnOnClickListener(emptyBtnListener);
		mSeduceEmpty.setEmptyTipsText(R.string.seduce_empty_tips);
		mSeduceEmpty.setEmptyBtnText(R.string.seduce_empty_go);
	}

	private List<String> mPhotosList;
	PagerAdapter pagerAdapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View view, Object obj) {

			return view == obj;
		}

		@Override
		public int getCount() {
			// Reports zero pages until a user's photos are loaded.
			return mPhotosList == null ? 0 : mPhotosList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int index) {

			ImageView img = new ImageView(mContext);
			img.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));

			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			img.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the photo preview on the tapped page. Every URL has "small_" removed
					// before it is passed.
					ArrayList<String> photoList = new ArrayList<String>();
					for(String str : mPhotosList){
						photoList.add(str.replace("small_", ""));
					}
					
					PageEnter.getInstance().toPreImge(mContext,
							photoList, index, false);
				}
			});
			UniversalImageLoadTool.disPlay(mPhotosList.get(index).replace("small_", ""), img,
					R.drawable.default_loading_square_image);
			((ViewPager) container).addView(img, 0);
			return img;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	};

	/**
	 * Each ImageView is reused through IconHolder. The click listener is set again on every bind,
	 * because a reused view may now show a different position.
	 */
	BaseAdapter gameGvAdapter = new BaseAdapter() {

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return mGameList == null ? null :mGameList.get(position);
		}

		@Override
		public int getCount() {
			return mGameList == null ? 0 : mGameList.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			IconHolder holder;
			if (convertView == null) {
				holder = new IconHolder();

				ImageView imageView = new ImageView(mContext);
				AbsListView.LayoutParams p = new AbsListView.LayoutParams(
						game_icon_w_h, game_icon_w_h);
				imageView.setLayoutParams(p);

				convertView = imageView;
				holder.icon = (ImageView) convertView;
				convertView.setTag(holder);
			} else {
				holder = (IconHolder) convertView.getTag();
			}
			holder.icon.setOnClickListener(new GameItemOnClick(position));

			UniversalImageLoadTool.disPlay(
					mGameList.get(position).getImage(), holder.icon,
					R.drawable.default_icon,15);

			return convertView;
		}
	};
	View.OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.game_more:
				checkNetWorkAndPrompt();
				break;

			case R.id.matched_user_img:

				String url = matchedUserInfo.getUserInfo().getImage().replace("small_", "");
				PageEnter.getInstance().toPreImge(mContext, url, false);
				break;
			//不感兴趣
			case R.id.matched_user_btn_no:
				// The same vitality check guards both voting buttons before any request is sent.
				if(vitality <= 0){
					ToastHelper.makeText(mContext, R.string.seduce_vitality_not_enough);
					return ;
				}
				String tuid = String.valueOf(matchedUserInfo.getUserInfo().getUid());
				// The vote code is "1" for not interested and "2" for like. A new search starts
				// right after the vote is sent.
				SedNet.operateVoted(mContext, mHandler, tuid,"1");
				reStartSeduce();
				break;
				
			//喜欢
			case R.id.matched_user_btn_yes:
				if(vitality <= 0){
					ToastHelper.makeText(mContext, R.string.seduce_vitality_not_enough);
					return ;
				}
				String tid = String.valueOf(matchedUserInfo.getUserInfo().getUid());
				SedNet.operateVoted(mContext, mHandler, tid,"2");
				// When the matched user's voted flag is 1, a mutual-like dialog opens instead of a
				// new search. The dialog's buttons decide whether to keep searching or start a
				// chat.
				if (matchedUserInfo.getUserInfo().getVoted() == 1) {
					// 彼此喜欢对话框
					seduceLikeDialog = new SeduceLikeDialog(mContext);
					seduceLikeDialog.show();
					seduceLikeDialog.setCanceledOnTouchOutside(false);
					seduceLikeDialog.setPhotoImgByUrl(matchedUserInfo
							.getUserInfo().getImage());
					seduceLikeDialog
							.setMsgTv("在茫茫人海中，你与" + "『"
									+ matchedUserInfo.getUserInfo().getName()
									+ "』" + "互相喜欢！快来深入交往！");
					seduceLikeDialog.setBtnOnClickListener(btnOnClickListener);
					return;
				} else {
					// 开始搜索匹配者
					reStartSeduce();
				}
				break;
				
			case R.id.matched_user_bottom_layer:
				Intent intent = new Intent();
				intent.setClass(mContext, ItalyView.class);
				mContext.startActivity(intent);
				break;
			}
		}
	};
	
	public void reStartSeduce(){
		// Filter fields that are empty or missing are sent as empty strings; the address is also
		// left empty when it equals "不限".
		String whoValue = "";
		String actionValue = "";
		String ageValue = "";
		String starValue = "";
		String address = "";
		// 开始搜索匹配者
		FilterInfo filterInfo = FilterInfoDB.queryFilterDB();
		if (!TextUtils.isEmpty(filterInfo.getWhoValue())) {
			whoValue = filterInfo.getWhoValue();
		}
		if (!TextUtils.isEmpty(filterInfo.getActionValue())) {
			actionValue = filterInfo.getActionValue();
		}
		if (!TextUtils.isEmpty(filterInfo.getAgeValue())) {
			ageValue = filterInfo.getAgeValue();
		}
		if (!TextUtils.isEmpty(filterInfo.getStarValue())) {
			starValue = filterInfo.getStarValue();
		}
		if (!TextUtils.isEmpty(filterInfo.getAddress()) && !filterInfo.getAddress().equals("不限")) {
			address = filterInfo.getAddress();
		}
		// The progress shown here is dismissed by mHandler when any reply message arrives.
		IwyProgress.getInstance().showProgress(mContext, R.string.seduce_matching_now);
		
		// Final copies are needed so the anonymous Runnable can capture the values.
		final String whoValueArg = whoValue;
		final String actionValueArg = actionValue;
		final String ageValueArg = ageValue;
		final String starValueArg = starValue;
		final String addressArg = address;
		
		// The search is sent 300 ms later through mHandler, on the same thread that handles its
		// reply.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				SedNet.opearteSearch(mContext, mHandler, whoValueArg, actionValueArg, ageValueArg, starValueArg, addressArg);			
			}
		}, 300);
		
	}

	/**
	 * Keeps the position from bind time. The game page opens only when a network is available.
	 */
	private class GameItemOnClick implements OnClickListener {
		int position;
		public GameItemOnClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if(checkNetWorkAndPrompt()){
				PageEnter.getInstance().toGameIntroducePage(mContext,
						mGameList.get(position).getId());
			}
		}

	}
	/**
	 * Returns true when online. When offline, it shows the network-error toast and returns false.
	 */
	private boolean checkNetWorkAndPrompt(){
		if(!NetStatus.checkNetWorkStatus(mContext)){
			ToastHelper.makeText(mContext, R.string.fp_network_error);
			return false;
		}else{
			return true;
		}
	}

	public class IconHolder {
		private ImageView icon = null;
	}

	public SeduceLikeDialog.BtnOnClickListener btnOnClickListener = new SeduceLikeDialog.BtnOnClickListener() {

		@Override
		public void onLeftListener() {//暂不聊天
			if (null != seduceLikeDialog) {
				seduceLikeDialog.dismiss();
			}
			if(vitality <= 0){
				ToastHelper.makeText(mContext, R.string.seduce_vitality_not_enough);
			} else {
				// 开始搜索匹配者
				reStartSeduce();
			}
		}

		@Override
		public void onRightListener() {//开始聊天
			if (null != seduceLikeDialog) {
				seduceLikeDialog.dismiss();
			}
			// Opens a chat only when the uid, nickname and image are all non-empty.
			if (matchedUserInfo.getUserInfo() != null) {
				String uid = String.valueOf(matchedUserInfo.getUserInfo()
						.getUid());
				String nickname = matchedUserInfo.getUserInfo().getName();
				String image = matchedUserInfo.getUserInfo().getImage();
				if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(nickname)
						&& !TextUtils.isEmpty(image)) {
					PageEnter.getInstance().toPersonalChatPage(mContext, uid, nickname, image);
				}
			}
		}
	};

	private VitalityView vv;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		IntentFilter filter = new IntentFilter();
		filter.addAction("seduce_refresh");
		refeshVitalityReceiver = new RefeshVitalityReceiver();
		mContext.registerReceiver(refeshVitalityReceiver, filter );
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mContext.unregisterReceiver(refeshVitalityReceiver);
		
	}
	
	class RefeshVitalityReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra falls back to the current value, so a broadcast carrying only
			// "vitality" keeps the existing maximum. The meter is then redrawn with the same rules
			// as updateSeduceByVitality.
			int v = intent.getIntExtra("vitality", vitality);
			int maxV = intent.getIntExtra("max_vitality", maxVitality);
			vitality = v;
			maxVitality = maxV;
			vv.setProgress(vitality, maxVitality);

			if (vitality < maxVitality) {
				vv.setTipsText(getResources().getString(R.string.seduce_token_huifu));
				vv.setEllipsisVisible(View.VISIBLE);
				vv.startEllipsisAnimation();
			}else{
				vv.setTipsText(getResources().getString(R.string.seduce_token_name));
				vv.setEllipsisVisible(View.GONE);
				vv.stopEllipsisAnimation();
			}
		}
	}
	
}
