/*
 * Sends the requests for a single dynamic (fetch detail, delete, report) and turns the JSON the
 * server returns into reply objects. Each request builds a parameter map and passes it to
 * HttpHelper with the content URL, the Handler given at construction and its own HandlerResult
 * constant. The parsing methods run in two paths. parseJson fills a DynBaseDto from a detail
 * response: comments come from fillReplyTheme, and their nested replies from fillReplyMan and
 * produceReply. parseComment merges freshly loaded comments into an existing DynBaseDto and sorts
 * them newest first. Nickname and content text is Base64-decoded on every path.
 */
package com.BranoLia.android.quaranex.playerinfo;

import android.os.Handler;

import com.utils.lib.ss.common.Base64;
import com.rentenia.util.Constant;
import com.utils.lib.ss.net.HttpHelper;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynDetailNet extends DynBaseNet {

	/**
	 * Every request passes this Handler to HttpHelper together with a different HandlerResult
	 * constant.
	 */
	private Handler mHandler;
	public DynDetailNet(Handler handler) {
		super(handler);
		mHandler = handler;
	}

	/**
	 * 获取单个动态详情
	 * @param dynId
	 * @param uid
	 * @param type
	 */
	public void getSingleDyn(String dynId,String uid,String type,String commentId,String macAddr) {
		// Token and version are read from PrefUtil on each call, so the values stored at call time
		// are sent. commentId goes in as given, and HashMap also accepts null.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "userDynamic");
		params.put("operation", "getDynamicDetail");
		params.put("uid", uid);
		params.put("dynamicId", dynId);
		params.put("macAddress", macAddr);
		params.put("type", type);
		params.put("token", PrefUtil.getToken());
		params.put("commentId",commentId);
		params.put("version", PrefUtil.getVersionName());
		

		// The three request methods differ only in operation, their extra fields and the
		// HandlerResult constant passed here.
		HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params, mHandler,
				HandlerResult.GET_SINGLE_DYN);
	}
	
	/**
	 * Same request shape as getSingleDyn, but without type or commentId.
	 */
	public void deleteOwnDyn(String uid,String dynamicId,String macAddr){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "userDynamic");
		params.put("operation", "deleteDynamic");
		params.put("uid", uid);
		params.put("dynamicId", dynamicId);
		params.put("token", PrefUtil.getToken());
		params.put("macAddress", macAddr);
		params.put("version", PrefUtil.getVersionName());
		HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params, mHandler,
				HandlerResult.DELETE_DYN);
	}
	
	/**
	 * 举报动态
	 * @param uid
	 * @param dynamicId
	 * @param macAddr
	 * @param type
	 */
	public void informDyn(String uid,String dynamicId,String macAddr,String type){
		// type is sent unchanged, alongside the same uid, token, MAC address and version fields as
		// the other requests.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "userDynamic");
		params.put("operation", "reportDynamic");
		params.put("uid", uid);
		params.put("dynamicId", dynamicId);
		params.put("type", type);
		params.put("token", PrefUtil.getToken());
		params.put("macAddress", macAddr);
		params.put("version", PrefUtil.getVersionName());

		HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params, mHandler,
				HandlerResult.INFORM_DYN);
	}
	
	/**
	 * 解析数据并将所有评论整合在一起
	 * @param mData 评论及回复对象（数据源）
	 * @param json 数据
	 * @return newReplys
	 */
	public List<DynReplyDto> parseComment(DynBaseDto mData,String json) {
		// Stays null if the text is not valid JSON or has no commentJson array, so callers get
		// null rather than an empty list in that case.
		List<DynReplyDto> newReplys = null;
		try {
			JSONObject obj = new JSONObject(json);
			JSONArray commentJson = obj.getJSONArray("commentJson");
			newReplys = parseCommentItem(commentJson);
			// If this key is absent, control jumps to the catch with newReplys parsed but not yet
			// sorted, and mData left untouched.
			JSONArray detailJson = obj.getJSONArray("detailCommentJson");
			List<DynReplyDto> replys = parseCommentItem(detailJson);
			// Each detailed comment is appended to mData and its string comment count is raised by
			// one, so "5" with two detailed comments becomes "7". The count must hold integer
			// text.
			for (DynReplyDto dynReplyDto : replys) {
				mData.getReplyList().add(dynReplyDto);
				mData.setCommentCount(""+(Integer.parseInt(mData.getCommentCount()) +1));
			}
			
			// Newest first, comparing createTime as longs: times "100" and "200" sort as 200, then
			// 100.
			Collections.sort(mData.getReplyList(), new Comparator<DynReplyDto>() {
				@Override
				public int compare(DynReplyDto object1, DynReplyDto object2) {
					Long o1 = Long.parseLong(object1.getCreateTime());
					Long o2 = Long.parseLong(object2.getCreateTime());
					return o2.compareTo(o1);
				}
			
				
			});
			// Only the commentJson items are returned, sorted the same way. The detailed ones go
			// into mData instead.
			Collections.sort(newReplys, new Comparator<DynReplyDto>() {
				
				@Override
				public int compare(DynReplyDto object1, DynReplyDto object2) {
					Long o1 = Long.parseLong(object1.getCreateTime());
					Long o2 = Long.parseLong(object2.getCreateTime());
					return o2.compareTo(o1);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newReplys;
	}
	/**
	 * 解析评论部分数据
	 * @param array
	 * @return
	 */
	public List<DynReplyDto> parseCommentItem(JSONArray array) {
		// One DTO per array element. Absent or JSON-null fields keep the DTO defaults, and
		// receiveReplyUid is stored as tid.
		List<DynReplyDto> list = new ArrayList<DynReplyDto>();
		// If an element is not an object, the loop stops and the items parsed so far are returned.
		try {
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				DynReplyDto dto = new DynReplyDto();
				if (!item.isNull("uid")) {
					dto.setUid(item.getString("uid"));
				}
				if (!item.isNull("image")) {
					dto.setImage(item.getString("image"));
				}
				if (!item.isNull("commentId")){
					dto.setCommentId(item.getString("commentId"));
				}
				if (!item.isNull("nickname")) {
					dto.setNickName(Base64.decode2Str(item.getString("nickname")));
				}
				if (!item.isNull("content")) {
					dto.setContent(Base64.decode2Str(item.getString("content")));
				}
				if (!item.isNull("createTime")) {
					dto.setCreateTime(item.getString("createTime"));
				}
				if (!item.isNull("replyId")) {
					dto.setReplyId(item.getString("replyId"));
				}
				if(!item.isNull("type")){
					dto.setType(item.getString("type"));
				}
				if (!item.isNull("receiveReplyUid")){
					dto.setTid(item.getString("receiveReplyUid"));
				}
				if (!item.isNull("receiveReplyNickname")){
					dto.setToNickName(Base64.decode2Str(item.getString("receiveReplyNickname")));
				}
				list.add(dto);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 解析动态详情的数据
	 * 
	 * @param mData
	 * @param baseJson
	 */
	public void parseJson(DynBaseDto mData, JSONObject baseJson) {
		try {
			String result = "";
			// A missing or null result leaves "", which fails the "1" check below, so mData is not
			// filled.
			if (!baseJson.isNull("result")) {
				result = baseJson.getString("result");
			}
			if (result.equals("1")) {
				// Separate try blocks, so a failure in the dynamic part still lets the comments be
				// parsed.
				try {
					JSONArray dynamicJsonArray = baseJson
							.getJSONArray("dynamicJson");
					// Only the first element of dynamicJson is used. It is passed to the inherited
					// fillFootDetail with 2.
					if (dynamicJsonArray.length() > 0) {
						JSONObject dynJsonObj = dynamicJsonArray.getJSONObject(0);
						fillFootDetail(mData, dynJsonObj, 2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					JSONArray array = baseJson.getJSONArray("commentJson");
					List<DynReplyDto> replyList = fillReplyTheme(array);
					// Appends rather than replaces, so parsing the same response twice into one
					// mData adds its comments twice.
					mData.getReplyList().addAll(replyList);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 填充评论主题
	 * 
	 * @param array
	 * @return
	 * @throws JSONException
	 */
	private List<DynReplyDto> fillReplyTheme(JSONArray array) throws JSONException {
		// Top-level comments, which unlike parseCommentItem also read sound and nest their
		// replies. The first bad element throws to parseJson's catch, so no comment from this
		// array is added.
		List<DynReplyDto> allReply = new ArrayList<DynReplyDto>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			DynReplyDto oneReply = new DynReplyDto();
			if (!obj.isNull("commentId")) {
				oneReply.setCommentId(obj.getString("commentId"));
			}
			if (!obj.isNull("uid")) {
				oneReply.setUid(obj.getString("uid"));
			}
			if (!obj.isNull("nickname")) {
				oneReply.setNickName(Base64.decode2Str(obj.getString("nickname")));
			}
			if (!obj.isNull("image")) {
				oneReply.setImage(obj.getString("image"));
			}
			if (!obj.isNull("content")) {
				oneReply.setContent(Base64.decode2Str(obj.getString("content")));
			}
			if (!obj.isNull("sound")) {
				oneReply.setSound(obj.getString("sound"));
			}
			if (!obj.isNull("type")) {
				oneReply.setType(obj.getString("type"));
			}
			if (!obj.isNull("createTime")){
				oneReply.setCreateTime(obj.getString("createTime"));
			}
			if (!obj.isNull("replyJson")) {
				oneReply.setReplyCommentList(fillReplyMan(obj.getJSONArray("replyJson")));
			}
			allReply.add(oneReply);
		}
		return allReply;
	}

	/**
	 * Each element must carry every field produceReply requires, or the whole list throws.
	 */
	private List<DynReplyDto> fillReplyMan(JSONArray array) throws JSONException {
		List<DynReplyDto> replyManList = new ArrayList<DynReplyDto>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			DynReplyDto newReply = produceReply(obj);
			replyManList.add(newReply);
		}
		return replyManList;
	}

	/**
	 * Public wrapper for one reply object. It returns null instead of throwing when a required
	 * field is missing.
	 */
	public DynReplyDto praseReplyJson(JSONObject obj){
		DynReplyDto newReply = null;
		try {
			newReply = produceReply(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newReply;
	}
	/**
	 * 生成回复对象
	 * @param obj
	 * @return
	 * @throws JSONException 
	 */
	private DynReplyDto produceReply(JSONObject obj) throws JSONException{
		// commentId, replyId, uid, nickname, receiveReplyUid, receiveReplyNickname, content and
		// createTime are required, and getString throws if one is absent. Only type, image and
		// receiveReplyImage are optional.
		DynReplyDto oneReply = new DynReplyDto();
		oneReply.setCommentId(obj.getString("commentId"));
		oneReply.setReplyId(obj.getString("replyId"));
		oneReply.setUid(obj.getString("uid"));
		oneReply.setNickName(Base64.decode2Str(obj.getString("nickname")));
		oneReply.setTid(obj.getString("receiveReplyUid"));
		oneReply.setToNickName(Base64.decode2Str(obj.getString("receiveReplyNickname")));
		if(!obj.isNull("type")){
			oneReply.setType(obj.getString("type"));
		}
		oneReply.setContent(Base64.decode2Str(obj.getString("content")));
		oneReply.setCreateTime(obj.getString("createTime"));
		if(!obj.isNull("image")){
			oneReply.setImage(obj.getString("image"));
		}
		if(!obj.isNull("receiveReplyImage")){
			oneReply.setToImage(obj.getString("receiveReplyImage"));
		}
		return oneReply;
	}
}
