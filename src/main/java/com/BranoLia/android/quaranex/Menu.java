/*
 * Describes the entries of the left menu as parallel static arrays, where index i of each array
 * forms one entry. `getMenuList` builds a new list of entries in array order, flagging as selected
 * the one whose id equals the argument.
 */
package com.BranoLia.android.quaranex;

import java.util.ArrayList;

public class Menu {
	/**
	 * All four arrays must have the same length and order; the loop counts by `texts.length`, so a
	 * shorter array throws `ArrayIndexOutOfBoundsException`.
	 */
	private static final String texts[] = {"话题", "游戏", "新闻", "排行榜", "问答"};
	private static final int menuIds[] = {MenuId.DISUSSION_GROUP, MenuId.GAME, MenuId.NEWS, MenuId.RANK_LIST, MenuId.GAME_AQ};
	private static final int drawableS[] = {R.drawable.menu_discussion_selector, R.drawable.menu_game_selector, R.drawable.menu_news_selector, R.drawable.menu_rank_list_selector, R.drawable.menu_faq_selector};
	private static final int selectedDrawableS[] = {R.drawable.menu_discussion_p, R.drawable.menu_game_p, R.drawable.menu_news_p, R.drawable.menu_rank_list_p, R.drawable.menu_faq_p};
	
	public static ArrayList<Menu> getMenuList(int selected){
		ArrayList<Menu> menuList = new ArrayList<Menu>();
		int size = texts.length;
		for(int i = 0; i < size; i++){
			Menu menu = new Menu();
			menu.setId(menuIds[i]);
			menu.setImage(drawableS[i]);
			menu.setSelectedImage(selectedDrawableS[i]);
			menu.setName(texts[i]);
			// An id matching no entry, such as 0, leaves every entry unselected.
			menu.setSelected(menuIds[i] == selected);
			menuList.add(menu);
		}
		return menuList;
	}
	
	private int id = 0;
	private String name = null;
	private int image = 0;
	private int selectedImage = 0;	//选中图标
	//是否被选中
	private boolean selected = false;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getImage() {
		return image;
	}

	public void setImage(int image) {
		this.image = image;
	}

	public int getSelectedImage() {
		return selectedImage;
	}

	public void setSelectedImage(int selectedImage) {
		this.selectedImage = selectedImage;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
