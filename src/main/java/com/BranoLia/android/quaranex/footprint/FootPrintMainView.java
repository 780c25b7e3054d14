/*
 * A two-tab page with a title bar (back and search), a ViewPager and a banner that reports how
 * many new posts arrived. The public channel page is built at start, and the followed-people page
 * is built only on the first release on its tab. Tab presses flip currentCheckChannel and restyle
 * the labels on ACTION_DOWN; ACTION_UP then moves the pager. Child pages post ANIM_START_*
 * messages with a count to mHandler, and the banner animates only for the tab now shown. Attaching
 * registers a broadcast receiver and sets the red dot from the local message table; detaching
 * unregisters it.
 */
package com.BranoLia.android.quaranex.footprint;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.rentenia.base.CommonTitleView;
import com.BranoLia.android.quaranex.db.IWYDBUtil;
import com.rentenia.game.MyViewPager;
import com.BranoLia.android.quaranex.gameroom.MainPagerAdapter;
import com.BranoLia.android.quaranex.main.LeftMenuRelativeLayout;
import com.rentenia.frame.SlidingMenu;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.BranoLia.android.quaranex.util.IWUMediaPlayer;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;

public class FootPrintMainView extends LeftMenuRelativeLayout implements
        View.OnClickListener {

    /**
     * Message codes the child pages send to mHandler; msg.obj is expected to be an Integer count
     * of new posts.
     */
    public static final int ANIM_START_PUBLIC = 0x10;
    public static final int ANIM_START_FRIEND = 0x11;

    private Context mContext;
    private LinearLayout mDynUpdatNumsLayer;
    private TextView mDynUpdateNumsTv;
    private MyViewPager mPages;

    private TextView mTittleChannel;
    private TextView mTittleFoot;
    private PublicChannelView channelView;
    private PersonFootView footView;
    private ArrayList<View> mViews = new ArrayList<View>();
    private MainPagerAdapter mAdapter;
    private SlidingMenu.OnOpenListener mOnOpenListener;
    private Animation showAnimation;
    private Animation hideAnimation;
    private AnimationSet set;

    /**
     * Static, so the last pager index selected is shared by every instance of this view.
     */
    public static int currentPageDesign = 0;
    /**
     * View id given to the lazily built PersonFootView so that mPages.findViewById can tell
     * whether it was already added.
     */
    private final static int FRIEND = 0x01;
    private SQLiteDatabase mSqliteDb = null;
    private ImageView mPersonRedDot;

    private CommonTitleView commonTitleView = null;

    public FootPrintMainView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    /**
     * Built once, and only after the banner text has a height; before layout the height is 0, set
     * stays null and no animation plays. With height 40 the banner slides down 40 over 500 ms,
     * waits until 3000 ms, then slides -40 over 500 ms, so it ends where it started.
     */
    private void initAnim(int height) {
        if (set == null && height > 0) {

            set = new AnimationSet(true);
            showAnimation = new TranslateAnimation(0f, 0f, 0f, height);
            hideAnimation = new TranslateAnimation(0f, 0f, 0f, -height);
            showAnimation.setDuration(500);
            hideAnimation.setDuration(500);
            hideAnimation.setFillAfter(true);
            showAnimation.setFillAfter(true);
            hideAnimation.setStartOffset(3000);
            set.addAnimation(showAnimation);
            set.addAnimation(hideAnimation);
        }
    }

    /**
     * Bound to the main looper so child pages can post counts from any thread and the banner is
     * updated on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ANIM_START_PUBLIC:
                case ANIM_START_FRIEND:
                    // Public-channel counts are shown only while that tab is selected
                    // (currentCheckChannel true), and friend counts only while the other tab is.
                    if (currentCheckChannel && msg.what == ANIM_START_PUBLIC
                            || !currentCheckChannel
                            && msg.what == ANIM_START_FRIEND) {
                        initAnim(mDynUpdateNumsTv.getHeight());
                        int nums = (Integer) msg.obj;
                        // A count of zero or less shows the fixed resource text instead of the
                        // formatted count.
                        if (nums <= 0) {
                            mDynUpdateNumsTv
                                    .setText(R.string.fp_later_dyn);
                        } else {
                            mDynUpdateNumsTv.setText("发现" + nums + "条最新动态！");
                        }
                        if (set != null) {
                            mDynUpdatNumsLayer.startAnimation(set);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    private void initView() {
        // Must run before the findViewById calls below, which look inside the inflated layout.
        View.inflate(mContext, R.layout.fp_main_page, this);
        changeTitle();
        mDynUpdateNumsTv = (TextView) this.findViewById(R.id.update_nums_tv);
        mDynUpdatNumsLayer = (LinearLayout) this
                .findViewById(R.id.update_nums_layer);
        mPersonRedDot = (ImageView) this.findViewById(R.id.person_red_dot);
        mPages = (MyViewPager) this.findViewById(R.id.fp_content_page);

        mTittleChannel = (TextView) this
                .findViewById(R.id.fp_tittle_public_channel);
        mTittleChannel.setOnTouchListener(mTouchListener);
        mTittleFoot = (TextView) this
                .findViewById(R.id.fp_tittle_friend_me);
        mTittleFoot.setOnTouchListener(mTouchListener);

        channelView = new PublicChannelView(mContext, mHandler);
        // Only the channel page is added here, so the pager starts with one page until the second
        // tab is first released.
        mViews.add(channelView);

        // Even a null listener makes the banner clickable, so taps on it are consumed instead of
        // reaching views underneath.
        mDynUpdatNumsLayer.setOnClickListener(null);

        mAdapter = new MainPagerAdapter(mViews, mPages);
        mPages.setAdapter(mAdapter);
        mPages.setOnPageChangeListener(new MainPagerListener());
    }

    // //////////////////////////////////////////////////
    // Params
    // //////////////////////////////////////////////////
    private boolean currentCheckChannel = true;

    // //////////////////////////////////////////////////
    // Listeners
    // //////////////////////////////////////////////////

    private OnTouchListener mTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_DOWN switches the selection state and styles; ACTION_UP switches the page and
            // logs the event.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (v == mTittleChannel) {
                        // Scrolls to the top on every press, even when this tab is already
                        // selected.
                        channelView.scrollTop();
                        if (!currentCheckChannel) {
                            TalkingData.onEvent(mContext, "话题讨论-精选",
                                    "2_话题讨论点击分页", "精选");
                            currentCheckChannel = true;
                            setStatusChannelDown();
                            hideInputMethod();
                        } else {
                            // Returning false for a press on the already-selected tab means this
                            // listener gets no ACTION_UP, so the pager and statistics are left
                            // untouched.
                            return false;
                        }
                    } else if (v == mTittleFoot) {
                        if (footView != null) {
                            footView.scrollTop();
                        }
                        if (currentCheckChannel) {
                            TalkingData.onEvent(mContext, "话题讨论-关注的人",
                                    "2_话题讨论点击分页", "关注的人");
                            currentCheckChannel = false;
                            setStatusFootDown();
                            hideInputMethod();
                            disappearRed();
                        } else {
                            return false;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (v == mTittleChannel) {
                        setStatusChannelUp();
                        mPages.setCurrentItem(0);
                        IWUDataStatistics.onEvent("86", "1231", "85");

                    } else if (v == mTittleFoot) {
                        setStatusFootUp();
                        // The friend page is created on the first release on its tab, then reused
                        // because it keeps the FRIEND id.
                        View view = mPages.findViewById(FRIEND);
                        if (view == null) {
                            footView = new PersonFootView(mContext, mHandler);
                            footView.setId(FRIEND);
                            mAdapter.addView(footView);
                            // The adapter must be told about the new page before
                            // setCurrentItem(1), or index 1 would not exist yet.
                            mAdapter.notifyDataSetChanged();
                        }
                        mPages.setCurrentItem(1);
                        IWUDataStatistics.onEvent("85", "1233", "86");
                    }
                    break;

                default:
                    break;
            }
            // Consuming the event keeps ACTION_UP coming to this listener after a handled
            // ACTION_DOWN.
            return true;
        }
    };

    private void changeTitle() {
        commonTitleView = (CommonTitleView) this.findViewById(R.id.fp_title_layout);
        commonTitleView.setLeftBtnBackgroundResource(R.drawable.back_sel);
        commonTitleView.setLeftBtnText(R.string.left_title);
        commonTitleView.setRightBtnBackgroundResource(R.drawable.iwy_search_selector);
        commonTitleView.setRightBtnOnClickListener(this);
        commonTitleView.setRightBtnVisibility(VISIBLE);
        commonTitleView.setLeftBtnOnClickListener(this);
    }

    class MainPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int index, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Any page change also pauses the shared media player, if it is playing.
            currentPageDesign = arg0;
            /* 停止播放 */
            if (IWUMediaPlayer.getInstance().isPlaying()) {
                IWUMediaPlayer.getInstance().onPause();
            }
        }
    }

    // //////////////////////////////////////////////////
    // All OnClickListener
    // //////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        /* 停止播放 */
        if (IWUMediaPlayer.getInstance().isPlaying()) {
            IWUMediaPlayer.getInstance().onPause();
        }
        hideInputMethod();
        // These ids belong to the title bar's left and right buttons; the player pause and
        // keyboard hiding above run for every click.
        switch (v.getId()) {
            case R.id.commom_left_textview:
                ((Activity) mContext).finish();
                break;
            case R.id.commom_right_textview:
                // The right button opens the search screen after logging its statistics event.
                IWUDataStatistics.onEvent("85", "1329", "126");
                Intent intent = new Intent();
                intent.setClass(mContext, FootPrintSearchActivity.class);
                mContext.startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Runs only when the input method manager reports it is active; after a 700 ms delay, both
     * pages close their own keyboards, with each null-checked since the friend page may not exist
     * yet.
     */
    private void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            new Handler() {
                @Override
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    if (-100 == msg.what) {
                        if (footView != null) {
                            footView.closeKeyboard();
                        }
                        if (channelView != null) {
                            channelView.closeKeyboard();
                        }
                    }
                }
            }.sendEmptyMessageDelayed(-100, 700);
        }
    }

    /**
     * Deletes the current user's type "17" rows from messagecenter, then hides the dot, so the
     * next check on attach finds nothing.
     */
    private void disappearRed() {
        mSqliteDb = IWYDBUtil.getInstance().getSqLiteDatabase();

        mSqliteDb
                .delete("messagecenter", "uid=? and type=?",
                        new String[]{PrefUtil.getUid(), "17"});
        mPersonRedDot.setVisibility(View.INVISIBLE);
    }

    /**
     * True when the current user has at least one type "17" row with status "0"; any exception is
     * printed and yields false, and the cursor is closed in finally either way.
     */
    public boolean getUserDynamic() {
        mSqliteDb = IWYDBUtil.getInstance().getSqLiteDatabase();

        boolean havaNewMegs = false;
        Cursor cur = null;
        try {
            cur = mSqliteDb.query("messagecenter", new String[]{},
                    "uid=? and status=? and type=?",
                    new String[]{PrefUtil.getUid(), "0", "17"},
                    null, null, "time desc");
            if (null != cur && cur.getCount() > 0) {
                Log.e("isHaveRed", "isHaveRed:" + cur.getCount());
                havaNewMegs = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cur) {
                cur.close();
            }
        }
        return havaNewMegs;
    }

    /**
     * Sets both labels at once so only one tab looks selected; setStatusFootDown mirrors it.
     */
    private void setStatusChannelDown() {
        mTittleChannel.setBackgroundResource(R.drawable.gm_main_left_foucas);
        mTittleChannel.setTextColor(getResources().getColor(
                R.color.gf_tab_text_unsel));
        mTittleFoot.setBackgroundResource(R.drawable.gm_main_right_unsel);
        mTittleFoot.setTextColor(getResources().getColor(R.color.gf_tab_text_sel));
    }

    private void setStatusFootDown() {
        mTittleChannel.setBackgroundResource(R.drawable.gm_main_left_unsel);
        mTittleChannel.setTextColor(getResources().getColor(R.color.gf_tab_text_sel));
        mTittleFoot.setBackgroundResource(R.drawable.gm_main_right_foucas);
        mTittleFoot.setTextColor(getResources().getColor(
                R.color.gf_tab_text_unsel));
    }

    /**
     * Release only re-sets the pressed tab's background; the other label keeps what the press gave
     * it.
     */
    private void setStatusChannelUp() {
        mTittleChannel.setBackgroundResource(R.drawable.gm_main_left_foucas);
    }

    private void setStatusFootUp() {
        mTittleFoot.setBackgroundResource(R.drawable.gm_main_right_foucas);
    }

    public void setOnOpenListener(SlidingMenu.OnOpenListener listener) {
        mOnOpenListener = listener;
    }

    /**
     * Created once and reused, so each attach registers the same instance again.
     */
    MBroadCastReceiver castReceiver = null;

    private void registerBroadcast() {
        if (castReceiver == null) {
            castReceiver = new MBroadCastReceiver();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("openMsgCenter");
        intentFilter.addAction("openLeftMenu");
        mContext.registerReceiver(castReceiver, intentFilter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerBroadcast();
        // The red dot is set again on every attach from the message table.
        if (getUserDynamic()) {
            Log.e("isHaveRed", "isHaveRed:VISIBLE");
            mPersonRedDot.setVisibility(View.VISIBLE);
        } else {
            mPersonRedDot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only unregisters when a receiver was created, that is, after at least one attach.
     */
    private void unRegisterBroadcast() {
        if (castReceiver != null) {
            mContext.unregisterReceiver(castReceiver);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unRegisterBroadcast();
    }

    @Override
    protected String getPageId() {
        // Returns no page id for this view.
        return null;
    }

    /**
     * Maps the two broadcast actions onto the sliding-menu listener: "openMsgCenter" calls
     * onClosed and "openLeftMenu" calls onOpen; if no listener is set, both are ignored.
     */
    public class MBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("openMsgCenter".equals(intent.getAction())) {
                if (mOnOpenListener != null) {
                    mOnOpenListener.onClosed();
                }
            } else if ("openLeftMenu".equals(intent.getAction())) {
                if (mOnOpenListener != null) {
                    mOnOpenListener.onOpen();
                }
            }
        }
    }
}
