/*
 * A compound button that starts or pauses one game's download and shows one of three states: a
 * paused/start label, a spinning waiting image or a circular progress view. A click on the label
 * state loads the game's details if they are missing, registers a DownLoadCallBack and, after a
 * 600 ms spinner, hands off to StartGameEntry.startGame. A click on the other states pauses.
 * Download events then drive the visible state through that callback, where clickToPause and
 * asynNum hide progress events that still arrive just after a pause. init must run before clicks
 * so mGameId is set, and removeCallBack unregisters the current receiver.
 */
package com.BranoLia.android.quaranex.download;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.gamehome.GameDetailBean;
import com.rentenia.util.PrefUtil;
import com.jallemex.providers.entry.DownloadEntry;
import com.jallemex.providers.entry.DownLoadCallBack;
import com.rentenia.gift.DataGatherUtil;

/**
 * 开始游戏按钮
 * 
 */
public class StartGameButton extends RelativeLayout {
	private RelativeLayout mButtonLay;
	private ImageView mWaiting;
	private TextView mPaused;
	private LoadingProgressViewOther mLoading;
	private GameDetailBean mInfo;
	private String mGameId;
	private DownLoadCallBack mLaodCallBack = null;
	private Context mContext;
	private boolean isLoginer = false;
	private Handler mHandler;
	/**
	 * Only the inner layout reacts, and the child that is currently visible decides between
	 * starting and pausing.
	 */
	private OnClickListener mClickListner = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == mButtonLay) {
				if (mPaused.isShown()) {
					// 我的游戏开始游戏统计点击率
					TalkingData.onEvent(
							mContext,
							"3_我的游戏操作",
							"我的游戏里开始游戏",
							"玩家在我的游戏列表进行开始游戏的点击率");
					// clickToPause is reset before the fetch so that a pause tap during the fetch
					// sets it again and cancels the start below.
					if (mInfo == null) {
						clickToPause = false;
						showWaiting();
						StartGameEntry.getInstance().getGameInfo(mContext,
								mGameId, null, new GameInfoCallBack() {
									@Override
									public void getInfoSuccess(
											GameDetailBean info) {
										mInfo = info;
										registerLaodCallBack();
										if (!clickToPause) {
											startGame();
										}
									}

									@Override
									public void getInfoFaild(String msg) {
										// pauLoading shows the spinner briefly, then the label,
										// and asks DownloadEntry to pause.
										pauLoading();// 恢复暂停状态
									}
								});
					} else {
						registerLaodCallBack();
						startGame();
					}
				} else if (mLoading.isShown() || mWaiting.isShown()) {
					pauLoading();
				}
			}
		}
	};

	public StartGameButton(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public StartGameButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	/**
	 * 开始游戏时传给StartGameEntry的handler
	 * 
	 * @param handler
	 */
	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	/**
	 * With no bean, the callback is registered only after a successful fetch; on failure nothing
	 * is registered until a click fetches again.
	 */
	public void init(String gameid, GameDetailBean info) {
		Log.i("111", "init StartGameButton");
		mGameId = gameid;
		mInfo = info;
		if (mInfo == null) {
			StartGameEntry.getInstance().getGameInfo(mContext, mGameId, null,
					new GameInfoCallBack() {
						@Override
						public void getInfoSuccess(GameDetailBean info) {
							mInfo = info;
							registerLaodCallBack();
						}

						@Override
						public void getInfoFaild(String msg) {
						}
					});
		} else {
			registerLaodCallBack();
		}
	}

	public void setText(String text) {
		mPaused.setText(text);
	}

	public void setLoginer(boolean isLoginer) {
		this.isLoginer = isLoginer;
	}

	private void initView() {
		LayoutInflater.from(mContext).inflate(R.layout.start_load_button, this);
		mButtonLay = (RelativeLayout) findViewById(R.id.dl_status_lay);
		mWaiting = (ImageView) findViewById(R.id.dl_status_waiting);
		mPaused = (TextView) findViewById(R.id.dl_status_pause);

		mLoading = (LoadingProgressViewOther) findViewById(R.id.dl_status_loading);

		mButtonLay.setOnClickListener(mClickListner);
	}

	/**
	 * The 600 ms delay lets the spinner show first, and isLoginer is read when the runnable fires,
	 * not when it is posted.
	 */
	private void startGame() {

		clickToPause = false;
		showWaiting();
		postDelayed(new Runnable() {
			@Override
			public void run() {
				String page = "";
				if (isLoginer) {
					page = "102";// 已登录
				} else {
					page = "103";// 未登录
				}
				StartGameEntry.getInstance().startGame(mContext, mGameId, mInfo,
						mLaodCallBack, false, page, mHandler);
			}
		}, 600);
	}

	private void pauLoading() {
		Log.i("222", "click pause--");
		// Set first so progress events arriving during the 600 ms delay do not switch to the
		// progress view.
		clickToPause = true;
		mWaiting.setVisibility(View.VISIBLE);
		mPaused.setVisibility(View.GONE);
		mLoading.setVisibility(View.GONE);
		// A non-null animation marks a spinner already running, so a second one is not started.
		if (animation == null) {
			animation = AnimationUtils.loadAnimation(mContext,
					R.anim.progress_round);
			animation.setRepeatCount(Animation.INFINITE);
			animation.setFillAfter(true);
			animation.setDuration(900);
			mWaiting.startAnimation(animation);
		}
		// After the delay the label is restored, and only then is the download paused.
		mWaiting.postDelayed(new Runnable() {
			@Override
			public void run() {
				mWaiting.clearAnimation();
				animation = null;
				mPaused.setVisibility(View.VISIBLE);
				mWaiting.setVisibility(View.GONE);
				mLoading.setVisibility(View.GONE);
				DownloadEntry.getInstance().pauseDownload(mContext, mGameId);
			}
		}, 600);
	}

	private void showWaiting() {
		mWaiting.setVisibility(View.VISIBLE);
		mPaused.setVisibility(View.GONE);
		mLoading.setVisibility(View.GONE);
		if (animation == null) {
			animation = AnimationUtils.loadAnimation(mContext,
					R.anim.progress_round);
			animation.setRepeatCount(Animation.INFINITE);
			animation.setFillAfter(true);
			animation.setDuration(900);
			mWaiting.startAnimation(animation);
		}
	}

	private void showLoading() {
		mLoading.setVisibility(View.VISIBLE);
		mWaiting.setVisibility(View.GONE);
		// INVISIBLE rather than GONE keeps the label's layout space while the progress view shows.
		mPaused.setVisibility(View.INVISIBLE);
		mWaiting.clearAnimation();
		animation = null;
	}

	private void showPause() {
		Log.i("222", "showPause");
		mWaiting.clearAnimation();
		animation = null;
		mPaused.setVisibility(View.VISIBLE);
		mWaiting.setVisibility(View.GONE);
		mLoading.setVisibility(View.GONE);
	}

	/**
	 * Every method that hides the spinner sets this back to null, so the next showWaiting or
	 * pauLoading starts a fresh animation.
	 */
	private Animation animation = null;
	private boolean clickToPause = false;
	/**
	 * Counts progress events ignored since a pause tap; see onLoadProgress.
	 */
	private int asynNum = 0;

	private void registerLaodCallBack() {
		// A new callback replaces the field on each call, and removeCallBack unregisters only the
		// one held here.
		mLaodCallBack = new DownLoadCallBack() {
			@Override
			public void onLoadSucess(String url) {
				Log.i("222", "onLoadSucess");
				mPaused.setVisibility(VISIBLE);
				mLoading.setVisibility(GONE);
				mWaiting.clearAnimation();
				animation = null;
				mWaiting.setVisibility(GONE);
				// The loaded pref is written as "-1" by prepareStart when a download starts, so
				// the first completed download is reported once and flips the pref to "1".
				if (url != null) {// 非本地安装的，本地安装不统计数据
					String loaded = PrefUtil.instance().getPref(
							mGameId + "loaded", "-1");
					if ("-1".equals(loaded)) {
						PrefUtil.instance().setPref(mGameId + "loaded", "1");
						DataGatherUtil.submitDataGather("100", "3", mGameId,
								PrefUtil.getChannelId(), PrefUtil.getMacAddr());
					}
				}
			}

			@Override
			public void onLoadProgress(String url, int speed, long soFar,
					long total) {
				if (clickToPause) {
					// The old value is compared: events with asynNum 0, 1, 2 and 3 are all
					// ignored, and the fourth one clears clickToPause, so progress shows again
					// from the fifth.
					if (asynNum++ > 2) {
						clickToPause = false;
						asynNum = 0;// waiting一下确保接下来不是同步过来的
					}
				} else {
					asynNum = 0;
					showLoading();
					double percent = soFar * 1.0 / total;
					// For example, soFar 50 of total 200 gives 0.25, which is an angle of π/2
					// radians.
					double angle = 2 * Math.PI * percent;
					mLoading.setAngle(angle);
					mLoading.invalidate();
				}
			}

			@Override
			public void onLoadWaiting(String url) {

			}

			@Override
			public void onLoadFail(String url, int code) {
				Log.i("111", "onLoadFail");
				showPause();
				// StartGameEntry sends this code when the game's download switch is "-1".
				if (StartGameEntry.MSG_CAN_NOT_LOAD == code) {
					Toast.makeText(mContext,
							mInfo.getGame_name() + "不允许下载", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onLoadPauseByNet(String gameid) {
				showPause();
			}

			@Override
			public void onLoadPauseByUser(String gameid) {
				// A pause from this button already updates the UI through pauLoading; a pause from
				// elsewhere needs the label shown here.
				if (!clickToPause) {// update ui
					clickToPause = true;
					showPause();
				}
			}
		};
		if (mInfo != null) {
			DownloadEntry.getInstance().registerTaskReceiver(mContext, mGameId,
					mLaodCallBack);
		}
	}

	public void removeCallBack() {
		Log.i("111", "StartGameButton removeCallBack");
		DownloadEntry.getInstance().unRegisterTaskReceiver(mContext, mGameId,
				mLaodCallBack);
	}
}
