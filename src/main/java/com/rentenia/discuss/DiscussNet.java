/*
 * Builds and sends the signed form requests for the discussion features (group lists, group
 * creation, follow, report, posts, comments, replies, praise, deletion, status) and turns the JSON
 * answers into lists, maps and beans. Every request method puts its fields in a HashMap, joins a
 * fixed subset into a semicolon-terminated string, stores the digest of that string as "sign",
 * then adds channelId, version and mac, which are left out of the signature. Text-only calls go
 * through HttpHelper.sendRequest; posts and comments go through UpLoadHelper.uploadFiles with
 * local image paths. The answer reaches the caller's Handler tagged with one of the RESULT_ codes,
 * and the caller then hands the body to the matching parse method. Most parse methods read the
 * "result" field and build the entity only when it is "1".
 */
package com.rentenia.discuss;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;

import com.rentenia.user.UserInfo;
import com.rentenia.util.CommonUtil;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.HttpHelper;
import com.utils.lib.ss.net.UpLoadHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state: every member is static, so calls from different screens share nothing but the
 * PrefUtil values read on each call. The RESULT_ codes are the tags that the helpers attach to
 * replies sent to the caller's Handler.
 */
public class DiscussNet {
	/**
	 * Shared by requestDiscussPlazza, requestPersonalDiscussGroupList, requestDiscussGroupBtTag,
	 * requestDiscussRank and requestDiscussGroupMember, so a handler that receives this code must
	 * know from its own state which of those requests it sent.
	 */
	public static final int	RESULT_DISCUSS_GROUP_LIST	= 0;	//讨论组列表
	
	public static final int	RESULT_ADD_TIPS	= 1;	//创建按钮提示
	public static final int	RESULT_CREATE_DISCUSS_GROUP	= 2;	//创建讨论组
	public static final int RESULT_DISCUSS_INFO	= 3;	//讨论组属性
	public static final int RESULT_DICUSS_PRAISE= 4;	//赞
	public static final int	RESULT_DICUSS_LIST	= 5;	//讨论组信息列表
	/**
	 * Used both by reportDiscussGroup and by reportDiscuss, so group reports and post or comment
	 * reports arrive under the same tag.
	 */
	public static final int RESULT_DISCUSS_REPORT  = 6; // 举报
	public static final int RESULT_DISCUSS_ADMIN   = 7; // 申请管理员
	public static final int RESULT_DISCUSS_ATTEN   = 8; // 关注讨论组
	public static final int RESULT_DISCUSS__CANCEL_ATTEN = 9; // 取消关注讨论组
	/**
	 * Tag for requestDicussDetail; its body is meant for parseDiscussDetail.
	 */
	public static final int RESULT_DICUSS_DETAIL= 10;	//讨论详情
	public static final int RESULT_DICUSS_DELETE= 11 ;	//删除讨论/评论
	public static final int RESULT_DICUSS_REPLY= 12 ;	//评论回复
	public static final int RESULT_DICUSS_STATUS= 13 ;	//设置讨论状态
	/**
	 * Tag for requestPublishDiscuss, which is sent through the upload helper rather than
	 * HttpHelper.
	 */
	public static final int RESULT_DISCUSS_PUBLISH= 14;	//发布讨论组信息
	public static final int	RESULT_DISCUSS_COMMENT	= 15;	//发布评论
	public static final int RESULT_DISCUSS_ICON 	 = 16 ;	//讨论组图标列表
	public static final int	RESULT_DISCUSS_PRAISE	= 17;	//点赞列表


	/**
	 * 讨论广场
	 * @param context
	 * @param handler
	 * @param uid 用户id
	 * @param page 页数
	 * @param type 排序类型
	 */
	public static void requestDiscussPlazza(Context context,Handler handler,String uid,String page,int type){
		// The uid comes from the caller here, while the token is always read from PrefUtil, so the
		// two can belong to different sessions if the caller passes another id.
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("action", "userDiscuss");
		params.put("operation", "getDiscussGroupList");
		params.put("uid", uid);
		params.put("token", PrefUtil.getToken());
		// The int sort type becomes its decimal text, so type 2 is sent and signed as "2".
		params.put("type", type+"");	
		params.put("page", page);
		// rtime is the send time in milliseconds and is part of the signed string, so two
		// identical requests still carry different signatures.
		params.put("rtime", System.currentTimeMillis() + "");

		// Signed order is uid, token, type, page, rtime, each followed by a semicolon: uid "12",
		// token "ab", type "1", page "3", rtime "1000" give "12;ab;1;3;1000;". Changing a field's
		// order or leaving out the trailing semicolon changes the digest.
		String ss = params.get("uid") + ";" + params.get("token") + ";"+params.get("type")+";"+params.get("page")+";" + params.get("rtime") + ";";
		params.put("sign", MD5Utils.toMD5ByEncode(ss,"utf-8"));
		
		// These three fields are put after the sign is computed and are therefore not covered by
		// it; moving them above would not change the digest, since the string is built from named
		// keys only.
		params.put("channelId", PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		params.put("mac", PrefUtil.getMac());
		// The reply is posted to the handler with RESULT_DISCUSS_GROUP_LIST, the same tag as
		// several other list requests.
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, RESULT_DISCUSS_GROUP_LIST);
	}  
	/**
	 * 个人动态的讨论组列表
	 * @param context
	 * @param handler
	 * @param uid   当前登陆者uid
	 * @param tid 查看讨论组Uid
	 * @param type	排序类型
	 * @param page
	 */
	public static void requestPersonalDiscussGroupList(Context context,Handler handler,String uid,String tid,String type,String page){
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("action", "userDiscuss");
		params.put("operation", "getMyDiscussGroupList");
		params.put("uid", uid);
		params.put("token", PrefUtil.getToken());
		// The tid argument is sent as viewUid, the account whose groups are listed, while uid is
		// the logged-in viewer.
		params.put("viewUid", tid);
		// Unlike requestDiscussPlazza, the sort type is already a String and is sent unchanged.
		params.put("type", type);
		params.put("page", page);
		params.put("rtime", System.currentTimeMillis() + "");
		
		// Signed order is uid, token, viewUid, type, page, rtime; viewUid sits right after the
		// token.
		String ss = params.get("uid") + ";" + params.get("token") +";"+params.get("viewUid")+";"+params.get("type")+";"+params.get("page")+";"+ params.get("rtime") + ";";
		params.put("sign", MD5Utils.toMD5ByEncode(ss,"utf-8"));
		
		params.put("channelId", PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		params.put("mac", PrefUtil.getMac());
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, RESULT_DISCUSS_GROUP_LIST);
	}

	/**
	 * 请求创建讨论组的文字提示
	 * @param context
	 * @param handler
	 */
	public static void requestAddDicussTips(Context context,Handler handler){
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("action", "userDiscuss");
		params.put("operation", "enterCreateDiscussGroup");
		// This and the remaining request methods except those taking a uid argument read the
		// logged-in uid from PrefUtil.
		params.put("uid", PrefUtil.getUid());
		params.put("token", PrefUtil.getToken());
		params.put("rtime", System.currentTimeMillis() + "");

		// Shortest signed string in the class: only uid, token and rtime, e.g. "12;ab;1000;".
		String ss = params.get("uid") + ";" + params.get("token") + ";" + params.get("rtime") + ";";
		params.put("sign", MD5Utils.toMD5ByEncode(ss,"utf-8"));
		
		params.put("channelId", PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		params.put("mac", PrefUtil.getMac());
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, RESULT_ADD_TIPS);
	}  

	/**
	 * 查看讨论组属性
	 * @param context
	 * @param handler
	 * @param groupId 讨论组Id
	 */
	public static void requestDiscussGroupProperty(Context context,Handler handler,String groupId){
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("action", "userDiscuss");
		params.put("operation", "getDiscussGroupInfo");
		params.put("uid", PrefUtil.getUid());
		params.put("token", PrefUtil.getToken());
		params.put("groupId", groupId);
		params.put("rtime", System.currentTimeMillis() + "");

		// Signed order is uid, token, groupId, rtime.
		String ss = params.get("uid") + ";" + params.get("token") + ";"+params.get("groupId") + ";" + params.get("rtime") + ";";
		params.put("sign", MD5Utils.toMD5ByEncode(ss,"utf-8"));
		
		params.put("channelId", PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		params.put("mac", PrefUtil.getMac());
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, RESULT_DISCUSS_INFO);
	}

	/**
	 * 根据标签id查询讨论组列表信息(搜索标签)
	 * @param context
	 * @param handler
	 * @param labelId 标签id
	 * @param page 页数
	 */
	public static void requestDiscussGroupBtTag(Context context,Handler handler,String labelId,String page){
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("action", "userDiscuss");
		params.put("operation", "getTagDiscussGroupList");
		params.put("uid", PrefUtil.getUid());
		params.put("token", PrefUtil.getToken());
		// The labelId argument is sent under the key tagId, and the sign reads it back by that
		// key.
		params.put("tagId", labelId);
		params.put("page", page);
		params.put("rtime", System.currentTimeMillis() + "");
		
		// Signed order is uid, token, tagId, page, rtime.
		String ss = params.get("uid") + ";" + params.get("token") + ";" + params.get("tagId") + ";" + params.get("page")+ ";" + params.get("rtime") + ";";
		params.put("sign", MD5Utils.toMD5ByEncode(ss,"utf-8"));
		
		params.put("channelId", PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		params.put("mac", PrefUtil.getMac());
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, RESULT_DISCUSS_GROUP_LIST);
	}

	/**
	 * 创建讨论组方法
	 * @param context
	 * @param handler
	 * @param type 创建类型
	 * @param imageId 属性图标Id 该讨论组属性
	 * @param title  标题   讨论组属性
	 * @param description 描述  讨论组属性
	 * @param lvLimit  讨论组属性
	 * @param gameId  讨论组属性
	 * @param labelIds 标签Id集合，逗号分隔
	 */
	public static void requestCreateDiscussGroup(Context context,Handler handler,String type,String imageId,String title,String description,String lvLimit,String gameId,String labelIds){
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("action", "userDiscuss");
		params.put("operation", "createDiscussGroup");
		params.put("uid", PrefUtil.getUid());
		params.put("token", PrefUtil.getToken());
		// rtime is put before the group fields, and the signed string below also places it third,
		// right after the token.
		params.put("rtime", System.currentTimeMillis() + "");
		params.put("type", type);
		params.put("imageId", imageId);
		params.put("title", title);
		params.put("description", description);
		params.put("levelLimit", lvLimit);
		// This sign is built from the arguments and PrefUtil directly, not from the map, in the
		// order uid, token, rtime, type, imageId, title, description, levelLimit. A null argument
		// is written as the text "null" in the signed string while the map holds a null value.
		String ss = PrefUtil.getUid() + ";" + PrefUtil.getToken() + ";"+params.get("rtime") + ";"+type+ ";"+imageId+ ";"+title+ ";"+description+ ";"+lvLimit+ ";";
		params.put("sign",MD5Utils.toMD5ByEncode(ss, "utf-8"));
		// gameId and tags are added only when non-empty and are not part of the signature, so a
		// group can be created with or without them under the same sign layout.
		if(!TextUtils.isEmpty(gameId)){
			params.put("gameId", gameId);
		}
		if(!TextUtils.isEmpty(labelIds)){
			// labelIds is a comma-separated id list sent unchanged as tags.
			params.put("tags", labelIds);
		}
		params.put("channelId", PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		params.put("mac", PrefUtil.getMac());
		// The reply is tagged RESULT_CREATE_DISCUSS_GROUP.
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, RESULT_CREATE_DISCUSS_GROUP);
	
	}

	/**
	 * 举报讨论组
	 * @param context
	 * @param handler
	 * @param uid  当前登陆用户
	 * @param groupId
	 * @param reportType 举报类型
	 */
	public static void reportDiscussGroup(Context context,Handler handler,String uid,String groupId,String reportType) {
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("action", "userDiscuss");
		params.put("operation", "reportDiscussGroup");
		// uid is taken from the caller, not from PrefUtil.
		params.put("uid", uid);
		params.put("token", PrefUtil.getToken());
		params.put("groupId", groupId);
		// The report type is sent as type and is signed between groupId and rtime.
		params.put("type", reportType);
		params.put("rtime", System.currentTimeMillis() + "");

		// Signed order is uid, token, groupId, type, rtime.
		String ss = params.get("uid") + ";" + params.get("token") + ";" + params.get("groupId") + ";"+params.get("type")+";"+ params.get("rtime") + ";";
		params.put("sign", MD5Utils.toMD5ByEncode(ss,"utf-8"));
		
		params.put("channelId", PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		params.put("mac", PrefUtil.getMac());
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, RESULT_DISCUSS_REPORT);
	}

	/**
	 * 申请管理员
	 * @param context
	 * @param handler
	 * @param uid 当前登陆用户
	 * @param groupId
	 */
	public static void managerDiscussGroup(Context context,Handler handler,String uid,String groupId) {
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("action", "userDiscuss");
		// Same field and sign layout as the follow and unfollow requests; only the operation and
		// the reply tag differ.
		params.put("operation", "applyBecomeAdmin");
		params.put("uid", uid);
		params.put("token", PrefUtil.getToken());
		params.put("groupId", groupId);
		params.put("rtime", System.currentTimeMillis() + "");

		// Signed order is uid, token, groupId, rtime.
		String ss = params.get("uid") + ";" + params.get("token") + ";" + params.get("groupId") + ";"+ params.get("rtime") + ";";
		params.put("sign", MD5Utils.toMD5ByEncode(ss,"utf-8"));
		
		params.put("channelId", PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		params.put("mac", PrefUtil.getMac());
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, RESULT_DISCUSS_ADMIN);
	}

	/**
	 * 关注讨论组
	 * @param context
	 * @param handler
	 * @param uid  当前登陆用户
	 * @param groupId
	 */
	public static void attenDiscussGroup(Context context,Handler handler,String uid,String groupId) {
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("action", "userDiscuss");
		// followDiscussGroup and cancelFollowDiscussGroup below build identical maps except for
		// the operation name and the reply tag.
		params.put("operation", "followDiscussGroup");
		params.put("uid", uid);
		params.put("token", PrefUtil.getToken());
		params.put("groupId", groupId);
		params.put("rtime", System.currentTimeMillis() + "");

		String ss = params.get("uid") + ";" + params.get("token") + ";" + params.get("groupId") + ";"+ params.get("rtime") + ";";
		params.put("sign", MD5Utils.toMD5ByEncode(ss,"utf-8"));
		
		params.put("channelId", PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		params.put("mac", PrefUtil.getMac());
		// Reply tag RESULT_DISCUSS_ATTEN; the unfollow request uses RESULT_DISCUSS__CANCEL_ATTEN
		// so both can be handled apart.
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, RESULT_DISCUSS_ATTEN);
	}

	/**
	 * 取消关注讨论组
	 * @param context
	 * @param handler
	 * @param uid 当前登陆用户
	 * @param groupId
	 */
	public static void cancelAttenDiscussGroup(Context context,Handler handler,String uid,String groupId) {
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("action", "userDiscuss");
		params.put("operation", "cancelFollowDiscussGroup");
		params.put("uid", uid);
		params.put("token", PrefUtil.getToken());
		params.put("groupId", groupId);
		params.put("rtime", System.currentTimeMillis() + "");

		String ss = params.get("uid") + ";" + params.get("token") + ";" + params.get("groupId") + ";"+ params.get("rtime") + ";";
		params.put("sign", MD5Utils.toMD5ByEncode(ss,"utf-8"));
		
		params.put("channelId", PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		params.put("mac", PrefUtil.getMac());
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, RESULT_DISCUSS__CANCEL_ATTEN);
	}

	/**
	 * 讨论组排行榜信息
	 * @param context
	 * @param handler
	 * @param groupId 讨论组id
	 */
	public static void requestDiscussRank(Context context,Handler handler,String groupId){
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("action", "userDiscuss");
		// The ranking reply is meant for parseDiscussRankJson but is tagged with the shared
		// group-list code.
		params.put("operation", "getDiscussGroupRankingList");
		params.put("uid", PrefUtil.getUid());
		params.put("token", PrefUtil.getToken());
		params.put("groupId", groupId);
		params.put("rtime", System.currentTimeMillis() + "");
		
		String ss = params.get("uid") + ";" + params.get("token") + ";" + params.get("groupId") + ";"+ params.get("rtime") + ";";
		params.put("sign", MD5Utils.toMD5ByEncode(ss,"utf-8"));
		
		params.put("channelId", PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		params.put("mac", PrefUtil.getMac());
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, RESULT_DISCUSS_GROUP_LIST);
	}

	/**
	 * 根据讨论组id查询成员
	 * @param context
	 * @param handler
	 * @param groupId
	 * @param page
	 */
	public static void requestDiscussGroupMember(Context context,Handler handler,String groupId,String page){
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("action", "userDiscuss");
		// Member lists are fetched with getDiscussGroupFansList and are meant for
		// parseDiscussMemberList.
		params.put("operation", "getDiscussGroupFansList");
		params.put("uid", PrefUtil.getUid());
		params.put("token", PrefUtil.getToken());
		params.put("groupId", groupId);
		params.put("page", page);
		params.put("rtime", System.currentTimeMillis() + "");
		
		// Signed order is uid, token, groupId, page, rtime.
		String ss = params.get("uid") + ";" + params.get("token") + ";" + params.get("groupId") + ";"+params.get("page")+ ";" + params.get("rtime") + ";";
		params.put("sign", MD5Utils.toMD5ByEncode(ss,"utf-8"));
		
		params.put("channelId", PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		params.put("mac", PrefUtil.getMac());
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, RESULT_DISCUSS_GROUP_LIST);
	}

	/**
	 * 获取个人发表的讨论信息
	 * @param context
	 * @param handler
	 * @param uid
	 * @param page
	 */
	public static void requestDiscussListOfPerson(Context context,Handler handler,String uid,String page){
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("action", "userDiscuss");
		params.put("operation", "getMyDiscussList");
		// The viewer uid comes from PrefUtil; the uid argument is the person whose posts are
		// listed and is sent as viewUid.
		params.put("uid", PrefUtil.getUid());
		params.put("token", PrefUtil.getToken());
		params.put("viewUid", uid);
		params.put("page", page);
		params.put("rtime", System.currentTimeMillis() + "");
		
		String ss = params.get("uid") + ";" + params.get("token") + ";" + params.get("viewUid") + ";"+params.get("page")+ ";" + params.get("rtime") + ";";
		params.put("sign", MD5Utils.toMD5ByEncode(ss,"utf-8"));
		
		params.put("channelId", PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		params.put("mac", PrefUtil.getMac());
		// Shares RESULT_DICUSS_LIST with requestDicussList, so personal and group post lists
		// arrive under one tag.
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, RESULT_DICUSS_LIST);
	}

	/**
	 * 发表讨论信息
	 * @param context
	 * @param handler
	 * @param dto 选非必选的参数在该dto里面，方便管理。
	 */
	public static void requestPublishDiscuss(Context context,Handler handler,PubDiscussDto dto){
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("action", "userDiscuss");
		params.put("operation", "postDiscuss");
		// groupId is read from the dto and is the only caller field inside the signature.
		params.put("groupId", dto.getGroupId());
		params.put("uid", PrefUtil.getUid());
		params.put("token", PrefUtil.getToken());
		params.put("rtime", System.currentTimeMillis() + "");
		
		// Signed order is uid, token, groupId, rtime.
		String ss = params.get("uid") + ";" + params.get("token") + ";" + params.get("groupId") + ";"+ params.get("rtime") + ";";
		params.put("sign", MD5Utils.toMD5ByEncode(ss,"utf-8"));
		
		// Content, coordinates and city are added after the sign, so they travel unsigned.
		params.put("content", dto.getContent());
		params.put("longitude", dto.getLongitude());
		params.put("latitude", dto.getLatitude());
		params.put("location", dto.getCity());
		
		params.put("channelId", PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		params.put("mac", PrefUtil.getMac());
		
		// Collects the localfileName of each non-null picture; null entries are skipped, and a
		// null or empty picture list yields an empty image list.
		ArrayList<String> imageList = new ArrayList<String>();
		if(!CheckHelper.listIsEmpty(dto.getPicList())){
			for (int i = 0; i < dto.getPicList().size(); i++) {
				if(dto.getPicList().get(i) != null)
					imageList.add(dto.getPicList().get(i).localfileName);
			}
		}
		
		// The upload helper sends the fields, the image files, the local audio path and the sound
		// length as text (a length of 12 becomes "12") and tags the reply RESULT_DISCUSS_PUBLISH.
		UpLoadHelper.uploadFiles(context, Constant.PATH_APP_CONTENT_URL, params, imageList,dto.getLocalAmrUrl(),dto.getSoundLength()+"", handler, RESULT_DISCUSS_PUBLISH);//上传图片和语音
	}
	
	/**
	 * 请求发表评论
	 * @param context
	 * @param handler
	 * @param dto
	 */
	public static void requestComment(Context context,Handler handler,PubDiscussDto dto){
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("action", "userDiscuss");
		params.put("operation", "comment");
		// Comments are tied to a discussId, which is signed together with uid, token and rtime.
		params.put("discussId", dto.getDiscussId());
		params.put("uid", PrefUtil.getUid());
		params.put("token", PrefUtil.getToken());
		params.put("rtime", System.currentTimeMillis() + "");
		
		String ss = params.get("uid") + ";" + params.get("token") + ";" + params.get("discussId") + ";"+ params.get("rtime") + ";";
		params.put("sign", MD5Utils.toMD5ByEncode(ss,"utf-8"));
		
		// The comment text is added after the sign and is not covered by it.
		params.put("content", dto.getContent());

		params.put("channelId", PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		params.put("mac", PrefUtil.getMac());
		
		// Same picture collection as in requestPublishDiscuss: null entries are skipped.
		ArrayList<String> imageList = new ArrayList<String>();
		if(!CheckHelper.listIsEmpty(dto.getPicList())){
			for (int i = 0; i < dto.getPicList().size(); i++) {
				if(dto.getPicList().get(i) != null)
					imageList.add(dto.getPicList().get(i).localfileName);
			}
		}
		
		// Audio path and length are passed as null, so only the images are uploaded with the
		// fields.
		UpLoadHelper.uploadFiles(context, Constant.PATH_APP_CONTENT_URL, params, imageList,null,null,handler, RESULT_DISCUSS_COMMENT);//上传图片
	}
	
	/**
	 * 根据讨论对象获取讨论帖子
	 * @param context
	 * @param handler
	 * @param groupId  讨论组id
	 * @param type 排序类型
	 * @param page
	 */
	public static void requestDicussList(Context context,Handler handler,String groupId,String type,String page){
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("action", "userDiscuss");
		params.put("operation", "getDiscussList");
		params.put("uid", PrefUtil.getUid());
		params.put("token", PrefUtil.getToken());
		params.put("groupId", groupId);
		params.put("type", type);
		params.put("page", page);
		params.put("rtime", System.currentTimeMillis() + "");
		// Signed order is uid, token, groupId, type, page, rtime.
		String ss = params.get("uid") + ";" + params.get("token")+";"+params.get("groupId")+";"+params.get("type")+";"+params.get("page") + ";" + params.get("rtime") + ";";
		params.put("sign", MD5Utils.toMD5ByEncode(ss,"utf-8"));
		
		params.put("channelId", PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		params.put("mac", PrefUtil.getMac());
		
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, RESULT_DICUSS_LIST);
	}
	

	/**
	 * 点赞
	 * @param context
	 * @param handler
	 * @param Id 讨论id/讨论评论id
	 * @param operation praiseDiscuss 讨论点赞,praiseComment 评论点赞
	 */
	public static void requestDicussPraise(Context context,Handler handler,String Id,String operation){
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("action", "userDiscuss");
		// The caller's operation string is sent unchanged and also chooses which id key and sign
		// are built below.
		params.put("operation", operation);
		params.put("uid", PrefUtil.getUid());
		params.put("token", PrefUtil.getToken());
		params.put("rtime", System.currentTimeMillis() + "");
		
		// "praiseDiscuss" sends the id as discussId and "praiseComment" as commentId; each signs
		// uid, token, that id and rtime. For any other operation value neither an id nor a sign is
		// put into the map.
		if("praiseDiscuss".equals(operation)){
			params.put("discussId", Id);
			String ss = params.get("uid") + ";" + params.get("token") + ";" + params.get("discussId") + ";" + params.get("rtime") + ";";
			params.put("sign", MD5Utils.toMD5ByEncode(ss,"utf-8"));
		}else if("praiseComment".equals(operation)){
			params.put("commentId", Id);
			String ss = params.get("uid") + ";" + params.get("token") + ";" + params.get("commentId") + ";" + params.get("rtime") + ";";
			params.put("sign", MD5Utils.toMD5ByEncode(ss,"utf-8"));
		}
		params.put("channelId", PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		params.put("mac", PrefUtil.getMac());
		// Both praise kinds reply under RESULT_DICUSS_PRAISE.
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, RESULT_DICUSS_PRAISE);
	}
	
	/**
	 * 讨论详情
	 * @param context
	 * @param handler
	 * @param discussId  讨论id
	 * @param type  详情页排序类型
	 * @param page
	 */
	public static void requestDicussDetail(Context context,Handler handler,String discussId,String type,String page){
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("action", "userDiscuss");
		params.put("operation", "getDiscussDetail");
		params.put("uid", PrefUtil.getUid());
		params.put("token", PrefUtil.getToken());
		// The discussId together with type and page selects which page of comments the detail
		// reply holds.
		params.put("discussId", discussId);
		params.put("type", type);
		params.put("page", page);
		params.put("rtime", System.currentTimeMillis() + "");
		// Signed order is uid, token, discussId, type, page, rtime.
		String ss = params.get("uid") + ";" + params.get("token") + ";" + params.get("discussId") + ";"+params.get("type")+";"+params.get("page")+ ";" + params.get("rtime") + ";";
		params.put("sign", MD5Utils.toMD5ByEncode(ss,"utf-8"));
		
		params.put("channelId", PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		params.put("mac", PrefUtil.getMac());
		
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, RESULT_DICUSS_DETAIL);
	}
	
	/**
	 * 删除讨论组信息或者讨论组评论
	 * @param context
	 * @param handler
	 * @param operation deleteDiscuss/deleteDiscussComment
	 * @param Id discussId/commentId
	 */
	public static void requestDeleteDicuss(Context context,Handler handler,String operation,String Id){
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("action", "userDiscuss");
		// As with praise, the operation string picks the id key: deleteDiscuss uses discussId,
		// deleteDiscussComment uses commentId.
		params.put("operation", operation);
		params.put("uid", PrefUtil.getUid());
		params.put("token", PrefUtil.getToken());
		params.put("rtime", System.currentTimeMillis() + "");
		
		// Any other operation value leaves out both the id and the sign.
		if("deleteDiscuss".equals(operation)){
			params.put("discussId", Id);
			String ss = params.get("uid") + ";" + params.get("token") + ";" + params.get("discussId") + ";" + params.get("rtime") + ";";
			params.put("sign", MD5Utils.toMD5ByEncode(ss,"utf-8"));
		}else if("deleteDiscussComment".equals(operation)){
			params.put("commentId", Id);
			String ss = params.get("uid") + ";" + params.get("token") + ";" + params.get("commentId") + ";" + params.get("rtime") + ";";
			params.put("sign", MD5Utils.toMD5ByEncode(ss,"utf-8"));
		}
		params.put("channelId", PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		params.put("mac", PrefUtil.getMac());
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, RESULT_DICUSS_DELETE);
	}
	
	/**
	 * 举报讨论组信息或者讨论组评论
	 * @param context
	 * @param handler
	 * @param operation reportDiscuss/reportDiscussComment
	 * @param uid 当前登陆用户
	 * @param Id discussId/commentId
	 * @param reportType 举报类型
	 */
	public static void reportDiscuss(Context context,Handler handler,String operation,String uid,String Id,String reportType){
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("action", "userDiscuss");
		// The operation value, reportDiscuss or reportDiscussComment, decides whether Id is sent
		// as discussId or commentId.
		params.put("operation", operation);
		params.put("uid", uid);
		params.put("token", PrefUtil.getToken());
		// The report type is put before the branch so that both signed strings can include it
		// between the id and rtime.
		params.put("type", reportType);
		params.put("rtime", System.currentTimeMillis() + "");
		
		if("reportDiscuss".equals(operation)){
			params.put("discussId", Id);
			// Signed order is uid, token, discussId, type, rtime; the comment branch uses
			// commentId in the same slot.
			String ss = params.get("uid") + ";" + params.get("token") + ";" + params.get("discussId") +";"+params.get("type")+ ";" + params.get("rtime") + ";";
			params.put("sign", MD5Utils.toMD5ByEncode(ss,"utf-8"));
		}else if("reportDiscussComment".equals(operation)){
			params.put("commentId", Id);
			String ss = params.get("uid") + ";" + params.get("token") + ";" + params.get("commentId") +";"+params.get("type")+ ";" + params.get("rtime") + ";";
			params.put("sign", MD5Utils.toMD5ByEncode(ss,"utf-8"));
		}
		params.put("channelId", PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		params.put("mac", PrefUtil.getMac());
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, RESULT_DISCUSS_REPORT);
	}
	
	/**
	 * 评论回复
	 * @param context
	 * @param handler
	 * @param receiveReplyUid 被回复人员的UId
	 * @param commentId 评论id
	 * @param content 回复内容
	 */
	public static void reportDiscussReply(Context context,Handler handler,String receiveReplyUid,String commentId,String content){
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("action", "userDiscuss");
		params.put("operation", "reply");
		params.put("uid", PrefUtil.getUid());
		params.put("token", PrefUtil.getToken());
		// receiveReplyUid names the user being answered.
		params.put("receiveReplyUid", receiveReplyUid);
		params.put("commentId", commentId);
		params.put("content", content);
		params.put("rtime", System.currentTimeMillis() + "");
		// Unlike posts and comments, the reply text is part of the signature: uid, token,
		// receiveReplyUid, commentId, content, rtime, each followed by a semicolon.
		String ss = params.get("uid") + ";" + params.get("token") + ";" + params.get("receiveReplyUid") +";"+params.get("commentId")+ ";" + params.get("content") +";"+params.get("rtime") + ";";
		params.put("sign", MD5Utils.toMD5ByEncode(ss,"utf-8"));
		
		params.put("channelId", PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		params.put("mac", PrefUtil.getMac());
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, RESULT_DICUSS_REPLY);
	}
	
	/**
	 * 设置讨论状态
	 * @param context
	 * @param handler
	 * @param discussId 讨论id
	 * @param status  状态
	 */
	public static void setDiscussStatus(Context context,Handler handler,String discussId,String status){
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("action", "userDiscuss");
		params.put("operation", "setDiscussStatus");
		params.put("uid", PrefUtil.getUid());
		params.put("token", PrefUtil.getToken());
		params.put("discussId", discussId);
		// The status value is passed through as given and signed after discussId.
		params.put("status", status);
		params.put("rtime", System.currentTimeMillis() + "");
		// Signed order is uid, token, discussId, status, rtime.
		String ss = params.get("uid") + ";" + params.get("token") + ";" + params.get("discussId") +";"+params.get("status")+ ";" + params.get("rtime") + ";";
		params.put("sign", MD5Utils.toMD5ByEncode(ss,"utf-8"));
		
		params.put("channelId", PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		params.put("mac", PrefUtil.getMac());
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, RESULT_DICUSS_STATUS);
	}
	
	/**
	 * 请求讨论组图标列表
	 * @param context
	 * @param handler
	 */
	public static void requestDiscussIconList(Context context,Handler handler){
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("action", "userDiscuss");
		params.put("operation", "getDiscussGroupImage");
		params.put("uid", PrefUtil.getUid());
		params.put("token", PrefUtil.getToken());
		params.put("rtime", System.currentTimeMillis() + "");
		// Signed string holds only uid, token and rtime, as in requestAddDicussTips.
		String ss = params.get("uid") + ";" + params.get("token")  + ";" +params.get("rtime") + ";";
		params.put("sign", MD5Utils.toMD5ByEncode(ss,"utf-8"));
		
		params.put("channelId", PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		params.put("mac", PrefUtil.getMac());
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, RESULT_DISCUSS_ICON);
	}
	
	/**
	 * 讨论点赞列表
	 * @param context
	 * @param handler
	 * @param discussId
	 * @param page
	 */
	public static void requestDiscussPraiseList(Context context,Handler handler,String discussId,String page){
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("action", "userDiscuss");
		params.put("operation", "getDiscussPraiseList");
		params.put("uid", PrefUtil.getUid());
		params.put("token", PrefUtil.getToken());
		params.put("discussId", discussId);
		params.put("page", page);
		params.put("rtime", System.currentTimeMillis() + "");
		// Signed order is uid, token, discussId, page, rtime.
		String ss = params.get("uid") + ";" + params.get("token")  + ";" +params.get("discussId") + ";"+params.get("page")+";"+params.get("rtime") + ";";
		params.put("sign", MD5Utils.toMD5ByEncode(ss,"utf-8"));
		
		params.put("channelId", PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		params.put("mac", PrefUtil.getMac());
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, RESULT_DISCUSS_PRAISE);
	}
	
	
	/**************解析方法*********************/
	/**
	 * 解析json得到讨论组属性图标 
	 */
	public static Object parseDiscussIconJson(String result){
		// Returns null for empty input, the raw result text when it is not "1", and a SparseArray
		// from icon id to image URL when it is "1".
		Object obj = null;//无数据返回这个
		SparseArray<String> list = null;
		String json = null;
		if(TextUtils.isEmpty(result))
			return null;
		try {
			JSONObject relJson = new JSONObject(result);
			if(!relJson.isNull("result")){
			   // If the result key is missing, json stays null and that null is what the caller
			   // gets back.
			   json = relJson.getString("result");
			}
			// obj is set to the result text before the array is read, so a JSONException inside
			// the loop returns the string "1" instead of a partial array.
			obj = json;
			if("1".equals(json)){
				list = new SparseArray<String>();
				JSONArray jsArray = relJson.getJSONArray("json");
				for(int i = 0;i<jsArray.length();i++){
					JSONObject timelineObj = jsArray.getJSONObject(i);
					// -1 marks a missing id; an entry is stored only when it has both an id and a
					// non-empty image, so entries lacking either are dropped.
					int id = -1;
					String img = "";
					if(!timelineObj.isNull("id")){
						id = timelineObj.getInt("id");
					}
					if(!timelineObj.isNull("image")){
						img = CommonUtil.comfirmHttpUrl(timelineObj.getString("image"));
					}
					if(id!=-1 && !TextUtils.isEmpty(img)){
						// SparseArray.append is cheapest when ids arrive in ascending order and
						// falls back to ordinary insertion otherwise; a repeated id keeps the
						// later image.
						list.append(id, img);
					}
				}
				obj = list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	/**
	 * 解析json得到创建讨论组的小提示
	 */
	public static List<DiscussTipsEntity> parseAddDiscussTips(String result){
		List<DiscussTipsEntity> list = null;
		if(TextUtils.isEmpty(result))
			return null;
		// The list is created before parsing, so a non-"1" result or a parse error returns an
		// empty list, while only empty input returns null.
		list = new ArrayList<DiscussTipsEntity>();
		try {
			JSONObject relJson = new JSONObject(result);
			String json = "";
			if(!relJson.isNull("result")){
			   json = relJson.getString("result");
			}
			if("1".equals(json)){
				JSONArray jsArray = relJson.getJSONArray("json");
				for(int i = 0;i<jsArray.length();i++){
					JSONObject timelineObj = jsArray.getJSONObject(i);
					DiscussTipsEntity entity = new DiscussTipsEntity();
					// Each tip field is copied only when present and not JSON null, so absent
					// fields keep the entity's defaults.
					if(!timelineObj.isNull("tips"))
						entity.setTips(timelineObj.getString("tips"));
					if(!timelineObj.isNull("status"))
						entity.setStatus(timelineObj.getString("status"));
					if(!timelineObj.isNull("type"))
						entity.setType(timelineObj.getString("type"));
					list.add(entity);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 解析json得到标签的总数量
	 * @param result
	 * @return
	 */
	public static int parseTagCount(String result){
		// Stays 0 for empty input, a missing or null tagCount, or a parse failure.
		int tagCount = 0;
		if(TextUtils.isEmpty(result))
			return tagCount;
		
		try {
			JSONObject relJson = new JSONObject(result);
			// tagCount is read from the top level and does not depend on the result field.
			if(!relJson.isNull("tagCount"))
				tagCount = relJson.getInt("tagCount");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tagCount;
	}
	
	
	/**
	 * 解析json得到讨论组广告栏广告
	 */
	public static List<DiscussPhotoEntity> parseAdvertiseTopJson(String result){
		List<DiscussPhotoEntity> list = null;
		if(TextUtils.isEmpty(result))
			return null;
		// Empty rather than null on a non-"1" result or a parse error; null only for empty input.
		list = new ArrayList<DiscussPhotoEntity>();
		try {
			JSONObject relJson = new JSONObject(result);
			String json = "";
			if(!relJson.isNull("result")){
			   json = relJson.getString("result");
			}
			if("1".equals(json)){
				// Banner entries live under topJson, not under the json key used by the other list
				// parsers.
				JSONArray jsArray = relJson.getJSONArray("topJson");
				for(int i = 0;i<jsArray.length();i++){
					JSONObject timelineObj = jsArray.getJSONObject(i);
					DiscussPhotoEntity entity = new DiscussPhotoEntity();
					if(!timelineObj.isNull("groupId"))
						entity.setDuscussId(timelineObj.getString("groupId"));
					if(!timelineObj.isNull("image"))
						entity.setImg(CommonUtil.comfirmHttpUrl(timelineObj.getString("image")));
					list.add(entity);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Returns null for empty input, the result text ("" when the key is missing) when it is not
	 * "1", and a list of DiscussGroupEntity when it is "1". Entries from gameJson come first,
	 * followed by those from json, so both sections are shown in one list in that order.
	 */
	public static Object parseDiscussGroupJson(String result){
		Object obj = null;//无数据返回这个
		List<DiscussGroupEntity> list = null;
		String json = "";
		if(TextUtils.isEmpty(result))
			return null;
		try {
			JSONObject relJson = new JSONObject(result);
			if(!relJson.isNull("result")){
			   json = relJson.getString("result");
			}
			if("1".equals(json)){
				// obj is assigned only after both arrays are read, so a JSONException during
				// parsing returns null rather than a partial list.
				list = new ArrayList<DiscussGroupEntity>();
				// Each of the two sections is optional; with both missing the success result is an
				// empty list.
				if(!relJson.isNull("gameJson")){
					JSONArray jsArray = relJson.getJSONArray("gameJson");
					for(int i = 0;i<jsArray.length();i++){
						JSONObject timelineObj = jsArray.getJSONObject(i);
						DiscussGroupEntity item = parseCommonDiscussGroup(timelineObj);
						if(item != null)
							list.add(item);
					}
				}
				if(!relJson.isNull("json")){
					JSONArray jsArray = relJson.getJSONArray("json");
					for(int i = 0;i<jsArray.length();i++){
						JSONObject timelineObj = jsArray.getJSONObject(i);
						DiscussGroupEntity item = parseCommonDiscussGroup(timelineObj);
						if(item != null)
							list.add(item);
					}
				}
				
				obj = list;
			}else{
				obj = json;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	
	/**
	 * 获得我的发表分页列表
	 */
	public static List<DiscussionListItemBean> parseMineDiscussionList(String result){
		List<DiscussionListItemBean> list = null;
		String json = null;
		if(TextUtils.isEmpty(result))
			return null;
		list = new ArrayList<DiscussionListItemBean>();
		try {
			JSONObject relJson = new JSONObject(result);
			if(!relJson.isNull("result")){
			   json = relJson.getString("result");
			}
				
			if("1".equals(json)){
				JSONArray jsArray = relJson.getJSONArray("json");
				// Replaces the empty list with the parsed one; the first argument false means
				// posts are parsed as for a non-admin viewer.
				list = DiscussionListItemBean.parse(false,jsArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 获取讨论对象获得的讨论列表分页列表
	 */
	public static Object parseDiscussionList(String result){
		// Returns null for empty input, the result text when it is not "1", and a
		// DiscussionListBean when it is "1".
		Object bean = null;
		if(TextUtils.isEmpty(result))
			return bean;
		String json = null;
		try {
			JSONObject relJson = new JSONObject(result);
			if(!relJson.isNull("result")){
			   json = relJson.getString("result");
			   // bean holds the result text first and is replaced by the parsed bean only at the
			   // end, so a JSONException midway returns the text "1".
			   bean = json;
			}
			
			if("1".equals(json)){
				DiscussionListBean item = new DiscussionListBean();
				if(!relJson.isNull("isFollow")){
					item.setFollow(relJson.getString("isFollow"));
				}
				// isAdmin must be set before the json array is parsed, because
				// DiscussionListItemBean.parse receives item.isAdmin().
				if(!relJson.isNull("isAdmin")){
					item.setAdmin(relJson.getString("isAdmin"));
				}			
				if(!relJson.isNull("json")){
					JSONArray jsArray = relJson.getJSONArray("json");
					item.setDiscussionList(DiscussionListItemBean.parse(item.isAdmin(),jsArray));
				}
				if(!relJson.isNull("groupJson")){
					JSONArray jsArray = relJson.getJSONArray("groupJson");
					// Every non-null group object overwrites the previous one, so with several
					// entries the bean keeps the last.
					for(int i = 0;i<jsArray.length();i++){
						JSONObject timelineObj = jsArray.getJSONObject(i);
						DiscussGroupEntity temp = parseCommonDiscussGroup(timelineObj);
						if(temp != null){
							item.setDiscussGroupEntity(temp);
						}
					}
				}
				bean = item;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	/**
	 * 获取讨论详情
	 */
	public static DiasucssDetailBean parseDiscussDetail(String result){
		// Returns null for empty input or a non-"1" result; on a parse error after success it
		// returns the bean filled so far.
		DiasucssDetailBean item = null;
		if(TextUtils.isEmpty(result))
			return item;
		String json = null;
		try {
			JSONObject relJson = new JSONObject(result);
			if(!relJson.isNull("result")){
			   json = relJson.getString("result");
			}
			
			if("1".equals(json)){
				item = new DiasucssDetailBean();
				if(!relJson.isNull("groupJson")){
					JSONArray jsArray = relJson.getJSONArray("groupJson");
					// Only the first object of groupJson is used.
					if(jsArray.length()>0){
						JSONObject timelineObj = jsArray.getJSONObject(0);
						DiscussGroupEntity temp = parseCommonDiscussGroup(timelineObj);
						if(temp != null){
							item.setGroupEntity(temp);
						}
					}
				}
				// Read before discussJson because the admin flag decides how the post is parsed
				// below: the string "1" maps to true, anything else to false.
				if(!relJson.isNull("isAdmin")){
					item.setIsAdmin(relJson.getString("isAdmin"));
				}			
				if(!relJson.isNull("discussJson")){
					JSONArray jsArray = relJson.getJSONArray("discussJson");
					List<DiscussionListItemBean> temp = DiscussionListItemBean.parse(item.getIsAdmin().equals("1")?true:false,jsArray);
					// Only the first parsed post is kept as the detail's main item.
					if(!CheckHelper.listIsEmpty(temp)){
						item.setDiscussionListItemBean(temp.get(0));
					}
				}
				if(!relJson.isNull("commentJson")){
					JSONArray jsArray = relJson.getJSONArray("commentJson");
					// All comments of the requested page are parsed and stored as a list.
					item.setDetailCommentBeans(DiasucssDetailCommentBean.parse(jsArray));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return item;
	}
	
	
	/**
	 * 查看讨论组信息数据
	 */
	public static HashMap<String, Object> parseDiscussGroupInfo(Context context,String result){
		String json = null;
		HashMap<String, Object> mData = null;
		if(TextUtils.isEmpty(result))
			return null;
		// An empty map is returned on any non-"1" result; null only for empty input.
		mData = new HashMap<String, Object>();
		try {
			JSONObject relJson = new JSONObject(result);
			if(!relJson.isNull("result"))
			   json = relJson.getString("result");

			if("1".equals(json)){
				List<UserInfo> members = new ArrayList<UserInfo>();
				// fans is read with getJSONArray, so a missing key throws, and the map returned
				// keeps only what was put before the failure.
				JSONArray jsArray = relJson.getJSONArray("fans");
				for (int i = 0; i < jsArray.length(); i++) {
					UserInfo member = new UserInfo();
					JSONObject obj = jsArray.getJSONObject(i);
					if(!obj.isNull("uid"))
						member.setUid(obj.getString("uid"));
					if(!obj.isNull("nickname"))
						member.setNickname(obj.getString("nickname"));
					if(!obj.isNull("image"))
						member.setImage(CommonUtil.comfirmHttpUrl(obj.getString("image")));
					members.add(member);
				}
				// Key "member" holds the List of UserInfo built above.
				mData.put("member", members);
				
				
				// Each row of json overwrites the keys written by earlier rows, so with several
				// rows the last one wins.
				JSONArray jsArray2 = relJson.getJSONArray("json");
				for (int i = 0; i < jsArray2.length(); i++) {
					JSONObject timelineObj = jsArray2.getJSONObject(i);
					DiscussGroupEntity temp = parseCommonDiscussGroup(timelineObj);
					if(temp != null){
						mData.put("entity", temp);
					}
					
					if(!timelineObj.isNull("tags")){
						String tag = timelineObj.getString("tags");
						if(!TextUtils.isEmpty(tag)){
							// The comma list becomes a String array under "labels", e.g. "3,7"
							// gives {"3","7"}; an empty tags string adds no key.
							String []labels = tag.split(",");
							mData.put("labels", labels);
						}
					}
					
					// The key is read exactly as written, with its trailing space, and the value
					// is trimmed before being stored under "admin".
					if(!timelineObj.isNull("isApply "))
						mData.put("admin", timelineObj.getString("isApply ").trim());
					if(!timelineObj.isNull("isFollow"))
						mData.put("isFollow", timelineObj.getString("isFollow").equals("1"));
					if(!timelineObj.isNull("ranking"))
						mData.put("rank", timelineObj.getString("ranking"));
					if(!timelineObj.isNull("userImage"))
						mData.put("leaderImage", CommonUtil.comfirmHttpUrl(timelineObj.getString("userImage")));
				}
				
				
			}else if("0".equals(json)){
				// A "0" result shows a toast, and the caller still gets the empty map back.
				ToastHelper.makeText(context, "该讨论组不存在！");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mData;
	}
	
	/**
	 * 获取讨论组信息排行榜列表
	 */
	public static List<DiscussGroupEntity> parseDiscussRankJson(String result){
		List<DiscussGroupEntity> list = null;
		if(TextUtils.isEmpty(result))
			return null;
		// Empty list on non-"1" results or parse errors; null only for empty input.
		list = new ArrayList<DiscussGroupEntity>();
		try {
			JSONObject relJson = new JSONObject(result);
			String json = "";
			if(!relJson.isNull("result")){
			   json = relJson.getString("result");
			}
			if("1".equals(json)){
				JSONArray jsArray = relJson.getJSONArray("group");
				// The first element of group is the viewer's own group; an empty group array
				// throws here, the exception is caught and the list is returned empty.
				JSONObject obj =jsArray.getJSONObject(0);
				DiscussGroupEntity temp = parseCommonDiscussGroup(obj);
				if(!obj.isNull("ranking")){
					// The own group's ranking goes into obj1 and its selecteName is set to "dd",
					// which is how it is marked apart from the ranked groups that follow.
					temp.setObj1(obj.get("ranking"));
					temp.setSelecteName("dd");
				}
				if(temp != null)
					list.add(temp);
				
				// The remaining ranked groups are appended after the own group, so the own group
				// is always at index 0 on success.
				JSONArray jsArray2 = relJson.getJSONArray("json");
				for(int i = 0;i<jsArray2.length();i++){
					JSONObject timelineObj = jsArray2.getJSONObject(i);
					DiscussGroupEntity item = parseCommonDiscussGroup(timelineObj);
					if(item != null)
						list.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 解析公共部分讨论组信息
	 * @param currentObj
	 * @return
	 */
	private static DiscussGroupEntity parseCommonDiscussGroup(JSONObject currentObj){
		// Returns null only for a null object; a JSONException leaves the fields read so far and
		// still returns the item.
		DiscussGroupEntity item = null;
		if(currentObj == null)
			return item;
		try {
			item = new DiscussGroupEntity();
			if(!currentObj.isNull("id"))
				item.setId(currentObj.getString("id"));
			if(!currentObj.isNull("image"))
				item.setImage(CommonUtil.comfirmHttpUrl(currentObj.getString("image")));
			if(!currentObj.isNull("title"))
				item.setTitle(currentObj.getString("title"));
			if(!currentObj.isNull("uid"))
				item.setUid(currentObj.getString("uid"));
			// The owner's nickname is stored as the leader name.
			if(!currentObj.isNull("nickname"))
				item.setLeaderName(currentObj.getString("nickname"));
			if(!currentObj.isNull("description"))
				item.setDescription(currentObj.getString("description"));
			if(!currentObj.isNull("browseCount"))
				item.setBrowseCount(currentObj.getString("browseCount"));
			// discussCount is stored through setDynamicCount.
			if(!currentObj.isNull("discussCount"))
				item.setDynamicCount(currentObj.getString("discussCount"));
			if(!currentObj.isNull("fansCount"))
				item.setFansCount(currentObj.getString("fansCount"));
			if(!currentObj.isNull("levelLimit"))
				item.setLevelLimit(currentObj.getString("levelLimit"));
			if(!currentObj.isNull("gameId"))
				item.setGameId(currentObj.getString("gameId"));
			if(!currentObj.isNull("ctime"))
				item.setCtime(currentObj.getString("ctime"));
			if(!currentObj.isNull("isEssence"))
				item.setIsEssence(currentObj.getString("isEssence"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return item;
	}
	
	/**
	 * 获取讨论组成员集合
	 */
	public static List<DiscussMemberEntity> parseDiscussMemberList(String result){
		List<DiscussMemberEntity> list = null;
		if(TextUtils.isEmpty(result))
			return null;
		// Empty list on non-"1" results or parse errors; null only for empty input.
		list = new ArrayList<DiscussMemberEntity>();
		try {
			JSONObject relJson = new JSONObject(result);
			String json = "";
			if(!relJson.isNull("result")){
			   json = relJson.getString("result");
			}
			// json starts as "", so equals is safe when the result key is missing.
			if(json.equals("1")){
				//组长
				if(!relJson.isNull("groupLeader")){
					JSONArray jsArray = relJson.getJSONArray("groupLeader");
					// Only the first groupLeader entry is used and is tagged "aa"; it is added
					// first.
					DiscussMemberEntity temp=parseDiscussMemberItem(jsArray.getJSONObject(0));
					if(temp != null){
						temp.setSelectName("aa");
						list.add(temp);
					}
				}
				//我
				if(!relJson.isNull("my")){
					JSONArray jsArray = relJson.getJSONArray("my");
					// The viewer's own entry is tagged "bb" and follows the leader, so the order
					// is leader, self, then the others.
					DiscussMemberEntity temp=parseDiscussMemberItem(jsArray.getJSONObject(0));
					if(temp != null){
						temp.setSelectName("bb");
						list.add(temp);
					}
				}
				//其他成员
				if(!relJson.isNull("json")){
					JSONArray jsArray = relJson.getJSONArray("json");
					for(int i = 0;i<jsArray.length();i++){
						// Other members keep no marker.
						DiscussMemberEntity temp=parseDiscussMemberItem(jsArray.getJSONObject(i));
						if(temp != null)
							list.add(temp);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 讨论组成员
	 * @param currentObj
	 * @return
	 */
	private static DiscussMemberEntity parseDiscussMemberItem(JSONObject currentObj){
		// Returns null only for a null object; a failing field stops parsing but keeps the fields
		// already read.
		DiscussMemberEntity item = null;
		if(currentObj == null)
			return item;
		try {
			item = new DiscussMemberEntity();
			if(!currentObj.isNull("uid"))
				item.setUid(currentObj.getString("uid"));
			if(!currentObj.isNull("image"))
				item.setImage(CommonUtil.comfirmHttpUrl(currentObj.getString("image")));
			if(!currentObj.isNull("nickname"))
				item.setNickname(currentObj.getString("nickname"));
			if(!currentObj.isNull("level"))
				item.setLevel(currentObj.getString("level"));
			if(!currentObj.isNull("birthday"))
				item.setBirthday(currentObj.getString("birthday"));
			// sex and imageCount are read with getInt, so a value that is not a number throws and
			// the remaining fields are skipped.
			if(!currentObj.isNull("sex"))
				item.setSex(currentObj.getInt("sex"));
			if(!currentObj.isNull("imageCount"))
				item.setImageCount(currentObj.getInt("imageCount"));
			if(!currentObj.isNull("city"))
				item.setCity(currentObj.getString("city"));
			if(!currentObj.isNull("identity"))
				item.setIdentity(currentObj.getString("identity"));
			if(!currentObj.isNull("time"))
				item.setTime(currentObj.getString("time"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return item;
	}
	
	
	/**
	 * 只返回result字段，不解析底下内容
	 */
	public static String parseJson(String result){
		// Returns "" for empty input, a missing or null result, or unparsable text; otherwise the
		// result value, such as "1" or "0".
		String json = "";
		try {
			if(!TextUtils.isEmpty(result)){
				JSONObject relJson = new JSONObject(result);
				if(!relJson.isNull("result")){
					json = relJson.getString("result");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
