/*
 * Draws page indicator dots for an IWYScrollLayout, in groups of three, with left and right arrow
 * images when earlier or later groups exist. bindScrollViewGroup records the layout's child count
 * once. It then registers a screen-change listener, and every page change rebuilds the whole row
 * through generatePageControl. Pages added to the layout after binding are not counted.
 */
package com.rentenia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.BranoLia.android.quaranex.R;

/**
 * 分页导航控制器，需要结合IWYScrollLayout使用
 */
public class IWYPageControlView extends LinearLayout {
    private Context context;
    /**
     * Set only in bindScrollViewGroup and stays 0 before that, which leaves the row empty.
     */
    private int count;// 页数

    public void bindScrollViewGroup(IWYScrollLayout scrollViewGroup) {
        this.count = scrollViewGroup.getChildCount();
        generatePageControl(scrollViewGroup.getCurrentScreenIndex());
        scrollViewGroup.setOnScreenChangeListener(new IWYScrollLayout.OnScreenChangeListener() {
            @Override
            public void onScreenChange(int currentIndex) {
                generatePageControl(currentIndex);
            }
        });
    }

    public IWYPageControlView(Context context) {
        super(context);
        init(context);
    }

    public IWYPageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
    }

    /**
     * 生成PageControl
     *
     * @param currentIndex 当前页下标
     */
    private void generatePageControl(int currentIndex) {
        // Clearing first makes each call a full rebuild, and the early return leaves the row empty
        // when there is one page or none.
        this.removeAllViews();
        int pageNum = 3;
        int pageNo = (currentIndex + 1);// 当前页
        int pageSum = count; // 页总数
        if (pageSum <= 1) {
            return;
        }
        // Example: currentIndex 2 gives pageNo 3, 3/3 = 1, and the remainder is 0, so it drops to
        // 0 and the group starts at 0 (pages 1–3). currentIndex 3 gives pageNo 4, 4/3 = 1, and 1×3
        // = 3, so pages 4–6.
        int currentNum = pageNo / pageNum;// 当前页是第几屏,也就是告诉我前面有多少屏
        if (pageNo % pageNum == 0) {
            currentNum = currentNum - 1;
        }
        currentNum = currentNum * pageNum;// 这时候的参数currentpage是告诉我有多少个page的
        if (currentNum < 0) {
            currentNum = 0;
        }
        // The left arrow appears from pageNo 4 onward, that is, whenever an earlier group exists.
        if (pageNo > pageNum) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.zuo);
            this.addView(imageView);
        }
        for (int i = 0; i < pageNum; i++) {
            // Stops in a short final group: with 5 pages on pageNo 4, only dots 4 and 5 are added.
            if ((currentNum + i + 1) > pageSum) {
                break;
            }
            if (pageSum < 2) {
                return;
            }
            ImageView imageView = new ImageView(context);
            if ((currentNum + i + 1) == pageNo) {
                imageView.setImageResource(R.drawable.page_indicator_focused);
            } else {
                imageView.setImageResource(R.drawable.page_indicator);
            }
            LinearLayout.LayoutParams sp_params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Layout margins are in pixels, so the dot spacing does not scale with screen density.
            sp_params.rightMargin = 16;
            imageView.setLayoutParams(sp_params);
            this.addView(imageView);
        }
        // Example: with 5 pages, group start 0 gives 5 > 3, so the arrow shows; group start 3
        // gives 5 > 6, so it does not.
        if (pageSum > (currentNum + pageNum)) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.you);
            this.addView(imageView);
        }
    }
}
