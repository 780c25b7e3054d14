/*
 * Builds a two-tab page from the gm_main_page layout. A ViewPager holds a MineGameView at index 0
 * and a DownloadManagerView at index 1, and two title TextViews act as the tabs. The constructor
 * inflates the layout and then calls initView, which restyles the shared title bar before looking
 * up the pager and tabs, so every lookup depends on the inflate having run first. One touch
 * listener serves both tabs through the currentCheckGame flag: it restyles on press and switches
 * the page on release. A broadcast receiver can forward menu actions to a
 * SlidingMenu.OnOpenListener that is set from outside.
 */
package com.BranoLia.android.quaranex.gamematch;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.gameroom.GRViewPager;
import com.BranoLia.android.quaranex.gameroom.MainPagerAdapter;
import com.BranoLia.android.quaranex.main.CommonLeftButton;
import com.BranoLia.android.quaranex.main.CommonRightButton;
import com.BranoLia.android.quaranex.main.SlidingMenu;
import com.BranoLia.android.quaranex.util.PrefUtil;

import java.util.ArrayList;

public class MyGameView extends RelativeLayout {

	private GRViewPager mPages;
	private TextView mTittleGame;
	private TextView mTittleGift;
	private MineGameView mMineGameView;
	private DownloadManagerView mDownloadManagerView;
	private SlidingMenu.OnOpenListener mOnOpenListener;
	private Context mContext;
	private ArrayList<View> mViews = new ArrayList<View>();
	/**
	 * True while the game tab (page 0) is selected. It starts true to match the pager's first page
	 * and is changed only by the ACTION_DOWN branch of the touch listener.
	 */
	private boolean currentCheckGame = true;
	/**
	 * Shared by both tabs and tells them apart by identity. Example: with the game tab selected, a
	 * press on the gift tab sets the flag to false and applies the gift styles on DOWN, then on UP
	 * logs the click, refocuses the gift tab and shows page 1.
	 */
	private View.OnTouchListener mTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                    if (v == mTittleGame) {
                            // Pressing the tab that is already selected returns false and leaves
                            // both the styles and the flag unchanged.
                            if(!currentCheckGame) {
                                    currentCheckGame = true;
                                    setStatusGameDown();
                            } else {
                                    return false;
                            }
                    } else if (v == mTittleGift) {
                            if(currentCheckGame) {
                                    currentCheckGame = false;
                                    setStatusGiftDown();
                            } else {
                                    return false;
                            }
                    }
                    break;

            case MotionEvent.ACTION_UP:
                    if (v == mTittleGame) {
                            setStatusGameUp();
                            mPages.setCurrentItem(0);
                    } else if (v == mTittleGift) {
                    	TalkingData.onEvent(mContext, "3_我的礼包点击", null, "玩家进入我的礼包的点击率");
                            setStatusGiftUp();
                            mPages.setCurrentItem(1);
                    }
                    break;

            default:
                    break;
            }
            return true;
    }
	};
	public MyGameView(Context context) {
		super(context);
		mContext = context;
		View.inflate(context, R.layout.gm_main_page, this);
		 
		initView();
	}

	private void initView() {
		changeTitle();
		mPages = (GRViewPager) findViewById(R.id.gm_content_page);
		mTittleGame = (TextView) findViewById(R.id.gm_tittle_user_game);
		mTittleGift = (TextView) findViewById(R.id.gm_tittle_user_gift);
		mMineGameView = new MineGameView(mContext);
		// The game list is loaded for the user id held in preferences at construction time.
		mMineGameView.init(PrefUtil.getUid());
		// The order of these two adds fixes the page indexes that the touch listener passes to
		// setCurrentItem: 0 for the game list and 1 for downloads.
		mViews.add(mMineGameView);
		mDownloadManagerView = new DownloadManagerView(mContext);
		mViews.add(mDownloadManagerView);
		MainPagerAdapter adapter = new MainPagerAdapter(mViews, mPages);
		mPages.setAdapter(adapter);
		adapter.setmDuration(500);
		mPages.setOnPageChangeListener(new MainPagerListener());
		mTittleGame.setOnTouchListener(mTouchListener);
		mTittleGift.setOnTouchListener(mTouchListener);
	}

	private Button mDownload;
	/**
	 * Reuses the common title bar from the inflated layout. The left button becomes a back button,
	 * the right button and right view are hidden, and the title text is cleared.
	 */
	private void changeTitle() {
		Button backBtn = (Button) findViewById(R.id.common_left_btn);
		backBtn.setBackgroundResource(R.drawable.back_sel);
		backBtn.setText("返回");
		
		mDownload = (Button) findViewById(R.id.common_right_btn);
		mDownload.setVisibility(View.GONE);
		mDownload.setBackgroundResource(R.drawable.common_right_selecter);
		mDownload.setText("");
		
		TextView title = (TextView) findViewById(R.id.title_tv);
		CommonLeftButton button = (CommonLeftButton)findViewById(R.id.common_left_btn_view);
		CommonRightButton mCommonRightButton = (CommonRightButton)findViewById(R.id.common_right_view);
		mCommonRightButton.setVisibility(View.GONE);
		title.setText("");
		// The click casts mContext to Activity, so this view must be built with an Activity
		// context or the cast throws ClassCastException when the button is clicked.
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) mContext).finish();
			}
		});
	}

	

	/**
	 * Press styling gives the pressed tab its focus background and the other tab its unselected
	 * background, and swaps the two text colours between them.
	 */
	private void setStatusGameDown() {
		mTittleGame
				.setBackgroundResource(R.drawable.gm_main_left_foucas);
		mTittleGame.setTextColor(getResources().getColor(R.color.gf_tab_text_unsel));

		mTittleGift
				.setBackgroundResource(R.drawable.gm_main_right_unsel);
		mTittleGift.setTextColor(getResources().getColor(R.color.gf_tab_text_sel));
	}

	private void setStatusGiftDown() {
		mTittleGame
				.setBackgroundResource(R.drawable.gm_main_left_unsel);
		mTittleGame.setTextColor(getResources().getColor(R.color.gf_tab_text_sel));

		mTittleGift.setBackgroundResource(R.drawable.gm_main_right_foucas);
		mTittleGift.setTextColor(getResources().getColor(R.color.gf_tab_text_unsel));
	}

	/**
	 * Release only re-applies the focus background; the text colours stay as set on press.
	 */
	private void setStatusGameUp() {
		mTittleGame
				.setBackgroundResource(R.drawable.gm_main_left_foucas);
	}

	private void setStatusGiftUp() {
		mTittleGift.setBackgroundResource(R.drawable.gm_main_right_foucas);
	}

	class MainPagerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {

		}
	}
	public void setOnOpenListener(SlidingMenu.OnOpenListener onOpenListener) {
		this.mOnOpenListener = onOpenListener;
	}
	/**
	 * Holds the receiver created by registerBroadcast so unRegisterBroadcast can remove that same
	 * instance. It stays null until registration.
	 */
	MBroadCastReceiver castReceiver = null;
	private void registerBroadcast() {
		castReceiver  = new MBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("openMsgCenter");
		intentFilter.addAction("openLeftMenu");
		mContext.registerReceiver(castReceiver, intentFilter);
	}


	/**
	 * Maps openMsgCenter to onClosed and openLeftMenu to onOpen on the listener. Broadcasts are
	 * ignored while no listener is set.
	 */
	public class MBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if("openMsgCenter".equals(intent.getAction())){
				if(mOnOpenListener != null){
					mOnOpenListener.onClosed();
				}
			}else if("openLeftMenu".equals(intent.getAction())){
				if(mOnOpenListener != null){
					mOnOpenListener.onOpen();
				}
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	private void unRegisterBroadcast() {
		// Does nothing when registerBroadcast has not yet created a receiver.
		if (castReceiver != null) {
			mContext.unregisterReceiver(castReceiver);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
}
