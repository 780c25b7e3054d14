/*
 * Holds one tag's type, tag id, name and weight as strings, with static shortcuts that forward to
 * ITagDbHelper to load tag lists and look up a name. Equality and hashing depend only on tagId, so
 * tags with the same id count as equal in lists and sets whatever their other fields.
 */
package com.rentenia.data;

import java.util.ArrayList;

/**
 * 标签类
 */
public class ITag {
	private String bigType = null;
	private String tagType = null;
	private String tagTypeName = null;
	private String tagId = null;
	private String tagName = null;
	private String weight  = null;

	public ITag(String bigType, String tagType, String tagTypeName, String tagId, String tagName, String weight) {
		this.bigType  = bigType;
		this.tagType = tagType;
		this.tagTypeName = tagTypeName;
		this.tagId = tagId;
		this.tagName = tagName;
		this.weight = weight;
	}
	

	public static ArrayList<ITag> getTagInfo() {
		return ITagDbHelper.getTagInfo();
	}
	
	/**
	 * 获取有序的分类信息
	 * 
	 * @return
	 */
	public static ArrayList<ITag> getSortedTagInfo() {
		return ITagDbHelper.getSortedTagInfo();
	}
	
	public static ArrayList<ITag> getGameTagInfo() {
		return ITagDbHelper.getGameTagInfo();
	}
	
	public static String getTagName(String tagId) {
		return ITagDbHelper.getTagName(tagId);
	}
	
	
	public String getBigType() {
		return bigType;
	}

	public void setBigType(String bigType) {
		this.bigType = bigType;
	}

	public String getTagType() {
		return tagType;
	}

	public void setTagType(String tagType) {
		this.tagType = tagType;
	}

	public String getTagTypeName() {
		return tagTypeName;
	}

	public void setTagTypeName(String tagTypeName) {
		this.tagTypeName = tagTypeName;
	}

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}
	
	@Override
	public boolean equals(Object o) {
		// Compares only tagId; when the other tag's id is null the result is false, so two tags
		// with null ids are not equal.
		if ((o instanceof ITag)) {
			String otherTagId = ((ITag) o).getTagId();
			if (otherTagId != null) {
				return otherTagId.equals(this.tagId);
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Derived from tagId alone, matching equals: with h = tagId.hashCode() the value is h*1231
		// (h*1230 + h), with int overflow wrapping.
		return this.tagId.hashCode() * 1230 + this.tagId.hashCode();
	}

	@Override
	public String toString() {
		return "tagMsg:  "+tagId+"  "+tagName+"  "+tagId+"  "+tagTypeName+"   "+weight;
	}
	
}
