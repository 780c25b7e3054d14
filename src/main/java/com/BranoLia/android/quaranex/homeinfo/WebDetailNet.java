/*
 * Builds form parameters for detail-page requests to one API endpoint and parses two kinds of JSON
 * reply. A content type code selects one entry from each of four parallel maps, which initMap
 * fills once from the constructor. The entries give the action, the single-item operation, the
 * reply-list operation and the parameter name for the id. Each request method hands its params,
 * mHandler and its own request code (43 to 46, or -1 for sharing) to the inherited httpRequest.
 * praseJson reads reply and praise counts, and parseReplyJson reads a replyData array into
 * CommendDto objects.
 */
package com.BranoLia.android.quaranex.homeinfo;

import android.os.Handler;

import com.BranoLia.android.quaranex.util.Base64;
import com.BranoLia.android.quaranex.util.HttpRequest;
import com.BranoLia.android.quaranex.util.PrefUtil;
import com.BranoLia.android.quaranex.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.rentenia.news.CommendDto;

public class WebDetailNet extends HttpRequest{

	/**
	 * The four maps share keys. For a type code, actionMap holds the action, operationMap the
	 * single-item operation, operationGetMap the reply-list operation, and requestIdMap the
	 * parameter name the id is sent under.
	 */
	private Map<String,String> actionMap = new HashMap<String,String>();
	private Map<String,String> operationMap = new HashMap<String,String>();
	private Map<String,String> operationGetMap = new HashMap<String,String>();
	private Map<String,String> requestIdMap = new HashMap<String,String>();
	/**
	 * initMap runs here, before any request method can be called, because every type-driven method
	 * reads the maps.
	 */
	public WebDetailNet(Handler handler) {
		mHandler = handler;
		initMap();
	}
	
	private void initMap(){
		
		// Codes 0, 1, 3 and 4 get identical entries. Only codes 0, 1, 3, 4, 5, 7, 8 and 9 are
		// filled, so for any other code each map's get returns null.
		actionMap.put("1", "gameShare");
		operationMap.put("1", "getOneGameShare");
		operationGetMap.put("1", "getGameShareReply");
		requestIdMap.put("1", "sid");
		
		actionMap.put("4", "gameShare");
		operationMap.put("4", "getOneGameShare");
		operationGetMap.put("4", "getGameShareReply");
		requestIdMap.put("4", "sid");
		
		actionMap.put("0", "gameShare");
		operationMap.put("0", "getOneGameShare");
		operationGetMap.put("0", "getGameShareReply");
		requestIdMap.put("0", "sid");
		
		actionMap.put("3", "gameShare");
		operationMap.put("3", "getOneGameShare");
		operationGetMap.put("3", "getGameShareReply");
		requestIdMap.put("3", "sid");
		
		actionMap.put("5", "gameRaiders");
		operationMap.put("5", "getOneGameRaiders");
		operationGetMap.put("5", "getGameRaidersReply");
		requestIdMap.put("5", "rid");
		
		actionMap.put("7", "news");
		operationMap.put("7", "getOneNews");
		operationGetMap.put("7", "getNewsReply");
		requestIdMap.put("7", "nid");
		
		actionMap.put("8", "heavy");
		operationMap.put("8", "getOneHeavy");
		operationGetMap.put("8", "getHeavyReply");
		requestIdMap.put("8", "hid");
		
		actionMap.put("9", "evaluation");
		operationMap.put("9", "getOneEvaluation");
		operationGetMap.put("9", "getEvaluationReply");
		requestIdMap.put("9", "eid");
	}
	/**
	 * 获取点赞数 和 回复数。
	 * @param id 对应的id
	 * @param type 区分是哪个活动
	 */
	public void getNum(String id,String type){
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("action", actionMap.get(type));
		params.put("operation", operationMap.get(type));
		
		// The id's parameter name depends on the type. For example, getNum("12", "7") sends
		// action=news, operation=getOneNews, nid=12 and the stored uid.
		params.put(requestIdMap.get(type), id);
		params.put("uid", PrefUtil.getUid());
		
		httpRequest.execute("http://api.gameportal.example/index.php", params, mHandler, 43);
	}
	
	
	public void praseJson(String json,HashMap<String,Integer> hashMap){
		
		try {
			JSONObject obj = new JSONObject(json);
			String result = obj.getString("result");
			// Counts are stored only when result is "1"; otherwise the passed map is left as it
			// was.
			if ("1".equals(result)) {
				hashMap.put("replyCount", obj.getInt("replyCount"));
				hashMap.put("praiseCount", obj.getInt("praiseCount"));
			}
		} catch (JSONException e) {
			// A malformed body or a missing or non-integer field is only printed. If praiseCount
			// fails, replyCount has already been put into the map.
			e.printStackTrace();
		}
	}
	
	/**
	 * 查看某一条资讯的回复
	 * @param dataType 哪个活动
	 * @param type
	 * @param gameId
	 * @param sid 对应id
	 * @param rid
	 */
	public void getReply(String dataType,String type,String gameId,String sid,String rid){
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("action", actionMap.get(dataType));
		params.put("operation", operationGetMap.get(dataType));
		// gameId is sent only when non-empty, while type and replyId are always put, even when
		// they are null.
		if(!Utils.strIsEmpty(gameId)){
			params.put("gameId", gameId);
		}
		// For dataType "5" the sid value goes out under the key rid, with operation
		// getGameRaidersReply.
		params.put(requestIdMap.get(dataType), sid);
		params.put("type", type);
		params.put("replyId", rid);
		
		httpRequest.execute("http://api.gameportal.example/index.php", params, mHandler, 44);
	}
	
	/**
	 * 解析某一条回复数据
	 * @param json 
	 */
	public List<CommendDto> parseReplyJson(String json){
		// Stays null unless result is "1", so a non-"1" result and a parse failure before the
		// array is reached both give null.
		List<CommendDto> mDataList = null;
		try {
			JSONObject obj = new JSONObject(json);
			String result = obj.getString("result");
			
			if ("1".equals(result)) {
				// The list exists before the loop starts, so a JSONException on a later element
				// returns the replies parsed up to that point.
				mDataList =new ArrayList<CommendDto>();
				JSONArray jsonArray = obj.getJSONArray("replyData");
				
				for (int i = 0; i < jsonArray.length(); i++) {
					
					JSONObject object = jsonArray.getJSONObject(i);
					CommendDto hDto = new CommendDto();
					hDto.setId(object.getString("id"));
					hDto.setUid(object.getString("uid"));
					hDto.setNickName(object.getString("nickname"));
					hDto.setHeadUrl(object.getString("image"));
					hDto.setTime(object.getString("createTime"));
					String con = object.getString("content");
					// Only non-empty content is Base64-decoded into a string; empty content is
					// stored as it is.
					if(con!=null && ! "".equals(con)){
						con = Base64.decode2Str(con);
					}
					hDto.setContent(con);
					mDataList.add(hDto);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return mDataList;
	}
	
	
	/**
	 * 回复
	 * @param type
	 * @param gameId
	 * @param sid
	 * @param content
	 */
	public void reply(String type,String gameId,String sid, String content){
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("action", actionMap.get(type));
		// The operation is fixed, and only the action and the id's parameter name depend on type.
		// content is sent as passed, together with uid and token from PrefUtil.
		params.put("operation", "reply");
		if(!Utils.strIsEmpty(gameId)){
			params.put("gameId", gameId);
		}
		params.put(requestIdMap.get(type), sid);
		
		params.put("uid", PrefUtil.getUid());
		params.put("content", content);
		params.put("token", PrefUtil.getToken());
		
		httpRequest.execute("http://api.gameportal.example/index.php", params, mHandler, 45);

	}
	
	/**
	 * 点赞
	 * @param type
	 * @param gameId
	 * @param rid
	 */
	public void praise(String type,String gameId,String rid){
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("action", actionMap.get(type));
		params.put("operation", "praise");
		
		if(!Utils.strIsEmpty(gameId)){
			params.put("gameId", gameId);
		}
		
		// The id goes under the type's parameter name, for example hid for type "8".
		params.put(requestIdMap.get(type), rid);
		params.put("uid", PrefUtil.getUid());
		params.put("token", PrefUtil.getToken());
		
		httpRequest.execute("http://api.gameportal.example/index.php", params, mHandler, 46);
	}
	
	
	/**
	 * 分享
	 * @param mTragetId
	 * @param mNewsType
	 */
	public void shareToDyn(String mTragetId,String mNewsType){
		HashMap<String,String> params = new HashMap<String,String>();
		// Uses none of the type maps: action, operation and isPublic are fixed, and request code
		// -1 is passed.
		params.put("action", "userDynamic");
		params.put("operation", "shareInformation");
		
		params.put("uid", PrefUtil.getUid());
		params.put("token", PrefUtil.getToken());
		
		params.put("id", mTragetId);
		params.put("type", mNewsType);
		params.put("isPublic", "1");
		
		httpRequest.execute("http://api.gameportal.example/index.php", params, mHandler, -1);
	}
}
