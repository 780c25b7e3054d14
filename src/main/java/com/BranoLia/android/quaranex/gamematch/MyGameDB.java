/*
 * Stores the ids of a user's games, one row per uid and game id, in a single SQLite table, and
 * reads them back for the logged-in user. saveToDataBase replaces all of a user's rows,
 * deleteGameToDB removes one, and getMyGameBeanList joins the stored ids with MatchTableBean's
 * local map to return full entries.
 */
package com.BranoLia.android.quaranex.gamematch;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.BranoLia.android.quaranex.db.IWYSqliteDatebase;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyGameDB {

    public static String TABLE_NAME = "mygameNewInfo";

    /**
     * Rows hold an autoincrement id, uid and gameid; "if not exists" makes repeated calls
     * harmless.
     */
    public static void createTable(SQLiteDatabase db) {

        StringBuilder sb = new StringBuilder();
        sb.append("create table if not exists ");
        sb.append(TABLE_NAME);
        sb.append("(");
        sb.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append("uid" + " " + "varchar(10),");
        sb.append("gameid" + " " + "varchar(20)");
        sb.append(")");
        db.execSQL(sb.toString());
    }

    public static void deletAllTables(SQLiteDatabase db) {
        db.execSQL("drop table if exists " + TABLE_NAME);
    }



    /**
     * 将获取到的游戏列表保存到数据库当中。
     */
    public static void saveToDataBase(SQLiteDatabase db, ArrayList<MineGameEntity> games, String uid) {
        // 将之前用户的数据全部删除。
        db.delete(TABLE_NAME, "uid=?", new String[] { uid });
        // Inserts run in one transaction; if any throws, setTransactionSuccessful is skipped and
        // endTransaction rolls back every insert of this call.
        db.beginTransaction();
        try {
            // An empty list leaves the user with no rows at all after the delete above.
            int size = games.size();
            for (int i = 0; i < size; i++) {
                MineGameEntity entity = games.get(i);
                db.execSQL("INSERT INTO " + TABLE_NAME + "(uid, gameid) " + "values(?,?)", new Object[] { uid,
                        entity.getGameId() });
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
    
    /**
     * 单个删除游戏
     */
    public static void deleteGameToDB(String uid ,String gameId){
        // Uses the database from IWYSqliteDatebase rather than a passed-in one; errors are
        // printed, not thrown.
        SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
        try{
            db.delete(TABLE_NAME, "uid = ? and gameid = ?", new String[]{uid ,gameId});
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 获取本地我的游戏
     */
    public static ArrayList<String> getMyGameList(){
        ArrayList<String> list = new ArrayList<String>();
        
        Cursor cursor = null;
        try {
            // Always filters by the logged-in uid; on an error the ids read so far are returned,
            // possibly none.
            cursor = IWYSqliteDatebase.getSqliteDatabase().query(TABLE_NAME, null, "uid = ?", new String[]{PrefUtil.getUid()}, null, null, null);
            while(cursor!=null && cursor.moveToNext()){
                String gameid  = cursor.getString(cursor.getColumnIndex("gameid"));
                list.add(gameid);
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
        
        return list;
    }
    
    /**
     * 获取本地我的游戏
     */
    public static ArrayList<MatchTableBean> getMyGameBeanList(){
        ArrayList<MatchTableBean> list = new ArrayList<MatchTableBean>();
        
        List<String> gameIdList = getMyGameList();
        HashMap<String, MatchTableBean> allMap = MatchTableBean.loadFromLocal();
        // Walks every local bean and keeps those whose key matches a stored id, so the result
        // follows the map's order, not the table's, and ids with no bean or a null bean are
        // skipped; e.g. ids [a, c] with keys a, b, c give the beans for a and c.
        Iterator<Map.Entry<String, MatchTableBean>> iterator = allMap.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<String, MatchTableBean> bean = iterator.next();
            for(String gameId : gameIdList){
                if(gameId.equals(bean.getKey())){
                    if(bean.getValue() != null){
                        list.add(bean.getValue());
                    }
                    break;
                }
            }
        }
        
        return list;
    }
}
