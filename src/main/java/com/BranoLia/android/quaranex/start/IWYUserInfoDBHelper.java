/*
 * Keeps the current user's profile in one local SQLite table and copies a few of its fields into
 * shared preferences. Server JSON goes through updateUserInfo(JSONObject), which collects every
 * known non-null key into ContentValues and preferences. It then updates the row whose uid matches
 * PrefUtil.getUid(), and inserts through replace when no row matched. getUserInfo reads the row
 * for PUserInfo.getCurrentUid() back into an IWYUserInfo. createUserInfoDB must have run before
 * any read or write, and deletAllTables drops the table again.
 */
package com.BranoLia.android.quaranex.start;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.BranoLia.android.quaranex.db.IWYSqliteDatebase;
import com.BranoLia.android.quaranex.push.PUserInfo;
import com.utils.lib.ss.common.Base64;
import com.rentenia.util.PrefUtil;

import org.json.JSONObject;

/**
 * 用户表操作 
 */
public class IWYUserInfoDBHelper {
	
	/**
	 * Table name used by every query here and by the create and drop statements, so renaming it
	 * orphans rows in an existing table.
	 */
	private static final String DBNAME = "iwyuserinfo";
	
	/**
	 * Callers supply column names directly in values. When the update changes no row, replace
	 * writes values as a new row. The only unique key is the autoincrement id, so this acts as a
	 * plain insert unless values carries an id.
	 */
	public static void updateUserInfo(ContentValues values) {
        SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
        // update returns the number of changed rows, and the fallback below relies on that count.
        int updateCount = db.update(DBNAME, values,"uid = ?", new String[] { PrefUtil.getUid() });
        // no row for the current uid yet: insert it
        if(updateCount < 1)
            db.replace(DBNAME, null, values);
    }
	
	/**
     * 保存普通用户信息
     */
    public static void updateUserInfo(final JSONObject jObj, final LoginInfo loginInfo) {
		// The JSON is stored first and the login fields are written afterwards, so loginInfo's
		// username and password overwrite any "username" or "password" the JSON just put in
		// preferences. A null loginInfo leaves only the JSON data saved.
		updateUserInfo(jObj);
		if(loginInfo != null){
			PrefUtil prefUtil = PrefUtil.instance();
			prefUtil.setPref("username", loginInfo.getUsername());
			prefUtil.setPref("password", loginInfo.getPassword());
			prefUtil.setIntPref("stylelogin", loginInfo.getLoginStyle());
			prefUtil.setPref("otherOpenId", loginInfo.getOpenSdkId());
		}
	
    }
    
    /**
     * Writes a QQ profile into every row whose openId matches, and the nickname fills both
     * nickname and qqNickname. There is no insert fallback, so if no row carries that openId yet,
     * nothing is stored and the ignored update count is 0.
     */
    public static void updateQQUserInfoByOpenId(String openId,String nickName,
			String image,String sex,String provice , String city){
		ContentValues values = new ContentValues();
		values.put("nickname", nickName);
		values.put("qqNickname", nickName);
		values.put("image", image);
		values.put("sex", sex);
		// The province column is filled from the provice parameter.
		values.put("province", provice);
		values.put("city", city);

		SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
		db.update(DBNAME, values, "openId =?",
				new String[]{openId});
		}
    
    /**
     * Copies each known key into a column, and a few of them into preferences as well. isNull is
     * true for both a missing key and a JSON null, so such fields are left out of values and keep
     * their stored column value on update. getString turns numbers into text, so a collectCount of
     * 12 is stored as "12". Any exception is printed and swallowed, and preferences written before
     * the failure stay written.
     */
    public static void updateUserInfo(JSONObject jsonObject) {
		try {
			PrefUtil prefUtil = PrefUtil.instance();
			ContentValues values = new ContentValues();
			// The uid is saved under both "uid" and "lastuid" and handed to PUserInfo. It also
			// becomes a column, which getUserInfo later matches against.
			if (!jsonObject.isNull("uid")) {
				String uid = jsonObject.getString("uid");
				values.put("uid", uid);
				prefUtil.setPref("uid", uid);
				prefUtil.setPref("lastuid", uid);
				PUserInfo.saveUserId(uid);
			}
			if (!jsonObject.isNull("nickname")) {
				String nickname = jsonObject.getString("nickname");
				values.put("nickname", nickname);
				prefUtil.setPref("nickname", nickname);
				prefUtil.setPref("loginNickName", nickname);
			}
			// The password goes to preferences only, because the table has no password column.
			if (!jsonObject.isNull("password")) {
				String password = jsonObject.getString("password");
				prefUtil.setPref("password", password);
			}
			if (!jsonObject.isNull("username")) {
				String username = jsonObject.getString("username");
				values.put("username", username);
				prefUtil.setPref("username", username);
			}
			// image is stored in the table only, not in preferences.
			if (!jsonObject.isNull("image")) {
				String image = jsonObject.getString("image");
				values.put("image", image);
			}
			// The token is kept in both the table and preferences.
			if (!jsonObject.isNull("token")) {
				String token = jsonObject.getString("token");
				values.put("token", token);
				prefUtil.setPref("token", token);
			}
			if (!jsonObject.isNull("collectCount")) {
				String collectCount = jsonObject.getString("collectCount");
				values.put("collectCount", collectCount);
			}
			if (!jsonObject.isNull("birthday")) {
				String birthday = jsonObject.getString("birthday");
				values.put("birthday", birthday);
			}
			if (!jsonObject.isNull("phone")) {
				String phone = jsonObject.getString("phone");
				values.put("phone", phone);
			}
			if (!jsonObject.isNull("sex")) {
				String sex = jsonObject.getString("sex");
				values.put("sex", sex);
			}
			if (!jsonObject.isNull("visitorsCount")) {
				String visitorsCount = jsonObject.getString("visitorsCount");
				values.put("visitorsCount", visitorsCount);
			}

			if (!jsonObject.isNull("imageCount")) {
				String imageCount = jsonObject.getString("imageCount");
				values.put("imageCount", imageCount);
			}

			if (!jsonObject.isNull("followCount")) {
				String followCount = jsonObject.getString("followCount");
				values.put("followCount", followCount);
			}
			if (!jsonObject.isNull("integral")) {
				String integral = jsonObject.getString("integral");
				values.put("integral", integral);
			}
			if (!jsonObject.isNull("currency")) {
				String currency = jsonObject.getString("currency");
				values.put("currency", currency);
			}
			if (!jsonObject.isNull("authenticate")) {
				String authenticate = jsonObject.getString("authenticate");
				values.put("authenticate", authenticate);
			}
			if (!jsonObject.isNull("groupCount")) {
				String groupCount = jsonObject.getString("groupCount");
				values.put("groupCount", groupCount);
			}
			if (!jsonObject.isNull("level")) {
				String level = jsonObject.getString("level");
				values.put("level", level);
			}
			if (!jsonObject.isNull("province")) {
				String province = jsonObject.getString("province");
				values.put("province", province);
			}
			if (!jsonObject.isNull("experience")) {
				String experience = jsonObject.getString("experience");
				values.put("experience", experience);
			}
			if (!jsonObject.isNull("expPercent")) {
				String expPercent = jsonObject.getString("expPercent");
				values.put("expPercent", expPercent);
			}
			if (!jsonObject.isNull("sinaNickname")) {
				String sinaNickname = jsonObject.getString("sinaNickname");
				values.put("sinaNickname", sinaNickname);
			}
			if (!jsonObject.isNull("fansCount")) {
				String fansCount = jsonObject.getString("fansCount");
				values.put("fansCount", fansCount);
			}
			// The signature arrives Base64-encoded and is stored decoded. A decode failure throws
			// into the catch below, so no database write happens for this call.
			if (!jsonObject.isNull("signature")) {
				String signature = jsonObject.getString("signature");
				signature = Base64.decode2Str(signature);
				values.put("signature", signature);
			}
			if (!jsonObject.isNull("eachotherCount")) {
				String eachotherCount = jsonObject.getString("eachotherCount");
				values.put("eachotherCount", eachotherCount);
			}
			if (!jsonObject.isNull("tencentNickname")) {
				String tencentNickname = jsonObject.getString("tencentNickname");
				values.put("tencentNickname", tencentNickname);
			}
			if (!jsonObject.isNull("qqNickname")) {
				String qqNickname = jsonObject.getString("qqNickname");
				values.put("qqNickname", qqNickname);
			}
			if (!jsonObject.isNull("email")) {
				String email = jsonObject.getString("email");
				values.put("email", email);
			}
			if (!jsonObject.isNull("gameCount")) {
				String gameCount = jsonObject.getString("gameCount");
				values.put("gameCount", gameCount);
			}
			if (!jsonObject.isNull("dynamicCount")) {
				String dynamicCount = jsonObject.getString("dynamicCount");
				values.put("dynamicCount", dynamicCount);
			}
			if (!jsonObject.isNull("partnerCount")) {
				String partnerCount = jsonObject.getString("partnerCount");
				values.put("partnerCount", partnerCount);
			}
			if (!jsonObject.isNull("city")) {
				String city = jsonObject.getString("city");
				values.put("city", city);
			}
			if (!jsonObject.isNull("giftCount")) {
				String giftCount = jsonObject.getString("giftCount");
				values.put("giftCount", giftCount);
			}
			if (!jsonObject.isNull("questionCount")) {
				String questionCount = jsonObject.getString("questionCount");
				values.put("questionCount", questionCount);
			}
			if (!jsonObject.isNull("answerCount")) {
				String answerCount = jsonObject.getString("answerCount");
				values.put("answerCount", answerCount);
			}
			if (!jsonObject.isNull("followQuestionCount")) {
				String followQuestionCount = jsonObject.getString("followQuestionCount");
				values.put("followQuestionCount", followQuestionCount);
			}
			if (!jsonObject.isNull("medalCount")) {
				String medalCount = jsonObject.getString("medalCount");
				values.put("medalCount", medalCount);
			}
			// openId is the column that updateQQUserInfoByOpenId later uses to select rows.
			if (!jsonObject.isNull("openId")) {
				String openId = jsonObject.getString("openId");
				values.put("openId", openId);
			}
			if (!jsonObject.isNull("integralUrl")) {
				String integralUrl = jsonObject.getString("integralUrl");
				values.put("integralUrl", integralUrl);
			}
			if (!jsonObject.isNull("upgradeOfExperience")) {
				String upgradeOfExperience = jsonObject.getString("upgradeOfExperience");
				values.put("upgradeOfExperience", upgradeOfExperience);
			}
			// A JSON object with none of the known keys leaves values empty, and the database is
			// not touched at all.
			int valueSize = values.size();
			if(valueSize != 0){
				SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
				// Same update-then-insert rule as updateUserInfo(ContentValues). A row inserted
				// without a uid key gets a null uid, and the "uid = ?" filter in getUserInfo never
				// matches it.
				int updateCount = db.update(DBNAME, values,"uid = ?", new String[] { PrefUtil.getUid() });
				if(updateCount < 1){
					db.replace(DBNAME, null, values);
				}
			}
			
		}catch (Exception e){
			e.printStackTrace();
		}
	}


    /**
     * 获取用户信息
     */
    public static IWYUserInfo getUserInfo() {
        // Stays null when no row matches the current uid or when the query throws, so callers must
        // handle a null result.
        Cursor cursor = null;
		IWYUserInfo iwyUserInfo = null;
        try {
            cursor = IWYSqliteDatebase.getSqliteDatabase().query(DBNAME, null, "uid = ?",
                    new String[] { PUserInfo.getCurrentUid() }, null, null, null);

            String nickname,uid,username,token,collectCount,birthday,phone,sex,visitorsCount,imageCount,followCount,integral;
            String currency,city,authenticate,groupCount,level,province,experience,expPercent,sinaNickname,fansCount;
            String signature,eachotherCount,tencentNickname,image,qqNickname,email,gameCount,dynamicCount,partnerCount;
            String giftCount,questionCount,answerCount,followQuestionCount,medalCount,unverifyEmail,openId,integralUrl,upgradeOfExperience;
            // A null cursor skips the loop. If several rows share the uid, each pass builds a new
            // object and the last row read is returned.
            while (cursor != null && cursor.moveToNext()) {
                uid = cursor.getString(cursor.getColumnIndex("uid"));
                nickname = cursor.getString(cursor.getColumnIndex("nickname"));
                username = cursor.getString(cursor.getColumnIndex("username"));
                token = cursor.getString(cursor.getColumnIndex("token"));
                collectCount = cursor.getString(cursor.getColumnIndex("collectCount"));
                birthday = cursor.getString(cursor.getColumnIndex("birthday"));
                phone = cursor.getString(cursor.getColumnIndex("phone"));
                sex = cursor.getString(cursor.getColumnIndex("sex"));
                visitorsCount = cursor.getString(cursor.getColumnIndex("visitorsCount"));
                imageCount = cursor.getString(cursor.getColumnIndex("imageCount"));
                followCount = cursor.getString(cursor.getColumnIndex("followCount"));
                integral = cursor.getString(cursor.getColumnIndex("integral"));
                currency = cursor.getString(cursor.getColumnIndex("currency"));
                city = cursor.getString(cursor.getColumnIndex("city"));
                authenticate = cursor.getString(cursor.getColumnIndex("authenticate"));
                groupCount = cursor.getString(cursor.getColumnIndex("groupCount"));
                level = cursor.getString(cursor.getColumnIndex("level"));
                province = cursor.getString(cursor.getColumnIndex("province"));
                experience = cursor.getString(cursor.getColumnIndex("experience"));
                expPercent = cursor.getString(cursor.getColumnIndex("expPercent"));
                sinaNickname = cursor.getString(cursor.getColumnIndex("sinaNickname"));
                fansCount = cursor.getString(cursor.getColumnIndex("fansCount"));
                signature = cursor.getString(cursor.getColumnIndex("signature"));
                eachotherCount = cursor.getString(cursor.getColumnIndex("eachotherCount"));
                tencentNickname = cursor.getString(cursor.getColumnIndex("tencentNickname"));
                image = cursor.getString(cursor.getColumnIndex("image"));
                qqNickname = cursor.getString(cursor.getColumnIndex("qqNickname"));
                email = cursor.getString(cursor.getColumnIndex("email"));
                gameCount = cursor.getString(cursor.getColumnIndex("gameCount"));
                dynamicCount = cursor.getString(cursor.getColumnIndex("dynamicCount"));
                partnerCount = cursor.getString(cursor.getColumnIndex("partnerCount"));
                giftCount = cursor.getString(cursor.getColumnIndex("giftCount"));
                questionCount = cursor.getString(cursor.getColumnIndex("questionCount"));
                answerCount = cursor.getString(cursor.getColumnIndex("answerCount"));
                followQuestionCount = cursor.getString(cursor.getColumnIndex("followQuestionCount"));
                medalCount = cursor.getString(cursor.getColumnIndex("medalCount"));
                // None of the write methods here fill unverifyEmail, so through this class it
                // reads back as null.
                unverifyEmail = cursor.getString(cursor.getColumnIndex("unverifyEmail"));
                openId = cursor.getString(cursor.getColumnIndex("openId"));
                integralUrl = cursor.getString(cursor.getColumnIndex("integralUrl"));
                upgradeOfExperience = cursor.getString(cursor.getColumnIndex("upgradeOfExperience"));
                // The constructor is positional, with 30 arguments in a fixed order. Swapping two
                // of them silently mixes up fields because all of them are Strings. expPercent and
                // the nine fields below are not constructor arguments and are set through setters.
                iwyUserInfo = new IWYUserInfo(uid, nickname,username,token,collectCount
                		,birthday,phone,sex,visitorsCount,imageCount
                		,followCount,integral,currency,city,authenticate,groupCount,level,province
                		,experience,sinaNickname,fansCount,signature,eachotherCount,tencentNickname
                		,image,qqNickname,email,gameCount,dynamicCount,partnerCount);

                iwyUserInfo.setGiftCount(giftCount);
                iwyUserInfo.setQuestionCount(questionCount);
                iwyUserInfo.setAnswerCount(answerCount);
                iwyUserInfo.setFollowQuestionCount(followQuestionCount);
                iwyUserInfo.setMedalCount(medalCount);
                iwyUserInfo.setUnverifyEmail(unverifyEmail);
                iwyUserInfo.setOpenId(openId);
                iwyUserInfo.setIntegralUrl(integralUrl);
                iwyUserInfo.setUpgradeOfExperience(upgradeOfExperience);
                iwyUserInfo.setExpPercent(expPercent);
            }
            // Returning here still runs the finally block, so the cursor is closed on both the
            // normal and the exception path.
            return iwyUserInfo;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        	// The cursor can be null when the query threw before assigning it.
        	if(cursor!=null){
        		cursor.close();
        	}
        }
        return iwyUserInfo;	
    }

    /**
     * Every field is stored as text. SQLite does not enforce varchar lengths, so longer values
     * such as a token over 50 characters still fit. uid has no unique constraint, which is why the
     * update-then-insert logic decides whether a second row is created. "if not exists" makes
     * repeat calls harmless, but an existing table keeps its columns, so a column added here does
     * not appear in it.
     */
    public static void createUserInfoDB(SQLiteDatabase db) {
        StringBuilder userInfoBuilder = new StringBuilder();
        userInfoBuilder.append("create table if not exists " + DBNAME);
        userInfoBuilder.append("(");
        userInfoBuilder.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
        userInfoBuilder.append("uid varchar(20),");
        userInfoBuilder.append("nickname varchar(20),");
        userInfoBuilder.append("username varchar(20),");
        userInfoBuilder.append("token varchar(50),");
        userInfoBuilder.append("collectCount varchar(20),");
        userInfoBuilder.append("birthday varchar(20),");
        userInfoBuilder.append("phone varchar(20),");
        userInfoBuilder.append("sex varchar(20),");
        userInfoBuilder.append("visitorsCount varchar(20),");
        userInfoBuilder.append("imageCount varchar(20),");
        userInfoBuilder.append("followCount varchar(20),");
        userInfoBuilder.append("integral varchar(20),");
        userInfoBuilder.append("currency varchar(20),");
        userInfoBuilder.append("city varchar(20),");
        userInfoBuilder.append("authenticate varchar(20),");
        userInfoBuilder.append("groupCount varchar(20),");
        userInfoBuilder.append("level varchar(20),");
        userInfoBuilder.append("province varchar(20),");
        userInfoBuilder.append("experience varchar(20),");
        userInfoBuilder.append("sinaNickname varchar(20),");
        userInfoBuilder.append("fansCount varchar(20),");
        userInfoBuilder.append("signature varchar(20),");
        userInfoBuilder.append("eachotherCount varchar(20),");
        userInfoBuilder.append("tencentNickname varchar(20),");
        userInfoBuilder.append("image varchar(20),");
        userInfoBuilder.append("qqNickname varchar(20),");
        userInfoBuilder.append("email varchar(20),");
        userInfoBuilder.append("gameCount varchar(20),");
        userInfoBuilder.append("dynamicCount varchar(20),");
        userInfoBuilder.append("partnerCount varchar(20),");
        userInfoBuilder.append("giftCount varchar(20),");
        userInfoBuilder.append("questionCount varchar(20),");
        userInfoBuilder.append("answerCount varchar(20),");
        userInfoBuilder.append("followQuestionCount varchar(20),");
        userInfoBuilder.append("medalCount varchar(20),");
        userInfoBuilder.append("unverifyEmail varchar(20),");
        userInfoBuilder.append("openId varchar(40),");
        userInfoBuilder.append("integralUrl varchar(60),");
        userInfoBuilder.append("upgradeOfExperience varchar(60),");
        userInfoBuilder.append("expPercent varchar(20),");
        // The mac column is neither written nor read by any method in this class.
        userInfoBuilder.append("mac varchar(20))");
        db.execSQL(userInfoBuilder.toString());
    }

    public static void deletAllTables(SQLiteDatabase db) {
        // After the drop, createUserInfoDB must run again before any update or read. Until then,
        // queries against the missing table throw; getUserInfo catches that and returns null.
        db.execSQL("drop table if exists " + DBNAME);
    }
}
