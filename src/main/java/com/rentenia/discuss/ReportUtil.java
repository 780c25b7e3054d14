/*
 * Shows a four-option selector of report reasons. On a choice it files a report through
 * DiscussNet.reportDiscuss with the current user id, the content id and the reason's index as a
 * string, then dismisses. The last item only dismisses.
 */
package com.rentenia.discuss;

import android.content.Context;
import android.os.Handler;

import com.rentenia.base.CommonSelectorDialog;
import com.rentenia.util.PrefUtil;

public class ReportUtil {

	/**
	 * Each label's index in this array is the reason code sent: the first item sends "0" and the
	 * fourth sends "3". Reordering the labels changes what is reported.
	 */
	public static String[] mReportTypeArr = { "色情暴力", "虚假广告", "散播谣言",
		"反动势力" };

	public static void reportType(final Context mContext,final Handler handler,final String operation, final String reportConentId) {
		final CommonSelectorDialog dialog = new CommonSelectorDialog(mContext);
		dialog.show();
		dialog.setFirstItemText(mReportTypeArr[0]);
		dialog.setSecondItemText(mReportTypeArr[1]);
		dialog.setThirdItemText(mReportTypeArr[2]);
		dialog.setFouthItemText(mReportTypeArr[3]);
		dialog.setItemSelectorListener(new CommonSelectorDialog.ItemSelectorLister() {

			@Override
			public void onLastItemClicked() {
				dialog.dismiss();
			}

			@Override
			public void onFourthItemClicked() {
				// The fourth item sends "3", matching mReportTypeArr[3] set as its text.
				DiscussNet.reportDiscuss(mContext, handler,
						operation, PrefUtil.getUid(), reportConentId,
						3 + "");
				dialog.dismiss();
			}

			@Override
			public void onThirdItemClicked() {
				DiscussNet.reportDiscuss(mContext, handler,
						operation, PrefUtil.getUid(), reportConentId, 2
						+ "");
				dialog.dismiss();
			}

			@Override
			public void onSecondItemClicked() {
				DiscussNet.reportDiscuss(mContext, handler,
						operation, PrefUtil.getUid(), reportConentId, 1
						+ "");
				dialog.dismiss();
			}

			@Override
			public void onFirstItemClicked() {
				DiscussNet.reportDiscuss(mContext, handler,
						operation, PrefUtil.getUid(), reportConentId, 0
						+ "");
				dialog.dismiss();
			}
		});
	}
}
