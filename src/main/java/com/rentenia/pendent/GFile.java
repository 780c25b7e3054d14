/*
 * Builds per-game data files for gifts, raiders and dynamic content. Each getter returns iwy.obj
 * inside a folder named after the data type, under the game id, in the hidden .gdata directory on
 * external storage.
 */
package com.rentenia.pendent;

import android.os.Environment;

import java.io.File;

public class GFile{
	
	private static final String FILENAME = "iwy.obj";
	private static final String DIRCTORY = Environment.getExternalStorageDirectory()+File.separator+".gdata/";
	private static final String GIFT_FILE = "gift";
	private static final String RAIDERS_FILE = "raiders";
	private static final String DYNAMIC_FILE = "dynamic";
	
	public static File getGiftFile(){
		return getFile(GIFT_FILE);
	}
	
	public static File getRaidersFile(){
		return getFile(RAIDERS_FILE);
	}
	
	public static File getDynamicFile(){
		return getFile(DYNAMIC_FILE);
	}
	
	/**
	 * Creates missing folders and an empty file, then returns the File whether or not mkdirs or
	 * createNewFile succeeded; an exception from createNewFile is ignored.
	 */
	private static File getFile(String typeString){
		File result = null;
		String pathString = DIRCTORY+File.separator+
				FGameInfo.getGameId()+File.separator+
				typeString;
		File directory = new File(pathString);
		if(!directory.exists()){
			directory.mkdirs();
		}
		
		File file = new File(directory,FILENAME);
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (Exception e) {
			}
		}
		
		result = file;
		
		return result;
	}
	
}
