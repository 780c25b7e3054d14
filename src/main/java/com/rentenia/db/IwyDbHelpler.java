/*
 * Opens the main SQLite database file gameunions and builds its schema by handing table creation
 * to each feature's helper. The framework calls onCreate when the file is first made and onUpgrade
 * when the stored version is below VERSION. onUpgrade drops every table through the same helpers
 * and rebuilds them, so any version bump discards all stored data. IwySqliteDataBase opens this
 * helper.
 */
package com.rentenia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentenia.data.SensitiveWordDBHelper;
import com.rentenia.discuss.DiscussDBHelper;
import com.rentenia.gameaq.GameAqDB;
import com.rentenia.gamecenter.MyGameDbHelper;
import com.rentenia.gift.GiftDB;
import com.rentenia.msgcenter.DynMsgDbHelper;
import com.rentenia.msgcenter.GameMsgDbHelper;
import com.rentenia.msgcenter.MsgChatDbHelper;
import com.rentenia.msgcenter.NotiMsgDbHelper;
import com.rentenia.msgcenter.PlateNewsDbHelper;
import com.rentenia.msgcenter.SocialDbHelper;
import com.rentenia.msgcenter.SystemNotiDbHelper;
import com.rentenia.news.NewNavDbHelper;
import com.rentenia.news.NewsDBHelper;
import com.rentenia.pchat.PChatDbHelper;
import com.rentenia.pendent.FDB;
import com.rentenia.player.FollowedDbHelper;
import com.rentenia.rank.RankNavDbHelper;
import com.rentenia.seduce.FilterInfoDB;
import com.rentenia.share.ShareDbHelper;
import com.rentenia.start.AccountDbHelper;
import com.rentenia.system.PushMgr;
import com.rentenia.user.DrafDBHelper;
import com.rentenia.user.MedalDbHelper;
import com.rentenia.user.UserInfoDbHelper;

public class IwyDbHelpler extends SQLiteOpenHelper {

	/**
	 * Raising this number makes existing installs run onUpgrade on the next open, wiping this
	 * database; lowering it isn't handled here, and the framework's default onDowngrade throws.
	 */
	private static final int VERSION = 21;

	public IwyDbHelpler(Context context) {
		super(context, "gameunions", null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		UserInfoDbHelper.createTable(db);
		SensitiveWordDBHelper.createTable(db);
		PChatDbHelper.createTable(db);
		AccountDbHelper.createTable(db);
		FDB.createFDB(db);
		MsgChatDbHelper.createTable(db);
		DrafDBHelper.createTable(db);
		NotiMsgDbHelper.createTable(db);
		SystemNotiDbHelper.createTable(db);
		DynMsgDbHelper.createTable(db);
		MyGameDbHelper.createTable(db);
		NewNavDbHelper.createTable(db);
		DiscussDBHelper.createTable(db);
		NewsDBHelper.createTable(db);
		SocialDbHelper.createTable(db);
		RankNavDbHelper.createTable(db);
		GameMsgDbHelper.createTable(db);
		PlateNewsDbHelper.createTable(db);
		FilterInfoDB.createTable(db);
		GiftDB.createTable(db);
		PushMgr.createTable(db);
		MedalDbHelper.createTable(db);
		ShareDbHelper.createTable(db);
		FollowedDbHelper.createTable(db);
		GameAqDB.createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		UserInfoDbHelper.deletAllTables(db);
		SensitiveWordDBHelper.deletAllTables(db);
		PChatDbHelper.deletAllTables(db);
		AccountDbHelper.deletAllTables(db);
		FDB.deletAllTables(db);
		MsgChatDbHelper.deletAllTables(db);
		DrafDBHelper.deletAllTables(db);
		NotiMsgDbHelper.deletAllTables(db);
		SystemNotiDbHelper.deletAllTables(db);
		DynMsgDbHelper.deletAllTables(db);
		MyGameDbHelper.deletAllTables(db);
		NewNavDbHelper.deletAllTables(db);
		DiscussDBHelper.deletAllTables(db);
		NewsDBHelper.deletAllTables(db);
		SocialDbHelper.deletAllTables(db);
		RankNavDbHelper.deletAllTables(db);
		GameMsgDbHelper.deletAllTables(db);
		PlateNewsDbHelper.deletAllTables(db);
		FilterInfoDB.deletAllTables(db);
		GiftDB.deletAllTables(db);
		PushMgr.deletAllTables(db);
		MedalDbHelper.deletAllTables(db);
		ShareDbHelper.deletAllTables(db);
		FollowedDbHelper.deletAllTables(db);
		GameAqDB.deletAllTables(db);
		
		// Rebuilding through onCreate keeps one list of tables for both fresh installs and
		// upgrades.
		onCreate(db);
	}

}
