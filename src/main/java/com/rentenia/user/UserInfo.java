/*
 * Holds one user's profile as String fields and offers static entry points that pass updates to
 * UserInfoDbHelper and read a stored profile back from it. getUserInfo and getSimpleUserInfo never
 * return null: when the helper yields nothing they return a blank instance whose fields are all
 * null except level, which starts as "0". Many getters write a default into their own field on
 * first read, so reading changes the object, and later raw-field reads in getInfosPercent and
 * toString see that default. getInfosPercent derives a completeness score from 0 to 100, in steps
 * of 10, from ten of the fields.
 */
package com.rentenia.user;

import android.content.ContentValues;

import com.rentenia.util.CommonUtil;
import com.utils.lib.ss.common.CheckHelper;

import org.json.JSONObject;

/**
 * Every value, counts included, is kept as text, so zero checks compare against the string "0"
 * rather than a number.
 */
public class UserInfo {
    /**
     * Only delegates to UserInfoDbHelper; this class keeps no copy of the values, so what later
     * reads return depends on what the helper stores.
     */
    public static void updateUserInfo(ContentValues contentValues) {
        UserInfoDbHelper.updateUserInfo(contentValues);
    }

    /**
     * Delegates the single-field name update to UserInfoDbHelper; no UserInfo instance is touched
     * here.
     */
    public static void updateUserName(String name) {
        UserInfoDbHelper.updateUserName(name);
    }

    /**
     * Overload for a parsed JSON object; mapping JSON keys to stored values is left to
     * UserInfoDbHelper.
     */
    public static void updateUserInfo(JSONObject jsonObject) {
        UserInfoDbHelper.updateUserInfo(jsonObject);
    }

    /**
     * Overload for raw JSON text; parsing, and any failure on malformed text, happens inside
     * UserInfoDbHelper.
     */
    public static void updateUserInfo(String jsonData) {
        UserInfoDbHelper.updateUserInfo(jsonData);
    }

    /**
     * Substitutes a blank instance when the helper returns null, so callers can chain getters
     * without a null check; on a blank profile getNickname gives "昵称不详" and the count getters give
     * "0".
     */
    public static UserInfo getUserInfo() {
        UserInfo u = UserInfoDbHelper.getUserInfo();
        return (u == null) ? new UserInfo() : u;
    }

    /**
     * Same null fallback as getUserInfo but reads through UserInfoDbHelper.getSimleUserInfo; which
     * fields that read fills is decided by the helper.
     */
    public static UserInfo getSimpleUserInfo() {
        UserInfo u = UserInfoDbHelper.getSimleUserInfo();
        return (u == null) ? new UserInfo() : u;
    }

    /**
     * Leaves every field at its declared initial value: null, except level, which is "0".
     */
    public UserInfo() {
        super();
    }

    /**
     * Copies 49 arguments positionally into the matching camel-case fields; since all are Strings,
     * swapping two arguments still compiles, so callers must keep this exact order. The 13 fields
     * declared from identity onward (identity, levelUrl, wx, qq, weibo, disussionCount,
     * gameRoleCount, coin, signInTime, continuousSignInDays, signInExperience, medalsId,
     * visitIntegralShop) are not set here and stay null until their setters run.
     */
    public UserInfo(String uid, String nickname, String username, String token, String birthday, String phone,
            String sex, String visitors_count, String image_count, String follow_count, String integral,
            String currency, String city, String authenticate, String group_count, String level, String province,
            String experience, String sina_nickname, String fans_count, String signature, String eachother_count,
            String tencent_nickname, String image, String qq_nickname, String email, String game_count,
            String dynamic_count, String partner_count, String gift_count, String question_count, String answer_count,
            String follow_question_count, String medal_count, String unverify_email, String open_id,
            String integral_url, String game_names, String bg_groud_id, String bg_groud, String relation,
            String login_count, String total_login_days, String continuous_login_days, String tag_count,
            String exp_percent, String infoPercents, String upgrade_of_experience, String collection_count) {
        // Field initializers such as level = "0" run right after super() and before the
        // assignments below, so the arguments take effect even though the fields are declared
        // later in the class.
        super();
        this.uid = uid;
        this.nickname = nickname;
        this.username = username;
        this.token = token;
        this.birthday = birthday;
        this.phone = phone;
        this.sex = sex;
        this.visitorsCount = visitors_count;
        this.imageCount = image_count;
        this.followCount = follow_count;
        this.integral = integral;
        this.currency = currency;
        this.city = city;
        this.authenticate = authenticate;
        this.groupCount = group_count;
        // A null argument here overwrites the "0" initial value; getLevel restores "0" on its next
        // call.
        this.level = level;
        this.province = province;
        this.experience = experience;
        this.sinaNickname = sina_nickname;
        this.fansCount = fans_count;
        this.signature = signature;
        this.eachotherCount = eachother_count;
        this.tencentNickname = tencent_nickname;
        this.image = image;
        this.qqNickname = qq_nickname;
        this.email = email;
        this.gameCount = game_count;
        this.dynamicCount = dynamic_count;
        this.partnerCount = partner_count;
        this.giftCount = gift_count;
        this.questionCount = question_count;
        this.answerCount = answer_count;
        this.followQuestionCount = follow_question_count;
        this.medalCount = medal_count;
        this.unverifyEmail = unverify_email;
        this.openId = open_id;
        this.integralUrl = integral_url;
        this.gameNames = game_names;
        this.bgGroudId = bg_groud_id;
        this.bgGroud = bg_groud;
        this.relation = relation;
        this.loginCount = login_count;
        this.totalLoginDays = total_login_days;
        this.continuousLoginDays = continuous_login_days;
        this.tagCount = tag_count;
        this.expPercent = exp_percent;
        // Stores the caller's value as given; it is not computed from the other fields by
        // getInfosPercent.
        this.infoPercents = infoPercents;
        this.upgradeOfExperience = upgrade_of_experience;
        this.collectionCount = collection_count;
    }

    /**
     * Fields from here down hold supplied values as text, with null meaning never supplied. Their
     * getters either return the raw field or lazily write a default into it before returning.
     */
    private String uid = null;

    private String nickname = null;

    private String username = null;

    private String token = null;

    private String birthday = null;

    private String phone = null;

    private String sex = null;

    /**
     * Like the other count fields, this is replaced by "0" in its getter when null or empty, so
     * callers of getVisitorsCount never see null.
     */
    private String visitorsCount = null;

    private String imageCount = null;

    private String followCount = null;

    private String integral = null;

    private String currency = null;

    private String city = null;

    private String authenticate = null;

    private String groupCount = null;

    /**
     * The only field with a non-null initial value, so a blank instance already reports level "0"
     * before getLevel is ever called.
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

    /**
     * 资料完整度：每填写一项加10
     */
    public static int getInfosPercent(UserInfo u) {
        // Completeness score out of 100, from ten checks worth 10 each. Example: image, nickname,
        // sex and signature filled and everything else empty gives 40. Nickname and sex are read
        // from the raw fields, so the defaults of getNickname and getSex do not count as filled
        // unless those getters were already called on u (pass a fresh getUserInfo()).
        // The getters called here also store their defaults into u. u must not be null.
        int p = 0;
        // getImage runs first and rewrites u.image through CommonUtil.comfirmHttpUrl, so this
        // check sees the converted value, not the raw one that was set.
        if (!CheckHelper.isNullOrEmpty(u.getImage())) {
            p = p + 10;
        }
        if (!CheckHelper.isNullOrEmpty(u.nickname)) {
            p = p + 10;
        }
        if (!CheckHelper.isNullOrEmpty(u.sex)) {
            p = p + 10;
        }
        // getProvince and getBirthday return their raw fields with no default, so null or empty
        // values add nothing.
        if (!CheckHelper.isNullOrEmpty(u.getProvince())) {
            p = p + 10;
        }
        if (!CheckHelper.isNullOrEmpty(u.getBirthday())) {
            p = p + 10;
        }
        // The exact text "0" means no images. A null or empty imageCount is turned into "0" by
        // getImageCount and adds nothing, while any other text, for example "3", adds 10.
        if (!"0".equals(u.getImageCount())) {
            p = p + 10;
        }
        // getSignature turns null into "", so this check counts only a non-empty signature.
        if (!CheckHelper.isNullOrEmpty(u.getSignature())) {
            p = p + 10;
        }
        // qq, weibo and wx are never set by the long constructor, only by their setters, so a
        // profile built that way earns at most 70 until those setters run.
        if (!CheckHelper.isNullOrEmpty(u.getQq())) {
            p = p + 10;
        }
        if (!CheckHelper.isNullOrEmpty(u.getWeibo())) {
            p = p + 10;
        }
        if (!CheckHelper.isNullOrEmpty(u.getWx())) {
            p = p + 10;
        }
        // Ranges from 0 to 100 in steps of 10, for example 100 only when all ten checks pass.
        return p;
    }

    /**
     * 用户id
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * 昵称
     */
    public String getNickname() {
        // The placeholder is stored in the field, so once this getter has run, toString prints it
        // instead of "null".
        if (CheckHelper.isNullOrEmpty(nickname)) {
            nickname = "昵称不详";
        }
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * 用户名
     */
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * 令牌
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 出生日期
     */
    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * 手机
     */
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * 性别
     */
    public String getSex() {
        // getInfosPercent reads the raw field, so this default is not counted as filled.
        if (CheckHelper.isNullOrEmpty(sex)) {
            sex = "0";
        }
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * 访客数量
     */
    public String getVisitorsCount() {
        // The default is written back, so after this call the field itself holds "0", not null.
        if (CheckHelper.isNullOrEmpty(visitorsCount)) {
            visitorsCount = "0";
        }
        return visitorsCount;
    }

    public void setVisitorsCount(String visitorsCount) {
        this.visitorsCount = visitorsCount;
    }

    /**
     * 形象数量
     */
    public String getImageCount() {
        if (CheckHelper.isNullOrEmpty(imageCount)) {
            imageCount = "0";
        }
        return imageCount;
    }

    public void setImageCount(String imageCount) {
        this.imageCount = imageCount;
    }

    /**
     * 关注数量
     */
    public String getFollowCount() {
        if (CheckHelper.isNullOrEmpty(followCount)) {
            followCount = "0";
        }
        return followCount;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    /**
     * 积分
     */
    public String getIntegral() {
        if (CheckHelper.isNullOrEmpty(integral)) {
            integral = "0";
        }
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    /**
     * 余额
     */
    public String getCurrency() {
        // Unlike the count getters, there is no default here: an unset balance is returned as
        // null.
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * 城市
     */
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * 认证
     */
    public String getAuthenticate() {
        return authenticate;
    }

    public void setAuthenticate(String authenticate) {
        this.authenticate = authenticate;
    }

    /**
     * 分组数量
     */
    public String getGroupCount() {
        if (CheckHelper.isNullOrEmpty(groupCount)) {
            groupCount = "0";
        }
        return groupCount;
    }

    public void setGroupCount(String groupCount) {
        this.groupCount = groupCount;
    }

    /**
     * 等级
     */
    public String getLevel() {
        // Restores "0" whenever level has been cleared to null or empty by the constructor or
        // setLevel.
        if (CheckHelper.isNullOrEmpty(level)) {
            level = "0";
        }
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * 省份
     */
    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * 经验
     */
    public String getExperience() {
        if (CheckHelper.isNullOrEmpty(experience)) {
            experience = "0";
        }
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    /**
     * 微博昵称
     */
    public String getSinaNickname() {
        return sinaNickname;
    }

    public void setSinaNickname(String sinaNickname) {
        this.sinaNickname = sinaNickname;
    }

    /**
     * 粉丝数
     */
    public String getFansCount() {
        if (CheckHelper.isNullOrEmpty(fansCount)) {
            fansCount = "0";
        }
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    /**
     * 签名
     */
    public String getSignature() {
        // Only null is replaced; an empty signature stays empty and is still counted as missing by
        // getInfosPercent.
        if (signature == null) {
            signature = "";
        }
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * 互相关注数量
     */
    public String getEachotherCount() {
        if (CheckHelper.isNullOrEmpty(eachotherCount)) {
            eachotherCount = "0";
        }
        return eachotherCount;
    }

    public void setEachotherCount(String eachotherCount) {
        this.eachotherCount = eachotherCount;
    }

    /**
     * 腾讯昵称
     */
    public String getTencentNickname() {
        return tencentNickname;
    }

    public void setTencentNickname(String tencentNickname) {
        this.tencentNickname = tencentNickname;
    }

    /**
     * 头像
     */
    public String getImage() {
        // Null becomes "" first so that comfirmHttpUrl always receives a non-null string.
        if (image == null) {
            image = "";
        }
        // The converted value is written back into image, so every later call passes the already
        // converted string through comfirmHttpUrl again; setImage stores its input unconverted.
        image = CommonUtil.comfirmHttpUrl(image);
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * QQ昵称
     */
    public String getQqNickname() {
        return qqNickname;
    }

    public void setQqNickname(String qqNickname) {
        this.qqNickname = qqNickname;
    }

    /**
     * 邮箱地址
     */
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * 游戏数量
     */
    public String getGameCount() {
        if (CheckHelper.isNullOrEmpty(gameCount)) {
            gameCount = "0";
        }
        return gameCount;
    }

    public void setGameCount(String gameCount) {
        this.gameCount = gameCount;
    }

    /**
     * 动态数量
     */
    public String getDynamicCount() {
        if (CheckHelper.isNullOrEmpty(dynamicCount)) {
            dynamicCount = "0";
        }
        return dynamicCount;
    }

    public void setDynamicCount(String dynamicCount) {
        this.dynamicCount = dynamicCount;
    }

    /**
     * 同路人数量
     */
    public String getPartnerCount() {
        if (CheckHelper.isNullOrEmpty(partnerCount)) {
            partnerCount = "0";
        }
        return partnerCount;
    }

    public void setPartnerCount(String partnerCount) {
        this.partnerCount = partnerCount;
    }

    /**
     * 礼物数量
     */
    public String getGiftCount() {
        if (CheckHelper.isNullOrEmpty(giftCount)) {
            giftCount = "0";
        }
        return giftCount;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }

    /**
     * 提出问题数量
     */
    public String getQuestionCount() {
        if (CheckHelper.isNullOrEmpty(questionCount)) {
            questionCount = "0";
        }
        return questionCount;
    }

    public void setQuestionCount(String questionCount) {
        this.questionCount = questionCount;
    }

    /**
     * 回答问题数量
     */
    public String getAnswerCount() {
        if (CheckHelper.isNullOrEmpty(answerCount)) {
            answerCount = "0";
        }
        return answerCount;
    }

    public void setAnswerCount(String answerCount) {
        this.answerCount = answerCount;
    }

    /**
     * 关注问题数量
     */
    public String getFollowQuestionCount() {
        if (CheckHelper.isNullOrEmpty(followQuestionCount)) {
            followQuestionCount = "0";
        }
        return followQuestionCount;
    }

    public void setFollowQuestionCount(String followQuestionCount) {
        this.followQuestionCount = followQuestionCount;
    }

    /**
     * 勋章数量
     */
    public String getMedalCount() {
        if (CheckHelper.isNullOrEmpty(medalCount)) {
            medalCount = "0";
        }
        return medalCount;
    }

    public void setMedalCount(String medalCount) {
        this.medalCount = medalCount;
    }

    /**
     * 未验证的邮箱
     */
    private String unverifyEmail = null;

    public String getUnverifyEmail() {
        // Null and empty both end up as "", so the only visible change is that this getter never
        // returns null.
        if (CheckHelper.isNullOrEmpty(unverifyEmail)) {
            unverifyEmail = "";
        }
        return unverifyEmail;
    }

    public void setUnverifyEmail(String unverifyEmail) {
        this.unverifyEmail = unverifyEmail;
    }

    /**
     * openId
     */
    private String openId = null;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * 积分链接
     */
    private String integralUrl = null;

    public String getIntegralUrl() {
        return integralUrl;
    }

    public void setIntegralUrl(String integralUrl) {
        this.integralUrl = integralUrl;
    }

    /**
     * 游戏名称
     */
    private String gameNames = null;

    public String getGameNames() {
        return gameNames;
    }

    public void setGameNames(String gameNames) {
        this.gameNames = gameNames;
    }

    /**
     * 背景id
     */
    private String bgGroudId = null;

    public String getBgGroudId() {
        return bgGroudId;
    }

    public void setBgGroudId(String bgGroudId) {
        this.bgGroudId = bgGroudId;
    }

    /**
     * 背景
     */
    private String bgGroud = null;

    public String getBgGroud() {
        return bgGroud;
    }

    public void setBgGroud(String bgGroud) {
        this.bgGroud = bgGroud;
    }

    /**
     * 关注关系
     */
    private String relation = null;

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    /**
     * 累计登陆次数
     */
    private String loginCount = null;

    public String getLoginCount() {
        if (CheckHelper.isNullOrEmpty(loginCount)) {
            loginCount = "0";
        }
        return loginCount;
    }

    public void setLoginCount(String loginCount) {
        this.loginCount = loginCount;
    }

    /**
     * 累计登陆天数
     */
    private String totalLoginDays = null;

    public String getTotalLoginDays() {
        if (CheckHelper.isNullOrEmpty(totalLoginDays)) {
            totalLoginDays = "0";
        }
        return totalLoginDays;
    }

    public void setTotalLoginDays(String totalLoginDays) {
        this.totalLoginDays = totalLoginDays;
    }

    /**
     * 连续登陆天数
     */
    private String continuousLoginDays = null;

    /**
     * Unlike getTotalLoginDays, this has no default, so it returns null when the value was never
     * supplied.
     */
    public String getContinuousLoginDays() {
        return continuousLoginDays;
    }

    public void setContinuousLoginDays(String continuousLoginDays) {
        this.continuousLoginDays = continuousLoginDays;
    }

    /**
     * 标签数量
     */
    private String tagCount = null;

    public String getTagCount() {
        if (CheckHelper.isNullOrEmpty(tagCount)) {
            tagCount = "0";
        }
        return tagCount;
    }

    public void setTagCount(String tagCount) {
        this.tagCount = tagCount;
    }

    /**
     * 经验百分比
     */
    private String expPercent = null;

    public String getExpPercent() {
        if (CheckHelper.isNullOrEmpty(expPercent)) {
            expPercent = "0";
        }
        return expPercent;
    }

    public void setExpPercent(String expPercent) {
        this.expPercent = expPercent;
    }

    /**
     * userinfo的完整百分比
     */
    private String infoPercents = null;

    /**
     * Returns the stored value only; it does not call getInfosPercent, so the two can disagree.
     */
    public String getInfoPercents() {
        return infoPercents;
    }

    public void setInfoPercents(String infoPercents) {
        this.infoPercents = infoPercents;
    }

    /**
     * 升级阈值
     */
    private String upgradeOfExperience = null;

    public String getUpgradeOfExperience() {
        if (CheckHelper.isNullOrEmpty(upgradeOfExperience)) {
            upgradeOfExperience = "0";
        }
        return upgradeOfExperience;
    }

    public void setUpgradeOfExperience(String upgradeOfExperience) {
        this.upgradeOfExperience = upgradeOfExperience;
    }

    /**
     * 收藏数量
     */
    private String collectionCount = null;

    public String getCollectionCount() {
        if (CheckHelper.isNullOrEmpty(collectionCount)) {
            collectionCount = "0";
        }
        return collectionCount;
    }

    public void setCollectionCount(String collectionCount) {
        this.collectionCount = collectionCount;
    }

    /**
     * 身份
     */
    private String identity = null;

    public String getIdentity() {
        // Null and empty both become "", so callers can concatenate the result without a null
        // check.
        if (CheckHelper.isNullOrEmpty(identity)) {
            identity = "";
        }
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    /**
     * 等级链接
     */
    private String levelUrl = null;

    public String getLevelUrl() {
        // Only null is replaced by ""; an empty string set through setLevelUrl is kept as is.
        if (levelUrl == null) {
            levelUrl = "";
        }
        return levelUrl;
    }

    public void setLevelUrl(String levelUrl) {
        this.levelUrl = levelUrl;
    }

    /**
     * 绑定微信昵称
     */
    private String wx = null;

    /**
     * Read by getInfosPercent, where a non-empty value adds 10 to the completeness score.
     */
    public String getWx() {
        return wx;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    /**
     * 绑定QQ昵称
     */
    private String qq = null;

    /**
     * Also feeds getInfosPercent: a non-empty value adds 10, and null or empty adds nothing.
     */
    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    /**
     * 绑定微博昵称
     */
    private String weibo = null;

    /**
     * The third of the bound-account fields that getInfosPercent scores, 10 points when non-empty.
     */
    public String getWeibo() {
        return weibo;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    /**
     * 讨论数量
     */
    private String disussionCount = null;

    public String getDisussionCount() {
        // Same "0" default as the other counts; the field is reachable only through
        // setDisussionCount, as the long constructor does not set it.
        if (CheckHelper.isNullOrEmpty(disussionCount)) {
            disussionCount = "0";
        }
        return disussionCount;
    }

    public void setDisussionCount(String disussionCount) {
        this.disussionCount = disussionCount;
    }

    /**
     * 角色数量
     */
    private String gameRoleCount = null;

    public String getGameRoleCount() {
        if (CheckHelper.isNullOrEmpty(gameRoleCount)) {
            gameRoleCount = "0";
        }
        return gameRoleCount;
    }

    public void setGameRoleCount(String gameRoleCount) {
        this.gameRoleCount = gameRoleCount;
    }

    /**
     * 金币
     */
    private String coin = null;

    public String getCoin() {
        // Null or empty becomes "0", so a coin balance that was never supplied reads as zero, not
        // null.
        if (CheckHelper.isNullOrEmpty(coin)) {
            coin = "0";
        }
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    /**
     * 签到时间
     */
    private String signInTime = null;

    /**
     * Returned raw with no default, so callers must handle null when no sign-in time was supplied.
     */
    public String getSignInTime() {
        return signInTime;
    }

    public void setSignInTime(String signInTime) {
        this.signInTime = signInTime;
    }

    /**
     * 连续签到天数
     */
    private String continuousSignInDays = null;

    public String getContinuousSignInDays() {
        if (CheckHelper.isNullOrEmpty(continuousSignInDays)) {
            continuousSignInDays = "0";
        }
        return continuousSignInDays;
    }

    public void setContinuousSignInDays(String continuousSignInDays) {
        this.continuousSignInDays = continuousSignInDays;
    }

    /**
     * 签到经验
     */
    private String signInExperience = null;

    public String getSignInExperience() {
        if (CheckHelper.isNullOrEmpty(signInExperience)) {
            signInExperience = "0";
        }
        return signInExperience;
    }

    public void setSignInExperience(String signInExperience) {
        this.signInExperience = signInExperience;
    }

    /**
     * 勋章id
     */
    private String medalsId = null;

    public String getMedalsId() {
        return medalsId;
    }

    public void setMedalsId(String medalsId) {
        this.medalsId = medalsId;
    }

    /**
     * 积分商城访问标记
     */
    private String visitIntegralShop = null;

    public String getVisitIntegralShop() {
        // Defaults to "0" when null or empty, so an unset mark reads the same as an explicit "0".
        if (CheckHelper.isNullOrEmpty(visitIntegralShop)) {
            visitIntegralShop = "0";
        }
        return visitIntegralShop;
    }

    public void setVisitIntegralShop(String visitIntegralShop) {
        this.visitIntegralShop = visitIntegralShop;
    }

    @Override
    public String toString() {
        // Reads uid and nickname directly, bypassing getNickname. For example, uid "42" with the
        // nickname never set gives "42  null" (two spaces), while after a call to getNickname it
        // gives "42  昵称不详".
        return new StringBuilder().append(this.uid).append("  ").append(this.nickname).toString();
    }
}
