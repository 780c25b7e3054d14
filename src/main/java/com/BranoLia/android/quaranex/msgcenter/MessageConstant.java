package com.BranoLia.android.quaranex.msgcenter;

/**
 * Holds the message-center type codes as strings from "1" to "14", each labelled with a short
 * Chinese note on the kind of message, such as private chat, follow, game or platform notice.
 */
public class MessageConstant {

    /**
     * The codes are strings rather than ints, so they must be compared with equals against type
     * fields that hold text.
     */
    public static final  String MSGCENTER_TYPE_PERSON_CHAT = "1";              //私聊
    public static final String  MSGCENTER_TYPE_CHECK_USER = "2";               //查看用户
    public static final String  MSGCENTER_TYPE_ATTENTION = "3";                 //关注
    public static final String  MSGCENTER_TYPE_GAME_INFO = "4";                //游戏通知消息
    public static final String  MSGCENTER_TYPE_PLATFORM_INFO = "5";           //平台通知消息
    public static final String  MSGCENTER_TYPE_GROUP_INVITE = "6";              //群组邀请
    public static final String  MSGCENTER_TYPE_GROUP_CHAT = "7";                 //群组消息
    public static final String  MSGCENTER_TYPE_GROUP_DISBAND = "8";            //群组解散
    public static final String  MSGCENTER_TYPE_GROUP_REFUSE = "9";             //拒绝群组邀请
    public static final String  MSGCENTER_TYPE_GROUP_KICK = "10";                //踢出群组
    public static final String  MSGCENTER_TYPE_GROUP_AGREE = "11";             //同意群邀请
    /**
     * Codes 12 and 13 answer a request to join a group, while 9 and 11 answer a group invitation.
     */
    public static final String  MSGCENTER_TYPE_GROUP_REFUSE_APPLICATION = "12";     //拒绝加入群组申请

    public static final String  MSGCENTER_TYPE_GROUP_AGREE_APPLICATION = "13";      //同意加入群组申请
    public static final String  MSGCENTER_TYPE_GROUP_EXIT = "14";              //退出群组

}
