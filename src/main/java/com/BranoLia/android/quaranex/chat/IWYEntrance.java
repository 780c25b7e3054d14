/*
 * Static navigation helpers. Each one builds an explicit Intent for a screen, puts in the extras
 * that screen reads, and starts it. The extra key names and types must match what each target
 * activity reads, because nothing here checks them. The methods that call
 * overridePendingTransition cast the Context to Activity, so callers must pass an Activity.
 */
package com.BranoLia.android.quaranex.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.find.FindActivity;
import com.BranoLia.android.quaranex.footprint.TopicGroup;
import com.BranoLia.android.quaranex.footprint.TopicGroupActivity;
import com.rentenia.gameaq.AnswerDetailActivity;
import com.rentenia.gameaq.CompleteQuestionActivity;
import com.rentenia.gameaq.GameAQActivity;
import com.rentenia.gameaq.QuestionDetailActivity;
import com.BranoLia.android.quaranex.gamehome.DetailGameActivity;
import com.BranoLia.android.quaranex.gamehome.GameGiftGotUserActivity;
import com.rentenia.gift.GameGiftActivity;
import com.BranoLia.android.quaranex.person.HisRelationActivity;
import com.BranoLia.android.quaranex.person.PersonInfoActivity;
import com.rentenia.user.UserInfoActivity;
import com.BranoLia.android.quaranex.playerinfo.PersonDynPubActivity;
import com.BranoLia.android.quaranex.playmates.AddressBookActivity;
import com.BranoLia.android.quaranex.playmates.CurrentGameMatesActivity;
import com.BranoLia.android.quaranex.playmates.IWYTopGameFansActivity;
import com.rentenia.search.SearchActivity;
import com.rentenia.util.PrefUtil;

public class IWYEntrance {

    /**
     * 打开好友聊天界面
     *
     * @param mCtx
     * @param uid      聊天对象的uid
     * @param nickName 昵称
     * @param iamge    头像
     */
    public static void enterPersonalChat(Context mCtx, String uid, String nickName, String iamge) {
        Intent intent = new Intent(mCtx, IWYChatActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("nickname", nickName);
        // The key "frinedImage" is spelled as-is and must match the key the chat screen reads.
        intent.putExtra("frinedImage", iamge);
        mCtx.startActivity(intent);
    }

    public static void enterGroupChat(Context mCtx, String groupId, String groupLeaderId, String groupPortrait,
                                      String groupName, String enterPoint) {
    }

    public static void enterUserGroup(Context mCtx, String uid) {
    }

    /**
     * 进入个人信息界面
     *
     * @param mCtx
     * @param uid
     */
    public static void enterPersonalInfo(Context mCtx, String uid) {
        // uid must not be null, or equals throws NullPointerException. The current user's own uid
        // opens UserInfoActivity, and any other uid opens PersonInfoActivity.
        if (uid.equals(PrefUtil.getUid())) {
            Intent intent = new Intent(mCtx, UserInfoActivity.class);
            intent.putExtra("uid", uid);
            mCtx.startActivity(intent);
        } else {
            Intent intent = new Intent(mCtx, PersonInfoActivity.class);
            intent.putExtra("uid", uid);
            mCtx.startActivity(intent);
        }
    }

    public static void enterGroupInfo(Context mCtx, String groupId, String groupLeaderId, String groupPortrait,
                                      String groupName, String enterPoint) {
    }

    public static void enterGroupMember(Context mCtx, String groupId, String groupLeaderId) {
    }

    public static void startCreateGroup(Context mCtx) {
    }

    /**
     * 发布说说界面
     *
     * @param mCtx
     */
    public static void openPersonDynPub(Context mCtx) {
        Intent intent = new Intent(mCtx, PersonDynPubActivity.class);
        mCtx.startActivity(intent);
    }

    /**
     * 去搜索界面
     *
     * @param mCtx
     */
    public static void startToSearch(Context mCtx) {
        Intent intent = new Intent(mCtx,SearchActivity.class);
        mCtx.startActivity(intent);
    }

    /**
     * 打开通讯录界面
     *
     * @param mCtx
     */
    public static void enterAddressBook(Context mCtx) {
        Intent intent = new Intent(mCtx, AddressBookActivity.class);
        mCtx.startActivity(intent);
    }

    /**
     * 打开当前玩友界面
     *
     * @param mCtx
     * @param gameId
     * @param gameName
     */
    public static void enterCurrentGameMates(Context mCtx, String gameId, String gameName) {
        Intent intent = new Intent(mCtx, CurrentGameMatesActivity.class);
        intent.putExtra("gameId", gameId);
        intent.putExtra("gameName", gameName);
        mCtx.startActivity(intent);
    }

    /**
     * 打开游戏送出礼包界面
     *
     * @param mCtx
     * @param gameId
     * @param giftid
     */
    public static void enterGameGiftGotUser(Context mCtx, String gameId, String giftid) {
        Intent intent = new Intent(mCtx, GameGiftGotUserActivity.class);
        intent.putExtra("gameId", gameId);
        intent.putExtra("giftid", giftid);
        mCtx.startActivity(intent);
    }

    /**
     * 打开游戏达人排行
     *
     * @param emtCtx
     * @param tragetId
     * @param firstGameId
     */
    public static void enterTopFansActivity(Context emtCtx, String tragetId, String firstGameId) {
        Intent intent = new Intent(emtCtx, IWYTopGameFansActivity.class);
        intent.putExtra("tragetId", tragetId);
        intent.putExtra("firstGameId", firstGameId);
        emtCtx.startActivity(intent);
    }

    /**
     * 打开我的玩友列表
     *
     * @param mCtx
     * @param attendtype
     * @param uid
     */
    public static void enterMyPlayMates(Context mCtx, String attendtype, String uid) {
        Intent intent = new Intent(mCtx, HisRelationActivity.class);
        // The relation type travels under the key "TYPE", not "attendtype".
        intent.putExtra("TYPE", attendtype);
        intent.putExtra("uid", uid);
        mCtx.startActivity(intent);
    }

    /**
     * 进入礼包界面
     *
     * @param mCtx
     * @param gameId
     * @param gameName
     */
    public static void enterReceiveGiftBag(Context mCtx, String gameId, String gameName) {
        Intent receiveGiftBagIntent = new Intent(mCtx, GameGiftActivity.class);
        receiveGiftBagIntent.putExtra("gameId", gameId);
        receiveGiftBagIntent.putExtra("gameName", gameName);
        mCtx.startActivity(receiveGiftBagIntent);
    }

    /**
     * 进入话题小组界面
     *
     * @param mCtx
     * @param groupId
     * @param gameId
     * @param groupName
     */
    public static void enterTopicGroup(Context mCtx, String groupId, String gameId, String groupName) {
        // TopicGroup must be Serializable or Parcelable for putExtra to accept it, and the target
        // reads it back from "entity".
        TopicGroup g = new TopicGroup();
        g.setGameId(gameId);
        g.setName(groupName);
        g.setId(groupId);
        Intent attendIntent = new Intent(mCtx, TopicGroupActivity.class);
        attendIntent.putExtra("entity", g);
        mCtx.startActivity(attendIntent);
        ((Activity) mCtx).overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }

    /**
     * 进入游戏详情界面的指定页面
     *
     * @param mCtx
     * @param gameId
     * @param gamename
     * @param launchPage
     */
    public static void enterGameDetailByLaunchPage(Context mCtx, String gameId, String gamename, int launchPage) {
        Intent intent = new Intent(mCtx, DetailGameActivity.class);
        intent.putExtra("game_id", gameId);
        intent.putExtra("gamename", gamename);
        // launchPage is an int extra, so the target must read it with getIntExtra under
        // "launch_page".
        intent.putExtra("launch_page", launchPage);
        mCtx.startActivity(intent);
        ((Activity) mCtx).overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }

    /**
     * 进入问答详情界面
     *
     * @param mCtx
     * @param qid
     * @param gameName
     */
    public static void enterQuestionDetailActivity(Context mCtx, String qid, String gameName) {
        Intent ifLight = new Intent();
        ifLight.setClass(mCtx, QuestionDetailActivity.class);
        ifLight.putExtra("qid", qid);
        ifLight.putExtra("gameName", gameName);
        mCtx.startActivity(ifLight);
        ((Activity) mCtx).overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }

    /**
     * 进入问答回答界面
     *
     * @param mCtx
     * @param aid
     */
    public static void enterAnswerDetailActivity(Context mCtx, String aid) {
        Intent ifLight = new Intent();
        ifLight.setClass(mCtx, AnswerDetailActivity.class);
        ifLight.putExtra("aid", aid);
        mCtx.startActivity(ifLight);
        ((Activity) mCtx).overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }

    /**
     * 进入问答指定游戏的界面
     *
     * @param mCtx
     * @param gameId
     * @param gameName
     */
    public static void enterQuestionHomeByGame(Context mCtx, String gameId, String gameName) {
        Intent ifLight = new Intent();
        ifLight.setClass(mCtx, GameAQActivity.class);
        ifLight.putExtra("gameId", gameId);
        ifLight.putExtra("gameName", gameName);
        mCtx.startActivity(ifLight);
        ((Activity) mCtx).overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }


    /**
     * 进入需要登录的问答提问界面
     *
     * @param mCtx
     * @param gameId
     * @param gameName
     */
    public static void enterCompleteQuestionActivity(Context mCtx, String gameId, String gameName) {
        Intent ifLight = new Intent();
        ifLight.setClass(mCtx, CompleteQuestionActivity.class);
        // An empty title is passed, so the question screen opens with no preset title.
        ifLight.putExtra("title", "");
        ifLight.putExtra("gameId", gameId);
        ifLight.putExtra("gameName", gameName);
        mCtx.startActivity(ifLight);
        ((Activity) mCtx).overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }

    /**
     * 进入游戏中心界面
     *
     * @param mCtx
     */
    public static void enterGameCenter(Context mCtx) {
        Intent ifLight = new Intent();
        ifLight.setClass(mCtx, FindActivity.class);
        // The extra is a string resource id (an int), not the text itself.
        ifLight.putExtra("itemName", R.string.find_game_center_item);
        mCtx.startActivity(ifLight);
        ((Activity) mCtx).overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }

}
