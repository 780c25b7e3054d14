package com.jallemex.providers.downloads;

import android.net.Uri;

/**
 * 下载记录的地址、列名和状态码（DownloadProvider 保存，DownloadManager 查询）。
 */
public final class Downloads {

	public static final String AUTHORITY = "com.BranoLia.android.quaranex.downloads";

	/** Every download row; a cursor from the provider is notified on any change under it. */
	public static final Uri ALL_DOWNLOADS_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/all_downloads");

	public static final String TABLE = "downloads";

	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_URI = "uri";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_GAMEID = "gameid";
	public static final String COLUMN_ICON = "icon";
	public static final String COLUMN_VERSION = "version";
	public static final String COLUMN_PACKAGE = "gamepackage";
	public static final String COLUMN_LOAD_TYPE = "loadType";
	public static final String COLUMN_MEDIA_TYPE = "media_type";
	/** Path of the file being written. */
	public static final String COLUMN_DATA = "local_path";
	/** Raw status, one of the STATUS_ codes or an HTTP error code. */
	public static final String COLUMN_STATUS = "download_status";
	public static final String COLUMN_TOTAL_BYTES = "total_size";
	public static final String COLUMN_CURRENT_BYTES = "bytes_so_far";
	public static final String COLUMN_LAST_MODIFICATION = "last_modified_timestamp";
	/** 1 once the row is hidden from the download lists. */
	public static final String COLUMN_DELETED = "deleted";

	public static final int STATUS_PENDING = 190;
	public static final int STATUS_RUNNING = 192;
	public static final int STATUS_PAUSED_BY_APP = 193;
	public static final int STATUS_WAITING_FOR_NETWORK = 195;
	public static final int STATUS_SUCCESS = 200;

	/** 400 to 599: the server's HTTP error code, or an error of the transfer itself. */
	public static boolean isStatusError(int status) {
		return status >= 400 && status < 600;
	}
}
