/*
 * Builds the ranking screen: a title bar, a single row of tab buttons in a GridView, and a
 * ViewFlipper that shows one board at a time. Shortly after construction, a main-looper message
 * loads the tabs, lays out the grid and shows the first tab's board. A tab click marks that tab
 * selected and routes by its numeric type to one of four board views, each created once and then
 * reused. The left title button calls the OnOpenListener supplied from outside.
 */
package com.rentenia.rank;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ViewFlipper;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseRelativeLayout;
import com.rentenia.base.CommonTitleView;
import com.rentenia.frame.SlidingMenu;

import java.util.ArrayList;

public class RankView extends BaseRelativeLayout {

	/**
	 * The left title button does nothing until this listener is set.
	 */
	private SlidingMenu.OnOpenListener onOpenListener = null;
	private GridView gridView;
	private ViewFlipper viewFlipper = null;

	/**
	 * initNavView replaces this list wholesale; the click listener reads the field at click time,
	 * so positions map to the latest list.
	 */
	private ArrayList<RankNav> navs = new ArrayList<RankNav>();
	private NavsAdapter adapter;
	private UserRankView userRankView;
	private DiscussRankView discussRankView;
	private NewsRankView newsRankView;
	private DiscussHotRankView discussHotRankView;

	public RankView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RankView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public RankView(Context context) {
		super(context);
		init();
	}

	public void setOnOpenListener(SlidingMenu.OnOpenListener onOpenListener) {
		this.onOpenListener = onOpenListener;
	}

	private void init() {
		initViews();
		initTitle();
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.recreation, this);
		viewFlipper = (ViewFlipper) findViewById(R.id.recreation_filpper);
		gridView = (GridView) findViewById(R.id.gridview);

		// Tab loading is delayed by 400 ms through the main-looper handler instead of running in
		// the constructor.
		handler.sendEmptyMessageDelayed(0, 400);
	}

	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// 设置navs
				initNavView();
				// 选中一个View
				if (navs != null && !navs.isEmpty()) {
					// The first tab's board is shown here without calling setSelected on that tab.
					selectView(navs.get(0));
				}
				break;

			}
		};
	};

	private void initTitle() {
		CommonTitleView mCommonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		mCommonTitleView.setLeftBtnBackgroud(R.drawable.selector_btn_gc_menu);
		mCommonTitleView.setCenterTitleText("排行榜");
		// 8 is the value of View.GONE, so the right button is hidden and takes no space.
		mCommonTitleView.setRightBtnVisibility(8);

		mCommonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				if (onOpenListener != null) {
					onOpenListener.onOpen();
				}
			}
		});
	}

	private void initNavView() {
		navs = RankNav.getNewsNavs("0");
		// With no tabs the grid gets no adapter, and the handler's own empty check means no board
		// is shown.
		if (navs == null || navs.size() == 0)
			return;
		updateGridview(gridView, navs);
		gridView.setNumColumns(navs.size());
		adapter = new NavsAdapter(context, navs);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				RankNav nav = navs.get(position);
				// Selection is exclusive: every tab is cleared before the clicked one is set, then
				// the adapter redraws the grid.
				for (RankNav r : navs) {
					r.setSelected(false);
				}
				nav.setSelected(true);
				adapter.notifyDataSetChanged();
				selectView(nav);
			}
		});
	}

	private void updateGridview(GridView gridView, ArrayList<RankNav> list) {
		int size = list.size();
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		float density = getResources().getDisplayMetrics().density;
		int itemWidth = (int)(88 * density);
		int spacingWidth = (int)(5 * density);
		// Sizes the grid so all tabs fit in one row with no stretching. For example, 4 tabs at
		// density 2.0 give items of 176 px and spacing of 10 px, so the width is 4*176 + 3*10 =
		// 734 px.
		params.width = itemWidth * size + (size - 1) * spacingWidth; // 设置宽度
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setNumColumns(size);
		gridView.setHorizontalSpacing(spacingWidth); // item之间的间隔
		gridView.setColumnWidth(itemWidth); // item的宽度
		gridView.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
	}

	private void selectView(RankNav nav) {
		// The type is parsed as an integer, so a non-numeric type throws NumberFormatException.
		// Types 4 to 7 share the news view, types 2, 8 and 9 share the discuss view, and any other
		// number changes nothing.
		switch (Integer.valueOf(nav.getType())) {
		case 1:
			showUserRankView(nav);
			break;
		case 2:
			showDiscussRankView(nav);
			break;
		case 3:
			showDiscussHotRankView(nav);
			break;
		case 4:
			showNewsRankView(nav);
			break;
		case 5:
			showNewsRankView(nav);
			break;
		case 6:
			showNewsRankView(nav);
			break;
		case 7:
			showNewsRankView(nav);
			break;
		case 8:
			showDiscussRankView(nav);
			break;
		case 9:
			showDiscussRankView(nav);
			break;
		}
	}

	private void showUserRankView(RankNav nav) {
		// Each board view is created on first use and then reused, receiving the newly chosen tab
		// through setRankNav.
		if (userRankView == null) {
			userRankView = new UserRankView(context);
		}
		userRankView.setRankNav(nav);
		setDisplayView(userRankView);
	}

	private void showDiscussRankView(RankNav nav) {
		if (discussRankView == null) {
			discussRankView = new DiscussRankView(context);
		}
		discussRankView.setRankNav(nav);
		setDisplayView(discussRankView);
	}

	private void showNewsRankView(RankNav nav) {
		if (newsRankView == null) {
			newsRankView = new NewsRankView(context);
		}
		newsRankView.setRankNav(nav);
		setDisplayView(newsRankView);
	}
	
	private void showDiscussHotRankView(RankNav nav) {
		if (discussHotRankView == null) {
			discussHotRankView = new DiscussHotRankView(context);
		}
		discussHotRankView.setRankNav(nav);
		setDisplayView(discussHotRankView);
	}
	


	private void setDisplayView(View v) {
		// The flipper holds only the current board: it is emptied before the chosen view is added,
		// so switching back re-adds the kept instance.
		viewFlipper.removeAllViews();
		viewFlipper.addView(v);
	}
}
