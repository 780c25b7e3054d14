package com.rentenia.pendent;

/**
 * FShareActivity closes itself after any of these three callbacks.
 */
public interface FShareListener{
	
	/**
	 * 分享失败的回调通知
	 * @param failedMsg --分享失败的详细说明
	 */
	public void onFailed(String failedMsg);

	/**
	 * 分享成功的回调通知
	 * @param successMsg --分享成功的详细说明
	 */
	public void onComplete(String successMsg);
	
	/**
	 * 取消分享的回调通知
	 */
	public void onCancel();
}
