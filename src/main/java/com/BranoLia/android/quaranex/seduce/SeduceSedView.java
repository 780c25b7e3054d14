/*
 * Shows one matched user for a like/dislike screen: a photo pager, age, sex, region and purpose, a
 * row of game icons and a vitality bar. It starts from the match and vitality values in the
 * hosting Activity's intent. When no match is passed, it requests advertisements and shows them in
 * an empty layer instead. The vote buttons send a vote through SedNet and then call reStartSeduce,
 * which posts a delayed search; SedNet and AdvertiseNet report back through mHandler, whose
 * message codes choose the parsing and UI update. Vitality is shared state: the buttons read it,
 * and handler results and SEDUCE_REFESH broadcasts update it.
 */
package com.BranoLia.android.quaranex.seduce;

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
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.chat.IWYChatActivity;
import com.BranoLia.android.quaranex.chat.IWYImageOptions;
import com.BranoLia.android.quaranex.gamecenter.SearchActivity;
import com.BranoLia.android.quaranex.gamematch.HisGameActivity;
import com.BranoLia.android.quaranex.homeinfo.GameDto;
import com.BranoLia.android.quaranex.homeinfo.HomeInfoHelper;
import com.rentenia.util.ConfigCache;
import com.BranoLia.android.quaranex.playerinfo.DynUIHelper;
import com.BranoLia.android.quaranex.playmates.EmptyView;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.BranoLia.android.quaranex.util.CommonUtil;
import com.BranoLia.android.quaranex.util.IWUCheck;
import com.BranoLia.android.quaranex.util.IWUToast;
import com.BranoLia.android.quaranex.util.IWUToastManager;
import com.BranoLia.android.quaranex.util.PrefUtil;
import com.BranoLia.android.quaranex.view.IWUProgressDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邂逅视图
 */
public class SeduceSedView extends RelativeLayout{

	/**
	 * The context must be an Activity, because initData, the photo click handler and the avatar
	 * click all cast it to Activity.
	 */
	private Context mContext;
	private ViewPager mViewPager;
	/**
	 * mainLayer and emptyLayer act as alternatives: an ok match response shows mainLayer and hides
	 * emptyLayer, and an ok ad response does the reverse.
	 */
	private RelativeLayout mainLayer;//主图层
	private LinearLayout emptyLayer;//空网络广告图层
	private TextView mCurrentPhotoTv,mAgeTV,mRegionTv,mPurposeTv,mGameTipsTv;
	private SeduceEmpty mSeduceEmpty;
	private LinearLayout mSexAndAgeLayer,mNoLayer,mOkLayer;
	private List<GameDto> mGameList;
	private ImageView mMatchedImg,mSexTv,mGameMoreImg;
	private GridView mGameGv;
	/**
	 * vitality gates voting: both vote buttons and the dialog's left button refuse to act while it
	 * is zero or below.
	 */
	private int vitality ,maxVitality,level;
	/**
	 * Photo URLs backing the pager; once a match is rendered it holds at least one entry, because
	 * the avatar URL is used when the photo list is empty.
	 */
	private List<String> mPhotosList;
	/**
	 * matchedKey is replaced in the constructor with "UID_" plus the stored uid, and is used as
	 * the cache tag for match responses.
	 */
	private String loginUID,macAddr,loginToken,matchedKey = "";
	private VitalityView vv ;
	private MatchedUserInfo matchedUserInfo;
	private SedNet sedNet ;
	private AdvertiseNet emptyNet ;
	private ImageLoader imageLoader;
	private DisplayImageOptions mOptions,mRoundOptions,iconOptions;
	private IWUProgressDialog mIWUProgressDialog;
	/**
	 * Static icon edge length in pixels, computed in initData; it sets both the grid cell size and
	 * the grid's total width.
	 */
	public static int game_icon_w_h;
	private SeduceLikeDialog seduceLikeDialog;
	private RefeshVitalityReceiver refeshVitalityReceiver;
	private EmptyView mAdView;

	/**
	 * Shown by reStartSeduce while a search is pending; mHandler dismisses it on every message it
	 * receives.
	 */
	private void showProgressingView() {
		mIWUProgressDialog.show();
	}
	
	private void removeProgressingView() {
		mIWUProgressDialog.dismiss();
	}
	
	/**
	 * Image options and vv are created before initData and initView, because initView adds vv to
	 * the layout and renders the avatar with mRoundOptions. initData runs first because initView
	 * renders the match and vitality that initData reads from the intent.
	 */
	public SeduceSedView(Context context) {
		super(context);
		mContext = context;
		View view = View.inflate(mContext, R.layout.seduce_sed_view, null);
		addView(view);
		imageLoader = ImageLoader.getInstance();
		mOptions = IWYImageOptions.initImageOptions(R.drawable.default_chat_pic);
		mRoundOptions = IWYImageOptions.initImageOptions(R.drawable.default_head_img, 360);
		iconOptions = IWYImageOptions.initImageOptions(R.drawable.default_icon, 15);
		mIWUProgressDialog = new IWUProgressDialog(mContext);
		mIWUProgressDialog.setMessage(R.string.seduce_matching_now);
		matchedKey = "UID_"+PrefUtil.getUid();
		vv = new VitalityView(mContext);
		initData();
		initView();
	}
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
				// Runs before the switch, so any message, including a network error, closes the
				// progress dialog.
				removeProgressingView();
			switch (msg.what) {
			// Handles a match response parsed by parseSeduceMatched. An ok status renders the new
			// match and vitality; any other status shows the server's msg text as a toast.
			case 3:
				removeProgressingView();
				String r = (String)msg.obj;
				@SuppressWarnings("unchecked")
				HashMap<String, Object> matchedMap = (HashMap<String, Object>)sedNet.parseSeduceMatched(r);
				if(matchedMap != null){
					if(matchedMap.get("status").equals("ok")){
						mainLayer.setVisibility(View.VISIBLE);
						emptyLayer.setVisibility(View.GONE);
						// The return value is not used here; with a network connection this stores
						// the raw response under the user's cache tag.
						cachePool(r, matchedKey);
						vitality = (Integer) matchedMap.get("vitality");
						maxVitality = (Integer) matchedMap.get("max_vitality");
						matchedUserInfo = (MatchedUserInfo)matchedMap.get("matched_info");
						updateSeduceByVitality(vitality, maxVitality);
						updateSeduceByMatchedUserInfo(matchedUserInfo);
						// Broadcasts the new values under SEDUCE_REFESH so other listeners stay in
						// sync; while attached, this view's own receiver also gets it.
						Intent intent = new Intent();
						intent.putExtra("vitality", vitality);
						intent.putExtra("max_vitality", maxVitality);
						intent.setAction(DynUIHelper.SEDUCE_REFESH);
						mContext.sendBroadcast(intent);
					}else{
						IWUToastManager.instance().show(matchedMap.get("msg").toString(), mContext);
					}
				}
				break;
			// Handles a vitality-only response and refreshes the bar when its status is ok.
			case 4:
				String result = (String) msg.obj;
				@SuppressWarnings("unchecked")
				HashMap<String, Object> map = (HashMap<String, Object>) sedNet.parseViatlityData(result);
				if(map.get("status").equals("ok")){
					vitality = (Integer) map.get("vitality");
					maxVitality = (Integer) map.get("max_vitality");
					updateSeduceByVitality(vitality, maxVitality);
				}
				break;
			// Handles a JSON response and updates only vitality, leaving maxVitality and the bar
			// unchanged.
			case 5:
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
			case 14:
				IWUToast.makeText(mContext, R.string.fp_network_error);
				break;
			// Handles the ad response requested in initData. It replaces emptyLayer's contents
			// with a new EmptyView whose grid lists the ads; removeAllViews keeps repeated
			// responses from stacking views.
			case 24:
				String obj = (String)msg.obj;
				mAdMap = (HashMap<String, Object>) emptyNet.parseAdvertise("3", obj);
				if(mAdMap.get("status").equals("ok")){
					mainLayer.setVisibility(View.GONE);
					mAdView = new EmptyView(mContext);
					mAdView.setActionViewVisible(View.GONE);
					mAdView.setTipText(getResources().getString(R.string.seduce_empty_txt));
					mAdView.setGridViewVisible(View.VISIBLE);
					List<AdvertiseEntity> adList = (List<AdvertiseEntity>) mAdMap.get("list");
					AdvertiseAdapter adAdapter = new AdvertiseAdapter(mContext, adList);
					adAdapter.isShowCout(false);
					mAdView.setGridViewAdapter(adAdapter);
					emptyLayer.removeAllViews();
					emptyLayer.addView(mAdView);
					emptyLayer.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Holds the most recent parsed ad response; each ad message replaces it.
	 */
	private HashMap<String, Object> mAdMap = new HashMap<String, Object>();
	/**
	 * 缓存数据
	 * @param result
	 * @param tag
	 * @return
	 */
	@SuppressLint("HandlerLeak")
	public String cachePool(String result,String tag){
		if (IWUCheck.checkNetWorkStatus(mContext) == true) {
			ConfigCache.setUrlCache(result, tag);
		} else {
			result = ConfigCache.getUrlCache(tag);
			IWUToast.makeText(mContext, R.string.no_network_tip);
		}
		return result;
	}
	
	/**
	 * Sets the bar and picks the tip text. Below the maximum, for example 3 of 5, it shows the
	 * recovering tip with an animated ellipsis; at or above the maximum, for example 5 of 5, it
	 * shows the plain tip and stops the animation.
	 */
	private void updateSeduceByVitality(int vitality,int maxVitality){
		if (vv != null) {
			vv.setProgress(vitality, maxVitality);
			if (vitality < maxVitality) {
				vv.setTipsText(getResources().getString(R.string.seduce_token_huifu));
				vv.setEllipsisVisible(View.VISIBLE);
				vv.startEllipsisAnimation();
			} else {
				vv.setTipsText(getResources().getString(R.string.seduce_token_name));
				vv.setEllipsisVisible(View.GONE);
				vv.stopEllipsisAnimation();
			}
		}
	}
	
	/**
	 * A null info changes nothing, so the main layer stays hidden as initView left it.
	 */
	private void updateSeduceByMatchedUserInfo(MatchedUserInfo info){
		if(info != null){
			mainLayer.setVisibility(View.VISIBLE);
			mPhotosList = info.getPhotos();
			if(mPhotosList == null || mPhotosList.size() <= 0){//照片为空，先用头像占位，防止会出现空白图片
				mPhotosList = new ArrayList<String>();
				mPhotosList.add(info.getUserInfo().getImage());
			}
			// The counter starts at "1/n" because the pager is reset to item 0 below.
			if(mPhotosList.size() > 0){
				mCurrentPhotoTv.setText("1/"+mPhotosList.size());
				mCurrentPhotoTv.invalidate();
			}
			// getItemPosition returns POSITION_NONE, so this call makes the pager rebuild every
			// page for the new photo list.
			pagerAdapter.notifyDataSetChanged();
			mViewPager.setCurrentItem(0);
			mViewPager.invalidate();
			mGameList = info.getGames();
			// This check uses the reported total game count rather than the size of the list
			// received.
			if(matchedUserInfo.getGameCount() > 5){//用户游戏数大于5才显示更多游戏
				mGameMoreImg.setVisibility(View.VISIBLE);
			}else{
				mGameMoreImg.setVisibility(View.GONE);
			}
			if(mGameList != null && mGameList.size() > 0){
				mGameGv.setVisibility(View.VISIBLE);
				// The grid gets one column per game and a width of one icon plus 5dp per game. For
				// example, with a 136px icon at density 3 and 3 games, the width is 3 × (136 + 15)
				// = 453px, centred in the parent.
				int w = mGameList.size() * (game_icon_w_h + CommonUtil.dip2px(mContext, 5));
				mGameGv.setNumColumns(mGameList.size());
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, LayoutParams.WRAP_CONTENT);
				params.addRule(CENTER_IN_PARENT);
				mGameGv.setLayoutParams(params);
				gameGvAdapter.notifyDataSetChanged();
				mGameGv.invalidate();
				mGameTipsTv.setVisibility(View.GONE);
			}else{
				mGameGv.setVisibility(View.GONE);
				// With no games listed, the more icon is hidden even when the reported count is
				// above 5.
				mGameMoreImg.setVisibility(View.GONE);
				mGameTipsTv.setVisibility(View.VISIBLE);
			}
			UserInfo userInfo = info.getUserInfo();
			mRegionTv.setText(userInfo.getRegion());
			mAgeTV.setText(userInfo.getAge());
            // Sex 0 gets the male styling and 1 the female styling; any other value keeps the
            // styling from the previous match.
            if(userInfo.getSex()==0){
            	mSexAndAgeLayer.setBackgroundResource(R.drawable.seduce_sex_male_bg);
            	mSexTv.setImageResource(R.drawable.icon_little_male);
            }else if(1 == userInfo.getSex()){
            	mSexAndAgeLayer.setBackgroundResource(R.drawable.seduce_sex_female_bg);
            	mSexTv.setImageResource(R.drawable.icon_little_female);
            }
            mSexTv.invalidate();
            mPurposeTv.setText("想"+info.getToPurpose());
            // The avatar is loaded with the rounded options.
            imageLoader.displayImage(userInfo.getImage(), mMatchedImg,mRoundOptions);
		}
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		// SedNet is given mHandler, so its responses come back as the handler messages above.
		sedNet = new SedNet(mHandler);
		loginUID = PrefUtil.getUid();
		macAddr = CommonUtil.getLocalMacAddress(mContext);
		loginToken = PrefUtil.getToken();
		// vitality defaults to 0 when the intent lacks it, which blocks voting until a response
		// supplies a value.
		vitality  = ((Activity)mContext).getIntent().getIntExtra("vitality", 0);
		maxVitality  = ((Activity)mContext).getIntent().getIntExtra("max_vitality", 0);
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Icon size is 70% of the screen width split into five slots, minus 5dp. For example, a
		// 1080px width at density 3 gives 756 / 5 = 151, and 151 − 15 = 136px.
		game_icon_w_h = ((dm.widthPixels * 70) / 100) / 5 - CommonUtil.dip2px(mContext, 5);
		level = ((Activity)mContext).getIntent().getIntExtra("level", 0);
		matchedUserInfo =(MatchedUserInfo) ((Activity)mContext).getIntent().getParcelableExtra("matched_info");
		// With no match in the intent, ads are requested instead; their response arrives as
		// message 24.
		if(matchedUserInfo == null){
			emptyNet = new AdvertiseNet(mHandler);
			emptyNet.getGameAd("3", "1", "1");
		}
	}
	
	private void initView(){
		mViewPager = (ViewPager)findViewById(R.id.matched_photos_view_pager);
		mCurrentPhotoTv = (TextView)findViewById(R.id.matched_user_current_photo);
		mSexTv = (ImageView)findViewById(R.id.matched_user_sex);
		mAgeTV = (TextView)findViewById(R.id.matched_user_age);
		mMatchedImg = (ImageView)findViewById(R.id.matched_user_img);
		mRegionTv  = (TextView)findViewById(R.id.matched_user_region);
		mPurposeTv = (TextView)findViewById(R.id.matched_user_purpose);
		mGameGv = (GridView)findViewById(R.id.matched_user_gv);
		mGameTipsTv = (TextView)findViewById(R.id.matched_user_gv_tips);
		mNoLayer = (LinearLayout)findViewById(R.id.matched_user_btn_no);
		mOkLayer = (LinearLayout)findViewById(R.id.matched_user_btn_yes);
		mSexAndAgeLayer = (LinearLayout)findViewById(R.id.matched_user_sex_age_layer);
		mGameMoreImg = (ImageView)findViewById(R.id.game_more);
		mSeduceEmpty = (SeduceEmpty)findViewById(R.id.seduce_empty);
		mainLayer = (RelativeLayout) findViewById(R.id.main_layer);
		emptyLayer = (LinearLayout) findViewById(R.id.empty_view);
		// Hidden until a match is rendered; updateSeduceByMatchedUserInfo shows it again.
		mainLayer.setVisibility(View.GONE);
		if (vv != null) {
			((LinearLayout)findViewById(R.id.vv_layer)).addView(vv);
		}
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setOnPageChangeListener(onPageChangeListener);
		
		mGameGv.setAdapter(gameGvAdapter);
		mMatchedImg.setOnClickListener(listener);
		mNoLayer.setOnClickListener(listener);
		mOkLayer.setOnClickListener(listener);
		mGameMoreImg.setOnClickListener(listener);
		// The initial data is rendered only after the adapters are attached, because rendering
		// calls their notifyDataSetChanged.
		updateSeduceByMatchedUserInfo(matchedUserInfo);
		updateSeduceByVitality(vitality, maxVitality);
		mSeduceEmpty.setBtnOnClickListener(listener2);
		mSeduceEmpty.setEmptyTipsText(R.string.seduce_empty_tips);
		mSeduceEmpty.setEmptyBtnText(R.string.seduce_empty_go);
	}
	
	/**
	 * Click handler for the empty placeholder's button; it opens the search screen.
	 */
	View.OnClickListener listener2 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(mContext, SearchActivity.class);
			mContext.startActivity(intent);
		}
	};
	
	ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int arg0) {
			// The counter is 1-based, so page 0 shows "1/n".
			mCurrentPhotoTv.setText(new StringBuilder(String.valueOf(arg0+1)).append("/").append(mPhotosList.size()).toString());
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}
		@Override
		public void onPageScrollStateChanged(int arg0) {}
	};
	
	/**
	 * Each page is a cropped, full-size ImageView that loads the photo URL with "small_" removed.
	 */
	PagerAdapter pagerAdapter = new PagerAdapter() {
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so an identity check matches pages to
			// their keys.
			return arg0 == arg1;
		}
		
		@Override
		public int getCount() {
			return mPhotosList==null?0:mPhotosList.size();
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final int index = position;
			ImageView img = new ImageView(mContext);
			img.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping a page opens the picture viewer on the full list with "small_"
					// removed, starting at the tapped index so the same photo appears.
					List<String> list = new ArrayList<String>();
					for (String s : mPhotosList) {
						list.add(s.replace("small_", ""));
					}
					DynUIHelper.gotoPicShow((Activity)mContext, index, list, "79");
					IWUDataStatistics.onEvent("79", "1010");
				}
			});
			imageLoader.displayImage(mPhotosList.get(position).replace("small_", ""), img, mOptions);
			((ViewPager) container).addView(img, 0);
			return img;
		}
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and recreate all pages on every notify, which a
			// new match needs to replace the old photos.
			return POSITION_NONE;
		}
		
	};
	/**
	 * Supplies one square icon per game, sized game_icon_w_h.
	 */
	BaseAdapter gameGvAdapter = new BaseAdapter() {
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public Object getItem(int position) {
			return mGameList==null? null: mGameList.get(position);
		}
		
		@Override
		public int getCount() {
			return mGameList == null?0 : mGameList.size();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			IconHolder holder = null;
			// A new cell is a bare ImageView with its holder stored in the tag; a recycled cell
			// recovers its holder from the tag.
			if(convertView == null){
				holder = new IconHolder();
				ImageView imageView = new ImageView(mContext);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(game_icon_w_h, game_icon_w_h);
				imageView.setLayoutParams(lp);
				convertView = imageView;
				holder.icon = (ImageView)convertView;
				convertView.setTag(holder);
			}else{
				holder = (IconHolder)convertView.getTag();
			}
			// The listener is replaced on every bind, so a recycled cell opens the game at its
			// current position.
			holder.icon.setOnClickListener(new GameItemOnClick(position));
			imageLoader.displayImage(mGameList.get(position).getImage(), holder.icon, iconOptions);
			
			return convertView;
		}
		
	};
	
	public class IconHolder{
		private ImageView icon = null;
	}
	/**
	 * Captures a position at bind time; on click, if the network is available, it opens the game
	 * page using the id and name of mGameList at that position.
	 */
	private class GameItemOnClick implements View.OnClickListener {
		
		int position;
		public GameItemOnClick(int position){
			this.position = position;
		}

		public void onClick(View v) {
			TalkingData.onEvent(mContext, "2_邂逅页面操作", "点击他的游戏", "");
			if (checkNetWorkAndPrompt()) {
				HomeInfoHelper.gotoGamePage(mContext,
						mGameList.get(position).getId(),
						mGameList.get(position).getName(), null,
						-1);
			}
		}
	}
	
	/**
	 * One click listener shared by the avatar, the more icon and both vote buttons, dispatched by
	 * view id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.matched_user_img:
				TalkingData.onEvent(mContext, "2_邂逅页面操作", "点击头像", "");
				List<String> list = new ArrayList<String>();
				// The avatar opens alone in the picture viewer at full size.
				list.add(matchedUserInfo.getUserInfo().getImage().replace("small_", ""));
				DynUIHelper.gotoPicShow((Activity)mContext, 0, list, null);
				break;
			case R.id.game_more:
				TalkingData.onEvent(mContext, "2_邂逅页面操作", "点击他的游戏更多", "");
				if(checkNetWorkAndPrompt()){
					IWUDataStatistics.onEvent("79",
							"1137",
							"40");
					Intent intent2 = new Intent(mContext, HisGameActivity.class);
					intent2.putExtra("uid",new StringBuilder(String.valueOf(matchedUserInfo.getUserInfo().getUid())).toString());
					mContext.startActivity(intent2);
				}
				break;
			case R.id.matched_user_btn_no:
				TalkingData.onEvent(mContext, "2_邂逅页面操作", "点击没感觉", "");
				// A vote needs positive vitality. The view never lowers vitality locally; the next
				// match response in message 3 supplies the new value.
				if(vitality <= 0){
					IWUToastManager.instance().show(R.string.seduce_vitality_not_enough, mContext);
					return;
				}else{
					String tuid = String.valueOf(matchedUserInfo.getUserInfo().getUid());
					String opt = "1";
					// The no button sends "1" and the yes button sends "2"; the next search starts
					// straight after the vote is sent.
					sedNet.operateVoted(loginUID,loginToken,tuid,opt, macAddr, null);
					reStartSeduce();
				}
				break;
			case R.id.matched_user_btn_yes:
				TalkingData.onEvent(mContext, "2_邂逅页面操作", "点击我喜欢", "");
				if(vitality <=0){
					IWUToastManager.instance().show(R.string.seduce_vitality_not_enough, mContext);
					return;
				}else{
					String tid = String.valueOf(matchedUserInfo.getUserInfo().getUid());
					String o = "2";
					sedNet.operateVoted(loginUID,loginToken,tid,o, macAddr, null);
					// When the matched user's voted flag is 1, a mutual-like dialog is shown
					// instead of the next search, and its buttons decide what happens next.
					if(matchedUserInfo.getUserInfo().getVoted() == 1){
						seduceLikeDialog = new SeduceLikeDialog(mContext);
						seduceLikeDialog.show();
						// With outside taps disabled, the user has to choose one of the dialog's
						// buttons.
						seduceLikeDialog.setCanceledOnTouchOutside(false);
						seduceLikeDialog.setPhotoImgByUrl(matchedUserInfo.getUserInfo().getImage());
						seduceLikeDialog.setMsgTv("在茫茫人海中，你与『"+matchedUserInfo.getUserInfo().getName()+"』互相喜欢！快来深入交往！");
						seduceLikeDialog.setBtnOnClickListener(btnOnClickListener);
					}else{
						reStartSeduce();
					}
				}
				break;
			case R.id.matched_user_bottom_layer:
				Intent intent_italy = new Intent();
	        	intent_italy.setClass(mContext, ItalyView.class);
	        	mContext.startActivity(intent_italy);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Shows the progress dialog and reads the saved filter, turning empty filter values into "".
	 * The search is posted to mHandler 300ms later, and its result comes back as a handler
	 * message.
	 */
	public void reStartSeduce() {
		showProgressingView();
		final String uid = PrefUtil.getUid();
		final String token = PrefUtil.getToken();
		final String mac = CommonUtil.getLocalMacAddress(mContext);	
		//过滤器默认值
		FilterInfo filterInfo = FilterInfoDB.queryFilterDB();
		String sexValue = "";
		String typeValue = "";
		String ageValue = "";
		String constellValue = "";
		String regionValue = "";
		if(!TextUtils.isEmpty(filterInfo.getWhoValue())){
			sexValue =  filterInfo.getWhoValue();
		}
		if(!TextUtils.isEmpty(filterInfo.getActionValue())){
			typeValue = filterInfo.getActionValue();
		} 
		if(!TextUtils.isEmpty(filterInfo.getAgeValue())){
			ageValue = filterInfo.getAgeValue();
		} 
		if(!TextUtils.isEmpty(filterInfo.getStarValue())){
			constellValue = filterInfo.getStarValue();
		} 
		// The unrestricted region value "不限" is sent as an empty region, the same as no region.
		if(!(TextUtils.isEmpty(filterInfo.getAddress())) && !filterInfo.getAddress().equals("不限")){
			regionValue =  filterInfo.getAddress();
		} 
		// Final copies so the delayed Runnable can capture the values.
		final String s1 = sexValue;
		final String s2 = typeValue;
		final String s3 = ageValue;
		final String s4 = constellValue;
		final String s5 = regionValue;
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				sedNet.opearteSearch(uid, token, s1, s2, s3, s4, s5, mac, null);
			}
		}, 300L);
	}
	
	/**
	 * Buttons of the mutual-like dialog: the left one moves on to the next match if vitality
	 * allows, and the right one opens a chat with the matched user.
	 */
	public SeduceLikeDialog.BtnOnClickListener btnOnClickListener = new SeduceLikeDialog.BtnOnClickListener() {

		@Override
		public void onLeftListener() {
			if(seduceLikeDialog!=null){//邂逅成功后的对话框
				seduceLikeDialog.dismiss();
			}
			if(vitality <= 0){
				IWUToastManager.instance().show(R.string.seduce_vitality_not_enough, mContext);
			}else{
				reStartSeduce();
			}
		}

		@Override
		public void onRightListener() {
			if(seduceLikeDialog!=null){//邂逅成功后的对话框
				seduceLikeDialog.dismiss();
			}
			Intent intent = new Intent(mContext, IWYChatActivity.class);
			// The uid, name and image extras are added only when their values are non-null; the
			// chat screen is opened either way.
			if(matchedUserInfo.getUserInfo()!=null){
				intent.putExtra("uid", String.valueOf(matchedUserInfo.getUserInfo().getUid()));
				if(matchedUserInfo.getUserInfo().getName()!=null){
					intent.putExtra("nickname",matchedUserInfo.getUserInfo().getName());
				}
				if(matchedUserInfo.getUserInfo().getImage()!=null){
					intent.putExtra("frinedImage",matchedUserInfo.getUserInfo().getImage());
				}
			}
			mContext.startActivity(intent);
		}
	};
	
	/**
	 * Shows the network error toast and returns false when there is no network connection.
	 */
	private boolean checkNetWorkAndPrompt() {
		if (!IWUCheck.checkNetWorkStatus(mContext)) {
			IWUToast.makeText(mContext, R.string.fp_network_error);
			return false;
		}
		return true;
	}
	
	/**
	 * Registers the SEDUCE_REFESH receiver on attach and unregisters it on detach, paired with the
	 * analytics page start and end calls. Without that pairing, registering again would leak
	 * receivers.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		TalkingData.onPageStart(mContext, "2_邂逅页");
		IntentFilter filter = new IntentFilter();
		filter.addAction(DynUIHelper.SEDUCE_REFESH);
		refeshVitalityReceiver = new RefeshVitalityReceiver();
		mContext.registerReceiver(refeshVitalityReceiver, filter);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		TalkingData.onPageEnd(mContext, "2_邂逅页");
		mContext.unregisterReceiver(refeshVitalityReceiver);
	}
	
	/**
	 * Extras missing from the broadcast fall back to the current values, so a broadcast without
	 * them leaves the state unchanged. It then applies the same bar and tip logic as
	 * updateSeduceByVitality.
	 */
	class RefeshVitalityReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			int v = intent.getIntExtra("vitality", vitality);
			int maxV = intent.getIntExtra("max_vitality", maxVitality);
			vitality = v;
			maxVitality = maxV;
			vv.setProgress(vitality, maxVitality);
			if (vitality < maxVitality) {
				vv.setTipsText(getResources().getString(R.string.seduce_token_huifu));
				vv.setEllipsisVisible(View.VISIBLE);
				vv.startEllipsisAnimation();
			} else {
				vv.setTipsText(getResources().getString(R.string.seduce_token_name));
				vv.setEllipsisVisible(View.GONE);
				vv.stopEllipsisAnimation();
			}
		}
	}

}
