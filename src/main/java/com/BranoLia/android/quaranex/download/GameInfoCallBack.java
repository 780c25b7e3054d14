/*
 * Abstract callback that receives either a GameDetailBean on success or an error message on
 * failure.
 */
package com.BranoLia.android.quaranex.download;

import com.BranoLia.android.quaranex.gamehome.GameDetailBean;

public abstract class GameInfoCallBack {

	public abstract void getInfoSuccess(GameDetailBean gameDetailBean);
	
	public abstract void getInfoFaild(String errorMsg);
}
