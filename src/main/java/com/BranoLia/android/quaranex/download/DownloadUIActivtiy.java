/*
 * Shows the download manager screen: a title bar whose left button closes the activity, and a list
 * of download tasks drawn by DownloadUIAdapter. onCreate initializes the shared ImageLoader before
 * the adapter exists and merges the inherited tasksUnderway and tasksCompleted lists into mTasks.
 * It then binds the adapter to the inherited tasks list. Later task updates arrive through
 * onDataSetChanged, which only asks the adapter to redraw from the list it already holds.
 */
package com.BranoLia.android.quaranex.download;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.common.CommonTitleView;
import com.jallemex.providers.entry.TaskInfo;
import com.jallemex.providers.entry.TasksUIActivity;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class DownloadUIActivtiy extends TasksUIActivity{

	private ListView mListView;
	private DownloadUIAdapter mAdapter;
	private CommonTitleView commonTitleView = null;
	/* 上部分为正在下载中的任务，下部分为已经下载完成的任务 */
	private ArrayList<TaskInfo> mTasks = new ArrayList<TaskInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_manager_view);

		initImageLoader(DownloadUIActivtiy.this);
		
		mListView = (ListView) findViewById(R.id.download_list);
		//任务数据
		refreshTasks(tasksUnderway, tasksCompleted);
		// This line must come after initImageLoader, because every row the adapter draws calls
		// ImageLoader.displayImage.
		mAdapter = new DownloadUIAdapter(DownloadUIActivtiy.this, tasks);
		mListView.setAdapter(mAdapter);
		mListView.setDivider(null);
		
		changeTitle();
	}
	
	private void changeTitle(){
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setCenterTitle("下载管理");
		commonTitleView.setRightBtnText("");
		
		commonTitleView.setLeftBtnBackgroundResource(R.drawable.back_sel);
		commonTitleView.setLeftBtnText(R.string.left_title);
		commonTitleView.setLeftBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		
	}

	@Override
	public void onDataSetChanged(ArrayList<TaskInfo> map) {
		//任务数据
		if( mAdapter != null){
			// mAdapter is null until onCreate builds it, so an update that arrives earlier
			// triggers no redraw.
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Clears mTasks first so that repeated calls do not duplicate entries, then appends underway
	 * tasks before completed ones; a null list is skipped.
	 */
	private void refreshTasks(ArrayList<TaskInfo> tasksUnderway,
			ArrayList<TaskInfo> tasksCompleted) {
		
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
	
	private void initImageLoader(Context context) {
		// Initializes the process-wide ImageLoader only once, so later instances of this activity
		// reuse the first configuration. LIFO order loads the most recently requested image first,
		// and the loader threads run two steps below normal priority.
		if(!ImageLoader.getInstance().isInited()){
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					context)
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory()
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.tasksProcessingOrder(QueueProcessingType.LIFO).build();
			// Initialize ImageLoader with configuration.
			ImageLoader.getInstance().init(config);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}
}
