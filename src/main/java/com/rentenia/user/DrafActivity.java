/*
 * Shows the stored answer and question drafts in a pull-to-refresh list with sticky group headers,
 * and an empty-state view when there are none.
 */
package com.rentenia.user;

import android.os.Bundle;
import android.view.View;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshStickyListView;
import com.handmark.stickylistheaders.StickyListHeadersListView;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.emptyview.ImageCharEmptyView;

import java.util.ArrayList;

public class DrafActivity extends BaseActivity {
	
	/**
	 * The adapter keeps this same list, so entries must be added before the adapter is built.
	 */
	private ArrayList<IwyDraf> list     = new ArrayList<IwyDraf>();
	private DrafAdapter 	   adapter  = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.draf_activity_view);
		// setContentView runs before super.onCreate, so the layout is already set when the base
		// class's onCreate runs.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		PullToRefreshStickyListView pullToRefreshStickyListView = (PullToRefreshStickyListView) findViewById(R.id.sticky_list);
		StickyListHeadersListView strickyListView = pullToRefreshStickyListView.getRefreshableView();
		//草稿数据库里的草稿，回答在前，提问在后
		list.addAll(DrafDBHelper.getAnswerDrafList());
		// Answers are added before questions, so each type forms one run; the adapter computes its
		// sections once, from this order, in its constructor.
		list.addAll(DrafDBHelper.getQuestionDrafList());
		adapter = new DrafAdapter(context, list);
		strickyListView.setAdapter(adapter);
		
		//数据为空
		if(list.isEmpty()){
			// The list stays attached even when empty; only the empty view is made visible.
			ImageCharEmptyView emptyView = (ImageCharEmptyView) findViewById(R.id.empty_view);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(R.string.empty_draf);
		}
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitleText("草稿箱");
		commonTitleView.setRightBtnVisibility(View.GONE);
		
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
	}

	@Override
	protected void initListener() {
		super.initListener();
	}

	
}
