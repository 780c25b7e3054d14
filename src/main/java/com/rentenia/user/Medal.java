package com.rentenia.user;

/**
 * 勋章
 */
public class Medal {

	private String id = null;
	private String type = null;
	private String typeName = null;
	private String name = null;
	private String conditions = null;
	private String popup_explain = null;
	private String image = null;
	private String big_image = null;
	private String ctime = null;
	private String description = null;
	/** "1" 表示已获得 */
	private String status = null;

	public Medal(String id, String type, String typeName, String name, String conditions, String popup_explain,
			String image, String big_image, String ctime) {
		super();
		this.id = id;
		this.type = type;
		this.typeName = typeName;
		this.name = name;
		this.conditions = conditions;
		this.popup_explain = popup_explain;
		this.image = image;
		this.big_image = big_image;
		this.ctime = ctime;
	}

	public String getId() {
		return id;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getName() {
		return name;
	}

	public String getConditions() {
		return conditions;
	}

	public String getPopup_explain() {
		return popup_explain;
	}

	public String getImage() {
		return image;
	}

	public String getBig_image() {
		return big_image;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
