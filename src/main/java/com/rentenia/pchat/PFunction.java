/*
 * Describes one entry of the chat function panel: an id, a drawable and a label. getFunctions
 * builds the four entries from parallel static arrays.
 */
package com.rentenia.pchat;

import com.BranoLia.android.quaranex.R;

import java.util.ArrayList;

public class PFunction {

	class PFuncId {
		public static final int EXPRESSION = 1;// 表情
		public static final int IMAGE = 2;// 打开相册
		public static final int TAKEPHOTO = 3;// 打开相机
		public static final int LOCATION = 4;// 获取定位
	}

	static final int[] drawableId = { R.drawable.expressions_selector,
			R.drawable.p_chat_album_selector, R.drawable.p_chat_photo_selector,
			R.drawable.p_chat_location_selector };

	static final String[] texts = { "表情", "图片", "拍照", "位置" };

	private static final int funcIds[] = { PFuncId.EXPRESSION,
			PFuncId.IMAGE, PFuncId.TAKEPHOTO, PFuncId.LOCATION };

	private int id = 0;
	private int drawwble = 0;
	private String text = null;

	public static ArrayList<PFunction> getFunctions() {
		ArrayList<PFunction> list = new ArrayList<PFunction>();
		int len = texts.length;
		// The loop runs over texts.length and pairs entries by index, so all three arrays must
		// keep the same length and order. For example, index 1 gives IMAGE with the album selector
		// and its label.
		for (int i = 0; i < len; i++) {
			PFunction function = new PFunction();
			function.setId(funcIds[i]);
			function.setDrawwble(drawableId[i]);
			function.setText(texts[i]);
			list.add(function);
		}
		return list;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDrawwble() {
		return drawwble;
	}

	public void setDrawwble(int drawwble) {
		this.drawwble = drawwble;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
