/*
 * Handles a tap on a notification. It reads the same "msg" HashMap extra and routes on "systype"
 * to a page through PageEnter, a broadcast, or LoginActivity. Unlike DialogBridgeActivity it shows
 * no dialog, and for account notices it only broadcasts or opens login. The activity finishes
 * after routing, including when the map is missing or empty and when systype matches no branch.
 */
package com.rentenia.notification;

import android.content.Intent;
import android.os.Bundle;

import com.rentenia.base.BaseActivity;
import com.rentenia.start.LoginActivity;
import com.rentenia.util.BroadcastUtil;
import com.rentenia.util.IwyLog;
import com.rentenia.util.PageEnter;

import java.util.HashMap;

/**
 * 点击通知栏消息后，根据消息类型跳转到对应页面
 */
public class NotificationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        @SuppressWarnings("unchecked")
        HashMap<String, String> map = (HashMap<String, String>) getIntent()
                .getSerializableExtra("msg");
        // Routing runs before the log line. The log checks for null because the extra may be
        // absent.
        onJump(map);
        IwyLog.e("------------NotificationActivity---------------::" + (map != null ? map.get("systype") : null));
    }

    // 各种跳转
    private void onJump(HashMap<String, String> map) {
        // A null or empty map finishes immediately without routing.
        if (map == null || map.isEmpty()) {
            // 没有消息数据时直接关闭
            finish();
        } else {
            // Related types share targets. gameNews and gameRaiders pass operate_id and msgtype to
            // gotoWebDetail, while platformNews passes "" and dgid. Discussion-group notices open
            // the list by dgid, and discussion or comment notices open the detail by operate_id.
            String systemType = map.get("systype");
            if ("chat".equals(systemType)) {
                // 私聊聊天
                PageEnter.getInstance().toPersonalChatPage(
                        context,
                        map.get("fid"),
                        map.get("nickname"),
                        map.get("image"));
            } else if ("recommendGame".equals(systemType)) {
                // 推荐游戏
                PageEnter.getInstance().toGameIntroducePage(context,
                        map.get("game_id"));
            } else if ("gameNews".equals(systemType)) {
                // 游戏资讯
                PageEnter.getInstance().gotoWebDetail(context,
                        map.get("operate_id"), null, map.get("msgtype"));
            } else if ("gameOpenServer".equals(systemType)) {
                // 游戏开服
                PageEnter.getInstance().toServerListPage(context,
                        map.get("game_id"));
            } else if ("gameRaiders".equals(systemType)) {
                // 游戏攻略
                PageEnter.getInstance().gotoWebDetail(context,
                        map.get("operate_id"), null, map.get("msgtype"));
            } else if ("newGameGift".equals(systemType)) {
                // 新游礼包
                PageEnter.getInstance().toGiftDetailPage(context,
                        map.get("game_id"), map.get("operate_id"), false);
            } else if ("recommendDiscussGroup".equals(systemType)) {
                // 推荐讨论组
                PageEnter.getInstance().toDiscussListPage(context,
                        map.get("dgid"),null);
            } else if ("myDGNewDiscuss".equals(systemType)) {
                // 有人在我的讨论组发表新的讨论
                PageEnter.getInstance().toDiscussDetail(context,
                        map.get("operate_id"), true);
            } else if ("myDGToTop".equals(systemType)) {
                // 我的讨论被顶上推荐
                PageEnter.getInstance().toDiscussListPage(context,
                        map.get("dgid"),null);
            } else if ("myDGToEssence".equals(systemType)) {
                // 我的讨论被加到精华
                PageEnter.getInstance().toDiscussListPage(context,
                        map.get("dgid"),null);
            } else if ("newDGDiscuss".equals(systemType)) {
                // 关注的讨论组有新讨论
                PageEnter.getInstance().toDiscussDetail(context,
                        map.get("operate_id"), true);
            } else if ("myDiscussCommented".equals(systemType)) {
                // 我的讨论被评论
                PageEnter.getInstance().toDiscussDetail(context,
                        map.get("operate_id"), true);
            } else if ("myCommentReplied".equals(systemType)) {
                // 有人回复我了
                PageEnter.getInstance().toDiscussDetail(context,
                        map.get("operate_id"), true);
            } else if ("checkUserInfo".equals(systemType)) {
                // 验证用户身份
                PageEnter.getInstance().toPlayerPage(context,4);
            } else if ("attentionUser".equals(systemType)) {
                // 有人关注我
                PageEnter.getInstance().toPlayerPage(context,3);
            } else if ("encounter".equals(systemType)) {
                // 有人邂逅我
                PageEnter.getInstance().toSeduceLikeMePage(context, 1);
            } else if ("encounterPassed".equals(systemType)) {
                // 邂逅已通过
                PageEnter.getInstance().toSeduceLikeMePage(context, 0);
            } else if ("createDiscussGroup".equals(systemType)) {
                // 你创建的讨论组审核成功
                PageEnter.getInstance().toDiscussListPage(context,
                        map.get("dgid"),null);
            } else if ("createNewDiscuss".equals(systemType)) {
                // 你创建的新讨论审核成功
                PageEnter.getInstance().toDiscussDetail(context,
                        map.get("operate_id"), true);
            } else if ("attentionGame".equals(systemType)) {
                // 关注游戏有新讨论
                PageEnter.getInstance().toGameIntroducePage(context,
                        map.get("game_id"));
            } else if ("attentionDiscussGroup".equals(systemType)) {
                // 关注的讨论组有新讨论
                PageEnter.getInstance().toDiscussListPage(context,
                        map.get("dgid"),null);
            } else if ("platformNews".equals(systemType)) {
                // 平台资讯
                PageEnter.getInstance().gotoWebDetail(context,
                        map.get("operate_id"), "",map.get("dgid"));
            } else if ("loginOut".equals(systemType)) {
                // 系统通知-注销登录
                BroadcastUtil.sendBroadcast("loginOut");
            }  else if ("freezeAccount".equals(systemType)) {
                // 系统通知-封号
                startActivity(new Intent(context, LoginActivity.class));
            } else if ("freezeDevice".equals(systemType)) {
                // 系统通知-封机
                BroadcastUtil.sendBroadcast("freezeDevice");
            } else if ("unfreezeAccount".equals(systemType)) {
                // 系统通知-解封帐号
            	startActivity(new Intent(context, LoginActivity.class));
            } else if ("unfreezeDevice".equals(systemType)) {
                // 系统通知-解封设备
            	startActivity(new Intent(context, LoginActivity.class));
            } else if ("giveGift".equals(systemType)){
                // 礼品-积分兑换
                PageEnter.getInstance().toIntegralShopPage(context, 2);
            } else if ("newProduct".equals(systemType)){
                // 礼品-新商品
                PageEnter.getInstance().toIntegralShopPage(context, 1);
            }
            // Runs after every branch, including an unmatched systype, so this activity never
            // stays on screen.
            finish();
        }
    }
}
