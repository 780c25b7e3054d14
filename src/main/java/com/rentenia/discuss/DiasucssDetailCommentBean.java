/*
 * Holds one comment from a discussion thread (author, text, like count, time, attached images and
 * replies) and builds a list of them from a JSON array. parse reads each object's optional fields,
 * skipping JSON nulls, and passes the avatar and time through CommonUtil and DateUtil. It expands
 * the comma-separated image names under "json" into DynCustomDto entries and hands "replyJson" to
 * CommentReplyBean.parse. The like flag comes from a per-comment lookup in DiscussDBHelper.
 */
package com.rentenia.discuss;

import com.rentenia.util.CommonUtil;
import com.rentenia.util.Constant;
import com.rentenia.util.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiasucssDetailCommentBean implements Serializable{
	private static final long serialVersionUID = 1l;
	private String commentId;
	
	private String uid;
	
	private String nickname;
	
	private String image;
	
	private String content;
	
	private String praiseCount;
	
	private String ctime;
	
	/**
	 * Null rather than empty when the comment's "json" array has no elements; every entry built by
	 * parse has data type "1".
	 */
	private List<DynCustomDto> dynCustomDtos;
	
	/**
	 * Null rather than empty when "replyJson" has no elements.
	 */
	private List<CommentReplyBean> commentReplyBeans;
	
	/**是否点赞(true为未点赞)**/
	private boolean isPraise = true;
	
	
	
	/**
	 * Stores both list references as given, so later changes to those lists show through this
	 * bean.
	 */
	public DiasucssDetailCommentBean(String commentId, String uid,
			String nickname, String image, String content,
			String praiseCount, String ctime,
			List<DynCustomDto> dynCustomDtos,
			List<CommentReplyBean> commentReplyBeans, boolean isPraise) {
		super();
		this.commentId = commentId;
		this.uid = uid;
		this.nickname = nickname;
		this.image = image;
		this.content = content;
		this.praiseCount = praiseCount;
		this.ctime = ctime;
		this.dynCustomDtos = dynCustomDtos;
		this.commentReplyBeans = commentReplyBeans;
		this.isPraise = isPraise;
	}



	/**
	 * Leaves isPraise at its default of true and every other field null, for callers that fill the
	 * bean through setters.
	 */
	public DiasucssDetailCommentBean() {
		super();
	}



	/**
	 * Returns one bean per array element, in array order; an empty array gives an empty list. Each
	 * element must carry "json" and "replyJson" arrays, or getJSONArray throws and the whole parse
	 * fails with no partial list.
	 */
	public static List<DiasucssDetailCommentBean> parse(JSONArray array)
			throws JSONException {
		List<DiasucssDetailCommentBean> list = new ArrayList<DiasucssDetailCommentBean>();
		
		for (int i = 0; i < array.length(); i++) {
			String commentId = null, uid = null, nickname = null, image = null, 
					content = null, praiseCount = null, ctime = null;
			// A comment without a commentId skips the lookup and keeps false.
			boolean isPraise = false;
			JSONObject comment = array.getJSONObject(i); // 评论
			if (!comment.isNull("commentId")) {
				commentId = comment.getString("commentId");
				// Any stored status for this id gives false; no stored status gives true, matching
				// the inverted sense of the field.
				if (DiscussDBHelper.getCommentIdStatus(commentId) != null) { // 是否点赞
					isPraise = false;
				}else {
					isPraise = true;
				}
			}
			if (!comment.isNull("uid")) {
				uid = comment.getString("uid");
			}
			if (!comment.isNull("nickname")) {
				nickname = comment.getString("nickname");
			}
			if (!comment.isNull("image")) {
				image = CommonUtil.comfirmHttpUrl(comment.getString("image"));
			}
			if (!comment.isNull("content")) {
				content = comment.getString("content");
			}
			if (!comment.isNull("praiseCount")) {
				praiseCount = comment.getString("praiseCount");
			}
			if (!comment.isNull("ctime")) {
				// Stored in the reformatted form from DateUtil, not as the server sent it.
				ctime = DateUtil.strToDateFormat(comment	.getString("ctime"));
			}
			
			// The server's image path strings come in as objects in this array.
			JSONArray image_array = comment.getJSONArray("json");
			List<DynCustomDto> dynCustomDtoList = null;
			
			if (image_array.length() > 0) {
				dynCustomDtoList = new ArrayList<DynCustomDto>();
				
				for(int m=0; m<image_array.length(); m++){
					JSONObject o = image_array.getJSONObject(m);
					// Objects without an image key add nothing, so the list can stay empty but
					// non-null.
					if(!o.isNull("image")){
						String e = o.getString("image");
						// Each comma-separated name becomes its own entry under the server's file
						// host, so "a.jpg,b.jpg" yields two DynCustomDto objects. An input of only
						// commas splits to length 0 and adds nothing.
						String[] img=e.split(",");
			    		if(img.length>0){
			    			for(int index=0;index<img.length;index++){
			    				DynCustomDto d=new DynCustomDto();
			    				d.setImage(Constant.FILE_URL+img[index]);
			    				d.setDataType("1");
			    				dynCustomDtoList.add(d); 	
			    			}
			    			
			    		}
			    		
						
					}
				}
				
			}
			
			JSONArray replyArray = comment.getJSONArray("replyJson");
			List<CommentReplyBean> commentReplyBeans = null;
			if (replyArray.length() > 0) {
				commentReplyBeans = new ArrayList<CommentReplyBean>();
				// Reply parsing is delegated whole; any JSONException there aborts this parse too.
				commentReplyBeans.addAll(CommentReplyBean.parse(replyArray));
			}
			
			DiasucssDetailCommentBean detailCommentBean = new DiasucssDetailCommentBean(commentId, uid, 
					nickname, image, content, praiseCount, ctime, dynCustomDtoList, commentReplyBeans, isPraise);
			list.add(detailCommentBean);
		}
		
		return list;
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



	public String getContent() {
		return content;
	}



	public void setContent(String content) {
		this.content = content;
	}



	public String getPraiseCount() {
		return praiseCount;
	}



	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}



	public String getCtime() {
		return ctime;
	}



	public void setCtime(String ctime) {
		this.ctime = ctime;
	}



	public List<DynCustomDto> getDynCustomDtos() {
		return dynCustomDtos;
	}



	public void setDynCustomDtos(List<DynCustomDto> dynCustomDtos) {
		this.dynCustomDtos = dynCustomDtos;
	}



	public List<CommentReplyBean> getCommentReplyBeans() {
		return commentReplyBeans;
	}



	public void setCommentReplyBeans(List<CommentReplyBean> commentReplyBeans) {
		this.commentReplyBeans = commentReplyBeans;
	}



	/**
	 * A bean from parse whose id has a stored status returns false here.
	 */
	public boolean isPraise() {
		return isPraise;
	}



	public void setPraise(boolean isPraise) {
		this.isPraise = isPraise;
	}

	
	
}
