/*
 * Holds one player's profile and builds player lists from three JSON shapes: the server's player
 * list, a visitor list, and Sina Weibo user objects. Each parser walks the array in order and
 * reads a key only when isNull reports it present and non-null, so absent keys leave the field
 * null. fromJsonArray also reads the local game id list once and intersects it with each player's
 * comma-separated myGame string, storing the common ids on the player. Several getters replace
 * null or empty values with defaults and write them back into the field.
 */
package com.rentenia.player;

import com.rentenia.game.Dynamic;
import com.rentenia.gamecenter.MyGameDbHelper;
import com.rentenia.util.CommonUtil;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：玩家信息结构
 */
public class Player {
    private String uid = null;
    private String nickName = null; // 昵称
    private String image = null;
    private String level = null; // 等级
    private String birthday = null;
    private String sex = null; // 性别
    private String imageCount = null;
    private String province = null; // 省份
    private String authenticate = null;
    private String myGame = null; // 游戏列表，用逗号分隔
    private String identity = null; // 身份
    private String time = null;
    private String city = null; // 城市
    private String relation = null; // 关系标志，为空时视为"0"
    private String phone = null; // 手机号码
    /**
     * Only fromSinaJsonArray sets this to 1; the other parsers leave the default 0.
     */
    private int from = 0; // 数据来源，0：默认 1：新浪微博
    private String description = null; // 简介

    /**
     * Filled only by fromJsonArray; players from the other parsers keep null here until
     * getCommonGameIdList creates an empty list.
     */
    private ArrayList<String> commonGameIdList = null;// 共同的游戏id_list
    private ArrayList<Dynamic> dynamicList = null; // 动态列表

    /**
     * 玩家信息结构
     */
    public Player() {
    }

    /**
     * 为访客列表封装的构造方法
     */
    public Player(String uid, String nickName, String image, String birthday,
            String sex, String imageCount, String identity, String time,
            String city) {
        // Visitor shape: level, province, authenticate, myGame, relation and phone stay null, and
        // parseToVisitors sets level afterwards.
        this.uid = uid;
        this.nickName = nickName;
        this.image = image;
        this.birthday = birthday;
        this.sex = sex;
        this.imageCount = imageCount;
        this.identity = identity;
        this.time = time;
        this.city = city;
    }
    
    /**
     * 为推荐玩家封装的构造方法
     */
    public Player(String uid, String nickName, String image, String level, String birthday,
            String sex, String imageCount, String province, String authenticate, String myGame) {
        // Recommended-player shape: time, city, identity, relation, phone and both lists stay null
        // until fromJsonArray fills them through setters.
        this.uid = uid;
        this.nickName = nickName;
        this.image = image;
        this.level = level;
        this.birthday = birthday;
        this.sex = sex;
        this.imageCount = imageCount;
        this.province = province;
        this.authenticate = authenticate;
        this.myGame = myGame;
    }

    /**
     * 转换服务器返回的json字符串为玩家列表。包括玩家的动态列表
     */
    public static ArrayList<Player> fromJsonArray(JSONArray jsonArray)
            throws Exception {
        ArrayList<Player> players = new ArrayList<Player>();
        // Read once for the whole array, because every player is compared against the same local
        // game ids.
        ArrayList<String> myGameIdList = MyGameDbHelper.getMyGameList();
        // 获取本地已存储用户正在玩的游戏的id列表
        JSONObject jsonObject = null;
        String uid = null;
        String nickName = null; // 昵称
        String image = null;
        String level = null; // 等级
        String birthday = null;
        String sex = null; // 性别
        String imageCount = null;
        String province = null; // 省份
        String authenticate = null;
        String myGame = null; // 游戏列表，用逗号分隔
        String identity = null; // 身份
        String city = null; // 城市
        String relation = null; // 关系标志
        String phone = null; // 手机号码
        JSONArray array;
        int length = jsonArray.length();
        ArrayList<Dynamic> dynamicList = null;
        for (int i = 0; i < length; i++) {
            // A new list for each player so no two players share one; it stays empty when the
            // element has no "dynamic" key.
            dynamicList = new ArrayList<Dynamic>();
            // Every local is reset at the start of each pass, so a key missing from this element
            // gives null instead of the previous element's value.
            uid = null;
            nickName = null; // 昵称
            image = null;
            level = null; // 等级
            birthday = null;
            sex = null; // 性别
            imageCount = null;
            province = null; // 省份
            authenticate = null;
            myGame = null; // 游戏列表，用逗号分隔
            identity = null; // 身份
            city = null; // 城市
            relation = null; // 关系标志
            phone = null; // 手机号码

            // If an element is not a JSON object, the exception leaves the method and the players
            // parsed so far are not returned.
            jsonObject = jsonArray.getJSONObject(i);
            if (!jsonObject.isNull("uid"))
                uid = jsonObject.getString("uid");
            if (!jsonObject.isNull("nickname"))
                nickName = jsonObject.getString("nickname"); // 昵称
            if (!jsonObject.isNull("image"))
                image = jsonObject.getString("image");
            if (!jsonObject.isNull("level"))
                level = jsonObject.getString("level"); // 等级
            if (!jsonObject.isNull("birthday"))
                birthday = jsonObject.getString("birthday");
            if (!jsonObject.isNull("sex"))
                sex = jsonObject.getString("sex"); // 性别
            if (!jsonObject.isNull("imageCount"))
                imageCount = jsonObject.getString("imageCount");
            if (!jsonObject.isNull("province"))
                province = jsonObject.getString("province"); // 省份
            if (!jsonObject.isNull("authenticate"))
                authenticate = jsonObject.getString("authenticate");
            if (!jsonObject.isNull("myGame"))
                myGame = jsonObject.getString("myGame"); // 游戏列表，用逗号分隔
            if (!jsonObject.isNull("city"))
                city = jsonObject.getString("city"); // 城市
            if (!jsonObject.isNull("identity"))
                identity = jsonObject.getString("identity"); // 身份
            if (!jsonObject.isNull("dynamic")) {
                // 动态对象
                array = jsonObject.getJSONArray("dynamic");
                // Dynamic.fromJsonArray parses the entries, and its results are appended to this
                // player's own list.
                dynamicList.addAll(Dynamic.fromJsonArray(array));
            }
            if (!jsonObject.isNull("relation"))
                relation = jsonObject.getString("relation"); // 关系标志
            if (!jsonObject.isNull("phone"))
                phone = jsonObject.getString("phone"); // 手机号码

            Player player = new Player(uid, nickName, image, level, birthday, sex,
                    imageCount, province, authenticate, myGame);
            player.setCity(city);
            player.setIdentity(identity);
            player.setDynamicList(dynamicList);
            player.setRelation(relation);
            player.setPhone(phone);
            // Uses the raw myGame string: myGame "3,7,9" with local ids [7, 9, 12] gives [7, 9].
            player.setCommonGameIdList(getCommonList(myGame, myGameIdList));
            players.add(player);
        }
        return players;
    }

    /**
     * 求两个游戏id列表的交集
     */
    private static ArrayList<String> getCommonList(String hisGameIds, ArrayList<String> myGameIdList) {
        // A null or empty id string gives an empty list, never null.
        ArrayList<String> commonList = new ArrayList<String>();
        if (!CheckHelper.isNullOrEmpty(hisGameIds)) {
            // Splits on bare commas with no trimming, so "3, 7" yields " 7", which matches no
            // local id. Result ids keep the order of hisGameIds, and an id listed twice is added
            // twice.
            String[] ids = hisGameIds.split(",");
            String id = null;
            for (int i = 0; i < ids.length; i++) {
                id = ids[i];
                // contains compares with String.equals, so ids must match exactly, including case
                // and whitespace.
                if (myGameIdList.contains(id)) {
                    commonList.add(id);
                }
            }
        }
        return commonList;
    }

    /**
     * 解析为访客列表
     */
    public static ArrayList<Player> parseToVisitors(JSONArray jsonArray)
            throws Exception {
        // Reads only the visitor keys, including "time". Province, authenticate, myGame, relation
        // and phone stay null, and no common game list is computed.
        ArrayList<Player> players = new ArrayList<Player>();
        JSONObject jsonObject = null;

        String uid = null;
        String nickName = null; // 昵称
        String image = null;
        String identity = null; // 身份
        String birthday = null;
        String sex = null; // 性别
        String imageCount = null;
        String time = null;

        String city = null; // 城市
        String level = null; // 等级

        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            // Reset for each element so values do not carry over from the previous visitor.
            uid = null;
            nickName = null; // 昵称
            image = null;
            identity = null; // 身份
            birthday = null;
            sex = null; // 性别
            imageCount = null;
            time = null;
            city = null; // 城市
            level = null; // 等级

            jsonObject = jsonArray.getJSONObject(i);
            if (!jsonObject.isNull("uid"))
                uid = jsonObject.getString("uid");
            if (!jsonObject.isNull("nickname"))
                nickName = jsonObject.getString("nickname"); // 昵称
            if (!jsonObject.isNull("image"))
                image = jsonObject.getString("image");
            if (!jsonObject.isNull("identity"))
                identity = jsonObject.getString("identity"); // 身份
            if (!jsonObject.isNull("birthday"))
                birthday = jsonObject.getString("birthday");
            if (!jsonObject.isNull("sex"))
                sex = jsonObject.getString("sex"); // 性别
            if (!jsonObject.isNull("imageCount"))
                imageCount = jsonObject.getString("imageCount");
            if (!jsonObject.isNull("time"))
                time = jsonObject.getString("time");
            if (!jsonObject.isNull("city"))
                city = jsonObject.getString("city"); // 城市
            if (!jsonObject.isNull("level"))
                level = jsonObject.getString("level"); // 等级

            Player player = new Player(uid, nickName, image, birthday, sex,
                    imageCount, identity, time, city);
            // level has no parameter in the visitor constructor, so it is set after construction.
            player.setLevel(level);
            players.add(player);
        }
        return players;
    }

    /**
     * 将新浪返回的json数据解析为玩家列表
     */
    public static ArrayList<Player> fromSinaJsonArray(JSONArray jsonArray) throws Exception {
        // Players from this parser carry only uid, nickname, image and description, with from set
        // to 1. Every other getter returns null or its default.
        ArrayList<Player> players = new ArrayList<Player>();
        String uid = null;
        String nickName = null; // 昵称
        String image = null;
        String description  = null; // 简介

        Player player = null;
        JSONObject jsonObject = null;
        int size = jsonArray.length();
        for (int i = 0; i < size; i++) {
            uid = null;
            nickName = null; // 昵称
            image = null;
            description  = null; // 简介

            jsonObject = jsonArray.getJSONObject(i);
            // Weibo keys map onto player fields: "id" to uid, "screen_name" to nickName, and
            // "profile_image_url" to image.
            if (!jsonObject.isNull("id")) {
                uid = jsonObject.getString("id");
            }
            if (!jsonObject.isNull("screen_name")) {
                nickName = jsonObject.getString("screen_name"); // 昵称
            }
            if (!jsonObject.isNull("profile_image_url")) {
                image = jsonObject.getString("profile_image_url");
            }
            if (!jsonObject.isNull("description")) {
                description = jsonObject.getString("description");
            }

            player = new Player();
            player.setUid(uid);
            player.setNickName(nickName);
            player.setImage(image);
            player.setDescription(description);
            player.setFrom(1); // 数据来源：新浪微博
            players.add(player);
        }
        return players;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getImage() {
        // The field is overwritten with the result of CommonUtil.comfirmHttpUrl, so each call
        // works on the previous call's result rather than on the value first set.
        image = CommonUtil.comfirmHttpUrl(image);
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getImageCount() {
        return imageCount;
    }

    public void setImageCount(String imageCount) {
        this.imageCount = imageCount;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getAuthenticate() {
        return authenticate;
    }

    public void setAuthenticate(String authenticate) {
        this.authenticate = authenticate;
    }

    public String getMyGame() {
        return myGame;
    }

    public void setMyGame(String myGame) {
        this.myGame = myGame;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public ArrayList<Dynamic> getDynamicList() {
        return dynamicList;
    }

    public void setDynamicList(ArrayList<Dynamic> dynamicList) {
        this.dynamicList = dynamicList;
    }

    public String getRelation() {
        // Both null and empty become "0" and the field is overwritten. After setRelation("") the
        // first get stores "0", and every later call returns "0".
        if (CheckHelper.isNullOrEmpty(relation)) {
            relation = "0";
        }
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getDescription() {
        // Only null is replaced by "", so this getter never returns null, while an empty string
        // passes through unchanged.
        if (description == null) {
            description = "";
        }
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<String> getCommonGameIdList() {
        // Created on first access for players not built by fromJsonArray, so callers never receive
        // null.
        if (commonGameIdList == null) {
            commonGameIdList = new ArrayList<String>();
        }
        return commonGameIdList;
    }

    public void setCommonGameIdList(ArrayList<String> commonGameIdList) {
        this.commonGameIdList = commonGameIdList;
    }

}
