package com.BranoLia.android.quaranex.weibo;

/**
 * 分享菜单的各项：个人动态、新浪微博、腾讯微博、QQ空间、取消
 */
public enum WBMenuType {
	PERSON_DYN, SINA_WB, TENCENT_WB, QQ_ZONE, CANCLE
}
