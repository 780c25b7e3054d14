/*
 * Holds one reply to a comment, with sender and receiver details, and is Serializable so
 * CommentReplyActivity can pass it through intent extras. parse turns a JSON array of reply
 * objects into beans: any key that is missing or JSON null stays null, the sender image goes
 * through CommonUtil.comfirmHttpUrl, and the list is sorted by ctime read as a number, in
 * ascending order.
 */
package com.rentenia.discuss;

import com.rentenia.util.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论回复Bean
 *
 */
public class CommentReplyBean implements Serializable{
	/**
	 * A fixed stream id, so the class does not get one computed from its shape.
	 */
	private static final long serialVersionUID = 1L;
	private String replyId;
	private String commentId;
	private String uid;
	private String nickname;
	private String image;
	private String receiveReplyUid;
	private String receiveReplyNickname;
	private String receiveReplyImage;
	private String content;
	private String ctime;
	
	public CommentReplyBean(String replyId, String commentId, String uid,
			String nickname, String image, String receiveReplyUid,
			String receiveReplyNickname, String receiveReplyImage,
			String content, String ctime) {
		super();
		this.replyId = replyId;
		this.commentId = commentId;
		this.uid = uid;
		this.nickname = nickname;
		this.image = image;
		this.receiveReplyUid = receiveReplyUid;
		this.receiveReplyNickname = receiveReplyNickname;
		this.receiveReplyImage = receiveReplyImage;
		this.content = content;
		this.ctime = ctime;
	}
	
	/**
	 * An empty array gives an empty list; an entry that is not a JSON object makes getJSONObject
	 * throw JSONException out of parse.
	 */
	public static List<CommentReplyBean> parse (JSONArray jsonArray) throws JSONException {
		List<CommentReplyBean> list = new ArrayList<CommentReplyBean>();
		for(int i= 0; i < jsonArray.length(); i++) {
			String replyId = null;
			String commentId = null;
			String uid = null;
			String nickname = null;
			String image = null;
			String receiveReplyUid = null;
			String receiveReplyNickname = null;
			String receiveReplyImage = null;
			String content = null;
			String ctime = null;
			JSONObject CommentReplyObj = jsonArray.getJSONObject(i);
			if(!CommentReplyObj.isNull("replyId")) {
				replyId = CommentReplyObj.getString("replyId");
			}
			if(!CommentReplyObj.isNull("commentId")) {
				commentId = CommentReplyObj.getString("commentId");
			}
			if(!CommentReplyObj.isNull("uid")) {
				uid = CommentReplyObj.getString("uid");
			}
			if(!CommentReplyObj.isNull("nickname")) {
				 nickname = CommentReplyObj.getString("nickname");
			}
			if(!CommentReplyObj.isNull("image")) {
				// Only the sender image is normalised; receiveReplyImage is stored exactly as
				// received.
				image = CommonUtil.comfirmHttpUrl(CommentReplyObj.getString("image"));
			}
			if(!CommentReplyObj.isNull("receiveReplyUid")) {
				receiveReplyUid = CommentReplyObj.getString("receiveReplyUid");
			}
			if(!CommentReplyObj.isNull("receiveReplyNickname")) {
				receiveReplyNickname = CommentReplyObj.getString("receiveReplyNickname");
			}
			if(!CommentReplyObj.isNull("receiveReplyImage")) {
				receiveReplyImage = CommentReplyObj.getString("receiveReplyImage");
			}
			if(!CommentReplyObj.isNull("content")) {
				content = CommentReplyObj.getString("content");
			}
			if(!CommentReplyObj.isNull("ctime")) {
				ctime = CommentReplyObj.getString("ctime");
			}
			CommentReplyBean replyBean = new CommentReplyBean(replyId, commentId, uid, nickname, image, receiveReplyUid, receiveReplyNickname, receiveReplyImage, content, ctime);
			list.add(replyBean);
		}
		 // The sort is numeric, not textual: ctimes "90" and "120" come out as 90 then 120, where
		 // string order would put "120" first. Every entry needs a ctime that Long.parseLong
		 // accepts, since a null or non-numeric one throws NumberFormatException out of parse.
		 // Collections.sort is stable, so equal ctimes keep their array order.
		 Collections.sort(list, new Comparator<CommentReplyBean>() {

				@Override
				public int compare(CommentReplyBean object1, CommentReplyBean object2) {						
					Long obj1 = Long.parseLong(object1.getCtime());
					Long obj2 = Long.parseLong(object2.getCtime());
					
					return obj1.compareTo(obj2);
					
				}
			});
		return list;
	}

	public String getReplyId() {
		return replyId;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getReceiveReplyUid() {
		return receiveReplyUid;
	}

	public void setReceiveReplyUid(String receiveReplyUid) {
		this.receiveReplyUid = receiveReplyUid;
	}

	public String getReceiveReplyNickname() {
		return receiveReplyNickname;
	}

	public void setReceiveReplyNickname(String receiveReplyNickname) {
		this.receiveReplyNickname = receiveReplyNickname;
	}

	public String getReceiveReplyImage() {
		return receiveReplyImage;
	}

	public void setReceiveReplyImage(String receiveReplyImage) {
		this.receiveReplyImage = receiveReplyImage;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

}
