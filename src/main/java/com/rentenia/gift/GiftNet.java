/*
 * Sends signed gift and ad requests to the app content URL and parses their JSON replies into gift
 * models. Request methods fill a parameter map with uid, token, mac, channel and version from
 * PrefUtil plus a Unix-second time. They add an MD5Utils sign over that map and pass it to
 * HttpHelper together with mHandler and a what-code such as RECOMMEND_ASK, GET_GIFT_DETAIL,
 * GET_GIFT or the caller's interfaceID. Parsers either post results to the same Handler or return
 * them, and they add game names and icons from GameHelper's local game table. PrefUtil carries
 * state between calls: "last" markers saved by the parsers, and the top-record reply that
 * parseTopRecord caches and praiseTop10 reads.
 */
package com.rentenia.gift;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.BranoLia.android.quaranex.gamecenter.DownloadGameDto;
import com.rentenia.application.IwyApplication;
import com.rentenia.gamecenter.GameHelper;
import com.rentenia.gamecenter.MatchTableBean;
import com.rentenia.news.GiftAd;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftNet {
    /**
     * Message.what codes for mHandler and HttpHelper. The code 30 used for empty or failed
     * results has no constant.
     */
    public static final int HOT_GIFTS = 1;
    public static final int GAME_GIFTS = 2;
    public static final int GETGIFTSBYGAME = 3;
    public static final int MYGIFTPACKSDETAIL = 5;
    public static final int RELATIONALGIFTS = 6;
    public static final int MYRECEIVED = 7;
    public static final int GAMEAD = 24;
    public static final int RECOMMEND_ASK = 15;
    public static final int TOP_RECORD = 0;
    public static final int GET_GIFT_DETAIL = 256;
    public static final int GET_GIFT = 257;
    public static final int PRAISE_JSON_OK_ASK = 16;
    public static final int RECOMMEND_HOST = 17;
    public static final int PRAISE_JSON_OK_HOST = 18;
    public static final int PRAISE_JSON_OK_ONE = 23;
    /**
     * Receives the requests' replies through HttpHelper, and also the results that parseJson,
     * parseMyReceivedGift, parseGiftsByGameJson and parseAskForGift post; context is passed to
     * HttpHelper with each request.
     */
    Handler mHandler;
    Context context;

    public GiftNet(Handler handler, Context context) {
        this.mHandler = handler;
        this.context = context;
    }

    /**
     * 请求经应用的 Context 发出
     */
    public GiftNet(Handler handler) {
        this(handler, IwyApplication.getInstance());
    }

    /**
     * 更多礼包：有礼包的游戏(本地游戏表中有的)与其礼包数
     */
    public List<DownloadGameDto> parseJsonMore(String json, HashMap<String, com.BranoLia.android.quaranex.gamematch.MatchTableBean> allGameInfo) {
        // Returns an empty list for null or empty JSON, for a non-"ok" status, or for an exception
        // before any game matched. Games absent from allGameInfo are dropped, so the result lists
        // only locally known games. The map holds the gamematch MatchTableBean, not the imported
        // gamecenter type.
        List<DownloadGameDto> shwoslist = new ArrayList<DownloadGameDto>();
        if (null != json && json.length() > 0) {
            try {
                JSONObject jsoObj = new JSONObject(json);
                if (!jsoObj.isNull("status")) {
                    String status = jsoObj.getString("status");
                    if ("ok".equals(status)) {
                        DownloadGameDto showliDto = null;
                        JSONArray jsonArray = jsoObj.getJSONArray("list");
                        if (null != jsonArray) {
                            int listSize = jsonArray.length();
                            if (listSize > 0) {
                                for (int i = 0; i < listSize; i++) {
                                    showliDto = new DownloadGameDto();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // game_id arrives as a number and is turned into the map's
                                    // string key, e.g. 1024 becomes "1024"; gift_count is stored
                                    // as text the same way.
                                    String game_id = String.valueOf(jsonObject.getInt("game_id"));
                                    int gift_count = jsonObject.getInt("gift_count");
                                    com.BranoLia.android.quaranex.gamematch.MatchTableBean localGameInfo = allGameInfo.get(game_id);//本地资源时的内存缓存
                                    if (localGameInfo != null) {
                                        showliDto.setGameGiftCount(gift_count + "");
                                        showliDto.setIcon(localGameInfo.getGameIcon());
                                        showliDto.setGameName(localGameInfo.getGameName());
                                        showliDto.setGameId(game_id);
                                        showliDto.setPackageName(localGameInfo.getPackageName());
                                        showliDto.setSearchKey(localGameInfo.getSearchArray());

                                        shwoslist.add(showliDto);
                                    }
                                }
                            }
                        }
                        // The "last" marker is saved under "gameGifts" only after the whole list
                        // parses. If "last" is missing, the exception is caught and the games
                        // collected so far are still returned without updating the pref.
                        JSONObject subjson = new JSONObject(json);
                        String newLastValue = subjson.getString("last");
                        PrefUtil.instance().setPref("gameGifts", newLastValue);
                        return shwoslist;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return shwoslist;
    }



    /**
     * 礼包中心解析json：成功时把填好的 recomGifts 以 PRAISE_JSON_OK_HOST 发出
     */
    public void parseJson(String json, RecommendGift recomGifts) {
        // Posts nothing for null or empty JSON, for a non-"ok" status, or for any JSONException.
        // The marker goes to the "hotGifts" pref before the arrays are read, so a reply lacking
        // "ad_list" or "giftList" still updates the marker yet posts nothing.
        if (null != json && json.length() > 0) {
            try {
                JSONObject jsoObj = new JSONObject(json);
                if (!jsoObj.isNull("status") && "ok".equals(jsoObj.getString("status"))) {
                    if (!jsoObj.isNull("last")) {
                        recomGifts.setLast(jsoObj.getString("last"));
                        PrefUtil.instance().setPref("hotGifts", jsoObj.getString("last"));// 储存标记值
                    }
                    JSONArray giftadArray = jsoObj.getJSONArray("ad_list");// 广告
                    // An empty ad_list leaves the ad list unset rather than setting an empty one.
                    if (giftadArray.length() > 0) {
                        recomGifts.setGift_ad(parseGiftAd(giftadArray));
                    }
                    // parseAllGift yields null for an empty giftList, so the posted RecommendGift
                    // can carry a null gift list.
                    recomGifts.setAllGiftPackList(parseAllGift(jsoObj.getJSONArray("giftList")));// 全部礼包
                    mHandler.obtainMessage(PRAISE_JSON_OK_HOST, recomGifts).sendToTarget();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 我领取的新礼包解析
     */
    public void parseMyReceivedGift(final String json, int expiredGiftCount) {
        // Posts PRAISE_JSON_OK_ONE with the grouped map when at least one gift survives
        // parseAllGift's status filter. Posts what-code 30 with null when the array is empty or
        // every gift is filtered out. Posts nothing for a non-"ok" status or for any exception,
        // such as a non-numeric "last", a missing "count_invalid", or neither list key being
        // present.
        int serverTime = 0;
        try {
            JSONObject jsoObj = new JSONObject(json);
            JSONArray allGiftArray = null;
            String status = "fail";
            if (!jsoObj.isNull("status")) {
                status = jsoObj.getString("status");
            }

            if ("ok".equals(status)) {
                if (!jsoObj.isNull("last"))
                    serverTime = Integer.parseInt(jsoObj.getString("last"));

                if (!jsoObj.isNull("giftList")) {
                    allGiftArray = jsoObj.getJSONArray("giftList");
                }

                // When both keys exist, "list" wins because it is read second.
                if (!jsoObj.isNull("list")) {
                    allGiftArray = jsoObj.getJSONArray("list");
                }

                int expireNum = jsoObj.getInt("count_invalid");

                if (allGiftArray.length() > 0) {
                    List<GiftPackList> giftPackLists = parseAllGift(allGiftArray);

                    if (giftPackLists.size() > 0) {
                        // serverTime stays 0 when "last" is absent; it is passed with the gifts to
                        // GiFtList.matchReceivedGiftNew, whose map becomes the message payload.
                        final Map<String, List<GiftPackList>> map =
                                GiFtList.matchReceivedGiftNew(serverTime, giftPackLists);
                        mHandler.obtainMessage(GiftNet.PRAISE_JSON_OK_ONE, map)
                                .sendToTarget();
                    } else {
                        // Reached only when every parsed gift was dropped by the status filter;
                        // what-code 30 has no named constant.
                        mHandler.obtainMessage(30, null)
                                .sendToTarget();
                    }

                } else {
                    mHandler.obtainMessage(30, null)
                            .sendToTarget();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 榜排解析
     * 
     * @return List<TopRecords>
     */
    public static List<TopRecords> praiseTop10() {

        // Works only from the cached "topArray" pref that parseTopRecord writes, with no network
        // call. A JSONException before the list exists returns null, while one inside the loop
        // returns the records read so far. Every record field is required.
        List<TopRecords> list = null;
        try {

            JSONObject jsoObj = new JSONObject(PrefUtil.instance().getPref(
                    "topArray"));
            JSONArray topArray = jsoObj.getJSONArray("list");
            list = new ArrayList<TopRecords>();
            for (int i = 0; i < topArray.length(); i++) {
                JSONObject topJson = topArray.getJSONObject(i);

                TopRecords records = new TopRecords();

                records.setReceive_id(topJson.getString("receive_id"));
                records.setUid(topJson.getString("uid"));
                records.setGift_id(topJson.getString("gift_id"));
                records.setTitle(topJson.getString("title"));
                records.setName(topJson.getString("name"));
                records.setGame_id(topJson.getString("game_id"));
                list.add(records);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Every ad field is required: a missing one ends the loop, and the ads parsed before it are
     * returned. An empty array gives an empty list, never null.
     */
    public List<GiftAd> parseGiftAd(JSONArray giftadArray) {

        List<GiftAd> listad = null;
        try {
            listad = new ArrayList<GiftAd>();
            for (int i = 0; i < giftadArray.length(); i++) {
                JSONObject gJson = giftadArray.getJSONObject(i);
                GiftAd giftAd = new GiftAd();
                giftAd.setLinkTo(gJson.getString("link_to"));
                giftAd.setStyle(gJson.getString("style"));
                giftAd.setADId(gJson.getString("ad_id"));
                giftAd.setLink(gJson.getString("link"));
                giftAd.setImage(gJson.getString("banner"));
                giftAd.setGame_id(gJson.getString("game_id"));
                listad.add(giftAd);
            }
            return listad;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listad;
    }

    /**
     * Unlike parseMyReceivedGift, any exception here posts what-code 30 with the partly filled
     * gift, while a non-"ok" status posts nothing. "list" overrides "giftList". With neither key
     * present, parseAllGift gets null and returns null, and PRAISE_JSON_OK_ONE is still posted if
     * count_invalid is readable.
     */
    public void parseGiftsByGameJson(String json, RecommendGift gift) {
        try {
            JSONObject jsoObj = new JSONObject(json);
            JSONArray allGiftArray = null;
            String status = "fail";
            if (!jsoObj.isNull("status")) {
                status = jsoObj.getString("status");
            }

            if ("ok".equals(status)) {
                if (!jsoObj.isNull("last"))
                    gift.setLast(jsoObj.getString("last"));

                if (!jsoObj.isNull("giftList")) {
                    allGiftArray = jsoObj.getJSONArray("giftList");
                }

                if (!jsoObj.isNull("list")) {

                    allGiftArray = jsoObj.getJSONArray("list");
                }

                gift.setAllGiftPackList(parseAllGift(allGiftArray));
                gift.setmExpiredGiftCount(jsoObj.getInt("count_invalid"));
                mHandler.obtainMessage(GiftNet.PRAISE_JSON_OK_ONE, gift).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.obtainMessage(30, gift).sendToTarget();
        }
    }

    /**
     * Signed like the other gift requests but sends no "last"; the reply comes back tagged
     * RECOMMEND_ASK.
     */
    public void askForGiftByGame(String gameid) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("action", "gift");
        map.put("operation", "askForGiftByGame");
        map.put("game_id", gameid);
        map.put("uid", PrefUtil.getUid());

        map.put("token", PrefUtil.getToken());
        map.put("mac", PrefUtil.getMac());

        map.put("channel_id", PrefUtil.getChannelId());
        map.put("version", PrefUtil.getVersionName());
        map.put("driverOS", "2");
        map.put("time",
                String.valueOf(System.currentTimeMillis() / 1000));

        // getSign sees the map as filled at this point, so every parameter goes in before this
        // call and "sign" after it.
        String sign = MD5Utils.getSign(map);
        map.put("sign", sign);
        HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, map, mHandler, RECOMMEND_ASK);
    }

    /**
     * Posts PRAISE_JSON_OK_ASK with the server message, which is null when "msg" is
     * absent. A missing or non-"ok" status posts nothing.
     */
    public void parseAskForGift(String json) {

        try {
            JSONObject jsoObj = new JSONObject(json);
            String status;
            String msg = null;

            if (!jsoObj.isNull("status")) {
                status = jsoObj.getString("status");

                if ("ok".equals(status)) {
                    if (!jsoObj.isNull("msg"))
                        msg = jsoObj.getString("msg");

                    mHandler.obtainMessage(PRAISE_JSON_OK_ASK, msg).sendToTarget();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Static parser shared by the list, received and by-game paths. Returns null for an empty
     * array, or for a null one through the caught exception. Otherwise the list keeps gifts whose
     * status is "1" or "2" and gifts with no status; e.g. a gift with status "3" is dropped.
     * Optional fields are copied only when present and non-null.
     */
    public static List<GiftPackList> parseAllGift(JSONArray allGiftArray) {
        JSONObject allJson;

        HashMap<String, MatchTableBean> map = GameHelper.getInstance()
                .getSimpleHashMap();
        List<GiftPackList> allList = null;
        try {

            if (allGiftArray.length() > 0) {
                allList = new ArrayList<GiftPackList>();
                for (int i = 0; i < allGiftArray.length(); i++) {
                    allJson = allGiftArray.getJSONObject(i);

                    GiftPackList allgift = new GiftPackList();
                    if (!allJson.isNull("gift_id")) {
                        allgift.setGift_id(allJson.getString("gift_id"));
                    }
                    if (!allJson.isNull("title")) {
                        allgift.setTitle(allJson.getString("title"));
                    }

                    if (!allJson.isNull("second_title")) {
                        allgift.setSecond_title(allJson.getString("second_title"));
                    }

                    if (!allJson.isNull("content")) {
                        allgift.setContent(allJson.getString("content"));
                    }

                    if (!allJson.isNull("exp_date")) {
                        allgift.setExp_date(allJson.getString("exp_date"));
                    }
                    if (!allJson.isNull("game_id")) {
                        allgift.setGame_id(allJson.getString("game_id"));
                    }
                    if (!allJson.isNull("server_id")) {
                        allgift.setServer_id(allJson.getString("server_id"));
                    }
                    if (!allJson.isNull("receive_level")) {
                        allgift.setReceive_level(allJson.getString("receive_level"));
                    }
                    if (!allJson.isNull("unreceive")) {
                        allgift.setUnreceive(allJson.getString("unreceive"));
                    }
                    if (!allJson.isNull("atime_start")) {
                        allgift.setmAtimeStart(allJson.getString("atime_start"));
                    }
                    if (!allJson.isNull("atime_end")) {
                        allgift.setAtime_end(allJson.getString("atime_end"));
                    }
                    if (!allJson.isNull("exp_date")) {
                        allgift.setExp_date(allJson.getString("exp_date"));
                    }

                    if (!allJson.isNull("integral")) {
                        allgift.setIntegral(allJson.getString("integral"));
                    }
                    if (!allJson.isNull(("use_level"))) {
                        allgift.setUse_level(allJson.getString("use_level"));
                    }
                    if (!allJson.isNull(("current_price"))) {
                        allgift.setCurrent_price(allJson.getString("current_price"));
                    }
                    if (!allJson.isNull(("original_price"))) {
                        allgift.setOriginal_price(allJson.getString("original_price"));
                    }
                    // game_id is required here even though it is optional above: if it is missing,
                    // the exception ends parsing and the gifts added so far are returned. Name and
                    // icon are filled only when the local game table knows the game.
                    final MatchTableBean local_game_info = map.get(allJson
                            .getString("game_id"));

                    if (local_game_info != null) {
                        allgift.setGame_icon(local_game_info.getGameIcon());
                        allgift.setGame_name(local_game_info.getGameName());
                    }
                    if (!allJson.isNull("server_name")) {
                        allgift.setServer_name(allJson.getString("server_name"));
                    }
                    // type is read as an int, so a non-numeric value also ends parsing and returns
                    // the gifts added before it.
                    if (!allJson.isNull("type")) {
                        allgift.setType(allJson.getInt("type"));
                    }
                    if (!allJson.isNull("souce")) {
                        allgift.setSouce(allJson.getString("souce"));
                    }
                    if (!allJson.isNull("status")) {
                        allgift.setStatus(allJson.getString("status"));

                        if ("1".equals(allJson.getString("status"))
                                || "2".equals(allJson.getString("status"))) {
                            allList.add(allgift);
                        }

                    } else {
                        allList.add(allgift);

                    }

                }

                return allList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allList;
    }

    /**
     * operation doubles as the prefs key for the "last" marker, which defaults to "0" when nothing
     * is stored; an operation equal to a key such as "hotGifts" sends back the marker parseJson
     * saved. game_id and flag are sent only when non-null, and the reply is tagged with
     * interfaceID.
     */
    public void requstGifInfo(String operation, String gameid, int interfaceID, String flag) {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("action", "gift");
        map.put("operation", operation);

        if (gameid != null) {
            map.put("game_id", gameid);
        }
        if (flag != null) {
            map.put("flag", flag);
        }

        map.put("uid", PrefUtil.getUid());

        map.put("token", PrefUtil.getToken());
        map.put("mac", PrefUtil.getMac());

        map.put("channel_id", PrefUtil.getChannelId());
        map.put("version", PrefUtil.getVersionName());
        map.put("driverOS", "2");
        map.put("time",
                String.valueOf(System.currentTimeMillis() / 1000));

        map.put("last", PrefUtil.instance().getPref(operation, "0"));
        String sign = MD5Utils.getSign(map);
        map.put("sign", sign);

        HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, map, mHandler,
                interfaceID);

    }

    /**
     * Posts nothing to the handler and only updates prefs. The full reply is cached under
     * "topArray" for praiseTop10 only when is_new is 1 and the list is non-empty, so an unchanged
     * or empty board keeps the previous cache. A missing is_new throws before "topRecord" is
     * saved.
     */
    public void parseTopRecord(String json) {
        try {
            JSONObject jsoObj = new JSONObject(json);
            String status;
            JSONArray topArray = null;
            int isNew;
            if (!jsoObj.isNull("status")) {
                status = jsoObj.getString("status");
                if ("ok".equals(status)) {
                    isNew = jsoObj.getInt("is_new");
                    if (1 == isNew) {
                        topArray = jsoObj.getJSONArray("list");

                        if (topArray.length() > 0) {
                            PrefUtil.instance().setPref("topArray", json);
                        }
                    }
                    // The "topRecord" marker is updated on every "ok" reply that gets this far,
                    // whether or not the list was new.
                    PrefUtil.instance().setPref("topRecord",
                            jsoObj.getString("last"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 网游资讯广告，礼包广告点击收集
     * 
     * @param ad_id
     *            礼包或资讯id
     */
    public static void gameCollect(String ad_id) {
        // Static ad-click report using HttpHelper's overload without a Handler or context, so no
        // reply reaches this class. It sends no token or version, adds the device model as
        // driverType, and catches any exception from sending.
        String model = Build.MODEL;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("action", "gameCollect");
        map.put("operation", "clickGameAd");
        map.put("ad_id", ad_id);
        map.put("mac", PrefUtil.getMac());
        map.put("uid", PrefUtil.getUid());
        map.put("channel_id", PrefUtil.getChannelId());
        map.put("driverOS", "2");
        map.put("driverType", model);
        map.put("time",
                String.valueOf(System.currentTimeMillis() / 1000));
        String sign = MD5Utils.getSign(map);
        map.put("sign", sign);
        try {
            HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, map);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 礼包详情
    public void getGiftPackDetail(String gameid, String giftid) {
        // Sends "last" as a fixed "0" instead of a stored marker; the reply is tagged
        // GET_GIFT_DETAIL.
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put("action", "gift");
        map.put("operation", "getGiftPack");
        map.put("gift_id", giftid);
        map.put("game_id", gameid);
        map.put("uid", PrefUtil.getUid());
        map.put("token", PrefUtil.getToken());
        map.put("mac", PrefUtil.getMac());
        map.put("driverOS", "2");
        map.put("last", "0");
        map.put("channel_id", PrefUtil.getChannelId());
        map.put("version", PrefUtil.getVersionName());
        map.put("time",
                String.valueOf(System.currentTimeMillis() / 1000));

        String sign = MD5Utils.getSign(map);
        map.put("sign", sign);

        HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, map, mHandler,
                GET_GIFT_DETAIL);
    }

    // 领取某个礼包
    public void handGiftPack(String giftid, String gameid) {
        // The reply arrives as GET_GIFT. "from" is fixed at "1".
        HashMap<String, String> map = new HashMap<String, String>();
        // giftid comes first in this signature, the reverse of getGiftPackDetail's (gameid,
        // giftid) order, so callers must not swap them.
        map.put("action", "gift");
        map.put("operation", "handGiftPack");
        map.put("uid", PrefUtil.getUid());
        map.put("gift_id", giftid);
        map.put("game_id", gameid);
        map.put("token", PrefUtil.getToken());
        map.put("mac", PrefUtil.getMac());
        map.put("driverOS", "2");
        map.put("channel_id", PrefUtil.getChannelId());
        map.put("version", PrefUtil.getVersionName());
        map.put("from", "1");
        map.put("time",
                String.valueOf(System.currentTimeMillis() / 1000));
        String sign = MD5Utils.getSign(map);
        map.put("sign", sign);
        Log.e("领取礼包", "领取礼包:gift_id=" + giftid + ", game_id=" + gameid);
        HttpHelper
                .sendRequest(context, Constant.PATH_APP_CONTENT_URL, map, mHandler, GET_GIFT);
    }

    // 礼包领取解析json
    public GiftDetailDto praiseJson(String json, List<MyGiftListBean> listBeans) {

        // Returns null for a missing or non-"ok" status and a fully filled GiftDetailDto on
        // success. Most detail fields are required, so a JSONException partway, such as a missing
        // "assign", returns the dto filled up to that field rather than null.
        GiftDetailDto giftDetailDto = new GiftDetailDto();
        HashMap<String, MatchTableBean> allGameInfo = GameHelper.getInstance()
                .getSimpleHashMap();

        // Maps each claimed gift's id to its token; a repeated id keeps the last token.
        Map<String, String> listId = new HashMap<String, String>();
        if (listBeans != null && listBeans.size() > 0) {
            for (int i = 0; i < listBeans.size(); i++) {
                String id = listBeans.get(i).getGift_id();
                String token = listBeans.get(i).getGift_token();
                listId.put(id, token);
            }
        }

        try {
            JSONObject obj = new JSONObject(json);
            String status = "";
            JSONObject detailObj = null;
            if (!obj.isNull("status")) {
                status = obj.getString("status");
            }
            if ("ok".equals(status)) {
                // 获得礼包列表具体内容
                detailObj = obj.getJSONObject("list");
                // gift_id, title, content, assign, exp_date, atime_start, atime_end, unreceive,
                // status and server_name must all be present.
                giftDetailDto.setGiftId(detailObj.getString("gift_id"));
                giftDetailDto.setTitle(detailObj.getString("title"));
                giftDetailDto.setGiftContent(detailObj.getString("content"));
                giftDetailDto.setGetWayContent(detailObj.getString("assign"));
                giftDetailDto.setGainTime(detailObj.getString("exp_date"));
                giftDetailDto.setStartTime(detailObj.getString("atime_start"));
                giftDetailDto.setEndTime(detailObj.getString("atime_end"));
                giftDetailDto.setGiftCount(detailObj.getString("unreceive"));
                giftDetailDto.setStatus(detailObj.getString("status"));
                giftDetailDto.setServerName(detailObj.getString("server_name"));
                // 判断被领取的
                if (listId != null && listId.size() > 0) {
                    if (listId.containsKey(detailObj.getString("gift_id"))) {
                        giftDetailDto.setReceived("1");
                        giftDetailDto.setGiftToken(listId.get(detailObj
                                .getString("gift_id")));
                    } else {
                        giftDetailDto.setReceived("0");
                    }
                } else {
                    giftDetailDto.setReceived("0");
                }
                // currTime comes from the top-level "last", not from the detail object.
                giftDetailDto.setCurrTime(obj.getString("last"));
                // receive_level and integral must be integers here, whereas parseAllGift keeps
                // them as text.
                giftDetailDto.setLevel(detailObj.getInt("receive_level"));
                giftDetailDto.setScore(detailObj.getInt("integral"));
                // 图片链接地址
                JSONArray imgArr = detailObj.getJSONArray("poster");
                String imgUrl;
                // Poster index 0 sets the image url and 1 the content image url. Every later index
                // overwrites the get-way image url, so the last one wins; with fewer entries the
                // remaining urls stay unset.
                for (int i = 0; i < imgArr.length(); i++) {
                    imgUrl = imgArr.getString(i);
                    if (i == 0) {
                        giftDetailDto.setImageUrl(imgUrl);
                    } else if (i == 1) {
                        giftDetailDto.setContentImgUrl(imgUrl);
                    } else {
                        giftDetailDto.setGetWayImgUrl(imgUrl);
                    }
                }
                // 图片的长宽
                JSONArray sizeArr = detailObj.getJSONArray("gift_poster_size");
                JSONObject sizeObj;
                int width;
                int heigh;
                // Size entries line up with posters from index 1: entry 0 is skipped, 1 sizes the
                // content image, 2 the get-way image, and any beyond are ignored. Each entry needs
                // integer W and H.
                for (int j = 0; j < sizeArr.length(); j++) {
                    sizeObj = sizeArr.getJSONObject(j);
                    width = sizeObj.getInt("W");
                    heigh = sizeObj.getInt("H");
                    if (j == 1) {
                        giftDetailDto.setContentImgWidth(width);
                        giftDetailDto.setContentImgHeigh(heigh);
                    } else if (j == 2) {
                        giftDetailDto.setGetWayImgWidth(width);
                        giftDetailDto.setGetWayImgHeigh(heigh);
                    }
                }
                // 游戏名称以及icon
                giftDetailDto.setGameId(detailObj.getString("game_id"));
                MatchTableBean local_game_info = allGameInfo.get(detailObj
                        .getString("game_id"));
                if (local_game_info != null) {
                    giftDetailDto.setGameName(local_game_info.getGameName());
                    giftDetailDto.setGameIcon(local_game_info.getGameIcon());
                }
                // 价格
                giftDetailDto.setOrignPrice(detailObj.getString("original_price"));
                giftDetailDto.setNowPrice(detailObj.getString("current_price"));
                giftDetailDto.setGiftType(detailObj.getString("type"));
                // link_to is read as an int here, while parseGiftAd keeps its own link_to as text.
                giftDetailDto.setLinkTo(detailObj.getInt("link_to"));

                // link_value itself is required, but each of its fields is optional; uid is read
                // as an int.
                JSONObject link_value = detailObj.getJSONObject("link_value");

                if (!link_value.isNull("link"))
                    giftDetailDto.setLinkUrl(link_value.getString("link"));
                if (!link_value.isNull("souce"))
                    giftDetailDto.setFrom(link_value.getString("souce"));
                if (!link_value.isNull("id"))
                    giftDetailDto.setId(link_value.getString("id"));
                if (!link_value.isNull("type"))
                    giftDetailDto.setType(link_value.getString("type"));
                if (!link_value.isNull("topicName"))
                    giftDetailDto.setTopicName(link_value.getString("topicName"));
                if (!link_value.isNull("uid"))
                    giftDetailDto.setUid(link_value.getInt("uid"));

                // 用户是否允许领取
                if (!detailObj.isNull("is_allow")) {
                    giftDetailDto.setIsAllow(detailObj.getInt("is_allow"));
                }
                // 领取的玩家
                JSONObject playerJson = obj.getJSONObject("receive");
                giftDetailDto.setPlayerCount(playerJson.getString("receiveCount"));
                JSONArray playerArr = playerJson.getJSONArray("receiveList");
                JSONObject playObj;
                PlayerDto playerDto;
                List<BaseInfoDto> playerList = new ArrayList<BaseInfoDto>();
                for (int k = 0; k < playerArr.length(); k++) {
                    playObj = playerArr.getJSONObject(k);
                    playerDto = new PlayerDto();
                    playerDto.setmUid(playObj.getString("uid"));
                    playerDto.setmImage(playObj.getString("image"));
                    playerList.add(playerDto);
                }
                giftDetailDto.setPlayerList(playerList);
                return giftDetailDto;
            }
            // Reached only for a missing or non-"ok" status.
            giftDetailDto = null;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return giftDetailDto;
    }

}
