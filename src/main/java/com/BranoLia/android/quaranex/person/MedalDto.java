package com.BranoLia.android.quaranex.person;

/**
 * 勋章：id、类型、类型名、名称、图标、大图、获得条件、说明、弹出说明、是否已获得
 */
public class MedalDto {
	private String id;
	private String type;
	private String typeName;
	private String name;
	private String image;
	private String bigImage;
	private String conditions;
	private String description;
	private String popupExplain;
	private boolean unLock;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getBigImage() {
		return bigImage;
	}

	public void setBigImage(String bigImage) {
		this.bigImage = bigImage;
	}

	public String getConditions() {
		return conditions;
	}

	public void setConditions(String conditions) {
		this.conditions = conditions;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPopupExplain() {
		return popupExplain;
	}

	public void setPopupExplain(String popupExplain) {
		this.popupExplain = popupExplain;
	}

	public boolean isUnLock() {
		return unLock;
	}

	public void setUnLock(boolean unLock) {
		this.unLock = unLock;
	}
}
