/*
 * Builds a game's detail page inside a LinearLayout and drives its download button, background
 * music and promotion carousel. init must run after construction: it inflates the layout, binds
 * widgets and sends four remote requests for base info, promotions, game types and gifts. Each
 * reply comes back as a message to MyHandler, which parses the JSON, caches it in the SQLite
 * database and, when a reply yields nothing, falls back to the local cache before filling the
 * views. setViews registers a download callback that switches the start area between a start
 * label, a waiting spinner and a progress circle. One MediaPlayer, toggled by playRecordedVoice
 * and released on detach, plays the game's audio.
 */
package com.BranoLia.android.quaranex.gamehome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.chat.IWYEntrance;
import com.rentenia.base.CommonDialog;
import com.BranoLia.android.quaranex.db.IWYDBUtil;
import com.rentenia.gift.DataGatherUtil;
import com.BranoLia.android.quaranex.download.DeviceInfoBean;
import com.rentenia.download.LoadingProgressView;
import com.jallemex.providers.entry.PackageUtil;
import com.BranoLia.android.quaranex.download.StartGameEntry;
import com.BranoLia.android.quaranex.gameroom.GRUtil;
import com.BranoLia.android.quaranex.giftcenter.GiftCenterHelper;
import com.BranoLia.android.quaranex.playerinfo.DynUIHelper;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.utils.lib.ss.common.ToastHelper;
import com.rentenia.util.PrefUtil;
import com.jallemex.providers.entry.DownloadEntry;
import com.jallemex.providers.entry.DownLoadCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.rentenia.game.MyViewPager;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.rentenia.util.Constant;

/****
 * 游戏简介
 */
@SuppressLint({ "NewApi", "SimpleDateFormat", "MissingSuperCall", "HandlerLeak" })
public class GameDetailItemView extends LinearLayout{
	// Promotion type that marks a video entry; every other non-null type is treated as an image
	// and joins the gallery list.
	private static final String TYPE_VIDEO = "1";

	// Message codes that GRUtil replies are tagged with; handleMessage also accepts -1, which only
	// triggers a refresh broadcast.
	private static final int MSG_GET_GAME_GIFT_LIST = 6;

	private static final int MSG_AUDIO_LOADED = 4;

	private static final int MSG_BASE_INFO_REMOTE_LOADED = 1;

	private static final int MSG_PROMOTION_INFO_REMOTE_LOADED = 2;

	private static final int MSG_GET_GAME_TYPES = 3;

	private static final int MSG_NET_WORK_ERROR = 5;

	private Context mContext;

	// Shared database handle from IWYDBUtil, used to cache parsed replies and to reload them when
	// a remote reply is unusable.
	private SQLiteDatabase db = null;

	private TextView mTitle;

	// Set only by the constructor that takes a title view; setViews writes the game name into it.
	private String mGame_id;
	
	private ImageView mGameIcon;

	private TextView mOnlinePlayer;

	private TextView mPlatform;

	private TextView mLanguage;

	private TextView mVersion;

	private TextView mSize;

	private TextView mTime;

	// Loading dialog shown at the end of initData and hidden only when the base-info reply
	// arrives.
	private DialogUtil mDialogUtil;

	private MyViewPager mViewPager;

	private TextView mGameType;

	// Shared between the types reply and the base-info reply, so whichever arrives second can fill
	// the type label.
	private ArrayList<GameTypeBean> gameTypes;

	private ViewGroup mDotViews;

	private ImageView mStar1;

	private ImageView mStar2;

	private ImageView mStar3;

	private ImageView mStar4;

	private ImageView mStar5;

	private TextView mIntro;

	private ImageView mDot;

	// Page indicator dots rebuilt by initDots; the index in this list matches the pager position.
	private ArrayList<ImageView> mDotImages;

	private LoadingProgressView mLoadingCircle;

	private TextView mLoadProgress;

	private TextView mGift;

	private ImageView mGameSound;

	private TextView mStart;

	private RelativeLayout mStartLay;

	private TextView mLoadVersion;

	private MyHandler myHandler;

	private MediaPlayer player;

	private RelativeLayout mOnlinePlayerLay;

	// Created by initLaodCallBack once details are shown; it is passed to StartGameEntry and
	// re-registered on each attach to the window.
	private DownLoadCallBack mLaodCallBack = null;

	private GameDetailBean detail = null;

	private String mAudioPath = null;

	private TextView mOnlineUnit;

	private ImageView mLoadWaiting;

	private ArrayList<GameGiftBean> mGifts = null;

	// Non-null while the waiting spinner is animating; every path that clears the animation resets
	// it to null so the next showWaiting starts a fresh one.
	private Animation animation = null;

	// Set when the user pauses, so progress callbacks that still arrive are ignored and the rate
	// reads zero; startGame clears it.
	private boolean clickToPause = false;

	private TextView mStartTemp;

	// Counts the progress callbacks swallowed after a pause; see onLoadProgress for how many.
	private int asynNum = 0;
	
	// Every click is ignored until detail has been loaded. For the start area, the child that is
	// visible decides the action: the start label begins a download or launch, while a visible
	// progress circle or waiting spinner pauses the download.
	private View.OnClickListener mClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(detail != null){
				if(v == mStartLay){
					if(mStart.isShown()){
						TalkingData.onEvent(mContext, "4_游戏主页里开始游戏",null,"在游戏主页里开始游戏的点击率");
						startGame();
					}else if(mLoadingCircle.isShown()){
						pauLoading();
					}else if(mLoadWaiting.isShown()){
						pauLoading();
					}
				}else if(v == mGameSound){
					// The icon is set before toggling, from the state it is about to leave:
					// playing switches to gd_sound_sel and then pauses, stopped switches to
					// gd_sound_unsel and then plays, so gd_sound_unsel marks playback.
					if(detail != null && mAudioPath != null){
						if(isPlay){
							IWUDataStatistics.onEvent("1152", "51");
							mGameSound.setBackgroundResource(R.drawable.gd_sound_sel);		
						}else{
							IWUDataStatistics.onEvent("1151", "51");
							mGameSound.setBackgroundResource(R.drawable.gd_sound_unsel);
						}
						playRecordedVoice(new File(mAudioPath));
					}
				}else if(v == mGift){
					TalkingData.onEvent(mContext, "4_游戏简介里领取礼包",null,"游戏简介领取礼包的点击");
					// Music is paused before leaving for another screen; the same holds for the
					// player list, the video and the image viewer.
					stopMusic();
					IWYEntrance.enterReceiveGiftBag(mContext, mGame_id, currentGameName);
				}else if(v == mOnlinePlayerLay){
					IWUDataStatistics.onEvent("51", "1154", "52");
					if(detail != null){
						stopMusic();
						IWYEntrance.enterCurrentGameMates(mContext, mGame_id, detail.getGame_name());
					}else{
						ToastHelper.makeText(mContext, "信息不正确");
					}
				}else if(v == mStartTemp){
					Toast.makeText(mContext,"编辑很懒，没有找到游戏下载地址",Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	
	// Rate sampling state for calculateRate: the byte count and time of the last sample; zero
	// oldTime means no sample has been taken yet.
	private long oldBytes = 0;

	private long oldTime = 0;

	private long tempTime = 0;

	// Last rate text shown; kept and reused whenever calculateRate returns null because under a
	// second has passed.
	private String rate = "0.00KB/S";

	private boolean isPlay = false;

	// Set by setViews from the loaded details and passed to the gift screen.
	private String currentGameName = null;
	
	/**
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public GameDetailItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public GameDetailItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * @param context
	 */
	public GameDetailItemView(Context context,TextView title) {
		super(context);
		mContext = context;
		mTitle = title;
	}

	/**
	 * 初始化相关资源
	 */
	public void init(String gameid) {
		// Order matters: the layout must be inflated before initViews looks up the children, and
		// the handler and database must exist before initData sends requests whose replies use
		// them.
		LayoutInflater.from(mContext).inflate(R.layout.game_detail_view, this);
		myHandler = new MyHandler();
		mDialogUtil = new DialogUtil();
		db = IWYDBUtil.getInstance().getSqLiteDatabase();
		mGame_id = gameid;
		initViews();
		initData();
	}

	/**
	 * 初始化页面控件
	 */
	private void initViews() {
		mGameIcon = (ImageView)findViewById(R.id.game_detail_icon);
		mOnlinePlayer = (TextView)findViewById(R.id.gd_online_player_num);
		mOnlineUnit = (TextView)findViewById(R.id.gd_online_player_unit);
		mPlatform = (TextView)findViewById(R.id.game_detail_platform);
		mLanguage = (TextView)findViewById(R.id.game_detail_language);
		mGameType = (TextView)findViewById(R.id.game_detail_type);
		mVersion = (TextView)findViewById(R.id.game_detail_version);
		mSize = (TextView)findViewById(R.id.game_detail_size);
		mTime = (TextView)findViewById(R.id.game_detail_time);
		mIntro = (TextView)findViewById(R.id.gd_more_info);
		mGift = (TextView)findViewById(R.id.gd_gfit);
		mStartLay = (RelativeLayout)findViewById(R.id.gd_start_lay);
		mStartTemp = (TextView)findViewById(R.id.gd_start_temp);
		mStart = (TextView)findViewById(R.id.gd_start);
		mLoadingCircle = (LoadingProgressView)findViewById(R.id.gd_loading_circle);
		mLoadWaiting = (ImageView)findViewById(R.id.gd_load_waiting);
		mLoadProgress = (TextView)findViewById(R.id.gd_loading_progress);
		mLoadVersion = (TextView)findViewById(R.id.gd_loading_version);
		mGameSound = (ImageView)findViewById(R.id.game_detail_sound);
		mViewPager = (MyViewPager)findViewById(R.id.game_detail_viewpager);
		mViewPager.setOnPageChangeListener(new MyViewPageListener());
		mDotViews = (ViewGroup)findViewById(R.id.game_detail_dotviews);
		mStar1 = (ImageView)findViewById(R.id.game_detail_star1);
		mStar2 = (ImageView)findViewById(R.id.game_detail_star2);
		mStar3 = (ImageView)findViewById(R.id.game_detail_star3);
		mStar4 = (ImageView)findViewById(R.id.game_detail_star4);
		mStar5 = (ImageView)findViewById(R.id.game_detail_star5);
		mOnlinePlayerLay = (RelativeLayout)findViewById(R.id.gd_online_player_layout);
		
		mGift.setOnClickListener(mClickListener);		
		mStartLay.setOnClickListener(mClickListener);
		mStartTemp.setOnClickListener(mClickListener);
		mGameSound.setOnClickListener(mClickListener);
		mOnlinePlayerLay.setOnClickListener(mClickListener);
		
		// The promotion pager is sized to a square as wide as the screen, e.g. 1080 by 1080 pixels
		// on a 1080-pixel-wide display; the context must be an Activity for this cast.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width,width);
		param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mViewPager.setLayoutParams(param);
		
	}

	// Shows the spinner at once, then waits 600 ms before handing over to StartGameEntry with the
	// download callback and the handler, which then reports progress back through that callback.
	private void startGame() {
		clickToPause = false;
		showWaiting();
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				StartGameEntry.getInstance().startGame(mContext, mGame_id, detail,
						mLaodCallBack , false, "101",myHandler);
			}
		}, 600);
	}
	
	// Shows the spinner for 600 ms, then restores the start label and asks DownloadEntry to pause.
	// The rate part of the progress text is zeroed at once: "35KB/S (1.2 MB/5 MB)" becomes
	// "0.00KB/S (1.2 MB/5 MB)"; text holding "MB/S" has no "KB/S" match and is left as it is.
	private void pauLoading() {
		Log.i("222", "click pause--");
		clickToPause = true;
		mLoadWaiting.setVisibility(View.VISIBLE);
		mStart.setVisibility(View.INVISIBLE);
		mLoadingCircle.setVisibility(View.GONE);
		if(animation == null){
			animation = AnimationUtils.loadAnimation(mContext, R.anim.progress_round);
			animation.setRepeatCount(Animation.INFINITE);//动画的重复次数
			animation.setFillAfter(true);//设置为true，动画转化结束后被应用
			animation.setDuration(900);
			mLoadWaiting.startAnimation(animation);
		}
		
		mLoadWaiting.postDelayed(new Runnable() {
			@Override
			public void run() {
				mLoadWaiting.clearAnimation();
				animation = null;
				mStart.setVisibility(View.VISIBLE);
				mLoadWaiting.setVisibility(View.GONE);
				mLoadingCircle.setVisibility(View.GONE);
				DownloadEntry.getInstance().pauseDownload(mContext, mGame_id);
			}
		}, 600);
		String pro = mLoadProgress.getText().toString();
		int index = pro.indexOf("KB/S");
		if(index != -1){
			pro = "0.00" + pro.substring(index, pro.length());
			mLoadProgress.setText(pro);
		}
	}

	// Starts the spin only when no animation is running, so repeated waiting callbacks do not
	// restart it.
	private void showWaiting() {
		mLoadWaiting.setVisibility(View.VISIBLE);
		mStart.setVisibility(View.INVISIBLE);
		mLoadingCircle.setVisibility(View.GONE);
		if(animation == null){
			animation = AnimationUtils.loadAnimation(mContext, R.anim.progress_round);
			animation.setRepeatCount(Animation.INFINITE);//动画的重复次数
			animation.setFillAfter(true);//设置为true，动画转化结束后被应用
			animation.setDuration(900);
			mLoadWaiting.startAnimation(animation);
		}
	}

	// Builds the callback that maps download events onto the start area and registers it with
	// DownloadEntry for this game id.
	private void initLaodCallBack(String game_id) {
		mLaodCallBack = new DownLoadCallBack() {

			@Override
			public void onLoadSucess(String result) {
				showVersion();
				mStart.setVisibility(View.VISIBLE);
				mLoadingCircle.setVisibility(View.GONE);
				mLoadWaiting.clearAnimation();
				animation = null;
				mLoadWaiting.setVisibility(View.GONE);
				
				if (result != null) {
					
					// A preference keyed by game id plus "loaded" makes the data-gather report go
					// out only on the first successful load of each game.
					String tag = PrefUtil.instance().getPref(mGame_id + "loaded", "-1");
					if ("-1".equals(tag)) {
						PrefUtil.instance().setPref(mGame_id + "loaded", "1");
						DataGatherUtil.submitDataGather("100", "3",
								mGame_id, PrefUtil.getChannelId(), PrefUtil
								.getMacAddr());
					}
					
				}
				stopMusic();
			}

			@Override
			public void onLoadProgress(String arg0, int arg1, long arg2,
					long arg3) {
				// After a pause the counter is post-incremented and compared with 2: callbacks
				// seen with counts 0, 1, 2 and 3 are all dropped, the fourth also clears the flag,
				// and the fifth is displayed.
				if(clickToPause){
					// 暂停后忽略随后到达的几次进度回调
					if(asynNum++ > 2){
						clickToPause = false;
						asynNum = 0;
					}
				}else{
					asynNum = 0;
					showProgress(arg2, arg3);
					showLoading();
				}
			}

			@Override
			public void onLoadWaiting(String gameid) {
				showWaiting();
			}

			@Override
			public void onLoadPauseByUser(String gameid) {
			}

			

			@Override
			public void onLoadFail(String gameid, int errorCode) {
				Log.i("111", "onLoadFail");
				mLoadWaiting.clearAnimation();
				animation = null;
				mStart.setVisibility(View.VISIBLE);
				mLoadingCircle.setVisibility(View.GONE);
				mLoadWaiting.setVisibility(View.GONE);
				String pro = mLoadProgress.getText().toString();
				int index = pro.indexOf("KB/S");
				if(index != -1){
					pro = "0.00" + pro.substring(index, pro.length());
					mLoadProgress.setText(pro);
				}
				// Error code 10001 is the only one with its own message; every failure resets the
				// start area and zeroes the rate text.
				if(10001 == errorCode) {
					Toast.makeText(mContext,"该游戏不允许下载",Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onLoadPauseByNet(String gameid) {
				mLoadWaiting.clearAnimation();
				animation = null;
				mStart.setVisibility(View.VISIBLE);
				mLoadingCircle.setVisibility(View.GONE);
				mLoadWaiting.setVisibility(View.GONE);
				String pro = mLoadProgress.getText().toString();
				int index = pro.indexOf("KB/S");
				if(index != -1){
					pro = "0.00" + pro.substring(index, pro.length());
					mLoadProgress.setText(pro);
				}
			}
		};
		DownloadEntry.getInstance().registerTaskReceiver(mContext, game_id,
				mLaodCallBack);
	}

	// Shows the progress circle and stops the waiting spin, resetting the animation field so a
	// later wait restarts it.
	private void showLoading() {
		mLoadingCircle.setVisibility(View.VISIBLE);
		mLoadWaiting.setVisibility(View.GONE);
		mStart.setVisibility(View.INVISIBLE);
		mLoadWaiting.clearAnimation();
		animation = null;
	}

	// The fraction becomes a sweep angle in radians: 25 MB of 100 MB gives 0.25, so the angle is
	// π/2. The values are doubles, so a total of zero gives a non-finite angle rather than an
	// exception.
	private void showProgress(long loadBytes, long totalBytes) {
		mLoadProgress.setVisibility(View.VISIBLE);
		double percent = (loadBytes*1.0) / (totalBytes);

		double angle = 2* Math.PI * percent;
		mLoadingCircle.setAngle(angle);
		mLoadingCircle.invalidate();

		String tRate = calculateRate(loadBytes);
		String loadBytesStr = Formatter.formatFileSize(mContext,
				loadBytes);
		String totalBytesStr = Formatter.formatFileSize(mContext,
				totalBytes);
		// A null rate means less than a second since the last sample, so the previous text is kept
		// and the speed shown does not flicker.
		if (tRate != null) {
			rate = tRate;
		}
		mLoadProgress.setText(rate + " (" + loadBytesStr + "/"
				+ totalBytesStr + ")");
		mLoadProgress.getPaint().setFakeBoldText(true);

	}

	private void showVersion() {
		mLoadProgress.setVisibility(View.GONE);
		mLoadVersion.setText("最新版本号"+detail.getGame_version());
	}
	
	// Returns the speed text, or null when a new sample is not yet due. The first call only seeds
	// oldTime and oldBytes and reports zero. Later calls made under 1000 ms after the last sample
	// return null. Otherwise bytes per second are |Δbytes|×1000/Δms, e.g. 3,145,728 bytes in 1500
	// ms gives 2,097,152 B/s.
	private String calculateRate(long curBytes) {
		long curTime = System.currentTimeMillis();
		String s = null;
		if(clickToPause){
			s = "0.00KB/S";
		}else{
			if (oldTime == 0) {
				oldTime = curTime;
				oldBytes = curBytes;
				tempTime = curTime;
				s = "0.00KB/S";
			} else {
				if(curTime - tempTime < 1000){
					s=null;
				}else{
					tempTime = curTime;
					long rateTemp = Math.abs((curBytes - oldBytes) * 1000
							/ (curTime - oldTime));
					oldTime = curTime;
					oldBytes = curBytes;
					// Units use integer division by 1024: 5120 B/s gives "5.00KB/S" (below 10 KB
					// the decimals are always .00) and 524,288 B/s gives "512KB/S". From 1000 KB
					// upward the value moves to MB, e.g. 2,097,152 B/s gives 2048 KB and
					// "2.00MB/S".
					if ((rateTemp / 1024) < 1000) {
						if ((rateTemp / 1024) < 10) {
							String s1 = String.valueOf(rateTemp / 1024);
							s = new StringBuilder(s1).append(".00KB/S").toString();
						} else {
							String s1 = String.valueOf(rateTemp / 1024);
							s = new StringBuilder(s1).append("KB/S").toString();
						}
					} else {
						float mb = (float) (((rateTemp / 1024) * 1.0) / 1024);
						// For MB, 100 and above shows no decimals, 10 to 99.9 shows one and
						// smaller values show two; 1000 MB and above is divided again by 1024 into
						// GB with two decimals.
						if (mb < 1000) {
							if (mb >= 100) {
								DecimalFormat fnum = new DecimalFormat("##0");
								String s1 = String.valueOf(fnum.format(mb));
								s = new StringBuilder(s1).append("MB/S").toString();
							} else if (mb >= 10) {
								DecimalFormat fnum = new DecimalFormat("##0.0");
								String s1 = String.valueOf(fnum.format(mb));
								s = new StringBuilder(s1).append("MB/S").toString();
							} else {
								DecimalFormat fnum = new DecimalFormat("##0.00");
								String s1 = String.valueOf(fnum.format(mb));
								s = new StringBuilder(s1).append("MB/S").toString();
							}
						} else {
							mb = mb / 1024;
							DecimalFormat fnum = new DecimalFormat("##0.00");
							String s1 = String.valueOf(fnum.format(mb));
							s = new StringBuilder(s1).append("GB/S").toString();
						}
	
					}
					
				}
			}
		}
		return s;
	}
	
	// Re-registers the download callback that onDetachedFromWindow dropped, so progress resumes
	// when the view returns; before setViews has run there is nothing to register.
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// 离开窗口时注销的下载回调，回到窗口时再注册
		if (mLaodCallBack != null) {
			DownloadEntry.getInstance().registerTaskReceiver(mContext, mGame_id, mLaodCallBack);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Leaving the window stops and frees the player, so the next play builds and prepares a
		// new one.
		pauseAudio();
		if (player != null) {
			player.release();
			player = null;
		}
		DownloadEntry.getInstance().unRegisterTaskReceiver(mContext, mGame_id, mLaodCallBack);
	}

	// Marks playback as stopped even when no player exists; an IllegalStateException from pause is
	// only logged.
	private void pauseAudio() {
		try {
			if (player != null) {
				player.pause();
			}
			isPlay = false;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
	
	// Toggles playback. The player is built and prepared synchronously on the first play after a
	// release, and later plays resume the same instance. The completion listener is set again on
	// every call; on completion it frees the player, clears isPlay and restores the stopped icon.
	// An IOException while preparing also frees the half-built player.
	private void playRecordedVoice(File audioFile) {
		try {
			if (false == isPlay) {
				if (player == null) {
					player = new MediaPlayer();
					String audioPath = audioFile.getPath();
					player.setDataSource(audioPath);
					player.setAudioStreamType(AudioManager.STREAM_MUSIC);
					player.prepare();
				}
				player.start();
				isPlay = true;
			} else {
				player.pause();
				isPlay = false;
			}

			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					player.release();
					player = null;
					isPlay = false;
					mGameSound.setBackgroundResource(R.drawable.gd_sound_sel);
				}
			});

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			if (player != null) {
				player.release();
				player = null;
			}
		}
	}
	
	// Runs on the thread that created it inside init, so every reply below updates views and
	// shared fields from that thread.
	class MyHandler extends Handler {
		ArrayList<GamePromotionBean> promotions = new ArrayList<GamePromotionBean>();

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				GiftCenterHelper.sendRreshBroadcase(mContext);
				break;
				
			// Base info: the dialog is hidden first; a parsed bean wins, otherwise the cached row
			// is used. With either, the audio file is requested next and arrives as
			// MSG_AUDIO_LOADED. With neither, only the default icon is shown and no download
			// callback is created.
			case MSG_BASE_INFO_REMOTE_LOADED:
				mDialogUtil.hideLoading();
				String info = (String) msg.obj;
				Log.i("111", "game detail info=" + info);
				detail = parseInfoMsg(info);
				if (detail != null) {
					Log.i("111", "getApp_music="+detail.getApp_music());
					GRUtil.getInstance().getNetAudioFile(detail.getApp_music(),myHandler,MSG_AUDIO_LOADED);
					setViews(detail);
					setGameType(detail, gameTypes);
				} else {
					detail = GameDetailBean.loadFromLocal(mContext, db, mGame_id);
					if (detail != null) {
						GRUtil.getInstance().getNetAudioFile(detail.getApp_music(),myHandler,MSG_AUDIO_LOADED);
						setViews(detail);
						setGameType(detail, gameTypes);
					} else {
						setViews(null);
					}
				}
				break;
				
			case MSG_PROMOTION_INFO_REMOTE_LOADED:
				String promotion = (String) msg.obj;
				Log.i("111", "game promotion info=" + promotion);
				// A remote list with entries is used as it is; otherwise the cached list is used;
				// when that is also empty a single null entry gives the pager one placeholder page
				// and no dots are built.
				promotions = parseProMsg(promotion);
				if (promotions != null && promotions.size() > 0) {
					PromotionPageAdapter adapter = new PromotionPageAdapter(
							promotions, mContext);
					mViewPager.setAdapter(adapter);
					initDots(promotions.size());
				} else {
					promotions = GamePromotionBean.loadFromLocal(db, mGame_id);
					if (promotions.size() > 0) {
						PromotionPageAdapter adapter = new PromotionPageAdapter(
								promotions, mContext);
						mViewPager.setAdapter(adapter);
						initDots(promotions.size());
					} else {
						promotions.add(null);
						PromotionPageAdapter adapter = new PromotionPageAdapter(
								promotions, mContext);
						mViewPager.setAdapter(adapter);
					}
				}
				break;

			case MSG_GET_GAME_TYPES:
				String types = (String) msg.obj;
				Log.i("111", "center game types=" + types);
				// parseTypes never returns null, so an empty list is the sign to fall back to the
				// cached types; a remote list is saved before use.
				gameTypes = parseTypes(types);
				if (gameTypes.size() > 0) {
					setGameType(detail, gameTypes);
					GameTypeBean.saveToDataBase(gameTypes, db);
				} else {
					gameTypes = GameTypeBean.loadFromLocal(db);
					setGameType(detail, gameTypes);
				}
				break;

			case MSG_AUDIO_LOADED:
				// The sound icon shows only when the "closeVoice" preference is 0, its default;
				// the path may still be null, in which case nothing plays.
				int closeVoice = PrefUtil.instance().getIntPref("closeVoice", 0);
				if(closeVoice == 0){
					mGameSound.setVisibility(View.VISIBLE);
				}else{
					mGameSound.setVisibility(View.GONE);
				}
				mAudioPath = (String)msg.obj;
				if(mAudioPath != null){
					checkAutoPaly(mAudioPath);
					Log.i("111", "MSG_AUDIO_LOADED=" + mAudioPath);
				}
				break;

			case MSG_GET_GAME_GIFT_LIST:
				String gameGifts = (String)msg.obj;
				Log.i("111", "gameGifts=" + gameGifts);
				mGifts = parseGiftInfo(gameGifts);
				// The gift button is shown whatever the parse result, including a null list.
				mGift.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
		
		/**
		 * Playback starts on its own only when the "gameSound" preference is 0; its default of 1
		 * means the user must tap the icon.
		 */
		private void checkAutoPaly(String audioPath) {
			int value = PrefUtil.instance().getIntPref("gameSound", 1);
			boolean auto = value == 0 ? true : false;
			if(auto){
				mGameSound.setBackgroundResource(R.drawable.gd_sound_unsel);
				playRecordedVoice(new File(mAudioPath));
			}
		}

		/**
		 * 解析游戏信息
		 * 
		 * @param result
		 * @return
		 */
		private GameDetailBean parseInfoMsg(String result) {
			// Returns a bean only for status "ok" with an object under "gameBase"; it then copies
			// "last" and "fansCount" onto it and caches it. Any other status, an array under
			// "gameBase", or a JSONException gives null, which makes the caller load from the
			// database.
			GameDetailBean bean = null;
			if (result == null) {
				return bean;
			}
			try {
				JSONObject json = new JSONObject(result);
				String status = json.getString("status");
				if ("ok".equals(status)) {
					Object ob = json.get("gameBase");
					if (ob instanceof JSONObject) {
						JSONObject gameBase = (JSONObject) ob;
						bean = GameDetailBean.parseJSONObject(mContext,
								gameBase);
						String last = json.getString("last");
						String fans_count = json.getString("fansCount");
						bean.setLast(last);
						bean.setFans_count(fans_count);
						GameDetailBean.cacheInfo(bean, db);
					} else if (json.get("gameBase") instanceof JSONArray) {
					}
				} else if ("fail".equals(status)) {

				}
			} catch (JSONException e) {
				e.printStackTrace();
				bean = null;
			}
			return bean;
		}
		
		/**
		 * 解析游戏宣传列表
		 * 
		 * @param result
		 * @return
		 */
		private ArrayList<GamePromotionBean> parseProMsg(String result) {
			// Returns null only for a null reply. A non-"ok" status or a JSON error leaves an
			// empty list, which the caller treats as a cue to use the cache; only an "ok" reply is
			// written to the database.
			ArrayList<GamePromotionBean> promotions = null;
			if (result == null) {
				return promotions;
			}
			promotions = new ArrayList<GamePromotionBean>();
			try {
				JSONObject json = new JSONObject(result);
				String status = json.getString("status");
				if ("ok".equals(status)) {
					String last = json.getString("last");
					promotions = GamePromotionBean.parseJSONArray(
							json.getJSONArray("promotion_list"), last, mGame_id);
					GamePromotionBean.cacheInfo(promotions, db);
				} else if ("fail".equals(status)) {

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return promotions;
		}

		/**
		 * 解析游戏标签
		 * 
		 * @param result
		 * @return
		 */
		private ArrayList<GameTypeBean> parseTypes(String result) {
			// Any exception, not only JSON errors, is caught here, and the result is at worst an
			// empty list.
			ArrayList<GameTypeBean> gameTypes = new ArrayList<GameTypeBean>();
			if (result == null) {
				return gameTypes;
			}
			try {
				JSONObject json = new JSONObject(result);
				String status = json.getString("status");
				if ("ok".equals(status)) {
					String last = json.getString("last");
					JSONArray game_type = json.getJSONArray("game_type");
					gameTypes = GameTypeBean.resolveJSONArray(game_type, last);
				} else if ("fail".equals(status)) {

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return gameTypes;
		}
		
		/**
		 * A list comes back only for status "ok" with an array under "list", and it is saved to
		 * the database for this game; every other case gives null.
		 */
		private ArrayList<GameGiftBean> parseGiftInfo(String result) {
			ArrayList<GameGiftBean> list = null;
			if(result == null){
				return list;
			}
			try {
				JSONObject json = new JSONObject(result);
				String status = json.getString("status");
				if("ok".equals(status)){
					Object ob  = json.get("list");
					if(ob instanceof JSONArray){
						String last = json.getString("last");
						JSONArray giftList = (JSONArray)ob;
						list = GameGiftBean.parseJSONArray(giftList,last);
						GameGiftBean.saveToDatabase(db,list,mGame_id);
					}
				}else if("fail".equals(status)){
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				list = null;
			}
			return list;
		}
	}

	/**
	 * 获取该游戏宣传列表
	 */
	private void getPromotion() {
		// Promotions and gifts always ask with last "0" or gift id "0", while game types send the
		// last value stored for their table.
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "game");
		map.put("operation", "getGamePromotionList");
		map.put("game_id", mGame_id);
		map.put("last", "0");
		GRUtil.getInfo(map, myHandler,
				MSG_PROMOTION_INFO_REMOTE_LOADED,
				Constant.PATH_APP_CONTENT_URL);
	}

	/**
	 * 获取该游戏详细信息
	 */
	private void getGameBase() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "game");
		map.put("operation", "getGameBase");
		map.put("game_id", mGame_id);
		map.put("token", PrefUtil.getToken());
		map.put("last", "0");
		map.put("uid", PrefUtil.getUid());
		map.put("mac", PrefUtil.getMacAddr());
		// The display value is height, then "*", then width taken from the device info; model is
		// sent as both driverType and driverModel.
		DeviceInfoBean deviceInfoBean = PackageUtil.getInstance()
				.getDeviceInfo(mContext);
		map.put("driverType", deviceInfoBean.getModel());
		map.put("driverModel", deviceInfoBean.getModel());
		map.put("driverDisplay", deviceInfoBean.getHp() + "*"
				+ deviceInfoBean.getWp());
		map.put("driverOS", "2");
		map.put("OSVersion", deviceInfoBean.getRelease());
		map.put("isJailbreak", "0");
		map.put("channel_id", PrefUtil.getChannelId());
		GRUtil.getInfo(map, myHandler,
				MSG_BASE_INFO_REMOTE_LOADED,
				Constant.PATH_APP_CONTENT_URL);
	}
	
	/**
	 * 获取该游戏礼包列表
	 */
	private void getGift() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "giftPack");
		map.put("operation", "giftPackList");
		map.put("giftid", "0");
		map.put("gameid", mGame_id);
		map.put("uid", PrefUtil.getUid());
		map.put("token", PrefUtil.getToken());
		GRUtil.getInfo(map, myHandler, MSG_GET_GAME_GIFT_LIST,Constant.PATH_APP_CONTENT_URL);
	}

	/**
	 * 获取游戏类型
	 */
	private void getTypes() {
		// The stored last value is sent, so the server can limit its reply to newer types; an
		// empty reply then falls back to the cached table.
		String last = GCSQLiteUtil.getLast("game_types_table");
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "game");
		map.put("operation", "getGameTypes");
		map.put("token", PrefUtil.getToken());
		map.put("last", last);
		GRUtil.getInfo(map, myHandler, MSG_GET_GAME_TYPES,
				Constant.PATH_APP_CONTENT_URL);
	}

	/**
	 * 初始化点
	 * @param size
	 */
	private void initDots(int size) {
		// Clears and rebuilds the dots so a new adapter never adds to old ones. Each dot is a
		// square as wide as the radio_normal drawable's intrinsic width, and the first starts
		// selected to match page 0.
		mDotImages = new ArrayList<ImageView>(size);
		mDotViews.removeAllViews();
		for (int i=0; i<size;i++){
			mDot = new ImageView(mContext);
			int width = getResources().getDrawable(R.drawable.radio_normal).getIntrinsicWidth();
			mDot.setLayoutParams(new LayoutParams(width, width));
			mDot.setPadding(0, 0, 12, 4);
			mDotImages.add(mDot);
			if (i== 0){
				mDotImages.get(i).setBackgroundResource(R.drawable.radio_sel);
			}else {
				mDotImages.get(i).setBackgroundResource(R.drawable.radio_normal);
			}
			mDotViews.addView(mDot);
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The four requests are sent without waiting for one another, so their replies may arrive
		// in any order; this is why the type label is set from both the types and base-info
		// replies.
		getGameBase();
		getPromotion();
		getTypes();
		getGift();
		mDialogUtil.showLoading(mContext, null);
	}

	// Pages are promotion entries, where a null entry is a placeholder. bigImages holds the files
	// of the image entries in list order, so tapping a page can open the gallery at its position.
	class PromotionPageAdapter extends PagerAdapter {
		private LayoutInflater inflater;
		private ArrayList<GamePromotionBean> promotions;
		private ImageLoader imageLoader = null;
		private DisplayImageOptions proOptions = null;
		private ArrayList<String> bigImages = new ArrayList<String>();
		
		public PromotionPageAdapter(ArrayList<GamePromotionBean> promotions,
				Context context) {
			this.promotions = promotions;
			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance();
			proOptions = new DisplayImageOptions.Builder()
		    .showImageForEmptyUri(R.drawable.gd_default_640x640)// 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.gd_default_640x640) // 设置图片加载或解码过程中发生错误显示的图片
			.showStubImage(R.drawable.gd_default_640x640).cacheInMemory(true)// 调用图片加载成功后缓存于内存
			.cacheOnDisc(true)// 调用图片加载成功后缓存于SD卡
			.build();
			initImages();
		}

		private void initImages() {
			if(promotions!=null){
				int len = promotions.size();
				for(int i = 0; i < len; i++){
					GamePromotionBean promotion = promotions.get(i);
					if(promotion != null && !TYPE_VIDEO.equals(promotion.getType())){
						bigImages.add(promotion.getPromotion_file());
					}
				}	
			}
		}

		@Override
		public int getCount() {
			return promotions.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as the key, so a view and its key are
			// matched by identity.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			super.finishUpdate(container);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return super.getPageTitle(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final GamePromotionBean promotion = promotions.get(position);
			RelativeLayout prolay = (RelativeLayout) inflater.inflate(
					R.layout.game_detail_promotion_lay, null);
			ImageView imageView = (ImageView) prolay
					.findViewById(R.id.game_promotion_image);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// A placeholder gets an empty image URI, so the loader shows the default picture, and
			// the page is not clickable.
			if(promotion == null){
				imageLoader.displayImage("", imageView, proOptions);
				((ViewPager) container).addView(prolay);
				prolay.setClickable(false);
			}else{
				imageLoader.displayImage(promotion.getThumb_img(), imageView, proOptions);
				((ViewPager) container).addView(prolay);
				prolay.setClickable(true);
				addPromotionType(prolay, promotion, position);
			}
			return prolay;
		}

		private void addPromotionType(final RelativeLayout prolay,final GamePromotionBean promotion,int position) {
			// Videos ask for confirmation and then open the file through ACTION_VIEW with a video
			// MIME type; images open the full-size gallery.
			if(TYPE_VIDEO.equals(promotion.getType())){
				final String  filepath = promotion.getPromotion_file();
				prolay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						TalkingData.onEvent(mContext, "4_游戏宣传图查看",
								"宣传视频", "查看宣传视频的点击率");
						final CommonDialog commonDialog = new CommonDialog(mContext, R.style.selector_dialog);
						commonDialog.show();
						commonDialog.setContent("是否播放该视频？");
						commonDialog.setLeftBtnText("取消");
						commonDialog.setRightBtnText("确定");
						commonDialog.setLeftBtnOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								commonDialog.dismiss();
							}
						});
						commonDialog.setRightBtnOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								stopMusic();
								Uri uri = Uri.parse(filepath);
								Intent intent = new Intent(Intent.ACTION_VIEW,uri);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.setType("video/*");
						        intent.setDataAndType(uri, "video/*");
								((Activity)mContext).startActivityForResult(intent,1); 
								commonDialog.dismiss();
							}
						});
					}
				});			
			}else{
				//图片
				prolay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						TalkingData.onEvent(mContext, "4_游戏宣传图查看",
								"宣传图", "查看宣传图的点击率");
						stopMusic();
						int index;
						// The gallery index is found by matching the file against bigImages; when
						// nothing matches the loop ends with the index equal to the list size.
						for (index = 0; index < bigImages.size(); index++) {
							if (promotion.getPromotion_file().equals(
									bigImages.get(index)))
								break;
						}
						DynUIHelper.gotoPicShow((Activity) mContext, index,
								bigImages, null);
						IWUDataStatistics.onEvent("51", "1010");
					}
				});
			}
		}
		
	}
	
	// Pausing reuses the playRecordedVoice toggle, so it runs only while playing; calling the
	// toggle when stopped would start playback instead.
	private void stopMusic() {
		if(detail!= null && mAudioPath != null && isPlay){
			mGameSound.setBackgroundResource(R.drawable.gd_sound_sel);
			playRecordedVoice(new File(mAudioPath));
		}
	}

	/**
	 * 显示相关信息
	 * 
	 * @param detail
	 */
	private void setViews(GameDetailBean detail) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_icon)
				.showImageOnFail(R.drawable.default_icon)
				.showStubImage(R.drawable.default_icon)
				.displayer(new RoundedBitmapDisplayer(20))
				.cacheInMemory(true).cacheOnDisc(true).build();
		mGameIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		// Without details only the default icon is set, and the download callback stays null.
		if (detail == null) {
			imageLoader.displayImage(null, mGameIcon, headOptions);
		} else {
			currentGameName = detail.getGame_name();
			mTitle.setText(currentGameName);
			// The start area appears only when the download switch is "1" and the "openGameCenter"
			// preference, true by default, is set; in every other case mStartTemp keeps its layout
			// visibility.
			if ("1".equals(detail.getDownload_switch())) {
				if (PrefUtil.instance().getBooleanPref("openGameCenter", true)) {
					mStartLay.setVisibility(View.VISIBLE);
				}else {
					mStartLay.setVisibility(View.INVISIBLE);
				}
				mStartTemp.setVisibility(GONE);
			}
			// 游戏图标地址
			imageLoader.displayImage(detail.getGame_icon(), mGameIcon,
					headOptions);
			// 当前游戏玩家数
			mOnlinePlayer.getPaint().setFakeBoldText(true);
			String palyerNum = detail.getFans_count();
			palyerNum = GRUtil.getInstance().parseString(palyerNum);
			mOnlinePlayer.setText(palyerNum);
			mOnlineUnit.setVisibility(View.VISIBLE);

			// 游戏平台
			mPlatform.setText(detail.getDriverOS());
			// 游戏语言类别
			mLanguage.setText(detail.getApp_language());
			// 游戏版本号
			mVersion.setText(detail.getGame_version());
			// 游戏大小
			String size = detail.getApp_size();
			// Size arrives in bytes as text: "52428800" / 1024 / 1024 gives 50.0, which
			// GRUtil.fnum formats before "M" is added; text that is not a number throws
			// NumberFormatException.
			float fs = Float.valueOf(size) / 1024 / 1024;
			size = GRUtil.getInstance().fnum(fs);
			mSize.setText(size + "M");
			// 发布时间
			String time = detail.getRelease_date();
			// The release date arrives in epoch seconds and is multiplied by 1000 into
			// milliseconds before formatting.
			time = new SimpleDateFormat("yyyy-MM-dd")
					.format(Long.valueOf(time) * 1000);
			mTime.setText(time);
			// 游戏简介详细信息
			mIntro.setText(detail.getDescription());
			// 游戏星级
			int star = Math
					.round(Float.valueOf(detail.getApp_star()) * 10);
			setStar(star);
			// The download callback is created only here, after details are shown, so startGame
			// and reattachment use a callback tied to loaded details.
			initLaodCallBack(mGame_id);
		}
	}

	/**
	 * 设置游戏标签列表
	 * 
	 * @param gameTypes
	 */
	private void setGameType(GameDetailBean game,
			ArrayList<GameTypeBean> gameTypes) {
		if (game == null){
			return;
		}
		if (gameTypes == null || gameTypes.size() <= 0) {
			return;
		}

		/* 设置游戏标签 */
		String typeId = game.getType();
		int len = gameTypes.size();
		for (int i = 0; i < len; i++) {
			String key = gameTypes.get(i).getType_id();
			if (typeId.equals(key)) {
				String typeStr = gameTypes.get(i).getType_name();
				mGameType.setText(typeStr);
				break;
			}
		}
	}
	
	// Takes the rating on a 0 to 50 scale in steps of 5, each step being half a star.
	private void setStar(int star) {
		switch(star){
			case 0:
				mStar1.setBackgroundResource(R.drawable.gc_star_hollow);
				mStar2.setBackgroundResource(R.drawable.gc_star_hollow);
				mStar3.setBackgroundResource(R.drawable.gc_star_hollow);
				mStar4.setBackgroundResource(R.drawable.gc_star_hollow);
				mStar5.setBackgroundResource(R.drawable.gc_star_hollow);
				break;
				
			case 5:
				mStar1.setBackgroundResource(R.drawable.gc_star_half);
				mStar2.setBackgroundResource(R.drawable.gc_star_hollow);
				mStar3.setBackgroundResource(R.drawable.gc_star_hollow);
				mStar4.setBackgroundResource(R.drawable.gc_star_hollow);
				mStar5.setBackgroundResource(R.drawable.gc_star_hollow);
				break;
				
			case 10:
				mStar1.setBackgroundResource(R.drawable.gc_star_full);
				mStar2.setBackgroundResource(R.drawable.gc_star_hollow);
				mStar3.setBackgroundResource(R.drawable.gc_star_hollow);
				mStar4.setBackgroundResource(R.drawable.gc_star_hollow);
				mStar5.setBackgroundResource(R.drawable.gc_star_hollow);
				break;
				
			case 15:
				mStar1.setBackgroundResource(R.drawable.gc_star_full);
				mStar2.setBackgroundResource(R.drawable.gc_star_half);
				mStar3.setBackgroundResource(R.drawable.gc_star_hollow);
				mStar4.setBackgroundResource(R.drawable.gc_star_hollow);
				mStar5.setBackgroundResource(R.drawable.gc_star_hollow);
				break;
				
			case 20:
				mStar1.setBackgroundResource(R.drawable.gc_star_full);
				mStar2.setBackgroundResource(R.drawable.gc_star_full);
				mStar3.setBackgroundResource(R.drawable.gc_star_hollow);
				mStar4.setBackgroundResource(R.drawable.gc_star_hollow);
				mStar5.setBackgroundResource(R.drawable.gc_star_hollow);
				break;
				
			case 25:
				mStar1.setBackgroundResource(R.drawable.gc_star_full);
				mStar2.setBackgroundResource(R.drawable.gc_star_full);
				mStar3.setBackgroundResource(R.drawable.gc_star_half);
				mStar4.setBackgroundResource(R.drawable.gc_star_hollow);
				mStar5.setBackgroundResource(R.drawable.gc_star_hollow);
				break;
				
			case 30:
				mStar1.setBackgroundResource(R.drawable.gc_star_full);
				mStar2.setBackgroundResource(R.drawable.gc_star_full);
				mStar3.setBackgroundResource(R.drawable.gc_star_full);
				mStar4.setBackgroundResource(R.drawable.gc_star_hollow);
				mStar5.setBackgroundResource(R.drawable.gc_star_hollow);
				break;
				
			case 35:
				mStar1.setBackgroundResource(R.drawable.gc_star_full);
				mStar2.setBackgroundResource(R.drawable.gc_star_full);
				mStar3.setBackgroundResource(R.drawable.gc_star_full);
				mStar4.setBackgroundResource(R.drawable.gc_star_half);
				mStar5.setBackgroundResource(R.drawable.gc_star_hollow);
				break;
				
			case 40:
				mStar1.setBackgroundResource(R.drawable.gc_star_full);
				mStar2.setBackgroundResource(R.drawable.gc_star_full);
				mStar3.setBackgroundResource(R.drawable.gc_star_full);
				mStar4.setBackgroundResource(R.drawable.gc_star_full);
				mStar5.setBackgroundResource(R.drawable.gc_star_hollow);
				break;
				
			case 45:
				mStar1.setBackgroundResource(R.drawable.gc_star_full);
				mStar2.setBackgroundResource(R.drawable.gc_star_full);
				mStar3.setBackgroundResource(R.drawable.gc_star_full);
				mStar4.setBackgroundResource(R.drawable.gc_star_full);
				mStar5.setBackgroundResource(R.drawable.gc_star_half);
				break;
	
			case 50:
				mStar1.setBackgroundResource(R.drawable.gc_star_full);
				mStar2.setBackgroundResource(R.drawable.gc_star_full);
				mStar3.setBackgroundResource(R.drawable.gc_star_full);
				mStar4.setBackgroundResource(R.drawable.gc_star_full);
				mStar5.setBackgroundResource(R.drawable.gc_star_full);
				break;
		}
	}
	
	class MyViewPageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// Marks only the dot at the selected position; this uses the list that initDots built.
			for (int i=0; i<mDotImages.size(); i++){
				if (position != i){
					mDotImages.get(i).setBackgroundResource(R.drawable.radio_normal);
				}else{
					mDotImages.get(i).setBackgroundResource(R.drawable.radio_sel);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
		
	}

}
