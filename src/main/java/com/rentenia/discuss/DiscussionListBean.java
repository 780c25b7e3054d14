/*
 * Holds one page of a group's discussion list: its items, the group entity, and flags for whether
 * the user follows and administers the group. The flag setters take strings from the data source,
 * and only "0" gives false. Any other value, including null, "" or "1", gives true.
 */
package com.rentenia.discuss;

import java.util.List;

public class DiscussionListBean {
    private List<DiscussionListItemBean> discussionList;
    private DiscussGroupEntity discussGroupEntity;
    private boolean isFollow;
    private boolean isAdmin;

    public boolean isFollow() {
        return isFollow;
    }
    public void setFollow(String isFollow) {
        if("0".equals(isFollow)){
            this.isFollow = false;
        } else {
            this.isFollow = true;
        }
    }
    public List<DiscussionListItemBean> getDiscussionList() {
        return discussionList;
    }
    public void setDiscussionList(List<DiscussionListItemBean> discussionList) {
        this.discussionList = discussionList;
    }
    public DiscussGroupEntity getDiscussGroupEntity() {
        return discussGroupEntity;
    }
    public void setDiscussGroupEntity(DiscussGroupEntity discussGroupEntity) {
        this.discussGroupEntity = discussGroupEntity;
    }

    public boolean isAdmin() {
        return isAdmin;
    }
    public void setAdmin(String isAdmin) {
        if("0".equals(isAdmin)){
            this.isAdmin = false;
        } else {
            this.isAdmin = true;
        }
    }
}
