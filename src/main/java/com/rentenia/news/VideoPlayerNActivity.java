/*
 * Plays one video, passed in the launching intent, on a SurfaceView with a seek bar, an
 * elapsed-time label, a play/pause toggle, share, back and orientation switching. Registering the
 * surface callback starts the flow. surfaceCreated launches a worker thread that resets and
 * prepares the shared MediaPlayer. The prepared listener then starts playback, seeks to any saved
 * position and begins the once-a-second seek-bar ticks. UI changes pass through a main-looper
 * Handler whose codes 0 to 3 mean progress tick, playback failure, show controls and hide
 * controls. The first failure fetches a replacement URL through EventHallNet and plays it; a later
 * failure closes the page.
 */
package com.rentenia.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.share.ShareEntance;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;

/**
 * 视频播放页面
 */
@SuppressLint("DefaultLocale")
public class VideoPlayerNActivity extends BaseActivity implements SurfaceHolder.Callback, MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener
{
    /**
     * The video being played, read from the "ivideo" extra; its URL is overwritten when a
     * replacement is fetched after a failure.
     */
    private Ivideo ivideo = null;
    private SurfaceView surfaceView = null;
    private ProgressBar progressBar = null;
    private MediaPlayer mediaPlayer = null;
    private SeekBar seekBar = null;
    /**
     * Resume position in milliseconds, saved on pause and when the surface is destroyed during
     * playback; zero means start from the beginning.
     */
    private int postSize = 0;
    private TextView timeTextView = null;
    /**
     * Keeps UpdateSeekBarRunnable rescheduling itself; cleared on pause, completion, surface
     * destruction and release.
     */
    private boolean isPlaying = false;
    private ImageView playImageView = null;
    private UpdateSeekBarRunnable updateSeekBarRunnable = null;
    private RelativeLayout titleLayout = null;
    private LinearLayout bottomLayout = null;
    /**
     * Bound to handler, so its replies, including EventHallNet.NEWURL, are handled on the main
     * thread.
     */
    private EventHallNet eventHallNet = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.video_player_n_activity_view);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void getIntentData()
    {
        ivideo = (Ivideo) getIntent().getParcelableExtra("ivideo");
        ((TextView) findViewById(R.id.v_title_textview)).setText(ivideo.getvName());
        eventHallNet = new EventHallNet(handler);
    }

    @Override
    protected void initViews()
    {
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        progressBar = (ProgressBar) findViewById(R.id.loadingVideo);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        timeTextView = (TextView) findViewById(R.id.time_textview);
        playImageView = (ImageView) findViewById(R.id.video_player_imagview);

        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        // INVISIBLE keeps the bar's space in the layout until setViewVisisible first sets it
        // VISIBLE or GONE.
        bottomLayout.setVisibility(View.INVISIBLE);
        initPlayers();

    }

    /**
     * Repeat calls do nothing while a player exists; after destory() nulls it, PlayVideoThread
     * calls this to build a fresh one.
     */
    private void initPlayers()
    {
        if (mediaPlayer == null)
        {
            mediaPlayer = new MediaPlayer();
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            // Registering this callback is what starts playback, because surfaceCreated calls
            // playMediaMethod.
            surfaceHolder.addCallback(this);
            mediaPlayer.setOnCompletionListener(this);
            seekBar.setOnSeekBarChangeListener(this);
            updateSeekBarRunnable = new UpdateSeekBarRunnable();
        }

    }

    @Override
    protected void initListener()
    {
        // Every listed view shares the one listener below, which dispatches on the view id.
        ArrayList<Integer> idList = new ArrayList<Integer>();
        idList.add(R.id.back_textview);
        idList.add(R.id.share_textview);
        idList.add(R.id.full_screen_imageview);
        idList.add(R.id.surfaceView);
        idList.add(R.id.video_player_imagview);
        for (Integer vid : idList)
        {
            findViewById(vid).setOnClickListener(listener);
        }

    }

    View.OnClickListener listener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.share_textview:// 分享
                    share();
                    break;
                // Tapping the video itself and tapping the play icon both toggle pause and resume.
                case R.id.surfaceView:
                case R.id.video_player_imagview:
                    onSurfaceClick();
                    break;
                case R.id.full_screen_imageview:// 全屏
                    toggleScreenOrientation();
                    break;
                case R.id.back_textview:// 返回
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    private void share()
    {
        ShareEntance.getInstance().share(context, "2", ivideo.getTargetId(), null, ivideo.getvName(), null, ivideo.getUrl(), null, null);
    }

    /**
     * true shows the title, bottom bar and play icon for the paused state; false hides them while
     * playing. The loading spinner is hidden either way. The time label is restored from the last
     * formatted value, or zeros before the first tick.
     */
    private void setViewVisisible(boolean b)
    {
        int visibale = b ? View.VISIBLE : View.GONE;
        titleLayout.setVisibility(visibale);
        bottomLayout.setVisibility(visibale);
        progressBar.setVisibility(View.GONE);
        playImageView.setVisibility(visibale);
        timeTextView.setText(timeText == null ? "00:00:00" : timeText);
    }

    /**
     * Used while a replacement URL is being fetched: shows the title and the loading spinner and
     * leaves the bottom bar as it is.
     */
    private void setViewVisisibleWhenError(boolean b)
    {
        int visibale = b ? View.VISIBLE : View.GONE;
        titleLayout.setVisibility(visibale);
        progressBar.setVisibility(visibale);
    }

    Handler handler = new Handler(Looper.getMainLooper())
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                // Tick from UpdateSeekBarRunnable, handled here so the seek bar and label are
                // updated on the main thread.
                case 0:
                    updateUdapteProgress();
                    break;
                case 1:
                    // The player is released first, so the next attempt builds a new one. With
                    // fileErrorCount 0 a new URL is requested and the count becomes 1; any later
                    // failure toasts and finishes.
                    destory();
                    if (fileErrorCount > 0)
                    {
                        setViewVisisible(false);
                        ToastHelper.makeText(context, "文件异常,退出播放页面");
                        finish();
                    }
                    else
                    {
                        fileErrorCount++;
                        eventHallNet.newUrl(context, ivideo.getTargetId());
                        setViewVisisibleWhenError(true);
                    }
                    break;
                case 2:
                    setViewVisisible(true);
                    break;
                case 3:
                    setViewVisisible(false);
                    break;
                // Reply to newUrl. Only a non-empty URL ending in .mp4 is played. Otherwise
                // message 1 runs again, and because fileErrorCount is already 1 the page closes.
                case EventHallNet.NEWURL:

                    String result = String.valueOf(msg.obj);
                    String newUrl = eventHallNet.parseNewUrl(result);

                    if (CheckHelper.isNullOrEmpty(newUrl) || !newUrl.endsWith(".mp4"))
                    {
                        sendEmptyMessage(1);
                    }
                    else
                    {
                        ivideo.setUrl(newUrl);
                        playMediaMethod();
                    }
                    break;
            }
        }
    };
    /**
     * Written only at the retry step, so one activity instance requests at most one replacement
     * URL.
     */
    private int fileErrorCount = 0;

    private void playMediaMethod()
    {
        // Resumes from the saved position; the seek bar is set once the player is prepared.
        if (postSize > 0 && ivideo.getUrl() != null)
        {
            new PlayVideoThread(postSize).start();
        }
        else
        {
            new PlayVideoThread(0).start();

        }
    }

    /**
     * prepare() is synchronous, so it runs here instead of on the main thread. The post value is
     * handed to PreparListener, which starts playback and seeks once preparation ends. Any
     * exception, for example from setDataSource, is reported as message 1.
     */
    class PlayVideoThread extends Thread
    {
        int post = 0;

        public PlayVideoThread(int post)
        {
            this.post = post;
        }

        public void run()
        {
            try
            {
                // The player is null after destory(), for example when a replacement URL arrives
                // after a failed attempt.
                if (mediaPlayer == null)
                {
                    initPlayers();
                }
                // reset() returns a used or stopped player to the idle state so a new data source
                // can be set.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(ivideo.getUrl());
                mediaPlayer.setDisplay(surfaceView.getHolder());
                mediaPlayer.setOnPreparedListener(new PreparListener(post));
                mediaPlayer.prepare();
                isPlaying = true;

            }
            catch (Exception e)
            {
                e.printStackTrace();
                handler.sendEmptyMessage(1);
            }
        }

    }

    /**
     * Sends a tick, then reposts itself on the main looper every 1000 ms while isPlaying is true.
     * Its first run happens on the plain Thread that starts it; later runs happen on the main
     * thread through postDelayed.
     */
    class UpdateSeekBarRunnable implements Runnable
    {

        @Override
        public void run()
        {
            handler.sendEmptyMessage(0);
            if (isPlaying)
            {
                handler.postDelayed(updateSeekBarRunnable, 1000);
            }
        }

    };

    /**
     * Pausing saves the position and shows the controls. Resuming with a saved position restarts
     * the existing player directly. Position 0 goes through a full prepare via playMediaMethod.
     * With no player, nothing happens.
     */
    private void onSurfaceClick()
    {
        if (mediaPlayer != null && mediaPlayer.isPlaying())
        {
            mediaPlayer.pause();
            postSize = mediaPlayer.getCurrentPosition();
            isPlaying = false;
            handler.sendEmptyMessage(2);
        }
        else
        {
            if (mediaPlayer != null)
            {
                if (postSize == 0)
                {
                    playMediaMethod();
                }
                else
                {
                    mediaPlayer.start();
                    handler.sendEmptyMessage(3);
                    new Thread(updateSeekBarRunnable).start();
                    isPlaying = true;
                }
            }
        }
    }

    /**
     * Also syncs isPlaying with the real player; ticks that arrive after a pause or completion
     * change nothing.
     */
    private void updateUdapteProgress()
    {
        if (mediaPlayer != null)
        {
            if (mediaPlayer.isPlaying())
            {
                isPlaying = true;
                onProgressChg();
            }
        }

    }

    /**
     * Runs on every surface creation, including a return to the page, so each one prepares again
     * from postSize.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        playMediaMethod();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {

    }

    /**
     * The position is saved before stop() so the next surfaceCreated can resume there;
     * PlayVideoThread resets the stopped player before preparing it.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        if (mediaPlayer != null && mediaPlayer.isPlaying())
        {
            postSize = mediaPlayer.getCurrentPosition();
            mediaPlayer.stop();
            isPlaying = false;
        }

    }

    /**
     * Holds its own copy of the resume position, which shadows the activity's postSize field.
     */
    class PreparListener implements MediaPlayer.OnPreparedListener
    {
        int postSize = 0;

        public PreparListener(int postSize)
        {
            this.postSize = postSize;
        }

        @Override
        public void onPrepared(MediaPlayer mp)
        {
            if (mediaPlayer != null)
            {
                mediaPlayer.start();
                if (postSize > 0)
                {
                    // The seek comes after start, and only for a nonzero resume position. Example:
                    // postSize 30000 ms, seekBar max 100, duration 120000 ms gives progress 25.
                    mediaPlayer.seekTo(postSize);
                    int sMax = seekBar.getMax();
                    int mMax = mediaPlayer.getDuration();
                    if (mMax > 0)
                    {
                        seekBar.setProgress(postSize * sMax / mMax);
                    }
                }
                new Thread(updateSeekBarRunnable).start();
                // Message 3 hides the controls once playback is running.
                handler.sendEmptyMessage(3);
            }
        }

    }

    /**
     * Requests the opposite of the current orientation and resizes the surface to match; any other
     * configuration value changes nothing.
     */
    public void toggleScreenOrientation()
    {
        Configuration mConfiguration = this.getResources().getConfiguration(); // 获取设置的配置信息
        int ori = mConfiguration.orientation; // 获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE)
        {
            // 横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            chg(0);
        }
        else if (ori == Configuration.ORIENTATION_PORTRAIT)
        {
            // 竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            chg(1);

        }
    }

    /**
     * 0 sets the surface height to 320 dp in pixels. Any other value sets it to
     * DeviceInfo.getScreenWith minus 40 dp in pixels. The width fills the parent in both cases.
     */
    private void chg(int ori)
    {
        if (ori == 0)
        {
            ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = DeviceInfo.dip2px(context, 320);
            surfaceView.setLayoutParams(layoutParams);
        }
        else
        {
            ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = DeviceInfo.getScreenWith(context) - DeviceInfo.dip2px(context, 40);
            surfaceView.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also passed on to ShareEntance.
        ShareEntance.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected String getPageId()
    {

        return super.getPageId();
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        // Ends the tick loop. The player is not released and postSize is not changed here.
        isPlaying = false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
    }

    /**
     * Maps the position onto the bar's range and formats the elapsed time. Example: position
     * 3723000 ms, duration 7200000 ms and max 100 give progress 51 and "01:02:03".
     */
    private void onProgressChg()
    {
        int position = mediaPlayer.getCurrentPosition();
        int mMax = mediaPlayer.getDuration();
        int sMax = seekBar.getMax();
        seekBar.setProgress(position * sMax / mMax);
        int s = position / 1000;// 秒
        int h = s / (60 * 60);// 时
        int m = (s / 60) % 60;// 分
        int miao = s % 60;// 秒
        String str = String.format("%02d:%02d:%02d", h, m, miao);
        timeTextView.setText(str);
        // Cached so setViewVisisible can restore the label after it changes the controls.
        timeText = str;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {

    }

    /**
     * Seeks only when the drag ends. Example: progress 25 of max 100 in a 120000 ms video seeks to
     * 30000 ms.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        int progress = this.seekBar.getProgress();
        int total = mediaPlayer.getDuration();
        int position = progress * total / this.seekBar.getMax();
        mediaPlayer.seekTo(position);
        onProgressChg();
    }

    /**
     * Called on playback failure (message 1) and from onDestroy.
     */
    private void destory()
    {
        // The player is stopped if it is playing, then released and nulled in any state.
        if (mediaPlayer != null)
        {
            if (mediaPlayer.isPlaying())
            {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        System.gc();
        isPlaying = false;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        destory();
    }

    /**
     * Last formatted elapsed time; null until the first progress update.
     */
    private String timeText = null;

}
