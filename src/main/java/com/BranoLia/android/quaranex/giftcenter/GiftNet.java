/*
 * Builds signed request parameter maps for the gift service and parses its JSON replies into gift,
 * ad, ranking and player objects. Replies either arrive on the Handler given to the constructor
 * under the message codes below, or are read synchronously and parsed. The parse methods then post
 * results back to that Handler. Several parsers store the server's "last" marker in PrefUtil
 * preferences under keys such as "topRecord", "hotGifts", "gameGifts" and "myGiftPacks".
 * requstGifInfo and requestMyGiftInfo read those keys back to send the marker on the next request.
 * Game names and icons are never taken from the reply; they come from the local MatchTableBean
 * cache keyed by game id.
 */
package com.BranoLia.android.quaranex.giftcenter;

import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.BranoLia.android.quaranex.gamecenter.DownloadGameDto;
import com.BranoLia.android.quaranex.gamematch.MatchTableBean;
import com.rentenia.gift.BaseInfoDto;
import com.rentenia.gift.PlayerDto;
import com.BranoLia.android.quaranex.util.Constant;
import com.BranoLia.android.quaranex.util.HttpRequest;
import com.BranoLia.android.quaranex.util.IWUHttp;
import com.BranoLia.android.quaranex.util.IWUThreadPool;
import com.BranoLia.android.quaranex.util.MD5Utils;
import com.BranoLia.android.quaranex.util.PrefUtil;
import com.rentenia.news.GiftAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.rentenia.gift.GiftDetailDto;

/**
 * Request and parse helper for the gift center. Instance methods depend on the Handler passed to
 * the constructor; the static methods need no instance and post nothing to a Handler.
 */
public class GiftNet extends HttpRequest {
    /**
     * Message codes used as Handler "what" values. Requests carry a code so the reply reaches the
     * handler under it, and the parsers post their results under the PRAISE_JSON_OK codes.
     */
    public final static int TOP_RECORD = 0;
    public final static int HOT_GIFTS = 1;
    public final static int GAME_GIFTS = 2;
    public final static int GETGIFTSBYGAME = 3;
    public final static int MYGIFTPACKSDETAIL = 5; // 我的礼包详情
    public final static int RELATIONALGIFTS = 6; // 关联个礼包
    public final static int MYRECEIVED = 7;
    public final static int RECOMMEND_ASK = 15;
    public final static int PRAISE_JSON_OK_ASK = 16;
    public final static int RECOMMEND_HOST = 17;
    public final static int PRAISE_JSON_OK_HOST = 18;
    public final static int GAMEAD = 24;
    public final static int PRAISE_JSON_OK_ONE = 23;
    /**
     * 256 tags the gift detail reply and 0x101, which is 257, tags the reply to a claim request,
     * so the handler can tell the two apart.
     */
    public static final int GET_GIFT_DETAIL = 256;
    public final static int GET_GIFT = 0x101;

    /**
     * The handler is kept in the inherited mHandler. Every instance request and parser that
     * reports back sends its message to it.
     */
    public GiftNet(Handler handler) {
        super();
        mHandler = handler;
    }

    /**
     * Rebuilds the ranking list from the JSON cached under "topArray" by parseTopRecord, so no
     * network call is made. If parsing fails before the list is created, null is returned. If it
     * fails partway through the loop, only the records read so far are returned.
     */
    public static List<TopRecords> praiseTop10() {
        List<TopRecords> list = null;
        JSONObject jsoObj = null;
        try {
            // The preference holds the whole reply as parseTopRecord stored it, so the records are
            // under its "list" array.
            jsoObj = new JSONObject(PrefUtil.instance().getPref("topArray"));// 读取榜单缓存
            JSONArray topArray = jsoObj.getJSONArray("list");
            list = new ArrayList<TopRecords>();
            for (int i = 0; i < topArray.length(); i++) {
                JSONObject topJson = topArray.getJSONObject(i);
                TopRecords topRecord = new TopRecords();
                // Every field is read with getString, so a record missing any one of these keys
                // throws and ends the loop.
                topRecord.setReceive_id(topJson.getString("receive_id"));// 礼包唯一标示
                topRecord.setUid(topJson.getString("uid"));// 用户id
                topRecord.setGift_id(topJson.getString("gift_id"));// 礼包id
                topRecord.setTitle(topJson.getString("title"));// 礼包名称
                topRecord.setName(topJson.getString("name"));// 用户昵称
                topRecord.setGame_id(topJson.getString("game_id"));
                list.add(topRecord);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Turns the "ad_list" array into GiftAd objects in server order. The list is created before
     * the loop, so a JSONException on a missing key returns the ads parsed before that point
     * rather than null.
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
                giftAd.setADId(gJson.getString("ad_id"));// 广告唯一标示
                giftAd.setLink(gJson.getString("link"));
                // The image URL comes from the "banner" key.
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
     * @param operation
     * @param gameid
     * @param interfaceID
     * @param flag  被请求礼包的状态
     */
    public void requstGifInfo(String operation, String gameid,
                              int interfaceID, String flag) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "gift");
        params.put("operation", operation);
        if (null != gameid) {
            params.put("game_id", gameid);
        }
        if (null != flag) {
            params.put("flag", flag);
        }
        // Identity and device fields follow. driverOS is always "2" for this client.
        params.put("uid", PrefUtil.getUid());
        params.put("token", PrefUtil.getToken());
        params.put("mac", PrefUtil.getMacAddr());
        params.put("channel_id", PrefUtil.getChannelId());
        params.put("version", PrefUtil.getVersionName());
        params.put("driverOS", "2");
        // Seconds since the epoch. For example, 1700000000123 ms becomes "1700000000".
        params.put("time", System.currentTimeMillis() / 1000 + "");
        // The incremental marker is read from the preference named after the operation itself,
        // defaulting to "0". For example, operation "hotGifts" sends the value that fillDto last
        // stored under "hotGifts". An operation with no stored marker sends "0".
        params.put("last", PrefUtil.instance().getPref(operation, "0"));
        // The sign is added last so that getSign receives every other parameter already in the
        // map.
        params.put("sign", MD5Utils.getSign(params));
        IWUHttp.sendRequest(Constant.PATH_APP_CONTENT_URL, params, mHandler,
                interfaceID);
    }

    /**
     * Handles the ranking reply. The full JSON is cached only when is_new is 1 and the list is
     * non-empty, so an empty or unchanged reply keeps the previous cache that praiseTop10 reads.
     * The "last" marker is saved on every "ok" reply.
     */
    public void parseTopRecord(String json) {
        try {
            JSONObject jsoObj = new JSONObject(json);
            if (!jsoObj.isNull("status")) {
                String status = jsoObj.getString("status");
                if ("ok".equals(status)) {
                    // getInt throws if "is_new" is absent. The outer catch then skips storing
                    // "last" as well.
                    int isNew = jsoObj.getInt("is_new");
                    if (1 == isNew) {
                        // 如果是新数据，则缓存json
                        JSONArray topArray = jsoObj.getJSONArray("list");
                        if (topArray.length() > 0) {
                            PrefUtil.instance().setPref("topArray", json);// 储存榜单缓存json
                        }
                    }
                    // Stored under "topRecord", which requstGifInfo sends back as "last" when
                    // called with that operation name.
                    PrefUtil.instance().setPref("topRecord",
                            jsoObj.getString("last"));// 储存标记值
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取游戏中心已下载游戏的礼包数量的解析
     *
     * @param json
     * @param allGameInfo
     * @return
     */
    public List<DownloadGameDto> parseJsonMore(String json, HashMap<String, MatchTableBean> allGameInfo) {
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
                                    // The id is read as an int and turned into a string so it
                                    // matches the String keys of allGameInfo. For example, 1024
                                    // becomes "1024".
                                    String game_id = String.valueOf(jsonObject.getInt("game_id"));
                                    int gift_count = jsonObject.getInt("gift_count");
                                    MatchTableBean localGameInfo = allGameInfo.get(game_id);//本地资源时的内存缓存
                                    // Games the server lists but that are absent from the local
                                    // map are dropped. For example, if three ids arrive and only
                                    // two are known locally, the list has two entries.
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
                        // The marker is read from a fresh parse of the same JSON and stored under
                        // "gameGifts". This happens only after the whole list was built, and only
                        // on "ok".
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


    //======================================= 点击领取礼包结果解析 start======================

    /**
     * 解析单个礼包json
     *
     * @param json
     * @param listBeans
     */
    public GiftDetailDto praiseJson(String json,
                                    List<MyGiftListBean> listBeans) { // 解析单个礼包详情
        GiftDetailDto giftDetailDto = new GiftDetailDto();
        // Loaded once per call and used only to fill the game name and icon further down.
        HashMap<String, MatchTableBean> allGameInfo = MatchTableBean.loadFromLocal();
        // 已领取礼包的id与token
        Map<String, String> listId = new HashMap<String, String>();
        // Map from gift id to its token. If an id appears twice, the later entry's token wins.
        if (listBeans != null && listBeans.size()>0) {
            for (int i = 0; i < listBeans.size(); i++) {
                String id = listBeans.get(i).getGift_id();
                String token = listBeans.get(i).getGift_token();
                listId.put(id, token);
            }
        }

        try {
            JSONObject obj = new JSONObject(json);
            // A missing status stays "", which fails the "ok" test and yields null.
            String status = "";
            if (!obj.isNull("status")) {
                status = obj.getString("status");
            }
            if ("ok".equals(status)) {
                obj.getJSONObject("list");
                JSONObject detailObj = obj.getJSONObject("list");
                giftDetailDto.setGiftId(detailObj.getString("gift_id"));
                giftDetailDto.setTitle(detailObj.getString("title"));
                giftDetailDto.setGiftContent(detailObj.getString("content"));
                giftDetailDto.setGetWayContent(detailObj.getString("assign"));
                giftDetailDto.setGainTime(detailObj.getString("exp_date"));                 /*失效时间*/
                giftDetailDto.setStartTime(detailObj.getString("atime_start"));             /*领取开始时间*/
                giftDetailDto.setEndTime(detailObj.getString("atime_end"));                 /*领取结束时间*/
                giftDetailDto.setGiftCount(detailObj.getString("unreceive"));
                giftDetailDto.setStatus(detailObj.getString("status"));
                giftDetailDto.setServerName(detailObj.getString("server_name"));
                if (listId != null && listId.size() > 0) {
                    // When the gift is already held, the stored token is attached so it can be
                    // shown without claiming again. Otherwise "received" is "0", and it is also
                    // "0" when listBeans is null or empty.
                    if (listId.containsKey(detailObj.getString("gift_id"))) {
                        giftDetailDto.setReceived("1");
                        giftDetailDto.setGiftToken(listId.get(detailObj.getString("gift_id")));
                    } else {
                        giftDetailDto.setReceived("0");
                    }
                } else {
                    giftDetailDto.setReceived("0");
                }
                // The reply's "last" value is stored as the current time for this gift.
                giftDetailDto.setCurrTime(obj.getString("last"));
                //等级限制
                int level = detailObj.getInt("receive_level");
                giftDetailDto.setLevel(level);

                //礼包图片
                JSONArray imgArr = detailObj.getJSONArray("poster");
                String imgUrl ;
                // Poster URLs are assigned by position: index 0 is the main image, index 1 the
                // content image, and index 2 and beyond the get-way image. Each later index
                // overwrites the one before it, so with four posters the get-way image is index 3.
                for (int i = 0; i < imgArr.length(); i++) {
                    imgUrl = imgArr.getString(i);
                    if (i == 0) {
                        giftDetailDto.setImageUrl(imgUrl);//图片款式1的图片地址
                    } else if (i == 1) {
                        giftDetailDto.setContentImgUrl(imgUrl);//图片款式2礼包内容图片
                    } else {
                        giftDetailDto.setGetWayImgUrl(imgUrl);//图片款式2领取方式图片
                    }
                }

                //图片的宽高
                JSONArray sizeArr = detailObj.getJSONArray("gift_poster_size");
                JSONObject sizeObj;
                // Sizes are matched by the same positions as the posters. Index 0 has no size
                // field here and is skipped. Index 1 sizes the content image, index 2 sizes the
                // get-way image, and any index above 2 is ignored.
                for (int j = 0; j < sizeArr.length(); j++) {
                    sizeObj = sizeArr.getJSONObject(j);
                    int width = sizeObj.getInt("W");
                    int heigh = sizeObj.getInt("H");
                    if (j == 1) {
                        giftDetailDto.setContentImgWidth(width);//礼包内容图片宽
                        giftDetailDto.setContentImgHeigh(heigh);//礼包内容图片高
                    } else if (j == 2) {
                        giftDetailDto.setGetWayImgWidth(width);//礼包领取图片宽
                        giftDetailDto.setGetWayImgHeigh(heigh);//礼包领取方式图片高
                    }

                }

                giftDetailDto.setGameId(detailObj.getString("game_id"));
                MatchTableBean localGameInfo = allGameInfo.get(detailObj.getString("game_id"));
                // Name and icon are set only when the game is in the local cache. Otherwise they
                // stay unset on the result.
                if (localGameInfo != null) {
                    //缓存中有游戏名和游戏图标
                    giftDetailDto.setGameName(localGameInfo.getGameName());
                    giftDetailDto.setGameIcon(localGameInfo.getGameIcon());
                }
                giftDetailDto.setOrignPrice(detailObj.getString("original_price"));
                giftDetailDto.setNowPrice(detailObj.getString("current_price"));
                //领取详情
                JSONObject playerJson = obj.getJSONObject("receive");
                giftDetailDto.setPlayerCount(playerJson.getString("receiveCount"));//领取人数
                JSONArray playerArr = playerJson.getJSONArray("receiveList");
                List<BaseInfoDto> playerList = new ArrayList<BaseInfoDto>();
                JSONObject playObj;
                for (int k = 0; k < playerArr.length(); k++) {
                    playObj = playerArr.getJSONObject(k);
                    PlayerDto playerDto = new PlayerDto();
                    playerDto.setmUid(playObj.getString("uid"));
                    playerDto.setmImage(playObj.getString("image"));
                    playerList.add(playerDto);
                }
                giftDetailDto.setPlayerList(playerList);
            } else {
                giftDetailDto = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return giftDetailDto;
    }
    //======================================= 点击领取礼包结果解析 end=========================

    /**
     * 礼包中心解析json
     *
     * @param json
     * @param recomGifts
     */
    public void parseJson(String json, RecommendGift recomGifts) {
        if (null != json && json.length() > 0) {
            try {
                JSONObject jsoObj = new JSONObject(json);
                if (!jsoObj.isNull("status")) {
                    String status = jsoObj.getString("status");
                    if ("ok".equals(status)) {
                        // fillDto fills and returns the same object that was passed in.
                        RecommendGift  recomGifts1 = fillDto(jsoObj, recomGifts);
                        mHandler.obtainMessage(PRAISE_JSON_OK_HOST,
                                recomGifts1).sendToTarget(); // 准备就绪释放handler
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 游戏中心点击游戏通过广告进入礼包中心时解析
     *
     * @param json
     * @param recomGifts
     */
    public void parseGiftsByGameJson(String json, RecommendGift recomGifts) {
        try {
            JSONObject jsoObj = new JSONObject(json);
            if (!jsoObj.isNull("status")) {
                String status = jsoObj.getString("status");
                //请求成功
                if ("ok".equals(status)) {
                    // Here the marker is kept only on recomGifts and is not written to
                    // preferences.
                    if (!jsoObj.isNull("last")) {
                        //有效时存储last数值
                        recomGifts.setLast(jsoObj.getString("last"));
                    }
                    //礼包信息的处理
                    JSONArray giftListArray = null;
                    if (!jsoObj.isNull("giftList")) {
                        giftListArray = jsoObj.getJSONArray("giftList");
                    }
                    // "list" is checked after "giftList", so when both are present "list" is the
                    // one used.
                    if (!jsoObj.isNull("list")) {
                        giftListArray = jsoObj.getJSONArray("list");
                    }
                    // If neither key is present the array stays null. parseAllGift then catches
                    // the resulting exception and returns null, so the gift list is set to null.
                    List<GiftPackList> giftpackList = parseAllGift(giftListArray, null, true);
                    recomGifts.setAllGiftPackList(giftpackList);
                    // getInt throws when "count_invalid" is missing. The catch then posts code 30,
                    // even though the gift list was already set.
                    recomGifts.setmOverGift(jsoObj.getInt("count_invalid"));
                    //请求结果无误
                    mHandler.obtainMessage(PRAISE_JSON_OK_ONE, recomGifts).sendToTarget();
                }
            }
        } catch (Exception e) {
            //解析有误
            e.printStackTrace();
            mHandler.obtainMessage(30, recomGifts).sendToTarget();
        }
    }

    /**
     * Fills recomGifts from an "ok" home reply: the marker, then the ads, then the full gift list.
     * A missing "ad_list" or "giftList" throws JSONException to the caller.
     */
    private RecommendGift fillDto(JSONObject jsoObj, RecommendGift recomGifts) throws JSONException {
        if (!jsoObj.isNull("last")) {
            recomGifts.setLast(jsoObj.getString("last"));
            // Stored under "hotGifts", which requstGifInfo sends back as "last" when called with
            // that operation name.
            PrefUtil.instance().setPref("hotGifts", jsoObj.getString("last"));// 储存标记值
        }

        JSONArray giftadArray = jsoObj.getJSONArray("ad_list");// 广告
        // An empty ad array leaves recomGifts' existing ads untouched rather than clearing them.
        if (giftadArray.length() > 0) {
            List<GiftAd> giftAd = parseGiftAd(giftadArray);
            recomGifts.setGift_ad(giftAd);
        }
        JSONArray allGiftArray = jsoObj.getJSONArray("giftList");// 全部礼包
        // No game map is passed, so parseAllGift loads the local cache itself.
        List<GiftPackList> giftpackList = parseAllGift(allGiftArray, null, false);
        recomGifts.setAllGiftPackList(giftpackList);
        return recomGifts;
    }

    /**
     * 请求领取礼包
     */
    public void handGiftPack(String gift_id, String game_id) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("action", "gift");
        map.put("operation", "handGiftPack");
        map.put("uid", PrefUtil.getUid());
        map.put("gift_id", gift_id);  // 礼包id
        map.put("game_id", game_id);  // 游戏id
        map.put("token", PrefUtil.getToken());
        map.put("mac", PrefUtil.getMacAddr());
        map.put("driverOS", "2");
        map.put("channel_id", PrefUtil.getChannelId());
        map.put("version", PrefUtil.getVersionName());
        map.put("from", "1");
        map.put("time", System.currentTimeMillis() / 1000 + "");
        // The sign is computed after every other parameter has been put.
        map.put("sign", MD5Utils.getSign(map));
        Log.e("领取礼包", "领取礼包:gift_id=" + gift_id + ",game_id=" + game_id);
        String url = "https://api201.giftservice.example/index.php";
        httpRequest.execute(url, map, mHandler, GET_GIFT);
    }

    /**
     * Refreshes the user's claimed gifts in the background and stores them with GiftDB. No Handler
     * is notified. The parameters, including time and the "myGiftPacks" marker, are fixed when
     * this method runs, not when the pool task runs.
     */
    public static void requestMyGiftInfo() {//专用于请求我的礼包数据
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "gift");
        params.put("operation", "myGiftPacks");
        params.put("uid", PrefUtil.getUid());
        params.put("token", PrefUtil.getToken());
        params.put("mac", PrefUtil.getMacAddr());
        params.put("channel_id", PrefUtil.getChannelId());
        params.put("version", PrefUtil.getVersionName());
        params.put("driverOS", "2");
        params.put("time", System.currentTimeMillis() / 1000 + "");

        String lastValue = PrefUtil.instance().getPref("myGiftPacks", "0");
        params.put("last", lastValue);

        params.put("sign", MD5Utils.getSign(params));

        IWUThreadPool.add(new Runnable() {
            @Override
            public void run() {
                try {
                    // This request form returns the reply body directly, and the call runs on a
                    // pool thread.
                    String request = IWUHttp.sendRequest(Constant.PATH_APP_CONTENT_URL, params);
                    // parseMyGift also stores the new "myGiftPacks" marker. The list it returns is
                    // null when the reply has no gifts or is not "ok", and that null is passed to
                    // saveMyGiftInfo as is.
                    List<MyGiftListBean> list = parseMyGift(request);
                    GiftDB.saveMyGiftInfo(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * 解析我的礼包数据
     */
    public static List<MyGiftListBean> parseMyGift(String json) {
        List<MyGiftListBean> list = null;
        try {
            JSONObject jsoObj = new JSONObject(json);
            String status = "fail";
            if (!jsoObj.isNull("status")) {
                status = jsoObj.getString("status");
            }
            if ("ok".equals(status)) {
                JSONArray myArray = jsoObj.getJSONArray("list");
                if (myArray.length() > 0) {
                    // A JSONArray argument selects the private overload below, not this method.
                    list = parseMyGift(myArray);
                }
                //存储我的礼包对应标记位置
                PrefUtil.instance().setPref("myGiftPacks", jsoObj.getString("last"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 点击广告统计
     *
     * @param ad_id
     */
    public static void gameCollect(String ad_id) {
        // Build.MODEL is the device model string reported by Android.
        String model = Build.MODEL;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "gameCollect");
        params.put("operation", "clickGameAd");
        params.put("ad_id", ad_id);
        params.put("mac", PrefUtil.getMacAddr());
        params.put("uid", PrefUtil.getUid());
        params.put("channel_id", PrefUtil.getChannelId());
        params.put("driverOS", "2");
        params.put("driverType", model);// 机型
        params.put("time", System.currentTimeMillis() / 1000 + "");
        params.put("sign", MD5Utils.getSign(params));
        // 点击礼包中心广告动作统计
        try {
            IWUHttp.sendRequest(Constant.PATH_APP_CONTENT_URL, params);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Requests one gift's detail. The reply reaches mHandler under GET_GIFT_DETAIL and is parsed
     * by praiseJson. "last" is fixed at "0", so this request never uses a stored marker.
     */
    public void getGiftPackDetail(String game_id, String gift_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "gift");
        params.put("operation", "getGiftPack");
        params.put("gift_id", gift_id);
        params.put("game_id", game_id);
        params.put("uid", PrefUtil.getUid());
        params.put("token", PrefUtil.getToken());
        params.put("mac", PrefUtil.getMacAddr());
        params.put("driverOS", "2");
        params.put("last", "0");
        params.put("channel_id", PrefUtil.getChannelId());
        params.put("version", PrefUtil.getVersionName());
        params.put("time", System.currentTimeMillis() / 1000 + "");
        params.put("sign", MD5Utils.getSign(params));
        IWUHttp.sendRequest(Constant.PATH_APP_CONTENT_URL, params, mHandler, GET_GIFT_DETAIL);
    }

    // --------------------------------------礼包相关的解析-----------------------------

    /**
     * 解析我的礼包
     *
     * @param myArray
     * @return
     */
    private static List<MyGiftListBean> parseMyGift(JSONArray myArray) {
        List<MyGiftListBean> list = null;
        try {
            if (myArray.length() > 0) {
                list = new ArrayList<MyGiftListBean>();
                for (int i = 0; i < myArray.length(); i++) {
                    JSONObject myJson = myArray.getJSONObject(i);
                    MyGiftListBean mygift = new MyGiftListBean();
                    mygift.setGift_id(myJson.getString("gift_id"));
                    mygift.setGift_token(myJson.getString("gift_token"));
                    mygift.setGameid(myJson.getString("game_id"));
                    mygift.setCtime(myJson.getString("ctime"));
                    list.add(mygift);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 解析礼包数据
     *
     * @param allGiftArray
     * @param allGameInfo
     * @param needtInstalled
     * @return
     */
    private List<GiftPackList> parseAllGift(JSONArray allGiftArray, HashMap<String, MatchTableBean> allGameInfo,
                                            boolean needtInstalled) {
        List<GiftPackList> list = null;
        try {
            if (allGiftArray.length() > 0) {
                list = new ArrayList<GiftPackList>();
                for (int i = 0; i < allGiftArray.length(); i++) {
                    JSONObject allJson = allGiftArray.getJSONObject(i);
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
                        allgift.setGame_id(allJson.getString("game_id"));// 游戏id
                    }
                    if (!allJson.isNull("server_id")) {
                        allgift.setServer_id(allJson.getString("server_id"));// 服务器id
                    }
                    if (!allJson.isNull("receive_level")) {
                        allgift.setReceive_level(allJson.getString("receive_level"));// 领取角色等级
                    }
                    if (!allJson.isNull("unreceive")) {
                        allgift.setUnreceive(allJson.getString("unreceive"));// 礼包未领取数量
                    }
                    if (!allJson.isNull("atime_start")) {
                        allgift.setmAtimeStart(allJson.getString("atime_start"));// 开放领取时间
                    }
                    if (!allJson.isNull("atime_end")) {
                        allgift.setAtime_end(allJson.getString("atime_end"));// 领取截止时间
                    }
                    // exp_date is read a second time here and sets the same value again.
                    if (!allJson.isNull("exp_date")) {
                        allgift.setExp_date(allJson.getString("exp_date"));// 礼包失效时间
                    }
                    if (!allJson.isNull("integral")) {
                        allgift.setIntegral(allJson.getString("integral"));
                    }
                    if (!allJson.isNull("use_level")) {
                        allgift.setUse_level(allJson.getString("use_level"));
                    }
                    if (!allJson.isNull("current_price")) {
                        allgift.setCurrent_price(allJson.getString("current_price"));// 当前售价
                    }
                    if (!allJson.isNull("original_price")) {
                        allgift.setOriginal_price(allJson.getString("original_price"));// 原始售价
                    }
                    // The local game map is loaded lazily on the first item and reused for the
                    // rest of the loop.
                    if (allGameInfo == null)
                        allGameInfo = MatchTableBean.loadFromLocal();
                    // Unlike the optional fields above, game_id is read unconditionally. An item
                    // without it throws, and the catch returns only the gifts added before it.
                    MatchTableBean localGameInfo = allGameInfo.get(allJson.getString("game_id"));
                    if (null != localGameInfo) {
                        //缓存中有游戏名和游戏图标
                        allgift.setGame_icon(localGameInfo.getGameIcon());
                        allgift.setGame_name(localGameInfo.getGameName());
                    }

                    if (!allJson.isNull("server_name")) {
                        allgift.setServer_name(allJson.getString("server_name"));// 游戏服务器名称
                    }
                    boolean isStatusNull = allJson.isNull("status");
                    if (!isStatusNull) {
                        allgift.setStatus(allJson.getString("status"));// 礼包领取状态
                        //只保留状态为1或2的礼包
                        if ("1".equals(allJson.getString("status")) || "2".equals(allJson.getString("status"))) {
                            list.add(allgift);
                        }
                    } else {
                        //没有status字段时全部保留
                        list.add(allgift);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 请求游戏礼包
     *
     * @param game_id
     */
    public void askForGiftByGame(final String game_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "gift");
        params.put("operation", "askForGiftByGame");
        params.put("game_id", game_id);
        params.put("uid", PrefUtil.getUid());
        params.put("token", PrefUtil.getToken());
        params.put("mac", PrefUtil.getMacAddr());
        params.put("channel_id", PrefUtil.getChannelId());
        params.put("version", PrefUtil.getVersionName());
        params.put("driverOS", "2");
        params.put("time", System.currentTimeMillis() / 1000 + "");
        params.put("sign", MD5Utils.getSign(params));
        IWUHttp.sendRequest(Constant.PATH_APP_CONTENT_URL, params, mHandler, RECOMMEND_ASK);
    }

    /**
     * 申请游戏礼包返回结果
     *
     * @param json
     */
    public void parseAskForGift(String json) {// 预约返回结果
        String msg = null;
        try {
            JSONObject jsoObj = new JSONObject(json);
            if (!jsoObj.isNull("status")) {
                String status = jsoObj.getString("status");
                if ("ok".equals(status)) { // 如果解析成功
                    if (!jsoObj.isNull("msg")) {
                        msg = jsoObj.getString("msg");
                    }
                    mHandler.obtainMessage(PRAISE_JSON_OK_ASK, msg).sendToTarget(); // 准备就绪释放handler
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
