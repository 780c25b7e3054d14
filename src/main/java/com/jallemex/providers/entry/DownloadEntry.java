/*
 * Tracks app-package downloads by game id on top of the custom DownloadManager, using three static
 * maps: registered callbacks, one manager per id, and ids marked as deleted. startDownload
 * registers the caller and skips work when the app or a matching APK is already present. Otherwise
 * it resumes an existing row whose partial file checks out, or removes old data and enqueues a
 * fresh request into the folder at PATH. notifyDatasetChanged turns status updates into callback
 * events. deleteRecordByGameid silences those events until the next startDownload, and success or
 * failure drops the id's callback and manager entries.
 */
package com.jallemex.providers.entry;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.jallemex.providers.DownloadManager;
import com.jallemex.providers.downloads.DownloadService;
import com.jallemex.providers.downloads.Downloads;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DownloadEntry {

	/**
	 * Callbacks per game id; startDownload and registerTaskReceiver add to a list without
	 * duplicates, and release and unRegisterTaskReceiver remove them.
	 */
	private static Map<String, ArrayList<DownLoadCallBack>> mCallbacks = new HashMap<String, ArrayList<DownLoadCallBack>>();

	/**
	 * Manager last created for each id; pause, delete and checkIfContinue reuse it, building a
	 * fresh one when the entry is missing.
	 */
	private static Map<String, DownloadManager> mManagers = new HashMap<String, DownloadManager>();

	/**
	 * Ids whose records were deleted; while an id is present, notifyDatasetChanged sends it no
	 * events. Only the presence of the key is checked.
	 */
	private static Map<String, Integer> mDeletes = new HashMap<String, Integer>();

	private static final int TAG_DELETE = 100;

	private static final String PREF_NAME = "load_pref";

	
	private static final String SUB_DIR = "/teamtop3/";
	
	/**
	 * Folder where checkIfLoadNeeded looks for an existing <gameid>.apk; startDownload's request
	 * targets the same SUB_DIR under the public downloads directory, and deleteAPKs empties it.
	 */
	public static final String PATH = Environment
	.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+ SUB_DIR;
	
	private static DownloadEntry mInstance;

	/**
	 * Only checkIfLoadNeeded reads this: when false, a matching local APK still counts as done but
	 * is not installed.
	 */
	private boolean autoInstall = true;// 下载完成后是否自动安装
	
	private DownloadEntry() {

	}

	/**
	 * Lazily creates the single instance on first call; the maps are static, so their state is
	 * shared by every caller.
	 */
	public static DownloadEntry getInstance() {
		if (mInstance == null) {
			mInstance = new DownloadEntry();
		}
		return mInstance;
	}

	// 检查是否需要下载
	private boolean checkIfLoadNeeded(Context context, TaskInfo task) {

		String packageName = task.getAppPackageName();

		String version = task.getAppVersion();

		String nowVersion = PackageUtil.getLocalAppVersionName(context,
				packageName);// 手机中该应用的版本号
		
		// A null installed version fails this test and falls through to the local APK check.
		if (nowVersion != null && nowVersion.equals(version)) {// 如果该应用已安装 &&
															// 版本号相同
			PackageUtil.openAPKByPackage(context, packageName);
			return false;
		} else {// 进一步检查本地是否已有未安装的安装包

			String gameid = task.getAppid();
			String fileName = gameid + ".apk";
			String filePath = PATH + fileName;
			File apkFile = new File(filePath);
			if (apkFile.exists()) {

				String packageVersion = PackageUtil
						.getUninstallAPKVesionName(context, filePath);

				// A readable APK version passes when the task gives no version or the same one.
				// For example, task 1.2 with APK 1.2, or task null with APK 1.0, both skip the
				// download; task 1.3 with APK 1.2 returns true so a new copy is fetched.
				if (packageVersion != null && (version == null || packageVersion.equals(version))) {
					if (autoInstall) {
						PackageUtil.instalApkByPath(context, filePath);
					}
					return false;
				} else {
					return true;
				}

			}
		}
		return true;
	}

	/**
	 * 开始下载
	 * 
	 * @param task
	 */
	public boolean startDownload(Context context, TaskInfo task, DownLoadCallBack callBack) {// 开始下载

		
		
		boolean loading = true;
		String gameid = task.getAppid();

		String url = task.getAppUrl();
		if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {
			url = "http://" + url;
			task.setAppUrl(url);
		}

		DownloadManager downloadManager = new DownloadManager(
				context.getContentResolver(), "");
		// Replaces any earlier manager for this id and clears its delete mark, so status events
		// reach callbacks again.
		mManagers.put(gameid, downloadManager);
		mDeletes.remove(gameid);

		if (callBack != null) {
			// Registration happens before the checks below, so even on an early return the
			// callback stays registered for this id.
			if (mCallbacks.containsKey(gameid)) {
				ArrayList<DownLoadCallBack> list = mCallbacks.get(gameid);
				if (!list.contains(callBack)) {
					list.add(callBack);
				}
			} else {
				ArrayList<DownLoadCallBack> list = new ArrayList<DownLoadCallBack>();
				list.add(callBack);
				mCallbacks.put(gameid, list);
			}
		}

		// Nothing to fetch: success is reported at once to this caller only, and this is the only
		// path that returns false.
		if(!checkIfLoadNeeded(context, task)){
			if (callBack != null) {
				callBack.onLoadSucess(gameid);
			}
			return false;
		}
		
		// True means start afresh; false means checkIfContinue already resumed an existing row,
		// and this method still returns true.
		boolean ifNeedLoad = checkIfContinue(context, task);

		if (ifNeedLoad) {
			// The service is started and the old row and APK for this id are removed before the
			// new request is queued.
			startDownloadService(context);
			// 开始一个新的下载
			downloadManager.removeRecordAndApk(task.getAppid(), true);

			Uri srcUri = Uri.parse(task.getAppUrl());
			DownloadManager.Request request = new DownloadManager.Request(
					srcUri);

			// The destination is SUB_DIR in the public downloads directory, the same folder PATH
			// names; the game id, version, package and type travel with the request.
			request.setDestinationInExternalPublicDir(
					Environment.DIRECTORY_DOWNLOADS, SUB_DIR);
			request.setTitle(task.getAppName());
			request.setGameid(task.getAppid());
			request.setIcon(task.getAppIcon());
			request.setVersion(task.getAppVersion());
			request.setGamePackage(task.getAppPackageName());
			
			request.setLoadType(task.getTaskType());
			
			downloadManager.enqueue(request);

		}
		return loading;
	}

	private boolean checkIfContinue(Context context, TaskInfo task) {

		boolean ifNeedLoad = true;

		String gameid = task.getAppid();
		DownloadManager downloadManager = mManagers.get(gameid);
		if (downloadManager == null) {
			downloadManager = new DownloadManager(context.getContentResolver(),
					"");
		}

		DownloadManager.Query baseQuery = new DownloadManager.Query()
				.setOnlyIncludeVisibleInDownloadsUi(true);
		baseQuery.setFilterByAppid(gameid);
		Cursor cursor = downloadManager.query(baseQuery);

		// Only the first matching row is examined. Statuses 1, 2 and 4 are resumed in place when
		// checkCouldContinue agrees, which returns false. When that test fails, or for statuses 8,
		// 16 and 32, the method returns true so the caller restarts; any other status or no row
		// also returns true.
		if (cursor != null && cursor.moveToFirst()) {
			// 包存在
			int status = cursor.getInt(cursor
					.getColumnIndexOrThrow("status"));
			switch (status) {
			case 1:
			case 2:
			case 4:
				if (checkCouldContinue(cursor)) {
					//继续下载
					int id = cursor.getInt(cursor
							.getColumnIndexOrThrow("_id"));
					// The row id is read as an int and widened into the long array passed to
					// resumeDownload.
					downloadManager.resumeDownload(context, new long[] { id });
					cursor.close();
					return false;
				}
				cursor.close();
				return ifNeedLoad;
			case 8:
			case 16:
			case 32:
				cursor.close();
				return ifNeedLoad;
			default:
				break;
			}
		}
		if (cursor != null) {
			cursor.close();
		}

		return ifNeedLoad;
	}

	private boolean checkCouldContinue(Cursor cursor) {
		boolean couldContinue = false;
		// Despite its name, totalSize holds bytes_so_far, the byte count the row records as
		// written.
		long totalSize = cursor.getLong(cursor
				.getColumnIndexOrThrow("bytes_so_far"));
		String pathUrl = cursor.getString(cursor
				.getColumnIndexOrThrow("local_uri"));
		if (pathUrl != null && pathUrl.startsWith("file://")) {
			pathUrl = pathUrl.substring(7);
		}
		if (pathUrl != null) {
			File file = new File(pathUrl);
			// Resuming is allowed when the file is at least as long as bytes_so_far. A missing
			// file with 0 recorded bytes also passes, because File.length() then gives 0. 5000
			// recorded bytes against a 4000-byte file fails, and a null local_uri always fails.
			if (file.exists() || totalSize == 0) {// 任务的线程可能还没建出文件，从头继续即可
				long nowLength = file.length();
				if (nowLength >= totalSize) {
					couldContinue = true;
				}
			}
		}

		return couldContinue;
	}

	/**
	 * 下载失败后重新加载
	 * 
	 * @param task
	 */
	public void reloadAfterFailed(Context context, TaskInfo task,
			DownLoadCallBack callBack) {// 重新加载
        String gameid = task.getAppid();
        // Deleting first sets the delete mark and removes the row and APK; startDownload then
        // clears the mark and starts over.
        deleteRecordByGameid(context,gameid, true);
        startDownload(context,task,callBack);
	}

	/**
	 * 暂停下载
	 * 
	 * @param context
	 * @param gameid
	 */

	public void pauseDownload(Context context, String gameid) {// 暂停任务
		DownloadManager downloadManager = mManagers.get(gameid);
		if (downloadManager == null) {
			downloadManager = new DownloadManager(context.getContentResolver(),
					"");
		}
		if (downloadManager != null) {
			downloadManager.pauseDownload(gameid);
		}
	}

	/**
	 * 从数据库中删除记录和apk
	 * 
	 * @param gameid
	 * @param ifAPKDelete
	 */
	public void deleteRecordByGameid(Context context,String gameid,
			boolean ifAPKDelete) {
		
		// The id is marked before callbacks fire, so later status events for it are dropped. Each
		// callback gets onLoadPauseByUser as its last event, though the list itself stays
		// registered.
		mDeletes.put(gameid, TAG_DELETE);
		ArrayList<DownLoadCallBack> callbacks = mCallbacks.get(gameid);
		if(callbacks!=null){
			int size = callbacks.size();
			for(int i =0;i<size;i++){
				DownLoadCallBack callBack = callbacks.get(i);
                if(callBack!=null){
                	callBack.onLoadPauseByUser(gameid);
                }
			}
		}
		
		DownloadManager downloadManager = mManagers.get(gameid);
		if (downloadManager == null) {
			downloadManager = new DownloadManager(context.getContentResolver(),
					"");
		}
		downloadManager.removeRecordAndApk(gameid, ifAPKDelete);
	}

	/**
	 * 删除未安装的APK
	 * 
	 * @param context
	 */
	public void deleteUnInstalApks(Context context) {

		ContentResolver resolver = context.getContentResolver();
		DownloadManager downloadManager = new DownloadManager(resolver, null);
		downloadManager.setAccessAllDownloads(true);
		DownloadManager.Query baseQuery = new DownloadManager.Query();
		// Status bounds 198 and 300 select the rows to clear; each row's game id goes through
		// deleteRecordByGameid, so its callbacks get a pause event as well.
		baseQuery.setFilterByStatus(198, 300);
		Cursor cursor = downloadManager.query(baseQuery);
		// On an empty cursor, moveToFirst leaves isAfterLast true, so the loop body never runs.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String gameid = cursor.getString(cursor
					.getColumnIndexOrThrow("gameid"));
			deleteRecordByGameid(context,gameid, true);
			cursor.moveToNext();
		}
		cursor.close();
	}

	/**
	 * 删除apk
	 */
	public void deleteAPKs() {
		File baseDir = new File(PATH);

		if (baseDir.exists()) {
			// Deletes each entry directly inside PATH; a null result from listFiles is skipped.
			File[] files = baseDir.listFiles();
			if (files != null) {
				int len = files.length;
				for (int i = 0; i < len; i++) {
					File file = files[i];
					file.delete();
				}
			}
		}
	}

	/**
	 * 检查正在下载的任务数
	 * 
	 * @return 正在下载的任务数
	 */
	public int checkLoadingNum(Context context) {

		ContentResolver resolver = context.getContentResolver();
		DownloadManager downloadManager = new DownloadManager(resolver, null);
		downloadManager.setAccessAllDownloads(true);
		DownloadManager.Query baseQuery = new DownloadManager.Query();
		// Uses the same status bounds as DownloadList's loading query; a null cursor counts as 0.
		baseQuery.setFilterByStatus(100, 200);
		Cursor cursor = downloadManager.query(baseQuery);

		int result = 0;
		if (cursor != null) {
			result = cursor.getCount();
			cursor.close();
		}
		return result;
	}
	
    /**设置是否已运行过手机网络下载提示框
     * @param context
     * @param ifMblNetEnabled
     */
	public void setIfMobleNetEnabled(Context context,boolean ifMblNetEnabled){
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit();
		// The getter defaults to false when this was never set; commit writes synchronously.
		editor.putBoolean("mobleNetEnabled", ifMblNetEnabled);
		editor.commit();
	}

	public boolean getIfMobleNetEnabled(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		return prefs.getBoolean("mobleNetEnabled", false);
	}
	
	@SuppressLint("Assert")
	public void notifyDatasetChanged(String gameid, int status,
			long loadBytes, long totalBytes) {

		ArrayList<DownLoadCallBack> list = mCallbacks.get(gameid);
		// Events stop while the id carries a delete mark, or after release has dropped its list.
		if (list != null && !mDeletes.containsKey(gameid)) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				DownLoadCallBack callBack = list.get(i);
				if (callBack != null) {
					switch (status) {

					case Downloads.STATUS_PENDING:
						callBack.onLoadWaiting(gameid);
						break;
					case Downloads.STATUS_RUNNING:
						callBack.onLoadProgress(gameid, status, loadBytes,
								totalBytes);
						break;
					case Downloads.STATUS_PAUSED_BY_APP:// 用户点击暂停
						callBack.onLoadPauseByUser(gameid);
						break;
					// 194 and 196 are reported together with STATUS_WAITING_FOR_NETWORK as network
					// pauses, and 204 with STATUS_SUCCESS as success.
					case 194:// 网络错误自动暂停
					case Downloads.STATUS_WAITING_FOR_NETWORK:
					case 196:
						callBack.onLoadPauseByNet(gameid);
						break;
					case Downloads.STATUS_SUCCESS:
					case 204:
						callBack.onLoadSucess(gameid);

						// release only removes map entries while the loop keeps its local list, so
						// the remaining callbacks still get the event; release runs once per
						// callback.
						release(gameid);

						break;
					// Any unmatched status counts as a failure, reported with the status itself as
					// reasonCode.
					default:
						assert (Downloads.isStatusError(status));
						callBack.onLoadFail(gameid, status);
						release(gameid);
						break;
					}
				}
			}
		}
	}

	private void release(String gameid) {
		mCallbacks.remove(gameid);
		mManagers.remove(gameid);
	}
	
	private void startDownloadService(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, DownloadService.class);
		context.startService(intent);
	}

	public void registerTaskReceiver(Context context, String gameid,
			DownLoadCallBack callBack) {
		
		
		DownloadManager downloadManager = new DownloadManager(
				context.getContentResolver(), "");
		// Attaches a callback to an existing task without starting anything, skipping duplicates
		// as startDownload does, but any delete mark is left in place.
		mManagers.put(gameid, downloadManager);

		if (callBack != null) {
			if (mCallbacks.containsKey(gameid)) {
				ArrayList<DownLoadCallBack> list = mCallbacks.get(gameid);
				if (!list.contains(callBack)) {
					list.add(callBack);
				}
			} else {
				ArrayList<DownLoadCallBack> list = new ArrayList<DownLoadCallBack>();
				list.add(callBack);
				mCallbacks.put(gameid, list);
			}
		}
	}

	public void unRegisterTaskReceiver(Context context,
			final String gameid) {

		// Drops every callback and the manager for the id.
		if (mCallbacks.containsKey(gameid)) {
			ArrayList<DownLoadCallBack> list = mCallbacks.get(gameid);
			list.clear();
            mCallbacks.remove(gameid);
		}

		mManagers.remove(gameid);
	}
	
	public void unRegisterTaskReceiver(Context context,
			final String gameid,DownLoadCallBack callback) {

		// Removes one callback; the id's list stays in the map even when empty, and its manager is
		// kept.
		if (mCallbacks.containsKey(gameid)) {
			ArrayList<DownLoadCallBack> list = mCallbacks.get(gameid);
			if(list.contains(callback)){
				list.remove(callback);
			}
		}
	}

	public boolean isAutoInstall() {
		return autoInstall;
	}

	public void setAutoInstall(boolean autoInstall) {
		this.autoInstall = autoInstall;
	}
	
}
