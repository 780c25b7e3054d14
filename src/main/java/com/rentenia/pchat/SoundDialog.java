/*
 * Records microphone audio to an AMR file while showing a dialog whose background follows the
 * input volume, then reports the file path and the length in seconds when the dialog closes.
 * onCreate starts the recorder. A sampling thread posts volume levels to the main-thread handler,
 * and SoundRunnable counts seconds on the same handler, dismissing the dialog at 90. dismiss stops
 * the recorder before notifying OnSoundListener.
 */
package com.rentenia.pchat;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.LinearLayout;

import com.BranoLia.android.quaranex.R;
import com.rentenia.util.IwyLog;
import com.utils.lib.ss.common.FileHelper;
import com.utils.lib.ss.info.DeviceInfo;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 录音动画效果
 * 
 */
public class SoundDialog extends Dialog {
	private Context context = null;// 上下文对象
	/** 录制声音的长度，单位秒 */
	private int soundLength = 0;
	/** 录制声音的工具类 */
	private MediaRecorder mediaRecorder = null;
	/** 录制声音的背景动画 */
	private LinearLayout audioBgLayout = null;
	/** 录音完成保存的文件 */
	private File soundFile = null;
	/** 后台线程 */
	private Thread soundBGThread = null;
	/** 缓存 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, SoftReference<Bitmap>> cache = new HashMap<Integer, SoftReference<Bitmap>>();
	/** 录音状态 */
	volatile boolean isRecord = true;
	/** 录制时间线程 */
	private SoundRunnable soundRunnable = null;
	/**
	 * Bound to the main looper so that levels from the sampling thread change views on the UI
	 * thread; message 0 carries the level as an Integer.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// 设置音量大小;
				int level = (Integer) msg.obj;
				setVolume(level);
				break;
			}
		};
	};

	public SoundDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	public SoundDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * Dialog构造函数
	 * 
	 * @param context
	 *            当前对象
	 * @param cancelable
	 *            是否可以取消
	 * @param listener
	 *            监听事件
	 */
	public SoundDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener listener) {
		super(context, cancelable, listener);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 显示dialog视图
		setContentView(R.layout.audio_anim);
		// audioBgLayout is assigned after recording starts, which works because volume messages on
		// the main looper cannot be handled before onCreate returns.
		intRecorder();
		audioBgLayout = (LinearLayout) findViewById(R.id.animb);
	}

	/**
	 * 初始化录音并开始录制
	 */
	private void intRecorder() {
		try {
			isRecord = true;
			initLevel();// 初始化图片
			soundFile = new File(FileHelper.getAudioDirFile(),
					FileHelper.generateSoundFileName() + ".amr");

			if (mediaRecorder == null)
				mediaRecorder = new MediaRecorder();

			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			// The calls from setAudioSource through start follow the order MediaRecorder requires.
			if (Build.VERSION.SDK_INT < 10) {
				mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
			} else {
				mediaRecorder
						.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			}
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mediaRecorder.setOutputFile(soundFile.getAbsolutePath());
			mediaRecorder.prepare();
			mediaRecorder.start();
			// 后台线程获取声音大小
			getSoundBGThread().start();
			// 建立背景Runnable
			handler.postDelayed(getSoundRunnable(), 1000);
		} catch (Exception e) {
			// A setup failure is only printed; in that case no sampling thread or seconds counter
			// is started.
			e.printStackTrace();
		}
	}

	/**
	 * 获取声音线程
	 * 
	 * @return
	 */
	private Thread getSoundBGThread() {
		// A Thread can start only once, so after stopRecord clears this field the next call builds
		// a new one.
		if (soundBGThread == null) {
			soundBGThread = new Thread() {
				public void run() {
					// Exceptions, including an interrupted sleep, are swallowed, and the loop runs
					// until isRecord turns false.
					while (isRecord) {
						if (mediaRecorder != null) {
							try {
								int vumax = 7;
								// 声音最大32768
								int vusize = (mediaRecorder.getMaxAmplitude() * vumax) / 32768;
								Message msg = new Message();
								msg.what = 0;
								msg.obj = vusize;
								handler.sendMessageDelayed(msg, 50);
								// 隔100ms刷新
								Thread.sleep(100);
							} catch (Exception e) {
							}
						}
					}
				}
			};
		}
		return soundBGThread;
	}

	/**
	 * @return the soundRunnable
	 */
	private SoundRunnable getSoundRunnable() {
		if (soundRunnable == null)
			soundRunnable = new SoundRunnable();
		return soundRunnable;
	}

	/**
	 * 用于在录音过程中，一直给handler发送消息
	 */
	class SoundRunnable implements Runnable {

		@Override
		public void run() {
			// The first tick comes 1000 ms after start, so a dialog dismissed after 3.5 s reports
			// 3 seconds.
			++soundLength;// length + 1
			if (soundLength >= 90) {// 录音超过N秒
				dismiss();
				// 取消线程
				handler.removeCallbacks(this);
			} else {
				IwyLog.e("--------soundRunnable----------");
				// 每1秒执行一次runable.
				handler.postDelayed(this, 1000);
			}
		}

	};

	/***
	 * 更换音量大小的图片
	 * 
	 * @param level
	 *            等级从0到7
	 * 
	 */
	private void setVolume(int level) {
		if (level < 0 || level > 7) {
			return;
		}
		// If the soft reference was cleared, the background keeps its previous image.
		Bitmap decodeResource = cache.get(level).get();
		if (decodeResource != null) {
			BitmapDrawable bd = new BitmapDrawable(decodeResource);
			audioBgLayout.setBackgroundDrawable(bd);
		}
	}

	/**
	 * 初始化7张图片到缓存中 1. - 7.张图片 ,缓存到cache中
	 */
	private void initLevel() {
		// Keys 0 to 6 hold mic_01 to mic_07; soft references let the system reclaim these bitmaps
		// when memory is low.
		cache.put(0, new SoftReference<Bitmap>(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.mic_01)));
		cache.put(1, new SoftReference<Bitmap>(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.mic_02)));
		cache.put(2, new SoftReference<Bitmap>(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.mic_03)));
		cache.put(3, new SoftReference<Bitmap>(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.mic_04)));
		cache.put(4, new SoftReference<Bitmap>(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.mic_05)));
		cache.put(5, new SoftReference<Bitmap>(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.mic_06)));
		cache.put(6, new SoftReference<Bitmap>(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.mic_07)));
	}

	private void stopRecord() {
		try {
			// Only the reference is dropped here; the sampling loop ends once isRecord is set to
			// false below.
			if (soundBGThread != null && soundBGThread.isAlive()) {
				soundBGThread = null;
			}
			if (mediaRecorder != null && isRecord) {
				try {
					// stop() throws a RuntimeException when no valid audio was captured, for
					// example right after start; catching it lets release() still run.
					mediaRecorder.stop();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				mediaRecorder.release();
				mediaRecorder = null;
			}
			if (soundRunnable != null) {
				// Cancels any pending tick; clearing the field lets getSoundRunnable build a fresh
				// counter.
				handler.removeCallbacks(soundRunnable);
				soundRunnable = null;
			}
			isRecord = false;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Optional; with none set, the result of a recording is not reported.
	 */
	OnSoundListener onSoundListener = null;

	/**
	 * 声音完成事件监听
	 * 
	 * @param onSoundListener
	 */
	public void setOnSoundListener(OnSoundListener onSoundListener) {
		this.onSoundListener = onSoundListener;
	}

	@Override
	public void dismiss() {
		// Stopping first finalizes the file before its path and length reach the listener.
		stopRecord();
		super.dismiss();
		if (onSoundListener != null) {
			onSoundListener.onFinished(soundFile.getAbsolutePath(), soundLength);
		}
	}

	/**
	 * @see android.app.Dialog#show()
	 */
	@Override
	public void show() {
		super.show();
		// The window is fixed to a square of 180 dp on each side.
		int width = DeviceInfo.dip2px(context, 180.0F);
		int height = DeviceInfo.dip2px(context, 180.0F);
		getWindow().setLayout(width, height);
	}

	public interface OnSoundListener {
		/**
		 * 录音完毕
		 * 
		 * @param soundFile
		 *            文件
		 * @param soundLength
		 *            声音时间长短，单位是秒
		 */
		void onFinished(String soundFile, int soundLength);
	}

}
