/*
 * Describes one search category, made of a type code, a label, a drawable id and the user's query
 * text, and builds the fixed list of six categories from three parallel arrays. getSearchItems
 * pairs TYPES[i], TEXTS[i] and IMAGES[i] into new items, leaving addText empty for the caller to
 * fill. Items are Serializable so they can travel in an intent; SearchResultActivity reads one
 * back from the "SearchItem" extra.
 */
package com.rentenia.search;

import com.BranoLia.android.quaranex.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * @ClassName: SearchItem 
 * @Description: 搜索结果实体
 *
 */
public class SearchItem implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * Parallel arrays: index i of TYPES, TEXTS and IMAGES describes one category, so all three
	 * must keep equal length and the same order, because getSearchItems loops over TYPES.length
	 * and indexes the other two with it.
	 */
	private static final int[] TYPES = new int[] {SearchType.GAME, SearchType.DISCUSSION_GROUP, SearchType.RAIDERS,  SearchType.PLAYER, SearchType.GIFT, SearchType.DISCUSSION};
	private static final String[] TEXTS = new String[] {SearchTypeText.GAME, SearchTypeText.DISCUSSION_GROUP, SearchTypeText.RAIDERS, SearchTypeText.PLAYER, SearchTypeText.GIFT, SearchTypeText.DISCUSSION};
	private static final int[] IMAGES = new int[] {R.drawable.search_game, R.drawable.search_discuss_group, R.drawable.search_raiders, R.drawable.search_player, R.drawable.search_gift, R.drawable.search_discuss};

	/**
	 * Starts as ALL (0), a code absent from TYPES, so an item not built by getSearchItems matches
	 * no category case in SearchResultActivity's switches.
	 */
	private int type = SearchType.ALL;			//类型
	private String text = null;					//显示文本
	private int image = 0;						//显示img
	/**
	 * Empty until the caller sets it; SearchResultActivity passes it as the search term to every
	 * request.
	 */
	private String addText = "";				//附加文本

	/**
	 * 
	 * @Title: getSearchItems
	 * @Description: 获得搜索ItemBean, 实际只生成6次
	 * @return ArrayList<SearchItem> 
	 */
	public static ArrayList<SearchItem> getSearchItems() {
		// A new list on every call, in array order: element 0 is GAME with the search_game
		// drawable, element 5 is DISCUSSION.
		ArrayList<SearchItem> result = new ArrayList<SearchItem>();
		for(int i=0, size = TYPES.length; i<size; i++) {
			SearchItem item = new SearchItem();
			item.type = TYPES[i];
			item.text = TEXTS[i];
			item.image = IMAGES[i];
			result.add(item);
		}
		return result;
	}

	/**
	 * 
	 * @ClassName: SearchType 
	 * @Description: 搜索类型
	 *
	 */
	public class SearchType {
		/**
		 * Compile-time constants, so SearchResultActivity can use them as switch case labels; each
		 * value must stay distinct.
		 */
		public static final int ALL = 0;
		public static final int GAME = 2;
		public static final int DISCUSSION_GROUP = 1;
		public static final int RAIDERS = 3;
		public static final int PLAYER = 4;
		public static final int GIFT= 5;
		public static final int DISCUSSION = 6;
	}

	/**
	 * 
	 * @ClassName: SearchTypeText 
	 * @Description: 搜索类型文本描述
	 *
	 */
	public class SearchTypeText {
		public static final String GAME = "游戏";
		public static final String DISCUSSION_GROUP = "话题";
		public static final String RAIDERS = "攻略";
		public static final String PLAYER = "玩家";
		public static final String GIFT = "礼包";
		public static final String DISCUSSION = "动态";
	}

	public int getType() {
		return type;
	}

	public void setType(int searchType) {
		this.type = searchType;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getImage() {
		return image;
	}

	public void setImage(int image) {
		this.image = image;
	}

	public String getAddText() {
		return addText;
	}

	public void setAddText(String addText) {
		this.addText = addText;
	}
}
