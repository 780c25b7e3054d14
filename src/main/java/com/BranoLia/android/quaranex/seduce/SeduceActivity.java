/*
 * Hosts a two-page pager under a title bar with back and filter buttons and two tab labels. The
 * first page is built in onCreate, while the second page is added to the pager adapter only the
 * first time the right tab is released. currentCheckSeduce records which tab is selected: a
 * touch-down on the other tab swaps the tab colours and logs an event, and the matching release
 * sets the tab background, shows or hides the filter button and moves the pager to page 0 or 1.
 */
package com.BranoLia.android.quaranex.seduce;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.common.CommonTitleView;
import com.BranoLia.android.quaranex.gameroom.GRViewPager;
import com.BranoLia.android.quaranex.gameroom.MainPagerAdapter;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.BranoLia.android.quaranex.util.ActivityStack;

import java.util.ArrayList;

public class SeduceActivity extends Activity {

	/**
	 * View id given to the lazily created second page, used to find it inside the pager so that it
	 * is added only once.
	 */
	private static final int LIEKED_ID = 31;
	private Context mContext;
	
	private GRViewPager mainViewPager;
	private ItalyView likeView;
	private MainPagerAdapter mAdapter;
	private ArrayList<View> mViews = new ArrayList<View>();
	private CommonTitleView titleView;

	private TextView mTitleLeft;
	private TextView mTitleRight;
	
	private int vitality;
	private int maxVitality;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seduce_activity);
		ActivityStack.add(this);
		mContext = this;
		initData();
		initView();
	}
	
	private void initData() {
	   Intent intent = getIntent();
	   vitality = intent.getIntExtra("vitality", 0);
	   maxVitality = intent.getIntExtra("max_vitality", 0);
	}
	
	private void initView() {
		// Runs first so that titleView is set before the tab touch handlers, which change the
		// filter button's visibility, can fire.
		changeTitle();
		mTitleLeft = (TextView)findViewById(R.id.seduce_tittle_to);
		mTitleLeft.setTextColor(getResources().getColor(R.color.white));
		mTitleRight = (TextView)findViewById(R.id.seduce_tittle_for_me);
		mTitleRight.setTextColor(getResources().getColor(R.color.black));
		
		mTitleLeft.setOnTouchListener(titleOnTouchListener);
		mTitleRight.setOnTouchListener(titleOnTouchListener);
		
		SeduceSedView seduceView = new SeduceSedView(mContext);
		// Clearing keeps a second call from adding the first page twice; the pager must end up
		// with exactly this page at index 0.
		if(mViews.size() > 0)
			mViews.clear();
		mViews.add(seduceView);
		mainViewPager = (GRViewPager)findViewById(R.id.seduce_content_page);
		mAdapter = new MainPagerAdapter(mViews,mainViewPager);
		mainViewPager.setAdapter(mAdapter);
	}
	
	private void changeTitle() {
		titleView = (CommonTitleView)findViewById(R.id.seduce_title_layout);
		titleView.setLeftBtnText(getResources().getString(R.string.seduce_activity_title_back));
		titleView.setLeftBtnOnClickListener(listener);
		titleView.setRightBtnText(getResources().getString(R.string.seduce_filter_title));
		titleView.setRightBtnOnClickListener(listener);
	}
	
	/**
	 * Shared by both title buttons and dispatched on view id: the left one closes the activity,
	 * and the right one logs analytics events and opens FilterActivity.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.common_left_btn:
				finish();
				break;
			case R.id.common_right_btn:
				TalkingData.onEvent(SeduceActivity.this, "2_寻找伙伴筛选点击", "", "玩家在勾搭玩家里筛选寻找伙伴的点击");
				TalkingData.onEvent(SeduceActivity.this, "2_邂逅里点击筛选", "", "");
				Intent intent = new Intent();
				intent.setClass(mContext, FilterActivity.class);
				mContext.startActivity(intent);
				
				IWUDataStatistics.onEvent("79", "1223", "81");
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * True while the left tab is selected; it starts true to match the colours set in initView.
	 */
	private boolean currentCheckSeduce = true;
	
	private void setStatusSeduceDown() {
		mTitleLeft.setBackgroundResource(R.drawable.gm_main_left_foucas);
		mTitleLeft.setTextColor(getResources().getColor(R.color.white));
		mTitleRight.setBackgroundResource(R.drawable.gm_main_right_unsel);
		mTitleRight.setTextColor(getResources().getColor(R.color.black));
	}
	
	private void setStatusLikeDown() {
		mTitleLeft.setBackgroundResource(R.drawable.gm_main_left_unsel);
		mTitleLeft.setTextColor(getResources().getColor(R.color.black));
		mTitleRight.setBackgroundResource(R.drawable.gm_main_right_foucas);
		mTitleRight.setTextColor(getResources().getColor(R.color.white));
	}
	
	private void setStatusSeduceUp() {
		mTitleLeft.setBackgroundResource(R.drawable.gm_main_left_foucas);
		titleView.setRightBtnVisibility(View.VISIBLE);
	}
	
	private void setStatusLikeUp() {
		mTitleRight.setBackgroundResource(R.drawable.gm_main_right_foucas);
		titleView.setRightBtnVisibility(View.INVISIBLE);
	}
	
	
	private View.OnTouchListener titleOnTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if(v == mTitleLeft) {
					// A down on the already selected tab is left unconsumed, so unless the view
					// itself consumes it, the rest of the gesture, including the UP below, does
					// not reach this listener.
					if(currentCheckSeduce)
						return false;
					
					TalkingData.onEvent(mContext, "2_邂逅分页", "2_邂逅里点击邂逅页面", "");
					currentCheckSeduce = true;
					setStatusSeduceDown();
		
				} else if(v == mTitleRight) {
					if(!currentCheckSeduce)
						return false;
					
					TalkingData.onEvent(mContext, "2_邂逅分页", "2_邂逅里点击喜欢我页面", "");
					currentCheckSeduce = false;
					setStatusLikeDown();
				}
				break;
			// The UP branches do not consult currentCheckSeduce; they act on whichever tab
			// received the release.
			case MotionEvent.ACTION_UP:
				if(v == mTitleLeft) {
					setStatusSeduceUp();
					mainViewPager.setCurrentItem(0);
					
					IWUDataStatistics.onEvent("80", "1217", "79");
				}else if(v == mTitleRight) {
					setStatusLikeUp();
					// the "likes me" page is created lazily on first selection
					View seduceView = (View)mainViewPager.findViewById(LIEKED_ID);
					// findViewById searches the pager's descendants, so after the first add it
					// finds the page by LIEKED_ID and later releases only switch pages; page index
					// 1 exists only after this add.
					if(seduceView == null) {
						likeView = new ItalyView(mContext);
						likeView.setId(LIEKED_ID);
						mAdapter.addView(likeView);
						mAdapter.notifyDataSetChanged();
					} 
					
					mainViewPager.setCurrentItem(1);
					
					IWUDataStatistics.onEvent("79", "1221", "80");
				}
				break;
			}
			// Returning true consumes every other event of the gesture, such as MOVE, for both
			// tabs.
			return true;
		
		}
	};
	
	
		

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.finishBefore();
	}

}
