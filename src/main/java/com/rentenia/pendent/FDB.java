/*
 * Defines the floating-window tables in a SQLite database passed in by the caller. createFDB runs
 * FGameInfo.createTable and then one CREATE TABLE IF NOT EXISTS statement per table;
 * deletAllTables drops the same seventeen table names and then calls FGameInfo.deletAllTables.
 * Every table here starts with an AUTOINCREMENT integer id and ends with a mac text column, with
 * the data columns between.
 */
package com.rentenia.pendent;

import android.database.sqlite.SQLiteDatabase;

/**
 * 浮窗中用到的DB工具类
 * */
public class FDB {

	/**
	 * IF NOT EXISTS skips tables that already exist, so running this on an existing database
	 * neither fails nor clears rows, but it also never adds columns to an older table of the same
	 * name; a changed column list only takes effect after deletAllTables and another createFDB.
	 */
	public static void createFDB(SQLiteDatabase db) {
		// FGameInfo's step runs first here, and deletAllTables calls its counterpart last.
		FGameInfo.createTable(db);

		StringBuilder raidersinfo_sql = new StringBuilder();
		// SQLite does not enforce the declared lengths: varchar(20) only gives TEXT affinity, so a
		// longer title or url is stored in full, while int gives INTEGER affinity, under which an
		// inserted string such as "7" in rid is stored as the integer 7.
		raidersinfo_sql.append("create table if not exists raidersinfo");
		// INTEGER PRIMARY KEY makes id the rowid; AUTOINCREMENT, tracked in sqlite_sequence, stops
		// ids of deleted rows from being handed out again.
		raidersinfo_sql.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		raidersinfo_sql.append("rid int,");
		raidersinfo_sql.append("label varchar(20),");
		raidersinfo_sql.append("title varchar(20),");
		raidersinfo_sql.append("content varchar(50),");
		raidersinfo_sql.append("url varchar(20),");
		raidersinfo_sql.append("gameid varchar(20),");
		raidersinfo_sql.append("mac text)");
		db.execSQL(raidersinfo_sql.toString());

		// 浮窗攻略id表
		StringBuilder raidersidinfo_sql = new StringBuilder();
		raidersidinfo_sql.append("create table if not exists raidersidinfo");
		raidersidinfo_sql.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		// rid is varchar(20) here, so unlike rid int in raidersinfo it has TEXT affinity and a
		// number inserted as 15 is read back as "15".
		raidersidinfo_sql.append("rid varchar(20),");
		raidersidinfo_sql.append("mac text)");
		db.execSQL(raidersidinfo_sql.toString());

		// 浮窗礼包
		StringBuilder fgiftinfo_sql = new StringBuilder();
		// giftid is the only int column; the other data columns, including leftnum, timestart,
		// timeend and expdate, hold text and compare as strings, so "9" sorts after "10".
		fgiftinfo_sql.append("create table if not exists fgiftinfo");
		fgiftinfo_sql.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		fgiftinfo_sql.append("title varchar(20),");
		fgiftinfo_sql.append("content varchar(20),");
		fgiftinfo_sql.append("condition varchar(50),");
		fgiftinfo_sql.append("leftnum varchar(20),");
		fgiftinfo_sql.append("code varchar(20),");
		fgiftinfo_sql.append("status varchar(20),");
		fgiftinfo_sql.append("giftid int,");
		fgiftinfo_sql.append("unreceive varchar(20),");
		fgiftinfo_sql.append("timestart varchar(20),");
		fgiftinfo_sql.append("timeend varchar(20),");
		fgiftinfo_sql.append("gameId varchar(20),");
		fgiftinfo_sql.append("expdate varchar(20),");
		fgiftinfo_sql.append("assign varchar(20),");
		fgiftinfo_sql.append("token varchar(20),");
		fgiftinfo_sql.append("mac text)");
		db.execSQL(fgiftinfo_sql.toString());

		StringBuilder fdynamicinfo_sql = new StringBuilder();
		// dynid and commentCount are int; praiseCount, longitude, latitude and the rest are text
		// and compare as strings.
		fdynamicinfo_sql.append("create table if not exists fdynamicinfo");
		fdynamicinfo_sql.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		fdynamicinfo_sql.append("dynid int,");
		fdynamicinfo_sql.append("gameid varchar(20),");
		fdynamicinfo_sql.append("uid varchar(20),");
		fdynamicinfo_sql.append("userImage varchar(50),");
		fdynamicinfo_sql.append("nickName varchar(20),");
		fdynamicinfo_sql.append("authenticate varchar(20),");
		fdynamicinfo_sql.append("praiseCount varchar(20),");
		fdynamicinfo_sql.append("commentCount int,");
		fdynamicinfo_sql.append("sound varchar(20),");
		fdynamicinfo_sql.append("soundLength varchar(20),");
		fdynamicinfo_sql.append("createTime varchar(20),");
		fdynamicinfo_sql.append("labelType varchar(20),");
		fdynamicinfo_sql.append("labelName varchar(20),");
		fdynamicinfo_sql.append("dataType varchar(20),");
		fdynamicinfo_sql.append("isPublic varchar(20),");
		fdynamicinfo_sql.append("status varchar(20),");
		fdynamicinfo_sql.append("isTop varchar(20),");
		fdynamicinfo_sql.append("longitude varchar(20),");
		fdynamicinfo_sql.append("latitude varchar(20),");
		fdynamicinfo_sql.append("location varchar(20),");
		fdynamicinfo_sql.append("content varchar(20),");
		fdynamicinfo_sql.append("concern varchar(20),");
		fdynamicinfo_sql.append("topic varchar(20),");
		fdynamicinfo_sql.append("relation varchar(20),");
		fdynamicinfo_sql.append("mac text)");
		db.execSQL(fdynamicinfo_sql.toString());

		StringBuilder fdynPhotoinfo_sql = new StringBuilder();
		// The name fdynphotofo must stay identical to the one in deletAllTables, or the drop
		// misses this table.
		fdynPhotoinfo_sql.append("create table if not exists fdynphotofo");
		fdynPhotoinfo_sql.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		fdynPhotoinfo_sql.append("dynid varchar(20),");
		fdynPhotoinfo_sql.append("photo varchar(40),");
		fdynPhotoinfo_sql.append("mac text)");
		db.execSQL(fdynPhotoinfo_sql.toString());

		StringBuilder fdyncommentinfo_sql = new StringBuilder();
		// dynid is text here, as in the photo and praise tables, while fdynamicinfo declares it
		// int; comparing the two applies numeric affinity to the text side.
		fdyncommentinfo_sql.append("create table if not exists fdyncommentinfo");
		fdyncommentinfo_sql.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		fdyncommentinfo_sql.append("dynid varchar(20),");
		fdyncommentinfo_sql.append("type varchar(20),");
		fdyncommentinfo_sql.append("commentid varchar(20),");
		fdyncommentinfo_sql.append("uid varchar(20),");
		fdyncommentinfo_sql.append("nickname varchar(20),");
		fdyncommentinfo_sql.append("content varchar(40),");
		fdyncommentinfo_sql.append("createTime varchar(20),");
		fdyncommentinfo_sql.append("mac text)");
		db.execSQL(fdyncommentinfo_sql.toString());

		StringBuilder fdynpraiseinfo_sql = new StringBuilder();
		fdynpraiseinfo_sql.append("create table if not exists fdynpraiseinfo");
		fdynpraiseinfo_sql.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		fdynpraiseinfo_sql.append("dynid varchar(20),");
		fdynpraiseinfo_sql.append("uid varchar(20),");
		fdynpraiseinfo_sql.append("nickname varchar(20),");
		fdynpraiseinfo_sql.append("image varchar(20),");
		fdynpraiseinfo_sql.append("mac text)");
		db.execSQL(fdynpraiseinfo_sql.toString());

		StringBuilder gamehelperset_sql = new StringBuilder();
		// ghelperinfo, gpositioninfo, foperinfo, longclickinfo and pageinfo each have only one or
		// two text columns besides id and mac.
		gamehelperset_sql.append("create table if not exists ghelperinfo");
		gamehelperset_sql.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		gamehelperset_sql.append("oper varchar(20),");
		gamehelperset_sql.append("optimize varchar(20),");
		gamehelperset_sql.append("mac text)");
		db.execSQL(gamehelperset_sql.toString());

		StringBuilder gpositioninfo_sql = new StringBuilder();
		gpositioninfo_sql.append("create table if not exists gpositioninfo");
		gpositioninfo_sql.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		gpositioninfo_sql.append("position varchar(20),");
		gpositioninfo_sql.append("mac text)");
		db.execSQL(gpositioninfo_sql.toString());

		StringBuilder foperinfo_sql = new StringBuilder();
		foperinfo_sql.append("create table if not exists foperinfo");
		foperinfo_sql.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		foperinfo_sql.append("oper varchar(20),");
		foperinfo_sql.append("mac text)");
		db.execSQL(foperinfo_sql.toString());

		StringBuilder longclickinfo_sql = new StringBuilder();
		longclickinfo_sql.append("create table if not exists longclickinfo");
		longclickinfo_sql.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		longclickinfo_sql.append("oper varchar(20),");
		longclickinfo_sql.append("mac text)");
		db.execSQL(longclickinfo_sql.toString());

		StringBuilder closedgifinfo_sql = new StringBuilder();
		// FCloseGidDBHelper uses exactly this table and its closedgid column, keeping at most one
		// row; it never writes mac, which stays NULL.
		closedgifinfo_sql.append("create table if not exists closedgifinfo");
		closedgifinfo_sql.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		closedgifinfo_sql.append("closedgid varchar(20),");
		closedgifinfo_sql.append("mac text)");
		db.execSQL(closedgifinfo_sql.toString());

		StringBuilder giftapply_sql = new StringBuilder();
		// isapply is text, so a stored flag is read back and compared as a string.
		giftapply_sql.append("create table if not exists giftapplyinfo");
		giftapply_sql.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		giftapply_sql.append("isapply varchar(20),");
		giftapply_sql.append("gameid varchar(20),");
		giftapply_sql.append("mac text)");
		db.execSQL(giftapply_sql.toString());

		StringBuilder pageinfo_sql = new StringBuilder();
		pageinfo_sql.append("create table if not exists pageinfo");
		pageinfo_sql.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		pageinfo_sql.append("pageloc varchar(20),");
		pageinfo_sql.append("mac text)");
		db.execSQL(pageinfo_sql.toString());

		// 分享配置
		StringBuilder sharecontenttinfo_sql = new StringBuilder();
		sharecontenttinfo_sql.append("create table if not exists sharecontentinfo");
		sharecontenttinfo_sql.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sharecontenttinfo_sql.append("type varchar(20),");
		sharecontenttinfo_sql.append("target varchar(20),");
		sharecontenttinfo_sql.append("contents varchar(20),");
		sharecontenttinfo_sql.append("isOpen varchar(20),");
		sharecontenttinfo_sql.append("mac text)");
		db.execSQL(sharecontenttinfo_sql.toString());

		// 游戏列表信息
		StringBuilder gujiangamesinfo_sql = new StringBuilder();
		// gameId is spelled with a capital I, as in fgiftinfo, while other tables use gameid;
		// SQLite column names are case-insensitive, so both spellings reach the column.
		gujiangamesinfo_sql.append("create table if not exists gujiangamesinfo");
		gujiangamesinfo_sql.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		gujiangamesinfo_sql.append("gameId varchar(20),");
		gujiangamesinfo_sql.append("gameName varchar(20),");
		gujiangamesinfo_sql.append("pkgName varchar(20),");
		gujiangamesinfo_sql.append("gameIcon varchar(20),");
		gujiangamesinfo_sql.append("status varchar(20),");
		gujiangamesinfo_sql.append("hide varchar(20),");
		gujiangamesinfo_sql.append("mac text)");
		db.execSQL(gujiangamesinfo_sql.toString());

		StringBuilder lstgamepkginfo_sql = new StringBuilder();// 上一次运行的游戏包名信息
		// Table lsggamepkginfo holds column lstgamepkg; queries and the drop in deletAllTables
		// must use these exact names.
		lstgamepkginfo_sql.append("create table if not exists lsggamepkginfo");
		lstgamepkginfo_sql.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		lstgamepkginfo_sql.append("lstgamepkg varchar(20),");
		lstgamepkginfo_sql.append("mac text)");
		db.execSQL(lstgamepkginfo_sql.toString());

	}

	/**
	 * Drops each table createFDB creates, one statement per table; IF EXISTS lets it run on a
	 * database where some or none of them exist. All rows are lost, and a later createFDB
	 * recreates the tables empty.
	 */
	public static void deletAllTables(SQLiteDatabase db) {

		db.execSQL("drop table if exists raidersinfo");
		db.execSQL("drop table if exists raidersidinfo");
		db.execSQL("drop table if exists fgiftinfo");
		db.execSQL("drop table if exists fdynamicinfo");
		db.execSQL("drop table if exists fdynphotofo");
		db.execSQL("drop table if exists fdyncommentinfo");
		db.execSQL("drop table if exists fdynpraiseinfo");
		db.execSQL("drop table if exists ghelperinfo");
		db.execSQL("drop table if exists gpositioninfo");
		db.execSQL("drop table if exists foperinfo");
		db.execSQL("drop table if exists longclickinfo");
		db.execSQL("drop table if exists closedgifinfo");
		db.execSQL("drop table if exists giftapplyinfo");
		db.execSQL("drop table if exists pageinfo");
		db.execSQL("drop table if exists sharecontentinfo");
		db.execSQL("drop table if exists gujiangamesinfo");
		db.execSQL("drop table if exists lsggamepkginfo");

		// FGameInfo's cleanup runs last, the reverse of createFDB, where FGameInfo.createTable
		// runs first.
		FGameInfo.deletAllTables(db);
	}
}
