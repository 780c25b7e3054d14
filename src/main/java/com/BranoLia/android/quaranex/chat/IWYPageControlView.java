/*
 * Draws a row of page dots for an IWYScrollLayout, showing at most three dots at a time, with
 * arrow images when pages exist before or after that window. bindScrollViewGroup must be called
 * first: it records the page count, draws the initial row and registers a listener. On every
 * screen change the listener rebuilds all the child views from scratch.
 */
package com.BranoLia.android.quaranex.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.BranoLia.android.quaranex.R;

/**
 * 类描述:页面指示器
 */
public class IWYPageControlView extends LinearLayout {
	private Context context;
	/**
	 * Set only in bindScrollViewGroup, so children added to the scroll layout afterwards are not
	 * counted.
	 */
	private int count;//滚动界面数量
	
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
	
	public void bindScrollViewGroup(IWYScrollLayout scrollViewGroup) {
		count = scrollViewGroup.getChildCount();
		generatePageControl(scrollViewGroup.getCurrentScreenIndex());
		scrollViewGroup.setOnScreenChangeListener(new IWYScrollLayout.OnScreenChangeListener() {

			@Override
			public void onScreenChange(int currentIndex) {
				generatePageControl(currentIndex);
			}
		});
	}
	
	private void generatePageControl(int currentIndex) {
		// Every call starts from an empty row, so the dots never pile up.
		removeAllViews();
		int pageNum = 3;//一屏可显示点数
		int pageNo = currentIndex+1;//当前点号
		int pageSum = count;//总共点数
		int currentNum;//当前屏第一个点
		// With zero or one page nothing is drawn at all.
		if(pageSum > 1){
			// Gives the zero-based start of the three-dot window. For index 5, pageNo is 6, 6%3==0
			// gives 1, so currentNum is 3 and pages 4 to 6 are shown. For index 2, pageNo 3 gives
			// window start 0.
			currentNum = pageNo % pageNum == 0 ? pageNo / pageNum - 1 : pageNo / pageNum;
			currentNum = currentNum * pageNum;
			// Covers index -1: pageNo 0 gives -1*3 = -3, which is clamped to 0.
			if(currentNum < 0 ){
				currentNum = 0;
			}
			// A left arrow appears once pageNo is past the first window, that is, above 3.
			if(pageNo > pageNum){
				ImageView imageView1 = new ImageView(context);
				imageView1.setImageResource(R.drawable.zuo);
				addView(imageView1);
			}
			for (int i = 0; i < pageNum; i++) {
				// The last window can be short. With 5 pages and pageNo 4, the window starts at 3:
				// pages 4 and 5 get dots, then page 6 > 5 breaks.
				if(currentNum + i + 1 > pageSum){
					break;
				}
				if(pageSum < 2){//如果只有一个就不显示点
					break;
				}
				ImageView imageView = new ImageView(context);
				
				if(currentNum + i + 1 == pageNo){
					imageView.setImageResource(R.drawable.page_indicator_focused);
				}else{
					imageView.setImageResource(R.drawable.page_indicator);
				}
				LinearLayout.LayoutParams sp_params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// LayoutParams margins are raw pixels, so the dot spacing varies with screen
				// density.
				sp_params.rightMargin = 16;
				imageView.setLayoutParams(sp_params);
				addView(imageView);
			}
			// A right arrow appears when pages lie past the window. With 5 pages, a window at 0
			// gives 5 > 3 and shows the arrow, while a window at 3 gives 5 > 6 and shows none.
			if(pageSum > currentNum + pageNum){
				ImageView imageView2 = new ImageView(context);
				imageView2.setImageResource(R.drawable.you);
				addView(imageView2);
			}
		}
	}	
}
