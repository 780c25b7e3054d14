/*
 * Stores and reads PlayMates records through the content provider at DB_URI_RELATIONS, one row per
 * record, with twelve columns named by the KEY_ constants. saveRelations writes each record as a
 * row, queryRelations rebuilds records from the rows whose type column matches a value, and
 * clearRelations deletes those rows. All three go through the resolver of the Context given to the
 * constructor and use the same column names, so the twelve fields written by saveRelations are the
 * ones queryRelations reads back.
 */
package com.BranoLia.android.quaranex.playmates;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import com.rentenia.seduce.PlayMates;

/**
 * @category 联系人的增删改查辅助类
 * 
 */
public class RelationHelper {

	/**
	 * Content URI passed to every insert, query and delete in this class.
	 */
	public static Uri DB_URI_RELATIONS = Uri.parse("content://com.greatehub.recentperson");

	// table column key
	public static final String KEY_UID = "uid";
	public static final String KEY_RID = "rid";
	public static final String KEY_NICK_NAME = "nickName";
	public static final String KEY_IMAGE = "image";
	public static final String KEY_SEX = "sex";
	public static final String KEY_BIRTHDAY = "birthday";
	public static final String KEY_LAST_PLAYED = "lastplayed";
	public static final String KEY_LONGITUDE = "longitude";
	public static final String KEY_LATITUDE = "latitude";
	public static final String KEY_DISTANCE = "distance";
	public static final String KEY_TIME = "time";
	public static final String KEY_TYPE = "type";

	/**
	 * Source of the content resolver for every method, so it must be set before any of them is
	 * called.
	 */
	private Context context = null;

	public RelationHelper(Context context) {
		this.context = context;
	}

	/**
	 * @category 保存联系人
	 * @param relations
	 */

	public void saveRelations(ArrayList<PlayMates> relations) {

		// Issues one insert per element, in list order, with no duplicate check, so saving the
		// same record twice inserts it twice; an empty list inserts nothing.
		for (PlayMates relation : relations) {

			ContentValues cv = new ContentValues();
			cv.put(KEY_UID, relation.getUid());
			cv.put(KEY_RID, relation.getRid());
			cv.put(KEY_NICK_NAME, relation.getNickName());
			cv.put(KEY_IMAGE, relation.getImage());
			cv.put(KEY_SEX, relation.getSex());
			cv.put(KEY_BIRTHDAY, relation.getBirthday());
			cv.put(KEY_LAST_PLAYED, relation.getLastplayed());
			cv.put(KEY_LONGITUDE, relation.getLongitude());
			cv.put(KEY_LATITUDE, relation.getLatitude());
			cv.put(KEY_DISTANCE, relation.getDistance());
			cv.put(KEY_TIME, relation.getTime());
			cv.put(KEY_TYPE, relation.getType());
			// The row URI returned by insert is ignored.
			context.getContentResolver().insert(DB_URI_RELATIONS, cv);
		}
	}

	/**
	 * @category 查询指定类型的联系人
	 * @param type
	 * @return
	 */
	public ArrayList<PlayMates> queryRelations(String type) {

		// The type value is bound to the "?" placeholder rather than joined into the selection
		// text; a null projection requests every column.
		Cursor cursor = context.getContentResolver().query(DB_URI_RELATIONS,
				null, "type=?", new String[] { type }, null);

		ArrayList<PlayMates> relations = new ArrayList<PlayMates>();

		// The cursor starts before the first row, so this loop visits each matching row once, and
		// no match yields an empty list.
		while (cursor.moveToNext()) {

			PlayMates relation = new PlayMates();

			// Columns are looked up by name, so the order of columns in the provider's rows does
			// not matter.
			String uid = cursor.getString(cursor.getColumnIndex(KEY_UID));
			String rid = cursor.getString(cursor.getColumnIndex(KEY_RID));
			String nickName = cursor
					.getString(cursor.getColumnIndex(KEY_NICK_NAME));
			String image = cursor.getString(cursor.getColumnIndex(KEY_IMAGE));
			String sex = cursor.getString(cursor.getColumnIndex(KEY_SEX));
			String birthday = cursor.getString(cursor
					.getColumnIndex(KEY_BIRTHDAY));
			String lastplayed = cursor.getString(cursor
					.getColumnIndex(KEY_LAST_PLAYED));
			String longitude = cursor.getString(cursor
					.getColumnIndex(KEY_LONGITUDE));
			String latitude = cursor.getString(cursor
					.getColumnIndex(KEY_LATITUDE));
			String distance = cursor.getString(cursor
					.getColumnIndex(KEY_DISTANCE));
			String time = cursor.getString(cursor.getColumnIndex(KEY_TIME));
			String types = cursor.getString(cursor.getColumnIndex(KEY_TYPE));

			relation.setUid(uid);
			relation.setRid(rid);
			relation.setNickName(nickName);
			relation.setImage(image);
			relation.setSex(sex);
			relation.setBirthday(birthday);
			relation.setLastplayed(lastplayed);
			relation.setLongitude(longitude);
			relation.setLatitude(latitude);
			relation.setDistance(distance);
			relation.setTime(time);
			relation.setType(types);

			relations.add(relation);
		}

		// The cursor is closed only after every row has been copied into the list.
		cursor.close();
		return relations;
	}

	/**
	 * @category 清空指定类型的联系人
	 * @param type
	 */
	public void clearRelations(String type) {

		// Removes every row whose type column equals the given value, whatever the other columns
		// hold.
		context.getContentResolver().delete(DB_URI_RELATIONS, "type=?",
				new String[] { type });
	}

}
