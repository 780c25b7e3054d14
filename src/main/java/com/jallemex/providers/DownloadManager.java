package com.jallemex.providers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.jallemex.providers.downloads.DownloadService;
import com.jallemex.providers.downloads.Downloads;
import com.jallemex.providers.entry.PackageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载任务的入口：把下载请求写进 DownloadProvider（由 DownloadService 执行），查询、暂停、继续和删除任务。
 * <p>
 * 查询结果的 status 列是归并后的状态：1 等待，2 下载中，4 暂停，8 成功，16 失败；local_uri 是 file:// 地址。
 * 按状态过滤时用的是原始状态码（Downloads.STATUS_*，出错时是 400 以上的错误码）。
 */
public class DownloadManager {

	public static final int ORDER_ASCENDING = 1;
	public static final int ORDER_DESCENDING = 2;

	private static final String[] PROJECTION = new String[] { Downloads.COLUMN_ID, Downloads.COLUMN_URI,
			Downloads.COLUMN_TITLE, Downloads.COLUMN_GAMEID, Downloads.COLUMN_ICON, Downloads.COLUMN_VERSION,
			Downloads.COLUMN_PACKAGE, Downloads.COLUMN_LOAD_TYPE, Downloads.COLUMN_MEDIA_TYPE,
			Downloads.COLUMN_TOTAL_BYTES, Downloads.COLUMN_CURRENT_BYTES, Downloads.COLUMN_LAST_MODIFICATION,
			"'file://' || " + Downloads.COLUMN_DATA + " AS local_uri",
			"CASE WHEN " + Downloads.COLUMN_STATUS + " = " + Downloads.STATUS_SUCCESS + " THEN 8"
					+ " WHEN " + Downloads.COLUMN_STATUS + " >= 400 THEN 16"
					+ " WHEN " + Downloads.COLUMN_STATUS + " = " + Downloads.STATUS_RUNNING + " THEN 2"
					+ " WHEN " + Downloads.COLUMN_STATUS + " > " + Downloads.STATUS_RUNNING + " THEN 4"
					+ " ELSE 1 END AS status" };

	private ContentResolver mResolver;

	/**
	 * packageName is not needed: the provider holds only this app's downloads.
	 */
	public DownloadManager(ContentResolver resolver, String packageName) {
		mResolver = resolver;
	}

	/**
	 * Every download in the provider belongs to this app, so all of them are always visible and
	 * there is nothing to widen.
	 */
	public void setAccessAllDownloads(boolean accessAllDownloads) {
	}

	/** 加入一个等待下载的任务，返回任务 id */
	public long enqueue(Request request) {
		ContentValues values = request.toContentValues();
		values.put(Downloads.COLUMN_STATUS, Downloads.STATUS_PENDING);
		Uri uri = mResolver.insert(Downloads.ALL_DOWNLOADS_CONTENT_URI, values);
		return Long.parseLong(uri.getLastPathSegment());
	}

	public Cursor query(Query query) {
		return mResolver.query(Downloads.ALL_DOWNLOADS_CONTENT_URI, PROJECTION, query.getSelection(),
				query.getSelectionArgs(), query.getOrderBy());
	}

	/** 暂停该游戏等待中或下载中的任务；DownloadService 看到后停止传输 */
	public void pauseDownload(String gameid) {
		ContentValues values = new ContentValues();
		values.put(Downloads.COLUMN_STATUS, Downloads.STATUS_PAUSED_BY_APP);
		mResolver.update(Downloads.ALL_DOWNLOADS_CONTENT_URI, values, Downloads.COLUMN_GAMEID + " = ? and "
				+ Downloads.COLUMN_STATUS + " < ?", new String[] { gameid, String.valueOf(Downloads.STATUS_PAUSED_BY_APP) });
	}

	/** 把未完成的任务重新放回等待，由 DownloadService 从已下载的位置继续 */
	public void resumeDownload(Context context, long[] ids) {
		ContentValues values = new ContentValues();
		values.put(Downloads.COLUMN_STATUS, Downloads.STATUS_PENDING);
		for (long id : ids) {
			mResolver.update(Downloads.ALL_DOWNLOADS_CONTENT_URI, values, Downloads.COLUMN_ID + " = ? and "
					+ Downloads.COLUMN_STATUS + " != ?", new String[] { String.valueOf(id), String.valueOf(Downloads.STATUS_SUCCESS) });
		}
		context.startService(new Intent(context, DownloadService.class));
	}

	/** 删除该游戏的下载记录，deleteApk 为 true 时同时删除已下载的文件 */
	public void removeRecordAndApk(String gameid, boolean deleteApk) {
		if (deleteApk) {
			deleteFiles(Downloads.COLUMN_GAMEID + " = ?", new String[] { gameid });
		}
		mResolver.delete(Downloads.ALL_DOWNLOADS_CONTENT_URI, Downloads.COLUMN_GAMEID + " = ?", new String[] { gameid });
	}

	/** 删除任务和它的文件 */
	public void remove(long id) {
		String[] args = new String[] { String.valueOf(id) };
		deleteFiles(Downloads.COLUMN_ID + " = ?", args);
		mResolver.delete(Downloads.ALL_DOWNLOADS_CONTENT_URI, Downloads.COLUMN_ID + " = ?", args);
	}

	/** 只在下载列表里隐藏任务，文件保留 */
	public void markRowDeleted(long id) {
		ContentValues values = new ContentValues();
		values.put(Downloads.COLUMN_DELETED, 1);
		mResolver.update(Downloads.ALL_DOWNLOADS_CONTENT_URI, values, Downloads.COLUMN_ID + " = ?",
				new String[] { String.valueOf(id) });
	}

	/** 安装下载好的 apk，downloadUri 是 file:// 地址 */
	public void instalCurrentDownload(Context context, String downloadUri) {
		PackageUtil.instalApkByPath(context, Uri.parse(downloadUri).getPath());
	}

	private void deleteFiles(String selection, String[] args) {
		Cursor cursor = mResolver.query(Downloads.ALL_DOWNLOADS_CONTENT_URI, new String[] { Downloads.COLUMN_DATA },
				selection, args, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				if (cursor.getString(0) != null) {
					new File(cursor.getString(0)).delete();
				}
			}
			cursor.close();
		}
	}

	/**
	 * 下载请求：文件保存为目标目录下的 "游戏id.apk"。
	 */
	public static class Request {
		private Uri mUri;
		private File mDir;
		private String mTitle;
		private String mGameid;
		private String mIcon;
		private String mVersion;
		private String mGamePackage;
		private String mLoadType;

		public Request(Uri uri) {
			mUri = uri;
		}

		public Request setDestinationInExternalPublicDir(String dirType, String subPath) {
			mDir = new File(Environment.getExternalStoragePublicDirectory(dirType), subPath);
			return this;
		}

		public Request setTitle(String title) {
			mTitle = title;
			return this;
		}

		public Request setGameid(String gameid) {
			mGameid = gameid;
			return this;
		}

		public Request setIcon(String icon) {
			mIcon = icon;
			return this;
		}

		public Request setVersion(String version) {
			mVersion = version;
			return this;
		}

		public Request setGamePackage(String gamePackage) {
			mGamePackage = gamePackage;
			return this;
		}

		/** "1" 更新，其他为下载 */
		public Request setLoadType(String loadType) {
			mLoadType = loadType;
			return this;
		}

		ContentValues toContentValues() {
			ContentValues values = new ContentValues();
			values.put(Downloads.COLUMN_URI, mUri.toString());
			values.put(Downloads.COLUMN_DATA, new File(mDir, mGameid + ".apk").getPath());
			values.put(Downloads.COLUMN_TITLE, mTitle);
			values.put(Downloads.COLUMN_GAMEID, mGameid);
			values.put(Downloads.COLUMN_ICON, mIcon);
			values.put(Downloads.COLUMN_VERSION, mVersion);
			values.put(Downloads.COLUMN_PACKAGE, mGamePackage);
			values.put(Downloads.COLUMN_LOAD_TYPE, mLoadType);
			values.put(Downloads.COLUMN_MEDIA_TYPE, "application/vnd.android.package-archive");
			return values;
		}
	}

	/**
	 * 查询条件：默认全部任务，按修改时间倒序。
	 */
	public static class Query {
		private boolean mOnlyVisible = false;
		private String mGameid = null;
		private int mMinStatus = -1;
		private int mMaxStatus = -1;
		private String mOrderColumn = Downloads.COLUMN_LAST_MODIFICATION;
		private int mOrderDirection = ORDER_DESCENDING;

		/** 只查下载列表里没有隐藏的任务 */
		public Query setOnlyIncludeVisibleInDownloadsUi(boolean value) {
			mOnlyVisible = value;
			return this;
		}

		public Query setFilterByAppid(String gameid) {
			mGameid = gameid;
			return this;
		}

		/** Raw status from min (included) up to max (left out): 100, 200 gives the unfinished tasks. */
		public Query setFilterByStatus(int min, int max) {
			mMinStatus = min;
			mMaxStatus = max;
			return this;
		}

		/** column is "_id", "last_modified_timestamp" or "total_size"; direction ORDER_ASCENDING or ORDER_DESCENDING */
		public Query orderBy(String column, int direction) {
			mOrderColumn = column;
			mOrderDirection = direction;
			return this;
		}

		String getSelection() {
			List<String> parts = new ArrayList<String>();
			if (mOnlyVisible) {
				parts.add(Downloads.COLUMN_DELETED + " = 0");
			}
			if (mGameid != null) {
				parts.add(Downloads.COLUMN_GAMEID + " = ?");
			}
			if (mMinStatus != -1) {
				parts.add(Downloads.COLUMN_STATUS + " >= ? and " + Downloads.COLUMN_STATUS + " < ?");
			}
			if (parts.isEmpty()) {
				return null;
			}
			StringBuilder sb = new StringBuilder(parts.get(0));
			for (int i = 1; i < parts.size(); i++) {
				sb.append(" and ").append(parts.get(i));
			}
			return sb.toString();
		}

		String[] getSelectionArgs() {
			List<String> args = new ArrayList<String>();
			if (mGameid != null) {
				args.add(mGameid);
			}
			if (mMinStatus != -1) {
				args.add(String.valueOf(mMinStatus));
				args.add(String.valueOf(mMaxStatus));
			}
			return args.isEmpty() ? null : args.toArray(new String[args.size()]);
		}

		String getOrderBy() {
			return mOrderColumn + (mOrderDirection == ORDER_ASCENDING ? " ASC" : " DESC");
		}
	}
}
