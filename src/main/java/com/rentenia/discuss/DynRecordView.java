/*
 * A hold-to-record voice panel: pressing the record image starts an AMR recording into a temp file
 * in the audio directory and starts a chronometer. Releasing stops the recording, sliding up more
 * than 20 pixels cancels it, and the tick listener stops it after 90 seconds. Each stop reports to
 * the RecordFinishListener whether a clip was kept, its length in whole seconds and its path, and
 * cancelled or sub-second clips are deleted. A listener must be set before recording or using the
 * close button, since both call it directly.
 */
package com.rentenia.discuss;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.BranoLia.android.quaranex.R;
import com.utils.lib.ss.common.FileHelper;
import com.utils.lib.ss.common.ToastHelper;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
public class DynRecordView extends LinearLayout {

	private File myRecAudioFile = null;
	private MediaRecorder mediaRecorder = null;
	/**
	 * Result of the last stop; cancel, a too-short clip and delRecord reset it to empty and 0.
	 */
	private String soundUrl = "";
	private int soundlength = 0;
	/**
	 * 90,000 ms, which is the 90-second recording cap.
	 */
	private final long MAX_RECORD_ITEM = 1000 * 90;
	private boolean isCancel = false;
	private RecordOntouchListener mRecordOntouchListener = new RecordOntouchListener();
	private float mStartY;
	private float mEndY;
	private ImageView mStartRecordImg, mRecordCloseImg;
	private AnimationDrawable mAnimationDrawable; // 录音动画
	private RecordFinishListener mRecordFinishListener;
	private Chronometer mRecordTimeCh;

	public DynRecordView(Context context) {
		super(context);
		View view = inflate(context, R.layout.dyn_record, null);
		addView(view);
		mStartRecordImg = (ImageView) view.findViewById(R.id.start_record_img);
		mRecordCloseImg = (ImageView) view.findViewById(R.id.record_close_img);
		mBtnListener = new BtnListener();
		mRecordCloseImg.setOnClickListener(mBtnListener);

		mStartRecordImg.setOnTouchListener(mRecordOntouchListener);
		mRecordTimeCh = (Chronometer) findViewById(R.id.record_time_ch);
		mRecordTimeCh.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
			@Override
			public void onChronometerTick(Chronometer ch) {
				// Ticks come about once a second, so the stop can land up to a second after the
				// cap.
				if (SystemClock.elapsedRealtime() - ch.getBase() > MAX_RECORD_ITEM) {
					stopRecordVoice();
				}
			}
		});
		findViewById(R.id.tips_layer).setVisibility(View.INVISIBLE);
	}

	// 开始录音
	private void recordVoice() {
		if (mAnimationDrawable != null) {
			mAnimationDrawable.start();
		}
		try {
			myRecAudioFile = File.createTempFile(getFileName(), ".amr", FileHelper.getAudioDirFile());
			mediaRecorder = new MediaRecorder();
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			if (android.os.Build.VERSION.SDK_INT < 10) {
				mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			} else {
				mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			}
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mediaRecorder.setOutputFile(myRecAudioFile.getAbsolutePath());
			mediaRecorder.prepare();
			mediaRecorder.start();
			mRecordTimeCh.setBase(SystemClock.elapsedRealtime());
			mRecordTimeCh.start();
		} catch (Exception e) {
			e.printStackTrace();
			if (mediaRecorder != null) {
				mediaRecorder.release();
				mediaRecorder = null;
				myRecAudioFile.delete();
			}
		}
	}

	// 停止录音
	private void stopRecordVoice() {
		mRecordTimeCh.stop();
		// A cancel swipe stops recording, and the following ACTION_UP calls this again; the null
		// check makes that second call only stop the chronometer.
		if (mediaRecorder == null) {
			return;
		}
		try {
			// stop() throws when no valid audio was captured; the recorder is released anyway.
			mediaRecorder.stop();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mediaRecorder.release();
			mediaRecorder = null;
		}
		boolean isHaveRecord = true;
		if (isCancel) {
			isHaveRecord = false;
			ToastHelper.makeText(getContext(), "已经取消录音");
			File file = myRecAudioFile;
			if (file.exists()) {
				file.delete();
			}
			soundlength = 0;
			soundUrl = "";

		} else {
			// Length comes from the chronometer base and is truncated to whole seconds: 2,700 ms
			// gives 2, while 800 ms gives 0 and is rejected as too short.
			soundlength = (int) ((SystemClock.elapsedRealtime() - mRecordTimeCh
					.getBase()) / 1000);
			if (soundlength < 1) {
				soundlength = 0;
				soundUrl = "";
				ToastHelper.makeText(getContext(), "录音时间太短");
				myRecAudioFile.delete();
				isHaveRecord = false;
			} else {
				soundUrl = myRecAudioFile.getAbsolutePath();
			}
		}
		if (mAnimationDrawable != null) {
			mAnimationDrawable.stop();
			mAnimationDrawable.selectDrawable(0);
		}
		// Resets the displayed time to zero for the next press.
		mRecordTimeCh.setBase(SystemClock.elapsedRealtime());
		// The panel is asked to dismiss only while it is shown, but recordFinish is called on
		// every stop that reaches this point.
		if (isShown()) {
			mRecordFinishListener.dismiss();
		}
		mRecordFinishListener.recordFinish(isHaveRecord, soundlength, soundUrl);

	}

	@SuppressLint("ClickableViewAccessibility")
	class RecordOntouchListener implements OnTouchListener {
		public boolean onTouch(View view, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isCancel = false;
				mStartY = event.getY();
				mStartRecordImg.setBackgroundResource(R.anim.dyn_record_anim);
				mAnimationDrawable = (AnimationDrawable) mStartRecordImg
						.getBackground();
				recordVoice();
				findViewById(R.id.tips_layer).setVisibility(View.VISIBLE);
				break;
			case MotionEvent.ACTION_UP:
				stopRecordVoice();
				mStartRecordImg.setBackgroundResource(R.drawable.sound_00);
				findViewById(R.id.tips_layer).setVisibility(View.INVISIBLE);
				break;
			case MotionEvent.ACTION_MOVE:
				mEndY = event.getY();
				// Y shrinks as the finger moves up, so a rise of more than 20 px from the press
				// point cancels the recording.
				if (mStartY - mEndY > 20) {
					isCancel = true;
					stopRecordVoice();
					mStartRecordImg.setBackgroundResource(R.drawable.sound_00);
				}
				break;
			}
			// Consuming the gesture keeps the MOVE and UP events coming to this listener.
			return true;
		}
	}

	/**
	 * 用当前时间给录音生成名字
	 */
	@SuppressLint("SimpleDateFormat")
	private String getFileName() {
		Date date = new Date(System.currentTimeMillis());
		// Gives one-second resolution; createTempFile adds its own unique part, so two clips in
		// the same second do not clash.
		DateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd HH_mm_ss");
		return dateFormat.format(date);
	}

	/**
	 * Clears the last result and deletes its file; it reads myRecAudioFile directly, so a
	 * recording must have been started first.
	 */
	public void delRecord() {
		soundlength = 0;
		soundUrl = "";
		if (myRecAudioFile.exists()) {
			myRecAudioFile.delete();
		}
	}

	/**
	 * 设置完成录音或取消录音接口回调 <br/>
	 */
	public interface RecordFinishListener {
		public void recordFinish(boolean isHaveRecord, int soundLength,
				String soundUrl);

		public void dismiss();
	}

	/**
	 * 设置录音完成回调
	 * 
	 * @param recordFinishListener
	 */
	public void setOnRecordFinishListener(
			RecordFinishListener recordFinishListener) {
		mRecordFinishListener = recordFinishListener;
	}

	private BtnListener mBtnListener;

	/**
	 * 触发事件
	 **/
	class BtnListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.record_close_img:
				// Only asks the listener to dismiss the panel; a recording in progress is not
				// stopped here.
				mRecordFinishListener.dismiss();
				break;
			}
		}
	}
}
