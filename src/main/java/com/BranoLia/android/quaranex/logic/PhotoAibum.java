package com.BranoLia.android.quaranex.logic;

import java.util.ArrayList;

/**
 * 一个相册（图片目录）：名称、封面图片id、所有图片
 */
public class PhotoAibum {
	private String name;
	/** 封面图片的id */
	private int bitmap;
	private ArrayList<PhotoItem> bitList = new ArrayList<PhotoItem>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getBitmap() {
		return bitmap;
	}

	public void setBitmap(int bitmap) {
		this.bitmap = bitmap;
	}

	public ArrayList<PhotoItem> getBitList() {
		return bitList;
	}

	/** 加入一张图片 */
	public void fillBitList(PhotoItem item) {
		bitList.add(item);
	}
}
