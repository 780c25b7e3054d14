/*
 * Hosts a game-center screen with two tabs inside a ViewFlipper: a title bar with a back button,
 * and two tab labels that each swap the flipper to a lazily created tab view. All three
 * constructors run init, which inflates the layout, wires the title bar and shows the first tab,
 * so the flipper has a tab shown once construction ends. pageId follows whichever tab was last
 * shown and is what getPageId returns. While the view is attached to a window, a broadcast
 * receiver forwards two menu actions to the SlidingMenu listener, and page start and end events
 * bracket the attachment.
 */
package com.BranoLia.android.quaranex.gamecenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseRelativeLayout;
import com.rentenia.statistics.TalkingData;
import com.rentenia.base.CommonTitleView;
import com.rentenia.frame.SlidingMenu;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;

/**
 * 游戏中心 TabView（热门 / 专题）
 * 
 */
public class NGameCenterView extends BaseRelativeLayout implements
		AdapterView.OnItemClickListener {

	/**
	 * Kept so the click handler can cast it to Activity and finish it; a view built with a
	 * non-Activity context makes that cast fail.
	 */
	private Context context = null;

	private MBroadCastReceiver castReceiver = null;
	private ViewFlipper gameCenterViewFlipper = null;

	private NGCenterReMenView reMenView = null;
	private NGCenterZhuanTiView zhuanTiView = null;

	private TextView remenTextView = null;
	private TextView zhuanTiTextView = null;

	/**
	 * Fixed view ids given to the two tab views so setDisplayView can find them again inside the
	 * flipper; they must differ from each other and from any other child id in the flipper.
	 */
	private int REMEN_ID = 1; // 热门游戏控件ID
	private int ZHUANTI_ID = 2; // 专题游戏控件ID

	/**
	 * 标题栏
	 */
	private CommonTitleView commonTitleView = null;

	/**
	 * May stay null; every use checks for null first, so menu callbacks are dropped until
	 * setOnOpenListener is called.
	 */
	private SlidingMenu.OnOpenListener mOnOpenListener;

	/**
	 * Updated each time a tab is shown; it is null only until init's first showReMenView call.
	 */
	private String pageId = null;

	public NGameCenterView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public NGameCenterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public NGameCenterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		initViews();
	}

	private void initViews() {
		// 加载布局文件
		LayoutInflater.from(context).inflate(R.layout.n_game_center_view, this);
		gameCenterViewFlipper = (ViewFlipper) findViewById(R.id.n_game_center_view_flipper);

		chgTitle();
		// The hot tab is shown at start-up, so it is the first tab view the flipper receives.
		showReMenView();
	}

	/**
	 * 切换Title
	 * */
	private void chgTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setLeftBtnBackgroundResource(R.drawable.back_sel);
		commonTitleView.setLeftBtnText(R.string.left_title);
		commonTitleView.setLeftBtnOnClickListener(onClickListener);
		commonTitleView.setRightBtnText("");
		remenTextView = (TextView) findViewById(R.id.n_game_center_remen_title_textview);
		zhuanTiTextView = (TextView) findViewById(R.id.n_game_center_zhuanti_title_textview);
		remenTextView.setOnClickListener(onClickListener);
		zhuanTiTextView.setOnClickListener(onClickListener);
	}

	private void showReMenView() {
		// Created once and reused, so switching back to a tab keeps its earlier view and state
		// instead of rebuilding it.
		if (reMenView == null) {
			reMenView = new NGCenterReMenView(context);
			reMenView.setId(REMEN_ID);
		}

		setDisplayView(reMenView);
		pageId = "43";
	}

	private void showZhanTiView() {
		if (zhuanTiView == null) {
			zhuanTiView = new NGCenterZhuanTiView(context);
			zhuanTiView.setId(ZHUANTI_ID);
		}

		setDisplayView(zhuanTiView);
		pageId = "47";
	}

	/**
	 * Shows displayView, adding it to the flipper only the first time. A view not yet present goes
	 * at the end: if the flipper holds one child, count is 1, the view is added at index 1 and
	 * child 1 is displayed. A view already present is found by scanning the children for the
	 * matching id, because setDisplayedChild needs an index, not a view.
	 */
	private void setDisplayView(View displayView) {
		int displayId = displayView.getId();

		// This lookup only works because REMEN_ID or ZHUANTI_ID was set on the view before this
		// call.
		View view = gameCenterViewFlipper.findViewById(displayId);
		if (view == null) {
			int count = gameCenterViewFlipper.getChildCount();
			gameCenterViewFlipper.addView(displayView, count);
			gameCenterViewFlipper.setDisplayedChild(count);
		} else {
			int count = gameCenterViewFlipper.getChildCount();
			for (int i = 0; i < count; i++) {
				View childView = gameCenterViewFlipper.getChildAt(i);
				int childId = childView.getId();
				if (displayId == childId) {
					gameCenterViewFlipper.setDisplayedChild(i);
				}
			}
		}
	}

	/**
	 * Shared by the title bar's left button and both tab labels, and dispatched on the clicked
	 * view's id.
	 */
	View.OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			// Back closes the hosting activity, which requires context to be an Activity.
			case R.id.commom_left_textview:
				((Activity) context).finish();
				break;
			case R.id.commom_right_textview:
				if (mOnOpenListener != null) {
					mOnOpenListener.onClosed();
				}
				break;

			// 点击 热门 按钮
			case R.id.n_game_center_remen_title_textview:
				// Each tab click sets the background and text color of both labels so only one
				// looks selected, then swaps the flipper and logs the switch.
				remenTextView
						.setBackgroundResource(R.drawable.gm_main_left_foucas);
				remenTextView.setTextColor(getResources().getColor(
						R.color.gf_tab_text_unsel));
				zhuanTiTextView
						.setBackgroundResource(R.drawable.gm_main_right_unsel);
				zhuanTiTextView.setTextColor(getResources().getColor(
						R.color.gf_tab_text_sel));
				showReMenView();
				IWUDataStatistics.onEvent("47", "1141", "43");
				break;
			// 点击 专题 按钮
			case R.id.n_game_center_zhuanti_title_textview:
				zhuanTiTextView
						.setBackgroundResource(R.drawable.gm_main_right_foucas);
				remenTextView
						.setBackgroundResource(R.drawable.gm_main_left_unsel);
				remenTextView.setTextColor(getResources().getColor(
						R.color.gf_tab_text_sel));
				zhuanTiTextView.setTextColor(getResources().getColor(
						R.color.gf_tab_text_unsel));
				showZhanTiView();
				IWUDataStatistics.onEvent("43", "1145", "47");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registered here and removed in onDetachedFromWindow, so the receiver is active only
		// while the view is attached; each attach creates a fresh receiver.
		registerBroadcast();
		TalkingData.onPageStart(context, "2_游戏中心页");
	}

	@Override
	protected void onDetachedFromWindow() {
		// Paired with registerBroadcast; the null check covers a detach that had no prior attach.
		unRegisterBroadcast();
		TalkingData.onPageEnd(context, "2_游戏中心页");
		super.onDetachedFromWindow();
	}

	/**
	 * 注册广播
	 */
	private void registerBroadcast() {
		castReceiver = new MBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("openMsgCenter");
		intentFilter.addAction("openLeftMenu");
		context.registerReceiver(castReceiver, intentFilter);
	}

	private void unRegisterBroadcast() {
		if (null != castReceiver) {
			context.unregisterReceiver(castReceiver);
		}
	}

	/**
	 * Maps openMsgCenter to onClosed and openLeftMenu to onOpen on the sliding-menu listener; with
	 * no listener set, both actions do nothing.
	 */
	public class MBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (("openMsgCenter".equals(intent
					.getAction()))) {
				if (mOnOpenListener != null) {
					mOnOpenListener.onClosed();
				}
			} else if (("openLeftMenu".equals(intent
					.getAction()))) {
				if (mOnOpenListener != null) {
					mOnOpenListener.onOpen();
				}
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	public void setOnOpenListener(
			SlidingMenu.OnOpenListener mOnOpenListener) {
		this.mOnOpenListener = mOnOpenListener;
	}

	/**
	 * Reports the page id of the tab currently shown, overriding the hook in BaseRelativeLayout.
	 */
	@Override
	protected String getPageId() {
		return pageId;
	}

}
