/*
 * Builds a two-tab screen in which a title bar and two text tabs switch a ViewFlipper between a
 * game-center page and a user-game page. Each page is created on first display and reused
 * afterwards, and ViewFlipperHelper places it in the flipper. Tab clicks and setDefaultPageViews
 * both show a page, log a statistics event and then restyle the two tabs. Clicks are keyed by the
 * tab's resource id and the programmatic path by the page id constants. While attached to a
 * window, the view reacts to a "jumpToGameCenterTab" broadcast by switching to the game-center
 * tab.
 */
package com.rentenia.game;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseRelativeLayout;
import com.rentenia.base.CommonTitleView;
import com.rentenia.frame.SlidingMenu;
import com.rentenia.msgcenter.ViewFlipperHelper;
import com.rentenia.statistics.IwyDataStatistics;

import java.util.ArrayList;

public class GameView extends BaseRelativeLayout{
	/**
	 * These ids are given to the lazily created pages and are also the values setDefaultPageViews
	 * recognises.
	 */
	public static final int GAME_CENTER_VIEW_ID = 1000001;
	public static final int MY_GAME_VIEW_ID = 1000002;
	/**
	 * When set, the title's left button calls onOpen instead of finishing the host Activity.
	 */
	private SlidingMenu.OnOpenListener onOpenListener = null;
	
	private ViewFlipper viewFlipper = null ;
	private GameCenterView gameCenterView = null ;
	private UserGameView myGameView = null ;
	private TextView gameCenterTextView = null ;
	private TextView myGameTextView = null ;
	
	CommonTitleView commonTitleView = null ;
	public GameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public GameView(Context context) {
		super(context);
		init();
	}
	public void setOnOpenListener(SlidingMenu.OnOpenListener onOpenListener) {
		this.onOpenListener = onOpenListener;
	}
	
	/**
	 * Order matters: initViews inflates the layout that initTitle and initListener search by id,
	 * and either of them running first would get null from findViewById.
	 */
	private void init(){
		initViews();
		initTitle();
		initListener();
	}

	
	
	/**
	 * Any other id falls back to the user-game page without a statistics event. switchViews(int)
	 * styles that case like MY_GAME_VIEW_ID, so the highlighted tab still matches the page shown.
	 */
	public void setDefaultPageViews(int viewId){
		switch (viewId) {
		case GAME_CENTER_VIEW_ID:
			showGameCenterView();
			IwyDataStatistics.onEvent("21","1498",
					"43");
			break;

		case MY_GAME_VIEW_ID:
			showMyGameView();
			IwyDataStatistics.onEvent("43","1497",
					"21");
			break;
		default:
			showMyGameView();
			break;
		}
		switchViews(viewId);
	}
	
	
	public CommonTitleView getCommonTitleView() {
		return commonTitleView;
	}

	private void initViews(){
		// Passing this as the root attaches the inflated views directly as children of this
		// layout.
		LayoutInflater.from(context).inflate(R.layout.game_view, this);
		
		viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
		gameCenterTextView = (TextView) findViewById(R.id.game_center_textview);
		myGameTextView = (TextView) findViewById(R.id.my_game_textview);
		
	}

	private void initTitle(){
		commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setCenterTitleText("");
		commonTitleView.setLeftBtnBackgroud(R.drawable.selector_btn_gc_menu); // 改变 左边的menu背景
		commonTitleView.setRightBtnBackgroud(R.drawable.title_search_selector); // 搜索的大图标
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onRightBtnClick() {
				Intent intent = new Intent();
				intent.setClass(context, AddFavGameActivity.class);
				context.startActivity(intent);
				IwyDataStatistics.onEvent("21", "1462", "178");
			}
			
			@Override
			public void onLeftBtnClick() {
				if (onOpenListener != null) {
					onOpenListener.onOpen();
				}else {
					((Activity)context).finish();
				}
			}
		});
	}
	
	private void initListener(){
		
		// Both tabs get the same listener, which tells them apart by the clicked view's id.
		ArrayList<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.game_center_textview);
		idList.add(R.id.my_game_textview);
		for (Integer viewId : idList) {
			View view = findViewById(viewId);
			view.setOnClickListener(listener);
		}
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.my_game_textview:
				showMyGameView();
				IwyDataStatistics.onEvent("43","1497",
						"21");
				break;
			case R.id.game_center_textview:
				showGameCenterView();
				IwyDataStatistics.onEvent("21","1498",
						"43");
				break;
			default:
				break;
			}
			// Runs after the page is shown. Ids other than the two tabs leave both tab styles
			// unchanged.
			switchViews(v);
			
		}
	};
	
	private void showGameCenterView(){
		// After the first call the same instance is reused, so the page keeps its state across tab
		// switches.
		if (gameCenterView == null ) {
			// 首次显示时才创建
			gameCenterView = new GameCenterView(context);
			gameCenterView.setId(GAME_CENTER_VIEW_ID);
		}
		ViewFlipperHelper.getInstance().setDisplayView(viewFlipper, gameCenterView);
	}
	
	private void showMyGameView(){
		if (myGameView == null ) {
			myGameView = new UserGameView(context);
			myGameView.setId(MY_GAME_VIEW_ID);
		}
		ViewFlipperHelper.getInstance().setDisplayView(viewFlipper, myGameView);
	}
	
	/**
	 * The chosen tab gets its pressed background and color c12, and the other tab gets its
	 * selector background and c7. This matches switchViews(int), keyed by resource ids instead of
	 * page ids.
	 */
	private void switchViews(View v){
		switch (v.getId()) {
		case R.id.my_game_textview:
			myGameTextView.setBackgroundResource(R.drawable.top_left_p);
			myGameTextView.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.c12));
			gameCenterTextView.setBackgroundResource(R.drawable.top_right_selector);
			gameCenterTextView.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.c7));
			break;
		case R.id.game_center_textview:
			gameCenterTextView.setBackgroundResource(R.drawable.top_right_p);
			gameCenterTextView.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.c12));
			myGameTextView.setBackgroundResource(R.drawable.top_left_selector);
			myGameTextView.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.c7));
			break;
		default:
			break;
		}
		
	}
	
	private void switchViews(int viewId){
		switch (viewId) {
		case GAME_CENTER_VIEW_ID:
			gameCenterTextView.setBackgroundResource(R.drawable.top_right_p);
			gameCenterTextView.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.c12));
			myGameTextView.setBackgroundResource(R.drawable.top_left_selector);
			myGameTextView.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.c7));
			break;
		case MY_GAME_VIEW_ID:
			myGameTextView.setBackgroundResource(R.drawable.top_left_p);
			myGameTextView.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.c12));
			gameCenterTextView.setBackgroundResource(R.drawable.top_right_selector);
			gameCenterTextView.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.c7));
			break;
		default:
			// Matches the MY_GAME_VIEW_ID branch, just as setDefaultPageViews falls back to the
			// user-game page.
			myGameTextView.setBackgroundResource(R.drawable.top_left_p);
			myGameTextView.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.c12));
			gameCenterTextView.setBackgroundResource(R.drawable.top_right_selector);
			gameCenterTextView.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.c7));
			break;
		}
	}
	
	class FreshCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("jumpToGameCenterTab"
					.equals(action)) {
				// Going through setDefaultPageViews means a broadcast also logs the game-center
				// event and restyles the tabs.
				setDefaultPageViews(GAME_CENTER_VIEW_ID);
			}
		}

	}

	private FreshCastReceiver freshCastReceiver = null;


	private void registerReceiver() {
		// The null check stops a repeated attach from registering a second receiver. unRegister
		// clears the field so the next attach registers again.
		if (freshCastReceiver == null) {
			freshCastReceiver = new FreshCastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("jumpToGameCenterTab");
			context.registerReceiver(freshCastReceiver, filter);
		}
	}
	
	private void unRegister(){
		if (freshCastReceiver != null) {
			context.unregisterReceiver(freshCastReceiver);
			freshCastReceiver = null ;
		}
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registered on attach and removed on detach, so the broadcast only has an effect while
		// the view is in a window.
		registerReceiver();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unRegister();
	}
}
