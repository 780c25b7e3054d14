/*
 * Serializable holder for a gift id, its game id and a show-full-text flag, initially false.
 */
package com.rentenia.gift;

import java.io.Serializable;

public class GiftDto implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 该礼包信息是否显示正文
	 */
	public boolean isShowMore = false;

	/**
	 * 礼包id
	 */
	public String giftId;
	public String gameId;
}
