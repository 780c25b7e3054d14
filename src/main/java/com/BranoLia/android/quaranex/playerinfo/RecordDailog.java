/*
 * A dialog that records microphone audio to a temporary .amr-suffixed file while counting whole
 * seconds and swapping a microphone image to match the input level. showDialog starts the recorder
 * and a one-second counter. dimissDialog stops both and then dismisses. During recording, a
 * background thread samples the amplitude about every 100 ms and posts it to the handler, which
 * changes the background bitmap. After stopping, getSoundUrl returns the file path, or "" when the
 * take was shorter than one second or failed, and getSoundlength returns the seconds counted.
 */
package com.BranoLia.android.quaranex.playerinfo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.BranoLia.android.quaranex.R;
import com.rentenia.pchat.ChatHelper;
import com.utils.lib.ss.common.FileHelper;
import com.utils.lib.ss.common.ToastHelper;

import java.io.File;
import java.lang.ref.SoftReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import com.utils.lib.ss.info.DeviceInfo;

@SuppressLint("UseSparseArrays")
public class RecordDailog extends Dialog {
	private Thread soundBGThread = null;
	/**
	 * Volatile because the sampling thread reads it while the calling thread writes it.
	 */
	private volatile boolean isRecord = true;
	private File myRecAudioFile = null;
	private MediaRecorder mediaRecorder = null;
	private LinearLayout audioBgLayout = null;	

	/**
	 * Message codes that the handler switches on.
	 */
	private static final int CHG_RECORD_BG = 44;
	private static final int TOO_SHORT_VOICE_LENGTH = 6;
	private String soundUrl = "";
	
	/**
	 * Keyed by volume level. initLevel fills keys 0 to 4.
	 */
	private HashMap<Integer, SoftReference<Bitmap>> cache = new HashMap<Integer, SoftReference<Bitmap>>();
	
	public RecordDailog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.audio_anim);
		audioBgLayout = (LinearLayout) findViewById(R.id.animb);
	}
	
	private int soundlength = 0;
	
	/**
	 * Reposts itself every 1000 ms until dimissDialog removes it. A stop after 2.5 seconds
	 * therefore leaves soundlength at 2.
	 */
	private Runnable soundRunnable = new Runnable() {
		@Override
		public void run() {
			soundlength++;
			handler.postDelayed(this, 1000);
		}
	};
	
	public void showDialog(){
		show();
		recordVoice();
		// The first tick comes only after one second, so stopping sooner leaves soundlength at 0
		// and the take counts as too short.
		handler.postDelayed(soundRunnable, 1000);
		int w = DeviceInfo.dip2px(getContext(), 210);  
		int h = DeviceInfo.dip2px(getContext(), 210);  
		this.getWindow().setLayout(w, h);
	}
	
	public void dimissDialog(){
		stopRecordVoice();
		handler.removeCallbacks(soundRunnable);
		dismiss();
	}
	
	
	/**
	 * Created lazily and set back to null in stopRecordVoice, because a Thread cannot be started
	 * twice and each recording needs a fresh one.
	 */
	private Thread getSoundBGThread() {
		if (soundBGThread == null) {
			soundBGThread = new Thread() {
				public void run() {
					while (isRecord) {
						if (mediaRecorder != null) {
							try {
								// Scales the peak amplitude since the last call (0 to 32767) down
								// to a level from 0 to 4. For example, 16384 gives 5*16384/32768 =
								// 2, and 32767 gives 4.
								int vusize = 5 * mediaRecorder.getMaxAmplitude() / 32768;
								
								Message msg = new Message();
								msg.what = CHG_RECORD_BG;
								msg.obj = vusize;
								handler.sendMessageDelayed(msg, 50);

								// An interrupt from stopRecordVoice ends this sleep early. The
								// exception is swallowed, and the loop then rechecks isRecord.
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

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CHG_RECORD_BG:
				int level = (Integer) msg.obj;
				setVolume(level);
				break;
			case TOO_SHORT_VOICE_LENGTH:
				ToastHelper.makeText(getContext(), "录音时间太短");
				break;
			}
		}
	};
	
	private void setVolume(int level) {
		if (level >= 0 && level <= 10) {
			// get() returns null once the soft reference has been cleared, and then the background
			// is left as it was.
			Bitmap bitmap = cache.get(level).get();
			if (bitmap != null) {
				audioBgLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
		}
	}

	private void recordVoice() {
		try {
			isRecord = true;
			// Decodes the five level bitmaps again for each recording.
			initLevel();
			// createTempFile inserts generated characters between this timestamp prefix and the
			// .amr suffix, so the names stay unique.
			myRecAudioFile = File.createTempFile(getFileName(), ".amr",
					FileHelper.getAudioDirFile());
			mediaRecorder = new MediaRecorder();
			isRecord = false;
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
			mediaRecorder.setOutputFile(myRecAudioFile.getAbsolutePath());
			mediaRecorder.prepare();
			mediaRecorder.start();
			isRecord = true;
			getSoundBGThread().start();
		} catch (Exception e) {
			e.printStackTrace();
			isRecord = false;
			if (mediaRecorder != null) {
				mediaRecorder.release();
				mediaRecorder = null;
			}
		}
	}
	@SuppressLint("SimpleDateFormat")
	private String getFileName() {
		Date date = new Date(System.currentTimeMillis());
		// Underscores and spaces keep the formatted time usable as a file-name prefix.
		DateFormat dateFormat = new SimpleDateFormat(
				"yyyy_MM_dd HH_mm_ss");
		
		return dateFormat.format(date);
	}
	
	private void stopRecordVoice(){
		// Captured before the flag is cleared. It is true only if start succeeded and the recorder
		// still exists.
		boolean recorded = isRecord && mediaRecorder != null;
		isRecord = false;
		if (soundBGThread != null) {
			// The sampling loop ends when isRecord is set false above. The interrupt only cuts
			// short its current sleep, and the join waits for the loop to finish.
			soundBGThread.interrupt();
			try {
				soundBGThread.join();
			} catch (InterruptedException e) {
			}
			soundBGThread = null;
		}

		if (mediaRecorder != null) {
			if (recorded) {
				try {
					// stop throws a RuntimeException when no valid audio was captured, and that
					// take is then treated as not recorded.
					mediaRecorder.stop();
				} catch (RuntimeException e) {
					recorded = false;
				}
			}
			mediaRecorder.release();
			mediaRecorder = null;
		}
		
		// The too-short check comes first, so a sub-second take shows the toast even if stop
		// succeeded, and its URL stays empty.
		if (soundlength < 1) {
			soundlength = 0;
			soundUrl = "";
			handler.sendEmptyMessage(TOO_SHORT_VOICE_LENGTH);

		} else if (!recorded) {
			soundlength = 0;
			soundUrl = "";
		} else {
			soundUrl = myRecAudioFile.getAbsolutePath();
		}
		
	}
	
	/**
	 * Relies on a file created by an earlier recording. It clears both results so the caller sees
	 * no recording.
	 */
	public void delRecord(){
		soundlength = 0;
		soundUrl = "";
		if (myRecAudioFile.exists()) {
			myRecAudioFile.delete();
		}
	}
	
	private void initLevel(){
		cache.put(0, new SoftReference<Bitmap>(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.mic_01)));
		cache.put(1, new SoftReference<Bitmap>(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.mic_02)));
		cache.put(2, new SoftReference<Bitmap>(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.mic_03)));
		cache.put(3, new SoftReference<Bitmap>(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.mic_04)));
		cache.put(4, new SoftReference<Bitmap>(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.mic_05)));
	}

	/**
	 * Empty until a stop that passes both the length check and the recorded check.
	 */
	public String getSoundUrl() {
		return soundUrl;
	}

	public int getSoundlength() {
		return soundlength;
	}
}
