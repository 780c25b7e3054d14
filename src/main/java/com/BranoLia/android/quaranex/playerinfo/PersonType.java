/*
 * The two follow states: follow and unfollow.
 */
package com.BranoLia.android.quaranex.playerinfo;

public enum PersonType {
	ATTEN, // 关注
	CANCEL_ATTEN;  // 取消关注
}
