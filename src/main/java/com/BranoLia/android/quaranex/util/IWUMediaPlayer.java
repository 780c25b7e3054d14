/*
 * Plays voice clips for views that carry an animated background, one clip at a time through a
 * single shared player. threadPlay sets the view's animation background and queues play on
 * IWUThreadPool. play is synchronized and compares the tapped path with mBeforePath to decide
 * whether to start, stop or switch clips. playRecord finds a local file, then prepares and starts
 * the player. Per-path state lives in mHashMap, and animation start and stop are posted to
 * mHandler so they run on that handler's thread; getInstance must run first because it also
 * creates that static handler.
 */
package com.BranoLia.android.quaranex.util;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.BranoLia.android.quaranex.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import com.rentenia.util.FileUtils;
import com.rentenia.util.IwyLog;
import com.rentenia.util.Constant;

/**
 * 多媒体播放工具类
 */
public class IWUMediaPlayer extends MediaPlayer {

	private static IWUMediaPlayer mInstance;

	private IWUMediaPlayer() {
		super();
	}

	/**
	 * The first call creates both the player and mHandler. The no-argument Handler binds to the
	 * calling thread's Looper, so that first call must come from a thread that has one, such as
	 * the main thread.
	 */
	public static IWUMediaPlayer getInstance() {
		if (mInstance == null) {
			mInstance = new IWUMediaPlayer();
			mHandler = new MediaPlayerHandler();
		}
		return mInstance;
	}

	/**
	 * Runs animation changes on the handler's thread. START_PLAY starts the shared
	 * mAnimationDrawable. STOP_PLAY stops the drawable passed in msg.obj, or the shared one when
	 * obj is null, and rewinds it to its first frame.
	 */
	static class MediaPlayerHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			AnimationDrawable tempAD;
			switch (msg.what) {
			case START_PLAY:
				mAnimationDrawable.start();
				break;

			case STOP_PLAY:
				IwyLog.e("IWUMediaPlayer", "STOP_PLAY");
				if (msg.obj != null) {
					tempAD = (AnimationDrawable) msg.obj;
					tempAD.stop();
					tempAD.selectDrawable(0);
				} else {
					mAnimationDrawable.stop();
					mAnimationDrawable.selectDrawable(0);
				}
				break;
			}
		}

	}

	/**
	 * Per-path record; status moves from STATUS_PRE to STATUS_ING when playback starts, and to
	 * STATUS_END when it completes or onPause runs.
	 */
	class SoundDto {
		/** 声音存放路径 */
		String path;
		/** 动画View */
		View view;
		/** 播放状态 */
		int status;// 播放状态，准备中，正在播放，播放完毕
	}

	/** 存放每个声音的数据 */
	private HashMap<String, SoundDto> mHashMap = new HashMap<String, SoundDto>();

	/**
	 * Path handled by the last play call; an empty value makes the next new path become the
	 * reference clip.
	 */
	private String mBeforePath;

	private static Handler mHandler;

	/** 播放的动画资源文件 */
	private static AnimationDrawable mAnimationDrawable;

	private static final int START_PLAY = 1;

	private static final int STOP_PLAY = 2;

	private String TAG = "IWUMediaPlayer";

	/** 声音的状态：准备播放 */
	private static final int STATUS_PRE = 0X0001;

	/** 声音的状态：正在播放 */
	private static final int STATUS_ING = 0X0003;

	/** 声音的状态：播放结束 */
	private static final int STATUS_END = 0X0004;

	/**
	 * 多媒体播放
	 * 
	 * @param amrPath
	 *            播放的地址
	 * @param view
	 *            要显示的View
	 */
	public void threadPlay(final String amrPath, final View view) {
		view.setBackgroundResource(R.anim.play_sound_bg);
		IWUThreadPool.add(new Runnable() {
			@Override
			public void run() {
				play(amrPath, view);
			}
		});
	}

	private synchronized void play(final String amrPath, final View view) {
		if (!TextUtils.isEmpty(amrPath)) {
			SoundDto currSound = mHashMap.get(amrPath);
			SoundDto oldSound;

			// 说明还没存在
			if (currSound == null) {
				IwyLog.e(TAG, "还没存在");
				currSound = new SoundDto();
				currSound.view = view;
				currSound.path = amrPath;
				currSound.status = STATUS_PRE;
				mHashMap.put(amrPath, currSound);
				if (TextUtils.isEmpty(mBeforePath)) {// 第一次
					IwyLog.e(TAG, "mBeforePath = amrPath");
					mBeforePath = amrPath;
				}
			}
			// oldSound is compared by identity, since SoundDto does not override equals. Trace:
			// the first tap on A with an empty map stores A and sets mBeforePath to A, so oldSound
			// is the same record and playback starts. A second tap while the status is STATUS_ING
			// takes the stop branch. A tap on B while A plays takes the else branch, which stops
			// A's animation and plays B.
			oldSound = mHashMap.get(mBeforePath);

			if (currSound.equals(oldSound)) {
				// 同一个声音：开始或停止播放
				IwyLog.e(TAG, "currSound.equals(oldSound)");
				mAnimationDrawable = (AnimationDrawable) currSound.view
						.getBackground();
				if (STATUS_PRE == currSound.status
						|| STATUS_END == currSound.status) {// 刚点击
					IwyLog.e(TAG, "STATUS_PRE");
					mHandler.sendEmptyMessage(START_PLAY);
					playRecord(currSound);
				} else {// 正在播放
					IwyLog.e(TAG, "stop");
					// stop then reset returns the player to idle so setDataSource can be called
					// again. Removing the entry means a later tap on this path creates a fresh
					// record in STATUS_PRE.
					stop();
					reset();
					// 移除数据
					mHashMap.remove(currSound.path);
					mBeforePath = "";
					mHandler.sendEmptyMessage(STOP_PLAY);
				}
			} else {// 不同
				IwyLog.e(TAG, "currSound != oldSound" + oldSound);
				// 停止之前一个
				if (oldSound != null) {
					// The old clip's own drawable goes in msg.obj because mAnimationDrawable is
					// replaced a few lines later and will then point at the new view.
					Message msg = new Message();
					msg.obj = (AnimationDrawable) oldSound.view.getBackground();
					msg.what = STOP_PLAY;
					mHandler.sendMessage(msg);
				}
				if (isPlaying()) {
					stop();
				}
				reset();
				// 移除数据
				mHashMap.remove(mBeforePath);
				mBeforePath = "";
				mAnimationDrawable = (AnimationDrawable) currSound.view
						.getBackground();
				mHandler.sendEmptyMessage(START_PLAY);
				playRecord(currSound);
			}
			// Set even after a stop, so a following tap on the same path finds mBeforePath
			// non-empty, creates a new record, matches it as oldSound and plays again.
			mBeforePath = amrPath;

		}
	}

	/**
	 * 判断本地文件是否已存在
	 * 
	 * @param httpPath
	 * @return
	 */
	private boolean isLocalExists(String httpPath) {

		// Same path that getLocalPath builds: the storage folder plus the file name taken from the
		// remote path.
		String filePath = Constant.TRENDS_FILE_PATH
				+ FileUtils.getFileName(httpPath);

		File file = new File(filePath);

		return file.exists();
	}

	/**
	 * 获取本地路径
	 * 
	 * @param httpPath
	 * @return
	 */
	private String getLocalPath(String httpPath) {
		return Constant.TRENDS_FILE_PATH + FileUtils.getFileName(httpPath);
	}

	/**
	 * prepare() is synchronous, so this blocks the pool thread until the file is ready. On any
	 * exception the player is reset and the animation stopped; sound.status keeps its value.
	 */
	private void playRecord(final SoundDto sound) {

		IwyLog.e(TAG, "httpPath:" + sound.path);

		boolean started = false;
		try {
			if (this.isPlaying()) {
				this.stop();
				this.reset();
			}
			IwyLog.e(TAG, "playRecord");

			String localPath;
			// 如果本地不存在先下载
			if (!isLocalExists(sound.path)) {
				// When the file is absent, the player uses whatever path FileUtils.getUrlFile
				// returns for the remote path.
				localPath = FileUtils.getUrlFile(sound.path);
			} else {
				localPath = getLocalPath(sound.path);
			}

			this.setDataSource(localPath);

			this.prepare();
			this.start();
			// started becomes true only after start() returns, so the finally block resets the
			// player and stops this view's animation whenever an earlier step threw.
			started = true;
			sound.status = STATUS_ING;

			IwyLog.e(TAG, "STATUS_ING");
			this.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					IwyLog.e(TAG, "playRecord-onCompletion");
					IWUMediaPlayer.this.reset();
					// STATUS_END lets the next tap on this path start playback again instead of
					// taking the stop branch.
					sound.status = STATUS_END;
					mHandler.sendEmptyMessage(STOP_PLAY);
				}
			});

		} catch (IllegalArgumentException e) {
			IwyLog.e("TL", "IllegalArgumentException");
		} catch (IllegalStateException e) {
			IwyLog.e("TL", "IllegalStateException");
		} catch (IOException e) {
			IwyLog.e("TL", "IOException");
		} catch (Exception e) {
			IwyLog.e("TL", "Exception");
		} finally {
			if (!started) {
				this.reset();
				Message msg = new Message();
				msg.obj = (AnimationDrawable) sound.view.getBackground();
				msg.what = STOP_PLAY;
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Stops and resets the player, then marks the record at mBeforePath as STATUS_END so the next
	 * tap on it restarts playback. It also stops the shared animation.
	 */
	public void onPause() {
		this.stop();
		this.reset();
		SoundDto currSound = mHashMap.get(mBeforePath);
		if (currSound != null) {
			currSound.status = STATUS_END;
		}
		mHandler.sendEmptyMessage(STOP_PLAY);

	}
}
