/*
 * Holds data for home menu rows and provides a factory that builds them. getMenu pairs each passed
 * name with the icon, type code and new-message flag at the same index. It marks the row whose
 * index equals the stored "MENU_INDEX" as selected and keys the result by type code.
 */
package com.BranoLia.android.quaranex.main;

import android.annotation.SuppressLint;

import com.BranoLia.android.quaranex.R;
import com.rentenia.util.PrefUtil;

import java.util.HashMap;

@SuppressLint({"UseSparseArrays"})
public class HomeMenuItemDto {
	private int resId;
	private String menuName;
	private boolean isSel;
	private int menuType;
	private boolean haveNewMsg;
	
	// Created eagerly when the class loads, so getInstance finds it already set.
	private static HomeMenuItemDto mInstance = new HomeMenuItemDto();
	
	private int[] iconIdArr = {
			R.drawable.menu_mygame,
			R.drawable.menu_faq,
			R.drawable.menu_discover
			};

	private int[] menuTypeArr = {
			16,
			17,
			18
			};
	
	// This field initializer runs for each new instance, so every row built by getMenu reads these
	// three preferences at build time. Missing keys count as true.
	private boolean[] newMsgArr = {
			PrefUtil.instance().getBooleanPref("MYGAME", true),
			PrefUtil.instance().getBooleanPref("FAQ", true),
			PrefUtil.instance().getBooleanPref("DISCOVER", true)
			};
	
	private HomeMenuItemDto() {
	}
	
	public static HomeMenuItemDto getInstance() {
		if(mInstance == null) {
			mInstance = new HomeMenuItemDto();
		}
		return mInstance;
	}

	// arr may hold at most three names, one per table entry; an index beyond 2 throws
	// ArrayIndexOutOfBoundsException. Example: names ["a","b","c"] with MENU_INDEX 1 give keys 16,
	// 17 and 18, with only the key-17 row selected.
	public HashMap<Integer, HomeMenuItemDto> getMenu(String[] arr) {
		HashMap<Integer, HomeMenuItemDto> menuList = new HashMap<Integer, HomeMenuItemDto>();
		int defaulutMenu = PrefUtil.instance().getIntPref("MENU_INDEX");
		for (int i = 0; i < arr.length; i++) {
			HomeMenuItemDto item = new HomeMenuItemDto();
			item.isSel = false;
			item.menuName = arr[i];
			item.menuType = menuTypeArr[i];
			item.resId = iconIdArr[i];
			item.haveNewMsg = newMsgArr[i];
			
			if (i == defaulutMenu) {
				item.isSel = true;
			}

			menuList.put(menuTypeArr[i], item);
		}
		return menuList;
	}
	
	public int getResId() {
		return resId;
	}
	public void setResId(int resId) {
		this.resId = resId;
	}
	public String getMenuName() {
		return menuName;
	}
	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}
	public boolean isSel() {
		return isSel;
	}
	public void setSel(boolean isSel) {
		this.isSel = isSel;
	}
	public int getMenuType() {
		return menuType;
	}
	public void setMenuType(int menuType) {
		this.menuType = menuType;
	}

	public boolean isHaveNewMsg() {
		return haveNewMsg;
	}

	public void setHaveNewMsg(boolean haveNewMsg) {
		this.haveNewMsg = haveNewMsg;
	}
}
