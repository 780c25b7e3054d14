/*
 * Press-and-hold voice recorder: pressing the mic image starts a MediaRecorder writing an AMR temp
 * file and starts a Chronometer, dragging up cancels, and releasing stops. stopRecordVoice is the
 * single exit path, reached from release, from a cancel drag or from the 90 second limit checked
 * on each chronometer tick. It releases the recorder, keeps or deletes the file and reports the
 * outcome through RecordFinishListener, which must be set before a recording ends. soundUrl and
 * soundlength hold the last result until delRecord clears them.
 */
package com.BranoLia.android.quaranex.footprint;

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
import com.rentenia.statistics.TalkingData;
import com.utils.lib.ss.common.FileHelper;
import com.utils.lib.ss.common.ToastHelper;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能:其他页面录音控件，返回一个录音对象，便于展示或操作<br>
 * 注意:控件的显示隐藏由父视图调用者控制
 * 
 */

@TargetApi(10)
public class DynRecordView extends LinearLayout {
	private File myRecAudioFile = null;//录音保存文件
	private MediaRecorder mediaRecorder = null;
	private String soundUrl = "";
	private int soundlength = 0;

	private BtnListener mBtnListener;
	
	/**
	 * In milliseconds, so 90*1000 is 90 seconds, compared against elapsed real time on each tick.
	 */
	private final long MAX_RECORD_ITEM = 90*1000;// 最大录音时间
	private boolean isCancel = false;// 是否取消录音
	private RecordOntouchListener mRecordOntouchListener;
	private Context mContext;
	private ImageView mStartRecordImg;
	private AnimationDrawable mAnimationDrawable;
	private Chronometer mRecordTimeCh;
	private ImageView mRecordCloseImg;
	public DynRecordView(Context context) {
		super(context);
		mContext = context;
		mRecordOntouchListener = new RecordOntouchListener();
		View view = View.inflate(context, R.layout.dyn_record, null);
		addView(view);
		mStartRecordImg = (ImageView) view.findViewById(R.id.start_record_img);
		mRecordCloseImg = (ImageView) view.findViewById(R.id.record_close_img);
		mBtnListener = new BtnListener();
		mRecordCloseImg.setOnClickListener(mBtnListener);
		
		mAnimationDrawable = (AnimationDrawable) mStartRecordImg.getBackground();
		mStartRecordImg.setOnTouchListener(mRecordOntouchListener);
		mRecordTimeCh = (Chronometer) findViewById(R.id.record_time_ch);
		mRecordTimeCh.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
			@Override
			public void onChronometerTick(Chronometer ch) {
				// Ticks come about once a second, so recording stops on the first tick past the
				// limit rather than exactly at it.
				if ((SystemClock.elapsedRealtime() - ch.getBase()) > MAX_RECORD_ITEM) {
					stopRecordVoice();
				}
				
			}
		});
		findViewById(R.id.tips_layer).setVisibility(View.INVISIBLE);
	}
	/**
	 * 录音方法
	 */
	private  void recordVoice(){
		mAnimationDrawable.start();
		try {
			 // The time-based string is only a prefix; createTempFile adds its own characters, so
			 // two recordings in the same second still get distinct files.
			 myRecAudioFile = File.createTempFile(getFileName(), ".amr", FileHelper.getAudioDirFile());// 临时文件
			 mediaRecorder = new MediaRecorder();
			 mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			if (Build.VERSION.SDK_INT < 10) {
				mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			} else {
				mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			}

			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mediaRecorder.setOutputFile(myRecAudioFile.getAbsolutePath());
			mediaRecorder.prepare();
			mediaRecorder.start();
			// This base is the start reference that stopRecordVoice later subtracts to get the
			// length.
			mRecordTimeCh.setBase(SystemClock.elapsedRealtime());
			mRecordTimeCh.start();
		} catch (Exception e) {
			e.printStackTrace();
			mAnimationDrawable.stop();
			mAnimationDrawable.selectDrawable(0);
			// On failure the animation is reset and the recorder released, so a later press starts
			// from a clean state.
			if (mediaRecorder != null) {
				mediaRecorder.release();
				mediaRecorder = null;
				myRecAudioFile.delete();
			}
		}
	}

	/**
	 * 停止录音
	 */
	private void stopRecordVoice() {
		
		mRecordTimeCh.stop();
		// Makes repeated stops harmless: after the first call the recorder is null, so a further
		// drag or the release that follows a cancel returns here.
		if (mediaRecorder == null) {
			return;
		}

		// 直接停止，不发送任何广播
		try {
			// Exceptions from stop are logged; the recorder is always released.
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

			// Whole seconds, truncated: stopping 2700 ms after start gives 2, while 800 ms gives 0
			// and is rejected as too short.
			soundlength = (int) ((SystemClock.elapsedRealtime() - mRecordTimeCh.getBase()) / 1000);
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
		mAnimationDrawable.stop();
		mAnimationDrawable.selectDrawable(0);
		// Resets the displayed time to zero for the next press.
		mRecordTimeCh.setBase(SystemClock.elapsedRealtime());
		// dismiss is requested only while the view is showing on screen, and it is called before
		// recordFinish reports the result.
		if (isShown()) {
			mRecordFinishListener.dismiss();
		}
		mRecordFinishListener.recordFinish(isHaveRecord, soundlength, soundUrl);
	}

	@SuppressLint("SimpleDateFormat")
	private String getFileName() {
		// 根据时间为文件命名
		Date date = new Date(System.currentTimeMillis());
		DateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd HH_mm_ss");
		return dateFormat.format(date);
	}

	class RecordOntouchListener implements OnTouchListener {

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Reset on each press so a cancel from the previous gesture does not carry over.
				isCancel = false;
				mStartY = motionEvent.getY();
				recordVoice();
				findViewById(R.id.tips_layer).setVisibility(View.VISIBLE);
				break;
			case MotionEvent.ACTION_MOVE:
				mEndY = motionEvent.getY();
				// y grows downward, so a positive difference means the finger moved up; more than
				// 20 pixels cancels.
				if (mStartY - mEndY > 20) {
					isCancel = true;
					stopRecordVoice();
				}
				break;
			case MotionEvent.ACTION_UP:
				stopRecordVoice();
				findViewById(R.id.tips_layer).setVisibility(View.INVISIBLE);
				break;
			}
			// Consuming DOWN is what makes this listener receive the MOVE and UP events that
			// follow.
			return true;// 拦截全部的手机行为
		}

	}
	private float mStartY;
	private float mEndY;
	
	/**
	 * Clears the kept result and deletes the last recording file.
	 */
	public void delRecord() {
		soundlength = 0;
		soundUrl = "";
		if(myRecAudioFile.exists()){
			myRecAudioFile.delete();
		}	
	}

	public interface RecordFinishListener {

		public void recordFinish(boolean isHaveRecord, int soundlength, String soundUrl);
		
		public void dismiss();
	}
	
	private RecordFinishListener mRecordFinishListener;
	public void setOnRecordFinishListener(RecordFinishListener recordFinishListener) {
		mRecordFinishListener = recordFinishListener;
	}

	class BtnListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.record_close_img:
				//点击2_来一发点击语音/关闭语音/[]
				TalkingData.onEvent(mContext, "2_来一发点击语音", "关闭语音","玩家在来一发里关闭添加语音的点击率");
				// Closing only asks the listener to dismiss; it does not itself stop an active
				// recording.
				mRecordFinishListener.dismiss();
				break;
			default:
				break;
			}

		}

	}

	

}
