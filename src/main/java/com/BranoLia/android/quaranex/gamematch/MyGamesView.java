/*
 * Builds the my-games screen as a left-menu layout: a MyViewPager with a MineGameView at index 0
 * and a DownloadManagerView at index 1, switched by two title TextViews that act as tabs. The
 * constructor reads the launching Activity's intent to decide whether the title bar's broadcasts
 * are used, shows a guide, inflates gm_main_page and calls initView, which sets up the title bar
 * before the pager. Tab presses restyle on DOWN, and on UP they change the page and log
 * statistics, all tracked by the currentCheckGame flag. Title buttons forward to a
 * SlidingMenu.OnOpenListener, and activity results are passed on to the game list.
 */
package com.BranoLia.android.quaranex.gamematch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.rentenia.base.CommonTitleView;
import com.rentenia.game.MyViewPager;
import com.BranoLia.android.quaranex.gameroom.MainPagerAdapter;
import com.rentenia.guider.GuiderHelper;
import com.BranoLia.android.quaranex.main.LeftMenuRelativeLayout;
import com.rentenia.frame.SlidingMenu;
import com.rentenia.user.UserInfoActivity;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;

/***
 * 封装了我的游戏主界面。
 *
 */
public class MyGamesView extends LeftMenuRelativeLayout{

	private MyViewPager mPages;
	private TextView mTittleGame;
	private TextView mTittleDown;
	private MineGameView mineGameView;
	private DownloadManagerView mDownloadManagerView;
	private SlidingMenu.OnOpenListener mOnOpenListener;
	private Context mContext;
	private CommonTitleView commonTitleView = null;
	private ArrayList<View> mViews = new ArrayList<View>();
	/**
	 * True while the game tab (page 0) is selected; only the DOWN branch of the touch listener
	 * changes it.
	 */
	private boolean currentCheckGame = true;
	/**
	 * Set only at construction and read on both attach and detach, so each registration of the
	 * title bar's receiver is paired with an unregistration.
	 */
	private boolean isStartBroadcast = true;
	private String pageId = null;
	/**
	 * Example: with the game tab selected, a press on the download tab sets the flag to false and
	 * applies the download styles on DOWN. The UP then refocuses that tab, shows page 1 and logs
	 * the statistics events. Pressing the tab that is already selected returns false on DOWN and
	 * leaves the styles and flag alone.
	 */
	private OnTouchListener mTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                    if (v == mTittleGame) {
                            if(!currentCheckGame) {
                                    currentCheckGame = true;
                                    setStatusGameDown();
                            } else {
                                    return false;
                            }
                    } else if (v == mTittleDown) {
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
                            IWUDataStatistics.onEvent("125", "1109", "21");
                    } else if (v == mTittleDown) {
                            setStatusGiftUp();
                            mPages.setCurrentItem(1);
                            IWUDataStatistics.onEvent("21", "1328", "125");
                            TalkingData.onEvent(mContext, "3_我的游戏操作", "下载管理", "玩家在我的游戏进入下载管理的点击率");
                    }
                    break;

            default:
                    break;
            }
            return true;
    }
	};
	public MyGamesView(Context context) {
		super(context);
		mContext = context;
		// 从个人信息页进入时不注册标题栏广播。
		if(((Activity)context).getIntent().getStringExtra("fromClass") != null){
			isStartBroadcast = !((Activity)context).getIntent().getStringExtra("fromClass").equals(UserInfoActivity.class.getName());
		}
		GuiderHelper.showGuider(context, 15);
		View.inflate(context, R.layout.gm_main_page, this);
		 
		initView();
	}

	/**
	 * 初始化view，把item添加进去。
	 */
	private void initView() {
		// changeTitle runs first and stores commonTitleView, which changeTitle2 and the attach and
		// detach hooks rely on.
		changeTitle();
		mPages = (MyViewPager) findViewById(R.id.gm_content_page);
		mTittleGame = (TextView) findViewById(R.id.gm_tittle_user_game);
		mTittleDown = (TextView) findViewById(R.id.gm_tittle_user_gift);
		mineGameView = new MineGameView(mContext);
		// pageId is still null here, because the constructor reaches this point before setPageId
		// can be called. A later setPageId changes only what getPageId returns.
		mineGameView.setPageId(pageId);
		mineGameView.init(PrefUtil.getUid());
		mViews.add(mineGameView);
		mDownloadManagerView = new DownloadManagerView(mContext);
		// The add order fixes the page indexes 0 and 1 that the tab listener passes to
		// setCurrentItem.
		mViews.add(mDownloadManagerView);
		MainPagerAdapter adapter = new MainPagerAdapter(mViews, mPages);
		mPages.setAdapter(adapter);
		mTittleGame.setOnTouchListener(mTouchListener);
		mTittleDown.setOnTouchListener(mTouchListener);
	}

	/**
	 * 更改顶部标题切换图标。
	 */
	private void changeTitle() {
		
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setLeftBtnBackgroundResource(R.drawable.selector_btn_gc_menu);
		commonTitleView.setRightBtnBackgroundResource(R.drawable.common_right_selecter);

		commonTitleView.setLeftBtnOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a listener the click does nothing, and no statistics event is logged
				// either.
				if(mOnOpenListener != null){
					mOnOpenListener.onOpen();
					IWUDataStatistics.onEvent("21", "1088", "7");
				}
			}
		});
		
		commonTitleView.setRightBtnOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mOnOpenListener != null){
					mOnOpenListener.onClosed();
					IWUDataStatistics.onEvent("21", "1089", "8");
				}
			}
		});
		
	}
	//切换游戏标题样式。
	public void changeTitle2() {
		// Turns the left menu button into a back button that finishes the hosting Activity, and
		// hides the right button. It replaces the click listener set by changeTitle.
		commonTitleView.setLeftBtnBackgroundResource(R.drawable.back_sel);
		commonTitleView.setLeftBtnText(R.string.back);
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setLeftBtnOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((Activity) mContext).finish();
			}
		});
		
	}
	
	/**
	 * 修改顶部标题按钮的显示样式。
	 */
	private void setStatusGameDown() {
		mTittleGame
				.setBackgroundResource(R.drawable.gm_main_left_foucas);
		mTittleGame.setTextColor(getResources().getColor(R.color.gf_tab_text_unsel));

		mTittleDown
				.setBackgroundResource(R.drawable.gm_main_right_unsel);
		mTittleDown.setTextColor(getResources().getColor(R.color.gf_tab_text_sel));
	}

	private void setStatusGiftDown() {
		mTittleGame
				.setBackgroundResource(R.drawable.gm_main_left_unsel);
		mTittleGame.setTextColor(getResources().getColor(R.color.gf_tab_text_sel));

		mTittleDown.setBackgroundResource(R.drawable.gm_main_right_foucas);
		mTittleDown.setTextColor(getResources().getColor(R.color.gf_tab_text_unsel));
	}

	/**
	 * Release only re-applies the focus background; the text colours come from the press step.
	 */
	private void setStatusGameUp() {
		mTittleGame
				.setBackgroundResource(R.drawable.gm_main_left_foucas);
	}

	private void setStatusGiftUp() {
		mTittleDown.setBackgroundResource(R.drawable.gm_main_right_foucas);
	}
	
	public void setOnOpenListener(SlidingMenu.OnOpenListener onOpenListener) {
		this.mOnOpenListener = onOpenListener;
	}
	
	
	/**
	 * 把结果转交给我的游戏列表处理。
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Results go only to the game list; the download page never receives them.
	    if(mineGameView != null){
	    	mineGameView.onActivityResult(requestCode, resultCode, data);
	    }
	}
	@Override
	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(isStartBroadcast){
			commonTitleView.registerBroadcastReceive();
		}

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(isStartBroadcast){
			commonTitleView.unRegisterBroadcastReceive();
		}
	}
}
