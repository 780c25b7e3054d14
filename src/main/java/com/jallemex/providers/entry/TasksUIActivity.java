package com.jallemex.providers.entry;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;

import com.jallemex.providers.DownloadManager;
import com.jallemex.providers.downloads.Downloads;

import java.util.ArrayList;

/**
 * 下载管理页面的基类：读出下载列表里的任务，分成未完成（tasksUnderway，含失败的）和已下载完成（tasksCompleted），
 * tasks 依次包含两者。任务有变化时重新读取并调用 onDataSetChanged。三个列表只会被清空重填，不会换成新的对象。
 */
public abstract class TasksUIActivity extends Activity {

	protected ArrayList<TaskInfo> tasks = new ArrayList<TaskInfo>();
	protected ArrayList<TaskInfo> tasksUnderway = new ArrayList<TaskInfo>();
	protected ArrayList<TaskInfo> tasksCompleted = new ArrayList<TaskInfo>();

	private DownloadManager mDownloadManager;

	private ContentObserver mObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			loadTasks();
			onDataSetChanged(tasks);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDownloadManager = new DownloadManager(getContentResolver(), getPackageName());
		loadTasks();
		getContentResolver().registerContentObserver(Downloads.ALL_DOWNLOADS_CONTENT_URI, true, mObserver);
	}

	@Override
	protected void onDestroy() {
		getContentResolver().unregisterContentObserver(mObserver);
		super.onDestroy();
	}

	/** tasks 已经按最新的下载记录重新填好 */
	public abstract void onDataSetChanged(ArrayList<TaskInfo> tasks);

	private void loadTasks() {
		tasks.clear();
		tasksUnderway.clear();
		tasksCompleted.clear();
		Cursor cursor = mDownloadManager.query(new DownloadManager.Query().setOnlyIncludeVisibleInDownloadsUi(true)
				.orderBy(Downloads.COLUMN_ID, DownloadManager.ORDER_DESCENDING));
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
			TaskInfo task = new TaskInfo(cursor.getLong(cursor.getColumnIndexOrThrow(Downloads.COLUMN_ID)),
					cursor.getString(cursor.getColumnIndexOrThrow(Downloads.COLUMN_GAMEID)),
					cursor.getString(cursor.getColumnIndexOrThrow(Downloads.COLUMN_TITLE)),
					cursor.getString(cursor.getColumnIndexOrThrow(Downloads.COLUMN_ICON)),
					cursor.getString(cursor.getColumnIndexOrThrow(Downloads.COLUMN_VERSION)),
					cursor.getString(cursor.getColumnIndexOrThrow(Downloads.COLUMN_PACKAGE)),
					cursor.getString(cursor.getColumnIndexOrThrow(Downloads.COLUMN_URI)), status,
					cursor.getLong(cursor.getColumnIndexOrThrow(Downloads.COLUMN_TOTAL_BYTES)),
					cursor.getLong(cursor.getColumnIndexOrThrow(Downloads.COLUMN_CURRENT_BYTES)),
					cursor.getString(cursor.getColumnIndexOrThrow("local_uri")),
					cursor.getLong(cursor.getColumnIndexOrThrow(Downloads.COLUMN_LAST_MODIFICATION)),
					cursor.getString(cursor.getColumnIndexOrThrow(Downloads.COLUMN_LOAD_TYPE)));
			if (status == 8) {
				tasksCompleted.add(task);
			} else {
				tasksUnderway.add(task);
			}
		}
		cursor.close();
		tasks.addAll(tasksUnderway);
		tasks.addAll(tasksCompleted);
	}
}
