package com.BranoLia.android.quaranex.msgcenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.rentenia.base.CommonTitleView;
import com.rentenia.statistics.IwyDataStatistics;

/**
 * 带标题栏的列表界面：子类给出标题、数据和适配器，处理条目的点击与长按
 */
public abstract class BaseListActivity extends Activity {

	protected Context context = null;
	protected ListView listView = null;
	private String enterTime = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		CommonTitleView titleView = new CommonTitleView(this);
		titleView.setCenterTitleText(initTitle());
		titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
		layout.addView(titleView);
		listView = new ListView(this);
		layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(layout);

		initData();
		listView.setAdapter(initAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onItemClicked(position);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				onItemLongClicked(position);
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		enterTime = "" + System.currentTimeMillis() / 1000;
		IwyDataStatistics.onPageEnter(getPageId());
	}

	@Override
	protected void onPause() {
		super.onPause();
		IwyDataStatistics.onPageOut(getPageId(), enterTime);
	}

	/** 读取列表数据 */
	protected abstract void initData();

	/** 标题 */
	public abstract String initTitle();

	public abstract BaseAdapter initAdapter();

	public abstract void onItemClicked(int position);

	public abstract void onItemLongClicked(int position);

	/** 统计用的页面id */
	protected abstract String getPageId();
}
