/*
 * Stores the signed-in user's profile as a row of an SQLite table and copies a few fields into
 * preferences. Server replies enter through updateUserInfo(String), which checks the result flag
 * and hands the object to updateUserInfo(JSONObject). That method maps each present key onto a
 * column, and some onto preferences, then passes the collected ContentValues to
 * updateUserInfo(ContentValues), which updates the row whose uid equals PrefUtil.getUid() or
 * inserts one. getUserInfo and getSimleUserInfo read that row back into a UserInfo, in full or in
 * part. The table that createTable defines must exist first, and column names must agree across
 * the writer, the readers and the schema.
 */
package com.rentenia.user;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.DES;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state of its own: every method is static and fetches the database from
 * IwySqliteDataBase on each call.
 */
public class UserInfoDbHelper {
	
	/**
	 * This is a table name, not a database name; createTable and deletAllTables spell the same
	 * name literally, so renaming it means changing all three.
	 */
	private static final String  DBNAME = "iwyuserinfo";

	/**
	 * Update-or-insert for the current user's row. It has no catch, so database errors reach
	 * callers such as updateUserName; only the JSON path wraps it in a try.
	 */
	public static void updateUserInfo(ContentValues message) {
		SQLiteDatabase db = IwySqliteDataBase.getSqLiteDatabase();
		// update returns the number of rows changed, and the row is picked by the uid that
		// PrefUtil.getUid() returns at the time of this call.
		int hasUpdate = db.update(DBNAME, message, "uid = ?", new String[]{PrefUtil.getUid()});
		// Zero means no row matched, for example on first login. replace then adds a row holding
		// only the columns in message; the table's only key is the autoincrement id, which message
		// never carries.
		if (hasUpdate < 1) {
			db.replace(DBNAME, null, message);
		}
	}
	
	/**
	 * Writes only the username column, through the same update-or-insert path; no other column is
	 * touched.
	 */
	public static void updateUserName(String userName) {
		ContentValues newValues = new ContentValues();
		newValues.put("username", userName);
		updateUserInfo(newValues);
	}
	
	/**
	 * Entry point for a raw server reply. Nothing is written unless the reply parses and carries
	 * result equal to 1.
	 */
	public static void updateUserInfo(String message) {
		try {
			JSONObject jsonObject = new JSONObject(message);
			// isNull is true both for a missing key and for a JSON null, so a reply without a
			// result field is ignored.
			if (jsonObject.isNull("result")) {
				return;
			} else {
				// getInt also accepts a numeric string such as "1". A non-numeric value throws and
				// ends in the catch below. Example: {"result":0,"uid":"5"} returns here and writes
				// nothing.
				if (1 != jsonObject.getInt("result")) {
					return;
				}
			}
			// The whole reply object is passed on, so profile keys are read from the top level,
			// next to result.
			updateUserInfo(jsonObject);
		} catch (Exception e) {
			// Parse errors are printed and swallowed; the caller gets no signal that nothing was
			// stored.
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Builds one ContentValues from every present key and writes it in a single call. Keys that
	 * are absent or null are skipped, so on update the existing values in those columns stay as
	 * they were.
	 */
	public static void updateUserInfo(JSONObject jsonObject) {
		try {
			PrefUtil pref = PrefUtil.instance();
			ContentValues newValues = new ContentValues();
			if (!jsonObject.isNull("uid")) {
				// getString turns numbers into text, so 42 is stored as "42"; every column is
				// written as a string.
				String s = jsonObject.getString("uid");
				newValues.put("uid", s);
				// The same uid goes to both the "uid" and the "lastuid" preference. This happens
				// before the table write at the end of the method.
				pref.setPref("uid", s);
				pref.setPref("lastuid", s);
			}
			if (!jsonObject.isNull("token")) {
				String s = jsonObject.getString("token");
				newValues.put("token", s);
				pref.setPref("token", s);
			}
			if (!jsonObject.isNull("nickname")) {
				String s = jsonObject.getString("nickname");
				newValues.put("nickname", s);
				// The preference key is "nickName", spelled differently from the column
				// "nickname".
				pref.setPref("nickName", s);
			}
			
			// The password never reaches the table; only its DES-decrypted form is stored, in the
			// preference "loginPasswd". If decryptDES throws, the outer catch skips every later
			// key and the table write, while preferences set above stay changed.
			if (!jsonObject.isNull("password")) {
				String s = jsonObject.getString("password");
				pref.setPref("loginPasswd", DES.decryptDES(s));
			}
			
			// The column keeps the value as received, while the "userName" preference gets the
			// DES-decrypted form.
			if (!jsonObject.isNull("username")) {
				String s = jsonObject.getString("username");
				newValues.put("username", s);
				pref.setPref("userName", DES.decryptDES(s));
			}
			if (!jsonObject.isNull("image")) {
				String s = jsonObject.getString("image");
				newValues.put("image", s);
				pref.setPref("userImage", s);
			}
			// JSON key collectCount is stored in column collectionCount, the name that getUserInfo
			// reads.
			if (!jsonObject.isNull("collectCount")) {
				String s = jsonObject.getString("collectCount");
				newValues.put("collectionCount", s);
			}
			if (!jsonObject.isNull("birthday")) {
				String s = jsonObject.getString("birthday");
				newValues.put("birthday", s);
			}
			if (!jsonObject.isNull("phone")) {
				String s = jsonObject.getString("phone");
				newValues.put("phone", s);
			}
			if (!jsonObject.isNull("sex")) {
				String s = jsonObject.getString("sex");
				newValues.put("sex", s);
			}
			if (!jsonObject.isNull("visitorsCount")) {
				String s = jsonObject.getString("visitorsCount");
				newValues.put("visitorsCount", s);
			}
			if (!jsonObject.isNull("imageCount")) {
				String s = jsonObject.getString("imageCount");
				newValues.put("imageCount", s);
			}
			if (!jsonObject.isNull("followCount")) {
				String s = jsonObject.getString("followCount");
				newValues.put("followCount", s);
			}
			if (!jsonObject.isNull("integral")) {
				String s = jsonObject.getString("integral");
				newValues.put("integral", s);
			}
			if (!jsonObject.isNull("currency")) {
				String s = jsonObject.getString("currency");
				newValues.put("currency", s);
			}
			
			if (!jsonObject.isNull("authenticate")) {
				String s = jsonObject.getString("authenticate");
				newValues.put("authenticate", s);
			}
			if (!jsonObject.isNull("groupCount")) {
				String s = jsonObject.getString("groupCount");
				newValues.put("groupCount", s);
			}
			if (!jsonObject.isNull("level")) {
				String s = jsonObject.getString("level");
				newValues.put("level", s);
			}
			if (!jsonObject.isNull("province")) {
				String s = jsonObject.getString("province");
				newValues.put("province", s);
			}
			if (!jsonObject.isNull("experience")) {
				String s = jsonObject.getString("experience");
				newValues.put("experience", s);
			}
			if (!jsonObject.isNull("expPercent")) {
				String s = jsonObject.getString("expPercent");
				newValues.put("expPercent", s);
			}
			if (!jsonObject.isNull("sinaNickname")) {
				String s = jsonObject.getString("sinaNickname");
				newValues.put("sinaNickname", s);
			}
			if (!jsonObject.isNull("fansCount")) {
				String s = jsonObject.getString("fansCount");
				newValues.put("fansCount", s);
			}
			if (!jsonObject.isNull("signature")) {
				String s = jsonObject.getString("signature");
				newValues.put("signature", s);
			}
			if (!jsonObject.isNull("eachotherCount")) {
				String s = jsonObject.getString("eachotherCount");
				newValues.put("eachotherCount", s);
			}
			if (!jsonObject.isNull("tencentNickname")) {
				String s = jsonObject.getString("tencentNickname");
				newValues.put("tencentNickname", s);
			}
			if (!jsonObject.isNull("qqNickname")) {
				String s = jsonObject.getString("qqNickname");
				newValues.put("qqNickname", s);
			}
			
			if (!jsonObject.isNull("email")) {
				String s = jsonObject.getString("email");
				newValues.put("email", s);
			}
			if (!jsonObject.isNull("gameCount")) {
				String s = jsonObject.getString("gameCount");
				newValues.put("gameCount", s);
			}
			if (!jsonObject.isNull("dynamicCount")) {
				String s = jsonObject.getString("dynamicCount");
				newValues.put("dynamicCount", s);
			}
			
			if (!jsonObject.isNull("partnerCount")) {
				String s = jsonObject.getString("partnerCount");
				newValues.put("partnerCount", s);
			}
			
			if (!jsonObject.isNull("city")) {
				String s = jsonObject.getString("city");
				newValues.put("city", s);
			}
			if (!jsonObject.isNull("giftCount")) {
				String s = jsonObject.getString("giftCount");
				newValues.put("giftCount", s);
			}
			if (!jsonObject.isNull("questionCount")) {
				String s = jsonObject.getString("questionCount");
				newValues.put("questionCount", s);
			}
			if (!jsonObject.isNull("answerCount")) {
				String s = jsonObject.getString("answerCount");
				newValues.put("answerCount", s);
			}
			if (!jsonObject.isNull("followQuestionCount")) {
				String s = jsonObject.getString("followQuestionCount");
				newValues.put("followQuestionCount", s);
			}
			if (!jsonObject.isNull("medalCount")) {
				String s = jsonObject.getString("medalCount");
				newValues.put("medalCount", s);
			}
			if (!jsonObject.isNull("openId")) {
				String s = jsonObject.getString("openId");
				newValues.put("openId", s);
			}
			if (!jsonObject.isNull("integralUrl")) {
				String s = jsonObject.getString("integralUrl");
				newValues.put("integralUrl", s);
			}
			if (!jsonObject.isNull("upgradeOfExperience")) {
				String s = jsonObject.getString("upgradeOfExperience");
				newValues.put("upgradeOfExperience", s);
			}
			if (!jsonObject.isNull("identity")) {
				String s = jsonObject.getString("identity");
				newValues.put("identity", s);
			}
			if (!jsonObject.isNull("levelUrl")) {
				String s = jsonObject.getString("levelUrl");
				newValues.put("levelUrl", s);
			}
			// JSON key weixin is stored in column wx.
			if (!jsonObject.isNull("weixin")) {
				String s = jsonObject.getString("weixin");
				newValues.put("wx", s);
			}
			
			if (!jsonObject.isNull("qq")) {
				String s = jsonObject.getString("qq");
				newValues.put("qq", s);
			}
			if (!jsonObject.isNull("weibo")) {
				String s = jsonObject.getString("weibo");
				newValues.put("weibo", s);
			}
			
			// JSON key discussCount is stored in column disussionCount, spelled the same way in
			// createTable and getUserInfo.
			if (!jsonObject.isNull("discussCount")) {
				String s = jsonObject.getString("discussCount");
				newValues.put("disussionCount", s);
			}
			if (!jsonObject.isNull("gameRoleCount")) {
				String s = jsonObject.getString("gameRoleCount");
				newValues.put("gameRoleCount", s);
			}
			if (!jsonObject.isNull("icoin")) {
				String s = jsonObject.getString("icoin");
				newValues.put("icoin", s);// 艾币
			}
			
			if (!jsonObject.isNull("signInTime")) {
				String s = jsonObject.getString("signInTime");// 签到时间
				newValues.put("signInTime", s);
			}
			if (!jsonObject.isNull("continuousSignInDays")) {
				String s = jsonObject.getString("continuousSignInDays");
				newValues.put("continuousSignInDays", s);// 连续签到天数
			}
			if (!jsonObject.isNull("signInExperience")) {
				String s = jsonObject.getString("signInExperience");
				newValues.put("signInExperience", s);// 签到经验
			}
			
			// The medal array is flattened into one comma-separated string for column medalsid.
			if (!jsonObject.isNull("medal")) {
				JSONArray medalArray;
				// This inner try means a medal value that is not an array loses only medalsid;
				// later keys and the table write still go ahead.
				try {
					medalArray = jsonObject.getJSONArray("medal");
					StringBuilder medalJoin = new StringBuilder();
					int length = medalArray.length();
					for (int i = 0; i < length; i++) {
						String s = medalArray.getString(i);
						medalJoin.append(s);
						// The comma goes only between items: [3,7,12] becomes "3,7,12". An empty
						// array gives "", which is still written and so replaces any earlier list.
						if (i != length -1) {
							medalJoin.append(",");
						}
					}
					newValues.put("medalsid", medalJoin.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}				
			
			if (!jsonObject.isNull("visitIntegralShop")) {
				String s = jsonObject.getString("visitIntegralShop");
				newValues.put("visitIntegralShop", s);// 积分商城
			}
			// SQLiteDatabase.update throws on empty ContentValues, and an insert would only add an
			// empty row, so a reply with no known keys writes nothing.
			int size = newValues.size();
			if (size != 0)
				updateUserInfo(newValues);
		} catch (Exception e) {
			
			// An error partway through leaves any preferences already set, but nothing is written
			// to the table.
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Returns the full profile of the current uid's row, or null when there is no such row or any
	 * read fails.
	 */
	public static UserInfo getUserInfo() {
		Cursor cursor = null;
		UserInfo info = null;
		try {
			SQLiteDatabase db = IwySqliteDataBase.getSqLiteDatabase();
			// A null column list selects every column. The row is chosen by the uid preference, so
			// a changed uid makes the earlier user's row invisible here.
			cursor = db.query(
				DBNAME, null, "uid = ?", new String[]{PrefUtil.getUid()}, null, null, null
			);
			// From the position before the first row, moveToNext lands on the first row, and
			// moveToFirst keeps it there. If several rows share the uid, only the first is read.
			if (cursor != null && cursor.moveToNext()) {
				cursor.moveToFirst();
				// getColumnIndex gives -1 for a column the table lacks, for example one added to
				// createTable after the table was created. getString(-1) then throws, and the
				// method returns null.
				String uid = cursor.getString(cursor.getColumnIndex("uid"));
				String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
				String username = cursor.getString(cursor.getColumnIndex("username"));
				String token = cursor.getString(cursor.getColumnIndex("token"));
				String birthday = cursor.getString(cursor.getColumnIndex("birthday"));
				String phone = cursor.getString(cursor.getColumnIndex("phone"));
				String sex = cursor.getString(cursor.getColumnIndex("sex"));
				String visitorsCount = cursor.getString(cursor.getColumnIndex("visitorsCount"));
				String imageCount = cursor.getString(cursor.getColumnIndex("imageCount"));
				String followCount = cursor.getString(cursor.getColumnIndex("followCount"));
				String integral = cursor.getString(cursor.getColumnIndex("integral"));
				String currency = cursor.getString(cursor.getColumnIndex("currency"));
				String city = cursor.getString(cursor.getColumnIndex("city"));
				String authenticate = cursor.getString(cursor.getColumnIndex("authenticate"));
				String groupCount = cursor.getString(cursor.getColumnIndex("groupCount"));
				String level = cursor.getString(cursor.getColumnIndex("level"));
				String province = cursor.getString(cursor.getColumnIndex("province"));
				String experience = cursor.getString(cursor.getColumnIndex("experience"));
				String sinaNickname = cursor.getString(cursor.getColumnIndex("sinaNickname"));
				String fansCount = cursor.getString(cursor.getColumnIndex("fansCount"));
				String signature = cursor.getString(cursor.getColumnIndex("signature"));
				String eachotherCount = cursor.getString(cursor.getColumnIndex("eachotherCount"));
				String tencentNickname = cursor.getString(cursor.getColumnIndex("tencentNickname"));
				String image = cursor.getString(cursor.getColumnIndex("image"));
				String qqNickname = cursor.getString(cursor.getColumnIndex("qqNickname"));
				String email = cursor.getString(cursor.getColumnIndex("email"));
				String gameCount = cursor.getString(cursor.getColumnIndex("gameCount"));
				String dynamicCount = cursor.getString(cursor.getColumnIndex("dynamicCount"));
				String partnerCount = cursor.getString(cursor.getColumnIndex("partnerCount"));
				String giftCount = cursor.getString(cursor.getColumnIndex("giftCount"));
				String questionCount = cursor.getString(cursor.getColumnIndex("questionCount"));
				String answerCount = cursor.getString(cursor.getColumnIndex("answerCount"));
				String followQuestionCount = cursor.getString(cursor.getColumnIndex("followQuestionCount"));
				String medalCount = cursor.getString(cursor.getColumnIndex("medalCount"));
				// updateUserInfo(JSONObject) never sets this column or gameNames, bgGroudId,
				// bgGroud, relation, loginCount, totalLoginDays, continuousLoginDays, tagCount and
				// infoPercents. Rows it creates read null here.
				String unverifyEmail = cursor.getString(cursor.getColumnIndex("unverifyEmail"));
				String openId = cursor.getString(cursor.getColumnIndex("openId"));
				String integralUrl = cursor.getString(cursor.getColumnIndex("integralUrl"));
				String gameNames = cursor.getString(cursor.getColumnIndex("gameNames"));
				String bgGroudId = cursor.getString(cursor.getColumnIndex("bgGroudId"));
				String bgGroud = cursor.getString(cursor.getColumnIndex("bgGroud"));
				String relation = cursor.getString(cursor.getColumnIndex("relation"));
				String loginCount = cursor.getString(cursor.getColumnIndex("loginCount"));
				String totalLoginDays = cursor.getString(cursor.getColumnIndex("totalLoginDays"));
				String continuousLoginDays = cursor.getString(cursor.getColumnIndex("continuousLoginDays"));
				String tagCount = cursor.getString(cursor.getColumnIndex("tagCount"));
				String expPercent = cursor.getString(cursor.getColumnIndex("expPercent"));
				String infoPercents = cursor.getString(cursor.getColumnIndex("infoPercents"));
				String upgradeOfExperience = cursor.getString(cursor.getColumnIndex("upgradeOfExperience"));
				String collectionCount = cursor.getString(cursor.getColumnIndex("collectionCount"));
				String identity = cursor.getString(cursor.getColumnIndex("identity"));
				String levelUrl = cursor.getString(cursor.getColumnIndex("levelUrl"));
				String wx = cursor.getString(cursor.getColumnIndex("wx"));
				String qq = cursor.getString(cursor.getColumnIndex("qq"));
				String weibo = cursor.getString(cursor.getColumnIndex("weibo"));
				String disussionCount = cursor.getString(cursor.getColumnIndex("disussionCount"));
				String gameRoleCount = cursor.getString(cursor.getColumnIndex("gameRoleCount"));
				String icoin = cursor.getString(cursor.getColumnIndex("icoin"));
				String signInTime = cursor.getString(cursor.getColumnIndex("signInTime"));
				String continuousSignInDaysEx = cursor.getString(cursor.getColumnIndex("continuousSignInDays"));
				String signInExperience = cursor.getString(cursor.getColumnIndex("signInExperience"));
				String medalsId = cursor.getString(cursor.getColumnIndex("medalsid"));
				String visitIntegralShop = cursor.getString(cursor.getColumnIndex("visitIntegralShop"));
				
				// Forty-nine String arguments by position: swapping two still compiles, so this
				// order must follow the UserInfo constructor exactly.
				info = new UserInfo(uid, nickname, username, 
						   token, birthday, phone, 
						   sex, visitorsCount, imageCount, 
						   followCount, integral, currency, 
						   city, authenticate, groupCount, 
						   level, province, experience, 
						   sinaNickname, fansCount, signature, 
						   eachotherCount, tencentNickname, image, 
						   qqNickname, email, gameCount, 
						   dynamicCount, partnerCount, giftCount, 
						   questionCount, answerCount, followQuestionCount, 
						   medalCount, unverifyEmail, openId, 
						   integralUrl, gameNames, bgGroudId, 
						   bgGroud, relation, loginCount, 
						   totalLoginDays, continuousLoginDays, tagCount, 
						   expPercent, infoPercents, upgradeOfExperience, 
						   collectionCount);
				
				// Fields outside the constructor are set afterwards; the icoin column goes to
				// setCoin and continuousSignInDays to setContinuousSignInDays.
				info.setIdentity(identity);
				info.setLevelUrl(levelUrl);
				info.setWx(wx);
				info.setQq(qq);
				info.setWeibo(weibo);
				info.setDisussionCount(disussionCount);
				info.setGameRoleCount(gameRoleCount);
				info.setCoin(icoin);
				info.setSignInTime(signInTime);
				info.setContinuousSignInDays(continuousSignInDaysEx);
				info.setSignInExperience(signInExperience);
				
				info.setMedalsId(medalsId);
				info.setVisitIntegralShop(visitIntegralShop);
			}
			
		} catch (Exception e) {
			// Any failure ends with info still null, or with the object built so far if only a
			// setter failed. Callers cannot tell a read error from a missing row.
			e.printStackTrace();
		} 
		finally{
			// The cursor is closed on every path, including after an exception.
			if (cursor != null) {
				cursor.close();
			}
		}

		return info;
	}
	
	/**
	 * 获取本地用户信息（头像，昵称等） ：不需要那么完整的信息
	 */
	public static UserInfo getSimleUserInfo() {
		Cursor cursor = null;
		UserInfo info = null;
		try {
			SQLiteDatabase db = IwySqliteDataBase.getSqLiteDatabase();
			cursor = db.query(
				DBNAME, null, "uid = ?", new String[]{PrefUtil.getUid()}, null, null, null
			);
			// Same row lookup as getUserInfo; only the first matching row is read.
			if (cursor != null && cursor.moveToNext()) {
				cursor.moveToFirst();
				String uid = cursor.getString(cursor.getColumnIndex("uid"));
				String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
				String username = cursor.getString(cursor.getColumnIndex("username"));
				String token = cursor.getString(cursor.getColumnIndex("token"));
				String birthday = cursor.getString(cursor.getColumnIndex("birthday"));
				String phone = cursor.getString(cursor.getColumnIndex("phone"));
				String sex = cursor.getString(cursor.getColumnIndex("sex"));
				String integral = cursor.getString(cursor.getColumnIndex("integral"));
				String city = cursor.getString(cursor.getColumnIndex("city"));
				String level = cursor.getString(cursor.getColumnIndex("level"));
				String experience = cursor.getString(cursor.getColumnIndex("experience"));
				String image = cursor.getString(cursor.getColumnIndex("image"));
				String expPercent = cursor.getString(cursor.getColumnIndex("expPercent"));
				String upgradeOfExperience = cursor.getString(cursor.getColumnIndex("upgradeOfExperience"));
				String signInTime = cursor.getString(cursor.getColumnIndex("signInTime"));
				String continuousSignInDaysEx = cursor.getString(cursor.getColumnIndex("continuousSignInDays"));
				String signInExperience = cursor.getString(cursor.getColumnIndex("signInExperience"));
				String visitIntegralShop = cursor.getString(cursor.getColumnIndex("visitIntegralShop"));
				// Uses the no-argument constructor and sets only these eighteen fields; every
				// other field keeps whatever UserInfo gives by default.
				info = new UserInfo();
				info.setUid(uid);
				info.setNickname(nickname);
				info.setUsername(username);
				info.setToken(token);
				info.setBirthday(birthday);
				info.setPhone(phone);
				info.setSex(sex);
				info.setIntegral(integral);
				info.setCity(city);
				info.setLevel(level);
				info.setExperience(experience);
				info.setImage(image);
				info.setExpPercent(expPercent);
				info.setUpgradeOfExperience(upgradeOfExperience);
				info.setSignInTime(signInTime);
				info.setContinuousSignInDays(continuousSignInDaysEx);
				info.setSignInExperience(signInExperience);
				info.setVisitIntegralShop(visitIntegralShop);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		finally{
			if (cursor != null) {
				cursor.close();
			}
		}

		return info;
	}

	/**
	 * Builds the CREATE statement for the profile table. The column names here are the ones the
	 * update and read methods use, and a mismatch shows up only when those run.
	 */
	public static void createTable(SQLiteDatabase db) {

		StringBuilder createTableSB = new StringBuilder();
		// "if not exists" leaves an existing table untouched, so a column appended below never
		// reaches a table that is already installed. getUserInfo would then fail at getColumnIndex
		// and return null.
		createTableSB.append("create table if not exists iwyuserinfo");
		createTableSB.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		// SQLite does not enforce varchar lengths, so longer values are stored whole; the sizes
		// are only declarations.
		createTableSB.append("uid varchar(20),");		
		createTableSB.append("nickname varchar(20),");
		createTableSB.append("username varchar(20),");
		createTableSB.append("token varchar(50),");
		createTableSB.append("birthday varchar(20),");
		createTableSB.append("phone varchar(20),");
		createTableSB.append("sex varchar(20),");
		createTableSB.append("visitorsCount varchar(20),");
		createTableSB.append("imageCount varchar(20),");
		createTableSB.append("followCount varchar(20),");
		createTableSB.append("integral varchar(20),");
		createTableSB.append("currency varchar(20),");
		createTableSB.append("city varchar(20),");
		createTableSB.append("authenticate varchar(20),");
		createTableSB.append("groupCount varchar(20),");
		createTableSB.append("level varchar(20),");
		createTableSB.append("province varchar(20),");
		createTableSB.append("experience varchar(20),");
		createTableSB.append("sinaNickname varchar(20),");
		createTableSB.append("fansCount varchar(20),");
		createTableSB.append("signature varchar(20),");
		createTableSB.append("eachotherCount varchar(20),");
		createTableSB.append("tencentNickname varchar(20),");
		createTableSB.append("image varchar(20),");
		createTableSB.append("qqNickname varchar(20),");
		createTableSB.append("email varchar(20),");
		createTableSB.append("gameCount varchar(20),");
		createTableSB.append("dynamicCount varchar(20),");
		createTableSB.append("partnerCount varchar(20),");
		createTableSB.append("giftCount varchar(20),");
		createTableSB.append("questionCount varchar(20),");
		createTableSB.append("answerCount varchar(20),");
		createTableSB.append("followQuestionCount varchar(20),");
		createTableSB.append("medalCount varchar(20),");
		createTableSB.append("unverifyEmail varchar(20),");
		createTableSB.append("openId varchar(40),");
		createTableSB.append("integralUrl varchar(60),");
		createTableSB.append("gameNames varchar(60),");
		createTableSB.append("bgGroudId varchar(60),");
		createTableSB.append("bgGroud varchar(60),");
		createTableSB.append("relation varchar(60),");
		createTableSB.append("loginCount varchar(60),");
		createTableSB.append("totalLoginDays varchar(60),");
		createTableSB.append("continuousLoginDays varchar(60),");
		createTableSB.append("tagCount varchar(60),");
		createTableSB.append("expPercent varchar(60),");
		createTableSB.append("infoPercents varchar(60),");
		createTableSB.append("upgradeOfExperience varchar(60),");
		createTableSB.append("collectionCount varchar(20),");
		
		//参考 update 方法 
		createTableSB.append("identity varchar(20),");  //用户状态
		createTableSB.append("levelUrl varchar(50),");  //等级图标
		createTableSB.append("wx varchar(20),");//微信
		createTableSB.append("qq varchar(20),");//Qq
		createTableSB.append("weibo varchar(20),");//微博
		createTableSB.append("disussionCount varchar(20),");//讨论数
		createTableSB.append("gameRoleCount varchar(20),");//游戏角色数
		createTableSB.append("icoin varchar(20),");//艾币
		createTableSB.append("signInTime varchar(20),");//签到时间
		createTableSB.append("continuousSignInDays varchar(5),");//连续签到天数
		createTableSB.append("signInExperience varchar(5),");//签到经验
		createTableSB.append("medalsid varchar(30),");//勋章ID，逗号分隔
		createTableSB.append("visitIntegralShop varchar(10),");//积分商城
		
		// The last column closes the list and has no trailing comma; any new column must be
		// appended before it, ending in a comma.
		createTableSB.append("mac varchar(20))");


		// A syntax slip in the built string makes execSQL throw, and the caller has to handle it.
		db.execSQL(createTableSB.toString());
	}
	
	/**
	 * Drops only the profile table; "if exists" makes it a no-op when the table is missing. Until
	 * createTable runs again, reads return null and direct updates throw.
	 */
	public static void deletAllTables(SQLiteDatabase db) {
		db.execSQL("drop table if exists iwyuserinfo");
	}
}
