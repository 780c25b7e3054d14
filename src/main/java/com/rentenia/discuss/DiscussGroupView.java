/*
 * Main discussion screen: two center title tabs switch a ViewFlipper between a plaza view and the
 * user's own groups view. Each of these views is created on first display and reused after that. A
 * single touch listener serves both tabs: ACTION_DOWN swaps the highlight, ACTION_UP switches the
 * flipper, and ACTION_CANCEL puts the highlight back. mCurrentTitle records the tab that is
 * showing and is shared by all of these steps. The left title button calls an optional
 * OnOpenListener, and the right one opens the add-group page.
 */
package com.rentenia.discuss;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseRelativeLayout;
import com.rentenia.base.CommonTitleView;
import com.rentenia.frame.SlidingMenu;
import com.rentenia.msgcenter.ViewFlipperHelper;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.util.PageEnter;

/**
 * 讨论组 主页 显示 讨论组列表，
 */
public class DiscussGroupView extends BaseRelativeLayout {
	private DiscussPlazzaView mPlazzaView;
	private MineDiscussView mMineDiscussView;
	private ViewFlipper viewFlipper;
	/**
	 * Holds PLAZZA or MINE; only showPlazzaView and showMiniDiscussView change it lastingly.
	 */
	private int mCurrentTitle;
	/**
	 * These values serve both as the tags on the two tab TextViews and as the ids of the views
	 * they show.
	 */
	private final static int PLAZZA = 16; // 广场
	private final static int MINE = 17; // 我的

	public DiscussGroupView(Context context) {
		super(context);
		initView();
	}

	public DiscussGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		inflate(context, R.layout.discuss_main_layout, this);
		viewFlipper = (ViewFlipper) findViewById(R.id.ViewFlippermain);
		changeTitle();
		initDefaultView();
	}

	@SuppressLint("ClickableViewAccessibility")
	View.OnTouchListener titleTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The tag is the PLAZZA or MINE integer set in changeTitle.
			int tag = (Integer) (v.getTag());
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Touching the tab that is already active changes nothing.
				if (mCurrentTitle != tag) {
					setTitleDown(tag);
				}
				break;
			case MotionEvent.ACTION_UP:
				// The highlight was already swapped on ACTION_DOWN, so UP only switches the
				// flipper and mCurrentTitle.
				if (mCurrentTitle != tag) {
					if (tag == PLAZZA) {
						showPlazzaView();
						IwyDataStatistics.onEvent("166", "1439", "166");
					} else if (tag == MINE) {
						showMiniDiscussView();
						IwyDataStatistics.onEvent("166", "1440", "145");
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// mCurrentTitle is briefly set to the pressed tab so that setTitleDown(current)
				// highlights the real current tab and un-highlights the pressed one. For example,
				// with PLAZZA current and MINE cancelled, the left tab is focused again and the
				// right tab returns to unselected; mCurrentTitle is then restored.
				if (mCurrentTitle != tag) {
					int current = mCurrentTitle;
					mCurrentTitle = tag;
					setTitleDown(current);
					mCurrentTitle = current;
				}
				break;
			}
			// Returning true consumes the touch, so the same tab goes on to receive the UP or
			// CANCEL event.
			return true;
		}
	};

	private void initDefaultView() {
		showPlazzaView(); // 默认 显示 广场界面
	}

	private TextView mTittleCenterLeft;// 广场
	private TextView mTittleCenterRight;// 我的

	// 标题的显示
	private void changeTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		mTittleCenterLeft = (TextView) findViewById(R.id.title_center_left);
		mTittleCenterRight = (TextView) findViewById(R.id.title_center_right);
		commonTitleView.setLeftBtnBackgroud(R.drawable.selector_btn_gc_menu);
		commonTitleView.setRightBtnBackgroud(R.drawable.add_icon_selecter);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				if (mOnOpenListener != null) {
					mOnOpenListener.onOpen();
				}
			}

			@Override
			public void onRightBtnClick() {
				IwyDataStatistics.onEvent("166", "1433", "168");
				PageEnter.getInstance().toAddDiscussGroupPage(context);
			}
		});
		mTittleCenterLeft.setTag(PLAZZA);
		mTittleCenterRight.setTag(MINE);
		mTittleCenterLeft.setOnTouchListener(titleTouchListener);
		mTittleCenterRight.setOnTouchListener(titleTouchListener);
	}

	// 广场显示
	private void showPlazzaView() {
		// Created only on first display and reused after that, so the plaza view keeps its state
		// between tab switches.
		if (mPlazzaView == null) {
			mPlazzaView = new DiscussPlazzaView(context);
			mPlazzaView.setId(PLAZZA);
		}
		ViewFlipperHelper.getInstance().setDisplayView(viewFlipper, mPlazzaView);
		mCurrentTitle = PLAZZA;
	}

	// 我的讨论组显示
	private void showMiniDiscussView() {
		if (mMineDiscussView == null) {
			mMineDiscussView = new MineDiscussView(context);
			mMineDiscussView.setId(MINE);
		}
		ViewFlipperHelper.getInstance().setDisplayView(viewFlipper, mMineDiscussView);
		mCurrentTitle = MINE;
	}

	/**
	 * 设置标题背景
	 * 
	 * @param flag 按下的标题
	 */
	private void setTitleDown(int flag) {
		// First highlights the flag tab, then un-highlights the tab in mCurrentTitle; if both are
		// the same tab, it ends up unselected because the second switch runs last.
		switch (flag) {
		case PLAZZA:
			mTittleCenterLeft.setBackgroundResource(R.drawable.gm_main_left_foucas);
			mTittleCenterLeft.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.white));
			break;
		case MINE:
			mTittleCenterRight.setBackgroundResource(R.drawable.gm_main_right_foucas);
			mTittleCenterRight.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.white));
			break;
		}
		switch (mCurrentTitle) {
		case PLAZZA:
			mTittleCenterLeft.setBackgroundResource(R.drawable.gm_main_left_unsel);
			mTittleCenterLeft.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.black));
			break;
		case MINE:
			mTittleCenterRight.setBackgroundResource(R.drawable.gm_main_right_unsel);
			mTittleCenterRight.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.black));
			break;
		default:
			break;
		}
	}

	/**
	 * Null until setOnOpenListener is called, in which case the left title button does nothing.
	 */
	private SlidingMenu.OnOpenListener mOnOpenListener;

	public void setOnOpenListener(SlidingMenu.OnOpenListener onOpenListener) {
		this.mOnOpenListener = onOpenListener;
	}
}
