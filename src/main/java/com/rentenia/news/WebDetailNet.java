/*
 * Builds request parameter maps for an article detail screen and sends them with
 * HttpHelper.sendRequest to one content URL. Each request carries a code (43 to 46, or -1 for
 * sharing) so the caller's Handler can match replies to requests. Four lookup tables, filled once
 * in the constructor, turn a content type key into an action name, a detail operation, a
 * reply-list operation and the name of the id parameter. Every request method except shareToDyn
 * reads these tables with the same newsType. praseJson and parseReplyJson turn the detail and
 * reply-list responses into a map and a CommendDto list.
 */
package com.rentenia.news;

import android.content.Context;
import android.os.Handler;

import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.Base64;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebDetailNet {
    /**
     * Codes passed to HttpHelper.sendRequest with each request. getReply and getImageReply both
     * send GET_GAME_REPLY, so that code alone does not say which of the two produced a response.
     */
    public static final int GET_COMMEND_NUM = 43;
    public static final int GET_GAME_REPLY = 44;
    public static final int REPLAY_GAME_DYN = 45;
    public static final int PRAISE_ONE = 46;

    /**
     * All four maps share the same content type keys. A key that is missing from them gives null
     * for action and operation, and null as the id parameter name in the request map.
     */
    private Map<String, String> actionMap = new HashMap<String, String>();
    private Map<String, String> operationMap = new HashMap<String, String>();
    private Map<String, String> operationGetMap = new HashMap<String, String>();
    private Map<String, String> requestIdMap = new HashMap<String, String>();
    private Context context;
    private Handler mHandler;

    public WebDetailNet(Context context, Handler handler) {
        this.mHandler = handler;
        this.context = context;
        initMap();
    }

    /**
     * Fills the four tables, one block of four puts per key. Several keys point to the same
     * endpoints: "0" mirrors the XINYOU block and "7" mirrors the SHOUYOUQUAN block.
     */
    private void initMap() {
        actionMap.put(NewsLable.XINYOU, "gameShare");
        operationMap.put(NewsLable.XINYOU, "getOneGameShare");
        operationGetMap.put(NewsLable.XINYOU, "getGameShareReply");
        requestIdMap.put(NewsLable.XINYOU, "sid");

        actionMap.put(NewsLable.RAIDERS, "gameRaiders");
        operationMap.put(NewsLable.RAIDERS, "getOneGameRaiders");
        operationGetMap.put(NewsLable.RAIDERS, "getGameRaidersReply");
        requestIdMap.put(NewsLable.RAIDERS, "rid");

        actionMap.put(NewsLable.SHOUYOUQUAN, "news");
        operationMap.put(NewsLable.SHOUYOUQUAN, "getOneNews");
        operationGetMap.put(NewsLable.SHOUYOUQUAN, "getNewsReply");
        requestIdMap.put(NewsLable.SHOUYOUQUAN, "nid");

        actionMap.put(NewsLable.HEAVY, "heavy");
        operationMap.put(NewsLable.HEAVY, "getOneHeavy");
        operationGetMap.put(NewsLable.HEAVY, "getHeavyReply");
        requestIdMap.put(NewsLable.HEAVY, "hid");

        // The literal key "9" maps to the evaluation endpoints, with eid as its id parameter.
        actionMap.put("9", "evaluation");
        operationMap.put("9", "getOneEvaluation");
        operationGetMap.put("9", "getEvaluationReply");
        requestIdMap.put("9", "eid");

        // 旧版首页的活动(0)与平台新闻(7)
        actionMap.put("0", "gameShare");
        operationMap.put("0", "getOneGameShare");
        operationGetMap.put("0", "getGameShareReply");
        requestIdMap.put("0", "sid");

        actionMap.put("7", "news");
        operationMap.put("7", "getOneNews");
        operationGetMap.put("7", "getNewsReply");
        requestIdMap.put("7", "nid");

        // The image type uses the operation names getDetail and getReply and the parameter name
        // targetId. It is the type that getNum, reply and praise sign with mac and an MD5 value.
        actionMap.put(NewsLable.TUKU, "image");
        operationMap.put(NewsLable.TUKU, "getDetail");
        operationGetMap.put(NewsLable.TUKU, "getReply");
        requestIdMap.put(NewsLable.TUKU, "targetId");
    }

    /**
     * Requests the detail record for one item. The response is tagged GET_COMMEND_NUM and is read
     * by praseJson. For the image type the sign is the MD5 of mac, then id, each followed by ";".
     * For mac "aa" and id "12", that is MD5 of "aa;12;". Other types send uid instead.
     */
    public void getNum(String tragetId, String newsType) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("action", actionMap.get(newsType));
        map.put("operation", operationMap.get(newsType));
        map.put(requestIdMap.get(newsType), tragetId);
        if(NewsLable.TUKU.equals(newsType)){
            map.put("mac", PrefUtil.getMac());
            String sign = MD5Utils.toMD5(PrefUtil.getMac() + ";" + tragetId + ";");
            map.put("sign", sign);
        }else{
            map.put("uid", PrefUtil.getUid());
        }
        HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, map,mHandler,GET_COMMEND_NUM);
    }

    /**
     * Returns an empty map when result is not "1" or when the JSON cannot be parsed. Fields are
     * added in order and any exception stops the loop. If subtitle is missing, replyCount,
     * praiseCount and any link keys are already stored, so the caller gets a partial map. Only
     * title is Base64-decoded.
     */
    public HashMap<String, String> praseJson(String json){
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String result = jsonObject.getString("result");
            if("1".equals(result)){
                map.put("replyCount", jsonObject.getString("replyCount"));
                map.put("praiseCount", jsonObject.getString("praiseCount"));
                // isNull is true both for an absent key and for a JSON null, so gameId is stored
                // only when it has a value.
                if(!jsonObject.isNull("gameId")){
                    map.put("gameId", jsonObject.getString("gameId"));
                }
                if(!jsonObject.isNull("jumpData")){
                    String jumpData = jsonObject.getString("jumpData");
                    // An empty jumpData adds no link keys at all. String.split drops trailing
                    // empty pieces, so "5,," stores only linkId.
                    if(jumpData.length() > 0){
                        // "5,Open,Go" gives linkId "5", text "Open", linkText "Go". A value
                        // without a comma stores only linkId.
                        String[] datas = jumpData.split(",");
                        map.put("linkId", datas[0]);
                        if(datas.length > 1){
                            map.put("text", datas[1]);
                        }
                        if(datas.length > 2){
                            map.put("linkText", datas[2]);
                        }
                    }
                }
                map.put("subtitle", jsonObject.getString("subtitle"));
                map.put("title", Base64.decode2Str(jsonObject.getString("title")));
                map.put("url", jsonObject.getString("url"));
                map.put("jumpType",jsonObject.getString("jumpType"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * The uid argument is sent under the name gameId, and only when it is not null or empty. page
     * is sent as "type". replyId is always put, even when it is null.
     */
    public void getReply(String newsType,String page,String uid,String tragetId, String replyId){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("action", actionMap.get(newsType));
        map.put("operation", operationGetMap.get(newsType));
        if(!CheckHelper.isNullOrEmpty(uid)){
            map.put("gameId",uid);
        }
        map.put(requestIdMap.get(newsType), tragetId);
        map.put("type", page);
        map.put("replyId",replyId);
        HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, map,mHandler,GET_GAME_REPLY);
    }

    /**
     * Returns null, not an empty list, when result is not "1" or the response cannot be parsed. If
     * a JSONException is thrown partway through replyData, the list already holds the replies
     * parsed before that point. Only JSONException is caught here.
     */
    public List<CommendDto> parseReplyJson(String json){
        List<CommendDto> commendList = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String result = jsonObject.getString("result");
            if("1".equals(result)){
                commendList = new ArrayList<CommendDto>();
                JSONArray jsonArray = jsonObject.getJSONArray("replyData");
                for(int i = 0;i < jsonArray.length(); i++){
                    JSONObject object = jsonArray.getJSONObject(i);
                    CommendDto commendDto = new CommendDto();
                    commendDto.setId(object.getString("id"));
                    commendDto.setUid(object.getString("uid"));
                    commendDto.setNickName(object.getString("nickname"));
                    commendDto.setHeadUrl(object.getString("image"));
                    commendDto.setTime(object.getString("createTime"));
                    String content = object.getString("content");
                    // Empty content is stored unchanged rather than passed to the Base64 decoder.
                    if(content != null && !("".equals(content))){
                        content = Base64.decode2Str(content);
                    }
                    commendDto.setContent(content);
                    commendList.add(commendDto);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return commendList;
    }

    /**
     * Always sends mac and a sign, whatever newsType is. The sign is the MD5 of mac, id and page,
     * each followed by ";". For mac "aa", id "12" and page "2", that is MD5 of "aa;12;2;". Unlike
     * getReply, the page goes under the name "page".
     */
    public void getImageReply(String newsType,String tragetId,String page){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("action", actionMap.get(newsType));
        map.put("operation", operationGetMap.get(newsType));
        map.put(requestIdMap.get(newsType), tragetId);
        map.put("page",page);
        map.put("mac", PrefUtil.getMac());
        String sign = MD5Utils.toMD5(PrefUtil.getMac() + ";" + tragetId + ";" + page +";");
        map.put("sign", sign);
        HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, map,mHandler,GET_GAME_REPLY);
    }

    /**
     * Posts a comment. The uid parameter always comes from PrefUtil. The uid argument is used only
     * as gameId, and only for non-image types. For the image type the sign covers mac, id, stored
     * uid, token and content, in that order, each followed by ";".
     */
    public void reply(String newsType,String uid,String tragetId, String content){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("action", actionMap.get(newsType));
        map.put("operation", "reply");
        map.put(requestIdMap.get(newsType), tragetId);
        map.put("uid", PrefUtil.getUid());
        map.put("content",content);
        map.put("token", PrefUtil.getToken());
        if(NewsLable.TUKU.equals(newsType)){
            map.put("mac",PrefUtil.getMac());
            String sign = MD5Utils.toMD5(PrefUtil.getMac() + ";" + tragetId+";" + PrefUtil.getUid()+ ";" + PrefUtil.getToken()+ ";"+ content + ";");
            map.put("sign", sign);
        }else{
            if(!CheckHelper.isNullOrEmpty(uid)){
                map.put("gameId",uid);
            }
        }
        HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, map,mHandler,REPLAY_GAME_DYN);
    }

    /**
     * Same request shape as reply but without content. The image sign is the MD5 of mac, id, uid
     * and token, each followed by ";".
     */
    public void praise(String newsType,String uid,String tragetId){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("action", actionMap.get(newsType));
        map.put("operation", "praise");
        map.put(requestIdMap.get(newsType), tragetId);
        map.put("uid", PrefUtil.getUid());
        map.put("token", PrefUtil.getToken());
        if(NewsLable.TUKU.equals(newsType)){
            map.put("mac",PrefUtil.getMac());
            String sign = MD5Utils.toMD5(PrefUtil.getMac() + ";" + tragetId + ";" + PrefUtil.getUid() + ";" + PrefUtil.getToken() + ";");
            map.put("sign",sign);
        }else{
            if(!CheckHelper.isNullOrEmpty(uid)){
                map.put("gameId",uid);
            }
        }
        HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL,map,mHandler,PRAISE_ONE);
    }

    /**
     * Does not use the lookup tables. It sends the raw newsType as "type" and the id as "id" to
     * userDynamic, with isPublic fixed to "1". The code is -1, which is none of this class's
     * constants.
     */
    public void shareToDyn(String mTragetId, String mNewsType) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("action", "userDynamic");
        map.put("operation", "shareInformation");
        map.put("uid", PrefUtil.getUid());
        map.put("token", PrefUtil.getToken());
        map.put("id", mTragetId);
        map.put("type", mNewsType);
        map.put("isPublic", "1");
        HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, map,mHandler,-1);
    }
}
