package com.jallemex.providers.downloads.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jallemex.downloadprovider.R;
import com.jallemex.providers.DownloadManager;
import com.jallemex.providers.downloads.Downloads;

/**
 * 下载列表的两组：第 0 组是未完成的任务，第 1 组是历史任务。每个任务显示名称、进度和状态；点状态可以暂停或继续未完成的任务。
 */
public class MyExpandableListAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private Cursor mLoadingCursor;
	private Cursor mHistoryCursor;
	private DownloadManager mDownloadManager;

	public MyExpandableListAdapter(Context context, Cursor loadingCursor, Cursor historyCursor,
			DownloadManager downloadManager) {
		mContext = context;
		mLoadingCursor = loadingCursor;
		mHistoryCursor = historyCursor;
		mDownloadManager = downloadManager;
	}

	public Cursor getLodingTaskCursor() {
		return mLoadingCursor;
	}

	public void setLoadingTaskCursor(Cursor cursor) {
		mLoadingCursor = cursor;
	}

	public Cursor getHistoryTaskCursor() {
		return mHistoryCursor;
	}

	public void setHistoryTaskCursor(Cursor cursor) {
		mHistoryCursor = cursor;
	}

	@Override
	public int getGroupCount() {
		return 2;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return getGroup(groupPosition).getCount();
	}

	@Override
	public Cursor getGroup(int groupPosition) {
		return groupPosition == 0 ? mLoadingCursor : mHistoryCursor;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		Cursor cursor = getGroup(groupPosition);
		cursor.moveToPosition(childPosition);
		return cursor.getLong(cursor.getColumnIndexOrThrow(Downloads.COLUMN_ID));
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.download_list_group_item, null);
		}
		((TextView) convertView.findViewById(R.id.group_item_table))
				.setText(groupPosition == 0 ? R.string.download_running : R.string.download_success);
		((TextView) convertView.findViewById(R.id.group_item_count)).setText("(" + getChildrenCount(groupPosition) + ")");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.download_list_item, null);
		}
		Cursor cursor = getGroup(groupPosition);
		cursor.moveToPosition(childPosition);
		final long id = cursor.getLong(cursor.getColumnIndexOrThrow(Downloads.COLUMN_ID));
		final String gameid = cursor.getString(cursor.getColumnIndexOrThrow(Downloads.COLUMN_GAMEID));
		final int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
		long done = cursor.getLong(cursor.getColumnIndexOrThrow(Downloads.COLUMN_CURRENT_BYTES));
		long total = cursor.getLong(cursor.getColumnIndexOrThrow(Downloads.COLUMN_TOTAL_BYTES));
		((TextView) convertView.findViewById(R.id.dl_item_name))
				.setText(cursor.getString(cursor.getColumnIndexOrThrow(Downloads.COLUMN_TITLE)));
		// An unknown size (-1) shows no percentage.
		((TextView) convertView.findViewById(R.id.dl_item_percent)).setText(total > 0 ? (done * 100 / total) + "%" : "");
		TextView statusView = (TextView) convertView.findViewById(R.id.dl_item_status);
		switch (status) {
		case 1:
			statusView.setText(R.string.download_queued);
			break;
		case 2:
			statusView.setText(R.string.download_running);
			break;
		case 4:
			statusView.setText(R.string.download_paused);
			break;
		case 8:
			statusView.setText(R.string.download_success);
			break;
		default:
			statusView.setText(R.string.download_error);
			break;
		}
		statusView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (status == 1 || status == 2) {
					mDownloadManager.pauseDownload(gameid);
				} else if (status == 4 || status == 16) {
					mDownloadManager.resumeDownload(mContext, new long[] { id });
				}
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
