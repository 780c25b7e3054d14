/*
 * Holds one game's detail record and moves it between three forms: a server JSON object, a row of
 * game_detail_table in SQLite, and this in-memory bean. parseJSONObject builds a bean from JSON,
 * cacheInfo writes it with REPLACE keyed on game_id, and loadFromLocal reads it back.
 * initSqlString supplies the column definitions that both SQL statements depend on, so the column
 * lists in the three SQL-facing methods must stay in step. The isLatestVersion flag is never
 * stored; each time a bean is built, from JSON or from the database, it is recomputed by comparing
 * game_version with the version name of the locally installed package.
 */
package com.BranoLia.android.quaranex.gamehome;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jallemex.providers.entry.PackageUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field except isLatestVersion is a String, even those holding counts or flags, matching the
 * all-varchar table; the few setters let a caller fill or change values after construction.
 */
public class GameDetailBean {
	/**
	 * Used by loadFromLocal and cacheInfo; initSqlString returns only the column part, so whoever
	 * creates the table must pair it with this name.
	 */
	public static final String TABLE_NAME = "game_detail_table";

	private String game_id;
	private String game_name;
	private String game_icon;
	private String game_version;
	/**
	 * Stored in and read from the column named package, not package_name.
	 */
	private String package_name;
	private String type;
	private String description;
	private String download;
	private String app_size;
	private String app_poster_img;
	private String app_download_link;
	private String app_star;
	private String app_star_url;
	private String app_price;
	private String app_language;
	private String app_dimension;
	private String app_taste;
	private String app_fight_type;
	private String app_music;
	/**
	 * The JSON read by parseJSONObject does not carry this value, so parsed beans hold null here
	 * until setFans_count is called; loaded beans take it from the table.
	 */
	private String fans_count;
	private String group_count;
	private String is_ranking;
	private String release_date;
	private String driverOS;
	private String download_switch;
	private String is_official;
	/**
	 * Like fans_count, null on parsed beans until setLast is called, and read from the table on
	 * loaded beans.
	 */
	private String last;
	/**
	 * The initial true is always overwritten by the single constructor; the real value comes from
	 * checkIfLatestVersion and has no table column.
	 */
	private boolean isLatestVersion = true;

	/**
	 * Copies every argument into its field with no checks; all but the last parameter are Strings,
	 * so a swapped argument in either factory method would compile without error.
	 */
	public GameDetailBean(String game_id, String game_name, String game_icon,
			String game_version, String package_name, String type,
			String description, String download, String app_size,
			String app_poster_img, String app_download_link, String app_star,
			String app_star_url, String app_price, String app_language,
			String app_dimension, String app_taste, String app_fight_type,
			String app_music, String fans_count, String group_count,
			String is_ranking, String release_date, String driverOS,
			String download_switch, String is_official, String last,
			boolean isLatestVersion) {
		this.game_id = game_id;
		this.game_name = game_name;
		this.game_icon = game_icon;
		this.game_version = game_version;
		this.package_name = package_name;
		this.type = type;

		this.description = description;
		this.download = download;
		this.app_size = app_size;
		this.app_poster_img = app_poster_img;
		this.app_download_link = app_download_link;
		this.app_star = app_star;
		this.app_star_url = app_star_url;
		this.app_price = app_price;
		this.app_language = app_language;
		this.app_dimension = app_dimension;
		this.app_taste = app_taste;
		this.app_fight_type = app_fight_type;
		this.app_music = app_music;
		this.fans_count = fans_count;
		this.group_count = group_count;
		this.is_ranking = is_ranking;
		this.release_date = release_date;
		this.driverOS = driverOS;
		this.download_switch = download_switch;
		this.is_official = is_official;
		this.last = last;

		this.isLatestVersion = isLatestVersion;
	}

	/**
	 * 从本地获取数据
	 */
	public static GameDetailBean loadFromLocal(Context context,
			SQLiteDatabase db, String game_id) {
		GameDetailBean gameBase = null;
		// A null id returns null without touching the database, the same result as when no row
		// matches.
		if (game_id == null) {
			return gameBase;
		}
		// game_id is bound as a parameter, and since it is the primary key in initSqlString, at
		// most one row can match.
		Cursor c = db.rawQuery("select * from " + TABLE_NAME
				+ " where game_id= ?", new String[] { game_id });
		// If several rows did match, only the bean built from the last one would be returned.
		while (c.moveToNext()) {
			String game_name = c.getString(c.getColumnIndex("game_name"));
			String game_icon = c.getString(c.getColumnIndex("game_icon"));
			String game_version = c
					.getString(c.getColumnIndex("game_version"));
			String package_name = c.getString(c.getColumnIndex("package"));
			String type = c.getString(c.getColumnIndex("type"));
			String description = c.getString(c.getColumnIndex("description"));
			String download = c.getString(c.getColumnIndex("download"));
			String app_size = c.getString(c.getColumnIndex("app_size"));
			String app_poster_img = c.getString(c
					.getColumnIndex("app_poster_img"));
			String app_download_link = c.getString(c
					.getColumnIndex("app_download_link"));
			String app_star = c.getString(c.getColumnIndex("app_star"));
			String app_star_url = c.getString(c.getColumnIndex("app_star_url"));
			String app_price = c.getString(c.getColumnIndex("app_price"));
			String app_language = c.getString(c.getColumnIndex("app_language"));
			String app_dimension = c.getString(c
					.getColumnIndex("app_dimension"));
			String app_taste = c.getString(c.getColumnIndex("app_taste"));
			String app_fight_type = c.getString(c
					.getColumnIndex("app_fight_type"));
			String app_music = c.getString(c.getColumnIndex("app_music"));
			String fans_count = c.getString(c.getColumnIndex("fans_count"));
			String group_count = c.getString(c.getColumnIndex("group_count"));
			String is_ranking = c.getString(c.getColumnIndex("is_ranking"));
			String release_date = c.getString(c.getColumnIndex("release_date"));
			String driverOS = c.getString(c.getColumnIndex("driverOS"));
			String download_switch = c.getString(c
					.getColumnIndex("download_switch"));
			String is_official = c.getString(c.getColumnIndex("is_official"));
			String last = c.getString(c.getColumnIndex("last"));
			// Computed fresh on each load from the installed package rather than read from the
			// table, so the flag reflects the device at load time.
			boolean isLatestVersion = checkIfLatestVersion(context,
					package_name, game_version);
			gameBase = new GameDetailBean(game_id, game_name, game_icon,
					game_version, package_name, type, description, download,
					app_size, app_poster_img, app_download_link, app_star,
					app_star_url, app_price, app_language, app_dimension,
					app_taste, app_fight_type, app_music, fans_count,
					group_count, is_ranking, release_date, driverOS,
					download_switch, is_official, last, isLatestVersion);
		}
		// The bean holds copied strings, so the cursor can be closed before the bean is returned.
		c.close();

		return gameBase;
	}

	/**
	 * 解析json
	 * 
	 * @throws JSONException
	 */
	public static GameDetailBean parseJSONObject(Context context, JSONObject jso)
			throws JSONException {
		// getString throws JSONException when a key is missing, so a JSON object lacking any of
		// these keys fails the whole parse instead of giving a partial bean.
		String game_id = jso.getString("game_id");
		String game_name = jso.getString("game_name");
		String game_icon = jso.getString("game_icon");
		String game_version = jso.getString("game_version");
		// The JSON key is package, the same name as the table column.
		String package_name = jso.getString("package");
		String type = jso.getString("type");
		String description = jso.getString("description");
		String download = jso.getString("download");
		String app_size = jso.getString("app_size");
		String app_poster_img = jso.getString("app_poster_img");
		String app_download_link = jso.getString("app_download_link");
		String app_star = jso.getString("app_star");
		String app_star_url = jso.getString("app_star_url");
		String app_price = jso.getString("app_price");
		String app_language = jso.getString("app_language");
		String app_dimension = jso.getString("app_dimension");
		String app_taste = jso.getString("app_taste");
		String app_fight_type = jso.getString("app_fight_type");
		String app_music = jso.getString("app_music");
		String group_count = jso.getString("group_count");
		String is_ranking = jso.getString("is_ranking");
		String release_date = jso.getString("release_date");
		String driverOS = jso.getString("driverOS");
		String download_switch = jso.getString("download_switch");
		String is_official = jso.getString("is_official");
		// Example: game_version "2.0" with an installed version name of "1.9" gives false.
		boolean isLatestVersion = checkIfLatestVersion(context, package_name,
				game_version);
		// fans_count and last are passed as null; cacheInfo will write null to those columns
		// unless the caller sets them first.
		GameDetailBean gameDetailBean = new GameDetailBean(game_id, game_name,
				game_icon, game_version, package_name, type, description,
				download, app_size, app_poster_img, app_download_link,
				app_star, app_star_url, app_price, app_language,
				app_dimension, app_taste, app_fight_type, app_music, null,
				group_count, is_ranking, release_date, driverOS,
				download_switch, is_official, null, isLatestVersion);
		return gameDetailBean;
	}

	/**
	 * 写入数据库缓存
	 */
	public static void cacheInfo(GameDetailBean info, SQLiteDatabase db) {
		// REPLACE removes any existing row with the same primary key game_id before inserting, so
		// caching a game twice leaves one row holding the newer values.
		String sql = "REPLACE INTO "
				+ TABLE_NAME
				+ "(game_id, game_name, game_icon, game_version, package, type, description, download, app_size, app_poster_img, app_download_link, app_star, app_star_url, app_price, app_language,  app_dimension, app_taste, app_fight_type, app_music, fans_count, group_count, is_ranking, release_date, driverOS, download_switch, is_official, last) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		// Values must follow the column list above one for one; isLatestVersion has no column and
		// is not saved.
		db.execSQL(sql, new Object[] { info.game_id, info.game_name,
				info.game_icon, info.game_version, info.package_name,
				info.type, info.description, info.download, info.app_size,
				info.app_poster_img, info.app_download_link, info.app_star,
				info.app_star_url, info.app_price, info.app_language,
				info.app_dimension, info.app_taste, info.app_fight_type,
				info.app_music, info.fans_count, info.group_count,
				info.is_ranking, info.release_date, info.driverOS,
				info.download_switch, info.is_official, info.last });
	}

	private static boolean checkIfLatestVersion(Context context,
			String packageName, String version) {
		// Asks PackageUtil for the version name of the installed app with this package name.
		String localVersion = PackageUtil.getInstance()
				.getLocalAppVersionName(context, packageName);
		// A null record version counts as latest; otherwise only an exact string match does, so
		// "1.10" against "1.1", or any non-null version against a null local name, gives false.
		if (version == null || version.equals(localVersion)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 创建表语句
	 */
	public static String initSqlString() {
		StringBuffer sb = new StringBuffer();
		// Returns only the parenthesised column list, so the caller must put CREATE TABLE and the
		// table name in front. game_id as primary key is what makes cacheInfo's REPLACE overwrite.
		// SQLite does not enforce the varchar lengths, so longer strings are still stored whole.
		sb.append("(").append("game_id varchar(8) primary key,")
				.append("game_name varchar(12),")
				.append("game_icon varchar(50),")
				.append("game_version varchar(8),")
				.append("package varchar(8),").append("type varchar(8),")
				.append("description varchar(50),")
				.append("download varchar(8),").append("app_size varchar(8),")
				.append("app_poster_img varchar(50),")
				.append("app_download_link varchar(50),")
				.append("app_star varchar(8),")
				.append("app_star_url varchar(50),")
				.append("app_price varchar(50),")
				.append("app_language varchar(8),")
				.append("app_dimension varchar(8),")
				.append("app_taste varchar(8),")
				.append("app_fight_type varchar(8),")
				.append("app_music varchar(50),")
				.append("fans_count varchar(8),")
				.append("group_count varchar(8),")
				.append("is_ranking varchar(8),")
				.append("release_date varchar(8),")
				.append("driverOS varchar(8),")
				.append("download_switch varchar(8),")
				.append("is_official varchar(8),").append("last varchar(8)")
				.append(")");
		return sb.toString();
	}

	public String getGame_id() {
		return game_id;
	}

	public String getGame_name() {
		return game_name;
	}

	public String getGame_icon() {
		return game_icon;
	}

	public String getGame_version() {
		return game_version;
	}

	public String getDescription() {
		return description;
	}

	public String getDownload() {
		return download;
	}

	public String getApp_size() {
		return app_size;
	}

	public String getApp_poster_img() {
		return app_poster_img;
	}

	public String getApp_download_link() {
		return app_download_link;
	}

	public String getApp_star() {
		return app_star;
	}

	public String getApp_star_url() {
		return app_star_url;
	}

	public String getApp_price() {
		return app_price;
	}

	public String getApp_language() {
		return app_language;
	}

	public String getApp_dimension() {
		return app_dimension;
	}

	public String getApp_taste() {
		return app_taste;
	}

	public String getApp_fight_type() {
		return app_fight_type;
	}

	public String getApp_music() {
		return app_music;
	}

	public String getFans_count() {
		return fans_count;
	}

	public String getGroup_count() {
		return group_count;
	}

	public String getIs_ranking() {
		return is_ranking;
	}

	public String getRelease_date() {
		return release_date;
	}

	public String getDriverOS() {
		return driverOS;
	}

	public String getLast() {
		return last;
	}

	/**
	 * Fills last, which parseJSONObject leaves null, so that a later cacheInfo writes it.
	 */
	public void setLast(String last) {
		this.last = last;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPackage_name() {
		return package_name;
	}

	public void setApp_download_link(String app_download_link) {
		this.app_download_link = app_download_link;
	}

	public boolean isLatestVersion() {
		return isLatestVersion;
	}

	/**
	 * Changes only this object; the flag is recomputed the next time a bean is loaded or parsed.
	 */
	public void setLatestVersion(boolean isLatestVersion) {
		this.isLatestVersion = isLatestVersion;
	}

	/**
	 * Fills fans_count, which parseJSONObject leaves null, so that a later cacheInfo writes it.
	 */
	public void setFans_count(String fans_count) {
		this.fans_count = fans_count;
	}

	public String getDownload_switch() {
		return download_switch;
	}

	public String getIs_official() {
		return is_official;
	}

}
