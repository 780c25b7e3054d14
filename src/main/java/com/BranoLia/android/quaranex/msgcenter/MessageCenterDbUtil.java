/*
 * Deletes message-center rows whose uid is the current user from PrefUtil and whose fid is the
 * given group id.
 */
package com.BranoLia.android.quaranex.msgcenter;

import android.database.sqlite.SQLiteDatabase;

import com.BranoLia.android.quaranex.db.IWYDBUtil;
import com.rentenia.util.PrefUtil;

public class MessageCenterDbUtil {

	/**
	 * 删除某条群组消息
	 * @param groupid
	 */
	public static void deletGroupMessage(String groupid) {
		SQLiteDatabase mDb = IWYDBUtil.getInstance().getSqLiteDatabase();
		mDb.delete("messagecenter", "uid=? and fid=?",
				new String[] {PrefUtil.getUid(),groupid });
	}
}
