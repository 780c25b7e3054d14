/*
 * A single shared MediaPlayer plays voice clips by path and drives a frame animation on the tapped
 * view. threadPlay sets the animation background and runs play on a pool thread. play is
 * synchronized and uses a per-path status map and the last tapped path to decide whether to start,
 * stop or switch clips. playRecord downloads the clip when needed and plays the local file.
 * Animation start and stop go as messages to a static Handler, which uses the shared
 * mAnimationDrawable unless a message carries its own drawable.
 */
package com.rentenia.util;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.BranoLia.android.quaranex.R;
import com.utils.lib.ss.common.FileHelper;
import com.utils.lib.ss.common.ThreadPool;

import java.io.IOException;
import java.util.HashMap;

public class IWYMediaPlayer extends MediaPlayer {
	private static IWYMediaPlayer mInstance;
	private HashMap<String, SoundDto> mHashMap = new HashMap<String, SoundDto>();

	private String mBeforePath;// 点击缓存

	private String TAG = "IWUMediaPlayer";
	private static AnimationDrawable mAnimationDrawable;
	private static final int START_PLAY = 1;
	private static final int STOP_PLAY = 2;
	private static Handler mHandler;

	private static final int STATUS_PRE = 1;
	private static final int STATUS_ING = 3;
	private static final int STATUS_END = 4;

	private IWYMediaPlayer() {
	}

	/**
	 * The first call creates the Handler on the calling thread's Looper, so that thread must have
	 * one, typically the main thread; animation messages are handled there.
	 */
	public static IWYMediaPlayer getInstance() {
		if (mInstance == null) {
			mInstance = new IWYMediaPlayer();
			mHandler = new MediaPlayerHandler();
		}
		return mInstance;
	}

	/**
	 * 另一个线程中播放声音 View 底部放美术动画
	 * 
	 * @param amrPath
	 * @param view
	 */
	public void threadPlay(final String amrPath, final View view) {
		// Set before the pool thread runs, so play can cast this background to AnimationDrawable.
		view.setBackgroundResource(R.anim.play_sound_bg);

		Runnable r = new Runnable() {
			@Override
			public void run() {
				play(amrPath, view);
			}
		};

		ThreadPool.add(r);
	}

	private synchronized void play(String amrPath, View view) {

		if (!TextUtils.isEmpty(amrPath)) {
			SoundDto currSound = mHashMap.get(amrPath);

			if (currSound == null) {
				Log.e(TAG, "还没存在");

				currSound = new SoundDto();
				currSound.view = view;
				currSound.path = amrPath;
				currSound.status = STATUS_PRE;
				mHashMap.put(amrPath, currSound);
				if (TextUtils.isEmpty(mBeforePath)) {
					Log.e(TAG, "mBeforePath = amrPath");
					mBeforePath = amrPath;
				}
			}
			SoundDto oldSound = mHashMap.get(mBeforePath);
			// Same clip as the last tap: a new or finished clip starts, and one still playing is
			// stopped and dropped from the map, so a second tap toggles it off.
			if (currSound.equals(oldSound)) {
				Log.e(TAG, "currSound.equals(oldSound)");

				mAnimationDrawable = (AnimationDrawable) currSound.view
						.getBackground();
				if (STATUS_PRE == currSound.status
						|| STATUS_END == currSound.status) {

					Log.e(TAG, "STATUS_PRE");
					mHandler.sendEmptyMessage(START_PLAY);

					playRecord(currSound);
				} else {

					Log.e(TAG, "stop");

					stop();
					reset();
					mHashMap.remove(currSound.path);
					mBeforePath = "";
					mHandler.sendEmptyMessage(STOP_PLAY);
				}

			} else {
				// 点击状态都不相同，直接变为已开始播放状态
				Log.e(TAG, "currSound != oldSound" + oldSound);

				// The previous view's drawable travels in msg.obj because mAnimationDrawable is
				// about to be replaced.
				if (oldSound != null) {
					Message msg = new Message();
					msg.obj = (AnimationDrawable) oldSound.view
							.getBackground();
					msg.what = STOP_PLAY;
					mHandler.sendMessage(msg);
				}
				if (isPlaying()) {
					stop();
				}
				reset();

				mHashMap.remove(mBeforePath);
				mBeforePath = "";

				mAnimationDrawable = (AnimationDrawable) currSound.view
						.getBackground();
				mHandler.sendEmptyMessage(START_PLAY);
				playRecord(currSound);
			}
			// Recorded on every path through play, including a stop, so the next tap is compared
			// against this clip.
			mBeforePath = amrPath;
		}
	}

	/**
	 * 检测本地是否有存在录音
	 * */
	private boolean isLocalExists(String httpPath) {
		return FileHelper.hasStoredAudio(httpPath);
	}

	/**
	 * 获得本地录音路径
	 * */
	private String getLocalPath(String httpPath) {
		return FileHelper.getAudioDirFile() + FileUtils.getFileName(httpPath);
	}

	private void playRecord(final SoundDto sound) {
		Log.e(TAG, "httpPath:" + sound.path);
		boolean started = false;
		try {
			if (isPlaying()) {
				stop();
				reset();
			}

			Log.e(TAG, "playRecord");

			String localPath;
			// A download runs on this pool thread and blocks it; on failure getUrlFile returns the
			// bare file name, which is passed to setDataSource as is.
			if (!isLocalExists(sound.path)) {
				localPath = FileUtils.getUrlFile(sound.path);
			} else {
				localPath = getLocalPath(sound.path);
			}

			setDataSource(localPath);
			prepare();
			start();
			started = true;
			sound.status = STATUS_ING;
			Log.e(TAG, "STATUS_ING");

			// Completion resets the player and marks the clip finished, so the next tap on it
			// plays it again.
			setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					Log.e(TAG, "playRecord-onCompletion");
					reset();
					sound.status = STATUS_END;

					mHandler.sendEmptyMessage(STOP_PLAY);

				}
			});
		} catch (IllegalArgumentException e) {
			Log.e("TL", "IllegalArgumentException");
		} catch (IllegalStateException e) {
			Log.e("TL", "IllegalStateException");
		} catch (IOException e) {
			Log.e("TL", "IOException");
		} catch (Exception e) {
			Log.e("TL", "Exception");
		} finally {
			// Any exception leaves started false; the player is reset and this view's animation is
			// stopped via msg.obj.
			if (!started) {
				reset();
				Message msg = new Message();
				msg.obj = (AnimationDrawable) sound.view.getBackground();
				msg.what = STOP_PLAY;
				mHandler.sendMessage(msg);
			}
		}
	}

	public void onPause() {
		if (isPlaying()) {
			stop();
		}
		reset();
		SoundDto currSound = mHashMap.get(mBeforePath);
		if (currSound != null) {
			// Marking the clip finished makes a later tap on it restart playback instead of taking
			// the stop branch.
			currSound.status = STATUS_END;
		}
		if (mAnimationDrawable != null) {
			mHandler.sendEmptyMessage(STOP_PLAY);
		}
	}

	static class MediaPlayerHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case START_PLAY:
				mAnimationDrawable.start();
				break;
			case STOP_PLAY:
				Log.e("IWUMediaPlayer", "STOP_PLAY");

				if (msg.obj != null) {
					AnimationDrawable tempAD = (AnimationDrawable) msg.obj;
					tempAD.stop();
					// Frame 0 returns the animation to its resting image.
					tempAD.selectDrawable(0);
				} else {
					mAnimationDrawable.stop();
					mAnimationDrawable.selectDrawable(0);
				}

				break;
			default:
				break;
			}
		}
	}

	class SoundDto {
		View view;
		String path;
		int status;
	}

}
