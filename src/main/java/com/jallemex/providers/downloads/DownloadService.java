package com.jallemex.providers.downloads;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.jallemex.providers.entry.DownloadEntry;
import com.jallemex.providers.entry.PackageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 执行下载任务的 Service：每次启动时为每个等待中的任务开一个线程，用 HTTP 下载到任务的文件（任务已收到部分时用 Range 续传），
 * 把进度写回 DownloadProvider，并通过 DownloadEntry 通知注册的回调。所有任务结束后自行停止。
 */
public class DownloadService extends Service {

	/** Ids of the tasks that have a thread, so a task is never run twice at once. */
	private static final Set<Long> sRunning = Collections.synchronizedSet(new HashSet<Long>());

	/** Progress is written and reported at most this often. */
	private static final long PROGRESS_INTERVAL = 500;

	private Handler mMainHandler = new Handler(Looper.getMainLooper());

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Cursor cursor = getContentResolver().query(Downloads.ALL_DOWNLOADS_CONTENT_URI, new String[] { Downloads.COLUMN_ID },
				Downloads.COLUMN_STATUS + " = ?", new String[] { String.valueOf(Downloads.STATUS_PENDING) }, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				final long id = cursor.getLong(0);
				if (sRunning.add(id)) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								download(id);
							} finally {
								sRunning.remove(id);
								if (sRunning.isEmpty()) {
									stopSelf();
								}
							}
						}
					}).start();
				}
			}
			cursor.close();
		}
		if (sRunning.isEmpty()) {
			stopSelf();
		}
		return START_NOT_STICKY;
	}

	/**
	 * Runs one task to its end on the calling thread. The task stops early when it is paused or
	 * deleted; an HTTP error code is kept as the task's status, and a broken transfer leaves it
	 * waiting for the network with the bytes received so far.
	 */
	void download(long id) {
		String[] args = new String[] { String.valueOf(id) };
		Cursor cursor = getContentResolver().query(Downloads.ALL_DOWNLOADS_CONTENT_URI,
				new String[] { Downloads.COLUMN_URI, Downloads.COLUMN_DATA, Downloads.COLUMN_GAMEID, Downloads.COLUMN_CURRENT_BYTES },
				Downloads.COLUMN_ID + " = ?", args, null);
		if (cursor == null) {
			return;
		}
		if (!cursor.moveToFirst()) {
			cursor.close();
			return;
		}
		String url = cursor.getString(0);
		File file = new File(cursor.getString(1));
		String gameid = cursor.getString(2);
		long received = cursor.getLong(3);
		cursor.close();

		// A new task (nothing received yet) starts from zero, even over an older file at its path.
		long done = file.exists() && received > 0 ? file.length() : 0;
		long total = -1;
		HttpURLConnection conn = null;
		try {
			update(id, Downloads.STATUS_RUNNING, done, total);
			report(gameid, Downloads.STATUS_RUNNING, done, total);
			conn = (HttpURLConnection) new URL(url).openConnection();
			if (done > 0) {
				conn.setRequestProperty("Range", "bytes=" + done + "-");
			}
			int code = conn.getResponseCode();
			boolean append = code == HttpURLConnection.HTTP_PARTIAL;
			if (code != HttpURLConnection.HTTP_OK && !append) {
				update(id, code, done, total);
				report(gameid, code, done, total);
				return;
			}
			if (!append) {
				// The server sent the whole file, so any earlier part is dropped.
				done = 0;
			}
			if (conn.getContentLength() >= 0) {
				total = done + conn.getContentLength();
			}
			file.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file, append);
			try {
				byte[] buffer = new byte[8192];
				long lastReport = System.currentTimeMillis();
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					done += n;
					if (System.currentTimeMillis() - lastReport >= PROGRESS_INTERVAL) {
						lastReport = System.currentTimeMillis();
						int status = currentStatus(id);
						if (status != Downloads.STATUS_RUNNING && status != Downloads.STATUS_PENDING) {
							// Paused (or deleted, -1): keep what was written for a later resume.
							if (status != -1) {
								update(id, status, done, total);
								report(gameid, status, done, total);
							}
							return;
						}
						update(id, Downloads.STATUS_RUNNING, done, total);
						report(gameid, Downloads.STATUS_RUNNING, done, total);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			if (total >= 0 && done < total) {
				throw new IOException("connection closed after " + done + " of " + total + " bytes");
			}
			if (currentStatus(id) == -1) {
				return;
			}
			update(id, Downloads.STATUS_SUCCESS, done, done);
			report(gameid, Downloads.STATUS_SUCCESS, done, done);
			if (DownloadEntry.getInstance().isAutoInstall()) {
				PackageUtil.instalApkByPath(this, file.getPath());
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (currentStatus(id) != -1) {
				update(id, Downloads.STATUS_WAITING_FOR_NETWORK, done, total);
				report(gameid, Downloads.STATUS_WAITING_FOR_NETWORK, done, total);
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** The task's raw status, or -1 when its row is gone. */
	private int currentStatus(long id) {
		int status = -1;
		Cursor cursor = getContentResolver().query(Downloads.ALL_DOWNLOADS_CONTENT_URI,
				new String[] { Downloads.COLUMN_STATUS }, Downloads.COLUMN_ID + " = ?",
				new String[] { String.valueOf(id) }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				status = cursor.getInt(0);
			}
			cursor.close();
		}
		return status;
	}

	private void update(long id, int status, long done, long total) {
		ContentValues values = new ContentValues();
		values.put(Downloads.COLUMN_STATUS, status);
		values.put(Downloads.COLUMN_CURRENT_BYTES, done);
		values.put(Downloads.COLUMN_TOTAL_BYTES, total);
		getContentResolver().update(Downloads.ALL_DOWNLOADS_CONTENT_URI, values, Downloads.COLUMN_ID + " = ?",
				new String[] { String.valueOf(id) });
	}

	/** The registered callbacks update views, so they are called on the main thread. */
	private void report(final String gameid, final int status, final long done, final long total) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				DownloadEntry.getInstance().notifyDatasetChanged(gameid, status, done, total);
			}
		});
	}
}
