/*
 * Singleton wrapper over DownloadEntry that starts and pauses downloads for callers using
 * DownloadListener. download wraps the listener in a DownLoadCallBack that adds the TaskInfo to
 * every event, so callers need not map game ids back to tasks; pause passes straight to
 * DownloadEntry.pauseDownload.
 */
package com.jallemex.providers.downloads;

import android.content.Context;

import com.jallemex.providers.entry.DownLoadCallBack;
import com.jallemex.providers.entry.DownloadEntry;
import com.jallemex.providers.entry.DownloadListener;
import com.jallemex.providers.entry.TaskInfo;

public class DownloadHelper {

    private static DownloadHelper downloadHelper = null;

    /**
     * Lazily creates the instance on first use; no state is kept in it.
     */
    public static DownloadHelper getInstance() {
        if (downloadHelper == null) {
            downloadHelper = new DownloadHelper();
        }
        return downloadHelper;
    }

    public void download(final Context context, final TaskInfo info, final DownloadListener downloadListener) {
        DownloadEntry.getInstance().startDownload(context, info, new DownLoadCallBack() {
            @Override
            public void onLoadWaiting(String gameid) {
                downloadListener.onWaiting(info, gameid);
            }

            @Override
            public void onLoadSucess(String packName) {
                // The value forwarded as packName is whatever DownloadEntry passes, and in
                // startDownload and notifyDatasetChanged that is the game id.
                downloadListener.onSuccess(info, packName);
            }

            @Override
            public void onLoadProgress(String gameid, int staus, long loadedBytes, long totalBytes) {
                downloadListener.onLoading(info, gameid, staus, loadedBytes, totalBytes);
            }

            @Override
            public void onLoadPauseByUser(String gameid) {
                downloadListener.onPause(info, gameid);
            }

            // Network and user pauses reach the listener the same way, so it cannot tell them
            // apart.
            @Override
            public void onLoadPauseByNet(String gameid) {
                downloadListener.onPause(info, gameid);
            }

            @Override
            public void onLoadFail(String gameid, int reasonCode) {
                downloadListener.onFailed(info, gameid, reasonCode);
            }
        });
    }

    public void pause(Context context, String gameid) {
        DownloadEntry.getInstance().pauseDownload(context, gameid);
    }
}
