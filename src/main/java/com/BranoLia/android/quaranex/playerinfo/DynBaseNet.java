/*
 * Sends praise, comment and reply requests for dynamic posts, and turns their JSON items into
 * DynBaseDto objects. The request methods read uid and token from preferences and pass the handler
 * stored at construction as the result target. Each one tags the result with a what code so the
 * handler can tell the results apart. The fill methods copy every key that is present and not JSON
 * null into the given DTO, Base64-decoding free text such as content and location, and call the
 * list parsers for praises, comments and custom entries. Those parsers catch their own errors,
 * return what they built, and mark the DTO as praised when the current uid is among the praisers.
 */
package com.BranoLia.android.quaranex.playerinfo;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.rentenia.discuss.DynCustomDto;
import com.BranoLia.android.quaranex.footprint.FootPrintUtils;
import com.utils.lib.ss.common.Base64;
import com.rentenia.util.Constant;
import com.BranoLia.android.quaranex.util.HttpRequest;
import com.utils.lib.ss.net.HttpHelper;
import com.rentenia.util.IwyLog;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 用来获取动态 */
public class DynBaseNet extends HttpRequest {

	/**
	 * Stores the handler in the inherited mHandler field, which every request method below passes
	 * on as the target for its result. The constructor is protected, so instances come only from
	 * subclasses or this package.
	 */
	protected DynBaseNet(Handler handler) {
		mHandler = handler;
	}

	/** 点赞 */
	public synchronized void praiseDyn(String dymaId, String createTime, Message msg) {

		// Same praise request as the overload below, plus the post's createTime, but sent through
		// the inherited httpRequest object instead of HttpHelper. The method is synchronized on
		// this instance, so concurrent calls build and dispatch one at a time.
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("action", "userDynamic");
		params.put("operation", "praise");
		params.put("uid", PrefUtil.getUid());
		params.put("dynamicId", dymaId);
		params.put("createTime", createTime);
		params.put("token", PrefUtil.getToken());
		// Overwrites whatever what the caller set, so the handler recognises this result by
		// RESULT_PRAISE.
		msg.what = HandlerResult.RESULT_PRAISE;
		httpRequest.execute(Constant.PATH_APP_CONTENT_URL, params, mHandler,
				msg);
	}

	/** 点赞 */
	public synchronized void praiseDyn(String dymaId, Message msg) {

		// Praise without createTime, sent through HttpHelper with the caller's message.
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("action", "userDynamic");
		params.put("operation", "praise");
		params.put("uid", PrefUtil.getUid());
		params.put("dynamicId", dymaId);
		params.put("token", PrefUtil.getToken());
		msg.what = HandlerResult.RESULT_PRAISE;
		HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params, mHandler,
				msg);
	}

	/** 从详情评论转动态评论 */
	public synchronized void commentDynByDetail(String dymaId,
			DynReplyDto replyDto, String macAddress) {

		// Only the content of replyDto is read here. The request carries isDetail, and the result
		// is reported by the bare RESULT_REPLY code because no Message is taken.
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("action", "userDynamic");
		params.put("operation", "comment");
		params.put("uid", PrefUtil.getUid());
		params.put("dynamicId", dymaId);
		params.put("token", PrefUtil.getToken());
		params.put("content", replyDto.getContent());
		params.put("macAddress", macAddress);
		// 若值为1代表从详情评论转动态评论
		params.put("isDetail", "1");
		HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params, mHandler,
				HandlerResult.RESULT_REPLY);

	}

	/** 评论 */
	public synchronized void commentDyn(String dymaId, String content,
			Message msg, String macAddress) {

		// Same comment operation as commentDynByDetail but without isDetail, reported on the
		// caller's message retagged as RESULT_REPLY, so both paths reach the handler under one
		// code.
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("action", "userDynamic");
		params.put("operation", "comment");
		params.put("uid", PrefUtil.getUid());
		params.put("dynamicId", dymaId);
		params.put("token", PrefUtil.getToken());
		params.put("content", content);
		params.put("macAddress", macAddress);

		msg.what = HandlerResult.RESULT_REPLY;
		HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params, mHandler,
				msg);

	}

	/** 回复 */
	public synchronized void replyDyn(String dymaId, DynReplyDto replyDto,
			Message msg, String macAddress) {

		// replyDto supplies the target: its tid goes out as receiveReplyUid and its commentId
		// names the comment being answered. These are the same fields replyFootJson fills from the
		// server. The result is reported as REPLY_SOMEBADY.
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("action", "userDynamic");
		params.put("operation", "reply");
		params.put("uid", PrefUtil.getUid());
		params.put("receiveReplyUid", replyDto.getTid());
		params.put("dynamicId", dymaId);
		params.put("commentId", replyDto.getCommentId());
		params.put("token", PrefUtil.getToken());
		params.put("content", replyDto.getContent());
		params.put("macAddress", macAddress);
		msg.what = HandlerResult.REPLY_SOMEBADY;
		HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params, mHandler,
				msg);

	}

	/** 填充item，type为1时解析评论 */
	protected DynBaseDto fillDynItem(DynBaseDto personDynDto, JSONObject itemJ,
			int type) throws JSONException {
		// Fills personDynDto in place and returns that same object; a key that is missing or JSON
		// null leaves the DTO's current value untouched. getString also accepts numbers, so a
		// numeric id such as 17 is stored as "17". Only location and content are Base64-decoded;
		// nickname is stored as sent.
		String temp;
		if (!itemJ.isNull("id")) {
			temp = itemJ.getString("id");
			personDynDto.setId(temp);
		}
		if (!itemJ.isNull("type")) {
			temp = itemJ.getString("type");
			personDynDto.setThemeType(temp);
		}
		if (!itemJ.isNull("uid")) {
			temp = itemJ.getString("uid");
			personDynDto.setUid(temp);
		}
		if (!itemJ.isNull("nickname")) {
			temp = itemJ.getString("nickname");
			personDynDto.setNickName(temp);
		}
		if (!itemJ.isNull("userImage")) {
			temp = itemJ.getString("userImage");
			personDynDto.setUserImage(temp);
		}

		/** 经纬度 */
		if (!itemJ.isNull("longitude")) {
			temp = itemJ.getString("longitude");
			personDynDto.setLocationLng(temp);
		}
		if (!itemJ.isNull("latitude")) {
			temp = itemJ.getString("latitude");
			personDynDto.setLocationLat(temp);
		}

		/** 声音 */
		if (!itemJ.isNull("sound")) {
			temp = itemJ.getString("sound");
			personDynDto.setSound(temp);
		}

		if (!itemJ.isNull("soundLength")) {
			temp = itemJ.getString("soundLength");
			personDynDto.setSoundLength(temp);
		}

		if (!itemJ.isNull("location")) {
			temp = Base64.decode2Str(itemJ.getString("location"));
			personDynDto.setLocation(temp);
		}
		if (!itemJ.isNull("content")) {
			temp = Base64.decode2Str(itemJ.getString("content"));
			personDynDto.setContent(temp);
		}

		// 图片列表的 image
		List<String> mImageList = null;

		// The image value is one string that StringUtils.parseTextToList splits into the list;
		// without the key, the image list is not set at all.
		if (!itemJ.isNull("image")) {
			temp = itemJ.getString("image");
			mImageList = StringUtils.parseTextToList(temp);
			personDynDto.setImageList(mImageList);
		}

		if (!itemJ.isNull("praiseCount")) {
			temp = itemJ.getString("praiseCount");
			personDynDto.setPraiseCount(temp);
		}

		// praiseJson may also set the praised flag on the DTO when the current user's uid is among
		// the praisers; it only ever sets it to true.
		if (!itemJ.isNull("praiseUsers")) {
			List<DynReplyDto> pariseList = praiseJson(personDynDto, itemJ);
			personDynDto.setPraiseList(pariseList);
		}

		// Comments are parsed only when type is 1; with any other type the reply list stays as it
		// was, even though commentJson is present.
		if (!itemJ.isNull("commentJson")) {
			if (1 == type) {
				List<DynReplyDto> replyList = replyJson(itemJ);
				personDynDto.setReplyList(replyList);
			}
		}

		if (!itemJ.isNull("commentCount")) {
			temp = itemJ.getString("commentCount");
			personDynDto.setCommentCount(temp);
		}

		if (!itemJ.isNull("createTime")) {
			personDynDto.setCreateTime(itemJ.getString("createTime"));
		}

		return personDynDto;
	}
	
	/** 填充足迹item */
	protected DynBaseDto fillFootDynItem(DynBaseDto personDynDto, JSONObject itemJ,
			int type) throws JSONException {
		// Footprint variant. It adds authenticate, label, dataType and isPublic, and reads praises
		// from praiseJson through praiseFootJson rather than from praiseUsers. It parses comments
		// with replyFootJson when type is 1 and builds a custom entry list from json. It reads
		// neither the type nor the image key, and returns the same DTO it was given.
		String temp;
		if (!itemJ.isNull("id")) {
		    temp=itemJ.getString("id");
			personDynDto.setId(temp);
		}
		if (!itemJ.isNull("uid")) {
			temp=itemJ.getString("uid");
			personDynDto.setUid(temp);
		}
		if (!itemJ.isNull("nickname")) {
			temp=itemJ.getString("nickname");
			personDynDto.setNickName(temp);
		}
		if (!itemJ.isNull("authenticate")) {
		    temp=itemJ.getString("authenticate");
			personDynDto.setAuthenticate(temp);
		}
		if (!itemJ.isNull("userImage")) {
			temp=itemJ.getString("userImage");
			personDynDto.setUserImage(temp);
		}

		/** 经纬度 */
		if (!itemJ.isNull("longitude")) {
		    temp=itemJ.getString("longitude");
			personDynDto.setLocationLng(temp);
		}
		if (!itemJ.isNull("latitude")) {
		    temp=itemJ.getString("latitude");
			personDynDto.setLocationLat(temp);
		}

		/** 声音 */
		if (!itemJ.isNull("sound")) {
		    temp=itemJ.getString("sound");
			personDynDto.setSound(temp);
		}

		if (!itemJ.isNull("soundLength")) {
		    temp=itemJ.getString("soundLength");
			personDynDto.setSoundLength(temp);
		}

		if (!itemJ.isNull("location")) {
			temp = Base64.decode2Str(itemJ.getString("location"));
			personDynDto.setLocation(temp);
		}
		if (!itemJ.isNull("content")) {
			temp = Base64.decode2Str(itemJ.getString("content"));
			personDynDto.setContent(temp);
		}

		if (!itemJ.isNull("praiseCount")) {
		    temp=itemJ.getString("praiseCount");
			personDynDto.setPraiseCount(temp);
		}

		// praiseFootJson decodes praiser nicknames from Base64 and keeps their images, unlike
		// praiseJson, which ordinary items use.
		if (!itemJ.isNull("praiseJson")) {
			List<DynReplyDto> pariseList = praiseFootJson(personDynDto, itemJ);
			personDynDto.setPraiseList(pariseList);
		}

		if (!itemJ.isNull("commentJson")) {
			if (1 == type) {
				List<DynReplyDto> replyList = replyFootJson(itemJ);
				personDynDto.setReplyList(replyList);
			}
		}

		if (!itemJ.isNull("commentCount")) {
		    temp=itemJ.getString("commentCount");
			personDynDto.setCommentCount(temp);
		}

		if (!itemJ.isNull("createTime")) {
			personDynDto.setCreateTime(itemJ.getString("createTime"));
		}
		if (!itemJ.isNull("labelType")) {
		    temp=itemJ.getString("labelType");
			personDynDto.setLabelType(temp);
		}
		if (!itemJ.isNull("labelName")) {
		    temp=itemJ.getString("labelName");
			personDynDto.setLabelName(temp);
		}
		if (!itemJ.isNull("dataType")) {
		    temp=itemJ.getString("dataType");
			personDynDto.setDataType(temp);
		}
		if (!itemJ.isNull("isPublic")) {
		    temp=itemJ.getString("isPublic");
			personDynDto.setIsPublic(temp);
		}
		
		if(!itemJ.isNull("json")){
			// When "json" is present without "dataType", an empty data type is used.
			List<DynCustomDto> customList=getCustonJson(itemJ.optString("dataType"),itemJ);
			personDynDto.setCustomList(customList);
		}

		return personDynDto;
	}
	
	/**
	 * Detail variant of fillFootDynItem: it reads the same keys except commentJson. It returns
	 * null for a label type outside FootPrintUtils.labelBg, so callers must handle a null result.
	 */
	protected DynBaseDto fillFootDetail(DynBaseDto personDynDto, JSONObject itemJ,
			int type) throws JSONException {
		String temp;
		if (!itemJ.isNull("id")) {
		    temp=itemJ.getString("id");
			personDynDto.setId(temp);
		}
		if (!itemJ.isNull("uid")) {
			temp=itemJ.getString("uid");
			personDynDto.setUid(temp);
		}
		if (!itemJ.isNull("authenticate")) {
		    temp=itemJ.getString("authenticate");
			personDynDto.setAuthenticate(temp);
		}
		if (!itemJ.isNull("nickname")) {
			temp=itemJ.getString("nickname");
			personDynDto.setNickName(temp);
		}
		if (!itemJ.isNull("userImage")) {
			temp=itemJ.getString("userImage");
			personDynDto.setUserImage(temp);
		}

		/** 经纬度 */
		if (!itemJ.isNull("longitude")) {
		    temp=itemJ.getString("longitude");
			personDynDto.setLocationLng(temp);
		}
		if (!itemJ.isNull("latitude")) {
		    temp=itemJ.getString("latitude");
			personDynDto.setLocationLat(temp);
		}

		/** 声音 */
		if (!itemJ.isNull("sound")) {
		    temp=itemJ.getString("sound");
			personDynDto.setSound(temp);
		}

		if (!itemJ.isNull("soundLength")) {
		    temp=itemJ.getString("soundLength");
			personDynDto.setSoundLength(temp);
		}

		if (!itemJ.isNull("location")) {
			temp = Base64.decode2Str(itemJ.getString("location"));
			personDynDto.setLocation(temp);
		}
		if (!itemJ.isNull("content")) {
			temp = Base64.decode2Str(itemJ.getString("content"));
			personDynDto.setContent(temp);
		}

		if (!itemJ.isNull("praiseCount")) {
		    temp=itemJ.getString("praiseCount");
			personDynDto.setPraiseCount(temp);
		}

		if (!itemJ.isNull("praiseJson")) {
			List<DynReplyDto> pariseList = praiseFootJson(personDynDto, itemJ);
			personDynDto.setPraiseList(pariseList);
		}
		if (!itemJ.isNull("commentCount")) {
		    temp=itemJ.getString("commentCount");
			personDynDto.setCommentCount(temp);
		}

		if (!itemJ.isNull("createTime")) {
			personDynDto.setCreateTime(itemJ.getString("createTime"));
		}
		// labelType is stored on the DTO before the range check, so a rejected item has been
		// partly filled when null is returned. For example, if labelBg held 6 entries, labelType
		// "5" passes and "6" returns null. A non-numeric value makes parseInt throw
		// NumberFormatException, which is not caught here.
		if (!itemJ.isNull("labelType")) {
		    temp=itemJ.getString("labelType");
			personDynDto.setLabelType(temp);
			// 未知的标签类型不显示
			if(Integer.parseInt(itemJ.getString("labelType"))>=FootPrintUtils.labelBg.length){
				return null;
			}
		}
		if (!itemJ.isNull("labelName")) {
		    temp=itemJ.getString("labelName");
			personDynDto.setLabelName(temp);
		}
		if (!itemJ.isNull("dataType")) {
		    temp=itemJ.getString("dataType");
			personDynDto.setDataType(temp);
		}
		if (!itemJ.isNull("isPublic")) {
		    temp=itemJ.getString("isPublic");
			personDynDto.setIsPublic(temp);
		}
		
		// As in fillFootDynItem, an absent dataType gives optString's empty string, which
		// getCustonJson then does not apply to the entries.
		if(!itemJ.isNull("json")){
			List<DynCustomDto> customList=getCustonJson(itemJ.optString("dataType"),itemJ);
			personDynDto.setCustomList(customList);
		}
		return personDynDto;
	}
	
	/**
	 * Builds one DynCustomDto per element of the json array; title, description and signature are
	 * Base64-decoded and the rest are stored raw. Any exception is caught and printed, for example
	 * json not being an array or an element not being an object. The entries parsed so far are
	 * then returned, so a failure at the third element yields a list of two.
	 */
	private List<DynCustomDto> getCustonJson(String dataType,JSONObject itemJ){
		List<DynCustomDto> customList=new ArrayList<DynCustomDto>();		
		try {
			JSONArray array=itemJ.getJSONArray("json");
			for(int i=0,len=array.length();i<len;i++){
				JSONObject object=array.getJSONObject(i);
				DynCustomDto customDto=new DynCustomDto();
				if(!object.isNull("id")){
					String id=object.getString("id");
					customDto.setId(id);
				}
				if(!object.isNull("image")){
					String image=object.getString("image");
					customDto.setImage(image);
				}
				if(!object.isNull("type")){
					String type=object.getString("type");
					customDto.setType(type);
				}
				if(!object.isNull("title")){
					String title=Base64.decode2Str(object.getString("title"));
					customDto.setTitle(title);
				}
				if(!object.isNull("description")){
					String description=Base64.decode2Str(object.getString("description"));
					customDto.setDescription(description);
				}
				if(!object.isNull("signature")){
					String signature=Base64.decode2Str(object.getString("signature"));
					customDto.setSignature(signature);
				}
				if(!object.isNull("gameId")){
					String gameId=object.getString("gameId");
					customDto.setGameId(gameId);
				}
				if(!object.isNull("gameName")){
					String gameName=object.getString("gameName");
					customDto.setGameName(gameName);
				}
				if(!object.isNull("originalPrice")){
					String originalPrice=object.getString("originalPrice");
					customDto.setOriginalPrice(originalPrice);
				}
				if(!object.isNull("gameIcon")){
					String gameIcon=object.getString("gameIcon");
					customDto.setGameIcon(gameIcon);
				}
				if(!object.isNull("currentPrice")){
					String currentPrice=object.getString("currentPrice");
					customDto.setCurrentPrice(currentPrice);
				}
				if(!object.isNull("subtitle")){
					String subtitle=object.getString("subtitle");
					customDto.setSubtitle(subtitle);
				}
				if(!object.isNull("url")){
					String url=object.getString("url");
					customDto.setUrl(url);
				}
				// The item-level dataType is copied onto each entry only when non-empty, so an
				// empty value leaves the entry's own data type unset.
				if(!TextUtils.isEmpty(dataType))
					customDto.setDataType(dataType);
				if(!object.isNull("ranking")){
					customDto.setRanking(object.getString("ranking"));
				}
				if(!object.isNull("reason")){
					customDto.setReason(object.getString("reason"));
				}
				customList.add(customDto);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return customList;
	}



	/** 解析评论的json */
	public List<DynReplyDto> replyFootJson(JSONObject itemJ) {
		// Parses commentJson into reply DTOs. Unlike replyJson, it also reads replyId,
		// receiveReplyUid and receiveReplyNickname, and it Base64-decodes the nicknames as well as
		// the content. On any error it logs, prints the trace and returns the replies parsed so
		// far; if commentJson is not an array, the list is empty.
		List<DynReplyDto> replyList = new ArrayList<DynReplyDto>();
		String temp;
		try {
			JSONArray replyArr = itemJ.getJSONArray("commentJson");
			for (int i = 0, len = replyArr.length(); i < len; i++) {

				JSONObject kReplyJ = replyArr.getJSONObject(i);
				DynReplyDto replay = new DynReplyDto();
				if (!kReplyJ.isNull("commentId")) {
					temp = kReplyJ.getString("commentId");
					replay.setCommentId(temp);
				}
				if (!kReplyJ.isNull("uid")) {
					temp = kReplyJ.getString("uid");
					replay.setUid(temp);
				}
				if (!kReplyJ.isNull("replyId")) {
					temp = kReplyJ.getString("replyId");
					replay.setReplyId(temp);
				}
				if (!kReplyJ.isNull("nickname")) {
					temp = Base64.decode2Str(kReplyJ.getString("nickname"));
					replay.setNickName(temp);
				}
				if (!kReplyJ.isNull("content")) {
					temp = Base64.decode2Str(kReplyJ.getString("content"));
					replay.setContent(temp);
				}
				if (!kReplyJ.isNull("sound")) {
					temp = kReplyJ.getString("sound");
					replay.setSound(temp);
				}
				if (!kReplyJ.isNull("type")) {
					temp = kReplyJ.getString("type");
					replay.setType(temp);
				}
				if (!kReplyJ.isNull("createTime")) {
					temp = kReplyJ.getString("createTime");
					replay.setCreateTime(temp);
				}
				// Stored as tid, which replyDyn later sends back as receiveReplyUid when the user
				// answers this reply.
				if (!kReplyJ.isNull("receiveReplyUid")) {
					temp = kReplyJ.getString("receiveReplyUid");
					replay.setTid(temp);
				}
				if (!kReplyJ.isNull("receiveReplyNickname")) {
					temp = Base64.decode2Str(kReplyJ
							.getString("receiveReplyNickname"));
					replay.setToNickName(temp);
				}
				replyList.add(replay);
			}

		} catch (Exception e) {
			IwyLog.e("解析评论jso", "异常");
			e.printStackTrace();

		}

		return replyList;
	}

	/** 足迹的赞 */
	public List<DynReplyDto> praiseFootJson(DynBaseDto personDynDto,
			JSONObject itemJ) {
		// Reads praiseJson; each praiser gets a uid, a Base64-decoded nickname and an image. An
		// error is logged without a trace, and the praisers read so far are returned.
		List<DynReplyDto> pariseList = new ArrayList<DynReplyDto>();
		String temp;
		try {
			JSONArray praiseArr = itemJ.getJSONArray("praiseJson");
			for (int i = 0, len = praiseArr.length(); i < len; i++) {

				JSONObject kPraiseJ = praiseArr.getJSONObject(i);
				DynReplyDto praise = new DynReplyDto();
				if (!kPraiseJ.isNull("uid")) {
					temp = kPraiseJ.getString("uid");
					praise.setUid(temp);
					// Compares the praiser with the stored uid. If the current user is "42" and an
					// entry has uid "42", the DTO is marked as praised. The flag is never cleared
					// here, so a reused DTO keeps an earlier true.
					if (temp.equals(PrefUtil.getUid())) {
						personDynDto.setPraise(true);
					}
				}
				if (!kPraiseJ.isNull("nickname")) {
					temp = Base64.decode2Str(kPraiseJ.getString("nickname"));
					praise.setNickName(temp);
				}
				if(!kPraiseJ.isNull("image")){
					temp = kPraiseJ.getString("image");
					praise.setImage(temp);
				}						
				pariseList.add(praise);
			}

		} catch (Exception e) {
			IwyLog.e("解析赞jso", "异常");

		}

		return pariseList;
	}

	/** 解析点赞的json */
	private List<DynReplyDto> praiseJson(DynBaseDto personDynDto,
			JSONObject itemJ) {

		// Reads praiseUsers for ordinary items: the nickname is stored without decoding and no
		// image is read. The praised-flag rule matches praiseFootJson.
		List<DynReplyDto> pariseList = new ArrayList<DynReplyDto>();
		String temp;
		try {
			JSONArray praiseArr = itemJ.getJSONArray("praiseUsers");
			for (int i = 0, len = praiseArr.length(); i < len; i++) {

				JSONObject kPraiseJ = praiseArr.getJSONObject(i);
				DynReplyDto praise = new DynReplyDto();
				if (!kPraiseJ.isNull("uid")) {
					temp = kPraiseJ.getString("uid");
					praise.setUid(temp);
					if (temp.equals(PrefUtil.getUid())) {
						personDynDto.setPraise(true);
					}
				}
				if (!kPraiseJ.isNull("nickname")) {
					temp = kPraiseJ.getString("nickname");
					praise.setNickName(temp);
				}
				pariseList.add(praise);
			}

		} catch (Exception e) {
			IwyLog.e("解析赞jso", "异常");

		}

		return pariseList;
	}

	/** 解析评论的json */
	private List<DynReplyDto> replyJson(JSONObject itemJ) {

		// Reads commentJson for ordinary items: only content is Base64-decoded, and no replyId or
		// receiving-user fields are read. Errors are logged under the same tag as the praise
		// parsers, and the partial list is returned.
		List<DynReplyDto> replyList = new ArrayList<DynReplyDto>();
		String temp;
		try {
			JSONArray replyArr = itemJ.getJSONArray("commentJson");
			for (int i = 0, len = replyArr.length(); i < len; i++) {

				JSONObject kReplyJ = replyArr.getJSONObject(i);
				DynReplyDto replay = new DynReplyDto();
				if (!kReplyJ.isNull("commentId")) {
					temp = kReplyJ.getString("commentId");
					replay.setCommentId(temp);
				}
				if (!kReplyJ.isNull("uid")) {
					temp = kReplyJ.getString("uid");
					replay.setUid(temp);
				}
				if (!kReplyJ.isNull("nickname")) {
					temp = kReplyJ.getString("nickname");
					replay.setNickName(temp);
				}
				if (!kReplyJ.isNull("content")) {
					temp = Base64.decode2Str(kReplyJ.getString("content"));
					replay.setContent(temp);
				}
				if (!kReplyJ.isNull("sound")) {
					temp = kReplyJ.getString("sound");
					replay.setSound(temp);
				}
				if (!kReplyJ.isNull("type")) {
					temp = kReplyJ.getString("type");
					replay.setType(temp);
				}
				if (!kReplyJ.isNull("createTime")) {
					temp = kReplyJ.getString("createTime");
					replay.setCreateTime(temp);
				}
				replyList.add(replay);
			}

		} catch (Exception e) {
			IwyLog.e("解析赞jso", "异常");

		}

		return replyList;
	}

}
