/*
 * Holds one game promotion image record and moves such records between server JSON, a SQLite table
 * and objects. parseJSONArray builds beans from a JSON array and stamps each one with the game_id
 * and last values passed in. cacheInfo writes a list into TABLE_NAME with REPLACE INTO, keyed on
 * promotion_id. loadFromLocal reads back every row for one game, and initSqlString supplies the
 * column definitions for that table.
 */
package com.BranoLia.android.quaranex.gamehome;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GamePromotionBean {
	
	/**
	 * TABLE_NAME is the one table name that loadFromLocal, cacheInfo and the schema built by
	 * initSqlString all use.
	 */
	public static final String TABLE_NAME = "game_promotion_table";
	
	private String promotion_id;//游戏宣传图id
	private String promotion_title;//游戏宣传标题
	private String promotion_file;//游戏宣传图图片大图
	private String game_id;//游戏ID
	private String type;//类型
	private String thumb_img;//缩略图
	/**
	 * The last value is not read from the JSON objects; the caller of parseJSONArray passes it in,
	 * and the whole batch gets the same value.
	 */
	private String last;
	
	
	
	public GamePromotionBean(String promotion_id, String promotion_title,
			String promotion_file, String game_id, String type,
			String thumb_img, String last) {
		this.promotion_id = promotion_id;
		this.promotion_title = promotion_title;
		this.promotion_file = promotion_file;
		this.game_id = game_id;
		this.type = type;
		this.thumb_img = thumb_img;
		this.last = last;
	}
	
	/**
	 * Returns an empty list when no row matches. Each bean gets the game_id argument rather than
	 * the stored column. String.valueOf turns a null id into the text "null", so it matches only
	 * rows holding that text.
	 */
	public static ArrayList<GamePromotionBean> loadFromLocal(SQLiteDatabase db, String game_id){
		
		ArrayList<GamePromotionBean> promotions = new ArrayList<>();
		GamePromotionBean promotion;
		Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where game_id= ?",
				new String[] { String.valueOf(game_id) });
		while (cursor.moveToNext()) {
			String promotion_id = cursor.getString(cursor.getColumnIndex("promotion_id"));
			String promotion_title = cursor.getString(cursor.getColumnIndex("promotion_title"));
			String promotion_file = cursor.getString(cursor.getColumnIndex("promotion_file"));
			String type = cursor.getString(cursor.getColumnIndex("type"));
			String thumb_img = cursor.getString(cursor.getColumnIndex("thumb_img"));
			String last = cursor.getString(cursor.getColumnIndex("last"));
			promotion = new GamePromotionBean(promotion_id, promotion_title, promotion_file, game_id, type, thumb_img, last);
			promotions.add(promotion);
		}
		cursor.close();
		return promotions;
	}
	
	/**
	 * json.getString throws JSONException when a key is missing, so one incomplete element fails
	 * the whole batch and no list is returned.
	 */
	public static ArrayList<GamePromotionBean> parseJSONArray(JSONArray array, String last, String game_id) throws JSONException{
		ArrayList<GamePromotionBean> promotions = new ArrayList<>();
		GamePromotionBean promotion;
		int len = array.length();
		for (int i = 0; i < len; i++) {
			JSONObject json = array.getJSONObject(i);
			String promotion_id = json.getString("promotion_id");
			String promotion_title = json.getString("promotion_title");
			String promotion_file = json.getString("promotion_file");
			String type = json.getString("type");
			String thumb_img = json.getString("thumb_img");
			promotion = new GamePromotionBean(promotion_id, promotion_title, promotion_file, game_id, type, thumb_img, last);
			promotions.add(promotion);
		}
		return promotions;
	}
	
	/**
	 * Because promotion_id is the primary key, REPLACE overwrites a row that has the same id. Rows
	 * that are missing from this batch stay in the table.
	 */
	public static void cacheInfo(ArrayList<GamePromotionBean> promotions, SQLiteDatabase db){
		int len = promotions.size();
		for (int i = 0; i < len; i++) {
			GamePromotionBean promotion = promotions.get(i);
			db.execSQL(
					"REPLACE INTO " + GamePromotionBean.TABLE_NAME + "(promotion_id, promotion_title, promotion_file, game_id, type, thumb_img, last) " +
							"values(?,?,?,?,?,?,?)",
							new Object[] { promotion.promotion_id, promotion.promotion_title, promotion.promotion_file, 
									promotion.game_id, promotion.type, promotion.thumb_img, 
									promotion.last});
		}
	}
	
	/**
	 * Returns only the parenthesized column list, with no CREATE TABLE and no table name. SQLite
	 * does not enforce varchar lengths.
	 */
	public static String initSqlString() {
		StringBuffer sb = new StringBuffer();
		sb.append("(promotion_id varchar(8) primary key,")
				.append("promotion_title varchar(12),")
				.append("promotion_file varchar(50),")
				.append("game_id varchar(8),")
				.append("type varchar(8),")
				.append("thumb_img varchar(50),")
				.append("last varchar(8)").append(")");
		return sb.toString();
	}

	@Override
	public String toString() {
		// The last field is left out of this text.
		return "promotion_id="+promotion_id+"  promotion_title="+promotion_title+"  promotion_file="+promotion_file+"  game_id="+game_id+"  type="+type+"  thumb_img="+thumb_img;
	}

	public String getPromotion_id() {
		return promotion_id;
	}

	public void setPromotion_id(String promotion_id) {
		this.promotion_id = promotion_id;
	}

	public String getPromotion_title() {
		return promotion_title;
	}

	public void setPromotion_title(String promotion_title) {
		this.promotion_title = promotion_title;
	}

	public String getPromotion_file() {
		return promotion_file;
	}

	public void setPromotion_file(String promotion_file) {
		this.promotion_file = promotion_file;
	}

	public String getGame_id() {
		return game_id;
	}

	public void setGame_id(String game_id) {
		this.game_id = game_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	public String getLast() {
		return last;
	}

	public void setLast(String last) {
		this.last = last;
	}
	
}
