/*
 * String constants naming entry points: group creation, group chat, followings, fans and anywhere,
 * plus the key name iwyEnterPoint.
 */
package com.BranoLia.android.quaranex.chat;

public class IWYEnterPoint {

	public static final String IWY_ENTER_POINT = "iwyEnterPoint";
	public static final String CREATE_GROUP_POINT = "createGroupPoint";
	public static final String GROUP_CHAT_POINT = "groupChatPoint";
    public static final String FROM_CONCERS = "fromConcers";
    public static final String FROM_FANS = "fromFans";
    public static final String ANY_WHERE_POINT = "anyWherePoint";
}
