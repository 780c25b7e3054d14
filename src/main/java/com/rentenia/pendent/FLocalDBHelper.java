/*
 * Saves and reloads three cached lists (dynamics, raiders, gifts) through the FLocalDB singleton,
 * using a separate GFile file for each kind. A load casts whatever object FLocalDB returns back to
 * that list type, so it works only when the matching save wrote the same list type to that file.
 */
package com.rentenia.pendent;

import java.util.ArrayList;

/**
 * 序列化本地文件助手人
 *
 */
public class FLocalDBHelper {
	
	/**
	 * 序列化动态Json数据
	 * @param dynList
	 */
	public static void saveDyns(ArrayList<Dynamic> dynList){
		FLocalDB.getInstance().save(GFile.getDynamicFile(), dynList);
	}
	
	/**
	 * 序列化攻略Json数据
	 * @param raidersList
	 */
	public static void saveRaiders(ArrayList<Raiders> raidersList){
		FLocalDB.getInstance().save(GFile.getRaidersFile(), raidersList);
	}
	
	/**
	 * 序列化礼包Json数据
	 * @param raidersList
	 */
	public static void saveGift(ArrayList<Gift> raidersList){
		FLocalDB.getInstance().save(GFile.getGiftFile(), raidersList);
	}
	
	
	/**
	 * 获取本地动态信息
	 * @return
	 */
	public static ArrayList<Dynamic> getLocalDyns(){
		// Starts from an empty list, so callers get an empty list instead of null when FLocalDB
		// has nothing stored for the dynamic file.
		ArrayList<Dynamic> raidersList = new ArrayList<Dynamic>();
		Object object = FLocalDB.getInstance().get(GFile.getDynamicFile());
		if (object != null) {
			// The cast is unchecked: it confirms only that the object is an ArrayList, so an
			// element of another type fails later, when the caller reads it.
			raidersList = (ArrayList<Dynamic>) object;
		}
		return raidersList;
	}
	
	
	/**
	 * 获取本地攻略信息
	 * @return
	 */
	public static ArrayList<Raiders> getLocalRaiders(){
		ArrayList<Raiders> raidersList = new ArrayList<Raiders>();
		Object object = FLocalDB.getInstance().get(GFile.getRaidersFile());
		if (object != null) {
			raidersList = (ArrayList<Raiders>) object;
		}
		return raidersList;
	}
	
	/**
	 * 获取本地礼包信息
	 * @return
	 */
	public static ArrayList<Gift> getLocalGifts(){
		ArrayList<Gift> raidersList = new ArrayList<Gift>();
		Object object = FLocalDB.getInstance().get(GFile.getGiftFile());
		if (object != null) {
			raidersList = (ArrayList<Gift>) object;
		}
		return raidersList;
	}
	
	
}
