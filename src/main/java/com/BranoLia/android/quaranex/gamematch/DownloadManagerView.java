/*
 * Lists the download tasks recorded by a download provider and lets the user delete one with a
 * long press. The constructor queries all tasks ordered by _id and turns each row into a TaskInfo
 * in mTasks, which the adapter displays. Rows with status 8 or 32 whose package is already
 * installed are deleted instead of listed. While the view is attached, a content observer
 * requeries the cursor and rebuilds mTasks on every provider change. Detaching unregisters the
 * observer and closes the cursor, and the next attach reopens it.
 */
package com.BranoLia.android.quaranex.gamematch;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.rentenia.base.CommonDialog;
import com.rentenia.game.DownloadUIAdapter;
import com.jallemex.providers.DownloadManager;
import com.jallemex.providers.downloads.Downloads;
import com.jallemex.providers.entry.DownloadEntry;
import com.jallemex.providers.entry.PackageUtil;
import com.jallemex.providers.entry.TaskInfo;

import java.util.ArrayList;

public class DownloadManagerView extends RelativeLayout implements AdapterView.OnItemLongClickListener {

	/**
	 * Handed to the adapter through setPageId.
	 */
	private String pageId = "125";
	private ListView mListView;
	/**
	 * Rebuilt in place (cleared, then refilled) by resolveTasks; each rebuild after construction
	 * is followed by notifyDataSetChanged.
	 */
	protected ArrayList<TaskInfo> mTasks = new ArrayList<TaskInfo>();
	private DownloadManager mDownloadManager;
	private DownloadManager.Query mTaskQuery;
	private Cursor mTaskCursor;
	private DownloadUIAdapter mAdapter;
	private LoadingContentObserver mContentObserver;
	private Context mContext;

	public DownloadManagerView(Context context) {
		super(context);
		mContext = context;
		inflate(context, R.layout.download_manager_view, this);
		initCursor();
		resolveTasks();
		// Created here but registered only in onAttachedToWindow.
		mContentObserver = new LoadingContentObserver();

		mListView = (ListView) findViewById(R.id.download_list);
		mAdapter = new DownloadUIAdapter(mContext, mTasks);
		mAdapter.setPageId(pageId);
		View emptyView = findViewById(R.id.download_empty_rlay);
		mListView.setEmptyView(emptyView);

		mListView.setAdapter(mAdapter);
		mListView.setOnItemLongClickListener(this);

	}

	/**
	 * The manager is scoped to this app's package name; the query has no filter, so every task row
	 * is returned.
	 */
	private void initCursor(){
		mDownloadManager = new DownloadManager(mContext.getContentResolver(), mContext.getPackageName());
		mTaskQuery = new DownloadManager.Query();
		mTaskCursor = mDownloadManager.query(mTaskQuery.orderBy("_id", 2));

	}

	/**
	 * moveToNext walks from the cursor's current position, so the cursor must be before its first
	 * row, as it is right after a query.
	 */
	private void resolveTasks() {
		mTasks.clear();
		while (mTaskCursor.moveToNext()) {

			int taskid = mTaskCursor.getInt(mTaskCursor
					.getColumnIndexOrThrow("_id"));
			String appid = mTaskCursor.getString(mTaskCursor
					.getColumnIndexOrThrow("gameid"));
			String appName = mTaskCursor.getString(mTaskCursor
					.getColumnIndexOrThrow("title"));
			String appIcon = mTaskCursor.getString(mTaskCursor
					.getColumnIndexOrThrow("icon"));
			String appVersion = mTaskCursor.getString(mTaskCursor
					.getColumnIndexOrThrow("version"));
			String appPackage = mTaskCursor.getString(mTaskCursor
					.getColumnIndexOrThrow("gamepackage"));
			String url = mTaskCursor.getString(mTaskCursor
					.getColumnIndexOrThrow("uri"));
			int status = mTaskCursor.getInt(mTaskCursor
					.getColumnIndexOrThrow("status"));

			long loadBytes = mTaskCursor
					.getLong(mTaskCursor
							.getColumnIndexOrThrow("bytes_so_far"));
			long totalBytes = mTaskCursor.getLong(mTaskCursor
					.getColumnIndexOrThrow("total_size"));

			String localUri = mTaskCursor.getString(mTaskCursor
					.getColumnIndexOrThrow("local_uri"));

			String taskType = mTaskCursor.getString(mTaskCursor
					.getColumnIndexOrThrow("loadType"));
			long lastUpdateTime = mTaskCursor
					.getLong(mTaskCursor
							.getColumnIndexOrThrow("last_modified_timestamp"));
			Log.i("111","resolveTasks status="+status+" pName="+appPackage);
			// An installed package here means the record is deleted by game id and the row is
			// skipped, so no TaskInfo is made for it.
			if (status == 8 || status==32) {
				if (PackageUtil.checkInstal(mContext, appPackage)) {
					Log.i("111","resolveTasks hasInstal");
					DownloadEntry.getInstance().deleteRecordByGameid(mContext,appid,true);
					continue;
				}
			}
			TaskInfo task = new TaskInfo(taskid, appid, appName, appIcon,
					appVersion, appPackage, url, status, totalBytes,
					loadBytes, localUri, lastUpdateTime, taskType);

			mTasks.add(task);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The cursor is closed on detach, so it is reopened on reattach and mTasks is rebuilt
		// from it.
		if (mTaskCursor == null || mTaskCursor.isClosed()){
			initCursor();
			resolveTasks();
			mAdapter.notifyDataSetChanged();
		}
		// Passing true for descendants means a change to any URI under the downloads URI triggers
		// onChange.
		mContext.getContentResolver().registerContentObserver(
				Downloads.ALL_DOWNLOADS_CONTENT_URI, true, mContentObserver);

		// Page statistics start here and end with the same label in onDetachedFromWindow.
		TalkingData.onPageStart(mContext, "3_游戏下载管理页(安卓)");
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The observer is unregistered before the cursor is closed, so onChange never requeries a
		// closed cursor.
		mContext.getContentResolver().unregisterContentObserver(mContentObserver);
		if (mTaskCursor !=null){
			mTaskCursor.close();
		}
		TalkingData.onPageEnd(mContext, "3_游戏下载管理页(安卓)");
	}

	private class LoadingContentObserver extends ContentObserver {

		public LoadingContentObserver() {
			// The Handler binds to the thread that builds the view, so onChange and the adapter
			// update run there.
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			Log.e("selfChange", "selfChange-LoadingContentObserver");
			// Refreshes the existing cursor in place before resolveTasks reads it again.
			mTaskCursor.requery();
			resolveTasks();
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The list position is used directly as an index into mTasks.
		final TaskInfo info = mTasks.get(position);
		final CommonDialog commonDialog = new CommonDialog(mContext, R.style.selector_dialog);
		commonDialog.show();
		// The left button ("确定") confirms the delete; the right button ("取消") only closes the
		// dialog.
		commonDialog.setContent("是否删除该记录?");
		commonDialog.setLeftBtnText("确定");
		commonDialog.setRightBtnText("取消");
		commonDialog.setLeftBtnOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes the record, then removes the task from the list right away instead of
				// waiting for the observer to rebuild it.
				DownloadEntry.getInstance().deleteRecordByGameid(mContext,info.getAppid(), true);
				mTasks.remove(info);
				mAdapter.notifyDataSetChanged();
				commonDialog.dismiss();
			}
		});
		commonDialog.setRightBtnOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
			}
		});
		// Returning false leaves the long click unconsumed.
		return false;
	}

}
