/*
 * Integer codes used as Message.what values, so that handlers can tell results and events apart.
 * DynLogic.threadGetRecord sends PLAY_RECORD with a file path as obj. A handler tells messages
 * apart only by these ints, so every value has to stay distinct.
 */
package com.BranoLia.android.quaranex.playerinfo;

/**
 * The values are neither contiguous nor in declaration order. For example, UPLOAD_USER_ALBUM (16)
 * comes after 22, and GET_SINGLE_DYN jumps to 140. Check the whole list before adding a value.
 */
public class HandlerResult {

    public final static int PUBLISH_OK = 2;

    public final static int RESULT_DYN = 1;

    public final static int RESULT_NEW_DYN = 4;

    public final static int RESULT_PRAISE = 5;

    public final static int RESULT_REPLY = 6;

    public final static int PERSON_INFO = 7;

    public final static int LV_SC_SEL = 8;

    public final static int PUB_DYN = 9;

    public final static int MY_GAME_OK = 10;

    public final static int REFRESH_OK = 11;

    /**
     * Sent by DynLogic.threadGetRecord with obj set to the local path of the audio file, or to ""
     * when the download failed.
     */
    public final static int PLAY_RECORD = 12;

    public final static int REPLY_SOMEBADY = 13;

    public final static int DEL_USER_ALBUM = 18;

    public final static int ADD_USER_LABEL = 20;

    public final static int DEL_USER_LABEL = 21;

    public final static int ADD_BATCH_LABLE = 22;

    public final static int UPLOAD_USER_ALBUM = 16;

    public final static int UPLOAD_USER_ALBUMS = 24;

    public final static int GET_NEW_USER_ALBUM = 15;

    public final static int PRAISE_USER_ALBUM = 17;

    public final static int GET_USER_LABEL = 19;

    public final static int GET_OLD_USER_ALBUM = 23;

    public final static int GET_OWN_LABEL = 27;

    public final static int ATTEN_USER = 25;

    public final static int CALCLE_ATTEN_USER = 26;

    public final static int PULL_BLACK = 28;

    public final static int COMPLAIN = 29;

    public final static int CANCLE_BLACK = 30;

    public final static int GET_BLACK_PANEL = 31;

    public final static int CHECK_UPDATE = 32;

    public final static int REFRESH_ALBUM = 33;

    public final static int GET_RECOMMEND = 34;

    public final static int GET_AWARD = 35;

    public final static int START_FREE_AWARD = 36;

    public final static int AWARD_HISTROY = 37;

    public final static int GET_SHOW = 38;

    public final static int PUB_SHOW = 39;

    public final static int GOOD_OR_BAD = 40;

    public final static int GET_HOME = 41;

    public final static int RESULT_NEW_MSG = 42;

    public final static int GET_COMMEND_NUM = 43;

    public final static int GET_GAME_REPLY = 44;

    public final static int REPLAY_GAME_DYN = 45;

    public final static int PRAISE_ONE = 46;

    public final static int GET_TOP_PLAYER = 47;

    public final static int GET_HOME_PLAYER = 48;

    public final static int GET_THEY_GAME = 49;

    public final static int SOFT_KEYBOARD_SHOWING = 50;

    public final static int SOFT_KEYBOARD_DISMISS = 51;
    
    public final static int DELETE_DYN = 52;
    
    public final static int INFORM_DYN = 53;
    
    public final static int HOT_SEARCH_TOPIC = 54;   
    
    //获取单条动态
    public final static int GET_SINGLE_DYN = 140;
}
