/*
 * A press-and-hold dialog that records an AMR voice clip of up to 90 seconds. Pressing the button
 * starts MediaRecorder and the chronometer. Lifting the finger stops the recording. Dragging more
 * than 20 px upward cancels it and deletes the file. The chronometer tick stops the recording once
 * 90 s have passed. stopRecordVoice works out the length in whole seconds, rejects anything under
 * 1 s, dismisses the dialog and reports the result. setOnRecordFinishListener must be called
 * before any recording ends, because stopRecordVoice calls the listener without a null check.
 */
package com.BranoLia.android.quaranex.playerinfo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.utils.lib.ss.common.FileHelper;
import com.utils.lib.ss.common.ToastHelper;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

@TargetApi(10)
public class DynRecordDialog extends Dialog {

    private AnimationDrawable mAnimationDrawable;

    /**
     * The temp file of the latest recording. It stays on disk after a stop so that delRecord can
     * remove it later. Each press creates a new one.
     */
    private File myRecAudioFile = null;

    /**
     * Non-null only while a recording is running. stopRecordVoice uses this to tell whether
     * recording ever started.
     */
    private MediaRecorder mediaRecorder = null;

    /**
     * The absolute path of the last accepted recording. It is "" after a cancel or a recording
     * that was too short.
     */
    private String soundUrl = "";

    /**
     * The length of the last accepted recording in whole seconds. It is 0 when the recording was
     * rejected.
     */
    private int soundlength = 0;

    private Context mContext;
    private ImageView mStartRecordImg;

    private ImageView mRecordCloseImg;

    private RecordOntouchListener mRecordOntouchListener;

    private BtnListener mBtnListener;

    private Chronometer mRecordTimeCh;

    /**
     * A cap of 90 000 ms, checked on each chronometer tick. The tick comes about once a second, so
     * the stop happens shortly after 90 s.
     */
    private final long MAX_RECORD_ITEM = 90 * 1000;

    /**
     * The Y position at press time. It is compared with mEndY on each move to detect the upward
     * cancel drag.
     */
    private float mStartY;

    private float mEndY;

    /**
     * Reset on every press and set by the upward drag. stopRecordVoice reads it to decide between
     * deleting the clip and keeping it.
     */
    private boolean isCancel = false;

    public DynRecordDialog(Context context) {
        super(context, R.style.dialog);
        mContext = context;

        mRecordOntouchListener = new RecordOntouchListener();

        View view = View.inflate(context, R.layout.dyn_record, null);
        setContentView(view);
        mStartRecordImg = (ImageView) view.findViewById(R.id.start_record_img);
        mRecordCloseImg = (ImageView) view.findViewById(R.id.record_close_img);
        mBtnListener = new BtnListener();
        mRecordCloseImg.setOnClickListener(mBtnListener);
        mAnimationDrawable = (AnimationDrawable) mStartRecordImg
                .getBackground();

        mStartRecordImg.setOnTouchListener(mRecordOntouchListener);

        mRecordTimeCh = (Chronometer) findViewById(R.id.record_time_ch);

        mRecordTimeCh
                .setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

                    @Override
                    public void onChronometerTick(Chronometer ch) {

                        if (SystemClock.elapsedRealtime() - ch.getBase() > MAX_RECORD_ITEM) {

                            stopRecordVoice();
                        }
                    }
                });
    }

    @Override
    public void show() {

        // The size is set before super.show() so that the window opens at that size.
        WindowManager.LayoutParams lay = getWindow().getAttributes();

        setParams(lay);

        super.show();
    }

    @Override
    public void dismiss() {

        super.dismiss();
    }

    /**
     * Requires mContext to be an Activity, because of the cast. The height is the screen height
     * minus the top of the visible frame. Example: 1920 px with a top of 72 gives 1848. The width
     * is the full screen width.
     */
    private void setParams(WindowManager.LayoutParams lay) {

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        Rect rect = new Rect();

        View view = getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(rect);

        lay.height = dm.heightPixels - rect.top;

        lay.width = dm.widthPixels;

    }

    private void recordVoice() {
        // The animation starts even if recorder setup fails later. stopRecordVoice stops it either
        // way.
        mAnimationDrawable.start();

        try {

            // The timestamp from getFileName is used as a prefix. createTempFile adds a unique
            // part, so two presses in the same second still get separate files.
            myRecAudioFile = File.createTempFile(getFileName(), ".amr",
                    FileHelper.getAudioDirFile());
            mediaRecorder = new MediaRecorder();
            // MediaRecorder requires this order: source, format, encoder, output file, prepare,
            // start. Calling them in another order throws.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            } else {
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            }
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(myRecAudioFile.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
            // The base is set only after start() succeeds, so the measured length begins with real
            // recording. On an exception the recorder is released, so stopRecordVoice reports
            // no recording.
            mRecordTimeCh.setBase(SystemClock.elapsedRealtime());
            mRecordTimeCh.start();

        } catch (Exception e) {
            e.printStackTrace();
            if (mediaRecorder != null) {
                mediaRecorder.release();
                mediaRecorder = null;
            }
        }

    }

    /**
     * Stops the chronometer and the recorder, then either deletes the clip (cancel) or checks its
     * length. It resets the animation and chronometer display, dismisses the dialog and always
     * notifies the listener.
     */
    private void stopRecordVoice() {

        mRecordTimeCh.stop();

        boolean isHaveRecord = mediaRecorder != null;
        if (mediaRecorder != null) {
            try {

                // MediaRecorder.stop() can throw when almost nothing was recorded. The exception
                // is ignored so that release() still runs.
                mediaRecorder.stop();
            } catch (Exception e1) {
            }
            mediaRecorder.release();
            mediaRecorder = null;

        }

        if (isCancel) {
            isHaveRecord = false;
            ToastHelper.makeText(getContext(), "已经取消录音");
            File file = myRecAudioFile;
            if (file != null && file.exists()) {
                file.delete();
            }

            soundlength = 0;

            soundUrl = "";

        } else {

            // The length is truncated to whole seconds. A 1.9 s clip gives 1 and is kept; a 0.8 s
            // clip gives 0 and is rejected below.
            soundlength = (int) ((SystemClock.elapsedRealtime() - mRecordTimeCh
                    .getBase()) / 1000);

            if (soundlength < 1 || !isHaveRecord) {
                soundlength = 0;
                soundUrl = "";
                isHaveRecord = false;
                ToastHelper.makeText(getContext(), "录音时间太短");
            } else {
                soundUrl = myRecAudioFile.getAbsolutePath();
            }

        }

        mAnimationDrawable.stop();

        mAnimationDrawable.selectDrawable(0);

        // Resetting the base makes the chronometer show zero the next time the dialog appears.
        mRecordTimeCh.setBase(SystemClock.elapsedRealtime());

        if (isShowing()) {

            dismiss();
        }

        // Called after every stop. A cancelled or too-short recording reports false, 0 and "".
        mRecordFinishListener.recordFinish(isHaveRecord, soundlength, soundUrl);

    }

    @SuppressLint("SimpleDateFormat")
    private String getFileName() {
        DateFormat myDateFormat = new SimpleDateFormat(
                "yyyy_MM_dd HH_mm_ss");
        final Date date = new Date(System.currentTimeMillis());// 获取当前时间

        return myDateFormat.format(date);
    }

    /**
     * Clears the stored result and deletes the file. At least one press must have happened first,
     * because myRecAudioFile is null until then.
     */
    public void delRecord() {
        soundlength = 0;

        soundUrl = "";

        if (myRecAudioFile.exists()) {
            myRecAudioFile.delete();
        }
    }

    /**
     * Returning true keeps move and up events coming to this listener for the whole gesture.
     */
    class RecordOntouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isCancel = false;
                mStartY = event.getY();

                recordVoice();

                break;

            case MotionEvent.ACTION_MOVE:
                mEndY = event.getY();
                // Y grows downward, so a positive difference greater than 20 means the finger
                // moved more than 20 px up.
                if ((mStartY - mEndY) > 20) {

                    isCancel = true;
                    stopRecordVoice();

                }

                break;

            case MotionEvent.ACTION_UP:

                stopRecordVoice();
                break;

            default:
                break;
            }

            return true;
        }

    }

    class BtnListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
            case R.id.record_close_img:
                // Logs an analytics event for the close tap, then dismisses the dialog.
                TalkingData.onEvent(mContext, "2_来一发点击语音", "关闭语音", "玩家在来一发里关闭添加语音的点击率");
                DynRecordDialog.this.dismiss();
                break;

            default:
                break;
            }
        }
    }

    /**
     * After a cancel or a too-short recording, isSound is false with 0 and "". Otherwise the
     * length is in seconds and soundUrl is the absolute path of the file.
     */
    public interface RecordFinishListener {
        void recordFinish(boolean isSound, int soundLength, String soundUrl);
    }

    private RecordFinishListener mRecordFinishListener;

    public void setOnRecordFinishListener(
            RecordFinishListener recordFinishListener) {

        mRecordFinishListener = recordFinishListener;
    }
}
