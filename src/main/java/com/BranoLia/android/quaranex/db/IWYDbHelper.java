/*
 * Creates and upgrades the app's single SQLite database file, "aiwangyou", and defines the schema
 * for many feature tables. SQLiteOpenHelper calls onCreate when the file is new and onUpgrade when
 * the stored version is lower than DATABASE_VERSION. Both paths run createTable, and onUpgrade may
 * call deleteTableV200 first. createTable hands some tables to static helpers in other packages
 * and builds the rest here with "create table if not exists" statements, so running it over an
 * existing database only adds the missing tables. Callers reach the helper through getInstance,
 * which keeps one instance per process.
 */
package com.BranoLia.android.quaranex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentenia.statistics.AppTimeDbHepler;
import com.rentenia.gameaq.GameAqDB;
import com.BranoLia.android.quaranex.gameaq.IWUGameDB;
import com.BranoLia.android.quaranex.gamehome.GameDetailBean;
import com.BranoLia.android.quaranex.gamehome.GameGiftBean;
import com.BranoLia.android.quaranex.gamehome.GamePromotionBean;
import com.BranoLia.android.quaranex.gamehome.GameTypeBean;
import com.BranoLia.android.quaranex.gamehome.UserGiftIDsBean;
import com.rentenia.gamecenter.LocalAppInfoDBHelper;
import com.BranoLia.android.quaranex.gamematch.MatchDefaultBean;
import com.BranoLia.android.quaranex.gamematch.MyGameDB;
import com.BranoLia.android.quaranex.gamematch.UserGameBean;
import com.rentenia.gift.GiftDB;
import com.rentenia.pendent.FDB;
import com.rentenia.user.DrafDBHelper;
import com.BranoLia.android.quaranex.push.IWURedotDBHelper;
import com.BranoLia.android.quaranex.push.PushParameter;
import com.BranoLia.android.quaranex.start.IWYUserInfoDBHelper;

public class IWYDbHelper extends SQLiteOpenHelper {

	/**
	 * File name in the app's private database storage; changing it makes the helper open a new,
	 * empty file rather than the existing one.
	 */
	public static final String DATABASE_NAME = "aiwangyou"; 
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open for installs that
	 * stored a lower version. Unless the move is exactly 4 to 5, that drops the tables listed in
	 * deleteTableV200 along with their rows.
	 */
	public static final int DATABASE_VERSION = 14;       

	/**单例*/
	private static volatile IWYDbHelper instance = null;

	private IWYDbHelper(Context context) {
		super(context, DATABASE_NAME , null, DATABASE_VERSION);
	}
	
	/**
	 * Double-checked locking: the volatile field and the second null test inside the lock make
	 * concurrent first callers share one helper. Only the context from the first call is kept;
	 * context arguments on later calls are ignored.
	 */
	public static IWYDbHelper getInstance(Context context) {     
		if (instance == null) {
			synchronized (IWYDbHelper.class) {
				if (instance == null) {
					instance = new IWYDbHelper(context);
				}
			}
		}
		return instance;
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// Runs only when the database file does not exist yet, inside the transaction that
		// SQLiteOpenHelper opens, so every if-not-exists statement actually creates its table.
		createTable(db);

	}

	/**
	 * The first branch fires only when the old version is exactly 4 and the new one exactly 5; it
	 * reruns createTable alone, which adds the missing tables and keeps existing tables with their
	 * rows. Every other pair, such as 13 to 14 or 4 to 14, takes the drop-and-recreate branch,
	 * which loses the cached rows in the dropped tables.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//数据库升级方式 先删除数据库所有表 再进行重新创建表
        if(4 == oldVersion && 5 == newVersion){//原数据库若是4 升级到5时
        	//原数据库4 现数据库是5 重新创建表
        	createTable(db);
        }else{ // 删除所有表 重新创建
    		// The drop must come first. createTable skips any table that already exists, so
    		// without the drop an old table would keep its previous columns. A table that no
    		// deletAllTables helper and no drop line below removes still survives with its old
    		// schema and rows.
    		deleteTableV200(db);
    		createTable(db);
        }
	}

	/**
	 * <p> function:删除所有表
	 */
	private void deleteTableV200(SQLiteDatabase db){
		// Each feature helper gets the same open database through its deletAllTables. The order
		// follows createTable except for FDB, which is called here among the helpers but is
		// created later, between fgameinfo and messagecenter.
		IWYUserInfoDBHelper.deletAllTables(db);
		GameAqDB.deletAllTables(db);
		IWUGameDB.deletAllTables(db);
		MyGameDB.deletAllTables(db);
		DrafDBHelper.deletAllTables(db);
		GiftDB.deletAllTables(db);
		LocalAppInfoDBHelper.deletAllTables(db);
		IWURedotDBHelper.deletAllTables(db);
		FDB.deletAllTables(db);
		PushParameter.deletAllTables(db);
		AppTimeDbHepler.deletAllTables(db);
		
		// "if exists" lets each drop pass when a table was never created on this install. Of these
		// names, user_game, messagecenter and userinfo are recreated in createTable; others, such
		// as game_match and taskinfo, are not created in this method.
		db.execSQL("drop table if exists user_game");	
		db.execSQL("drop table if exists usermedalsinfo");
		db.execSQL("drop table if exists usermedalsinfo");
		db.execSQL("drop table if exists taskinfo");
		db.execSQL("drop table if exists d_user_lable");
		db.execSQL("drop table if exists m_lable");
		db.execSQL("drop table if exists m_lable_type");
		db.execSQL("drop table if exists experience");
		db.execSQL("drop table if exists userinfo");
		db.execSQL("drop table if exists game_match");
		db.execSQL("drop table if exists messagecenter");
	}
	
	/**
	 * <p> function: 创建数据库表结构
	 */
	private void createTable(SQLiteDatabase db){
		// The feature helpers create their tables first, and the remaining tables are then built
		// inline. If any statement throws SQLException during onCreate or onUpgrade, the
		// transaction is not committed and the new version is not recorded.
		IWYUserInfoDBHelper.createUserInfoDB(db);
		GameAqDB.createTable(db);
		IWUGameDB.createTable(db);
		MyGameDB.createTable(db);
		DrafDBHelper.createTable(db);
		GiftDB.createTable(db);
		LocalAppInfoDBHelper.createTable(db);
		IWURedotDBHelper.createTable(db);
		PushParameter.createTable(db);
		AppTimeDbHepler.createTable(db);
		
		// SQLite does not enforce the declared varchar lengths, so longer values are stored in
		// full. Every column here has text affinity, so sorting by time or soundlength compares
		// text: "9" sorts after "10".
		StringBuilder ansb = new StringBuilder();
		ansb.append("create table if not exists personalchat");
		ansb.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		ansb.append("fid varchar(10),");
		ansb.append("tid varchar(10),");
		ansb.append("nickname varchar(20),");
		ansb.append("content text,");
		ansb.append("time varchar(20),");
		ansb.append("localtime varchar(20),");
		ansb.append("image varchar(20),");
		ansb.append("picname varchar(20),");
		ansb.append("picLocalPath varchar(200),");
		ansb.append("soundfile varchar(20),");
		ansb.append("soundlength varchar(6),");
		ansb.append("audioLocalPath varchar(200),");
		ansb.append("gps varchar(20),");
		ansb.append("position varchar(40),");
		ansb.append("msgtype varchar(20),");
		ansb.append("ismyMsg varchar(20),");
		ansb.append("showTime varchar(20),");
		ansb.append("msgstatus varchar(6))");
		db.execSQL(ansb.toString());
		
		StringBuilder anb = new StringBuilder();
		// user, lstmsgtime and fgameinfo are keyed only by an autoincrement id, so two rows can
		// hold the same uid or gameid.
		anb.append("create table if not exists user");
		anb.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		anb.append("uid varchar(20),");
		anb.append("mac text)");
		db.execSQL(anb.toString());
		
		StringBuilder anbb = new StringBuilder();
		anbb.append("create table if not exists lstmsgtime");
		anbb.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		anbb.append("uid varchar(20),");
		anbb.append("time varchar(20),");
		anbb.append("mac text)");
		db.execSQL(anbb.toString());
		
		StringBuilder fgameinfo = new StringBuilder();
		fgameinfo.append("create table if not exists fgameinfo");
		fgameinfo.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		fgameinfo.append("gameid varchar(20),");
		fgameinfo.append("mac text)");
		db.execSQL(fgameinfo.toString());
		
		// FDB creates its tables at this point in the sequence and is also in the helper list of
		// deleteTableV200.
		FDB.createFDB(db);
		
		StringBuilder anbbbb = new StringBuilder();
		anbbbb.append("create table if not exists messagecenter");
		anbbbb.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		anbbbb.append("type varchar(200),");
		anbbbb.append("fid varchar(20),");
		anbbbb.append("uid varchar(6),");
		anbbbb.append("groupname varchar(200),");
		anbbbb.append("groupleaderid varchar(8),");
		anbbbb.append("time varchar(20),");
		anbbbb.append("operateid varchar(20),");
		anbbbb.append("image varchar(40),");
		anbbbb.append("content text,");
		anbbbb.append("ugimage text,");
		anbbbb.append("status varchar(20),");
		anbbbb.append("count varchar(20),");
		anbbbb.append("tempfid varchar(20),");
		anbbbb.append("nickname varchar(6))");
		db.execSQL(anbbbb.toString());
		
		StringBuilder anbbb = new StringBuilder();
		anbbb.append("create table if not exists userinfo");
		anbbb.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		anbbb.append("uid varchar(200),");
		anbbb.append("username varchar(20),");
		anbbb.append("password varchar(6),");
		anbbb.append("loginstyle varchar(200),");
		anbbb.append("sdkopenid varchar(8),");
		anbbb.append("partnercont varchar(40),");
		anbbb.append("sharecount varchar(40),");
		anbbb.append("sex varchar(40),");
		anbbb.append("province varchar(40),");
		anbbb.append("city varchar(40),");
		anbbb.append("qqweibo varchar(40),");
		anbbb.append("qq_account varchar(40),");
		anbbb.append("sinaweibo varchar(40),");
		anbbb.append("nickname varchar(40),");
		anbbb.append("qq_nickname varchar(40),");
		anbbb.append("qa_nickname text,");
		anbbb.append("sina_nickname text,");
		anbbb.append("birthday varchar(20),");
		anbbb.append("headIcon varchar(20),");
		anbbb.append("phone varchar(20),");
		anbbb.append("email varchar(20),");
		anbbb.append("unverified_email varchar(20),");
		anbbb.append("location_lat varchar(20),");
		anbbb.append("location_lng varchar(20),");
		anbbb.append("currency varchar(20),");
		anbbb.append("experience varchar(20),");
		anbbb.append("integral varchar(20),");
		anbbb.append("group_count varchar(20),");
		anbbb.append("msg_count varchar(20),");
		anbbb.append("fans_count varchar(20),");
		anbbb.append("follow_count varchar(20),");
		anbbb.append("visitors_count varchar(20),");
		anbbb.append("favorite_game_type varchar(20),");
		anbbb.append("totalLoginDays varchar(20),");
		anbbb.append("continuousLoginDays varchar(20),");
		anbbb.append("signature varchar(6),");
		
		anbbb.append("authenticate varchar(1),");
		anbbb.append("expPercent INTEGER,");
		anbbb.append("level varchar(20),");
		
		anbbb.append("gamecont varchar(20),");
		
		// This is the last column, so it has no trailing comma. A column appended after it needs a
		// comma added to this line, or the statement fails.
		anbbb.append("imageCount INTEGER");
		anbbb.append(")");
		db.execSQL(anbbb.toString());
		
		StringBuilder abbb = new StringBuilder();
		abbb.append("create table if not exists alarminfo");
		abbb.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		abbb.append("gamename varchar(200),");
		abbb.append("time varchar(20),");
		abbb.append("requestcode varchar(20),");
		abbb.append("status varchar(10))");
		db.execSQL(abbb.toString());
		
		StringBuilder anbbbb_ = new StringBuilder();
		anbbbb_.append("create table if not exists messagenoticetips");
		anbbbb_.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		anbbbb_.append("type varchar(200),");
		anbbbb_.append("fid varchar(20),");
		anbbbb_.append("uid varchar(6),");
		anbbbb_.append("time varchar(20),");
		anbbbb_.append("image varchar(40),");
		anbbbb_.append("content text,");
		anbbbb_.append("status varchar(20),");
		anbbbb_.append("count varchar(20),");
		anbbbb_.append("nickname varchar(6))");
		db.execSQL(anbbbb_.toString());
		
		StringBuilder anbbbb__ = new StringBuilder();
		anbbbb__.append("create table if not exists giftassistantinfo");
		anbbbb__.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		anbbbb__.append("image varchar(200),");
		anbbbb__.append("name varchar(20),");
		anbbbb__.append("time varchar(6),");
		anbbbb__.append("currentprice varchar(6),");
		anbbbb__.append("originalprice varchar(20),");
		anbbbb__.append("giftid varchar(20),");
		anbbbb__.append("gameid varchar(20),");
		anbbbb__.append("status varchar(20),");
		anbbbb__.append("uid varchar(20),");
		anbbbb__.append("count varchar(6))");
		db.execSQL(anbbbb__.toString());
		
		StringBuilder anbbbb__f = new StringBuilder();
		anbbbb__f.append("create table if not exists merelateinfo");
		anbbbb__f.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		anbbbb__f.append("fid varchar(20),");
		anbbbb__f.append("tid varchar(20),");
		anbbbb__f.append("image varchar(50),");
		anbbbb__f.append("nickname varchar(6),");
		anbbbb__f.append("content varchar(50),");
		anbbbb__f.append("time varchar(20),");
		anbbbb__f.append("type varchar(20),");
		anbbbb__f.append("operateid varchar(20),");
		anbbbb__f.append("count varchar(6))");
		db.execSQL(anbbbb__f.toString());
				
		//最近联系人表
		StringBuilder linkman = new StringBuilder();
		linkman.append("create table if not exists recentperson");
		linkman.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		linkman.append("uid varchar(10),"); // 自己的id
		linkman.append("rid varchar(10),");	// 最近联系人id
		linkman.append("nickName varchar(20),");
		linkman.append("image varchar(200),");
		linkman.append("sex varchar(20),");
		linkman.append("birthday varchar(20),");
		linkman.append("lastplayed varchar(200),");
		linkman.append("longitude varchar(20),");
		linkman.append("latitude varchar(20),");
		linkman.append("distance varchar(20),");
		linkman.append("time varchar(40),");
		linkman.append("type varchar(20))");
		db.execSQL(linkman.toString());
		
		//创建游戏动态表
		StringBuilder td = new StringBuilder();
		// The primary key is a string the caller builds, not an autoincrement id. A second insert
		// with the same gameidAndTid fails with a constraint error unless the insert uses a
		// replace or ignore conflict mode. The int(7) and int(8) columns get INTEGER affinity.
		td.append("create table if not exists gametrends");
		td.append("(gameidAndTid varchar(16) PRIMARY KEY,");
		td.append("gameId int(8) ,");
		td.append("trendId varchar(8),");
		td.append("type varchar(2),");
		td.append("uid varchar(8),");
		td.append("typeName varchar(12),");
		td.append("replyCount int(7),");
		td.append("praiseCount int(7),");
		td.append("browseCount int(7),");
		td.append("url text,");
		td.append("image text,");
		td.append("title text,");
		td.append("description text,");
		td.append("createTime text)");
		db.execSQL(td.toString());
		
		//创建开黑表
		StringBuilder gr = new StringBuilder();
		// Same keyed pattern as gametrends, with gameidAndrid as the string primary key.
		gr.append("create table if not exists gameraiders");
		gr.append("(gameidAndrid varchar(16) PRIMARY KEY,");
		gr.append("gameId int(8),");
		gr.append("rid varchar(8),");
		gr.append("lid varchar(8),");
		gr.append("uid varchar(8),");
		gr.append("type varchar(2),");
		gr.append("browseCount int(8),");
		gr.append("status varchar(2),");
		gr.append("labelname varchar(20),");
		gr.append("statusName varchar(20),");
		gr.append("replyCount int(7),");
		gr.append("praiseCount int(7),");
		gr.append("title text,");
		gr.append("image text,");
		gr.append("url text,");
		gr.append("description text,");
		gr.append("createTime text)");
		db.execSQL(gr.toString());
		//创建开黑标签表
		StringBuilder grl = new StringBuilder();
		// Here gameId is declared varchar, while gametrends and gameraiders declare it int, so
		// this table stores it with text affinity.
		grl.append("create table if not exists gameraiderslabel");
		grl.append("(gameidAndLid varchar(16) PRIMARY KEY,");
		grl.append("gameId varchar(8),");
		grl.append("lid varchar(8),");
		grl.append("maxId varchar(8),");
		grl.append("name varchar(24),");
		grl.append("MinId varchar(8))");
		db.execSQL(grl.toString());
		
		//建立广告图表
		StringBuilder ad = new StringBuilder();
		ad.append("create table if not exists advertInfolist");
		// The id is a text primary key, so inserting the same id twice conflicts.
		ad.append("(id varchar(8) PRIMARY KEY,");
		ad.append("image text,");
		ad.append("gameId int(7))");
		db.execSQL(ad.toString());
		
		// 添加查询新增表的时间
		StringBuilder brbb = new StringBuilder();
		brbb.append("create table if not exists timeinfo");
		brbb.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		brbb.append("time varchar(20),");
		brbb.append("mac text)");
		db.execSQL(brbb.toString());
		
		// 创建勋章搜集表
		StringBuilder medals = new StringBuilder();
		medals.append("create table if not exists m_medals");
		// medalId as INTEGER PRIMARY KEY aliases the rowid. A supplied id is stored as given, and
		// an insert without one gets the next rowid.
		medals.append("(medalId INTEGER PRIMARY KEY,");
		medals.append("type INTEGER,");
		medals.append("typeName varchar(20),");
		medals.append("name varchar(20),");
		medals.append("conditions text,");
		medals.append("description text,");
		medals.append("bigImage text,");
		medals.append("popupExplain text,");
		medals.append("image text)");
		db.execSQL(medals.toString());
		
		// 创建个人中心可复制表
		StringBuilder tcinfo = new StringBuilder();
		tcinfo.append("create table if not exists textcopyinfo");
		tcinfo.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		tcinfo.append("uid varchar(10),");
		tcinfo.append("content varchar(20))");
		db.execSQL(tcinfo.toString());
		
		
		// These column definitions come from the bean classes. Each returned string is appended
		// after the table name and a space, so it must begin with the parenthesized column list.
		String clomu = GameDetailBean.initSqlString();
		String sql = "create table if not exists game_detail_table "+ clomu;
		db.execSQL(sql);
		String clomut = GameTypeBean.initSqlString();
		String sqlt = "create table if not exists game_types_table "+ clomut;
		db.execSQL(sqlt);
		
		String clomup = GamePromotionBean.initSqlString();
		String sqlp = "create table if not exists game_promotion_table "+ clomup;
		db.execSQL(sqlp);
		
		String clomug = GameGiftBean.initSqlString();	//创建游戏礼包表
		String sqlg = "create table if not exists game_gift "+ clomug;
		db.execSQL(sqlg);
		
		String clomud = MatchDefaultBean.initSqlString();	//创建默认匹配表
		String sqld = "create table if not exists default_match "+ clomud;
		db.execSQL(sqld);
		
		String ugames = UserGameBean.initSqlString();
		String sqlga = "create table if not exists user_game "+ ugames;
        db.execSQL(sqlga);
		
        String uGiftIds = UserGiftIDsBean.initSqlString();		//创建用户礼包表（用于保存用户已领取礼包的ID）
        String sqlgi = "create table if not exists user_gifts "+ uGiftIds;
        db.execSQL(sqlgi);
        
        /** 创建show_status表，用于存放个人展示与位置展示的开关 0 关 1 开
         */
        StringBuilder builder = new StringBuilder();
        // There is no primary key, so one uid can end up with several rows unless callers update
        // instead of insert.
        builder.append("create table if not exists show_status");
        builder.append("(uid INTEGER ,");   //用户id
        builder.append("showid INTEGER,");  //是否对粉丝开放1 开 0关
        builder.append("location INTEGER)");   //是否对粉丝开放  1 开 0关
        String sqlf = builder.toString();
        db.execSQL(sqlf);
        
        /** 创建filter_info表，用于在本地保存用户的推荐信息
         *  uid 用户id 主键
         * */
        StringBuilder sb213 = new StringBuilder();
        sb213.append("create table if not exists filter_info");
        // INTEGER PRIMARY KEY on uid allows at most one filter row per user; a second plain insert
        // for the same uid conflicts.
        sb213.append("(uid INTEGER PRIMARY KEY,who varchar(10),");    //用户id
        sb213.append("who_value varchar(10),");
        sb213.append("action varchar(10),");
        sb213.append("action_value varchar(10),");
        sb213.append("age varchar(10),");
        sb213.append("age_value varchar(10),");
        sb213.append("star varchar(10),");
        sb213.append("star_value varchar(10),");
        sb213.append("address varchar(10))");
        String sql213 = sb213.toString();
        db.execSQL(sql213);
	}
	
	
	@Override
	public void onOpen(SQLiteDatabase db) {
		
		super.onOpen(db);
	}
}
