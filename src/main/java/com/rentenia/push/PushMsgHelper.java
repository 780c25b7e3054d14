/*
 * Takes one push payload as a JSON string, records its "time" field, then sends it by its
 * "systype" value to a private handler, or to HandlePushMsg when no branch matches. Most handlers
 * turn the JSON into a string map with JsonTool and drop the message unless its "tid" equals
 * PrefUtil.getUid(). A handler that keeps the message saves it to one message table (system,
 * dynamic, game, social, plate news or chat) and then sends the broadcast for that table. Whether
 * a notification shows depends on isApplicationRun, and for some types on PushMgr.isOpen. The
 * offline flag is passed by writing a field before dispatch, so handlers read it from the shared
 * singleton instead of from a parameter.
 */
package com.rentenia.push;

import android.content.Context;

import com.BranoLia.android.quaranex.db.IWYDBUtil;
import com.BranoLia.android.quaranex.push.HandlePushMsg;
import com.rentenia.data.LstTimeDbHelper;
import com.rentenia.discuss.DiscussDBHelper;
import com.rentenia.msgcenter.DynMsgDbHelper;
import com.rentenia.msgcenter.GameMsgDbHelper;
import com.rentenia.msgcenter.PlateNewsDbHelper;
import com.rentenia.msgcenter.SocialDbHelper;
import com.rentenia.msgcenter.SystemNotiDbHelper;
import com.rentenia.notification.NotificationHelper;
import com.rentenia.pchat.PChatDbHelper;
import com.rentenia.system.PushMgr;
import com.rentenia.util.BroadcastUtil;
import com.rentenia.util.JsonTool;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 推送消息分发处理
 */
public class PushMsgHelper {
	/**
	 * Overwritten at the start of every handlePushMsg call and read only by the level, task,
	 * freeze, unfreeze and logout handlers, which drop the message when it is true. Because the
	 * one shared instance holds it, it reflects whichever call wrote it last.
	 */
	private boolean isOfflineMsg = false;
    /**
     * 单实例对象
     */
    private static PushMsgHelper pushMsgHelper = null;

    /**
     * 获取单实例对象
     *
     * @return 单实例对象
     */
    public static PushMsgHelper getInstance() {
        // The instance is built the first time this is called, and later calls get that same
        // object back.
        if (pushMsgHelper == null) {
            pushMsgHelper = new PushMsgHelper();
        }
        return pushMsgHelper;
    }

    /**
     * 处理推送消息
     *
     * @param context         上下文对象
     * @param isApplicationRun 标识应用程序是否在前台运行
     * @param content         推送消息内容
     * @param offlineMsg 是否离线消息
     */
    public void handlePushMsg(Context context, boolean isApplicationRun, String content, boolean offlineMsg) {
        // The flag is stored before parsing so the handlers called below can read it. It keeps
        // this value even when the parse fails and no handler runs.
        isOfflineMsg = offlineMsg;
        try {
            // Malformed content makes the JSONObject constructor throw JSONException. The catch at
            // the bottom swallows it, so nothing is saved and not even the time is recorded.
            JSONObject jb = new JSONObject(content);
			// isNull is true both for a missing key and for an explicit JSON null, so either one
			// skips the update. The time is recorded before dispatch, so it is stored even for a
			// message that a handler later drops because of a tid mismatch or the offline flag.
			if(!jb.isNull("time")){
				LstTimeDbHelper.updateLstTime(jb.getString("time"));
			}
            // getString throws JSONException when systype is missing. The catch below swallows it
            // and nothing else happens. A systype that matches none of the branches goes on to
            // the older HandlePushMsg.
            String systype = jb.getString("systype");
            //聊天消息
            if ("chat".equals(systype)) {
                // Each branch calls the same way, passing the parsed object and the foreground
                // flag. A handler's exception climbs to the catch below, and any save or broadcast
                // it finished before throwing stays done.
                chatMsg(context, jb, isApplicationRun);
                //检测用户信息
            } else if ("checkUserInfo".equals(systype)) {
                checkUserInfo(context, jb, isApplicationRun);
                //关注用户
            } else if ("attentionUser".equals(systype)) {
                attentionUser(context, jb, isApplicationRun);
                //邂逅
            } else if ("encounter".equals(systype)) {
                encounter(context, jb, isApplicationRun);
                //同意邂逅
            } else if ("encounterPassed".equals(systype)) {
                encounterPassed(context, jb, isApplicationRun);
                //邂逅被拒
            } else if ("encounterDenied".equals(systype)) {
                encounterDenied(context, jb, isApplicationRun);
                //创建讨论分组
            } else if ("createDiscussGroup".equals(systype)) {
                createDiscussionGroup(context, jb, isApplicationRun);
                //创建新话题
            } else if ("createNewDiscuss".equals(systype)) {
                createNewDiscuss(context, jb, isApplicationRun);
                //关注游戏
            } else if ("attentionGame".equals(systype)) {
                attentionGame(context, jb, isApplicationRun);
                //删除用户形象
            } else if ("delUserImage".equals(systype)) {
                delUserImage(context, jb, isApplicationRun);
                //删除用户相册
            } else if ("delUserAlbum".equals(systype)) {
                delUserAlbum(context, jb, isApplicationRun);
                //删除新闻评论
            } else if ("delNewsComment".equals(systype)) {
                delNewsComment(context, jb, isApplicationRun);
                //删除攻略评论
            } else if ("delRaidersComment".equals(systype)) {
                delRaidersComment(context, jb, isApplicationRun);
                //删除背景图
            } else if ("delBackgroundPicture".equals(systype)) {
                delBgPicture(context, jb, isApplicationRun);
                //关注讨论组
            } else if ("attentionDiscussGroup".equals(systype)) {
                attentionDiscussGroup(context, jb, isApplicationRun);
                //推荐游戏
            } else if ("recommendGame".equals(systype)) {
                recommendGame(context, jb, isApplicationRun);
                //游戏新闻
            } else if ("gameNews".equals(systype)) {
                gameNews(context, jb, isApplicationRun);
                //游戏开服
            } else if ("gameOpenServer".equals(systype)) {
                gameOpenServer(context, jb, isApplicationRun);
                //游戏攻略
            } else if ("gameRaiders".equals(systype)) {
                gameRaiders(context, jb, isApplicationRun);
                //新游礼包
            } else if ("newGameGift".equals(systype)) {
                newGameGift(context, jb, isApplicationRun);
                //游戏角色认证通过
            } else if ("roleCertificationPassed".equals(systype)) {
                gameRoleCertificationPassed(context, jb, isApplicationRun);
                //游戏角色认证被拒
            } else if ("roleCertificationDenied".equals(systype)) {
                gameRoleCertificationDenied(context, jb, isApplicationRun);
                //游戏角色已被删除
            } else if ("roleCertificationDeleted".equals(systype)) {
                gameRoleCertificationDeleted(context, jb, isApplicationRun);
                //推荐讨论组
            } else if ("recommendDiscussGroup".equals(systype)) {
                recommendDiscussGroup(context, jb, isApplicationRun);
                //我关注的讨论组有新话题
            } else if ("myDGNewDiscuss".equals(systype)) {
                myDgNewDiscuss(context, jb, isApplicationRun);
                //我的讨论组被删除
            } else if ("myDiscussGroupDeleted".equals(systype)) {
                myDiscussGroupDeleted(context, jb, isApplicationRun);
                //我的讨论组话题被置顶
            } else if ("myDGToTop".equals(systype)) {
                myDgToTop(context, jb, isApplicationRun);
                //我的讨论组话题被加精
            } else if ("myDGToEssence".equals(systype)) {
                myDgToEssence(context, jb, isApplicationRun);
                //我的讨论组有新话题
            } else if ("newDGDiscuss".equals(systype)) {
                myDgDiscuss(context, jb, isApplicationRun);
                //讨论组被删除
            } else if ("discussGroupDeleted".equals(systype)) {
                discussGroupDeleted(context, jb, isApplicationRun);
                //我的话题被评论
            } else if ("myDiscussCommented".equals(systype)) {
                myDiscussCommented(context, jb, isApplicationRun);
                //我的话题被赞
            } else if ("myDiscussPraised".equals(systype)) {
                myDiscussPraised(context, jb, isApplicationRun);
                //我的话题被删除
            } else if ("myDiscussDeleted".equals(systype)) {
                myDiscussDeleted(context, jb, isApplicationRun);
                //我的评论被回复
            } else if ("myCommentReplied".equals(systype)) {
                myCommentReplied(context, jb, isApplicationRun);
                //我的评论被赞
            } else if ("myCommentPraised".equals(systype)) {
                myCommentPraised(context, jb, isApplicationRun);
                //我的讨论组评论被删除
            } else if ("myDGCommentDeleted".equals(systype)) {
                myDGCommentDeleted(context, jb, isApplicationRun);
                //申请讨论组权限通过
            } else if ("applyDGAuthorityPassed".equals(systype)) {
                applyDGAuthorityPassed(context, jb, isApplicationRun);
                //申请讨论组权限被拒
            } else if ("applyDGAuthorityDenied".equals(systype)) {
                applyDGAuthorityDenied(context, jb, isApplicationRun);
                //申请讨论组权限被删除
            } else if ("applyDGAuthorityDeleted".equals(systype)) {
                applyDGAuthorityDeleted(context, jb, isApplicationRun);
                //公告情报
            } else if ("platformNews".equals(systype)) {
                platformNews(context, jb, isApplicationRun);
                //有人赠送礼物
            } else if ("giveGift".equals(systype)) {
                giveGift(context, jb, isApplicationRun);
                //新品情报
            } else if ("newProduct".equals(systype)) {
                newProduct(context, jb, isApplicationRun);
                //版本更新
            } else if ("updateVersion".equals(systype)) {
                updateVersion(context, jb, isApplicationRun);
                //退出登录
            } else if ("loginOut".equals(systype)) {
                loginOut(context, jb, isApplicationRun);
                //账号被封
            } else if ("freezeAccount".equals(systype)) {
                freezeAccount(context, jb, isApplicationRun);
                //设备被封
            } else if ("freezeDevice".equals(systype)) {
                freezeDevice(context, jb, isApplicationRun);
                //账号被解封
            } else if ("unfreezeAccount".equals(systype)) {
                unfreezeAccount(context, jb, isApplicationRun);
                //设备被解封
            } else if ("unfreezeDevice".equals(systype)) {
                unfreezeDevice(context, jb, isApplicationRun);
                //系统消息
            } else if ("sysMsg".equals(systype)) {
                sysMsg(context, jb, isApplicationRun);
                //升级
            } else if ("updateLevel".equals(systype)) {
                updateLevel(context, jb, isApplicationRun);
            }
            //成长值经验值增加
            else if ("growthExperience".equals(systype)) {
                growthExperience(context, jb, isApplicationRun);
            }
            //获取积分
            else if ("getIntegral".equals(systype)) {
                getIntegral(context, jb, isApplicationRun);
            }
            //获取徽章
            else if ("getMedal".equals(systype)) {
                getMedal(context, jb, isApplicationRun);
            }
            //完成任务
            else if ("completionTask".equals(systype)) {
                completionTask(context, jb, isApplicationRun);
            }   //获得身份
            else if ("getIdentity".equals(systype)) {
                getIdentity(context, jb, isApplicationRun);
            }
            //其余类型交旧版的处理(消息中心、礼包助手、勋章与等级等提示)
            else {
                // The old handler gets the raw text as bytes, not the parsed object. getBytes()
                // uses the platform default charset, which on Android is UTF-8. The "time" field
                // has already been recorded above before this point.
                new HandlePushMsg(context, content.getBytes(), isApplicationRun).createAll();
            }

        } catch (Exception e) {
            // This catch also takes runtime errors from the handlers. One case is a
            // NullPointerException when a payload lacks "tid", because most handlers call equals
            // on the map value. The only trace is the printed stack trace, and the caller gets no
            // signal.
            e.printStackTrace();
        }
    }

    //获得身份
    private void getIdentity(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // This handler has no offline check and no tid check. It always calls showNoti, whether
        // the app is in the foreground or not, and it stores nothing.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        NotificationHelper.getInstance().showNoti(context, param);
    }

    //完成任务
    private void completionTask(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // An offline copy is dropped here before any parsing. An online copy only does something
        // in the foreground, where it opens the dialog bridge page. In the background the message
        // is dropped, because nothing is saved for later.
        if(isOfflineMsg)return ;
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        if (isApplicationRun) {
            PageEnter.getInstance().toDialogBridgePage(context, param);
        }
    }

    //获取徽章
    private void getMedal(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // Works like completionTask: offline copies are ignored, and only a foreground app sees
        // the dialog page. A background arrival leaves no trace.
        if(isOfflineMsg)return ;
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        if (isApplicationRun) {
            PageEnter.getInstance().toDialogBridgePage(context, param);
        }
    }

    //获取积分
    private void getIntegral(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // Same gate as the other level and task handlers: offline means no effect, and background
        // means no effect. So a points message changes the UI only while the app is running.
        if(isOfflineMsg)return ;
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        if (isApplicationRun) {
            PageEnter.getInstance().toDialogBridgePage(context, param);
        }
    }

    //成长值经验值增加
    private void growthExperience(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // Offline copies and background arrivals are both dropped. Only the foreground case passes
        // the flattened map to the dialog bridge page.
        if(isOfflineMsg)return ;
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        if (isApplicationRun) {
            PageEnter.getInstance().toDialogBridgePage(context, param);
        }
    }

    //升级
    private void updateLevel(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // The level-up message follows the same rule as the other dialog-only handlers, with no
        // storage and no notification. If the app is not running when it arrives, the user never
        // sees it.
        if(isOfflineMsg)return ;
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        if (isApplicationRun) {
            PageEnter.getInstance().toDialogBridgePage(context, param);
        }
    }

    //系统消息
    private void sysMsg(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // System messages skip the tid check, so every one is saved and broadcast on
        // "systemNotiMsg". A launch notification is added only when the app is in the background.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        SystemNotiDbHelper.saveNotiMsg(param);
        //发送广播
        BroadcastUtil.sendBroadcast("systemNotiMsg");
        if (!isApplicationRun) {
            NotificationHelper.getInstance().showLaunchNotification(context, param);
        }
    }

    //设备被解封
    private void unfreezeDevice(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // Offline copies are ignored. After that, a matching tid only shows a launch notification
        // in the background, and a foreground app gets nothing for this type.
        if(isOfflineMsg)return ;
        // A payload without "tid" makes the equals call below throw a NullPointerException, which
        // ends in the dispatcher's catch. If getUid returns null, equals just returns false and
        // the message is dropped.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        // 判断消息是否发给当前用户
        if (param.get("tid").equals(PrefUtil.getUid())) {
            if (!isApplicationRun) {
                NotificationHelper.getInstance().showLaunchNotification(context, param);
            }
        }
    }

    //账号被解封
    private void unfreezeAccount(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // This is the account version of unfreezeDevice and runs the same steps: offline check,
        // tid match, then a launch notification only when the app is in the background.
        if(isOfflineMsg)return ;
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        // 判断消息是否发给当前用户
        if (param.get("tid").equals(PrefUtil.getUid())) {
            if (!isApplicationRun) {
                NotificationHelper.getInstance().showLaunchNotification(context, param);
            }
        }
    }

    //设备被封
    private void freezeDevice(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // Unlike the account freeze, a device freeze does nothing in the foreground. In the
        // background it uses showNotification rather than the launch notification.
        if(isOfflineMsg)return ;
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        // 判断消息是否发给当前用户
        if (param.get("tid").equals(PrefUtil.getUid())) {
            if (!isApplicationRun)  //不弹对话框
                NotificationHelper.getInstance().showNotification(context, param);
        }
    }

    //账号被封
    private void freezeAccount(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // Both foreground states react here. The foreground gets the dialog bridge page and the
        // background gets a launch notification. Nothing is saved to a table.
        if(isOfflineMsg)return ;
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        // 判断消息是否发给当前用户
        if (param.get("tid").equals(PrefUtil.getUid())) {
            // 弹对话框
            if (isApplicationRun)
                PageEnter.getInstance().toDialogBridgePage(context, param);
            else
                NotificationHelper.getInstance().showLaunchNotification(context, param);
        }
    }

    //退出登录
    private void loginOut(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // The foreground shows the logout dialog page, and the background shows a plain
        // notification, not the launch notification that freezeAccount uses. Offline copies and
        // other users' messages are ignored.
        if(isOfflineMsg)return ;
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        // 判断消息是否发给当前用户
        if (param.get("tid").equals(PrefUtil.getUid())) {
            // 弹对话框
            if (isApplicationRun) {
                PageEnter.getInstance().toDialogBridgePage(context, param);
            } else {
                NotificationHelper.getInstance().showNotification(context, param);
            }

        }

    }

    //版本更新
    private void updateVersion(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // Every recipient is accepted, with no tid check and no offline check. The user sees
        // something only in the background, and a foreground app ignores the version message.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        if (!isApplicationRun)
            NotificationHelper.getInstance().showNotification(context, param);
    }

    //新品情报
    private void newProduct(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // The message goes to the plate news table and is announced with the same
        // "receivePlateNews" broadcast as platformNews. In the foreground it is shown with
        // showNoti instead of the system notification.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        PlateNewsDbHelper.save(param);
        BroadcastUtil.sendBroadcast("receivePlateNews");
        if (isApplicationRun) {
            NotificationHelper.getInstance().showNoti(context, param);
        } else {
            NotificationHelper.getInstance().showNotification(context, param);
        }
    }

    //有人赠送礼物
    private void giveGift(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // Gifts go to the social table without any tid check, so every gift message is kept. They
        // are announced on "socialMsg" and shown in both foreground states.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        SocialDbHelper.saveMsg(param);
        BroadcastUtil.sendBroadcast("socialMsg");
        if (isApplicationRun) {
            NotificationHelper.getInstance().showNoti(context, param);
        } else {
            NotificationHelper.getInstance().showNotification(context, param);
        }
    }

    //公告情报
    private void platformNews(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // Same storage and broadcast as newProduct. The difference is that a foreground app shows
        // nothing, and only the background gets a notification.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        PlateNewsDbHelper.save(param);
        BroadcastUtil.sendBroadcast("receivePlateNews");
        if (!isApplicationRun)
            NotificationHelper.getInstance().showNotification(context, param);
    }

    //申请讨论组权限被删除
    private void applyDGAuthorityDeleted(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // Only the current user's copy is saved to the system table and broadcast. The foreground
        // gets showNoneNoti, and the background gets no notification, so the stored row is the
        // only trace.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        if (param.get("tid").equals(PrefUtil.getUid())) {
            SystemNotiDbHelper.saveNotiMsg(param);
            BroadcastUtil.sendBroadcast("systemNotiMsg");
            if (isApplicationRun)
                NotificationHelper.getInstance().showNoneNoti(context, param);
        }
    }

    //申请讨论组权限被拒
    private void applyDGAuthorityDenied(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // Same flow as the other group permission results: a tid match, a system table save,
        // "systemNotiMsg", and showNoneNoti only while the app is in the foreground.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        if (param.get("tid").equals(PrefUtil.getUid())) {
            SystemNotiDbHelper.saveNotiMsg(param);
            BroadcastUtil.sendBroadcast("systemNotiMsg");
            if (isApplicationRun)
                NotificationHelper.getInstance().showNoneNoti(context, param);
        }
    }

    //申请讨论组权限通过
    private void applyDGAuthorityPassed(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // The approval case is handled the same way as a denial or a deletion. The three
        // permission handlers differ only in the systype that routes to them.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        if (param.get("tid").equals(PrefUtil.getUid())) {
            SystemNotiDbHelper.saveNotiMsg(param);
            BroadcastUtil.sendBroadcast("systemNotiMsg");
            if (isApplicationRun)
                NotificationHelper.getInstance().showNoneNoti(context, param);
        }
    }

    //我的讨论组评论被删除
    private void myDGCommentDeleted(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // Only a matching tid leads to a save and a broadcast. There is no notification in either
        // foreground state.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        if (param.get("tid").equals(PrefUtil.getUid())) {
            SystemNotiDbHelper.saveNotiMsg(param);
            BroadcastUtil.sendBroadcast("systemNotiMsg");
        }
    }

    //我的评论被赞
    private void myCommentPraised(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // For the current user, the praise is saved to the dynamic table and "receiveDynMsg" is
        // sent. Both branches of the PushMgr check that follows are empty, so nothing visible
        // comes after the broadcast.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        if (param.get("tid").equals(PrefUtil.getUid())) {
            DynMsgDbHelper.saveDynMsg(param);
            BroadcastUtil.sendBroadcast("receiveDynMsg");
            if (PushMgr.getInstance().isOpen(param.get("systype"))) {
                if (isApplicationRun) {

                } else {

                }
            }
        }
    }

    //我的评论被回复
    private void myCommentReplied(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // The switch is looked up by the map's "systype" value, which is "myCommentReplied" here
        // because that branch routed the message. With that switch off, the reply is still saved
        // and broadcast, but no notification shows.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        if (param.get("tid").equals(PrefUtil.getUid())) {
            DynMsgDbHelper.saveDynMsg(param);
            BroadcastUtil.sendBroadcast("receiveDynMsg");
            if (PushMgr.getInstance().isOpen(param.get("systype"))) {
                if (isApplicationRun) {
                    NotificationHelper.getInstance().showNoti(context, param);
                } else {
                    NotificationHelper.getInstance().showNotification(context, param);
                }
            }
        }
    }

    //我的话题被删除
    private void myDiscussDeleted(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // A deleted topic is recorded only as a system message for the matching user, and no
        // notification follows.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        if (param.get("tid").equals(PrefUtil.getUid())) {
            SystemNotiDbHelper.saveNotiMsg(param);
            BroadcastUtil.sendBroadcast("systemNotiMsg");
        }
    }

    //我的话题被赞
    private void myDiscussPraised(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // Saves and broadcasts on the dynamic channel for the matching user. The PushMgr branches
        // below are empty, so the outcome is the same whatever the switch says.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        if (param.get("tid").equals(PrefUtil.getUid())) {
            DynMsgDbHelper.saveDynMsg(param);
            BroadcastUtil.sendBroadcast("receiveDynMsg");
            if (PushMgr.getInstance().isOpen(param.get("systype"))) {
                if (isApplicationRun) {

                } else {

                }
            }
        }
    }

    //我的话题被评论
    private void myDiscussCommented(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // Same as myCommentReplied: a tid match, a dynamic table save and "receiveDynMsg" run
        // first. Then the PushMgr switch decides between showNoti in the foreground and
        // showNotification in the background.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        if (param.get("tid").equals(PrefUtil.getUid())) {
            DynMsgDbHelper.saveDynMsg(param);
            BroadcastUtil.sendBroadcast("receiveDynMsg");
            if (PushMgr.getInstance().isOpen(param.get("systype"))) {
                if (isApplicationRun) {
                    NotificationHelper.getInstance().showNoti(context, param);
                } else {
                    NotificationHelper.getInstance().showNotification(context, param);
                }
            }
        }
    }

    //讨论组被删除
    private void discussGroupDeleted(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // Group deletion is stored as a system message for the matching user only. There is no
        // notification branch.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        if (param.get("tid").equals(PrefUtil.getUid())) {
            SystemNotiDbHelper.saveNotiMsg(param);
            BroadcastUtil.sendBroadcast("systemNotiMsg");
        }
    }

    //我的讨论组有新话题
    private void myDgDiscuss(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // After the tid match, the message is dropped entirely when its "dgid" is in the shielded
        // list, with no save and no broadcast. For example, with a shielded list of ["12","40"], a
        // dgid of "40" is skipped and a dgid of "7" goes on. A missing dgid gives contains(null),
        // which is true only if the list holds a null.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        if (param.get("tid").equals(PrefUtil.getUid())) {
            // The shielded list is read from the database again for each message, so a change to
            // it applies to the very next push.
            ArrayList<String> discussList = DiscussDBHelper.getShieldDiscussList();
            if (!discussList.contains(param.get("dgid"))) {
                DynMsgDbHelper.saveDynMsg(param);
                BroadcastUtil.sendBroadcast("receiveDynMsg");
                if (PushMgr.getInstance().isOpen(param.get("systype"))) {
                    if (isApplicationRun) {
                        NotificationHelper.getInstance().showNoti(context, param);
                    } else {
                        NotificationHelper.getInstance().showNotification(context, param);
                    }
                }
            }
        }
    }

    //我的讨论组话题被加精
    private void myDgToEssence(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // Unlike the dynamic message handlers, this one has no PushMgr check. A matching user
        // always gets a notification, either showNoti or showNotification, after the system table
        // save.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        if (param.get("tid").equals(PrefUtil.getUid())) {
            SystemNotiDbHelper.saveNotiMsg(param);
            BroadcastUtil.sendBroadcast("systemNotiMsg");
            if (isApplicationRun) {
                NotificationHelper.getInstance().showNoti(context, param);
            } else {
                NotificationHelper.getInstance().showNotification(context, param);
            }
        }
    }

    //我的讨论组话题被置顶
    private void myDgToTop(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // Same as myDgToEssence: a tid match, a system save and broadcast, then a notification in
        // both foreground states with no switch check.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        if (param.get("tid").equals(PrefUtil.getUid())) {
            SystemNotiDbHelper.saveNotiMsg(param);
            BroadcastUtil.sendBroadcast("systemNotiMsg");
            if (isApplicationRun) {
                NotificationHelper.getInstance().showNoti(context, param);
            } else {
                NotificationHelper.getInstance().showNotification(context, param);
            }
        }
    }

    //我的讨论组被删除
    private void myDiscussGroupDeleted(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // A deleted own group is recorded only as a system message. No notification is shown.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        if (param.get("tid").equals(PrefUtil.getUid())) {
            SystemNotiDbHelper.saveNotiMsg(param);
            BroadcastUtil.sendBroadcast("systemNotiMsg");

        }
    }

    //我关注的讨论组有新话题
    private void myDgNewDiscuss(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // Runs the same steps as myDgDiscuss: tid, then the shielded dgid filter, then the dynamic
        // save, broadcast and PushMgr switch. Changing one of these two handlers without the other
        // makes the two systypes act differently.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        if (param.get("tid").equals(PrefUtil.getUid())) {
            ArrayList<String> discussList = DiscussDBHelper.getShieldDiscussList();
            if (!discussList.contains(param.get("dgid"))) {
                DynMsgDbHelper.saveDynMsg(param);
                BroadcastUtil.sendBroadcast("receiveDynMsg");
                if (PushMgr.getInstance().isOpen(param.get("systype"))) {
                    if (isApplicationRun) {
                        NotificationHelper.getInstance().showNoti(context, param);
                    } else {
                        NotificationHelper.getInstance().showNotification(context, param);
                    }
                }
            }
        }
    }

    //推荐讨论组
    private void recommendDiscussGroup(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // Recommendations take no tid check and no PushMgr check. They are saved and broadcast on
        // the dynamic channel, and the user sees them only when the app is in the background.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        DynMsgDbHelper.saveDynMsg(param);
        BroadcastUtil.sendBroadcast("receiveDynMsg");
        if (!isApplicationRun) {
            NotificationHelper.getInstance().showNotification(context, param);
        }
    }

    //游戏角色已被删除
    private void gameRoleCertificationDeleted(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // Role messages use the pattern of the group permission results: a tid match, a system
        // save and showNoneNoti only in the foreground, with nothing shown in the background.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        if (param.get("tid").equals(PrefUtil.getUid())) {
            SystemNotiDbHelper.saveNotiMsg(param);
            BroadcastUtil.sendBroadcast("systemNotiMsg");
            if (isApplicationRun)
                NotificationHelper.getInstance().showNoneNoti(context, param);
        }
    }

    //游戏角色认证被拒
    private void gameRoleCertificationDenied(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // The denial is handled exactly like the deletion and approval role messages.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        if (param.get("tid").equals(PrefUtil.getUid())) {
            SystemNotiDbHelper.saveNotiMsg(param);
            BroadcastUtil.sendBroadcast("systemNotiMsg");
            if (isApplicationRun)
                NotificationHelper.getInstance().showNoneNoti(context, param);
        }
    }

    //游戏角色认证通过
    private void gameRoleCertificationPassed(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // Approval follows the same three steps as the other role results. No separate state is
        // kept for the role.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        if (param.get("tid").equals(PrefUtil.getUid())) {
            SystemNotiDbHelper.saveNotiMsg(param);
            BroadcastUtil.sendBroadcast("systemNotiMsg");
            if (isApplicationRun)
                NotificationHelper.getInstance().showNoneNoti(context, param);
        }
    }

    //新游礼包
    private void newGameGift(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // Game messages skip the tid check and go to the game table through
        // GameMsgDbHelper.saveDynMsg. They are announced on "receiveGameMsg" and shown only in the
        // background.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        GameMsgDbHelper.saveDynMsg(param);
        BroadcastUtil.sendBroadcast("receiveGameMsg");
        if (!isApplicationRun) {
            NotificationHelper.getInstance().showNotification(context, param);
        }
    }

    //游戏攻略
    private void gameRaiders(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // Same game channel flow as newGameGift: save, broadcast, and a system notification only
        // when the app is not in the foreground.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        GameMsgDbHelper.saveDynMsg(param);
        BroadcastUtil.sendBroadcast("receiveGameMsg");
        if (!isApplicationRun) {
            NotificationHelper.getInstance().showNotification(context, param);
        }
    }

    //游戏开服
    private void gameOpenServer(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // Server opening news is stored and broadcast like the other game messages. A notification
        // shows only in the background.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        GameMsgDbHelper.saveDynMsg(param);
        BroadcastUtil.sendBroadcast("receiveGameMsg");
        if (!isApplicationRun) {
            NotificationHelper.getInstance().showNotification(context, param);

        }
    }

    //游戏新闻
    private void gameNews(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // Game news passes through the shared game table and broadcast. A foreground app shows
        // nothing for it beyond what the broadcast receivers do.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        GameMsgDbHelper.saveDynMsg(param);
        BroadcastUtil.sendBroadcast("receiveGameMsg");
        if (!isApplicationRun) {
            NotificationHelper.getInstance().showNotification(context, param);
        }
    }

    //推荐游戏
    private void recommendGame(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // A recommended game uses the same unfiltered game channel steps as the other game content
        // messages.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        GameMsgDbHelper.saveDynMsg(param);
        BroadcastUtil.sendBroadcast("receiveGameMsg");
        if (!isApplicationRun) {
            NotificationHelper.getInstance().showNotification(context, param);
        }
    }

    //关注讨论组
    private void attentionDiscussGroup(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // Uses the dynamic channel and the PushMgr switch, but a foreground app calls showNoneNoti
        // rather than the showNoti used by most other followed events.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        if (param.get("tid").equals(PrefUtil.getUid())) {
            DynMsgDbHelper.saveDynMsg(param);
            BroadcastUtil.sendBroadcast("receiveDynMsg");
            if (PushMgr.getInstance().isOpen(param.get("systype"))) {
                if (isApplicationRun) {
                    NotificationHelper.getInstance().showNoneNoti(context, param);
                } else {
                    NotificationHelper.getInstance().showNotification(context, param);
                }
            }
        }
    }

    //删除背景图
    private void delBgPicture(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // Background picture removal is recorded as a system message for the matching user, with
        // no notification.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        if (param.get("tid").equals(PrefUtil.getUid())) {
            SystemNotiDbHelper.saveNotiMsg(param);
            BroadcastUtil.sendBroadcast("systemNotiMsg");
        }
    }

    //删除攻略评论
    private void delRaidersComment(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // Same save-only system flow as the other deletion messages.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        if (param.get("tid").equals(PrefUtil.getUid())) {
            SystemNotiDbHelper.saveNotiMsg(param);
            BroadcastUtil.sendBroadcast("systemNotiMsg");
        }
    }

    //删除新闻评论
    private void delNewsComment(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // A removed news comment is only stored and broadcast for the matching user.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        if (param.get("tid").equals(PrefUtil.getUid())) {
            SystemNotiDbHelper.saveNotiMsg(param);
            BroadcastUtil.sendBroadcast("systemNotiMsg");
        }
    }

    //删除用户相册
    private void delUserAlbum(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // Album deletion also takes the save-only path, gated on tid.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        if (param.get("tid").equals(PrefUtil.getUid())) {
            SystemNotiDbHelper.saveNotiMsg(param);
            BroadcastUtil.sendBroadcast("systemNotiMsg");
        }
    }

    //删除用户形象
    private void delUserImage(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // The last of the deletion handlers. Each one follows the same tid, save, broadcast
        // sequence with no notification.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        if (param.get("tid").equals(PrefUtil.getUid())) {
            SystemNotiDbHelper.saveNotiMsg(param);
            BroadcastUtil.sendBroadcast("systemNotiMsg");
        }
    }

    //关注游戏
    private void attentionGame(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // Unlike the other game messages, this one is tied to one user: it needs a tid match and
        // also respects the PushMgr switch before any notification.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        if (param.get("tid").equals(PrefUtil.getUid())) {
            GameMsgDbHelper.saveDynMsg(param);
            BroadcastUtil.sendBroadcast("receiveGameMsg");
            if (PushMgr.getInstance().isOpen(param.get("systype"))) {
                if (isApplicationRun) {
                    NotificationHelper.getInstance().showNoti(context, param);
                } else {
                    NotificationHelper.getInstance().showNotification(context, param);
                }
            }
        }
    }

    //创建新话题
    private void createNewDiscuss(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // Here "tid" is optional. A payload without it is accepted for everyone, and one with it
        // must match the current user. The containsKey test runs first, so a missing tid never
        // reaches equals and cannot throw. For example, {systype:"createNewDiscuss"} is saved,
        // while tid "5" with uid "9" is dropped.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        if (!param.containsKey("tid") || param.get("tid").equals(PrefUtil.getUid())) {
            DynMsgDbHelper.saveDynMsg(param);
            BroadcastUtil.sendBroadcast("receiveDynMsg");
            if (PushMgr.getInstance().isOpen(param.get("systype"))) {
                if (isApplicationRun) {
                    NotificationHelper.getInstance().showNoti(context, param);
                } else {
                    NotificationHelper.getInstance().showNotification(context, param);
                }
            }
        }
    }

    //创建讨论分组
    private void createDiscussionGroup(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // No recipient check is made, so every group creation message is saved and broadcast. A
        // notification then shows only if PushMgr.isOpen allows this systype.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        DynMsgDbHelper.saveDynMsg(param);
        BroadcastUtil.sendBroadcast("receiveDynMsg");
        if (PushMgr.getInstance().isOpen(param.get("systype"))) {
            if (isApplicationRun) {
                NotificationHelper.getInstance().showNoti(context, param);
            } else {
                NotificationHelper.getInstance().showNotification(context, param);
            }
        }
    }

    //邂逅 被拒
    private void encounterDenied(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // A denied encounter is stored as a system message only, with no notification in either
        // state.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        if (param.get("tid").equals(PrefUtil.getUid())) {
            SystemNotiDbHelper.saveNotiMsg(param);
            BroadcastUtil.sendBroadcast("systemNotiMsg");
        }
    }

    //邂逅 被同意
    private void encounterPassed(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // An approved encounter is saved to the system table and is always shown for a matching
        // user. No PushMgr check is made.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        if (param.get("tid").equals(PrefUtil.getUid())) {
            SystemNotiDbHelper.saveNotiMsg(param);
            BroadcastUtil.sendBroadcast("systemNotiMsg");
            if (isApplicationRun) {
                NotificationHelper.getInstance().showNoti(context, param);
            } else {
                NotificationHelper.getInstance().showNotification(context, param);
            }
        }
    }

    //邂逅
    private void encounter(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // A new encounter goes to the social table and is shown in both states without consulting
        // PushMgr, unlike attentionUser and checkUserInfo.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        if (param.get("tid").equals(PrefUtil.getUid())) {
            SocialDbHelper.saveMsg(param);
            BroadcastUtil.sendBroadcast("socialMsg");
            if (isApplicationRun) {
                NotificationHelper.getInstance().showNoti(context, param);
            } else {
                NotificationHelper.getInstance().showNotification(context, param);
            }
        }
    }

    //关注用户
    private void attentionUser(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // Follows are social messages for the matching user. The PushMgr switch decides only
        // whether a notification shows, and the save and broadcast happen either way.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        if (param.get("tid").equals(PrefUtil.getUid())) {
            SocialDbHelper.saveMsg(param);
            BroadcastUtil.sendBroadcast("socialMsg");
            if (PushMgr.getInstance().isOpen(param.get("systype"))) {
                if (isApplicationRun) {
                    NotificationHelper.getInstance().showNoti(context, param);
                } else {
                    NotificationHelper.getInstance().showNotification(context, param);
                }
            }
        }
    }

    //检测用户信息
    private void checkUserInfo(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // Same social flow as attentionUser, with a tid match, save and broadcast before the
        // switch check.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        if (param.get("tid").equals(PrefUtil.getUid())) {
            SocialDbHelper.saveMsg(param);
            BroadcastUtil.sendBroadcast("socialMsg");
            if (PushMgr.getInstance().isOpen(param.get("systype"))) {
                if (isApplicationRun) {
                    NotificationHelper.getInstance().showNoti(context, param);
                } else {
                    NotificationHelper.getInstance().showNotification(context, param);
                }
            }
        }
    }

    //聊天消息
    private void chatMsg(Context context, JSONObject jb, boolean isApplicationRun) throws Exception {
        // The chat is written twice, first through PChatDbHelper and then through IWYDBUtil, each
        // followed by its own broadcast. The second write comes after the notification step, so an
        // exception while notifying would skip it. It does not depend on the PushMgr switch, only
        // on the tid match.
        HashMap<String, String> param = JsonTool.parseJsonObjectOnlyString(jb);
        if (param.get("tid").equals(PrefUtil.getUid())) {
            PChatDbHelper.saveReceiveChatMsg(param);
            BroadcastUtil.sendBroadcast("receiveChatMsg");
            if (PushMgr.getInstance().isOpen(param.get("systype"))) {
                if (isApplicationRun) {
                    NotificationHelper.getInstance().showNoti(context, param);
                } else {
                    NotificationHelper.getInstance().showNotification(context, param);
                }
            }
            // 旧版的聊天页(chat.IWYChatActivity)读它自己的表，收到广播时刷新
            IWYDBUtil.getInstance().saveChatMsgToDB(param);
            BroadcastUtil.sendBroadcast("receivePchatMsg");
        }
    }


}
