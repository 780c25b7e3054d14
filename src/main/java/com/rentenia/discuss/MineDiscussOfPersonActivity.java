/*
 * Hosts up to three tabbed pages of discussions for the user whose id arrives as the "tid" extra,
 * with one layout when that id matches the stored uid and another for anyone else. initData reads
 * the extras into tid, isMe and curr; the view, title and listener setup then use them. Pages are
 * built lazily on first tap and kept in a ViewFlipper, found again by the fixed ids below. A tab
 * is highlighted on touch-down and its page switched on touch-up, with curr tracking the shown
 * tab.
 */
package com.rentenia.discuss;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.util.PrefUtil;

/**
 * 
 * @description:我创建的  我收藏的主页
 * 
 */
public class MineDiscussOfPersonActivity extends BaseActivity {
	
	/**
	 * Fixed view ids that setDisplayView uses to tell whether a page is already in the flipper.
	 */
	private final static int ID_DYN = 987136;
	
	private final static int ID_CREATE = 987137;
	
	private final static int ID_ATTEN = 987152;

	private ViewFlipper mViewFlipper;
	
	private MineDiscuzView createDiscuzView, attenDiscuzView;
	
	private SparseArray<View> tabArray = new SparseArray<View>();
	
	private MineDynView mineDynView;
	
	private boolean isMe = false;
	
	private String tid = "";
	
	private String tname = "";
	
	/**
	 * Id of the tab whose page is shown; the "index" extra maps 1 to tab_02, 2 to tab_03 and
	 * anything else to tab_01.
	 */
	private int curr = R.id.tab_01;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.discuss_userinfo_layout);
		// Runs before super.onCreate so tid, isMe and curr are filled before the views and title
		// are set up.
		initData();
		super.onCreate(savedInstanceState);
	}
	
	private void initData(){
		if(getIntent().getStringExtra("tid") != null){
			tid =  getIntent().getStringExtra("tid");
			isMe = tid.equals(PrefUtil.getUid());
		}
		if(getIntent().getStringExtra("tname") != null){
			tname =  getIntent().getStringExtra("tname");
		}
		int index = getIntent().getIntExtra("index", 0);
		switch (index) {
		case 1:
			curr = R.id.tab_02;
			break;
		case 2:
			curr = R.id.tab_03;
			break;
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		mViewFlipper = (ViewFlipper) findViewById(R.id.layout_content);
		TextView tab1 = (TextView)findViewById(R.id.tab_01);
		TextView tab2 = (TextView)findViewById(R.id.tab_02);
		TextView tab3 = (TextView)findViewById(R.id.tab_03);
		
		tabArray.put(R.id.tab_01, tab1);
		tabArray.put(R.id.tab_02, tab2);
		tabArray.put(R.id.tab_03, tab3);
		
		// For another user the first tab is hidden and the other two get third-person labels.
		if(!isMe){
			tab1.setVisibility(View.GONE);
			tab2.setText(R.string.discuss_he_create);
			tab3.setText(R.string.discuss_he_atten);
		}
		
		initDefaultView();
	}
	
	@Override
	protected void initTitle() {
		super.initTitle();
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.commonTitleView1);
		if(isMe){
			titleView.setCenterTitleText(R.string.discuss_mine);
		}else{
			titleView.setCenterTitleText(tname+getResources().getString(R.string.discuss_other));
		}
		titleView.setLeftBtnText(R.string.back);
		titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
	}
	
	@Override
	protected void initListener() {
		super.initListener();
		for (int i = 0; i < tabArray.size(); i++) {
			tabArray.valueAt(i).setOnTouchListener(touchListener);
		} 
	}
	
	View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// a touch on the current tab is not consumed
				if (curr == v.getId()) {
					return false;
				}
				// Touch-down only moves the highlight; the page changes on touch-up, which arrives
				// because true is returned below.
				changeTab(v.getId());
				break;
			case MotionEvent.ACTION_UP:
				if (curr != v.getId()) {
					switch (v.getId()) {
					case R.id.tab_01:
						IwyDataStatistics.onEvent("29", "1444");
						setDisplayView(mineDynView);
						break;
					case R.id.tab_02:
						IwyDataStatistics.onEvent("29", "1443");
						if (createDiscuzView == null) {
							// The second argument is 0 for the created-discussions page and 1 for
							// the attention page; each page is built once and reused.
							createDiscuzView = new MineDiscuzView(context, 0, tid);
							createDiscuzView.setId(ID_CREATE);
						}
						setDisplayView(createDiscuzView);
						break;
					case R.id.tab_03:
						IwyDataStatistics.onEvent("29", "1445");
						if (attenDiscuzView == null) {
							attenDiscuzView = new MineDiscuzView(context, 1, tid);
							attenDiscuzView.setId(ID_ATTEN);
						}
						setDisplayView(attenDiscuzView);
						break;
					default:
						break;
					}
					// curr is updated only after the page switch, so the comparisons above still
					// see the previously shown tab.
					curr = v.getId();
				}
				break;
			default:
				break;
			}
            return true;
        }

		
    }; 
    
    
    /**
     * For the stored user the dynamics page is always created and the page matching curr is shown;
     * for anyone else the index extra is ignored and the created page on tab_02 is forced, leaving
     * mineDynView null while its tab stays hidden.
     */
    private void initDefaultView(){
    	if(isMe){
    		mineDynView = new MineDynView(context);
    		mineDynView.setId(ID_DYN);
    		if(curr == R.id.tab_02){
    			createDiscuzView = new MineDiscuzView(context, 0, tid);
    			createDiscuzView.setId(ID_CREATE);
    			setDisplayView(createDiscuzView);
    		}else if(curr == R.id.tab_03){
    			attenDiscuzView = new MineDiscuzView(context, 1, tid);
    			attenDiscuzView.setId(ID_ATTEN);
    			setDisplayView(attenDiscuzView);
    		}else{
    			setDisplayView(mineDynView);
    		}
    	}else{
    		createDiscuzView = new MineDiscuzView(context, 0, tid);
        	createDiscuzView.setId(ID_CREATE);
    		setDisplayView(createDiscuzView);
    		curr = R.id.tab_02;
    	}
    	tabArray.get(curr).setSelected(true);
	}
	
	/**
	 * Exactly one tab, the one whose key matches, ends up selected.
	 */
	private void changeTab(int key){
		for (int i = 0; i < tabArray.size(); i++) {
			if(tabArray.keyAt(i) == key){
				tabArray.valueAt(i).setSelected(true);
			}else{
				tabArray.valueAt(i).setSelected(false);
			}
		} 
	}
	
	/**
	 * Looks the page up by id; a new page is appended and shown, e.g. with dynamics at 0 and
	 * created at 1, the attention page goes in at index 2; an existing page is shown at whatever
	 * index it sits.
	 */
	private void setDisplayView(View displayView) {
		int displayId = displayView.getId();
		View view = mViewFlipper.findViewById(displayId);
		if (view == null) {
			int count = mViewFlipper.getChildCount();
			mViewFlipper.addView(displayView, count);
			mViewFlipper.setDisplayedChild(count);
		} else {
			int count = mViewFlipper.getChildCount();
			for (int i = 0; i < count; i++) {
				View childView = mViewFlipper.getChildAt(i);
				int childId = childView.getId();
				if (displayId == childId) {
					mViewFlipper.setDisplayedChild(i);
				}
			}
		}
	}
}
