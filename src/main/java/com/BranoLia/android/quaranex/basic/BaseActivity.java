/*
 * Base activity that feeds page analytics. onResume starts a timer in whole epoch seconds, and
 * onPause reports the page id with that start time, alongside the analytics agent's own resume and
 * pause calls. Subclasses supply the page id.
 */
package com.BranoLia.android.quaranex.basic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.tendcloud.tenddata.TCAgent;

public abstract class BaseActivity extends Activity {
	protected Context context = null;
	protected String enterTime = null;
	protected String pageId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Whole seconds as a string, e.g. 5,999 ms gives "5". It is reset on every resume, so each
		// pause reports only the latest visible span.
		enterTime = "" + System.currentTimeMillis() / 1000;
		pageId = getPageId();
	}
	
	/**
	 * Each call asks getPageId afresh rather than using the cached pageId field.
	 */
	protected void onEnvent(String eventId) {
		IWUDataStatistics.onEvent(getPageId(), eventId);
	}
	
	protected void onEnvent(String eventId, String toPageId) {
		IWUDataStatistics.onEvent(getPageId(), eventId, toPageId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
		enterTime = "" + System.currentTimeMillis() / 1000;
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
		IWUDataStatistics.onPageOut(getPageId(), enterTime);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	protected abstract String getPageId();

}
