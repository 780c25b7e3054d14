/*
 * Turns parsed push payloads into local side effects. Each public static method handles one kind
 * of message. It reads fields from the JSONObject, may save rows through the message,
 * notice-center, gift or chat database helpers, then shows a notification or window and sends
 * broadcasts so listeners can refresh. Twelve handlers take an isgoing flag that picks between two
 * display paths, usually showAutoGoingNotification versus a GlobalMsg passed to showNitification.
 * The class holds no state of its own. A missing JSON key makes getString throw and ends the
 * handler there, so inserts already made stay written while later notifications and broadcasts are
 * skipped.
 */
package com.BranoLia.android.quaranex.push;

import android.content.Context;

import com.rentenia.pchat.ChatHelper;
import com.BranoLia.android.quaranex.db.IWYDBUtil;
import com.rentenia.gameaq.AqAssistant;
import com.BranoLia.android.quaranex.gamematch.MatchTableBean;
import com.BranoLia.android.quaranex.msgcenter.GiftAssistantDBHelper;
import com.BranoLia.android.quaranex.msgcenter.GiftAssistantMsg;
import com.BranoLia.android.quaranex.msgcenter.GlobalMsg;
import com.BranoLia.android.quaranex.msgcenter.GlobalWindow;
import com.rentenia.util.BroadcastUtil;
import com.BranoLia.android.quaranex.msgcenter.IWYMsg;
import com.BranoLia.android.quaranex.msgcenter.IWYMsgCenterNoticeDBHelper;
import com.BranoLia.android.quaranex.msgcenter.IWYMsgDBHelper;
import com.BranoLia.android.quaranex.msgcenter.IWYNotification;
import com.BranoLia.android.quaranex.msgcenter.MeRelate;
import com.BranoLia.android.quaranex.msgcenter.MeRelateDBHelper;
import com.BranoLia.android.quaranex.playerinfo.DynUIHelper;
import com.utils.lib.ss.common.CheckHelper;
import com.rentenia.util.PrefUtil;
import com.BranoLia.android.quaranex.util.SoundPoolUtil;
import com.BranoLia.android.quaranex.util.SoundType;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MSGHelper {
    /**
     * Shows the content as ticker, title and body when isgoing is true. Otherwise it builds a
     * GlobalMsg of type platformActivity with a fixed title. Both paths then update the activity
     * red dot and broadcast it.
     */
    public static void platformActivity(Context c, boolean isgoing, JSONObject json){
        String content="";
        try {
            content = json.getString("content");
            if (isgoing) {
                IWYNotification.showAutoGoingNotification(c, content, content, content);
            } else {
                GlobalMsg msg = new GlobalMsg();
                msg.setType("platformActivity");
                msg.setTicker(content);
                msg.setTitle("活动消息");
                msg.setContent(content);
                IWYNotification.showNitification(c, msg);
            }
            // The red dot row is written before the two broadcasts, so a receiver that reads the
            // red dot state when they arrive already sees the update.
            IWURedotDBHelper.updateRedot("activity");
            BroadcastUtil.sendBroadcast(c, "activity");
            // 18 is the slot passed to leftMenuCheckRedot; bestChoiceNews passes 7 and
            // platformNews passes 1.
            BroadcastUtil.leftMenuCheckRedot(c, 18);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Saves a Q&A assistant row (type 7, tempFid 1005) for the uid from PrefUtil and records the
     * answer in AqAssistant under otype and operateid. It then notifies. Both content and
     * operateid are read before any insert, so if either key is missing nothing is stored.
     */
    public static void newAnswer(Context c, boolean isgoing, JSONObject json, String otype){
        //问答助手
        String content=null;
        String operationid = null;
        try {
            content = json.getString("content");
            operationid = json.getString("operateid");
            IWYMsg msgInfo = new IWYMsg();
            msgInfo.setType("7");
            msgInfo.setImages("drawable://2130838611");
            msgInfo.setStatus("0");
            msgInfo.setUid(PrefUtil.getUid());
            msgInfo.setContent(content);
            msgInfo.setTempFid("1005");
            IWYMsgDBHelper.insertMsg(msgInfo);
            //存储问答助手的数据库
            AqAssistant.update(otype, operationid, content,null);
            BroadcastUtil.sendBoradcast(c, "com.aiwangyou.com", "checkUserInfo");
            // The notification text comes from AqAssistant for this otype. When that lookup
            // returns null or empty, the raw payload content is used instead.
            String text = AqAssistant.getNotiFiMsg(otype);
            text = CheckHelper.isNullOrEmpty(text)? content:text;
            if(isgoing){
                IWYNotification.showAutoGoingNotification(c,text,"问答助手",text);
            }else{
                GlobalMsg msg = new GlobalMsg();
                msg.setType("7");
                msg.setTicker(text);
                msg.setTitle("问答助手");
                msg.setContent(text);
                // Only the non-isgoing path carries operateid on the GlobalMsg; the isgoing path
                // passes text alone.
                msg.setOperateid(operationid);
                IWYNotification.showNitification(c, msg);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Writes the same event twice. One row goes to the chat list under the sender (type 4, status
     * 0, tempFid 1004). The other goes to the notice center (type 5, status 1, fixed system
     * nickname). Then it notifies and refreshes. The catch block is empty, so a missing key such
     * as tid ends the handler without any log.
     */
    public static void encounterPassed(Context c, boolean isgoing,JSONObject json){
        try {
            String content = json.getString("content");
            String fid = json.getString("fid");
            String time = json.getString("time");
            String nickname = json.getString("nickname");
            // The payload's tid, not the current user's id, becomes the uid of both rows.
            String uid = json.getString("tid");
            IWYMsg msgInfo = new IWYMsg();
            msgInfo.setType("4");
            msgInfo.setFid(fid);
            msgInfo.setUid(uid);
            msgInfo.setTime(time);
            msgInfo.setImages("drawable://2130838414");
            msgInfo.setContent(content);
            msgInfo.setStatus("0");
            msgInfo.setNickname(nickname);
            msgInfo.setTempFid("1004");
            IWYMsgDBHelper.insertMsg(msgInfo);
            //存通知中心消息 通知中心
            IWYMsg noticeMsgInfo = new IWYMsg();
            noticeMsgInfo.setType("5");
            noticeMsgInfo.setFid(fid);
            noticeMsgInfo.setUid(uid);
            noticeMsgInfo.setTime(time);
            noticeMsgInfo.setImages("drawable://2130838414");
            noticeMsgInfo.setContent(content);
            // The notice-center copy is stored with status 1 while the chat-list copy above uses
            // status 0, so the two tables start in different states for the same event.
            noticeMsgInfo.setStatus("1");
            noticeMsgInfo.setNickname("系统消息");
            IWYMsgCenterNoticeDBHelper.insertMsg(noticeMsgInfo);
            if(isgoing){
                IWYNotification.showAutoGoingNotification(c, content, "通知消息", content);
                // The broadcast differs per branch: checkUserInfo on the isgoing path,
                // isapponforeground_right_menu on the other.
                BroadcastUtil.sendBoradcast(c, "com.aiwangyou.com", "checkUserInfo");
            }else{
                GlobalMsg msg = new GlobalMsg();
                msg.setType("encounterPassed");
                msg.setTicker(content);
                msg.setTitle("通知消息");
                msg.setContent(content);
                msg.setFid(fid);
                IWYNotification.showNitification(c, msg);
                BroadcastUtil.sendBoradcast(c, "com.aiwangyou.com", "isapponforeground_right_menu");
            }
            // Sent on both branches after both rows exist, so a listener on SEDUCE_REFESH that
            // reloads from those tables finds the new entries.
            BroadcastUtil.sendBoradcast(c, DynUIHelper.SEDUCE_REFESH, "encounterPassed");
        }catch (Exception e){
        }
    }
    /**
     * Same flow as encounterPassed, except that the notice row uses type 6 and the GlobalMsg type
     * is encounterDenied. Keep the two field mappings in step when changing either one.
     */
    public static void encounterRefused(Context c, boolean isgoing,JSONObject json){
        try {
            String content = json.getString("content");
            String fid = json.getString("fid");
            String time = json.getString("time");
            String nickname = json.getString("nickname");
            String uid = json.getString("tid");
            IWYMsg msgInfo = new IWYMsg();
            msgInfo.setType("4");
            msgInfo.setFid(fid);
            msgInfo.setUid(uid);
            msgInfo.setTime(time);
            msgInfo.setImages("drawable://2130838414");
            msgInfo.setContent(content);
            msgInfo.setStatus("0");
            msgInfo.setNickname(nickname);
            msgInfo.setTempFid("1004");
            IWYMsgDBHelper.insertMsg(msgInfo);
            //存通知中心消息 通知中心
            IWYMsg noticeMsgInfo = new IWYMsg();
            noticeMsgInfo.setType("6");
            noticeMsgInfo.setFid(fid);
            noticeMsgInfo.setUid(uid);
            noticeMsgInfo.setTime(time);
            noticeMsgInfo.setImages("drawable://2130838414");
            noticeMsgInfo.setContent(content);
            noticeMsgInfo.setStatus("1");
            noticeMsgInfo.setNickname("系统消息");
            IWYMsgCenterNoticeDBHelper.insertMsg(noticeMsgInfo);
            if(isgoing){
                IWYNotification.showAutoGoingNotification(c, content, "通知消息", content);
                BroadcastUtil.sendBoradcast(c, "com.aiwangyou.com", "checkUserInfo");
            }else{
                GlobalMsg msg = new GlobalMsg();
                msg.setType("encounterDenied");
                msg.setTicker(content);
                msg.setTitle("通知消息");
                msg.setContent(content);
                msg.setFid(fid);
                IWYNotification.showNitification(c, msg);
                BroadcastUtil.sendBoradcast(c, "com.aiwangyou.com", "isapponforeground_right_menu");
            }
            // The extra sent here is the same encounterPassed string as in the accepted case, so
            // the SEDUCE_REFESH listener gets one refresh signal for both outcomes.
            BroadcastUtil.sendBoradcast(c, DynUIHelper.SEDUCE_REFESH, "encounterPassed");
        }catch (Exception e){
        }
    }
    /**
     * Has no isgoing branch: the freeze window is shown whenever content is present. A missing
     * content key is swallowed silently and no window appears.
     */
    public static void accountFreeze(Context c,JSONObject json){
        try{
            String content = json.getString("content");
            GlobalMsg msg = new GlobalMsg();
            msg.setType("frozenDevice");
            msg.setContent(content);
            GlobalWindow.showAccountFreezeWindow(c, msg);
        }catch (Exception e){

        }

    }
    /**
     * The title falls back to a fixed default when ChatHelper.isNotNull rejects the payload title.
     * A missing title key still throws, so the default only covers a value that is present but
     * rejected.
     */
    public static void bestChoiceNews(Context c,JSONObject json){
        try{
            String content = json.getString("content");
            String title = json.getString("title");
            title = ChatHelper.isNotNull(title)? title:"精选百态";
            IWYNotification.showNitification(c, content, title, content);
            // Slot 7 is the same slot trendsComment marks when pntype is 3.
            BroadcastUtil.leftMenuCheckRedot(c, 7);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Reads seven keys up front, so a missing one such as o_price aborts before either insert. It
     * then saves a chat-list row under the fixed id 1003 for the current uid, and a gift row with
     * prices, game id and count 1. The notification and two broadcasts follow.
     */
    public static void gameGift(Context c, boolean isgoing,JSONObject json){
        try{
            String content = json.getString("content");
            String time = json.getString("time");
            String operateid = json.getString("operateid");
            String title = json.getString("title");
            String o_price = json.getString("o_price");
            String c_price = json.getString("c_price");
            String game_id = json.getString("game_id");
            IWYMsg iwyMsg = new IWYMsg();
            iwyMsg.setType("5");
            iwyMsg.setContent(content);
            iwyMsg.setTime(time);
            iwyMsg.setOperateid(operateid);
            iwyMsg.setNickname(title);
            iwyMsg.setFid("1003");
            iwyMsg.setTempFid("1003");
            iwyMsg.setImages("drawable://2130838411");
            iwyMsg.setStatus("0");
            iwyMsg.setUid(PUserInfo.getCurrentUid());
            IWYMsgDBHelper.insertMsg(iwyMsg);

            // The game icon is looked up by game_id before the gift row is built. It is the last
            // value handed to setImage, after the default drawable.
            String icon = MatchTableBean.getGameIcon(game_id);
            //记录礼包 GiftAssistant
            GiftAssistantMsg giftMsg = new GiftAssistantMsg();
            giftMsg.setName(content);
            giftMsg.setTime(time);
            giftMsg.setOriginalPrice(o_price);
            giftMsg.setCurrentPrice(c_price);
            giftMsg.setImage("drawable://2130838411");//设置默认图片
            giftMsg.setImage(icon);//设置游戏自带图片
            giftMsg.setGameId(game_id);
            giftMsg.setGiftId(operateid);
            giftMsg.setCount("1");
            GiftAssistantDBHelper.insert(giftMsg);
            if(isgoing){
                IWYNotification.showAutoGoingNotification(c,content,"礼包助手",content);
            }else{
                GlobalMsg msg = new GlobalMsg();
                msg.setType("gameGiftPack");
                msg.setGameId(game_id);
                msg.setOperateid(operateid);
                msg.setTicker(content);
                msg.setTitle("礼包助手");
                msg.setContent(content);
                IWYNotification.showNitification(c, msg);
            }
            // Both broadcasts run on either branch, and only after both inserts have succeeded.
            BroadcastUtil.sendBoradcast(c,"com.aiwangyou.com","personalChat");
            BroadcastUtil.sendBroadcast(c, "receiveGiftBg", game_id);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Always shows the experience window; there is no notification path. operateid fills both the
     * operate id and the exper value, and the payload's systype becomes the GlobalMsg type.
     */
    public static void gainExperience(Context c,JSONObject json){
        try{
            String content = json.getString("content");
            String systype = json.getString("systype");
            String time = json.getString("time");
            String operateid = json.getString("operateid");
            GlobalMsg msg = new GlobalMsg();
            msg.setContent(content);
            msg.setOperateid(operateid);
            msg.setExper(operateid);
            msg.setTime(time);
            msg.setType(systype);
            GlobalWindow.showExperWindow(c,msg);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Stores a chat-list row with a fixed drawable and a notice-center row (type 6, status 1) that
     * keeps the payload image and the sender nickname. It then always posts a plain notification,
     * with no isgoing branch.
     */
    public static void remindUserImage(Context c,JSONObject json){
        try {
            //提醒指定用户形象
            String content = null;
            String fid = null;
            String time = null;
            String nickname = null;
            String uid = null;
            String image = null;
            String operateid = null;
            content = json.getString("content");
            fid = json.getString("fid");
            time = json.getString("time");
            nickname = json.getString("nickname");
            operateid = json.getString("operateid");
            image = json.getString("image");
            uid = json.getString("tid");
            IWYMsg msgInfo = new IWYMsg();
            msgInfo.setType("4");
            msgInfo.setContent(content);
            msgInfo.setFid(fid);
            msgInfo.setTime(time);
            msgInfo.setNickname(nickname);
            msgInfo.setOperateid(operateid);
            msgInfo.setImages("drawable://2130838414");
            msgInfo.setUid(uid);
            msgInfo.setStatus("0");
            msgInfo.setTempFid("1004");
            IWYMsgDBHelper.insertMsg(msgInfo);
            //存通知中心消息 通知中心
            IWYMsg noticeMsgInfo = new IWYMsg();
            noticeMsgInfo.setType("6");
            noticeMsgInfo.setFid(fid);
            noticeMsgInfo.setUid(uid);
            noticeMsgInfo.setTime(time);
            noticeMsgInfo.setImages(image);
            noticeMsgInfo.setContent(content);
            noticeMsgInfo.setStatus("1");
            noticeMsgInfo.setNickname(nickname);
            IWYMsgCenterNoticeDBHelper.insertMsg(noticeMsgInfo);
            // The ticker joins nickname and content with no separator: nickname X and content Y
            // give XY. The body is content alone.
            IWYNotification.showNitification(c, nickname + content, "通知消息", content);
            BroadcastUtil.sendBoradcast(c,"com.aiwangyou.com","personalChat");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * The argument order here is json then isgoing, unlike most handlers, so callers must not pass
     * them positionally by habit. When isgoing is true the medal window is shown; otherwise a
     * notification with a fixed title appears.
     */
    public static void userMedals(Context c, JSONObject json,boolean isgoing){
        try{
            //勋章通知
            String content = json.getString("content");
            String systype =json.getString("systype");
            String time =json.getString("time");
            String operateid = json.getString("operateid");
            GlobalMsg msg = new GlobalMsg();
            msg.setContent(content);
            msg.setOperateid(operateid);
            msg.setTime(time);
            msg.setType(systype);
            if(isgoing){
                GlobalWindow.showMedalWindow(c, msg);
            }else{
                IWYNotification.showNitification(c,content,"恭喜你获得勋章",content);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Stores one chat-list row of type 6 under tempFid 1001, with the sender's fid, the payload
     * tid as uid, and operateid. It then notifies. Nothing is written to the notice center, and
     * there is no isgoing branch.
     */
    public static void enCounter(Context c, JSONObject json){
        try {
            String fid = null;
            String tid = null;
            String nickname = null;
            String operateid = null;
            String content = null;
            String time = null;
            fid = json.getString("fid");
            tid = json.getString("tid");
            nickname = json.getString("nickname");
            operateid = json.getString("operateid");
            content = json.getString("content");
            time = json.getString("time");
            IWYMsg groupMsgInfo = new IWYMsg();
            groupMsgInfo.setFid(fid);
            groupMsgInfo.setUid(tid);
            groupMsgInfo.setNickname(nickname);
            groupMsgInfo.setContent(content);
            groupMsgInfo.setImages("drawable://2130838412");
            groupMsgInfo.setOperateid(operateid);
            groupMsgInfo.setTime(time);
            groupMsgInfo.setType("6");//喜欢
            groupMsgInfo.setStatus("0");
            groupMsgInfo.setTempFid("1001");
            IWYMsgDBHelper.insertMsg(groupMsgInfo);
            IWYNotification.showNitification(c, content, "有人喜欢你", content);
            BroadcastUtil.sendBoradcast(c,"com.aiwangyou.com","personalChat");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Nothing is stored. The two branches use different titles: the payload title when isgoing is
     * true, the payload nickname otherwise. All three keys are read first, so a missing one aborts
     * both paths.
     */
    public static void systemMsg(Context c,boolean isgoing,JSONObject json){//系统消息
        try {
            String name = null;
            String content = null;
            String title = null;
            name = json.getString("nickname");
            content = json.getString("content");
            title = json.getString("title");
            if(isgoing){
                IWYNotification.showAutoGoingNotification(c, content,title, content);
                BroadcastUtil.sendBoradcast(c,"com.aiwangyou.com","reciveSystemMsg");
            }else{
                IWYNotification.showNitification(c, content, name, content);
                BroadcastUtil.sendBoradcast(c, "com.aiwangyou.com", "isapponforeground");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Saves through IWYDBUtil as a key/value map under the category string 4. Only JSONException
     * is caught, so a runtime exception from the save or notification calls reaches the caller.
     */
    public static void gameNews(Context c,boolean isgoing,JSONObject json){
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            String content = null;
            String fid = null;
            String tid = null;
            String image = null;
            String nickname = null;
            String time = null;
            content = json.getString("content");
            fid = json.getString("fid");
            // tid is the current user's id rather than a payload field, unlike the other handlers
            // that read tid from the JSON.
            tid = PUserInfo.getCurrentUid();
            image = json.getString("image");
            nickname = json.getString("nickname");
            time = json.getString("time");
            map.put("content", content);
            map.put("fid", fid);
            map.put("tid", tid);
            map.put("image", image);
            map.put("nickname", nickname);
            map.put("time", time);
            IWYDBUtil.getInstance().saveGamemessage(map, "4");

            if(isgoing){
                IWYNotification.showAutoGoingNotification(c, content, "游戏资讯", content);
                BroadcastUtil.sendBoradcast(c, "com.aiwangyou.com", "gameInfo");
            }else{
                IWYNotification.showNitification(c, content, "游戏资讯", content);
                BroadcastUtil.sendBoradcast(c, "com.aiwangyou.com", "isapponforeground_left_menu");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same steps as bestChoiceNews, with a different default title and red dot slot 1. Only
     * JSONException is caught here.
     */
    public static void platformNews(Context c, JSONObject json) {
        try {
            String content = json.getString("content");
            String title = json.getString("title");
            title = ChatHelper.isNotNull(title) ? title : "平台资讯";
            IWYNotification.showNitification(c, content, title, content);
            BroadcastUtil.leftMenuCheckRedot(c, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * The level-up sound plays before any field is read. It therefore sounds even when the payload
     * lacks keys and no window or notification follows. operateid is passed as both the operate id
     * and the level.
     */
    public static void level(Context c,JSONObject json, boolean isgoing){
        try{
            SoundPoolUtil.Instance().playSounds(SoundType.LEVEL_UP);
            String content = json.getString("content");
            String time = json.getString("time");
            String operateid = json.getString("operateid");
            GlobalMsg msg = new GlobalMsg();
            msg.setType("userLevel");
            msg.setOperateid(operateid);
            msg.setTime(time);
            msg.setLevel(operateid);
            msg.setContent(content);
            if(isgoing){
                GlobalWindow.showLevelWindow(c, msg);
            }else{
                IWYNotification.showNitification(c,content,"恭喜升级",content);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Drops comments whose fid is the current user. When pntype is 3, it only marks the left-menu
     * red dot and stores nothing. Any other pntype stores a chat-list row (type 0, tempFid 1002)
     * and a MeRelate row typed by pntype. broaststyle is broadcast only on the isgoing path; the
     * other path picks a fixed broadcast by pntype.
     */
    public static void trendsComment(Context c,boolean isgoing,JSONObject json, String pntype,String broaststyle) {
        try {
            String content = null;
            String fid = null;
            String tid = null;
            String image = null;
            String nickname = null;
            String operateid = null;
            String time = null;
            fid = json.getString("fid");
            // Checked before the other keys are read, so a self-authored payload returns even if
            // it lacks them.
            if (fid.equals(PUserInfo.getCurrentUid())) {
                return;
            }
            tid = json.getString("tid");
            nickname = json.getString("nickname");
            image = json.getString("image");
            operateid = json.getString("operateid");
            content = json.getString("content");
            time = json.getString("time");

            //保存的消息中心聊天列表
            if("3".equals(pntype)){
                BroadcastUtil.leftMenuCheckRedot(c, 7);
            }else{
                IWYMsg msgInfo = new IWYMsg();
                msgInfo.setType("0");
                msgInfo.setFid(fid);
                msgInfo.setUid(tid);
                msgInfo.setTime(time);
                msgInfo.setImages("drawable://2130838413");
                msgInfo.setContent(content);
                msgInfo.setStatus("0");
                msgInfo.setOperateid(operateid);
                msgInfo.setNickname(nickname);
                msgInfo.setTempFid("1002");
                IWYMsgDBHelper.insertMsg(msgInfo);
                //存通知中心表
                MeRelate relate = new MeRelate();
                relate.setFid(fid);
                relate.setTid(tid);
                relate.setImage(image);
                relate.setNickName(nickname);
                relate.setContent(content);
                relate.setCount("0");
                relate.setTime(time);
                relate.setType(pntype);
                relate.setOperateid(operateid);
                MeRelateDBHelper.saveMsg(relate);
            }


            // On the isgoing path, pntype no longer matters; it only changed what was stored
            // above.
            if(isgoing){
                IWYNotification.showAutoGoingNotification(c, content,"提到我", content);
                BroadcastUtil.sendBoradcast(c, "com.aiwangyou.com", broaststyle);
            }else{
                if("3".equals(pntype)){
                    BroadcastUtil.sendBoradcast(c, "com.aiwangyou.com", "isapponforeground_userDynamic");
                }else{
                    BroadcastUtil.sendBoradcast(c, "com.aiwangyou.com", "isapponforeground_ReplyDyn");
                }
                GlobalMsg msg = new GlobalMsg();
                msg.setType("dynamicComment");
                msg.setTicker(content);
                msg.setTitle("提到我");
                msg.setContent(content);
                msg.setOperateid(operateid);
                msg.setTime(time);
                IWYNotification.showNitification(c, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends the loginout broadcast and nothing else; it needs no payload.
     */
    public static void logout(Context c){
        BroadcastUtil.sendBroadcast(c, "loginout");
    }
    /**
     * Saves the payload map through saveNoticeTipsCenter under the caller's pntype. It then
     * notifies, using nickname and content joined as the ticker. As in trendsComment, broaststyle
     * is used only when isgoing is true.
     */
    public static void visitor(Context c, boolean isgoing,JSONObject json,String pntype,String broaststyle){//粉丝通知
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            String content = null;
            String fid = null;
            String tid = null;
            String image = null;
            String nickname = null;
            String time = null;
            content = json.getString("content");
            fid = json.getString("fid");
            tid = json.getString("tid");
            image = json.getString("image");
            nickname = json.getString("nickname");
            time = json.getString("time");
            map.put("content", content);
            map.put("fid", fid);
            map.put("tid", tid);
            map.put("image", image);
            map.put("nickname", nickname);
            map.put("time", time);
            IWYDBUtil.getInstance().saveNoticeTipsCenter(map, pntype);
            if(isgoing){
                IWYNotification.showAutoGoingNotification(c, nickname+content, "通知消息", content);
                BroadcastUtil.sendBoradcast(c,"com.aiwangyou.com", broaststyle);
            }else{
                GlobalMsg msg = new GlobalMsg();
                msg.setType("attentionUser");
                msg.setFid(fid);
                msg.setTicker(nickname+content);
                msg.setTitle("通知消息");
                msg.setContent(content);
                IWYNotification.showNitification(c, msg);
                BroadcastUtil.sendBoradcast(c, "com.aiwangyou.com", "isapponforeground_right_menu");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Accepts only messages addressed to the current user from someone else. It adds type-specific
     * keys to the map by msgtype: 1 text, 2 picture name, 3 sound file and length, 4 gps and
     * position. It then saves the map and derives the notification text from msgtype.
     */
    public static void pChat(Context c,boolean isgoing,JSONObject json){//私聊
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            String msgtype = null;
            String fid = null;
            String tid = null;
            String currentUid = PUserInfo.getCurrentUid();
            tid = json.getString("tid");
            fid = json.getString("fid");
            // For example, with current uid 10: tid 10 and fid 20 is kept, while tid 30, or fid
            // 10, returns before anything is saved.
            if (!tid.equals(currentUid) || fid.equals(currentUid)) {//收信人不是自己或发信人是自己时忽略
                return;
            }
            msgtype = json.getString("msgtype");
            map.put("msgtype", msgtype);
            // A msgtype outside 1 to 4 adds no content keys, but the map is still saved below with
            // only the common fields.
            if (msgtype != null) {
                if (msgtype.equals("1")) {
                    String content = json.getString("content");
                    map.put("content", content);
                } else if (msgtype.equals("2")) {
                    String picname = json.getString("picname");
                    map.put("picname", picname);
                } else if (msgtype.equals("3")) {
                    String soundfile = json.getString("soundfile");
                    String soundlength = json.getString("soundlength");
                    map.put("soundfile", soundfile);
                    map.put("soundlength", soundlength);
                } else if (msgtype.equals("4")) {
                    String gps = json.getString("gps");
                    String position = json.getString("position");
                    map.put("gps", gps);
                    map.put("position", position);
                }
            }

            String image = null;
            String nickname = null;
            String time = null;
            image = json.getString("image");
            nickname = json.getString("nickname");
            time = json.getString("time");
            map.put("fid", fid);
            map.put("tid", tid);
            map.put("image", image);
            map.put("nickname", nickname);
            map.put("time", time);
            IWYDBUtil.getInstance().saveChatMsgToDB(map);
            String text = "";
            // msgtype is parsed only after saveChatMsgToDB. A non-numeric value therefore saves
            // the row and then throws NumberFormatException, which the catch absorbs, so no
            // notification appears. A numeric type outside 1 to 4 matches no case and leaves text
            // at its initial value.
            switch (Integer.parseInt(map.get("msgtype"))) {
                case 1: {
                    // text
                    text = map.get("content");
                    break;
                }
                case 2: {
                    // img
                    text = "[图片]";
                    break;
                }
                case 3: {
                    // audio
                    text = "[" + "声音" + "]";
                    break;
                }
                case 4: {
                    // map
                    text = "[地图]";
                    break;
                }
            }

            if(isgoing){
                IWYNotification.showAutoGoingNotification(c,text, nickname, text);
                BroadcastUtil.sendBoradcast(c, "com.aiwangyou.com", "personalChat");
            }else{
                GlobalMsg msg = new GlobalMsg();
                msg.setType("chat");
                msg.setTicker(text);
                msg.setTitle(nickname);
                msg.setContent(text);
                msg.setFid(fid);
                // The sender's nickname, id and image ride on the GlobalMsg, alongside tid, only
                // on the non-isgoing path.
                msg.setfNickName(nickname);
                msg.setTid(tid);
                msg.setfImage(image);
                IWYNotification.showNitification(c,msg);
                BroadcastUtil.sendBoradcast(c, "com.aiwangyou.com", "isapponforeground_right_menu");
                // This path sends a second broadcast, receivePchatMsg, in addition to the
                // right-menu one.
                BroadcastUtil.sendBroadcast(c, "receivePchatMsg");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Broadcasts that a chat was read, then marks the stored messages between fid and tid as read.
     * Both keys are read first, so if either is missing neither step runs.
     */
    public static void msgReaded(Context c,JSONObject json) {
        try {
            String fid = null;
            String tid = null;
            fid = json.getString("fid");
            tid = json.getString("tid");
            BroadcastUtil.sendBroadcast(c, "msgReadedByReceiver");
            IWYDBUtil.getInstance().updatePersonalDBToMakeReaded(fid, tid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
