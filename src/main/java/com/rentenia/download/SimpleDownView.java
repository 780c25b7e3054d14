/*
 * A compound download control that shows one of three children (a button, a circular progress
 * view, a waiting image) according to the status of a DownLoader. Call init with a non-null loader
 * and a Handler before anything else: it attaches one click listener to all three children and
 * renders the loader's current status. Clicking the button launches the game when the status is 3.
 * Otherwise the click starts a download through IwyDownloadHelper, but only after checkDownAuth
 * passes. Clicking the progress view or the waiting image pauses the download. Download callbacks
 * write the new status and byte counts into the shared loader and post message 0 carrying the
 * loader to the handler.
 */
package com.rentenia.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.BranoLia.android.quaranex.R;
import com.jallemex.providers.entry.DownloadListener;
import com.jallemex.providers.entry.TaskInfo;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.PkgHelper;
import com.utils.lib.ss.common.ToastHelper;

public class SimpleDownView extends RelativeLayout { 
  
  private Context context = null;

  private Button downloadBtn = null;

  private LoadingProgressView progressView = null;

  private ImageView waitingImageView = null;

  /**
   * Non-null only while the waiting animation is running. showLoadingView sets it back to null so
   * that a later waiting state starts the animation again.
   */
  private Animation animation = null;

  /**
   * Receives every what-0 message posted by LoadListener. It is assigned only by init.
   */
  private Handler handler = null;

  public SimpleDownView(Context context) {
    super(context);
    this.context = context;
    this.inits();
  }

  public SimpleDownView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    this.inits();
  }

  public SimpleDownView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
    this.inits();
  }

  private void inits() {
    this.initViews();
  }

  private void initViews() {
    inflate(context, R.layout.common_download_lay, this);
    this.downloadBtn = (Button) findViewById(R.id.download_btn);
    this.progressView = (LoadingProgressView) findViewById(R.id.gd_loading_circle_pv);
    this.waitingImageView = (ImageView) findViewById(R.id.gd_load_waiting_img);
  }

  /**
   * With a null loader nothing is wired, the handler stays unset and the children keep the
   * layout's own visibility. Calling init again replaces the listeners on all three children.
   */
  public void init(DownLoader loader, Handler handler) {
    if (null != loader) {
      this.handler = handler;
      this.setListeners(loader);
      this.initLoadStatus(loader);
    }
  }

  // Status codes: 0 initial, 1 waiting, 2 paused, 3 success, 4 loading, 5 failed
  private void initLoadStatus(DownLoader loader) {
    int status = loader.getStatus();
    // Statuses 0, 2 and 5 all show the plain download button. Any value outside 0 to 5 matches no
    // case and leaves the children as they are.
    switch (status) {
      case 0: {
        this.onInitView();
        break;
      }
      case 1: {
        this.showWaitingAnim();
        break;
      }
      case 2: {
        this.onInitView();
        break;
      }
      case 3: {
        this.onSuccessView();
        break;
      }
      case 4: {
        this.onLoadingView(loader);
        break;
      }
      case 5: {
        this.onInitView();
        break;
      }
    }
  }

  /**
   * Shows only the button, styled for downloading and labelled "下载".
   */
  private void onInitView() {
    this.waitingImageView.setVisibility(View.GONE);
    this.progressView.setVisibility(View.GONE);
    this.downloadBtn.setVisibility(View.VISIBLE);
    this.downloadBtn.setBackgroundResource(R.drawable.game_center_download_bg);
    // Text colors come from the com.prinevo.sdk.util resource class, not this app's R.
    this.downloadBtn.setTextColor(this.getResources().getColor(com.prinevo.sdk.util.R.color.c1));
    this.downloadBtn.setText("下载");
  }

  /**
   * Shows only the button, styled for launching and labelled "启动". ClickListener treats status 3
   * as a launch.
   */
  private void onSuccessView() {
    this.waitingImageView.setVisibility(View.GONE);
    this.progressView.setVisibility(View.GONE);
    this.downloadBtn.setVisibility(View.VISIBLE);
    this.downloadBtn.setBackgroundResource(R.drawable.launch_game_btn_bg);
    this.downloadBtn.setTextColor(this.getResources().getColor(com.prinevo.sdk.util.R.color.c14));
    this.downloadBtn.setText("启动");
  }

  /**
   * Hides the button, shows the progress view and sets its angle from the loader's stored byte
   * counts.
   */
  private void onLoadingView(DownLoader loader) {
    this.showLoadingView();
    this.showLoadingProgree(loader.getLoadBytes(), loader.getTotalBytes());
  }

  /**
   * A single listener instance serves all three children and tells them apart by view id.
   */
  private void setListeners(DownLoader loader) {
    ClickListener listener = new ClickListener(loader);

    this.downloadBtn.setOnClickListener(listener);
    this.progressView.setOnClickListener(listener);
    this.waitingImageView.setOnClickListener(listener);
  }

  class ClickListener implements OnClickListener {

    private DownLoader loader = null;

    public ClickListener(DownLoader loader) {
      this.loader = loader;
    }

    @Override
    public void onClick(View v) {
      // The waiting image and the progress view both pause. The button reads the loader's status
      // at click time, so one loader object drives both launching and downloading.
      switch (v.getId()) {
        case R.id.gd_load_waiting_img:
        case R.id.gd_loading_circle_pv: {
          SimpleDownView.this.pause(this.loader);
          break;
        }
        case R.id.download_btn: {
          int status = this.loader.getStatus();
          if (3 == status) {
            SimpleDownView.this.startGame(this.loader);
          } else {
            SimpleDownView.this.downLoad(this.loader);
          }
          break;
        }
      }
    }
  }

  /**
   * Each callback sets the status on the shared loader, then posts message what 0 with the loader
   * as obj.
   */
  class LoadListener implements DownloadListener {

    private DownLoader loader = null;

    public LoadListener(DownLoader loader2) {
      this.loader = loader2;
    }

    @Override
    public void onWaiting(TaskInfo fileInfo, String message) {
      this.loader.setStatus(1);
      SimpleDownView.this.handler.obtainMessage(0, this.loader).sendToTarget();
    }

    @Override
    public void onLoading(TaskInfo fileInfo, String message, int process,
        long loadBytes, long totalBytes) {
      this.loader.setStatus(4);
      this.loader.setLoadBytes(loadBytes);
      this.loader.setTotalBytes(totalBytes);
      Message msg = new Message();
      msg.what = 0;
      msg.obj = this.loader;
      // Only loading updates are delayed, by 1000 ms. A pause or success sent after one may be
      // handled first. Because obj is the loader itself, the handler reads whatever status the
      // loader holds when the message is delivered.
      SimpleDownView.this.handler.sendMessageDelayed(msg, 1000L);
    }

    @Override
    public void onPause(TaskInfo fileInfo, String message) {
      this.loader.setStatus(2);
      SimpleDownView.this.handler.obtainMessage(0, this.loader).sendToTarget();
    }

    @Override
    public void onSuccess(TaskInfo fileInfo, String message) {
      this.loader.setStatus(3);
      SimpleDownView.this.handler.obtainMessage(0, this.loader).sendToTarget();
    }

    @Override
    public void onFailed(TaskInfo fileInfo, String message, int status) {
      this.loader.setStatus(5);
      SimpleDownView.this.handler.obtainMessage(0, this.loader).sendToTarget();
    }
  }

  /**
   * A fresh LoadListener is created on each permitted click.
   */
  private void downLoad(DownLoader loader) {
    if (this.checkDownAuth(loader)) {
      IwyDownloadHelper.getInstance().down(this.context, loader,
          new LoadListener(loader));
    }
  }

  /**
   * Nothing happens when the loader is null or its game id is null or empty.
   */
  private void pause(DownLoader loader) {
    if (null != loader) {
      String id = loader.getGameId();
      if (!CheckHelper.isNullOrEmpty(id)) {
        IwyDownloadHelper.getInstance().pause(context, loader);
      }
    }
  }

  /**
   * Returns true only when the download switch is exactly "1" and the url is non-empty. For
   * example, switch "0" with a valid url gives false and shows the toast.
   */
  private boolean checkDownAuth(DownLoader loader) {
    boolean canDown = false;
    String downSwitch = loader.getDownSwith();
    if (!CheckHelper.isNullOrEmpty(downSwitch) && "1".equals(downSwitch)) {
      canDown = true;
    }
    String url = loader.getUrl();
    boolean urlCanDown = true;
    if (CheckHelper.isNullOrEmpty(url)) {
      urlCanDown = false;
    }
    canDown = canDown && urlCanDown;

    if (!canDown) {
      ToastHelper.makeText(this.context, "此游戏不允许下载~");
    }

    return canDown;
  }

  /**
   * Opens the installed app by package name, then submits "2" together with the game id.
   */
  private void startGame(DownLoader loader) {
    PkgHelper.openAPKByPkgName(this.context, loader.getPkgName());
    DownDataSubmit.submit("2", loader.getGameId());
  }

  private void showWaitingAnim() {
    this.waitingImageView.setVisibility(View.VISIBLE);
    this.downloadBtn.setVisibility(View.INVISIBLE);
    this.progressView.setVisibility(View.GONE);
    // The animation starts only when none is stored. Repeated waiting updates therefore do not
    // restart it. Each cycle lasts 900 ms and repeats without end.
    if (null == this.animation) {
      this.animation = AnimationUtils.loadAnimation(this.context,
          R.anim.progress_round);
      this.animation.setRepeatCount(Animation.INFINITE);
      this.animation.setFillAfter(true);
      this.animation.setDuration((long) 900);
      this.waitingImageView.startAnimation(this.animation);
    }
  }

  private void showLoadingView() {
    this.waitingImageView.setVisibility(View.GONE);
    this.downloadBtn.setVisibility(View.INVISIBLE);
    this.progressView.setVisibility(View.VISIBLE);
    // Stops the rotation. Nulling the field lets showWaitingAnim load and start the animation
    // again next time.
    this.waitingImageView.clearAnimation();
    this.animation = null;
  }

  private void showLoadingProgree(long loadBytes, long totalBytes) {

    // The angle is the downloaded fraction of a full circle. For example, 512 of 2048 bytes gives
    // 0.25, and 0.25 × 2π gives π/2. With totalBytes 0 the division yields NaN or Infinity, and
    // that value is passed to setAngle unchanged.
    double process = (double) loadBytes * 1.0 / (double) totalBytes;
    double angle = Math.PI * 2 * process;
    this.progressView.setAngle(angle);

    this.progressView.invalidate();
  }
}
