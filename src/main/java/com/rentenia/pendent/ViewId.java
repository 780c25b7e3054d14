/*
 * Integer codes naming the floating window's pages, with distinct values from 1 to 6.
 */
package com.rentenia.pendent;

public class ViewId {
	/** 截屏、分享 */
	public static final int SHOT_SRCEEN = 1;
	/** 礼包 */
	public static final int GIFT = 2;
	/** 攻略 */
	public static final int RAIDERS = 3;
	/** 动态 */
	public static final int DYNAMIC = 4;
	/** 攻略详情 **/
	public static final int DETAIL_RAIDERS = 5;
	/** 设置 */
	public static final int SET = 6;
}
