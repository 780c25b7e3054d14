package com.rentenia.pendent;

import java.io.Serializable;

/**
 * 一篇攻略：标签、标题、摘要（标题和摘要为 Base64）和详情页地址。以 id 区分。
 */
public class Raiders implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id = null;
	private String label = null;
	private String title = null;
	private String content = null;
	private String url = null;

	public Raiders(String id, String label, String title, String content, String url) {
		this.id = id;
		this.label = label;
		this.title = title;
		this.content = content;
		this.url = url;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Raiders)) {
			return false;
		}
		String other = ((Raiders) o).id;
		return id == null ? other == null : id.equals(other);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}
}
