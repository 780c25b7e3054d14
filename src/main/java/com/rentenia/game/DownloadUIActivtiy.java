/*
 * Download manager screen built on TasksUIActivity, listing download tasks through a
 * DownloadUIAdapter. onCreate sets the layout, copies underway and then completed tasks into
 * mTasks, builds the adapter from the inherited tasks list and sets up the title bar.
 * onDataSetChanged refreshes the adapter and the empty view. Pause and resume are reported to
 * TCAgent.
 */
package com.rentenia.game;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.CommonTitleView;
import com.rentenia.emptyview.OnlyCharEmptyView;
import com.jallemex.providers.entry.TaskInfo;
import com.jallemex.providers.entry.TasksUIActivity;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class DownloadUIActivtiy extends TasksUIActivity {

	private ListView mListView = null;
	private DownloadUIAdapter mAdapter = null;
	private ArrayList<TaskInfo> mTasks = new ArrayList<TaskInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.download_manager_view);
		super.onCreate(savedInstanceState);
		mListView = (ListView) findViewById(R.id.download_list);
		//合并正在下载和已完成的任务
		refreshTasks(tasksUnderway, tasksCompleted);
		// The adapter is given the inherited tasks list, and checkEmptyView also reads that list.
		mAdapter = new DownloadUIAdapter(DownloadUIActivtiy.this, tasks);
		mListView.setAdapter(mAdapter);
		changeTitle();
		checkEmptyView();
	}
	
	private void changeTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setCenterTitleText("下载管理");
		commonTitleView.setRightBtnText("");
		commonTitleView.setLeftBtnBackgroud(R.drawable.back_sel);
		commonTitleView.setLeftBtnText("返回");
		// The left title button closes this screen.
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
	}
	
	@Override
	public void onDataSetChanged(ArrayList<TaskInfo> tasks) {
		// Null-checked because the adapter is created only partway through onCreate.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		checkEmptyView();
	}
	
	/**
	 * 更新数据
	 * 
	 * @param tasksUnderway
	 * @param tasksCompleted
	 */
	private void refreshTasks(ArrayList<TaskInfo> tasksUnderway, ArrayList<TaskInfo> tasksCompleted) {
		// Cleared first so repeated calls do not duplicate tasks; a null list is skipped, and
		// underway tasks are placed before completed ones.
		mTasks.clear();
		if (tasksUnderway != null) {
			int len = tasksUnderway.size();
			for (int i = 0; i < len; i++) {
				mTasks.add(tasksUnderway.get(i));
			}
		}
		if (tasksCompleted != null) {
			int len = tasksCompleted.size();
			for (int i = 0; i < len; i++) {
				mTasks.add(tasksCompleted.get(i));
			}
		}
	}
	
    private void checkEmptyView() {
    	// Shows the empty view with its message when there are no tasks, and hides it otherwise.
    	if (tasks.isEmpty()) {
			OnlyCharEmptyView emptyView = (OnlyCharEmptyView)findViewById(R.id.empty_view);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(R.string.empty_down_game);
		} else {
			findViewById(R.id.empty_view).setVisibility(View.GONE);
		}
    }
    
    protected void onPause() {
    	super.onPause();
    	TCAgent.onPause(this);
    };
    
    protected void onResume() {
    	super.onResume();
    	TCAgent.onResume(this);
    };
}
