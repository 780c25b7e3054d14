/*
 * Records the game id that was current when the user chose to close the floating panel, in the
 * closedgifinfo table of the shared SQLite database. addClosedGid empties the table before
 * inserting, so writes through this class leave at most one row. isClosedGid compares a given id
 * with that row, and clear removes it.
 */
package com.BranoLia.android.quaranex.pendant;

import android.content.ContentValues;
import android.database.Cursor;

import com.BranoLia.android.quaranex.db.IWYSqliteDatebase;

/**
 * 记录关闭按钮点击时的gid
 *
 */
public class FCloseGidDBHelper {

    private static final String DBNAME = "closedgifinfo";

    // 添加关闭的gid
    public static void addClosedGid() {
        String closedGid = FGameInfo.getGameId();
        setClosedGid(closedGid);
    }

    // 设置关闭的gid
    private static void setClosedGid(String closedGid) {
        // Delete then insert keeps only the latest closed id.
        if (!isEmpty()) {
            delete();
        }
        insert(closedGid);
    }

    // 向数据库中添加关闭的gid
    private static void insert(String closedGid) {
        ContentValues values = new ContentValues();
        values.put("closedgid", closedGid);
        IWYSqliteDatebase.getSqliteDatabase().insert(DBNAME, null, values);
    }

    // 清空数据库
    private static void delete() {
        IWYSqliteDatebase.getSqliteDatabase().delete(DBNAME, null, null);
    }

    // 读取关闭的gid(最近一次)
    private static String query() {
        String clodeGid = null;
        Cursor cursor = null;
        try {
            cursor = IWYSqliteDatebase.getSqliteDatabase().query(DBNAME, null, null, null, null, null, null);
            // Walks to the last row, so if several rows exist, the last one returned by the query
            // wins.
            while (cursor != null && cursor.moveToNext()) {
                clodeGid = cursor.getString(cursor.getColumnIndex("closedgid"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // An empty table or a failed query gives "0".
        if (clodeGid == null) {
            clodeGid = "0";
        }
        return clodeGid;
    }

    // 判断记录是否为空
    private static boolean isEmpty() {
        int size = 0;
        Cursor cursor = null;
        try {
            cursor = IWYSqliteDatebase.getSqliteDatabase().query(DBNAME, null, null, null, null, null, null);
            if (cursor != null) {
                size = cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // A failed query leaves size at 0, so errors read as an empty table.
        if (size <= 0) {
            return true;
        } else {
            return false;
        }
    }

    // 是否当前的gid已经被关闭
    public static boolean isClosedGid(String gid) {
        if (isEmpty()) {
            return false;
        }

        // Reached only when a row exists; gid must be non-null because equals is called on it.
        String clodeGid = query();

        if (gid.equals(clodeGid)) {
            return true;
        } else {
            return false;
        }
    }

    // 清空关闭的gid记录
    public static void clear() {
        if (!isEmpty()) {
            delete();
        }
    }

}
