/*
 * Four consecutive int constants, starting at 10001 and each one more than the last.
 */
package com.rentenia.player;

public class ViewId {
	public static final int RECOMMEND = 10001;
	public static final int FOLLOW = RECOMMEND + 1;
	public static final int FANS = FOLLOW + 1;
	public static final int VISITOR = FANS + 1;
}
