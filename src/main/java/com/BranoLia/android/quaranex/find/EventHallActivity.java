/*
 * Shows an event hall screen whose pages sit in a ViewFlipper under a row of up to four tab
 * titles. Two preference flags, "fanli_hidden" and "huodong_hidden", decide whether the second and
 * third titles appear. That choice sets the layout weight sum, the mapping from tab position to
 * page, and the cursor slot width. onCreate reads the flags first, then sets up the title bar,
 * weights, tab listeners and cursor, and opens the page stored under "huodong_index". Each page is
 * built once and reused by its view id, and selectPage recolours the titles, shows the page and
 * slides the cursor.
 */
package com.BranoLia.android.quaranex.find;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.statistics.TalkingData;
import com.rentenia.base.CommonTitleView;
import com.rentenia.util.PrefUtil;
import com.tendcloud.tenddata.TCAgent;

public class EventHallActivity extends BaseActivity {
	private CommonTitleView commonTitleView = null;
	private ViewFlipper gameCenterViewFlipper = null;
	private EventHallView oneView= null, twoTiView= null, threeView= null,
						  fourTiView= null;
	/**
	 * These values are both the page kind passed to EventHallView and the view id that
	 * setDisplayView searches the flipper for, so each page must keep a distinct one.
	 */
	private int ONEVIEW_ID= 0, TWOTIVIEW_ID= 1, THREEVIEW_ID= 2, FOURTIVIEW_ID= 3;
	private ImageView imageView;// 动画图片
	private TextView textView1,textView2,textView3,textView4;			// 页卡标题
	private LinearLayout linearLayout;

	/**
	 * Left margin that centres the cursor image inside one tab slot; InitImageView computes it and
	 * selectPage reuses it to get the slot width.
	 */
	private int offset = 0;// 动画图片偏移量
	private int bmpW;// 动画图片宽度
	/**
	 * Tab position the cursor was last animated to, used as the start of the next animation; 0
	 * matches the first tab, where the cursor starts.
	 */
	private int currIndex = 0;// 当前页卡编号
	
	/**
	 * Only the value 1 counts as hidden; any other value leaves the tab visible.
	 */
	private int fanliHidden = 0, huodongHidden = 0;			//返利活动 礼包活动 显示或隐藏状态   1-隐藏  0-显示	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_hall_view);
		// Both flags must be read before setWeight, InitTextView and InitImageView, which all
		// branch on them.
		fanliHidden = PrefUtil.instance().getIntPref("fanli_hidden", 0);
		huodongHidden = PrefUtil.instance().getIntPref("huodong_hidden", 0);
		gameCenterViewFlipper = (ViewFlipper) findViewById(R.id.gb_content_page);
		changeTitle();
		setWeight();
		InitTextView(); 
		InitImageView();
		// Case 0 and any unknown index show the first page without selectPage, so the title
		// colours and cursor stay as the layout has them; the other cases show the page and then
		// call selectPage, which reuses the page already added to the flipper and moves the cursor
		// from slot 0.
		switch (PrefUtil.instance().getIntPref("huodong_index")) {
		case 0:
			showOneView();
			break;
		case 1:
			showTwoTiView();
			selectPage(1);
			break;
		case 2:
			showThreeView();
			selectPage(2);
			break;
		case 3:
			showFourTiView();
			selectPage(3);
			break;
		default:
			showOneView();
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The start and end calls use the same page name so the analytics library can pair them.
		TCAgent.onPageStart(this, "2_活动大厅页");
	}
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPageEnd(EventHallActivity.this, "2_活动大厅页");
	}
	@Override
	protected String getPageId() {
		return "98";
	}
	/*
	 * 修改界面标题
	 */
	private void changeTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setCenterTitle(R.string.event_hall_title);
		commonTitleView.setRightBtnText("");
		commonTitleView.setLeftBtnOnClickListener(listener);
		// Opened with the "main" extra the left button is a close icon with no text; otherwise it
		// is a back icon labelled with left_title.
		if (getIntent().hasExtra("main")) {
			commonTitleView.setLeftBtnBackgroundResource(R.drawable.f_close_selector);
			commonTitleView.setLeftBtnText("");
		}else {
			commonTitleView.setLeftBtnBackgroundResource(R.drawable.back_sel);
			commonTitleView.setLeftBtnText(R.string.left_title);
		}
	}
	/**
	 * The weight sum equals the number of visible tabs (none hidden 4, one hidden 3, both hidden
	 * 2); each title gets weight 1 in InitTextView, so the visible titles share the width equally.
	 */
	private void setWeight(){
		linearLayout = (LinearLayout) findViewById(R.id.linearLayout1);
		float weightSum = 4;
		if (1 == fanliHidden && 1 == huodongHidden) {
			weightSum = 2;
		}else if (1 == fanliHidden || 1 == huodongHidden){
			weightSum = 3;
		}else{
			weightSum = 4;
		}
		linearLayout.setWeightSum(weightSum);
	}
	/*
	 * 初始化TextView
	 */
	private void InitTextView() {
		textView1 = (TextView) findViewById(R.id.text1);
		textView2 = (TextView) findViewById(R.id.text2);
		textView3 = (TextView) findViewById(R.id.text3);
		textView4 = (TextView) findViewById(R.id.text4);
		textView1.setOnClickListener(new MyOnClickListener(0));
		// Listeners take logical tab positions, not title numbers: with rebate hidden, textView3
		// is position 1 and textView4 position 2, and selectPage decodes these with the same
		// flags. textView1 is always 0 and textView4 always the last position.
		if (1 == fanliHidden && 0 == huodongHidden) {
			textView3.setOnClickListener(new MyOnClickListener(1));
			textView4.setOnClickListener(new MyOnClickListener(2));
			textView2.setVisibility(View.GONE);
		}else if (1 == huodongHidden && 0 == fanliHidden) {
			textView2.setOnClickListener(new MyOnClickListener(1));
			textView4.setOnClickListener(new MyOnClickListener(2));
			textView3.setVisibility(View.GONE);
		}else if(1 == huodongHidden && 1 == fanliHidden){
			textView4.setOnClickListener(new MyOnClickListener(1));
			textView2.setVisibility(View.GONE);
			textView3.setVisibility(View.GONE);
		}else{
			textView2.setOnClickListener(new MyOnClickListener(1));
			textView3.setOnClickListener(new MyOnClickListener(2));
			textView4.setOnClickListener(new MyOnClickListener(3));
		}
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1.0f);   
	     layoutParams.gravity=Gravity.CENTER;
	     textView1.setLayoutParams(layoutParams);
	     textView4.setLayoutParams(layoutParams);
	     // Titles set to GONE above keep their layout params.
	     if (textView2.isShown()) {
	    	 textView2.setLayoutParams(layoutParams);
		}
	     if (textView3.isShown()) {
	    	 textView3.setLayoutParams(layoutParams);
		}
	}

	/*
	 * 初始化ImageView
	 */
	private void InitImageView() {
		imageView = (ImageView) findViewById(R.id.cursor);
		// The drawable is decoded only to learn its width.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.event_hall_move).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// offset = (slot width - image width) / 2; for example a 1080 px screen with four tabs and
		// a 120 px image gives (270 - 120) / 2 = 75, and with both tabs hidden (540 - 120) / 2 =
		// 210.
		if (1 == fanliHidden && 1 == huodongHidden) {
			offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
		}else if (1 == fanliHidden || 1 == huodongHidden) {
			offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
		}else{
			offset = (screenW / 4 - bmpW) / 2;// 计算偏移量
		}
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		// The matrix shifts the cursor image into the first slot; later moves are animations on
		// top of it.
		imageView.setImageMatrix(matrix);// 设置动画初始位置
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Only the left title button is handled, and it closes the screen.
			case R.id.commom_left_textview:
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 全部活动
	 */
	private void showOneView() {
		TalkingData.onEvent(this, "2_活动中心筛选操作", "点击全部活动", null);
		// The page is created on first use and given its constant as view id so setDisplayView can
		// find it again.
		if(null == oneView) {
			oneView = new EventHallView(this, ONEVIEW_ID);
			oneView.setId(ONEVIEW_ID);
		}
		setDisplayView(oneView);
	}
	
	/**
	 * 返利活动
	 */
	private void showTwoTiView() {
		TalkingData.onEvent(this, "2_活动中心筛选操作", "点击返利活动", null);
		if(null == twoTiView) {
			twoTiView = new EventHallView(this, TWOTIVIEW_ID);
			twoTiView.setId(TWOTIVIEW_ID);
		}
		setDisplayView(twoTiView);
	}
	
	/**
	 * 礼包活动
	 */
	private void showThreeView() {
		TalkingData.onEvent(this, "2_活动中心筛选操作", "点击礼包活动", null);
		if(null == threeView) {
			threeView = new EventHallView(this, THREEVIEW_ID);
			threeView.setId(THREEVIEW_ID);
		}
		setDisplayView(threeView);
	}
	
	/**
	 * 平台活动
	 */
	private void showFourTiView() {
		TalkingData.onEvent(this, "2_活动中心筛选操作", "点击平台活动", null);
		if(null == fourTiView) {
			fourTiView = new EventHallView(this, FOURTIVIEW_ID);
			fourTiView.setId(FOURTIVIEW_ID);
		}
		setDisplayView(fourTiView);
	}
	
	/**
	 * 显示view
	 * @param displayView 要显示的view
	 */
	private void setDisplayView(View displayView) {
		int displayId = displayView.getId();
		// 如果是新创建的view,就添加到ViewFlipper的末端并显示.
		View view = gameCenterViewFlipper.findViewById(displayId);
        if(view == null) {
        	int count = gameCenterViewFlipper.getChildCount();
            // New pages go at the end, so the index equals the child count before adding.
            gameCenterViewFlipper.addView(displayView, count);
            gameCenterViewFlipper.setDisplayedChild(count);
        } else {
        	// 如果view已经创建,那么遍历ViewFlipper,通过view的Id找到它在ViewFlipper中位置并显示出来
            int count = gameCenterViewFlipper.getChildCount();
            // Page ids are unique, so at most one child matches even though the loop does not stop
            // early.
            for (int i = 0; i < count; i++) {
            	View v = gameCenterViewFlipper.getChildAt(i);
            	int id = v.getId();
                if(displayId == id) {
                	gameCenterViewFlipper.setDisplayedChild(i);
                }
            }
        }
		
	}
	
	// 点击页卡标题时切换到对应页卡
	private class MyOnClickListener implements View.OnClickListener {
		/**
		 * Logical tab position handed to selectPage, as assigned in InitTextView.
		 */
		private int index = 0;
		public MyOnClickListener(int i) {
			index = i;
		}
		@Override
		public void onClick(View v) {
			selectPage(index);
		}
	}
	
	/*
	 * 页卡切换
	 */
	private void selectPage( int position){
		// Position maps to a page through the flags: 1 is the gift page when rebate is hidden, the
		// platform page when both are hidden, and otherwise the rebate page; 2 is the platform
		// page when exactly one is hidden, otherwise the gift page; 3 is the platform page. c7
		// marks the selected title and c8 the others.
		switch (position) {
		case 0:
			textView1.setTextColor(getResources().getColor(R.color.c7));
			textView2.setTextColor(getResources().getColor(R.color.c8));
			textView3.setTextColor(getResources().getColor(R.color.c8));
			textView4.setTextColor(getResources().getColor(R.color.c8));
			showOneView();
			onEnvent("1267");
			break;
		case 1:
			if (1 == fanliHidden && 0 == huodongHidden) {//显示礼包  隐藏返利
				textView1.setTextColor(getResources().getColor(R.color.c8));
				textView3.setTextColor(getResources().getColor(R.color.c7));
				textView4.setTextColor(getResources().getColor(R.color.c8));
				
				showThreeView();
				onEnvent("1269");
			}else if (0 == fanliHidden && 1 == huodongHidden){//显示返利  隐藏礼包
				textView1.setTextColor(getResources().getColor(R.color.c8));
				textView2.setTextColor(getResources().getColor(R.color.c7));
				textView4.setTextColor(getResources().getColor(R.color.c8));
				
				showTwoTiView();
				onEnvent("1270");
			}else if(1 == fanliHidden && 1 == huodongHidden){//都隐藏
				textView1.setTextColor(getResources().getColor(R.color.c8));
				textView4.setTextColor(getResources().getColor(R.color.c7));
				
				showFourTiView();
				onEnvent("1268");
			}else{
				textView1.setTextColor(getResources().getColor(R.color.c8));
				textView2.setTextColor(getResources().getColor(R.color.c7));
				textView3.setTextColor(getResources().getColor(R.color.c8));
				textView4.setTextColor(getResources().getColor(R.color.c8));
				
				showTwoTiView();
				onEnvent("1270");
			}
			break;
		case 2:
			if (1 == fanliHidden && 0 == huodongHidden) {//显示礼包   隐藏返利
				textView1.setTextColor(getResources().getColor(R.color.c8));
				textView3.setTextColor(getResources().getColor(R.color.c8));
				textView4.setTextColor(getResources().getColor(R.color.c7));
				
				showFourTiView();
				onEnvent("1268");
			}else if (0 == fanliHidden && 1 == huodongHidden){//显示返利  隐藏礼包
				textView1.setTextColor(getResources().getColor(R.color.c8));
				textView2.setTextColor(getResources().getColor(R.color.c8));
				textView4.setTextColor(getResources().getColor(R.color.c7));
				
				showFourTiView();
				onEnvent("1268");
			}else{
				textView1.setTextColor(getResources().getColor(R.color.c8));
				textView2.setTextColor(getResources().getColor(R.color.c8));
				textView4.setTextColor(getResources().getColor(R.color.c8));
				textView3.setTextColor(getResources().getColor(R.color.c7));
				
				showThreeView();
				onEnvent("1269");
			}
			break;
		case 3:
			textView1.setTextColor(getResources().getColor(R.color.c8));
			textView2.setTextColor(getResources().getColor(R.color.c8));
			textView3.setTextColor(getResources().getColor(R.color.c8));
			textView4.setTextColor(getResources().getColor(R.color.c7));
			showFourTiView();
			onEnvent("1268");
			break;
		default:
			break;
		}
		
		// one is the width of a tab slot: with a 270 px slot and a 120 px image, 75 * 2 + 120 =
		// 270, so moving from position 0 to 2 slides the cursor from 0 to 540 px past its start.
		int one = offset * 2 + bmpW;
		Animation animation = new TranslateAnimation(currIndex * one, one * position, 0, 0);
		// currIndex is updated here so the next animation starts where this one ends, and
		// setFillAfter keeps the cursor there after the animation.
		currIndex = position;
		animation.setFillAfter(true);
		animation.setDuration(300);
		imageView.startAnimation(animation);	
	}
}
