/*
 * A reusable download control that shows a download or launch button, a waiting spinner or a
 * progress ring for one game. init binds a DownLoader and a Handler, and the loader's status
 * chooses which widgets are visible. A tap either launches the installed game, starts a download
 * through IwyDownloadHelper, or pauses it. The download library then reports through LoadListener,
 * which writes the new status into the same loader and posts it to the handler, so the owner
 * redraws the view by calling init again.
 */
package com.rentenia.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.BranoLia.android.quaranex.R;
import com.rentenia.gamecenter.LocalAppInfo;
import com.rentenia.statistics.IwyDataStatistics;
import com.jallemex.providers.entry.DownloadListener;
import com.jallemex.providers.entry.TaskInfo;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.PkgHelper;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;

/**
 *@ClassName   DownView    
 *@Description 游戏下载组件
 * 
 */
public class DownView extends RelativeLayout {
	
	private Context context = null;
	//下载按钮
	private Button downloadBtn = null;
	//动画进度控件
	private LoadingProgressView progressView = null;
	//等待图
	private ImageView waitingImageView = null;
	//扭曲动画
	private Animation animation = null;
	//下载进度的回调Handler
	private Handler handler = null;
	
	//当前页面PageId
	private String pageId = null;
	
	public DownView(Context context) {
		super(context);
		this.context = context;
		inits();
	}

	public DownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inits();
	}

	public DownView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		inits();
	}
	/**
	 * 初始化组件
	 * @Return  void
	 */
	private void inits(){
		initViews();
	}
	/**
	 * 初始化视图控件
	 * @Return  void
	 */
	private void initViews(){
		View.inflate(context, R.layout.common_download_lay, DownView.this);
		downloadBtn = (Button)findViewById(R.id.download_btn);
		progressView = (LoadingProgressView)findViewById(R.id.gd_loading_circle_pv);
		waitingImageView = (ImageView)findViewById(R.id.gd_load_waiting_img);
	}
	/**
	 * 初始化控件信息
	 * @param loader
	 * @Return  void
	 */
	public void init(DownLoader loader,Handler handler){
		// A null loader changes nothing, so a reused view keeps whatever its last binding showed.
		if(loader!=null){
			// Must be non-null before any download callback fires, because every LoadListener
			// callback posts to it.
			this.handler = handler;
			setListeners(loader);
			initLoadStatus(loader);
		}
	}
	/**
	 * 初始化下载状态
	 * @param loader
	 * @Return  void
	 */
	private void initLoadStatus(DownLoader loader){
		int status = loader.getStatus();
		// PAUSE and FAILED reuse the INIT look, so the button reads "下载" again and a tap resumes
		// or retries through downLoad.
		switch(status){
		case DownStatus.INIT:
			onInitView();
			break;
		case DownStatus.SUCCESS:
			onSuccessView();
			break;
		case DownStatus.PAUSE:
			onInitView();
			break;
		case DownStatus.WAITING:
			showWaitingAnim();
			break;
		case DownStatus.LOADING:
			onLoadingView(loader);
			break;
		case DownStatus.FAILED:
			onInitView();
			break;
		}
	}
	/**
	 * 初始化视图
	 * @Return  void
	 */
	private void onInitView(){
		waitingImageView.setVisibility(View.GONE);
		progressView.setVisibility(View.GONE);
		downloadBtn.setVisibility(View.VISIBLE);
		downloadBtn.setBackgroundResource(R.drawable.game_center_download_bg);
		downloadBtn.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.c1));
		downloadBtn.setText("下载");
	}
	/**
	 * 下载成功设置view
	 * @Return  void
	 */
	private void onSuccessView(){
		waitingImageView.setVisibility(View.GONE);
		progressView.setVisibility(View.GONE);
		downloadBtn.setVisibility(View.VISIBLE);
		downloadBtn.setBackgroundResource(R.drawable.launch_game_btn_bg);
		downloadBtn.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.c14));
		downloadBtn.setText("启动");
	}
	/**
	 * 游戏下载时进度
	 * @param loader
	 * @Return  void
	 */
	private void onLoadingView(DownLoader loader){
		showLoadingView();
		showLoadingProgree(loader.getLoadBytes(), loader.getTotalBytes());
	}
	
	/**
	 * 初始化监听器
	 * @Return  void
	 */
	ClickListener listener = null;
	/**
	 * One listener serves all three widgets and tells them apart by view id; it keeps the loader,
	 * so later taps see the status that LoadListener wrote.
	 */
	private void setListeners(DownLoader loader){
		listener = new ClickListener(loader);
		downloadBtn.setOnClickListener(listener);
		progressView.setOnClickListener(listener);
		waitingImageView.setOnClickListener(listener);
	}
	
	/**
	 * 模拟中点按钮
	 * @Return  void
	 */
	public void startDown(){
		// Does nothing before init; it passes the download button, so a loader already in SUCCESS
		// launches the game instead of downloading.
		if(listener!=null){
			listener.onClick(findViewById(R.id.download_btn));
		}
	}
	/**
	 * 下载方法
	 * @param loader
	 * @Return  void
	 */
	private void downLoad(DownLoader loader){
		if(checkDownAuth(loader)){
			IwyDownloadHelper.getInstance().down(context,loader,new LoadListener(loader));
		}
	}
	/**
	 * 暂停方法
	 * @param loader
	 * @Return  void
	 */
	private void pause(DownLoader loader){
		// The download library pauses by game id, so an empty id is skipped.
		if(loader!=null&&!CheckHelper.isNullOrEmpty(loader.getGameId())){
			IwyDownloadHelper.getInstance().pause(context,loader);
		}
	}
	/**
	 * 下载校验
	 * @param loader
	 * @return
	 * @Return  boolean
	 */
	private boolean checkDownAuth(DownLoader loader){
		String downSwitch =loader.getDownSwith();
		boolean downAuth = false;
		// Example: switch "1" with url "" fails, and so does switch "0" with a url; either case
		// shows the toast and returns false.
		if(!CheckHelper.isNullOrEmpty(downSwitch)&&"1".equals(downSwitch)){
			downAuth = true;
		}
		String url = loader.getUrl();
		boolean urlAuth = false;
		if(!CheckHelper.isNullOrEmpty(url)){
			urlAuth = true;
		}
		if(!(downAuth&&urlAuth)){
			ToastHelper.makeText(context, "此游戏不允许下载~");
		}
		return (downAuth&&urlAuth);
	}
	
	/**
	 * 启动游戏
	 * @param loader
	 * @Return  void
	 */
	private void startGame(DownLoader loader){
		ArrayList<LocalAppInfo> list = LocalAppInfo.getStartApps(loader);
		// An empty list does nothing and submits no event; one entry opens that package and
		// submits type "2"; more entries open a chooser dialog.
		if(!list.isEmpty()){
			int size = list.size();
			if(1==size){
				PkgHelper.openAPKByPkgName(context, list.get(0).getPkgName());
				DownDataSubmit.submit("2", loader.getGameId());
			}else{
				// show comes first because the dialog creates its adapter in onCreate, which
				// setGameListData needs.
				GameListDialog dialog = new GameListDialog(context);
				dialog.show();
				dialog.setGameListData(list);
			}
		}
	}
	/**
	 * 显示等待动画
	 * @Return  void
	 */
	private void showWaitingAnim(){
		waitingImageView.setVisibility(View.VISIBLE);
		downloadBtn.setVisibility(View.INVISIBLE);
		progressView.setVisibility(View.GONE);
		// The animation starts only when none is held, so repeated WAITING states don't restart
		// it; showLoadingView drops it, so the next wait starts afresh with 900 ms per turn.
		if(animation==null){
			animation = AnimationUtils.loadAnimation(context, R.anim.progress_round);
			animation.setRepeatCount(Animation.INFINITE); 
			animation.setFillAfter(true); 
			animation.setDuration(900);
			waitingImageView.startAnimation(animation);
		}
	}
	/**
	 * 显示动态进度条
	 * @Return  void
	 */
	private void showLoadingView(){
		waitingImageView.setVisibility(View.GONE);
		downloadBtn.setVisibility(View.INVISIBLE);
		progressView.setVisibility(View.VISIBLE);
		waitingImageView.clearAnimation(); 
		animation= null;
	}
	
	/**
	 * 显示进度
	 * @param loadByte
	 * @param totalByte
	 * @Return  void
	 */
	private void showLoadingProgree(long loadByte,long totalByte){
		// Example: 25 of 100 bytes gives 0.25 × 2π = π/2, a quarter ring. A totalByte of 0 gives
		// NaN or Infinity, which falls in no range of LoadingProgressView.setPath, so no ring is
		// drawn.
		double fullAngle = (1.0*loadByte/totalByte)*2*Math.PI;
		double angle = fullAngle;
		progressView.setAngle(angle);
		progressView.invalidate();
	} 
	/**
	 * @ClassName:   DownActionListener   
	 *
	 */
	public static class DownActionListener{
		public void onActionPause(){
			
		}
		public void onActionStart(){
			
		}
		public void onActionDown(){
			
		}
	}
	public DownActionListener downActionListener = null;
	public void setDownActionListener(DownActionListener downActionListener){
		this.downActionListener = downActionListener;
	}
	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	/**
	 * @ClassName:   ClickListener   
	 *
	 */
	class ClickListener implements OnClickListener{

		private DownLoader loader = null;
		public ClickListener(DownLoader loader){
			this.loader = loader;
		}
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.download_btn:
				// Any status but SUCCESS goes to downLoad, and the "1" submit and event "1004" are
				// sent even when checkDownAuth rejects the download.
				int status = loader.getStatus();
				if(DownStatus.SUCCESS==status){
					startGame(loader);
					if(downActionListener!=null)downActionListener.onActionStart();
					IwyDataStatistics.onEvent(pageId, "1005");
				}else{
					downLoad(loader);
					DownDataSubmit.submit("1", loader.getGameId());
					if(downActionListener!=null)downActionListener.onActionDown();
					IwyDataStatistics.onEvent(pageId, "1004");
				}
				break;
			// A tap on the spinner or the ring pauses the download.
			case R.id.gd_loading_circle_pv:
			case R.id.gd_load_waiting_img:
				pause(loader);
				if(downActionListener!=null)downActionListener.onActionPause();
				break;
			}
		}
	}
	
	/**
	 * @ClassName:   LoadListener   
	 *
	 */
	class LoadListener implements DownloadListener{
		
		/**
		 * This is the same loader that ClickListener and the view's owner hold, so each callback's
		 * status write is visible to all of them before the message is handled.
		 */
		private DownLoader loader = null;
		
		public LoadListener(DownLoader loader){
			this.loader = loader;
		}

		@Override
		public void onWaiting(TaskInfo taskInfo, String url) {
			loader.setStatus(DownStatus.WAITING);
			handler.obtainMessage(0, loader).sendToTarget();
		}

		@Override
		public void onLoading(TaskInfo taskInfo, String url, int statusCode,
				long totalLength, long readLength) {
			loader.setStatus(DownStatus.LOADING);
			loader.setLoadBytes(totalLength);
			loader.setTotalBytes(readLength);
			Message msg = new Message();
			msg.what = 0;
			msg.obj = loader;
			// Only progress messages wait 1 s. A pause or finish message sent within that second
			// is handled first, and both messages carry this one loader, which by then already
			// holds the newer status.
			handler.sendMessageDelayed(msg, 1000);
		}

		@Override
		public void onPause(TaskInfo taskInfo, String url) {
			loader.setStatus(DownStatus.PAUSE);
			handler.obtainMessage(0, loader).sendToTarget();
		}

		@Override
		public void onSuccess(TaskInfo taskInfo, String url) {
			loader.setStatus(DownStatus.SUCCESS);
			handler.obtainMessage(0, loader).sendToTarget();
			// The id comes from the library's TaskInfo, which IwyDownloadHelper.down filled from
			// the loader's gameId.
			DownDataSubmit.submit("3", taskInfo.getAppid());
		}

		@Override
		public void onFailed(TaskInfo taskInfo, String url, int statusCode) {
			loader.setStatus(DownStatus.FAILED);
			handler.obtainMessage(0, loader).sendToTarget();
		}
	}
}
