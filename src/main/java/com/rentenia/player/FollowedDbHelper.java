/*
 * Keeps a local SQLite record of which users the current user has followed, one row per (uid,
 * followUid) pair, where uid comes from PrefUtil.getUid(). save writes a pair and hasFollowed
 * checks for it under the same current uid. createTable and deletAllTables build and drop the
 * table on a database handed in by the caller. The table must exist before save or hasFollowed use
 * IwySqliteDataBase.getSqLiteDatabase().
 */
package com.rentenia.player;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;
import com.rentenia.util.PrefUtil;

public class FollowedDbHelper {
    /**
     * Table name used by save and hasFollowed; createTable and deletAllTables spell out
     * "followedinfo" themselves, so both places must change together.
     */
    public static String DBNAME = "followedinfo";

    public static void save(String followUid) {
        ContentValues values = new ContentValues();
        values.put("followUid", followUid);
        String uid = PrefUtil.getUid();
        values.put("uid", uid);
        SQLiteDatabase sqLiteDatabase = IwySqliteDataBase
                .getSqLiteDatabase();

        // Works as insert-if-absent: update rewrites the same values and returns how many rows
        // matched, and only when none matched is a row inserted. The first save of "42" matches 0
        // rows and inserts; a second save matches 1 and inserts nothing.
        if (sqLiteDatabase.update(DBNAME, values, "uid = ? and followUid = ? ",
                new String[] { uid, followUid }) < 1) {
            sqLiteDatabase.insert(DBNAME, null, values);
        }
    }

    /**
     * 本地数据，查询用户是否已关注过某个人
     * 
     * @param followUid
     *            被关注人的uid
     * @return true被关注过;false没有关注过
     */
    public static boolean hasFollowed(String followUid) {
        Cursor cursor = null;
        int rt = 0;
        try {
            SQLiteDatabase sqLiteDatabase = IwySqliteDataBase
                    .getSqLiteDatabase();
            cursor = sqLiteDatabase.query(DBNAME, null, "uid = ? and followUid = ? ", new String[] {
                    PrefUtil.getUid(),followUid }, null, null,
                    null);
            // moveToNext is false on an empty result, leaving rt at 0; an exception from the query
            // also leaves rt at 0, so the method returns false.
            if (cursor != null && cursor.moveToNext()) {
                rt = cursor.getCount();
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rt > 0;
    }

    public static void createTable(SQLiteDatabase sqLiteDatabase) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("create table if not exists followedinfo");
        stringBuilder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
        stringBuilder.append("uid varchar(10),");
        stringBuilder.append("followUid varchar(10),");// 被关注人的uid
        stringBuilder.append("mac varchar(2))");
        sqLiteDatabase.execSQL(stringBuilder.toString());
    }

    public static void deletAllTables(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("drop table if exists followedinfo");
    }
}
