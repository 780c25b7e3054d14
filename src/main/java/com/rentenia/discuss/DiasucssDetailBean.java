/*
 * Groups the data of one discussion detail view: the comment list, a single list item, a list of
 * items, an admin marker string and the group entity. Every getter returns exactly the reference
 * its setter stored, without copying.
 */
package com.rentenia.discuss;

import java.util.List;

/**
 * 话题详情
 *
 */
public class DiasucssDetailBean {
	/**
	 * Each field starts null and stays null until its setter runs, so readers must handle a bean
	 * that is only partly filled.
	 */
	private List<DiasucssDetailCommentBean> detailCommentBeans = null;
	private DiscussionListItemBean discussionListItemBean = null;
	private List<DiscussionListItemBean> discussionListItemBeans = null;
	private String isAdmin = null;
	private DiscussGroupEntity groupEntity = null;

	public DiscussionListItemBean getDiscussionListItemBean() {
		return discussionListItemBean;
	}

	public void setDiscussionListItemBean(
			DiscussionListItemBean discussionListItemBean) {
		this.discussionListItemBean = discussionListItemBean;
	}

	public List<DiscussionListItemBean> getDiscussionListItemBeans() {
		return discussionListItemBeans;
	}

	public void setDiscussionListItemBeans(
			List<DiscussionListItemBean> discussionListItemBeans) {
		this.discussionListItemBeans = discussionListItemBeans;
	}

	public List<DiasucssDetailCommentBean> getDetailCommentBeans() {
		return detailCommentBeans;
	}

	public void setDetailCommentBeans(
	     List<DiasucssDetailCommentBean> detailCommentBeans) {
		this.detailCommentBeans = detailCommentBeans;
	}

	public String getIsAdmin() {
		return isAdmin;
	}

	public void setIsAdmin(String isAdmin) {
		this.isAdmin = isAdmin;
	}

	public DiscussGroupEntity getGroupEntity() {
		return groupEntity;
	}

	public void setGroupEntity(DiscussGroupEntity groupEntity) {
		this.groupEntity = groupEntity;
	}

}
