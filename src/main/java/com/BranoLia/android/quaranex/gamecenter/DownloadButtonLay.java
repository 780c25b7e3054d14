/*
 * Compound view that shows one of three faces for a game: the download/start button, a spinning
 * waiting image, or a circular progress view. Taps on it drive the download, pause and launch
 * flow. The caller binds a DownloadGameDto both as the view tag and through initStatus. Each
 * transition writes the status int back into that DTO, so a later initStatus on the same DTO shows
 * the latest state. A download first fetches game info once through StartGameEntry, then registers
 * a DownLoadCallBack with DownloadEntry whose events switch the visible face; launching consults
 * the local match table and either starts an app or shows a GameListDialog.
 */
package com.BranoLia.android.quaranex.gamecenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.rentenia.base.CommonDialog;
import com.rentenia.gift.DataGatherUtil;
import com.BranoLia.android.quaranex.download.GameInfoCallBack;
import com.rentenia.download.LoadingProgressView;
import com.BranoLia.android.quaranex.download.StartGameEntry;
import com.BranoLia.android.quaranex.gamehome.GameDetailBean;
import com.rentenia.gamecenter.LocalAppInfo;
import com.BranoLia.android.quaranex.gamematch.MatchTableBean;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.NetStatus;
import com.rentenia.util.PrefUtil;
import com.jallemex.providers.entry.DownloadEntry;
import com.jallemex.providers.entry.DownLoadCallBack;

import java.util.ArrayList;
import com.rentenia.download.GameListDialog;

/** 
 * 下载安装启动按钮组合
 * 
 */
public class DownloadButtonLay extends RelativeLayout implements View.OnClickListener{
	
	private Context context = null;
	
	/**
	 * Status being acted on; it is refreshed from the tagged DTO on each button click and forced
	 * to the pause status when the spinner or progress circle is visible.
	 */
	private int mCurrStatus = GameStatus.DOWNLOAD_STATUS; // 当前状态
	
	private Button   mDownloadButton    = null; // 自身下载按钮
	/**
	 * Game info from StartGameEntry; while non-null, init skips the fetch and goes straight to
	 * downloadGame.
	 */
	private GameDetailBean  mInfo              = null;
	private String   mGameId            = null;
	/**
	 * Listener registered with DownloadEntry under mGameId; it stays null until game info arrives
	 * and is dropped when initStatus binds a different game.
	 */
	private DownLoadCallBack mLaodCallBack        = null;
	
	
	private LoadingProgressView mLoadingCircle    = null; // 自身进度条
	private ImageView mLoadWaiting        = null;
	
	
	private Handler      mHandler             ;
	private Animation animation = null;
	/**
	 * Set by pauLoading and cleared by downloadGame; while true, progress events are ignored so
	 * the pause spinner is not replaced by the progress circle.
	 */
	private boolean clickToPause = false;
	
	/**
	 * DTO currently bound; every state change is copied into it with setStatus.
	 */
	private DownloadGameDto mRecomdGameDto = null ;
	
	//自己所处的页面
	private int mFrom = 0;
	/**
	 * Page code passed to startGame and the data-gather report; it is 0 until talkingDataDownload
	 * assigns one for mFrom values 1 to 5.
	 */
	private int mPage;
	
	/**
	 * Used as the page key for IWUDataStatistics events and handed on to GameListDialog.
	 */
	private String pageId = null;


	/**
	 * All three constructors keep the context and inflate the layout through inits.
	 */
	public DownloadButtonLay(Context context) {
		super(context);
		this.context = context;
		inits();
	}

	public DownloadButtonLay(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inits();
	}

	public DownloadButtonLay(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		inits();
	}


	private void inits(){
		initViews();
		initListeners();
	}

	/**
	 * Inflates common_download_lay into this view and caches the three children that the other
	 * methods switch between.
	 */
	private void initViews(){
		View.inflate(context, R.layout.common_download_lay, this);
		mDownloadButton    = (Button) findViewById(R.id.download_btn);
		mLoadingCircle    = (LoadingProgressView) findViewById(R.id.gd_loading_circle_pv);
		mLoadWaiting = (ImageView) findViewById(R.id.gd_load_waiting_img);

	}

	private void initListeners(){
		mDownloadButton.setOnClickListener(this);
		mLoadingCircle.setOnClickListener(this);
		mLoadWaiting.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The button goes through the network checks first, while taps on the spinner or progress
		// circle go straight to processStatus, which treats them as a pause request.
		switch(v.getId()){
		case R.id.download_btn:
			downBtnClick(v);
			break;
		case R.id.gd_loading_circle_pv:
		case R.id.gd_load_waiting_img:
			processStatus();
			break;
		
		}
	}
	
	
	private void downBtnClick(View v){
		// The DTO is read from the view tag, not from initStatus, so setTag must happen before a
		// tap; a missing tag or empty game id only shows an error toast.
		mRecomdGameDto = (DownloadGameDto)getTag();
		mGameId = mRecomdGameDto == null ? null : mRecomdGameDto.getGameId();
		if(mRecomdGameDto == null || CheckHelper.isNullOrEmpty(mGameId)){
			ToastHelper.makeText(getContext(), "数据出错");
			return ;
		}
		mCurrStatus = mRecomdGameDto.getStatus();
		// Any network status other than 0 and 1 counts as a non-wifi connection: launching
		// proceeds at once, while download or pause first needs confirmation in showDialog.
		int netStatus = NetStatus.getNetworkStatus(context);
		switch (netStatus) {
		case 0:
			ToastHelper.makeText(getContext(), "无法连接到网络");
			break;
		case 1:// wifi环境
			processStatus();
			break;
		default:
			if(mCurrStatus == GameStatus.START_STATUS){
				whenStartGame();
				IWUDataStatistics.onEvent(pageId, "1005");
				break;
			}
			showDialog();
			break;

		}
	}
	 
	public void setHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}
	/**
	 * A visible spinner or progress circle means a download is in flight, so the status becomes
	 * pause regardless of what the DTO said.
	 */
	private void processStatus(){
		if(this.mLoadingCircle.isShown()||this.mLoadWaiting.isShown()){
			//正在停止
			mCurrStatus = GameStatus.DOWNLOAD_PAUSE_STATUS;
		}
		
		
		Log.e("mCurrStatus", "mCurrStatus:"+mCurrStatus);
		switch(mCurrStatus){
		
		case GameStatus.DOWNLOAD_STATUS:
			// talkingDataDownload runs before init because it sets mPage, which downloadGame
			// passes to startGame.
			talkingDataDownload();
			showWaiting();
			init();
			IWUDataStatistics.onEvent(pageId, "1004");
			break;
		case GameStatus.DOWNLOADINT_STATUS:
			pauLoading();
			break;
		case GameStatus.DOWNLOAD_PAUSE_STATUS:
			pauLoading();
			break;
		case GameStatus.START_STATUS: // 启动
			whenStartGame();
			IWUDataStatistics.onEvent(pageId, "1005");
			break;
		default:
			break;
		}
		// Written back after the switch; callback events and the delayed pause overwrite it again
		// later.
		mRecomdGameDto.setStatus(mCurrStatus);
	}
	
	/**
	 * 开启游戏入口
	 */
	private void whenStartGame(){
		// A non-empty package name in the match-table entry marks an official version. All local
		// matches are set to start status. If the official version is not installed locally, it is
		// added as a download entry, becoming the sole entry when nothing matched or inserted
		// first otherwise, and the list dialog opens. A direct launch happens only with exactly
		// one candidate, e.g. a single local match and no official version.
		MatchTableBean mtb = MatchTableBean.getSimpleGameInfo(this.mGameId);
		if(mtb == null){
			ToastHelper.makeText(context, "数据异常");
			return ;
		}
		
		String pkgName = mtb.getPackageName();
		String gameName = mtb.getGameName();
		String icon = mtb.getGameIcon();
		String vCode = mtb.getVersion();
		boolean isHaveOfficalVersion ;
		//在本地匹配表中找到
		if(CheckHelper.isNullOrEmpty(pkgName)){
			isHaveOfficalVersion = false;
		}else{
			isHaveOfficalVersion = true;
		}
		
		ArrayList<LocalAppInfo> localAppInfos = LocalAppInfo.getLocalAppByGameId(this.mGameId);
		updateStatus(localAppInfos);
		int matchSize = localAppInfos.size();
		LocalAppInfo oAppInfo;
		if(isHaveOfficalVersion){ //有官网版本
			boolean isEmpty =localAppInfos.isEmpty();
			if(isEmpty){
				oAppInfo = new LocalAppInfo(pkgName, gameName,icon,vCode);
				oAppInfo.setGameId(mGameId);
				oAppInfo.setStatus(GameStatus.DOWNLOAD_STATUS);
				localAppInfos.add(oAppInfo);
				showGameListDialog(localAppInfos);
			}else{
				// Only the first local entry is checked for the official flag, so the order
				// returned by the lookup decides this branch.
				String isOffical = localAppInfos.get(0).getIsOffical();
				if("1".equals(isOffical)){ //本地有官网版本
					// A single official match launches by the match-table package name rather than
					// the local entry's.
					if(1==matchSize){ //只有一个匹配结果
						//直接启动之
						openAppByPkgName(context, pkgName);
					}else{
						
						showGameListDialog(localAppInfos);
					}
					
					
				}else{ //本地没有官网版本
					oAppInfo = new LocalAppInfo(pkgName, gameName,icon,vCode);
					oAppInfo.setGameId(mGameId);
					oAppInfo.setStatus(GameStatus.DOWNLOAD_STATUS);
					localAppInfos.add(0, oAppInfo);
					showGameListDialog(localAppInfos);

				}
			}
		}else{ //匹配表中无官网版本
			int size =localAppInfos.size();
			if(1==size){
				
				String localPkgName = localAppInfos.get(0).getPkgName();
				//直接启动之
				openAppByPkgName(context, localPkgName);
			}else{
				
				showGameListDialog(localAppInfos);
			}
			
		}
			
		
	}
	
	/**
	 * 将本地匹配到的游戏状态都设为启动
	 * @param gameInfos
	 */
	private void updateStatus(ArrayList<LocalAppInfo> gameInfos){
		// Changes the list in place; whenStartGame then adds its download entry to the same list.
		int size = gameInfos.size();
		for(int i=0;i<size;i++){
			gameInfos.get(i).setStatus(GameStatus.START_STATUS);
		}
	}
	
	
	
	/**
	 * 显示游戏启动列表
	 * @param gameInfos
	 */
	private void showGameListDialog(ArrayList<LocalAppInfo> gameInfos){
		GameListDialog gameListDialog = new GameListDialog(context);
		gameListDialog.setPageId(pageId);
		gameListDialog.show();
		gameListDialog.setGameListData(gameInfos);
	}
	
	/**
	 * 打开一个本地应用
	 * @param context
	 * @param packageName
	 */
	 public static void openAppByPkgName(Context context,String packageName){
		  PackageManager pm=context.getPackageManager();
		  // getLaunchIntentForPackage returns null when the package has no launchable activity or
		  // is not installed, which here only shows a toast.
		  Intent intent=pm.getLaunchIntentForPackage(packageName);
		  if(intent==null){
			  ToastHelper.makeText(context, "找不到相应的应用");
		  }else{
			  context.startActivity(intent);
		  }
		 }
	

	 /**
	 *  初始化当前状态
	 */
	public void initStatus(DownloadGameDto game){
		// Binds the view for display. Download and start states redraw the button, the in-progress
		// state shows the spinner and calls init, and other values leave the views untouched.
		mRecomdGameDto = game;
		// On the first bind mGameId is null, so nothing is unregistered; rebinding the same game
		// keeps mInfo and the listener.
		if(mGameId != null && !mGameId.equals(game.getGameId())){
			if(mLaodCallBack != null){
				removeCallBack();
			}
			mInfo = null;
			mLaodCallBack = null;
		}
		mGameId = game.getGameId();
		switch ( game.getStatus()) {
		case GameStatus.DOWNLOAD_STATUS:
			mDownloadButton.setVisibility(View.VISIBLE);
			mLoadingCircle.setVisibility(View.GONE);
			mLoadWaiting.setVisibility(View.GONE);
			mDownloadButton.setBackgroundResource(R.drawable.game_center_download_bg);
			mDownloadButton.setTextColor(context.getResources().getColor(R.color.c1));
			mDownloadButton.setText("下载");
			break;
		case GameStatus.DOWNLOADINT_STATUS:
			showWaiting();
			init();
			break;
			
		case GameStatus.START_STATUS:
			mDownloadButton.setVisibility(View.VISIBLE);
			mLoadingCircle.setVisibility(View.GONE);
			mLoadWaiting.setVisibility(View.GONE);
			mDownloadButton.setBackgroundResource(R.drawable.game_center_download_bg1);
			mDownloadButton.setTextColor(context.getResources().getColor(R.color.c14));
			mDownloadButton.setText("启动");
			break;
		default:
			break;
		}
	}
	
	
	/** 获取游戏信息并下载游戏 **/
	public void init(){
		// Game info is fetched once per game. Later calls reuse mInfo and the callback that was
		// registered with it. A failed fetch restores the download button.
		if(mInfo==null){
			 StartGameEntry.getInstance().getGameInfo(getContext(), mGameId, null, new GameInfoCallBack(){

				@Override
				public void getInfoSuccess(GameDetailBean resultInfo) {
					// mInfo must be set before registerLaodCallBack, which registers only when it
					// is non-null, and the callback must exist before downloadGame hands it to
					// startGame.
					mInfo = resultInfo;
					registerLaodCallBack();
					downloadGame();
				}

				@Override
				public void getInfoFaild(String msg) {
					mLoadWaiting.clearAnimation();
					animation = null;
					mLoadWaiting.setVisibility(View.GONE);
					mLoadingCircle.setVisibility(View.GONE);
					mDownloadButton.setVisibility(View.VISIBLE);
					mCurrStatus = GameStatus.DOWNLOAD_STATUS;
					mRecomdGameDto.setStatus(mCurrStatus);
					ToastHelper.makeText(context, "获取游戏信息失败");
				}
				 
			});
		}else{
			downloadGame();
		}
	}
	
	/**
	 * 下载游戏
	 */
	private void downloadGame(){
		clickToPause = false;
			// mPage is sent as its decimal string, e.g. 106 becomes "106".
			StartGameEntry.getInstance().startGame(getContext(), mGameId, mInfo, mLaodCallBack, false,mPage+"",mHandler);

		
	}

	/**
	 * 创建回调函数,游戏信息已获取时注册到下载任务
	 */
	private void registerLaodCallBack() {
		// Each event sets the visible face and mCurrStatus, and copies the status into the bound
		// DTO.
		mLaodCallBack = new DownLoadCallBack() {
			@Override
			public void onLoadWaiting(String url) {
				showWaiting();
			}
			
			@Override
			public void onLoadSucess(String url) {
				mCurrStatus = GameStatus.START_STATUS;//当前状态变成启动
				mRecomdGameDto.setStatus(mCurrStatus);    //当前状态变为启动
				
				mDownloadButton.setBackgroundResource(R.drawable.game_center_download_bg1);
				mDownloadButton.setTextColor(context.getResources().getColor(R.color.c14));
				mDownloadButton.setText("启动");
				mDownloadButton.setVisibility(View.VISIBLE);
				mLoadingCircle.setVisibility(View.GONE);
				mLoadWaiting.clearAnimation();
				animation = null;
				mLoadWaiting.setVisibility(View.GONE);
				
				
				// Only the first successful load per game with a non-empty url sets the
				// gameId+"loaded" preference to "1" and submits one data-gather record;
				// DownloadGameDto.checkInstall reads the same key.
				if(!TextUtils.isEmpty(url)){
					String tag = PrefUtil.instance().getPref(mGameId+"loaded", "-1");
					if("-1".equals(tag)){
						PrefUtil.instance().setPref(mGameId + "loaded", "1");
						DataGatherUtil.submitDataGather(mPage + "", "3",mGameId, PrefUtil.getChannelId(), PrefUtil.getMacAddr());
					}
				}
				
				
			}
			
			@Override
			public void onLoadProgress(String url, int status, long loadBytes,
					long totalBytes) {
				// Skipped while a user pause is pending, so the 600 ms pause spinner stays on
				// screen.
				if (!clickToPause) {
					clickToPause = false;
					mCurrStatus = GameStatus.DOWNLOADINT_STATUS;
					mRecomdGameDto.setStatus(mCurrStatus);
					showLoading();
					showProgress(loadBytes, totalBytes);
				}
				
			}
			
			@Override
			public void onLoadPauseByUser(String url) {
				mLoadWaiting.clearAnimation();
				animation = null;
				mDownloadButton.setVisibility(View.VISIBLE);
				mLoadingCircle.setVisibility(View.GONE);
				mLoadWaiting.setVisibility(View.GONE);
				mCurrStatus = GameStatus.DOWNLOAD_STATUS;
				mRecomdGameDto.setStatus(mCurrStatus);
			}
			
			@Override
			public void onLoadPauseByNet(String url) {
				mLoadWaiting.clearAnimation();
				animation = null;
				mDownloadButton.setVisibility(View.VISIBLE);
				mLoadingCircle.setVisibility(View.GONE);
				mLoadWaiting.setVisibility(View.GONE);
				mCurrStatus = GameStatus.DOWNLOAD_STATUS;
				mRecomdGameDto.setStatus(mCurrStatus);
			
			}
			
			@Override
			public void onLoadFail(String url,int fail) {
				mLoadWaiting.clearAnimation();
				animation = null;
				mCurrStatus = GameStatus.DOWNLOAD_STATUS;
				mRecomdGameDto.setStatus(mCurrStatus);
				mDownloadButton.setVisibility(View.VISIBLE);
				mLoadingCircle.setVisibility(View.GONE);
				mLoadWaiting.setVisibility(View.GONE);
				if(10001==fail){ //不允许下载
					ToastHelper.makeText(context, "该游戏不允许下载");
					
				}
			}
		};
		
		// Registration ties the listener to mGameId, which removeCallBack must still hold when
		// unregistering.
		if(mInfo!=null){
			DownloadEntry.getInstance().registerTaskReceiver(getContext(), mGameId, mLaodCallBack);
		}
	}
	
	/**
	 * 取消View注册的 downloadEntry 的receivers
	 */
	public void removeCallBack(){
		// Uses mGameId and mLaodCallBack as they are at call time, so initStatus calls it before
		// overwriting either.
		DownloadEntry.getInstance().unRegisterTaskReceiver(getContext(), mGameId, mLaodCallBack);
	}
	

	private void showWaiting(){
		mLoadWaiting.setVisibility(View.VISIBLE);
		mDownloadButton.setVisibility(View.INVISIBLE);
		mLoadingCircle.setVisibility(View.GONE);

		// animation is non-null while the spinner runs, so repeated calls such as onLoadWaiting
		// after processStatus do not restart it; each path that hides the spinner nulls it so the
		// next call starts a fresh one.
		if (animation == null) {
			animation = AnimationUtils.loadAnimation(context,
					R.anim.progress_round);
			animation.setRepeatCount(Animation.INFINITE);// 动画的重复次数
			animation.setFillAfter(true);// 设置为true，动画转化结束后被应用
			animation.setDuration(900);
			mLoadWaiting.startAnimation(animation);
		}
	}
	
	/**
	 * Shows the spinner for 600 ms, then restores the button, asks DownloadEntry to pause and sets
	 * the download status; clickToPause stays true meanwhile so progress events do not swap in the
	 * circle.
	 */
	private void pauLoading(){
		clickToPause = true;
		mLoadWaiting.setVisibility(View.VISIBLE);
		mDownloadButton.setVisibility(View.INVISIBLE);
		mLoadingCircle.setVisibility(View.GONE);

		if (animation == null) {
			animation = AnimationUtils.loadAnimation(context,
					R.anim.progress_round);
			animation.setRepeatCount(Animation.INFINITE);// 动画的重复次数
			animation.setFillAfter(true);// 设置为true，动画转化结束后被应用
			animation.setDuration(900);
			mLoadWaiting.startAnimation(animation);
		} 
		mLoadWaiting.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Log.e("postDelayed", "postDelayed:pauLoading-");
				mLoadWaiting.clearAnimation();
				animation = null;
				mLoadWaiting.setVisibility(View.GONE);
				mLoadingCircle.setVisibility(View.GONE);
				mDownloadButton.setVisibility(View.VISIBLE);
				DownloadEntry.getInstance().pauseDownload(context, mGameId);
				mCurrStatus = GameStatus.DOWNLOAD_STATUS;
				mRecomdGameDto.setStatus(mCurrStatus);
			}
		}, 600);
		
	}
	
	private void showProgress(long loadBytes,long totalBytes){
		long curr = loadBytes;
		// Byte ratio mapped to a sweep in radians, e.g. 25 of 100 MB gives 0.25 × 2π ≈ 1.571.
		double percent = (double)curr*1.0d/(double)totalBytes;
		
		double angle = 2*Math.PI*percent;
		mLoadingCircle.setAngle(angle);
		mLoadingCircle.invalidate();
	}


	private void showLoading(){
		mLoadingCircle.setVisibility(View.VISIBLE);
		mLoadWaiting.setVisibility(View.GONE);
		mDownloadButton.setVisibility(View.INVISIBLE);
		mLoadWaiting.clearAnimation();
		animation = null;
	}
	
	private void showDialog(){
		final CommonDialog commonDialog = new CommonDialog(context, R.style.selector_dialog);
		commonDialog.show();
		
		commonDialog.setContent("您现在不是在wifi的环境,\n是否继续?");
		commonDialog.setLeftBtnText("是");
		commonDialog.setRightBtnText("否");
		
		// The left button confirms and continues with processStatus; the right one only closes the
		// dialog.
		commonDialog.setLeftBtnOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
				processStatus();
			}
		});
		
		commonDialog.setRightBtnOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
				
			}
		});
		
	}
	
	/**
	 * 设置我是从哪个页面过来的
	 * @param from
	 */
	public void setFrom(int from){
		mFrom = from;
	}
	
	private void talkingDataDownload() {
		// Maps mFrom to an analytics event and to mPage: 1→106, 2→107, 3→109, 4→105, and 5→108
		// with no event; 6 sends an event but leaves mPage unchanged, as does any other value.
		if (1 == mFrom) {
			TalkingData.onEvent(getContext(), "2_游戏中心下载游戏",null, "");
			mPage = 106;
			
		}else if (2 == mFrom) {
			TalkingData.onEvent(getContext(), "2_游戏专题操作", null, "下载游戏");
			mPage = 107;
		}else if (3 == mFrom) {
			TalkingData.onEvent(getContext(), "4_游戏礼包点击操作","点击下载", "在无礼包时，玩家在游戏礼包里点击下载游戏的点击率");
			mPage = 109;
		}else if (4 == mFrom) {
			TalkingData.onEvent(getContext(), "4_更多礼包点击操作","点击下载",null);
			mPage = 105;
		}else if (5 == mFrom) {
			mPage = 108;
		}else if (6 == mFrom) {
			TalkingData.onEvent(getContext(), "2_活动中心点击操作","点击下载",null);
		}
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

}
