/*
 * Binds a list of download tasks to list rows, showing for each its icon, name and a status
 * control that is a spinner, a progress ring, or a text button. getView resets the row's holder
 * state when the recycled row changes task, then checkStatus picks the visible widgets from the
 * task's status code and setStatusEvent attaches a click listener that starts, pauses, opens or
 * installs. The holder's pause flag, counter, animation and rate window are shared between these
 * steps. They also tie a click to later status refreshes, so a paused row keeps its spinner until
 * a delayed runnable or enough updates clear it.
 */
package com.rentenia.game;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.download.LoadingProgressView;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.PrefUtil;
import com.jallemex.providers.entry.DownloadEntry;
import com.jallemex.providers.entry.TaskInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

@SuppressLint("InflateParams")
public class DownloadUIAdapter extends BaseAdapter {

    /**
     * Inflater, context and task list are set once in the constructor; the list is held by
     * reference, so rows reflect whatever it holds when getView runs.
     */
    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<TaskInfo> mTasks;
    /**
     * Stays null until setPageId is called; it is passed to every statistics event sent from a
     * click.
     */
    private String pageId = null;

    public DownloadUIAdapter(Context context, ArrayList<TaskInfo> tasks) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mTasks = tasks;
    }

    @Override
    public int getCount() {
        // Returns the list size; an empty list yields 0 rows.
        return mTasks.isEmpty() ? 0 : mTasks.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; rows read tasks straight from mTasks by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when given, so row widgets are looked up only once per inflated view and
     * cached in a ViewHolder tag.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.download_list_child_item, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.dl_item_image);
            holder.nameView = (TextView) convertView.findViewById(R.id.dl_item_name);
            holder.progress = (TextView) convertView.findViewById(R.id.dl_item_load_progress);
            holder.version = (TextView) convertView.findViewById(R.id.dl_item_version);
            holder.statusLay = (RelativeLayout) convertView.findViewById(R.id.dl_item_status_lay);
            holder.statusText = (TextView) convertView.findViewById(R.id.dl_item_status);
            holder.statusWaiting = (ImageView) convertView.findViewById(R.id.dl_item_waiting);
            holder.loading = (LoadingProgressView) convertView
                    .findViewById(R.id.dl_item_loading_view);
            // The field names are crossed with the ids: fullLineImageView holds the view with id
            // not_full_line and notFullLineImageView holds full_line.
            holder.fullLineImageView = (ImageView)convertView.findViewById(R.id.not_full_line);
            holder.notFullLineImageView = (ImageView)convertView.findViewById(R.id.full_line);
            convertView.setTag(holder);
        }
        // The holder belongs to the recycled row view, not to the task. Its pause flag and rate
        // window are reset when the view is rebound to another task.
        holder = (ViewHolder) convertView.getTag();

        final TaskInfo info = mTasks.get(position);
        String boundId = String.valueOf(info.getAppid());
        // Compares the row's last bound app id with this task's id; only on a change are the rate
        // window, pause flag and pause counter cleared, so repeated refreshes of the same task
        // keep them.
        if (!boundId.equals(holder.boundId)) {
            holder.boundId = boundId;
            holder.time = 0;
            holder.clickToPause = false;
            holder.asynNum = 0;
        }

        // Shows default_icon until the task's icon has loaded.
        UniversalImageLoadTool.disPlay(info.getAppIcon(), holder.iconView, R.drawable.default_icon);
        // Concatenating with an empty string turns a null name into the text "null" instead of
        // throwing.
        holder.nameView.setText(info.getAppName() + "");

        checkStatus(holder, info);
        // The last row shows the not_full_line view and hides the full_line view; every other row
        // does the reverse.
        boolean isLastItem = position >= (mTasks.size() - 1);
        holder.fullLineImageView.setVisibility(isLastItem?View.VISIBLE:View.GONE);
        holder.notFullLineImageView.setVisibility(isLastItem?View.GONE:View.VISIBLE);
        return convertView;
    }

    /**
     * Holds cached row widgets plus per-row state: clickToPause and asynNum for pause handling,
     * animation for the spinner, time, tempTime, loadBytes and rate for the speed text, and
     * boundId naming the task currently shown.
     */
    class ViewHolder {
        ImageView iconView;
        TextView nameView;
        Animation animation;
        TextView progress;
        TextView version;
        LoadingProgressView loading;
        RelativeLayout statusLay;
        ImageView statusWaiting;
        TextView statusText;
        boolean clickToPause = false;
        /**
         * time is the start of the rate window (0 means not started), tempTime the moment of the
         * last rate computed, and loadBytes the byte count at window start.
         */
        long time = 0L;
        long tempTime = 0L;
        long loadBytes = 0L;
        String rate = "0.00KB/S";
        int asynNum = 0;
        String boundId = null;
        private ImageView fullLineImageView = null;
        private ImageView notFullLineImageView = null;
    }

    /**
     * Sets the status widgets for the task's status code, then always rebinds the click listener
     * with the possibly adjusted status.
     */
    private void checkStatus(final ViewHolder holder, final TaskInfo info) {
        final ImageView statusWaiting = holder.statusWaiting;
        final LoadingProgressView loading = holder.loading;
        final TextView statusView = holder.statusText;
        statusView.getPaint().setFakeBoldText(true);
        statusView.setTextColor(mContext.getResources().getColorStateList(
                R.color.color_game_start));
        int status = info.getStatus();
        String type = info.getTaskType();
        switch (status) {
            case 1:
                // Skips work if the spinner is already visible, and starts the 900 ms infinitely
                // repeating spin only when no animation exists yet, so repeated refreshes do not
                // restart it.
                if (!statusWaiting.isShown()) {
                    statusWaiting.setVisibility(View.VISIBLE);
                    statusView.setVisibility(View.INVISIBLE);
                    loading.setVisibility(View.GONE);
                    if (holder.animation == null) {
                        holder.animation = AnimationUtils.loadAnimation(mContext,
                                R.anim.progress_round);
                        holder.animation.setRepeatCount(Animation.INFINITE);
                        holder.animation.setFillAfter(true);
                        holder.animation.setDuration(900);
                        statusWaiting.startAnimation(holder.animation);
                    }
                }
                break;

            case 2:
                // While a pause click is pending, status-2 updates keep the spinner. The counter
                // is post-incremented, so five such updates are swallowed (old values 0 to 3 fail
                // the test, 4 passes) before the flag clears and progress shows again.
                if (holder.clickToPause) {
                    // after a pause click, ignore a few progress updates before showing progress again
                    if (holder.asynNum++ > 3) {
                        holder.clickToPause = false;
                        holder.asynNum = 0;
                    }

                    Log.i("111", "asynNum=" + holder.asynNum);
                } else {
                    loading.setVisibility(View.VISIBLE);
                    statusWaiting.setVisibility(View.GONE);
                    statusView.setVisibility(View.INVISIBLE);
                    statusWaiting.clearAnimation();
                    holder.animation = null;

                    showProgress(holder, info);
                    holder.asynNum = 0;
                }
                break;

            case 4:
                // A non-null animation after a pause click means its spinner is still running, so
                // paused updates leave the row alone until the 600 ms runnable clears it.
                if (holder.animation == null || !holder.clickToPause) {
                    statusWaiting.clearAnimation();
                    holder.animation = null;
                    statusWaiting.setVisibility(View.GONE);
                    loading.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setBackgroundResource(R.drawable.dl_update);
                    // Task type "1" labels the button 更新, any other type 下载.
                    if ("1".equals(type)) {
                        statusView.setText("更新");
                    } else {
                        statusView.setText("下载");
                    }
                    holder.time = 0;
                    showProgress(holder, info);
                }

                break;

            case 8:
            case 32:
                Log.i("111", "STATUS_SUCCESSFUL: status=" + status);
                statusWaiting.setVisibility(View.INVISIBLE);
                loading.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                statusView.setBackgroundResource(R.drawable.dl_update);
                String gamePackage = info.getAppPackageName();
                // An installed package shows 打开 and forces status to 32, so the click listener
                // opens the app; otherwise it shows 安装.
                if (checkInstal(gamePackage)) {
                    statusView.setText("打开");
                    status = 32;
                } else {
                    // Writes "1" under the key appid + "loaded" only if nothing is stored there
                    // yet, leaving any existing value unchanged.
                    String loaded = PrefUtil.instance().getPref(info.getAppid() + "loaded", "-1");
                    if ("-1".equals(loaded)) {
                        PrefUtil.instance().setPref(info.getAppid() + "loaded", "1");
                    }
                    statusView.setText("安装");
                }
                showVersion(holder, info);
                break;

            // Clears any spinner and the rate window, then shows the download or update button
            // together with the current progress.
            case 16:
                statusWaiting.clearAnimation();
                statusWaiting.setVisibility(View.INVISIBLE);
                loading.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                holder.animation = null;
                holder.time = 0;
                statusView.setBackgroundResource(R.drawable.dl_update);
                if ("1".equals(type)) {
                    statusView.setText("更新");
                } else {
                    statusView.setText("下载");
                }
                showProgress(holder, info);
                break;

            default:
                break;
        }

        setStatusEvent(holder, status, info);
    }

    /**
     * Replaces the row's click listener on every bind; status and info are captured at bind time.
     * The visible widget decides the action: the text button opens, installs or starts, while a
     * visible spinner or progress ring pauses.
     */
    private void setStatusEvent(final ViewHolder holder, final int status, final TaskInfo info) {
        final RelativeLayout statusLay = holder.statusLay;
        final ImageView statusWaiting = holder.statusWaiting;
        final LoadingProgressView loading = holder.loading;
        final TextView statusView = holder.statusText;
        statusLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statusView.isShown()) {
                    // 打开或者安装
                    if (status == 32 || status == 8) {
                        String gamePackage = info.getAppPackageName();
                        if (checkInstal(gamePackage)) {
                            openAPPByPackage(mContext, info.getAppPackageName());
                        } else {
                            instalAPK(mContext, info.getLocalUri());
                        }
                        IwyDataStatistics.onEvent(pageId,"1005");

                    } else {
                        // Start path: shows the spinner at once, then asks for the download after
                        // 250 ms and records event 1004.
                        holder.clickToPause = false;
                        statusWaiting.setVisibility(View.VISIBLE);
                        statusView.setVisibility(View.INVISIBLE);
                        loading.setVisibility(View.GONE);
                        if (holder.animation == null) {
                            holder.animation = AnimationUtils.loadAnimation(mContext,
                                    R.anim.progress_round);
                            holder.animation.setRepeatCount(Animation.INFINITE);
                            holder.animation.setFillAfter(true);
                            holder.animation.setDuration(900);
                            statusWaiting.startAnimation(holder.animation);
                        }

                        statusWaiting.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                DownloadEntry.getInstance().startDownload(mContext, info, null);
                                IwyDataStatistics.onEvent(pageId,"1004");

                            }
                        }, 250);
                    }
                } else {
                    if (statusWaiting.isShown() || loading.isShown()) {
                        // Pause path: sets clickToPause so later status-2 refreshes keep the
                        // spinner, and requests the pause right away.
                        holder.clickToPause = true;
                        statusWaiting.setVisibility(View.VISIBLE);
                        statusView.setVisibility(View.GONE);
                        loading.setVisibility(View.GONE);
                        if (holder.animation == null) {
                            holder.animation = AnimationUtils.loadAnimation(mContext,
                                    R.anim.progress_round);
                            holder.animation.setRepeatCount(Animation.INFINITE);
                            holder.animation.setFillAfter(true);
                            holder.animation.setDuration(900);
                            statusWaiting.startAnimation(holder.animation);
                        }
                        DownloadEntry.getInstance().pauseDownload(mContext, info.getAppid());
                        statusWaiting.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // The row view may have been recycled for another task within the
                                // 600 ms, so the runnable exits unless the holder is still bound
                                // to this app id.
                                if (!String.valueOf(info.getAppid()).equals(holder.boundId)) {
                                    return;
                                }
                                statusWaiting.clearAnimation();
                                holder.animation = null;
                                statusView.setVisibility(View.VISIBLE);
                                statusWaiting.setVisibility(View.GONE);
                                loading.setVisibility(View.GONE);

                                // Shows progress while clickToPause is still true, so
                                // calculateRate returns "0.00KB/S" for the paused row.
                                showProgress(holder, info);
                                if ("1".equals(info.getTaskType())) {
                                    statusView.setText("更新");
                                } else {
                                    statusView.setText("下载");
                                }

                            }
                        }, 600);
                    }
                }
            }
        });

    }

    /**
     * Does nothing when the package has no launch intent; NEW_TASK is set because the context may
     * not be an Activity.
     */
    public void openAPPByPackage(Context context, String packagename) {

        final PackageManager pm = context.getPackageManager();
        final Intent intent = pm.getLaunchIntentForPackage(packagename);
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    /**
     * Opens the path as a package archive with read permission granted to the handler; if no app
     * can handle the intent, the click silently does nothing.
     */
    public void instalAPK(Context context, String path) {
        Uri localUri = Uri.parse(path);
        String type = "application/vnd.android.package-archive";
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(localUri, type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {

        }

    }

    /**
     * Shows the progress text instead of the version. It sets the ring angle to the loaded
     * fraction of a full circle: 25 of 100 bytes gives 0.25, so the angle is π/2 radians.
     */
    private void showProgress(ViewHolder holder, TaskInfo info) {
        LoadingProgressView loading = holder.loading;
        TextView progress = holder.progress;
        TextView version = holder.version;
        progress.setVisibility(View.VISIBLE);
        version.setVisibility(View.GONE);
        long loadBytes = info.getLoadBytes();
        long totalBytes = info.getTotalBytes();
        double rate = loadBytes * 1.0 / totalBytes;

        double angle = 2 * Math.PI * rate;
        loading.setAngle(angle);
        loading.invalidate();
        // A null result means less than a second has passed since the last rate was computed, so
        // the previous holder.rate text is kept.
        String curRate = calculateRate(holder, loadBytes);
        if (curRate != null) {
            holder.rate = curRate;
        }
        String load = Formatter.formatFileSize(mContext, loadBytes);
        String total = Formatter.formatFileSize(mContext, totalBytes);
        // The text reads rate then loaded/total, for example "50KB/S (1.00 MB/4.00 MB)", with
        // sizes from Formatter.formatFileSize.
        progress.setText(holder.rate + " (" + load + "/" + total + ")");
        progress.getPaint().setFakeBoldText(true);
        Log.i("111", "showProgress:" + info.getAppName() + " load=" + load);
    }

    /**
     * Returns a speed string, "0.00KB/S" while paused or on the first sample (which also opens the
     * window), or null if under 1000 ms have passed since the last computed rate.
     */
    private String calculateRate(ViewHolder holder, long curBytes) {
        String result;
        long rate;
        long startTime = holder.time;
        long endTime = System.currentTimeMillis();

        if (holder.clickToPause) {
            result = "0.00KB/S";
        } else if (startTime == 0) {
            holder.time = endTime;
            holder.loadBytes = curBytes;
            holder.tempTime = endTime;
            result = "0.00KB/S";
        } else {
            if (endTime - holder.tempTime < 1000) {
                result = null;
            } else {
                holder.tempTime = endTime;
                long oldBytes = holder.loadBytes;
                // Averages over the whole window since holder.time, not since the last tick. For
                // example, 5,242,880 bytes over 2000 ms gives 2560 KB/s, which becomes 2.5 MB and
                // is shown as "2.50MB/S".
                rate = (curBytes - oldBytes) * 1000 / (endTime - startTime) / 1024;
                // Below 10 KB/s the integer gets ".00" appended (5 becomes "5.00KB/S"); from 10 to
                // 999 it is shown bare ("50KB/S").
                if (rate < 1000) { // <1M
                    if (rate < 10) { // xx.00
                        result = String.valueOf(String.valueOf(rate)) + ".00KB/S";
                    } else {
                        result = String.valueOf(String.valueOf(rate)) + "KB/S";

                    }
                } else {
                    float removeDot = 1024;
                    float mb = rate * 1.0f / removeDot;
                    // Values of 1000 KB/s or more are shown in MB: 100 and above with no decimals,
                    // 10 to 100 with one, below 10 with two. Thus 1000 KB/s gives 0.977 MB, shown
                    // as "0.98MB/S".
                    if (mb < 1000) { // <1G
                        if (mb >= 100) {
                            DecimalFormat fnum = new DecimalFormat("##0");
                            result = String.valueOf(fnum.format(mb)) + "MB/S";
                        } else {
                            if (mb >= 10) {
                                DecimalFormat fnum = new DecimalFormat("##0.0");
                                result = String.valueOf(fnum.format(mb)) + "MB/S";
                            } else {
                                DecimalFormat fnum = new DecimalFormat("##0.00");
                                result = String.valueOf(fnum.format(mb)) + "MB/S";
                            }
                        }

                    } else {
                        float gb = mb / removeDot;
                        DecimalFormat fnum = new DecimalFormat("##0.00");
                        result = String.valueOf(fnum.format(gb)) + "GB/S";
                    }
                }

            }

        }
        return result;
    }

    /**
     * Hides the progress text and shows 最新版本号 followed by the task's version name.
     */
    private void showVersion(ViewHolder holder, TaskInfo info) {
        TextView progress = holder.progress;
        TextView version = holder.version;
        progress.setVisibility(View.GONE);
        version.setVisibility(View.VISIBLE);
        String version_name = info.getAppVersion();
        version.setText("最新版本号" + version_name);
        version.getPaint().setFakeBoldText(true);

    }

    /**
     * Reports whether the package manager knows the package; an unknown name throws
     * NameNotFoundException, which is logged and yields false.
     */
    public boolean checkInstal(String packName) {
        boolean installed = false;
        final PackageManager packageManager = mContext.getPackageManager();// 获取packagemanager
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(packName, 0);

            if (packageInfo != null) {
                installed = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return installed;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }
}
