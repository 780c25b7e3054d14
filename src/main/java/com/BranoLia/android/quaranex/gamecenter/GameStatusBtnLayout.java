/*
 * A compound button that shows a game's state from a LocalAppInfo and, when tapped, downloads,
 * updates or launches the game. initGameData sets the label from the stored status, and taps go
 * through onClick to download() or pauLoading(). Starting a download fetches a GameDetailBean
 * once, then registers a DownLoadCallBack. The callback's events switch between the waiting
 * spinner, the circular progress view and the button, and write the new status back into the
 * shared LocalAppInfo so a rebound row starts from it. initGameData must run before any tap,
 * because the click paths read localAppInfo.
 */
package com.BranoLia.android.quaranex.gamecenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.CommonDialog;
import com.rentenia.gift.DataGatherUtil;
import com.BranoLia.android.quaranex.download.GameInfoCallBack;
import com.rentenia.download.LoadingProgressView;
import com.BranoLia.android.quaranex.download.StartGameEntry;
import com.BranoLia.android.quaranex.gamehome.GameDetailBean;
import com.rentenia.gamecenter.LocalAppInfo;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.NetStatus;
import com.rentenia.util.PrefUtil;
import com.jallemex.providers.entry.DownloadEntry;
import com.jallemex.providers.entry.DownLoadCallBack;

public class GameStatusBtnLayout extends RelativeLayout implements View.OnClickListener {
    private Context context = null ;
    private ImageView waitImageView = null ;
    private Button downButton = null;
    private LoadingProgressView loadingProgressView = null ;
    /**
     * Null means no spinner is running. Every path that stops the spinner also clears this field,
     * so the next showWaiting or pauLoading loads and starts a new animation.
     */
    private Animation animation = null ;
    private LocalAppInfo localAppInfo = null ;
    private GameDetailBean infoBean = null ;
    /**
     * Copy of the status last written into localAppInfo; taps and rebinding read the status from
     * localAppInfo, not from this field.
     */
    private int currentStatus = GameStatus.DOWNLOAD_STATUS;
    /**
     * Set by a pause tap so progress events that arrive during the pause delay stop redrawing the
     * progress view; each start request clears it again.
     */
    private boolean clickToPause = false ;
    private String pageId = null;
    /**
     * Sent as text to startGame and to the data-gathering call, so a value of 0 is passed as "0".
     */
    private int mPage;
    public GameStatusBtnLayout(Context context) {
        super(context);
        this.context = context ;
        init() ;
    }

    public GameStatusBtnLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context ;
        init() ;
    }

    public GameStatusBtnLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context ;
        init() ;
    }

    /**
     * The views must be inflated and looked up before listeners can be attached to them.
     */
    private void init() {
        initViews() ;
        initListeners() ;
    }

    private void initViews() {
        // Inflates the layout directly into this RelativeLayout, so the child lookups below search
        // its own children.
        LayoutInflater.from(context).inflate(R.layout.game_status_btn_layout_view, this) ;
        waitImageView = (ImageView)findViewById(R.id.gd_load_waiting_img) ;
        downButton = (Button)findViewById(R.id.download_btn);
        loadingProgressView = (LoadingProgressView)findViewById(R.id.gd_loading_circle_pv);
    }

    private void initListeners() {
        waitImageView.setOnClickListener(this);
        downButton.setOnClickListener(this);
        loadingProgressView.setOnClickListener(this);
    }

    public void initGameData(LocalAppInfo appInfo) {
        localAppInfo = appInfo ;
        initStatusView() ;
    }

    /**
     * A null LocalAppInfo or an empty game id leaves the views untouched. The waiting and
     * downloading states both show the download label, so a row rebound mid-download shows the
     * button rather than progress. Update uses the download look with a different label, and start
     * uses the alternate background and colour. Any other status, such as the pause value 4,
     * changes nothing.
     */
    private void initStatusView() {
        if (localAppInfo != null ){
            String gameId = localAppInfo.getGameId();
            if (CheckHelper.isNullOrEmpty(gameId)){
                return;
            }else{
                int status = localAppInfo.getStatus() ;
                switch (status){
                    case GameStatus.DOWNLOAD_STATUS:
                    case GameStatus.DOWNLOADINT_STATUS:
                        updateBtnView("下载", R.drawable.game_center_download_bg, R.color.c1) ;
                        break ;
                    case GameStatus.START_STATUS:
                        updateBtnView("启动", R.drawable.game_center_download_bg1, R.color.c14);
                        break ;
                    case GameStatus.UPDATE_STATUS:
                        updateBtnView("更新", R.drawable.game_center_download_bg, R.color.c1);
                        break;
                    default:
                        break ;
                }
            }
        }
    }

    /**
     * Shows only the button and hides the spinner and progress view; colorResid is a colour
     * resource id resolved through the context.
     */
    private void updateBtnView(String btnText , int bgResid , int colorResid) {
        waitImageView.setVisibility(View.GONE) ;
        loadingProgressView.setVisibility(View.GONE) ;
        downButton.setVisibility(View.VISIBLE) ;
        downButton.setBackgroundResource(bgResid);
        downButton.setTextColor(context.getResources().getColor(colorResid));
        downButton.setText(btnText);
    }

    @Override
    public void onClick(View v) {
        // Tapping either the spinner or the progress circle pauses; only the button starts,
        // updates or launches.
        switch (v.getId()){
            case R.id.gd_load_waiting_img :
                pauLoading() ;
                break ;
            case R.id.gd_loading_circle_pv:
                pauLoading() ;
                break ;
            case R.id.download_btn:
                download() ;
                break ;
            default:
                break ;
        }
    }

    /**
     * Download and update both take the network-checked download path. Start launches the
     * installed app by package name and logs an event. A tap in the downloading state, or any
     * other status, does nothing.
     */
    private void download() {
        int status = localAppInfo.getStatus() ;
        switch (status) {
            case GameStatus.DOWNLOAD_STATUS:
            case GameStatus.UPDATE_STATUS:
                int netStatus = NetStatus.getNetworkStatus(context) ;
                // Per the comments below, 0 means no network and 1 means wifi; any other value
                // asks the user before downloading over a non-wifi connection.
                switch (netStatus) {
                    // no network
                    case 0:
                        ToastHelper.makeText(context, "请检查网络连接");
                        break;
                    // wifi
                    case 1:
                        showWaiting();
                        startDownLoading() ;
                        break ;
                    default:
                        showDialog();
                        break ;
                }
                break ;
            case GameStatus.START_STATUS:
                openAppByPkgName(context , localAppInfo.getPkgName()) ;
                IWUDataStatistics.onEvent(pageId , "1005") ;
                break;
            default:
                break;
        }
    }

    /**
     * The left button confirms and starts the same waiting-then-download sequence as the wifi
     * case; the right button only closes the dialog.
     */
    private void showDialog(){
        final CommonDialog commonDialog = new CommonDialog(context, R.style.selector_dialog);
        commonDialog.show();
        commonDialog.setContent("您现在不是在wifi的环境," +
                "\n是否继续?");
        commonDialog.setLeftBtnText("是");
        commonDialog.setRightBtnText("否");
        commonDialog.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                showWaiting();
                startDownLoading() ;
            }
        });
        commonDialog.setRightBtnOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
    }

    /**
     * Shows the spinner in place of the button; the button is INVISIBLE rather than GONE, so it
     * keeps its space. The animation is created only when none is running, so repeated calls don't
     * restart it. Each turn takes 900 ms, and it repeats until cleared.
     */
    private void showWaiting() {
        waitImageView.setVisibility(View.VISIBLE);
        downButton.setVisibility(View.INVISIBLE);
        loadingProgressView.setVisibility(View.GONE);
        if (animation == null) {
            animation = AnimationUtils.loadAnimation(context,
                    R.anim.progress_round);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setFillAfter(true);
            animation.setDuration(900);
            waitImageView.startAnimation(animation);
        }
    }

    /**
     * The first start fetches GameDetailBean and registers the load callback; later starts reuse
     * both. getInfoFaild stops the spinner, restores the button and shows a toast.
     */
    private void startDownLoading(){
        String gameId = localAppInfo.getGameId() ;
        // With no game id nothing is requested, and the statistics event below is skipped as well.
        if (CheckHelper.isNullOrEmpty(gameId)){
            ToastHelper.makeText(context, "数据异常");
        }else{
            if (infoBean == null){
                StartGameEntry.getInstance().getGameInfo(getContext(), gameId, null, new GameInfoCallBack() {

                    @Override
                    public void getInfoSuccess(GameDetailBean info) {
                        // The bean must be stored before registering, because registerLaodCallBack
                        // only registers with the download service when infoBean is set.
                        infoBean = info;
                        registerLaodCallBack();
                        clickToPause = false;
                        StartGameEntry.getInstance().startGame(
                                getContext(),
                                gameId,
                                infoBean,
                                laodCallBack,
                                false, mPage+"", null);
                    }

                    @Override
                    public void getInfoFaild(String msg) {
                        waitImageView.clearAnimation();
                        animation = null;
                        waitImageView.setVisibility(View.GONE);
                        downButton.setVisibility(View.VISIBLE);
                        ToastHelper.makeText(context, "数据异常");
                    }
                });
            }else{
                clickToPause = false;
                StartGameEntry.getInstance().startGame(getContext(),
                        gameId, infoBean, laodCallBack, false, mPage+"", null);
            }
            // The event is logged as soon as the start is requested, before the asynchronous info
            // fetch in the first branch finishes.
            IWUDataStatistics.onEvent(pageId , "1004");
        }
    }

    /**
     * Converts bytes into a sweep angle in radians for the progress circle. For example, 50 of 200
     * bytes gives 0.25, and 0.25 × 2π ≈ 1.57 rad, a quarter turn. invalidate then requests a
     * redraw at the new angle.
     */
    private void showProgress(long loadBytes, long totalBytes) {
        double tempprogress = loadBytes * 1.0 / totalBytes;
        double temp = 2 * Math.PI * tempprogress;
        loadingProgressView.setAngle(temp);
        loadingProgressView.invalidate();

    }

    /**
     * Runs on every progress event, so besides swapping the spinner for the progress circle it
     * stops the spinner and drops the animation reference.
     */
    private void showLoading() {
        loadingProgressView.setVisibility(View.VISIBLE);
        waitImageView.setVisibility(View.GONE);
        downButton.setVisibility(View.INVISIBLE);
        waitImageView.clearAnimation();
        animation = null;
    }

    /**
     * Shows the spinner at once. After 600 ms it restores the button, asks DownloadEntry to pause
     * this game's download and writes the download status back. clickToPause is set first so
     * progress events that arrive within those 600 ms don't switch the view back to progress.
     */
    private void pauLoading() {
        currentStatus = GameStatus.DOWNLOAD_STATUS;
        clickToPause = true;
        waitImageView.setVisibility(View.VISIBLE);
        downButton.setVisibility(View.INVISIBLE);
        loadingProgressView.setVisibility(View.GONE);
        if (animation == null) {
            animation = AnimationUtils.loadAnimation(context,
                    R.anim.progress_round);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setFillAfter(true);
            animation.setDuration(900);
            waitImageView.startAnimation(animation);
        }
        // Posting through the view runs the delayed step on the UI thread, where it may touch the
        // views.
        waitImageView.postDelayed(new Runnable() {

            @Override
            public void run() {

                waitImageView.clearAnimation();
                animation = null;
                waitImageView.setVisibility(View.GONE);
                loadingProgressView.setVisibility(View.GONE);
                downButton.setVisibility(View.VISIBLE);

                DownloadEntry.getInstance().pauseDownload(context,
                        localAppInfo.getGameId());

                currentStatus = GameStatus.DOWNLOAD_STATUS;
                localAppInfo.setStatus(currentStatus);
            }
        }, 600);
    }

    /**
     * Static so it needs no view instance. getLaunchIntentForPackage returns null when the package
     * has no launch activity or is not installed, and then only a toast is shown.
     */
    public static void openAppByPkgName(Context context , String packageName) {
        PackageManager pm = context.getPackageManager();
        Intent obtainpackage = pm.getLaunchIntentForPackage(packageName);
        if (obtainpackage == null) {
            ToastHelper.makeText(context, "找不到相应的应用");
        } else {
            context.startActivity(obtainpackage);
        }
    }

    /**
     * Stops download events for this game from reaching this view. laodCallBack stays null until
     * the first successful info fetch.
     */
    public void removeCallBack(){
        DownloadEntry.getInstance().unRegisterTaskReceiver(getContext(), localAppInfo.getGameId(), laodCallBack) ;
    }
    /**
     * Created on the first successful info fetch and reused for every later startGame call.
     */
    DownLoadCallBack laodCallBack = null;
    /**
     * Each handler below updates the visible child and writes the resulting status into
     * localAppInfo, so a later rebind or tap sees the same state.
     */
    private void registerLaodCallBack() {
        laodCallBack = new DownLoadCallBack() {

            @Override
            public void onLoadWaiting(String url) {
                showWaiting();
            }

            @Override
            public void onLoadSucess(String url) {
                currentStatus = GameStatus.START_STATUS;
                localAppInfo.setStatus(currentStatus);
                waitImageView.clearAnimation();
                animation = null;
                updateBtnView("启动", R.drawable.game_center_download_bg1, R.color.c14);
                String gameId = localAppInfo.getGameId() ;
                // A per-game preference flag makes sure completion is reported to DataGatherUtil
                // only once. For game 42 the key is 42loaded; it reads "-1" until the first report
                // sets it to "1".
                if (!TextUtils.isEmpty(url)) {
                    String tag = PrefUtil.instance().getPref(gameId + "loaded", "-1");
                    if ("-1".equals(tag)) {
                        PrefUtil.instance().setPref(gameId + "loaded", "1");
                        DataGatherUtil.submitDataGather(mPage+"",
                                "3", gameId,
                                PrefUtil.getChannelId(),
                                PrefUtil.getMacAddr());
                    }
                }
            }

            @Override
            public void onLoadProgress(String url, int status, long loadBytes,
                                       long totalBytes) {
                // Progress is ignored while a pause tap is pending, so the spinner from pauLoading
                // stays up until its delayed step runs.
                if (!clickToPause) {
                    clickToPause = false;
                    currentStatus = GameStatus.DOWNLOADINT_STATUS;
                    localAppInfo.setStatus(currentStatus);
                    showLoading();
                    showProgress(loadBytes, totalBytes);
                }
            }

            // A pause by the user and a pause by the network both return to the tappable button
            // with the download status, so the next tap resumes through startDownLoading.
            @Override
            public void onLoadPauseByUser(String url) {
                waitImageView.clearAnimation();
                animation = null;
                downButton.setVisibility(View.VISIBLE);
                loadingProgressView.setVisibility(View.GONE);
                waitImageView.setVisibility(View.GONE);

                currentStatus = GameStatus.DOWNLOAD_STATUS;
                localAppInfo.setStatus(currentStatus);
            }

            @Override
            public void onLoadPauseByNet(String url) {
                waitImageView.clearAnimation();
                animation = null;
                downButton.setVisibility(View.VISIBLE);
                loadingProgressView.setVisibility(View.GONE);
                waitImageView.setVisibility(View.GONE);

                currentStatus = GameStatus.DOWNLOAD_STATUS;
                localAppInfo.setStatus(currentStatus);
            }

            // A failure also resets to the download status; only status code 10001 adds a toast.
            @Override
            public void onLoadFail(String url, int status) {
                waitImageView.clearAnimation();
                animation = null;
                downButton.setVisibility(View.VISIBLE);
                loadingProgressView.setVisibility(View.GONE);
                waitImageView.setVisibility(View.GONE);
                currentStatus = GameStatus.DOWNLOAD_STATUS;
                localAppInfo.setStatus(currentStatus);
                // download not allowed for this game
                if (10001 == status){
                    ToastHelper.makeText(context, "该游戏不允许下载");
                }
            }

        };
        // Registration uses the game id from the fetched bean and is skipped while no bean is
        // held.
        if (infoBean != null) {
            DownloadEntry.getInstance().registerTaskReceiver(getContext(),infoBean.getGame_id(), laodCallBack);
        }
    }
    /**
     * The page id tags the statistics events fired when a download starts and when a game is
     * launched.
     */
    public void setPageId(String pageId){
        this.pageId = pageId ;
    }
}
