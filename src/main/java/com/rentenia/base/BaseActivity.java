package com.rentenia.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.rentenia.statistics.IwyDataStatistics;

/**
 * 界面基类。子类在 super.onCreate 之前 setContentView，onCreate 依次调用 getIntentData、initViews、
 * initTitle、initListener。
 */
public class BaseActivity extends Activity {
	protected Context context = null;
	protected String pageId = null;
	/** 本次进入页面的时间（秒），离开页面时随统计发出 */
	protected String enterTime = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		pageId = getPageId();
		getIntentData();
		initViews();
		initTitle();
		initListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		enterTime = "" + System.currentTimeMillis() / 1000;
		IwyDataStatistics.onPageEnter(pageId);
	}

	@Override
	protected void onPause() {
		super.onPause();
		IwyDataStatistics.onPageOut(pageId, enterTime);
	}

	/** 统计本页面的一次点击 */
	protected void onEnvent(String eventId) {
		IwyDataStatistics.onEvent(getPageId(), eventId);
	}

	protected void onEnvent(String eventId, String toPageId) {
		IwyDataStatistics.onEvent(getPageId(), eventId, toPageId);
	}

	/** 读取 Intent 传入的数据 */
	protected void getIntentData() {
	}

	/** 初始化控件 */
	protected void initViews() {
	}

	/** 初始化标题栏 */
	protected void initTitle() {
	}

	/** 初始化监听 */
	protected void initListener() {
	}

	/** 统计用的页面id，无统计的页面为 null */
	protected String getPageId() {
		return null;
	}
}
