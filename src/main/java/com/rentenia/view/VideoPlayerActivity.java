/*
 * Plays a video from either a direct address in the intent or one fetched from the server by video
 * id, with a bar that can hide, a SeekBar and an orientation toggle. For a network address, a
 * background runnable caches the file in a Cache folder on external storage. It resumes partial
 * downloads with a range request and tells the main-looper handler to start playback before
 * caching ends. When caching completes, url switches to the local file and playback restarts at
 * the current position. The player is prepared on a worker thread, and its prepared listener
 * starts a runnable that refreshes the SeekBar and time text every second. The fields
 * updatingSeekBar, endCache, cacheBegun, postSize and url are shared between these threads and
 * callbacks.
 */
package com.rentenia.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.share.ShareEntance;
import com.rentenia.util.Constant;
import com.rentenia.util.JsonTool;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.HttpHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 视频播放器
 */
public class VideoPlayerActivity extends BaseActivity {

	/**
	 * Message codes for the handler below, sent from the caching thread, the player thread and the
	 * SeekBar runnable.
	 */
	private static final int NETWORK_PARSE_ERROR = 0;
	private static final int VIDEO_FILE_ERROR = 1;
	private static final int VIDEO_STATE_BEGIN = 2;
	private static final int VIDEO_CACHE_FINISH = 3;
	private static final int VIDEO_UPDATE_SEEKBAR = 5;
	
	private RelativeLayout titleLayout = null;
	private SurfaceView videoSurfaceView = null;
	
	private int videoId = 0;
	private String targetId = null;
	private String videoUrl = null;   //视频链接
	private String url = null;    //播放地址
	private String videoName = null;    //视频名称
	
	private ImageView playImageView;
	
	//MediaPlayer实例
	private MediaPlayer mediaPlayer = null;

	// 暂停时的播放位置
	private int postSize = 0;

	private SeekBar seekbar = null;
	// 更新UI标记
	private boolean updatingSeekBar = true;
	// 中断缓存标记
	private boolean endCache = false;    
	// 缓存线程
	private Thread cacheThread = null;
	// 缓存线程的开始播放消息已处理
	private boolean cacheBegun = false;
	// 底部播放条
	private LinearLayout bottomLayout = null;
	// TitleBar状态
	private boolean display = false;
	private ProgressBar loadingVideoV = null;

	private TextView timeTextView = null;
	
	// 更新SeekBar的任务
	private UpdateSeekBarR updateSeekBarR = null;
	// 媒体文件总长度
	private long mediaLength = 0;
	// 已经读取的数据量
	private long readSize = 0;
	
	// 全屏按钮
	private ImageView fullScreenImageView = null;
	
	OnClickListener listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Pausing records postSize so that a later playMediaMethod call can resume from the
			// same spot.
			switch (v.getId()) {
			case R.id.back_layout:
				FinishCurActivity();
				break;
			case R.id.share_imageview:
				// shareTitle is only set after the server lookup in parseJson, so for a direct url
				// the shared title falls back to videoName.
				String title = CheckHelper.isNullOrEmpty(shareTitle)  ? videoName : shareTitle;
				ShareEntance.getInstance().share(context, "2", targetId, null, title, null, videoUrl, null, null);
				break;
			case R.id.video_player_imagview:
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					postSize = mediaPlayer.getCurrentPosition();
					playImageView.setVisibility(View.VISIBLE);
				}else {
					// updatingSeekBar is false after completion or after the surface was destroyed, which
					// ends the SeekBar updates, so they are restarted before playing again.
					if (!updatingSeekBar) {
						updatingSeekBar = true;
						new Thread(updateSeekBarR).start();
					}
					mediaPlayer.start();
					playImageView.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.video_player_activity);
		// A videoId of 0 means no server lookup; the video is then played from the url extra
		// alone.
		videoId = getIntent().getIntExtra("videoId", 0);
		url = getIntent().getStringExtra("url");
		targetId = getIntent().getStringExtra("targetId");
		videoName = getIntent().getStringExtra("videoName");
		super.onCreate(savedInstanceState);
		// With neither a url nor a videoId, there is nothing to play, so the screen closes at
		// once.
		if (CheckHelper.isNullOrEmpty(url) && videoId == 0) {
			ToastHelper.makeText(context, "视频文件错误，即将退出");
			finish();
		}else {
			if (videoId == 0) {
				// For a direct url the player and listeners are set up here; playback starts
				// later, from surfaceCreated, once the surface exists.
				initVideoPlayer();
				setPalyerListener();
				videoUrl = url;
			}else {
				// For a video id, setup waits for the server reply, which arrives on the handler
				// with code 10 and goes to parseJson.
				getVideoUrl();
			}
		}
	}
	
	@Override
	protected void initViews() {
		((TextView) findViewById(R.id.center_title_textview)).setText(videoName == null ? "" : videoName);
		playImageView = (ImageView) findViewById(R.id.video_player_imagview);
		playImageView.setVisibility(View.GONE);
	}
	@Override
	protected void initTitle() {
		super.initTitle();
	}
	@Override
	protected void initListener() {
		ArrayList<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.back_layout);
		idList.add(R.id.share_imageview);
		idList.add(R.id.video_player_imagview);
		// All three views share the one listener, which tells them apart by id.
		for (Integer viewId : idList) {
			findViewById(viewId).setOnClickListener(listener);
		}
	}
	
	private void initVideoPlayer(){
		mediaPlayer = new MediaPlayer();
		
		updateSeekBarR = new UpdateSeekBarR();
		
		seekbar = (SeekBar) findViewById(R.id.seekBar);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		loadingVideoV = (ProgressBar) findViewById(R.id.loadingVideo);
		
		timeTextView = (TextView) findViewById(R.id.time_textview);
		fullScreenImageView = (ImageView) findViewById(R.id.full_screen_imageview);
		
		titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		videoSurfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		videoSurfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// 屏幕常亮
		videoSurfaceView.getHolder().setKeepScreenOn(true);
		// The callback drives playback: creating the surface starts caching or local playback, and
		// destroying it saves the position and stops the player.
		videoSurfaceView.getHolder().addCallback(new videoSurfaceView());
		
	}
	
	private void setPalyerListener(){
		mediaPlayer.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
			
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				
			}
		});
		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				// 更新updateSeekBarR线程标记
				updatingSeekBar = false;
				playImageView.setVisibility(View.VISIBLE);
			}
		});
		
		seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// 当停止拖动SeekBar的时候,重新设置播放的位置
				int time = (seekbar.getProgress() * mediaPlayer.getDuration())
						/ seekbar.getMax();
				mediaPlayer.seekTo(time);
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
			}
		});
		videoSurfaceView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap on the video flips the title and bottom bars between shown and hidden,
				// and also pauses playback if it is running.
				if(display){
					titleLayout.setVisibility(View.GONE);
					bottomLayout.setVisibility(View.GONE);
					display = false;
				}else{
					titleLayout.setVisibility(View.VISIBLE);
					bottomLayout.setVisibility(View.VISIBLE);
					videoSurfaceView.setVisibility(View.VISIBLE);
					// timeText holds the last time string the handler formatted, so the bar shows
					// it again when it reappears.
					timeTextView.setText(CheckHelper.isNullOrEmpty(timeText) ? "00:00:00" : timeText);
					timeTextView.setVisibility(View.VISIBLE);
					
					display = true;
				}
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					postSize = mediaPlayer.getCurrentPosition();
					playImageView.setVisibility(View.VISIBLE);
				}
			}
		});
		
		fullScreenImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toggleScreenOrientation();
			}
		});
		
	}
	
	// 播放多媒体
	private void playMediaMethod() {
		// A saved position resumes playback there, and the seek in videoPreparedL moves to it;
		// otherwise playback starts from 0.
		if (postSize > 0 && url != null) {
			new PlayMovieT(postSize).start();
			updatingSeekBar = true;
			// The loading spinner may have been shown by surfaceDestroyed, so it is hidden again
			// on resume.
			loadingVideoV.setVisibility(View.GONE);
		} else {
			new PlayMovieT(0).start();
		}
	}

	private void FinishCurActivity() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
		}
		mediaPlayer = null;
		// Clearing updatingSeekBar stops the SeekBar chain, and endCache stops the caching loop at its next
		// chunk.
		updatingSeekBar = false;
		endCache = true;
		// The viewFinish extra tells the calling screen that playback was closed here.
		setResult(RESULT_OK, new Intent().putExtra("viewFinish", true));
		finish();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			FinishCurActivity();
			break;
		default:
			break;
		}
		// The back key is handled here on release and then still passed to the superclass.
		return super.onKeyUp(keyCode, event);
	}

	// 异步缓存,边缓存边播放
	class CacheNetFileR implements Runnable {
		@Override
		public void run() {
			System.out.println("------------进入缓存视频线程了!");
			InputStream is = null;
			FileOutputStream out = null;
			boolean begun = false;
			try {
				// 先获取网络文件大小,与本地缓存比较
				HttpURLConnection firstHttpConnection = (HttpURLConnection) new URL(
						url).openConnection();
				// The cache file is named after the last path segment of the url, so different
				// urls with the same file name share one cache file.
				String fileName = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/Cache/"
						+ url.substring(url.lastIndexOf("/") + 1);

				File file = new File(fileName);
				boolean needDown = true;
				if (file.exists()) {
					// An existing file's length is both the cached amount and the byte offset
					// where a resumed download continues.
					mediaLength = readSize = file.length();
					// A cached file whose length equals the server's content length counts as
					// complete, and playback switches to the local path with no download.
					if (firstHttpConnection.getContentLength() == mediaLength) {
						url = fileName;
						needDown = false;
					}
				} else {
					// 先创建文件的父目录
					file.getParentFile().mkdirs();
					file.createNewFile();
				}

				if (firstHttpConnection != null) {
					firstHttpConnection.disconnect();
				}

				// 开始播放
				handler.sendEmptyMessage(VIDEO_STATE_BEGIN);
				// After this point failures no longer raise the network error toast, because
				// playback has already begun.
				begun = true;
				if (!needDown) {
					return;
				}
				out = new FileOutputStream(file, true);
				// 再请求一次
				HttpURLConnection httpConnection = (HttpURLConnection) new URL(
						url).openConnection();
				// 进行断点续传,并记录状态
				httpConnection.setRequestProperty("User-Agent", "NetFox");
				// Requests only the bytes after those already cached, e.g. with 500000 bytes on
				// disk the range starts at byte 500000, and new data is appended.
				httpConnection.setRequestProperty("RANGE", "bytes="
						+ readSize + "-");
				is = httpConnection.getInputStream();
				mediaLength = httpConnection.getContentLength();
				if (-1 == mediaLength) {
					System.out.println("-------------视频文件缓存失败,不能成功获取文件大小!");
					return;
				}
				// The reply length covers only the remaining bytes, so the cached part is added
				// back to get the full size.
				mediaLength += readSize;

				byte buf[] = new byte[1024 * 4];
				int size = 0;
				while ((size = is.read(buf)) != -1) {
					try {
						// endCache is set when the screen closes or is destroyed, and it stops the
						// copy at the next 4 KB chunk.
						if (!endCache) {
							// 不断写入每一次从网络读取的数据
							out.write(buf, 0, size);
							readSize += size;
						} else {
							System.out.println("中断缓存媒体文件了");
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
						throw e;
					}
				}
				if (!endCache) {
					// 下载完文件之后,将url指定为本地路径
					url = fileName;
					handler.sendEmptyMessage(VIDEO_CACHE_FINISH);
				}
			}catch (Exception e) {
				e.printStackTrace();
				if (!begun) {
					handler.sendEmptyMessage(NETWORK_PARSE_ERROR);
				}
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}

	//多媒体播放线程
	class PlayMovieT extends Thread {
		// 起始播放位置
		int post = 0;

		public PlayMovieT(int post) {
			super();
			this.post = post;
		}

		@Override
		public void run() {
			try {
				// reset lets the same MediaPlayer be reused when playback restarts, e.g. after
				// caching finishes or the surface is recreated.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(url);
				mediaPlayer.setDisplay(videoSurfaceView.getHolder());
				mediaPlayer.setOnPreparedListener(new videoPreparedL(post));
				// prepare blocks this worker thread rather than the UI thread, and the prepared
				// listener then starts playback.
				mediaPlayer.prepare();
			} catch (Exception e) {
				// Any failure to open or prepare the source is reported on the UI thread through
				// the handler.
				handler.sendEmptyMessage(VIDEO_FILE_ERROR);
			}
			super.run();
		}
	}

	class UpdateSeekBarR implements Runnable {
		@Override
		public void run() {
			handler.sendEmptyMessage(VIDEO_UPDATE_SEEKBAR);
			// Started once on a worker thread, this then reposts itself on the main-looper handler
			// every 1000 ms. Clearing updatingSeekBar ends the chain after the next run.
			if (updatingSeekBar) {
				// The delayed repost runs on the main looper, so after the first run each tick
				// happens on the UI thread.
				handler.postDelayed(updateSeekBarR, 1000);
			}
		}
	}


	private class videoSurfaceView implements SurfaceHolder.Callback {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// 网络地址先缓存,本地文件直接播放
			if (URLUtil.isNetworkUrl(url)) {
				// If the earlier cache thread is still running, a new one is not started; playback
				// is only restarted if that thread had already sent its begin message.
				if (cacheThread != null && cacheThread.isAlive()) {
					// 缓存仍在进行,直接恢复播放
					if (cacheBegun) {
						handler.sendEmptyMessage(VIDEO_STATE_BEGIN);
					}
				} else {
					try {
						cacheThread = new Thread(new CacheNetFileR());
						cacheThread.start();
					} catch (Exception e) {
						handler.sendEmptyMessage(NETWORK_PARSE_ERROR);
						e.printStackTrace();
					}
				}
			} else {
				// A non-network url is treated as a file path and is played only if the file
				// exists; otherwise nothing starts.
				File file = new File(url);
				if (file.exists()) {
					mediaLength = readSize = file.length();
					handler.sendEmptyMessage(VIDEO_STATE_BEGIN);
				}
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Saving postSize and clearing updatingSeekBar here lets surfaceCreated resume at the
			// same spot with a fresh update chain.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				postSize = mediaPlayer.getCurrentPosition();
				mediaPlayer.stop();
				updatingSeekBar = false;
				loadingVideoV.setVisibility(View.VISIBLE);
			}
		}
	}

	class videoPreparedL implements OnPreparedListener {

		/**
		 * Resume position in milliseconds for this prepare only, separate from the activity's
		 * postSize field.
		 */
		int postSize;

		public videoPreparedL(int postSize) {
			super();
			this.postSize = postSize;
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			loadingVideoV.setVisibility(View.GONE);
			// Playback starts with the bars hidden, matching display = false, so the first tap on
			// the video shows them.
			titleLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			display = false;
			if (mediaPlayer != null) {
				mediaPlayer.start();
				if (postSize > 0) {
					mediaPlayer.seekTo(postSize);
					int max = seekbar.getMax();
					int duration = mediaPlayer.getDuration();
					if (duration > 0) {
						// Example: max 100, resume at 60000 ms of a 240000 ms video gives progress
						// 25; a zero duration skips this to avoid dividing by zero.
						seekbar.setProgress(max * postSize / duration);
					}
				}
				// Starts the once-a-second SeekBar refresh chain for this playback run.
				new Thread(updateSeekBarR).start();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();// 释放资源
			mediaPlayer = null;
		}
		updatingSeekBar = false;
		// endCache stops a caching thread that is still running, so it does not keep writing after
		// the screen is gone.
		endCache = true;
		System.gc();
	}

	/**
	 * Bound to the main looper, so messages from the caching, player and update threads are
	 * handled on the UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		@SuppressLint("DefaultLocale")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case VIDEO_FILE_ERROR:
				ToastHelper.makeText(context, "视频文件错误,不能完成播放!");
				loadingVideoV.setVisibility(View.GONE);
				break;
			case NETWORK_PARSE_ERROR:
				ToastHelper.makeText(context, "网络连接错误,不能完成播放!");
				loadingVideoV.setVisibility(View.GONE);
				break;
			case VIDEO_STATE_BEGIN:
				// Records that playback has begun, so that a recreated surface can restart
				// playback while the cache thread is still running.
				cacheBegun = true;
				playMediaMethod();
				break;
			case VIDEO_CACHE_FINISH:
				// The current position is saved first, so playback from the finished local file
				// resumes where the network stream was.
				postSize = mediaPlayer.getCurrentPosition();
				playMediaMethod();
				break;
			case VIDEO_UPDATE_SEEKBAR:
				// After the player is released, the update chain ends here instead of touching a
				// null player.
				if (mediaPlayer == null) {
					updatingSeekBar = false;
					break;
				}
				String temp = "";
				if (mediaPlayer.isPlaying()) {
					updatingSeekBar = true;
					// 更新SeekBar——>同步
					int position = mediaPlayer.getCurrentPosition();
					int mMax = mediaPlayer.getDuration();
					int sMax = seekbar.getMax();
					// Example: position 30000 ms of 120000 ms with SeekBar max 100 gives progress
					// 25.
					seekbar.setProgress(position * sMax / mMax);
					
					// Example: 3725000 ms is 3725 s, which gives hour 1, minute 2, second 5 and
					// shows as 01:02:05.
					int second = position / 1000;
					int hour = second / 3600;
					int mint = second / 60 % 60;
					second = second % 60;
					temp = String.format("%02d:%02d:%02d", hour, mint, second);
					if (!CheckHelper.isNullOrEmpty(temp)) {
						timeText = temp;
					}
				}
				if (!CheckHelper.isNullOrEmpty(temp)) {
					timeTextView.setText(temp);
				}
				break;
			// 10 is the code passed to HttpHelper in getVideoUrl, so the server reply is handled
			// here.
			case 10:
				String urlResult = String.valueOf(msg.obj);
				parseJson(urlResult);
				break;
			default:
				break;
			}
		}
	};
	
	int clickCount = 0;
	/**
	 * 切换屏幕方向
	 */
	public void toggleScreenOrientation() {
		Configuration mConfiguration = this.getResources().getConfiguration(); // 获取设置的配置信息
		int ori = mConfiguration.orientation; // 获取屏幕方向
		// Only landscape and portrait are toggled; any other orientation value leaves the setting
		// unchanged.
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			//横屏
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			//竖屏
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}
	
	private String timeText = "";
	
	private String shareTitle = null;
	
	/**
	 * 获取视频链接
	 */
	private void getVideoUrl() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "video");
		map.put("operation", "getOne");

		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		String id = videoId + "";
		// The request time is in whole seconds since the epoch.
		String rtime = System.currentTimeMillis() / 1000 + "";

		map.put("uid", uid);
		map.put("token", token);
		map.put("vid", id);
		map.put("rtime", rtime);
		// The signature is the MD5 of uid, token, video id and time, each followed by a semicolon.
		map.put("sign", MD5Utils.toMD5(uid + ";" + token + ";" + id + ";" + rtime + ";"));
		map.put("channelId", PrefUtil.getChannelId());
		map.put("version", PrefUtil.getVersionName());
		map.put("mac", PrefUtil.getMac());
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, map, handler, 10);
	}
	
	private void parseJson(String json) {
		try {
			JSONObject object = new JSONObject(json);
			HashMap<String, String> parseJsonObjectOnlyString = JsonTool.parseJsonObjectOnlyString(object);
			// Only a result of "1" that also has a url counts as success; anything else closes the
			// screen.
			if (parseJsonObjectOnlyString.containsKey("result") && "1".equals(parseJsonObjectOnlyString.get("result")) && parseJsonObjectOnlyString.containsKey("url")) {
				// This local url hides the field of the same name, so the field is set through
				// this.url below.
				String url = parseJsonObjectOnlyString.get("url");
				if (!CheckHelper.isValidUrl(url)) {
					ToastHelper.makeText(context, "视频文件错误，即将退出");
					finish();
				}else {
					videoName = parseJsonObjectOnlyString.get("subtitle");
					((TextView) findViewById(R.id.center_title_textview)).setText(videoName == null ? "" : videoName);
					shareTitle = parseJsonObjectOnlyString.get("title");
					this.url = url;
					this.videoUrl = url;
					// The player is built only now, after a valid address arrives, and playback is
					// requested at once instead of waiting for surfaceCreated.
					initVideoPlayer();
					setPalyerListener();
					playMediaMethod();
				}
			}else {
				ToastHelper.makeText(context, "视频文件错误，即将退出");
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastHelper.makeText(context, "视频文件错误，即将退出");
			finish();
		}
		
	}
}
