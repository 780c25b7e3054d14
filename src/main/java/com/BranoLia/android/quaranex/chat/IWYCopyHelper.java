/*
 * Keeps one copied text per user in the SQLite table textcopyinfo, keyed by the uid PrefUtil
 * returns at call time. Saving first deletes that user's rows and then inserts uid and content.
 * Reading returns the content of the last matching row, or an empty string when there is none.
 */
package com.BranoLia.android.quaranex.chat;

import android.content.ContentValues;
import android.database.Cursor;

import com.BranoLia.android.quaranex.db.IWYDBUtil;
import com.rentenia.util.PrefUtil;

public class IWYCopyHelper {

    public static final String COPY_TABLE_NAME = "textcopyinfo";

    /**
     * 保存复制消息到数据库
     *
     * @param msg
     */
    public static void saveCopyMsg(String msg) {
        // Deleting first keeps at most one row per uid.
        deleteCopyMsg();
        ContentValues cv = new ContentValues();
        cv.put("uid", PrefUtil.getUid());
        cv.put("content", msg);
        IWYDBUtil.getInstance().getSqLiteDatabase().insert(COPY_TABLE_NAME, null, cv);
    }

    /**
     * 删除当前用户的复制消息
     */
    private static void deleteCopyMsg() {
        IWYDBUtil.getInstance().getSqLiteDatabase().delete(COPY_TABLE_NAME, "uid=?",
                new String[]{PrefUtil.getUid()});
    }

    /**
     * 取得复制消息
     *
     * @return
     */
    public static String getCopyMsg() {
        Cursor c = IWYDBUtil.getInstance().getSqLiteDatabase().query(COPY_TABLE_NAME, null, "uid=?",
                new String[]{PrefUtil.getUid()}, null, null, null);
        String msg = "";
        // Each row overwrites msg, so the last row the cursor visits wins.
        while (c.moveToNext()) {
            msg = c.getString(c.getColumnIndex("content"));
        }
        c.close();
        return msg;
    }
}
