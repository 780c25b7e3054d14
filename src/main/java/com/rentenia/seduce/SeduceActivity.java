/*
 * Hosts the seduce screen. Two title tabs switch a ViewFlipper between a SeduceSedView on the left
 * and an ItalyView on the right, and the title bar's right button opens FilterActivity. The intent
 * extra "type" picks the starting tab: 0 for the left, any other value for the right. The int tags
 * on the tabs double as the ids of the content views, so setDisplayView can find a view already
 * added and the touch listener can compare a tab against curr.
 */
package com.rentenia.seduce;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.CommonTitleView;

public class SeduceActivity extends Activity {

	private Context mContext;
	private CommonTitleView titleView;

	private TextView mTitleLeft; //左边 目的
	private TextView mTitleRight; //右边 赞我的
	/**
	 * These values serve both as tab tags and as content view ids, so they must not clash with ids
	 * inside the flipper's children, which setDisplayView looks up with findViewById.
	 */
	private final static int LIEKED_ID = 0X1F ;
	private final static int SEDUCE_ID = 0X10F ;  //目的
	private ViewFlipper mViewFlipper ;
	private SeduceSedView seduceSedView ;
	private ItalyView italyView ;
	private int type = 0 ;
	
	/**
	 * Id of the tab now shown, SEDUCE_ID or LIEKED_ID; set in initDefaultView and changed only on
	 * ACTION_UP.
	 */
	private int curr = 0 ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seduce_activity);
		mContext = this;
		initData();
		initView();
	}

	private void initData(){
		type = getIntent().getIntExtra("type", 0) ;
	}
	
	private void initView(){
		// Runs first because initDefaultView sets the visibility of the title's right button and
		// needs titleView found.
		changeTitle();
		mTitleLeft = (TextView)findViewById(R.id.seduce_tittle_to);
		mTitleLeft.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.white));
		mTitleRight = (TextView)findViewById(R.id.seduce_tittle_for_me);
		mTitleRight.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.black));
		mTitleLeft.setOnTouchListener(titleOnTouchListener);
		mTitleRight.setOnTouchListener(titleOnTouchListener);
		mTitleLeft.setTag(SEDUCE_ID);
		mTitleRight.setTag(LIEKED_ID);
		mViewFlipper = (ViewFlipper)findViewById(R.id.seduce_content_vf);
		// Runs last because it uses the tabs and the flipper found above.
		initDefaultView();
	}
	
	private void changeTitle(){
		titleView = (CommonTitleView) findViewById(R.id.seduce_title_layout);
		titleView.setLeftBtnText(getResources().getString(R.string.back));
		titleView.setRightBtnText(getResources().getString(R.string.filter));
		titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			
			@Override
			public void onLeftBtnClick() {
				super.onLeftBtnClick();
				finish();
				
			}
			@Override
			public void onRightBtnClick() {
				super.onRightBtnClick();
				//筛选点击
				Intent intent = new Intent() ;
				intent.setClass(mContext, FilterActivity.class) ;
				mContext.startActivity(intent) ;
			}
		});
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void initDefaultView(){
		if(type == 0 ){
			seduceSedView = new SeduceSedView(mContext) ;
			seduceSedView.setId(SEDUCE_ID) ;
			setDisplayView(seduceSedView) ;
			curr = SEDUCE_ID ;
			titleView.setRightBtnVisibility(View.VISIBLE) ;
		}else{
			italyView = new ItalyView(mContext) ;
			italyView.setId(LIEKED_ID) ;
			setDisplayView(italyView);
			curr = LIEKED_ID ;
			titleView.setRightBtnVisibility(View.GONE) ;
		}
		// Highlights the chosen tab and dims the other, e.g. type 0 gives setTitleDown(SEDUCE_ID,
		// LIEKED_ID).
		setTitleDown(curr, curr==SEDUCE_ID ? LIEKED_ID : SEDUCE_ID);
	}
	
	private View.OnTouchListener titleOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			int tag = (Integer) v.getTag();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Pressing the other tab shows its highlight at once; pressing the current tab
				// returns false, so nothing changes.
				if(curr != tag){
					setTitleDown(tag,curr);
				}else{
					return false ;
				}
				break;
			case MotionEvent.ACTION_UP:
				// The view switches on release; each content view is created once and then reused,
				// and the filter button shows only on the left tab.
				if(curr != tag){
					if(tag == SEDUCE_ID){
						//目的
						if(seduceSedView == null){
							seduceSedView = new SeduceSedView(mContext) ;
							seduceSedView.setId(SEDUCE_ID) ;
						}
						titleView.setRightBtnVisibility(View.VISIBLE) ;
						setDisplayView(seduceSedView);
					}else if(tag == LIEKED_ID){
						//赞我的
						if(italyView == null){
							italyView = new ItalyView(mContext) ;
							italyView.setId(LIEKED_ID) ;
						}
						titleView.setRightBtnVisibility(View.GONE) ;
						setDisplayView(italyView);
					}
					curr = tag ;
				}
				break;
			default:
				break;
			}
			return true;
		}
	};
	
	/**设置选中状态
	 * @param flag
	 */
	private void setTitleDown(int flag,int current) {
		// flag is highlighted first and current dimmed second, so if both were equal the tab would
		// end up dimmed.
		switch(flag){
		case LIEKED_ID:
			mTitleRight.setBackgroundResource(R.drawable.gm_main_right_foucas);
			mTitleRight.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.white));
			break ;
		case SEDUCE_ID:
			mTitleLeft.setBackgroundResource(R.drawable.gm_main_left_foucas);
			mTitleLeft.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.white));
			break ;
		}
		
		switch(current){
		case  LIEKED_ID:
			mTitleRight.setBackgroundResource(R.drawable.gm_main_right_unsel);
			mTitleRight.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.black));
			break ;
		case SEDUCE_ID:
			mTitleLeft.setBackgroundResource(R.drawable.gm_main_left_unsel);
			mTitleLeft.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.black));
			break ;
		}
	}
	
	private void setDisplayView(View displayView){
		int displayViewId = displayView.getId() ;
		View existView = mViewFlipper.findViewById(displayViewId) ;
		// A view not yet in the flipper is appended at the end and shown, e.g. the first call adds
		// at index 0 and the other view later at index 1; a view already there is shown at the
		// index whose child id matches.
		if(existView == null ){
			int count = mViewFlipper.getChildCount() ;
			mViewFlipper.addView(displayView, count) ;
			mViewFlipper.setDisplayedChild(count) ;
		}else{
			int count = mViewFlipper.getChildCount() ;
			for(int i =0 ;i<count;i++){
				View vv = mViewFlipper.getChildAt(i) ;
				int id = vv.getId() ;
				if(displayViewId == id){
					mViewFlipper.setDisplayedChild(i) ;
				}
			}
		}
	}
}
