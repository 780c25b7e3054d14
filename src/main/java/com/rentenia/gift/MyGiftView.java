/*
 * Shows a two-tab page that swaps a ViewFlipper between a ReceivedGiftView and an
 * UnReceivedGiftView. Construction inflates the layout into this view, sets up the title bar,
 * wires both tab labels to one click listener and shows the received page. Each page is created on
 * its first selection, given a fixed id and appended to the flipper. Later selections find it
 * again by that id, so each page is built only once.
 */
package com.rentenia.gift;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseRelativeLayout;
import com.rentenia.base.CommonTitleView;

public class MyGiftView extends BaseRelativeLayout {
	/**
	 * Must be an Activity, because the back button casts it and calls finish().
	 */
	private Context mContext = null;
	private UnReceivedGiftView mRecommendGiftView;
	private ReceivedGiftView mHotGiftView;
	private ViewFlipper mPager;
	private TextView mTittleHotGift;
	private TextView mTittleMyGift;
	private CommonTitleView titleView = null;
	/**
	 * Set on the received page so setDisplayView can find it in the flipper; it must differ from
	 * RECOMMENDGIFTVIEW_ID.
	 */
	private int HOTGIFTVIEW_ID = 0x1;
	private int RECOMMENDGIFTVIEW_ID = 0x64;

	public MyGiftView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public MyGiftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public MyGiftView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	private void init() {
		initView();
		changeTitle();
		initListener();
		showReceivedGiftView();
	}

	private void initView() {
		View.inflate(mContext, R.layout.gb_main_page, this);
		mPager = (ViewFlipper) findViewById(R.id.gb_content_page);
		mTittleMyGift = (TextView) findViewById(R.id.my_unreceived_gift);
		mTittleHotGift = (TextView) findViewById(R.id.my_received_gift);
	}

	private void initListener() {
		mTittleHotGift.setOnClickListener(onClickListener);
		mTittleMyGift.setOnClickListener(onClickListener);
	}

	private void showReceivedGiftView() {
		if (mHotGiftView == null) {
			mHotGiftView = new ReceivedGiftView(mContext);
			mHotGiftView.setId(HOTGIFTVIEW_ID);
		}
		setDisplayView(mHotGiftView);
	}

	private void showUnReceivedGiftView() {
		if (mRecommendGiftView == null) {
			mRecommendGiftView = new UnReceivedGiftView(mContext);
			mRecommendGiftView.setId(RECOMMENDGIFTVIEW_ID);
		}
		setDisplayView(mRecommendGiftView);

	}

	/**
	 * A null lookup means the page is not in the flipper yet, so it goes at the end and is shown:
	 * with two children already present it lands at index 2, and index 2 is displayed. Otherwise
	 * the loop finds the child with the same id and shows it.
	 */
	private void setDisplayView(View displayView) {
		int displayId = displayView.getId();
		View view = mPager.findViewById(displayId);
		// 第一次切换
		if (view == null) {
			int count = mPager.getChildCount();
			mPager.addView(displayView, count);
			mPager.setDisplayedChild(count);
		} else {
			int count = mPager.getChildCount();
			for (int i = 0; i < count; i++) {
				View childView = mPager.getChildAt(i);
				int childId = childView.getId();
				if (displayId == childId) {
					mPager.setDisplayedChild(i);
				}
			}
		}
	}

	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.my_received_gift:// 领取的礼包
				setStatusHotGiftDown();
				showReceivedGiftView();
				break;

			case R.id.my_unreceived_gift:// 我的礼包
				setStatusMyGiftDown();
				showUnReceivedGiftView();
				break;
			}
		}
	};

	private void changeTitle() {

		titleView = (CommonTitleView) findViewById(R.id.common_title_view);
		titleView.setCenterTitleText("");
		titleView.setLeftBtnText(R.string.back);
		titleView
				.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
					// The cast throws ClassCastException if this view was built with a Context
					// that is not an Activity.
					@Override
					public void onLeftBtnClick() {
						((Activity) mContext).finish();
					}
				});
	}
	
	public void setTitleText(String t){
		titleView.setCenterTitleText(t);
	}
	
	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it to the
	 * gb_tittle_check_lay container.
	 */
	public void setSpecialTitleVisible(int show){
		findViewById(R.id.gb_tittle_check_lay).setVisibility(show);
	}

	/**
	 * Gives the received tab its focused drawable and the other tab its unselected one;
	 * setStatusMyGiftDown applies the mirror image.
	 */
	private void setStatusHotGiftDown() {
		mTittleHotGift.setBackgroundResource(R.drawable.gm_main_left_foucas);
		mTittleHotGift.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.gf_tab_text_unsel));
        mTittleMyGift.setBackgroundResource(R.drawable.gm_main_right_unsel);
        mTittleMyGift.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.gf_tab_text_sel));
	}

	private void setStatusMyGiftDown() {
		mTittleHotGift.setBackgroundResource(R.drawable.gm_main_left_unsel);
		mTittleHotGift.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.gf_tab_text_sel));
		
		mTittleMyGift.setBackgroundResource(R.drawable.gm_main_right_foucas);
		mTittleMyGift.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.gf_tab_text_unsel));
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

	}
	

}
