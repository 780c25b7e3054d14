/*
 * Stores the medal catalogue in the local m_medals table and builds display lists from it.
 * insertAllMedal replaces the whole table from a list of MedalDto. getMedal reads every row, sorts
 * the rows by type and marks those whose id is in a user's owned-id list as unlocked. It then
 * returns either the unlocked subset or the full catalogue.
 */
package com.BranoLia.android.quaranex.person;

import android.content.ContentValues;
import android.database.Cursor;

import com.BranoLia.android.quaranex.db.IWYSqliteDatebase;
import com.BranoLia.android.quaranex.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import com.rentenia.user.MedalAdapter;

/**
 * 勋章数据库操作
 *
 */
public class MedalDB {
	public static final int PERSON_ONLY = 1;
	public static final int PERSON_ALL = 2;
	
	/**
	 * Clears m_medals and then writes every row, so the table ends up holding only this list; a
	 * null list just empties the table.
	 */
	public void insertAllMedal(List<MedalDto> medalList){
		//先清空此表再插入
		IWYSqliteDatebase.getSqliteDatabase().delete("m_medals",null,null);
		List<ContentValues> valuesList = getValues(medalList);
		for (int i = 0; i < valuesList.size(); i++) {
			ContentValues initialValues = valuesList.get(i);
			IWYSqliteDatebase.getSqliteDatabase().replace("m_medals", null, initialValues);
		}
	}
	/**
	 * Returns an empty MedalDto when no row matches. If several rows share the id, the fields of
	 * the last one win.
	 */
	public static MedalDto getMedalById(String medalId){
		MedalDto medaDto = new MedalDto();
		Cursor cursor = IWYSqliteDatebase.getSqliteDatabase().query("m_medals",null,"medalId=?",
				new String[]{medalId},null,null,null);
		while (cursor.moveToNext()) {
			medaDto.setId(cursor.getString(cursor.getColumnIndex("medalId")));
			medaDto.setName(cursor.getString(cursor.getColumnIndex("name")));
			medaDto.setType(cursor.getString(cursor.getColumnIndex("type")));
			medaDto.setTypeName(cursor.getString(cursor.getColumnIndex("typeName")));
			medaDto.setImage(cursor.getString(cursor.getColumnIndex("image")));
			medaDto.setBigImage(cursor.getString(cursor.getColumnIndex("bigImage")));
			medaDto.setConditions(cursor.getString(cursor.getColumnIndex("conditions")));
			medaDto.setDescription(cursor.getString(cursor.getColumnIndex("description")));
			medaDto.setPopupExplain(cursor.getString(cursor.getColumnIndex("popupExplain")));
		}
		cursor.close();
		return medaDto;
	}
	private ArrayList<MedalDto> getAllMedal(){
		ArrayList<MedalDto> allMedalList = new ArrayList<MedalDto>();
		Cursor cursor = IWYSqliteDatebase.getSqliteDatabase().query("m_medals",null,null,null,null,null,null);
		while (cursor.moveToNext()) {
			MedalDto medaDto = new MedalDto();
			medaDto.setId(cursor.getString(cursor.getColumnIndex("medalId")));
			medaDto.setName(cursor.getString(cursor.getColumnIndex("name")));
			medaDto.setType(cursor.getString(cursor.getColumnIndex("type")));
			medaDto.setTypeName(cursor.getString(cursor.getColumnIndex("typeName")));
			medaDto.setImage(cursor.getString(cursor.getColumnIndex("image")));
			medaDto.setBigImage(cursor.getString(cursor.getColumnIndex("bigImage")));
			medaDto.setConditions(cursor.getString(cursor.getColumnIndex("conditions")));
			medaDto.setDescription(cursor.getString(cursor.getColumnIndex("description")));
			medaDto.setPopupExplain(cursor.getString(cursor.getColumnIndex("popupExplain")));
			allMedalList.add(medaDto);
		}
		cursor.close();
		return allMedalList;
	}
	/**
	 * 根据勋章id列表返回勋章列表(所有或只返回个人有的勋章)(同时标记已解锁与未解锁)
	 * @param medalIdList 个人有的勋章
	 * @param getType 获取个人或个人与未获得的勋章
	 */
	public ArrayList<MedalDto> getMedal(List<String> medalIdList, int getType){
		ArrayList<MedalDto> personMedalList = new ArrayList<MedalDto>();
		ArrayList<MedalDto> allMedalList = getAllMedal();
		ComparatorMedalType type = new ComparatorMedalType();
		// Type strings compare as text, so "10" sorts before "2". MedalAdapter groups headers by
		// adjacent equal type, so this sort is what gives each type a single header.
		Collections.sort(allMedalList, type);
		//标识勋章是否已解锁
		if(!Utils.listIsEmpty(medalIdList)){
			for (int i = 0; i < allMedalList.size(); i++) {
				MedalDto item = allMedalList.get(i);
				for (int j = 0; j < medalIdList.size(); j++) {
					String medalId = medalIdList.get(j);
					if(medalId.equals(item.getId())){
						item.setUnLock(true);
						personMedalList.add(item);
						break;
					}
				}
			}
		}
		
		// 根据类型返回个人有的或全部勋章
		return  PERSON_ONLY == getType ? personMedalList : allMedalList;
	}
	/**
	 * 按类型比较勋章实体
	 *
	 */
	public class ComparatorMedalType implements Comparator {
		@Override
		public int compare(Object arg0, Object arg1) {
			MedalDto medal1 = (MedalDto)arg0;
			MedalDto medal2 = (MedalDto)arg1;
			int flag = medal1.getType().compareTo(medal2.getType());
			if(flag == 0){
				flag = medal1.getType().compareTo(medal2.getType());
			}
			return flag;
		}
	}
	/**
	 * Maps each MedalDto to a row keyed by the m_medals column names that getAllMedal and
	 * getMedalById read back; a null list gives an empty result.
	 */
	private List<ContentValues> getValues(List<MedalDto> medalList){
		List<ContentValues> valuesList = new ArrayList<ContentValues>();
		if (medalList != null) {
			ContentValues value;
			for (int i = 0; i < medalList.size(); i++) {
				value = new ContentValues();
				MedalDto medalDto = medalList.get(i);
				value.put("medalId",medalDto.getId());
				value.put("type",medalDto.getType());
				value.put("typeName",medalDto.getTypeName());
				value.put("name",medalDto.getName());
				value.put("conditions",medalDto.getConditions());
				value.put("description",medalDto.getDescription());
				value.put("image",medalDto.getImage());
				value.put("bigImage",medalDto.getBigImage());
				value.put("popupExplain",medalDto.getPopupExplain());
				valuesList.add(value);
			}
		}
		return valuesList;
	}
}
