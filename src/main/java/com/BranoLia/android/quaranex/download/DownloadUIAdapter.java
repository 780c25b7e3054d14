/*
 * Binds each download task to a list row showing an icon, a name, a status control, and either
 * progress or version text. getView resets per-row timing and pause state when a recycled view
 * receives a different task. checkStatus then sets visibility and labels from the task's status
 * code, and setStatusEvent installs the row's click listener. showProgress draws the progress
 * angle and a speed string that calculateRate refreshes at most once per second.
 */
package com.BranoLia.android.quaranex.download;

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
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.BranoLia.android.quaranex.util.PrefUtil;
import com.BranoLia.android.quaranex.util.Utils;
import com.jallemex.providers.entry.DownloadEntry;
import com.jallemex.providers.entry.TaskInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * One row per download task. What a click does depends on which status view is visible, not on the
 * task. Timing and pause state live in ViewHolder and are reset when a row view is bound to another
 * task.
 */
public class DownloadUIAdapter extends BaseAdapter { 

	private Context mContext;
	private ArrayList<TaskInfo> mTasks;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions headOptions = null;
	/**
	 * Stays null until setPageId is called; every IWUDataStatistics.onEvent call made from a row
	 * click passes this value.
	 */
	private String pageId = null;

	public DownloadUIAdapter(Context context,
			ArrayList<TaskInfo> tasks) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		
		// The default icon is shown while an icon loads, when its URI is empty and when loading
		// fails; loaded icons are cached both in memory and on disc.
		headOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.default_icon)
			.showImageOnFail(R.drawable.default_icon)
			.showStubImage(R.drawable.default_icon)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.build();
		
		// Keeps the caller's list itself, not a copy, so any changes the caller makes appear on
		// the next notifyDataSetChanged.
		mTasks = tasks;
	}

	@Override
	public int getCount() {
		return Utils.listIsEmpty(mTasks) ? 0 : mTasks.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is passed in; its child views are looked up
		// once and kept in the view's tag.
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.download_list_child_item, null);
			holder.iconView = (ImageView) view
					.findViewById(R.id.dl_item_image);
			holder.nameView = (TextView) view
					.findViewById(R.id.dl_item_name);
			holder.progress = (TextView) view
					.findViewById(R.id.dl_item_load_progress);
			holder.version = (TextView) view
					.findViewById(R.id.dl_item_version);
			holder.statusLay = (RelativeLayout) view
					.findViewById(R.id.dl_item_status_lay);
			holder.statusText = (TextView) view
					.findViewById(R.id.dl_item_status);
			holder.statusWaiting = (ImageView) view
					.findViewById(R.id.dl_item_waiting);
			holder.loading = (LoadingProgressView) view
					.findViewById(R.id.dl_item_loading_view);
			view.setTag(holder);
		}
		holder = (ViewHolder) view.getTag();
		
		final TaskInfo info = mTasks.get(position);
		String boundId = String.valueOf(info.getAppid());
		// The view may be recycled from another task. Resetting time restarts the speed
		// measurement at 0.00KB/S, and clearing clickToPause and asynNum keeps a pause started on
		// the previous task from affecting this one.
		if (!boundId.equals(holder.boundId)) {
			holder.boundId = boundId;
			holder.time = 0;
			holder.clickToPause = false;
			holder.asynNum = 0;
		}
		
		// 图标
		imageLoader.displayImage(info.getAppIcon(), holder.iconView, headOptions);
		// 名字
		holder.nameView.setText(info.getAppName() + "");
		
		checkStatus(holder, info);

		return view;
	}

	private void checkStatus(final ViewHolder holder, final TaskInfo info) {
		final ImageView statusWaiting = holder.statusWaiting;
		final LoadingProgressView loading = holder.loading;
		final TextView statusView = holder.statusText;
		
		statusView.getPaint().setFakeBoldText(true);
		statusView.setTextColor(mContext.getResources().getColorStateList(R.color.color_game_start));
		
		int status = info.getStatus(); // 下载状态
		String type = info.getTaskType();
		
		switch (status) {
		case 1:
			// 状态栏所有内容消失，等待中动画显示
			if (!statusWaiting.isShown()) {
				// This block runs only when the spinner is not already showing, so repeated
				// updates in this state do not restart its animation.
				statusWaiting.setVisibility(View.VISIBLE);
				statusView.setVisibility(View.INVISIBLE); // 消失
				loading.setVisibility(View.GONE);
				// One spinner animation per holder. While it is non-null after a pause click, case 4
				// skips its redraw.
				if (holder.animation == null) {
					holder.animation = AnimationUtils.loadAnimation(
							mContext, R.anim.progress_round);
					holder.animation.setRepeatCount(Animation.INFINITE); // 无限循环
					holder.animation.setFillAfter(true);
					holder.animation.setDuration(900);
					statusWaiting.startAnimation(holder.animation);
				}
			}
			break;
		case 2:
			// After a pause click, incoming downloading updates are ignored so the spinner stays
			// up. asynNum is post-incremented: the first four updates see 0 to 3 and are skipped,
			// the fifth sees 4 and clears the flag and the count, and the sixth redraws progress.
			if(holder.clickToPause){
				// 点击暂停后仍多次收到下载中状态时，取消暂停标记
				if(holder.asynNum++ > 3){
					holder.clickToPause = false;
					holder.asynNum = 0;
				}
				Log.i("111","asynNum="+holder.asynNum);
			}else{
				// 下载中，等待中动画消失，loading动画出现
				loading.setVisibility(View.VISIBLE);
				// In a normal download the spinner and its animation are dropped, so a later wait
				// or pause click starts a new one.
				statusWaiting.setVisibility(View.GONE);
				statusView.setVisibility(View.INVISIBLE);
				statusWaiting.clearAnimation();
				holder.animation = null;

				// 进度显示
				showProgress(holder, info);
				holder.asynNum = 0;
			}
			break;
		case 4:
			// 下载暂停，初始化任务，所有状态消失
			if(holder.animation == null || !holder.clickToPause){
				// This branch is skipped only while a pause click's spinner is still running; in
				// that case the 600 ms runnable in setStatusEvent restores the button instead.
				// Resetting time makes the speed start from zero when downloading resumes.
				statusWaiting.clearAnimation();
				holder.animation = null;
				statusWaiting.setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
				statusView.setVisibility(View.VISIBLE);
				statusView.setBackgroundResource(R.drawable.dl_update);
				if("1".equals(type)){
					statusView.setText("更新");
				}else{
					statusView.setText("下载");
				}
				holder.time = 0;

				// 进度显示
				showProgress(holder, info);
			}
			break;
		case 8:
		case 32: { // 已安装的应用需要打开，未安装的应用需要安装
			// 下载成功
			Log.i("111", "STATUS_SUCCESSFUL: status="+status);
			statusWaiting.setVisibility(View.INVISIBLE);
			loading.setVisibility(View.GONE);
			statusView.setVisibility(View.VISIBLE);
			statusView.setBackgroundResource(R.drawable.dl_update);
			
			String gamePackage = info.getAppPackageName();
			// Installation is checked on every bind, so the label switches between open and
			// install as the package is installed or removed.
			boolean instal = checkInstal(gamePackage);
			if (instal) {
				statusView.setText("打开");
				status = 32; // 重设值
			} else {
				// 统计点击安装
				String tag = PrefUtil.instance().getPref(info.getAppid()+"loaded", "-1");
				// The appid plus "loaded" preference records that the completion event was sent.
				// The default "-1" means not yet, so the event goes out once per app id while that
				// preference is kept, not on every rebind.
				if("-1".equals(tag)){
					PrefUtil.instance().setPref(info.getAppid()+"loaded", "1");
					// 统计下载完成
					DataGatherUtil.submitDataGather("100", "3",
							info.getAppid(),
							PrefUtil.getChannelId(),PrefUtil.getMacAddr());
				}
				statusView.setText("安装");
			}
			showVersion(holder, info);
		}
		break;
		case 16:
			// Shows the same button as the pause state but applies it unconditionally, dropping
			// any spinner and restarting the speed measurement.
			statusWaiting.clearAnimation();
			statusWaiting.setVisibility(View.INVISIBLE); // 消失
			loading.setVisibility(View.GONE); // 消失
			statusView.setVisibility(View.VISIBLE);
			holder.animation = null;
			holder.time = 0;
			statusView.setBackgroundResource(R.drawable.dl_update);
			if("1".equals(type)){
				statusView.setText("更新");
			}else{
				statusView.setText("下载");
			}
			
			// 进度显示
			showProgress(holder, info);
			break;
		default:
			break;
		}
		/** 点击状态栏事件 */
		setStatusEvent(holder, status, info);
	}
	
	/**
	 * This runs on every bind and replaces the listener, so the listener holds the status and task
	 * from the latest bind. The click branch follows what is visible at click time. Visible status
	 * text starts, installs or opens; a visible spinner or progress view pauses. The status value
	 * only separates install-or-open (8 or 32) from starting, and installation is checked again at
	 * the moment of the click.
	 */
	private void setStatusEvent(final ViewHolder holder, final int status, final TaskInfo info){
		final RelativeLayout statusLay = holder.statusLay;
		final ImageView statusWaiting = holder.statusWaiting;
		final LoadingProgressView loading = holder.loading;
		final TextView statusView = holder.statusText;
		
		statusLay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (statusView.isShown()) {
					if (status == 8 || status == 32) {
						// 完成状态可以安装或者打开
						String gamePackage = info.getAppPackageName();
						boolean instal = checkInstal(gamePackage);
						
						if (!instal) {
							instalAPK(mContext, info.getLocalUri());
						} else {
							openAPPByPackage(mContext, info.getAppPackageName());
						}
						IWUDataStatistics.onEvent(pageId, "1005"); // 安装或打开游戏
					} else  { 
						holder.clickToPause = false;
						// 开始下载该任务
						statusWaiting.setVisibility(View.VISIBLE);
						statusView.setVisibility(View.INVISIBLE); // 消失
						loading.setVisibility(View.GONE);
						if (holder.animation == null) {
							holder.animation = AnimationUtils.loadAnimation(
									mContext, R.anim.progress_round);
							holder.animation.setRepeatCount(Animation.INFINITE); // 无限循环
							holder.animation.setFillAfter(true);
							holder.animation.setDuration(900);
							statusWaiting.startAnimation(holder.animation);
						}
						// 延时启动下载任务
						statusWaiting.postDelayed(new Runnable() {
							@Override
							public void run() {
								// Runs 250 ms after the click, on the UI thread through the view's
								// message queue, after the spinner has already been set up.
								DownloadEntry.getInstance().startDownload(mContext, info, null);
								IWUDataStatistics.onEvent(pageId, "1004"); // 只开始下载任务
							}
						}, 250);
					}
				} else if (statusWaiting.isShown() || loading.isShown()) {
					// 暂停该任务
					holder.clickToPause = true;
					// While this flag is set, case 2 ignores downloading updates, case 4 keeps the
					// spinner, and calculateRate reports 0.00KB/S.
					statusWaiting.setVisibility(View.VISIBLE);
					statusView.setVisibility(View.GONE); // 消失
					loading.setVisibility(View.GONE);
					if (holder.animation == null) {
						holder.animation = AnimationUtils.loadAnimation(
								mContext, R.anim.progress_round);
						holder.animation.setRepeatCount(Animation.INFINITE); // 无限循环
						holder.animation.setFillAfter(true);
						holder.animation.setDuration(900);
						statusWaiting.startAnimation(holder.animation);
					}
					
					// The pause request is sent at once; the runnable below restores the button
					// 600 ms later.
					DownloadEntry.getInstance().pauseDownload(mContext, info.getAppid());
					// 延时显示操作完成画面
					statusWaiting.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							// The row view may have been rebound to another task during the 600
							// ms, and returning here leaves that task's row untouched.
							if (!String.valueOf(info.getAppid()).equals(holder.boundId)) {
								return;
							}
							statusWaiting.clearAnimation();
							holder.animation = null;
							statusView.setVisibility(View.VISIBLE); // 显示
							statusWaiting.setVisibility(View.GONE); // 消失
							loading.setVisibility(View.GONE);
							showProgress(holder, info); // 暂停时显示进度
							if("1".equals(info.getTaskType())){
								statusView.setText("更新");
							}else{
								statusView.setText("下载");
							}
						}
					}, 600);
				}
			}
		});
	}
	
	/**根据包名打开已安装的APP*/
	public void openAPPByPackage(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		// getLaunchIntentForPackage returns null for a package with no launchable activity, and
		// then nothing happens.
		Intent intent = pm.getLaunchIntentForPackage(packageName);
		if (intent != null) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
	/**安装APK*/
	public void instalAPK(Context context, String uriString) {
		// Opens the task's local URI as an APK and grants read permission to the app that handles
		// it. If no app handles the intent, the exception is caught and nothing happens.
		Uri localUri = Uri.parse(uriString);
		String mimeType = "application/vnd.android.package-archive";
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(localUri, mimeType);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// 执行安装apk的意图
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}

	private void showProgress(ViewHolder holder, TaskInfo info) {
		final LoadingProgressView loading = holder.loading; // 进度条类
		final TextView progress = holder.progress; // 百分比+下载速度
		final TextView version = holder.version; // 版本号

		progress.setVisibility(View.VISIBLE);
		version.setVisibility(View.GONE);

		long loadBytes = info.getLoadBytes();
		long totalBytes = info.getTotalBytes();
		
		// The downloaded fraction becomes an angle of 2π times that fraction; for example, 25 MB
		// of 100 MB gives 0.25, which becomes π/2. Because this is floating-point division, a zero
		// totalBytes yields NaN or infinity rather than an exception.
		double base = (double) (loadBytes * 1.0 / totalBytes);
		double process = 2 * base * Math.PI;

		loading.setAngle(process);
		loading.invalidate();

		// A null rate means less than a second has passed since the last update, so the previous
		// text in holder.rate is kept.
		String rate = calculateRate(holder, loadBytes);
		if(rate != null){
			holder.rate = rate;
		}
		
		String load = Formatter.formatFileSize(mContext, loadBytes); // 已下载
		String total = Formatter.formatFileSize(mContext, totalBytes);   // 总数
		progress.setText(holder.rate + " (" + load + "/" + total + ")");
		progress.getPaint().setFakeBoldText(true);
		Log.i("111", "showProgress:" + info.getAppName() +" load="+load);
	}
	
	/**
	 * Reports the average speed since the first sample, not since the previous one. holder.time
	 * and holder.loadBytes are set once, when time is 0, and tempTime limits recomputation to once
	 * per 1000 ms; integer division truncates. Example: 3145728 bytes in 3000 ms gives
	 * 1000*3145728/3000/1024 = 1024 KB, which is 1000 or more, so 1024/1024 = 1.0 prints as
	 * 1.00MB/S. A result of 512 prints 512KB/S, and 5 prints 5.00KB/S.
	 */
	private String calculateRate(ViewHolder holder, long curBytes){
		String rate = "0.00KB/S";
		long oldTime = holder.time;
		long curTime = System.currentTimeMillis();

		if(holder.clickToPause){
			rate = "0.00KB/S";
		}else{
			if(oldTime == 0){		// 初始化显示0.00KB/S
				holder.time = curTime;
				holder.loadBytes = curBytes;
				holder.tempTime = curTime;
				rate = "0.00KB/S";
			}else{
				if(curTime - holder.tempTime < 1000){ // 1.0s 之内调整
					rate = null;
				}else{
					holder.tempTime = curTime;
					long oldBytes = holder.loadBytes;
					// curTime - oldTime is at least 1000 here, because tempTime is never earlier
					// than time, so the division cannot be by zero.
					long temp = 1000 * (curBytes - oldBytes) / (curTime - oldTime) / 1024;
					
					if(temp < 1000L){	// 1000KB内
						if(temp < 10l){	// 0.00KB/S
							rate = String.valueOf(temp) + ".00KB/S";
						}else{	// 00.00KB/S
							rate = String.valueOf(temp) + "KB/S";
						}
					}else{ // KB->MB
						float fTemp = 1.0f*temp/1024;
						if(fTemp < 1000){	// 1000MB内
							DecimalFormat fnum;
							// The number of decimals shrinks as the value grows: 123.4 prints
							// 123MB/S, 12.34 prints 12.3MB/S and 1.234 prints 1.23MB/S.
							if(fTemp >= 100){   // 000MB/S
								fnum = new DecimalFormat("##0");
								rate = String.valueOf(fnum.format(fTemp)) + "MB/S";  
							}else{
								if(fTemp >= 10){ // 00.0MB/S
									fnum = new DecimalFormat("##0.0");
									rate = String.valueOf(fnum.format(fTemp)) + "MB/S";
								}else{   // 0.00MB/S
									fnum = new DecimalFormat("##0.00");
									rate = String.valueOf(fnum.format(fTemp)) + "MB/S";
								}
							}
						}else{ // MB->GB
							float f2Temp = fTemp/1024;
							DecimalFormat fnum = new DecimalFormat("##0.00");
			            	rate = String.valueOf(fnum.format(f2Temp)) + "GB/S";
						}
					}
				}
			}
		}
		
		return rate;
	}

	private void showVersion(ViewHolder holder, TaskInfo info) {
		final TextView progress = holder.progress; // 百分比+下载速度
		final TextView version = holder.version; // 版本号

		progress.setVisibility(View.GONE);
		version.setVisibility(View.VISIBLE);

		String ver = info.getAppVersion();// 版本号
		
		version.setText("最新版本号" + ver);
		version.getPaint().setFakeBoldText(true);
	}

	public boolean checkInstal(String packageName) {
		PackageManager packageManager = mContext.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(packageName, 0);// 获取指定包名的包的信息
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo != null;
	}

	/**
	 * Per-row state that outlives a single bind because row views are recycled. time is the speed
	 * baseline (0 means none yet), tempTime is the last rate update, loadBytes is the byte count
	 * at the baseline, and boundId is the bound appid as a string.
	 */
	class ViewHolder {
		ImageView iconView; // 展示图片
		TextView nameView; // 游戏名称
		TextView progress; // 进度百分比 = 已下载/总数
		TextView version; // 版本号（更新）
		RelativeLayout statusLay; // 状态栏
		TextView statusText;
		LoadingProgressView loading;
		Animation animation;
		ImageView statusWaiting;
		
		boolean clickToPause = false;
		long time = 0;
		long tempTime = 0;
		long loadBytes = 0;
		String rate = "0.00KB/S";
		int asynNum = 0;
		String boundId = null;
	}
	
	/**
	 * Until this is called, click events are reported with a null page id.
	 */
	public void setPageId(String pageId) {
		this.pageId = pageId;
	}
}
