/*
 * Holds one user's profile as string fields plus album, medal and game lists, and builds it from a
 * server JSON reply or loads it from local storage. fromJson first checks the reply's result code.
 * fromJsonObject then copies each non-null key into a new instance, resolves medal IDs through
 * MedalDB and, as its last step, scores profile completeness with getInfosPercent. The static
 * update and read methods hand all storage work to IWYUserInfoDBHelper, and getUserInfo
 * substitutes a blank instance when nothing is stored. Several getters replace null or empty
 * values with defaults, and some of them also write that default back into the field.
 */
package com.BranoLia.android.quaranex.start;

import android.content.ContentValues;

import com.BranoLia.android.quaranex.R;
import com.rentenia.seduce.GameDto;
import com.rentenia.discuss.PicDto;
import com.BranoLia.android.quaranex.person.MedalDB;
import com.BranoLia.android.quaranex.person.MedalDto;
import com.utils.lib.ss.common.Base64;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.rentenia.pendent.FUtil;

/**
 * 类 名 称：IWYUserInfo
 * 类 描 述：用户信息
 */

public class IWYUserInfo {
    /**
     * All profile values, counts and flags included, are kept as strings exactly as they arrive.
     * Numbers only matter where a method parses or compares them, such as imageCount in
     * getInfosPercent.
     */
    private String uid = null;
    private String nickname = null;
    private String username = null;
    private String token = null;
    private String collectCount = null;
    private String birthday = null;
    private String phone = null;
    private String sex = null;
    private String visitorsCount = null;
    private String imageCount = null;
    private String followCount = null;
    private String integral = null;
    private String currency = null;
    private String city = null;
    private String authenticate = null;
    private String groupCount = null;
    /**
     * level alone starts at "0" rather than null, and getLevel restores "0" whenever the field
     * becomes empty again.
     */
    private String level = "0";
    private String province = null;
    private String experience = null;
    private String sinaNickname = null;
    private String fansCount = null;
    private String signature = null;
    private String eachotherCount = null;
    private String tencentNickname = null;
    private String image = null;
    private String qqNickname = null;
    private String email = null;
    private String gameCount = null;
    private String dynamicCount = null;
    private String partnerCount = null;
    private String giftCount = null;
    private String questionCount = null;
    private String answerCount = null;
    private String followQuestionCount = null;
    private String medalCount = null;
    private String unverifyEmail = null;
    /**
     * openId and integralUrl are filled by no code shown here except their setters; username and
     * token are set only by the long constructor or their setters, never by fromJsonObject.
     */
    private String openId = null;
    private String integralUrl = null;
    private String gameNames = null;
    /**
     * Filled from the JSON key localBackgroundId, and bgGroud from background, so these keys
     * differ from the field names.
     */
    private String bgGroudId = null;
    private String bgGroud = null;
    private String relation = null; // 关系
    private String loginCount = null;// 登陆次数
    private String totalLoginDays = null; // 累计登陆天数
    private String continuousLoginDays = null; // 连续登陆天数
    private String tagCount = null;// 标签数
    private String expPercent = null; // 经验值百分比
    private String infoPercents = null; // 基本信息完成百分比
    private String upgradeOfExperience = null;// 升级所需经验值
    /**
     * The three lists start empty, so a fresh or fallback instance gives callers an empty list.
     * fromJsonObject replaces a whole list only when its JSON array key is present and non-null.
     */
    private ArrayList<PicDto> albumList = new ArrayList<PicDto>();
    private ArrayList<MedalDto> medalList = new ArrayList<MedalDto>();
    private ArrayList<GameDto> gameList = new ArrayList<GameDto>();

    /**
     * Leaves every field at its declared default. getUserInfo uses this as the fallback when
     * storage returns nothing, and fromJsonObject fills it key by key.
     */
    public IWYUserInfo() {
    }

    /**
     * Sets thirty profile values by position, so arguments must follow the exact order of the
     * parameter list. All other fields, including the three lists and the login statistics, keep
     * their declared defaults.
     */
    public IWYUserInfo(String uid, String nickname, String username,
                       String token, String collectCount, String birthday,
                       String phone, String sex, String visitorsCount,
                       String imageCount, String followCount, String integral,
                       String currency, String city, String authenticate,
                       String groupCount, String level, String province,
                       String experience, String sinaNickname, String fansCount,
                       String signature, String eachotherCount,
                       String tencentNickname, String image, String qqNickname,
                       String email, String gameCount, String dynamicCount,
                       String partnerCount) {
        this.uid = uid;
        this.nickname = nickname;
        this.username = username;
        this.token = token;
        this.collectCount = collectCount;
        this.birthday = birthday;
        this.phone = phone;
        this.sex = sex;
        this.visitorsCount = visitorsCount;
        this.imageCount = imageCount;
        this.followCount = followCount;
        this.integral = integral;
        this.currency = currency;
        this.city = city;
        this.authenticate = authenticate;
        this.groupCount = groupCount;
        this.level = level;
        this.province = province;
        this.experience = experience;
        this.sinaNickname = sinaNickname;
        this.fansCount = fansCount;
        this.signature = signature;
        this.eachotherCount = eachotherCount;
        this.tencentNickname = tencentNickname;
        this.image = image;
        this.qqNickname = qqNickname;
        this.email = email;
        this.gameCount = gameCount;
        this.dynamicCount = dynamicCount;
        this.partnerCount = partnerCount;

    }

    /**
     * Storage writes all go through IWYUserInfoDBHelper. These overloads differ only in what they
     * pass on: raw column values, a parsed JSON reply, or a reply together with a LoginInfo.
     */
    public static void updateUserInfo(ContentValues contentValues) {
        IWYUserInfoDBHelper.updateUserInfo(contentValues);
    }

    public static void updateUserInfo(JSONObject json) {
        IWYUserInfoDBHelper.updateUserInfo(json);
    }

    public static void updateUserInfo(JSONObject json, LoginInfo loginInfo) {
        IWYUserInfoDBHelper.updateUserInfo(json, loginInfo);
    }

    /**
     * Never returns null. When the stored profile is missing, callers get a blank instance whose
     * getters still yield their defaults, such as "0" for imageCount.
     */
    public static IWYUserInfo getUserInfo() {
        IWYUserInfo userInfo = IWYUserInfoDBHelper.getUserInfo();
        if (userInfo == null) {
            userInfo = new IWYUserInfo();
        }
        return userInfo;
    }

    /**
     * Passes the QQ profile values on to the helper unchanged, together with the openId they
     * belong to.
     */
    public static void updateQQUserInfoByOpenId(String openId,
                                                String qqNickName, String image, String sex, String provice, String city) {
        IWYUserInfoDBHelper.updateQQUserInfoByOpenId(openId, qqNickName, image, sex, provice, city);
    }

    /**
     * Both overloads delegate to getInfosPercent. The no-argument form scores the stored profile
     * from getUserInfo, which is never null.
     */
    public static int getInfoPercent(IWYUserInfo userInfo) {
        return getInfosPercent(userInfo);
    }

    public static int getInfoPercent() {
        IWYUserInfo userInfo = getUserInfo();
        return getInfosPercent(userInfo);
    }

    /**
     * Scores completeness on a 0 to 100 scale with fixed weights: 10 each for image, nickname,
     * sex, province and birthday; 5 each for a non-zero gameCount and followCount; up to 20 for
     * photos; 5 for a signature; 15 when authenticate is "1". Example: an instance with nickname,
     * sex and birthday set, three photos and authenticate "1" scores 10 (image) + 30 + 15 + 15 =
     * 70. The argument must not be null.
     */
    public static int getInfosPercent(IWYUserInfo userInfo) {
        int percent = 0;
        // getImage substitutes the default avatar URI for an empty image, so this check adds 10
        // even when the profile has no avatar of its own.
        if (!CheckHelper.isNullOrEmpty(userInfo.getImage())) {
            percent += 10;
        }
        if (!CheckHelper.isNullOrEmpty(userInfo.getNickname())) {
            percent += 10;
        }
        if (!CheckHelper.isNullOrEmpty(userInfo.getSex())) {
            percent += 10;
        }
        if (!CheckHelper.isNullOrEmpty(userInfo.getProvince())) {
            percent += 10;
        }
        if (!CheckHelper.isNullOrEmpty(userInfo.getBirthday())) {
            percent += 10;
        }
        // The count getters return "0" for null, so the extra "0" comparison is what excludes a
        // missing or zero count. An empty string fails the first check instead.
        if (!CheckHelper.isNullOrEmpty(userInfo.getGameCount()) && !"0".equals(userInfo.getGameCount())) {
            percent += 5;
        }
        if (!CheckHelper.isNullOrEmpty(userInfo.getFollowCount()) && !"0".equals(userInfo.getFollowCount())) {
            percent += 5;
        }
        // Integer.valueOf throws NumberFormatException when imageCount is empty or not a plain
        // integer. Inside fromJson that makes the whole parse return null. Zero, negative values
        // and counts of 10 or more match no case and add nothing, so four to nine photos earn the
        // full 20.
        switch (Integer.valueOf(userInfo.getImageCount())) {
            case 1:
                percent += 5;
                break;

            case 2:
                percent += 10;
                break;
            case 3:
                percent += 15;
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                percent += 20;
                break;
        }
        if (!CheckHelper.isNullOrEmpty(userInfo.getSignature())) {
            percent += 5;
        }
        // getAuthenticate maps null to "0", so only an explicit "1" earns these 15 points.
        if (!CheckHelper.isNullOrEmpty(userInfo.getAuthenticate()) && "1".equals(userInfo.getAuthenticate())) {
            percent += 15;
        }
        return percent;
    }

    /**
     * Returns a populated instance only when FUtil.isJSonFormat accepts the text, the object has a
     * non-null result key and that result equals 1. Otherwise it returns null, and when any step
     * throws it prints the stack trace and also returns null. Example: a reply with result 0
     * yields null, while result "1" passes because org.json's getInt also accepts numeric strings.
     */
    public static IWYUserInfo fromJson(String json) {
        IWYUserInfo userInfo = null;
        if(FUtil.isJSonFormat(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                // A missing or JSON-null result key skips parsing entirely and leaves the return
                // value null.
                if (!obj.isNull("result")) {
                    int result = obj.getInt("result");
                    if (1 == result) {
                        // The profile keys sit at the top level of the same object as result, so
                        // the whole reply is handed on rather than a nested member.
                        userInfo = fromJsonObject(obj);
                    }
                }

            } catch (Exception e) {
                // Every failure ends here and is only printed, including a JSONException from a
                // malformed entry or a NumberFormatException from the scoring. The caller sees
                // null, the same as for a result other than 1.
                e.printStackTrace();
            }
        }
        return userInfo;
    }

    /**
     * Copies each key that is present and non-null into a new instance and leaves absent keys at
     * their defaults. A required member missing inside an album or game entry throws
     * JSONException, which fromJson turns into null. Order matters twice: an explicit imageCount
     * key read later overwrites the count taken from the albums, and the completeness score is
     * computed last so it sees every field already set.
     */
    private static IWYUserInfo fromJsonObject(JSONObject json) throws Exception {
        IWYUserInfo userInfo = new IWYUserInfo();
        if (!json.isNull("uid")) {
            String uid = json.getString("uid");
            userInfo.setUid(uid);
        }
        if (!json.isNull("nickname")) {
            String nickname = json.getString("nickname");
            userInfo.setNickname(nickname);
        }
        if (!json.isNull("sex")) {
            String sex = json.getString("sex");
            userInfo.setSex(sex);
        }
        if (!json.isNull("image")) {
            String images = json.getString("image");
            // Removes every literal backslash still left after JSON unescaping; for example, a
            // parsed value of a\b becomes ab.
            images = images.replace("\\","");
            userInfo.setImage(images);
        }
        if (!json.isNull("signature")) {
            String signature = json.getString("signature");
            // The signature arrives Base64 encoded and is decoded only when non-empty, so an empty
            // string is stored as it is instead of going to the decoder.
            if(!CheckHelper.isNullOrEmpty(signature)){
                signature =  Base64.decode2Str(signature);
            }
            userInfo.setSignature(signature);
        }
        if (!json.isNull("gameNames")) {
            String gameNames = json.getString("gameNames");
            userInfo.setGameNames(gameNames);
        }
        if (!json.isNull("collectCount")) {
            String collectCount = json.getString("collectCount");
            userInfo.setCollectCount(collectCount);
        }
        if (!json.isNull("dynamicCount")) {
            String dynamicCount = json.getString("dynamicCount");
            userInfo.setDynamicCount(dynamicCount);
        }
        if (!json.isNull("loginCount")) {
            String loginCount = json.getString("loginCount");
            userInfo.setLoginCount(loginCount);
        }
        if (!json.isNull("tagCount")) {
            String tagCount = json.getString("tagCount");
            userInfo.setTagCount(tagCount);
        }
        if (!json.isNull("eachotherCount")) {
            String eachotherCount = json.getString("eachotherCount");
            userInfo.setEachotherCount(eachotherCount);
        }
        if (!json.isNull("visitorsCount")) {
            String visitorsCount = json.getString("visitorsCount");
            userInfo.setVisitorsCount(visitorsCount);
        }
        if (!json.isNull("followCount")) {
            String followCount = json.getString("followCount");
            userInfo.setFollowCount(followCount);
        }
        if (!json.isNull("fansCount")) {
            String fansCount = json.getString("fansCount");
            userInfo.setFansCount(fansCount);
        }
        if (!json.isNull("partnerCount")) {
            String partnerCount = json.getString("partnerCount");
            userInfo.setPartnerCount(partnerCount);
        }
        if (!json.isNull("localBackgroundId")) {
            String bgGroudId = json.getString("localBackgroundId");
            userInfo.setBgGroudId(bgGroudId);
        }
        if (!json.isNull("background")) {
            String bgGroud = json.getString("background");
            userInfo.setBgGroud(bgGroud);
        }
        if (!json.isNull("relation")) {
            String relation = json.getString("relation");
            userInfo.setRelation(relation);
        }
        if (!json.isNull("birthday")) {
            String birthday = json.getString("birthday");
            userInfo.setBirthday(birthday);
        }
        if (!json.isNull("province")) {
            String province = json.getString("province");
            userInfo.setProvince(province);
        }
        if (!json.isNull("city")) {
            String city = json.getString("city");
            userInfo.setCity(city);
        }
        if (!json.isNull("currency")) {
            String currency = json.getString("currency");
            userInfo.setCurrency(currency);
        }
        if (!json.isNull("experience")) {
            String experience = json.getString("experience");
            userInfo.setExperience(experience);
        }
        if (!json.isNull("integral")) {
            String integral = json.getString("integral");
            userInfo.setIntegral(integral);
        }
        if (!json.isNull("phone")) {
            String phone = json.getString("phone");
            userInfo.setPhone(phone);
        }
        if (!json.isNull("email")) {
            String email = json.getString("email");
            userInfo.setEmail(email);
        }
        if (!json.isNull("qq_nickname")) {
            String qqNickname = json.getString("qq_nickname");
            userInfo.setQqNickname(qqNickname);
        }
        if (!json.isNull("sina_nickname")) {
            String sinaNickname = json.getString("sina_nickname");
            userInfo.setSinaNickname(sinaNickname);
        }
        if (!json.isNull("totalLoginDays")) {
            String str = json.getString("totalLoginDays");
            userInfo.setTotalLoginDays(str);
        }
        if (!json.isNull("continuousLoginDays")) {
            String str = json.getString("continuousLoginDays");
            userInfo.setContinuousLoginDays(str);
        }
        if (!json.isNull("upgradeOfExperience")) {
            String str = json.getString("upgradeOfExperience");
            userInfo.setUpgradeOfExperience(str);
        }
        // Each album entry must carry id and image, and the first entry is marked as the cover.
        // imageCount becomes the array length, so three entries give "3", unless an imageCount key
        // read later overrides it.
        if (!json.isNull("albumsJson")) {
            JSONArray albumsJsons = json.getJSONArray("albumsJson");
            ArrayList<PicDto> picDtos = new ArrayList<PicDto>();
            int lenth = albumsJsons.length();
            for (int i = 0; i < lenth; i++) {
                JSONObject html = albumsJsons.getJSONObject(i);
                PicDto picDto = new PicDto();
                if (0 == i) {
                    picDto.isCover = true;
                }
                picDto.id = html.getString("id");
                picDto.serverFileName = html.getString("image");
                picDtos.add(picDto);
            }
            userInfo.setAlbumList(picDtos);
            userInfo.setImageCount(lenth + "");
        }
        if (!json.isNull("authenticate")) {
            String authenticate = json.getString("authenticate");
            userInfo.setAuthenticate(authenticate);
        }
        if (!json.isNull("expPercent")) {
            String expPercent = json.getString("expPercent");
            userInfo.setExpPercent(expPercent);
        }
        if (!json.isNull("level")) {
            String level = json.getString("level");
            userInfo.setLevel(level);
        }
        // Because this runs after albumsJson, a present imageCount key replaces the album length
        // set above.
        if (!json.isNull("imageCount")) {
            String imageCount = json.getString("imageCount");
            userInfo.setImageCount(imageCount);
        }
        // 勋章
        if (!json.isNull("medalJson")) {
            // medalJson holds medal IDs as plain values. They are collected as strings and
            // resolved into MedalDto objects through MedalDB().getMedal with a second argument of
            // 1; the reply itself supplies only the IDs.
            JSONArray medalJsonArray = json.getJSONArray("medalJson");
            List<String> medalIdList = new ArrayList<String>();
            for (int i = 0; i < medalJsonArray.length(); i++) {
                medalIdList.add(medalJsonArray.getString(i));
            }
            ArrayList<MedalDto> medalList = new MedalDB().getMedal(
                    medalIdList, 1);
            userInfo.setMedalList(medalList);
        }
        // 玩的游戏
        if (!json.isNull("gameJson")) {
            // Each game entry must contain gameId, gameIcon and gameName, which map to the GameDto
            // id, image and name. gameCount is read separately below and is not taken from this
            // array's length.
            JSONArray gameArays = json.getJSONArray("gameJson");
            ArrayList<GameDto> list = new ArrayList<GameDto>();
            for (int i = 0; i < gameArays.length(); i++) {
                JSONObject gameJson = gameArays.getJSONObject(i);
                GameDto gameDto = new GameDto();
                gameDto.setId(gameJson.getString("gameId"));
                gameDto.setImage(gameJson.getString("gameIcon"));
                gameDto.setName(gameJson.getString("gameName"));
                list.add(gameDto);
            }
            userInfo.setGameList(list);

        }
        if (!json.isNull("gameCount")) {
            String gameCount = json.getString("gameCount");
            userInfo.setGameCount(gameCount);
        }
        // 所有信息完成百分比
        int infoPercent = getInfosPercent(userInfo);
        // The score is computed only after every field is set, because getInfosPercent reads the
        // image, counts, signature and authenticate. It is stored as a decimal string, so 70
        // becomes "70".
        userInfo.setInfoPercents(infoPercent + "");
        return userInfo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(String collectCount) {
        this.collectCount = collectCount;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getVisitorsCount() {
        return visitorsCount;
    }

    public void setVisitorsCount(String visitorsCount) {
        this.visitorsCount = visitorsCount;
    }

    /**
     * Null reads as "0" so getInfosPercent can parse it. An empty string is returned unchanged and
     * makes Integer.valueOf there throw.
     */
    public String getImageCount() {
        return imageCount == null ? "0" : imageCount;
    }

    public void setImageCount(String imageCount) {
        this.imageCount = imageCount;
    }

    /**
     * followCount, integral, gameCount and the other getters written this way report "0" for null
     * but pass an empty string through unchanged.
     */
    public String getFollowCount() {
        return followCount == null ? "0" : followCount;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    public String getIntegral() {
        return integral == null ? "0" : integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Null reads as "0", which getInfosPercent treats as not authenticated.
     */
    public String getAuthenticate() {
        return authenticate == null ? "0" : authenticate;
    }

    public void setAuthenticate(String authenticate) {
        this.authenticate = authenticate;
    }

    public String getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(String groupCount) {
        this.groupCount = groupCount;
    }

    /**
     * Writes "0" back into the field when it is null or empty, so a read also repairs the stored
     * value and later reads see "0".
     */
    public String getLevel() {
        if (CheckHelper.isNullOrEmpty(level)) {
            level = "0";
        }
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getSinaNickname() {
        return sinaNickname;
    }

    public void setSinaNickname(String sinaNickname) {
        this.sinaNickname = sinaNickname;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    /**
     * Null reads as an empty string, so callers can display or compare it without a null check.
     * getInfosPercent still treats that empty result as no signature.
     */
    public String getSignature() {
        return signature == null ? "" : signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getEachotherCount() {
        return eachotherCount;
    }

    public void setEachotherCount(String eachotherCount) {
        this.eachotherCount = eachotherCount;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTencentNickname() {
        return tencentNickname;
    }

    public void setTencentNickname(String tencentNickname) {
        this.tencentNickname = tencentNickname;
    }

    /**
     * Unlike a plain getter, this writes the default URI into the field when the image is empty.
     * After the first call the instance keeps that URI and no longer looks empty to any caller.
     */
    public String getImage() {
        if (CheckHelper.isNullOrEmpty(image)) {
            // default avatar drawable
            image = "drawable://" + R.drawable.default_head_img;
        }
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getQqNickname() {
        return qqNickname;
    }

    public void setQqNickname(String qqNickname) {
        this.qqNickname = qqNickname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Null reads as "0". Together with its own "0" test, this lets getInfosPercent give no points
     * for a missing game count.
     */
    public String getGameCount() {
        return gameCount == null ? "0" : gameCount;
    }

    public void setGameCount(String gameCount) {
        this.gameCount = gameCount;
    }

    public String getDynamicCount() {
        return dynamicCount;
    }

    public void setDynamicCount(String dynamicCount) {
        this.dynamicCount = dynamicCount;
    }

    public String getPartnerCount() {
        return partnerCount;
    }

    public void setPartnerCount(String partnerCount) {
        this.partnerCount = partnerCount;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }

    public String getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(String questionCount) {
        this.questionCount = questionCount;
    }

    public String getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(String answerCount) {
        this.answerCount = answerCount;
    }

    public String getFollowQuestionCount() {
        return followQuestionCount;
    }

    public void setFollowQuestionCount(String followQuestionCount) {
        this.followQuestionCount = followQuestionCount;
    }

    public String getMedalCount() {
        return medalCount;
    }

    public void setMedalCount(String medalCount) {
        this.medalCount = medalCount;
    }

    /**
     * Null reads as an empty string. No JSON key fills this field in fromJsonObject, so only the
     * setter changes it.
     */
    public String getUnverifyEmail() {
        return unverifyEmail == null ? "" : unverifyEmail;
    }

    public void setUnverifyEmail(String unverifyEmail) {
        this.unverifyEmail = unverifyEmail;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getIntegralUrl() {
        return integralUrl;
    }

    public void setIntegralUrl(String integralUrl) {
        this.integralUrl = integralUrl;
    }

    public String getBgGroudId() {
        return bgGroudId;
    }

    public void setBgGroudId(String bgGroudId) {
        this.bgGroudId = bgGroudId;
    }

    public String getBgGroud() {
        return bgGroud;
    }

    public void setBgGroud(String bgGroud) {
        this.bgGroud = bgGroud;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getTotalLoginDays() {
        return totalLoginDays;
    }

    public void setTotalLoginDays(String totalLoginDays) {
        this.totalLoginDays = totalLoginDays;
    }

    public String getContinuousLoginDays() {
        return continuousLoginDays;
    }

    public void setContinuousLoginDays(String continuousLoginDays) {
        this.continuousLoginDays = continuousLoginDays;
    }

    /**
     * Returns the list held by this instance, not a copy, so a caller's changes to it show up
     * here.
     */
    public ArrayList<PicDto> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(ArrayList<PicDto> albumList) {
        this.albumList = albumList;
    }

    public ArrayList<MedalDto> getMedalList() {
        return medalList;
    }

    /**
     * Stores the given list reference itself. Passing null makes getMedalList return null instead
     * of an empty list.
     */
    public void setMedalList(ArrayList<MedalDto> medalList) {
        this.medalList = medalList;
    }

    public ArrayList<GameDto> getGameList() {
        return gameList;
    }

    public void setGameList(ArrayList<GameDto> gameList) {
        this.gameList = gameList;
    }

    public String getGameNames() {
        return gameNames;
    }

    public void setGameNames(String gameNames) {
        this.gameNames = gameNames;
    }

    public String getLoginCount() {
        return loginCount;
    }

    public void setLoginCount(String loginCount) {
        this.loginCount = loginCount;
    }

    public String getTagCount() {
        return tagCount;
    }

    public void setTagCount(String tagCount) {
        this.tagCount = tagCount;
    }

    /**
     * expPercent and infoPercents both report "0" for null. infoPercents is filled by
     * fromJsonObject from getInfosPercent, while expPercent comes straight from the reply.
     */
    public String getExpPercent() {
        return expPercent == null ? "0" : expPercent;
    }

    public void setExpPercent(String expPercent) {
        this.expPercent = expPercent;
    }

    public String getInfoPercents() {
        return infoPercents == null ? "0" : infoPercents;
    }

    public void setInfoPercents(String infoPercents) {
        this.infoPercents = infoPercents;
    }

    /**
     * Writes "0" back when the value is null or empty, as getLevel does, so the field is repaired
     * on read.
     */
    public String getUpgradeOfExperience() {
        if (CheckHelper.isNullOrEmpty(upgradeOfExperience)) {
            upgradeOfExperience = "0";
        }
        return upgradeOfExperience;
    }

    public void setUpgradeOfExperience(String upgradeOfExperience) {
        this.upgradeOfExperience = upgradeOfExperience;
    }
}
