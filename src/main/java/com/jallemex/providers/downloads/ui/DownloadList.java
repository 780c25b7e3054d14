/*
 * Activity that shows downloads in an expandable list with two groups, backed by a loading cursor
 * and a history cursor from the app's DownloadManager. A third cursor, over all UI-visible
 * downloads, exists so a content observer can be attached in onResume and removed in onPause. On
 * each change the observer requeries the loading cursor. It refreshes history when the loading
 * count moves, and installs the first history row if its status is 8. The adapter is then
 * refreshed on the list's thread. Only one group is expanded at a time.
 */
package com.jallemex.providers.downloads.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.ExpandableListView;

import com.jallemex.downloadprovider.R;
import com.jallemex.providers.DownloadManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * View showing a list of all downloads the Download Manager knows about.
 */
public class DownloadList extends Activity {

    /**
     * Queries are kept as fields so the observer can rerun them: loading rows use status bounds
     * 100 and 200, history rows use bounds 199 and 600.
     */
    private DownloadManager.Query loadingQuery;
    DownloadManager.Query hisQuery;
    
    private ExpandableListView list;
    private MyExpandableListAdapter adapter;
    private Cursor mDateSortedCursor;
    private DownloadManager mDownloadManager;
    private int mLocalUriColumnId;
    private int mStatusColumnId;
    private int mMediaTypeColumnId;
    private int mIdColumnId;
    /**
     * Loading-row count from the last refresh; onChange compares against it to see when tasks
     * enter or leave the loading set.
     */
    private int loadingCount;

    private Cursor lodingTaskCursor;
    private Cursor historyTaskCursor;

    private ExecutorService pool;

    private MyContentObserver mContentObserver = new MyContentObserver();

	/**
	 * Looks only at the cursor's first row; status 8 is also what deleteDownload treats as
	 * finished, and that row's local_uri is handed to instalCurrentDownload. mLocalUriColumnId was
	 * taken from mDateSortedCursor, so this relies on both cursors having the same column order.
	 */
	private void checkIfLoadingSuccess(Cursor cursor) {
		if (cursor.moveToFirst()) {
			int status = cursor.getInt(cursor
					.getColumnIndexOrThrow("status"));
			if (status == 8) {
				String downloadUri = cursor.getString(mLocalUriColumnId);
				mDownloadManager.instalCurrentDownload(this, downloadUri);
			}
		}
	}

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.download_list);
        initImageLoader();
        list = (ExpandableListView) findViewById(R.id.date_ordered_list);
        pool = Executors.newCachedThreadPool();

        mDownloadManager = new DownloadManager(getContentResolver(), getPackageName());
        mDownloadManager.setAccessAllDownloads(true);

        // Cursor over all downloads visible in the downloads UI
        DownloadManager.Query baseQuery = new DownloadManager.Query().setOnlyIncludeVisibleInDownloadsUi(true);
        // Used for change notifications and moveToDownload; its column indexes are reused when
        // reading the other cursors.
        mDateSortedCursor = mDownloadManager.query(baseQuery);
        mLocalUriColumnId = mDateSortedCursor.getColumnIndexOrThrow("local_uri");
        mMediaTypeColumnId = mDateSortedCursor.getColumnIndexOrThrow("media_type");

        loadingQuery = new DownloadManager.Query();
        loadingQuery.setFilterByStatus(100, 200);
        lodingTaskCursor = mDownloadManager.query(loadingQuery.orderBy("_id", 2));
        
        hisQuery = new DownloadManager.Query();
        hisQuery.setFilterByStatus(199, 600);
        historyTaskCursor = mDownloadManager.query(hisQuery.orderBy("last_modified_timestamp", 2));
    
        // Baseline for onChange; e.g. 3 here and 2 at the next change means one task left the
        // loading set.
        loadingCount = lodingTaskCursor.getCount();
    
        adapter = new MyExpandableListAdapter(this, lodingTaskCursor, historyTaskCursor, mDownloadManager);
        list.setAdapter(adapter);
        list.setGroupIndicator(null);
        list.expandGroup(0);
        
        
        // Collapses every other group whenever one expands, so at most one is open.
        list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				int groupCount = adapter.getGroupCount();
				for(int i=0;i<groupCount;i++){
					if(i!=groupPosition){
						list.collapseGroup(i);
					}
				}
			}
		});
    }

    private void initImageLoader() {
    	
	}

	private class MyContentObserver extends ContentObserver {

		public MyContentObserver() {
			// The Handler is made while the activity object is built, so it uses that thread's
			// Looper and onChange is delivered there.
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			Log.i("111", "ContentObserver onChange");
			final Cursor newLodingCursor = DownloadList.this.mDownloadManager
					.query(loadingQuery);
			// The old cursor is closed before the swap so each refresh does not leave one open.
			adapter.getLodingTaskCursor().close();
			adapter.setLoadingTaskCursor(newLodingCursor);
			Log.i("111", "loadingCount=" + loadingCount);
			// History is requeried only when the loading count changed; e.g. going from 3 to 2
			// refreshes history and, since the count fell, checks its first row for a finished
			// install, while going from 3 to 4 refreshes history without that check.
			if (newLodingCursor.getCount() != loadingCount) {
				Cursor newHistoryCursor = DownloadList.this.mDownloadManager
						.query(hisQuery.orderBy(
								"last_modified_timestamp",
								2));
				adapter.getHistoryTaskCursor().close();
				adapter.setHistoryTaskCursor(newHistoryCursor);
				if (newLodingCursor.getCount() < loadingCount) {
					checkIfLoadingSuccess(newHistoryCursor);
				}
				// The baseline is updated only after a change, so an unchanged count keeps the old
				// value.
				loadingCount = newLodingCursor.getCount();
			}
			// Posting to the list runs notifyDataSetChanged on the UI thread after both cursors
			// are swapped.
			list.post(new Runnable() {
				@Override
				public void run() {
					adapter.notifyDataSetChanged();
				}
			});
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Observes only while resumed; onPause detaches the observer so no refresh runs in the
        // background.
        if (mDateSortedCursor != null) {
        	mDateSortedCursor.registerContentObserver(mContentObserver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mDateSortedCursor != null) {
        	mDateSortedCursor.unregisterContentObserver(mContentObserver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the adapter's current cursors, which onChange may have replaced since onCreate.
        mDateSortedCursor.close();
        adapter.getLodingTaskCursor().close();
        adapter.getHistoryTaskCursor().close();
    }

    private DialogInterface.OnClickListener getDeleteClickHandler(final long downloadId) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                deleteDownload(downloadId);
            }
        };
    }
    
    private void deleteDownload(long downloadId) {
        if (moveToDownload(downloadId)) {
            int status = mDateSortedCursor.getInt(mStatusColumnId);
            // Statuses 8 and 16 count as finished here.
            boolean finished = status == 8 || status == 16;

            String localUriString = mDateSortedCursor.getString(mLocalUriColumnId);
            if (finished && localUriString!=null) {
                String path = Uri.parse(localUriString).getPath();
                // The file path is compared against the external storage root by string prefix.
                if (path.startsWith(Environment.getExternalStorageDirectory().getPath())) {
                    // Finished downloads on external storage only get their row marked as deleted.
                    mDownloadManager.markRowDeleted(downloadId);
                    return;
                }
            }
        }

        // Otherwise, remove the download.
        mDownloadManager.remove(downloadId);
    }

    /**
     * Move the cursor to the download specified by the given ID.
     *
     * This is needed, for instance, when the ID of the selected download is queried, and then
     * we need to look for additional information in mDateSortedCursor.
     *
     * @return true if the download is found; false otherwise
     */
    private boolean moveToDownload(long downloadId) {
        // Linear scan from the first row; on true the cursor stays on the match for the caller to
        // read, on false it ends after the last row.
        mDateSortedCursor.moveToFirst();
        while (!mDateSortedCursor.isAfterLast()) {
            if (mDateSortedCursor.getLong(mIdColumnId) == downloadId) {
                return true;
            }
            mDateSortedCursor.moveToNext();
        }
        return false;
    }
}
