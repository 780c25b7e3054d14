/*
 * Gift-center screen that inflates gb_main_page into itself, makes the title bar's left button
 * finish the hosting Activity, and switches a ViewFlipper between two gift pages. Clicking a tab
 * label restyles both labels, shows that tab's page and records the click with both statistics
 * calls. Each page is created on its first show, kept in a field, and given a fixed id (1 or 100)
 * that setDisplayView uses to look it up. The received-gift page is shown during construction.
 */
package com.BranoLia.android.quaranex.giftcenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.rentenia.base.CommonTitleView;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.rentenia.gift.ReceivedGiftView;
import com.rentenia.gift.UnReceivedGiftView;

@SuppressLint("HandlerLeak")
public class GiftCenterView extends RelativeLayout {
    //packview的id
    private int HOTGIFTVIEW_ID = 1;
    private int RECOMMENDGIFTVIEW_ID = 100;

    //context
    private Context mContext;

    //title
    private ViewFlipper mPager;
    private TextView mTittleMyGift, mTittleHotGift;

    //title组件
    private CommonTitleView commonTitleView = null;

    //分页设置
    private ReceivedGiftView mHotGiftView;
    private UnReceivedGiftView mRecommendGiftView;

    public GiftCenterView(Context context) {
        super(context);
        // mContext must be an Activity, because the back button casts it to one.
        mContext = context;
        inflate(context, R.layout.gb_main_page, this);

        initView();
    }

    private void initView() {
        changeTitle();
        mPager = (ViewFlipper) this.findViewById(R.id.gb_content_page);

        mTittleMyGift = (TextView) this.findViewById(R.id.my_unreceived_gift);
        mTittleHotGift = (TextView) this.findViewById(R.id.my_received_gift);

        mTittleHotGift.setOnClickListener(onClickListener);
        mTittleMyGift.setOnClickListener(onClickListener);

        // The received page is shown first; the tab label styles stay as the layout defines them
        // until a tab is clicked.
        showReceivedGiftView();
    }

    private void showReceivedGiftView() {
        // Built once and reused, so later clicks add the same instance back instead of creating a
        // new page.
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

    private void setDisplayView(View displayView) {
        // After removeAllViews the flipper has no children, so the lookup below normally finds
        // nothing and the requested page is added and shown as child 0. Only one page is a child
        // at any time.
        mPager.removeAllViews();

        int displayId = displayView.getId();

        View view = mPager.findViewById(displayId);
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


    private void changeTitle() {
        this.commonTitleView = (CommonTitleView) this.findViewById(R.id.common_title_view);
        this.commonTitleView.setLeftBtnBackgroundResource(R.drawable.back_sel);
        this.commonTitleView.setLeftBtnText(R.string.left_title);
        this.commonTitleView.setCenterTitle("");
        this.commonTitleView.setRightBtnText("");
        this.commonTitleView.setLeftBtnOnClickListener(new OnClickListener() {
            // Finishes the hosting Activity; if mContext is not an Activity the cast throws
            // ClassCastException.
            @Override
            public void onClick(View v) {
                ((Activity) mContext).finish();
            }
        });
    }


    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // my_received_gift is mTittleHotGift and shows the ReceivedGiftView page.
            // my_unreceived_gift is mTittleMyGift and shows the UnReceivedGiftView page. Tab
            // styles are set before the page switch.
            switch (v.getId()) {
                //已领礼包点击
                case R.id.my_received_gift:
                    setStatusHotGiftDown();
                    showReceivedGiftView();

                    IWUDataStatistics.onEvent("25", "1111", "23");
                    TalkingData.onEvent(mContext, "3_与我相关礼包查看", "已领礼包", null);
                    break;
                //未领礼包点击
                case R.id.my_unreceived_gift:
                    setStatusMyGiftDown();
                    showUnReceivedGiftView();

                    IWUDataStatistics.onEvent("23", "1112", "25");
                    TalkingData.onEvent(mContext, "3_与我相关礼包查看", "未领礼包", null);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Gives mTittleHotGift its focus background and mTittleMyGift its unselected one, swapping the
     * two text colour resources; setStatusMyGiftDown applies the mirror image.
     */
    private void setStatusHotGiftDown() {
        mTittleHotGift.setBackgroundResource(R.drawable.gm_main_left_foucas);
        mTittleHotGift.setTextColor(getResources().getColor(R.color.gf_tab_text_unsel));

        mTittleMyGift.setBackgroundResource(R.drawable.gm_main_right_unsel);
        mTittleMyGift.setTextColor(getResources().getColor(R.color.gf_tab_text_sel));
    }

    private void setStatusMyGiftDown() {
        mTittleHotGift.setBackgroundResource(R.drawable.gm_main_left_unsel);
        mTittleHotGift.setTextColor(getResources().getColor(R.color.gf_tab_text_sel));


        mTittleMyGift.setBackgroundResource(R.drawable.gm_main_right_foucas);
        mTittleMyGift.setTextColor(getResources().getColor(R.color.gf_tab_text_unsel));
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
