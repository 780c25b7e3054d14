/*
 * Defines the four share targets shown in the share grid, using parallel arrays read at the same
 * index. getShareMenus builds a new list on every call, with one unselected ShareMenu per entry in
 * menuIds. Array order sets the grid order, and the ids match the cases that ShareDialog switches
 * on.
 */
package com.rentenia.share;

import com.BranoLia.android.quaranex.R;

import java.util.ArrayList;

public class ShareMenu {

	/**
	 * The loop length comes from this array, so the other three arrays must be at least as long
	 * and in the same order.
	 */
	private static final int[] menuIds = new int[] { MenuId.SINNA,
			MenuId.QQ_ZONE, MenuId.WEIXIN, MenuId.WEIXIN_FRIEND };

	private static final int[] drawablIds = new int[] {
			R.drawable.share_sina_selecter, R.drawable.share_qqzone_selecter,
			R.drawable.share_weichat_selecter, R.drawable.share_friend_selecter };

	private static final int[] selectedImageIds = new int[] {
			R.drawable.icon_sina_weibo_sel, R.drawable.icon_qqzones_sel,
			R.drawable.icon_wechats_sel, R.drawable.icon_moments_sel, };

	private static final String[] arrDes = new String[] { "新浪微博", "QQ空间", "微信",
			"朋友圈" };

	private int id = 0;
	private int drawableId = 0;
	private String des = null;
	private int selectedImageId = 0;
	private boolean selected = false;

	public static ArrayList<ShareMenu> getShareMenus() {
		ArrayList<ShareMenu> menuList = new ArrayList<ShareMenu>();
		int size = menuIds.length;
		for (int i = 0; i < size; i++) {
			ShareMenu menu = new ShareMenu();
			menu.id = menuIds[i];
			menu.drawableId = drawablIds[i];
			menu.des = arrDes[i];
			menu.selectedImageId = selectedImageIds[i];
			// Each call returns fresh objects, so selection state set in one dialog does not carry
			// over to another.
			menu.selected = false;
			menuList.add(menu);
		}
		return menuList;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDrawableId() {
		return drawableId;
	}

	public void setDrawableId(int drawableId) {
		this.drawableId = drawableId;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public int getSelectedImageId() {
		return selectedImageId;
	}

	public void setSelectedImageId(int selectedImageId) {
		this.selectedImageId = selectedImageId;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * These ids are what ShareDialog.onItemSelected compares against. An id not listed there only
	 * closes the dialog.
	 */
	public class MenuId {

		public static final int SINNA = 1;
		public static final int QQ_ZONE = 2;
		public static final int WEIXIN = 3;
		public static final int WEIXIN_FRIEND = 4;

	}

}
