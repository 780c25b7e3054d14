/*
 * Builds the news screen: a title bar, a row of navigation tabs and a ViewFlipper that shows one
 * content view per tab type. init inflates the layout and posts a message. Handled 400 ms later on
 * the main looper, that message loads the tabs from NewsNav.getNewsNavs, fills the grid and shows
 * the first tab. Tapping a tab marks it selected, redraws the grid and calls selectPage.
 * selectPage maps the tab's numeric type to one of five lazily created views, refreshes that view
 * with the tab's sub type and hands it to ViewFlipperHelper. navs is shared by the adapter, the
 * click handler and selectPage.
 */
package com.rentenia.news;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseRelativeLayout;
import com.rentenia.base.CommonTitleView;
import com.rentenia.frame.SlidingMenu;
import com.rentenia.msgcenter.ViewFlipperHelper;
import com.rentenia.statistics.IwyDataStatistics;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class NewsView extends BaseRelativeLayout {


	private ViewFlipper viewFlipper  = null;

	private RecommendationView oneView = null;  //热门推荐
	private NewGameView twoView  = null;   //新游
	private VideoView threeView  = null;   //视频
	private GalleryView fourView = null;   //图库
	/**
	 * twoView and fiveView are both NewGameView instances; they differ only in the action string
	 * given at creation.
	 */
	private NewGameView fiveView = null; 
	
	/**
	 * Passed as the string "1" to NewsNav.getNewsNavs.
	 */
	private static final int currIndex = 1;

	/**
	 * Distinct ids given to the five lazily created views.
	 */
	private static final int ONEVIEW_ID = 0;
	private static final int TWOTIVIEW_ID = 100;
	private static final int THREEVIEW_ID = 200;
	private static final int FOURTIVIEW_ID = 300;
	private static final int FIVEVIEW_ID = 400;
	private int screenW;
	private GridView  gridView;
	private SlidingMenu.OnOpenListener onOpenListener = null;
	private GirdViewAdapter adapter; 
	private List<NewsNav> navs = new ArrayList<NewsNav>();
	
	 /**
	  * Bound to the main looper, so the delayed message from init builds the tabs on the UI
	  * thread. Only message 0 is handled.
	  */
	 Handler handler = new Handler(Looper.getMainLooper())
	  {
		  @Override
		  public void handleMessage(Message msg) {
			  super.handleMessage(msg);
			  switch (msg.what) {
			case 0:
				initNavView();
				selectPage(0);
				break;
				
			default:
				break;
			}
		  }
	  };
	
	

	public NewsView(Context context) {
		super(context);
		init();
		// Only this constructor sets up the title bar; the attribute-set constructors skip
		// initTitle.
		initTitle();
	}

	public NewsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NewsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		screenW = DeviceInfo.getScreenWith(context);
		LayoutInflater.from(context).inflate(R.layout.recreation, this);	
		viewFlipper =  (ViewFlipper) findViewById(R.id.recreation_filpper);
		gridView = (GridView) findViewById(R.id.gridview);
		// The tabs are built after a 400 ms delay, not inside the constructor.
		handler.sendEmptyMessageDelayed(0, 400);
	}
	

	public void setOnOpenListener(SlidingMenu.OnOpenListener onOpenListener){
		this.onOpenListener = onOpenListener;
	}
	
	protected void initTitle(){
		 CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		 commonTitleView.setLeftBtnBackgroud(R.drawable.selector_btn_gc_menu);
		 commonTitleView.setCenterTitleText("新闻");
		 commonTitleView.setRightBtnVisibility(View.GONE);
		 commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				// The left button opens the menu only after setOnOpenListener has supplied a
				// listener.
				if(onOpenListener != null){
					onOpenListener.onOpen();
				}
			}
		});
	}
	
	
	private void initNavView(){
		navs  = NewsNav.getNewsNavs(String.valueOf(currIndex));
		// With no tabs, the grid stays empty and no page is selected.
		if(navs == null || navs.size() == 0){//navs数据异常
			return;
		}
		// Gives the grid one fifth of the screen width per tab. For example, a 1080 px screen with
		// 7 tabs gives 216 px cells and a 1512 px grid.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(navs.size()*(screenW/5), LinearLayout.LayoutParams.MATCH_PARENT);
		gridView.setLayoutParams(layoutParams);
		gridView.setGravity(Gravity.CENTER);
		gridView.setNumColumns(navs.size());
		adapter = new GirdViewAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NewsNav nav = navs.get(position);
				// Clearing every flag first leaves exactly one tab selected, which the adapter
				// draws as the large text with the cursor.
				for(NewsNav n : navs){
					n.setSelected(false);
				}
				nav.setSelected(true);//设置选中
				adapter.notifyDataSetChanged();
				//页面跳转
				selectPage(position);
			}
		}); 
	}
	
	
	private void selectPage(int position){
		// Positions past the end of navs are ignored.
		if(position < navs.size()){

			IwyDataStatistics.onEvent("76", "1416");
			// The tab's type string is parsed as an integer, so a non-numeric type throws
			// NumberFormatException. Values outside 0 to 4 show nothing new.
			int index = Integer.valueOf(navs.get(position).getType());
			switch (index) {
			case 0:
				showOneView();
				break;
			case 1:
				showTwoView(navs.get(position));
				break;
			case 2:
				showThreeView(navs.get(position));
				break;
			case 3:
				showFourView(navs.get(position));
				break;
			case 4:
				showFiveView(navs.get(position));
				break;

			default:
				break;
			}
		}
		
	}
	
	
	private void showOneView(){
		// Created once and reused. Unlike the other views, it takes no sub type and is not
		// refreshed when its tab is selected again.
		if(oneView == null){
			oneView = new RecommendationView(this.context);
			oneView.setId(ONEVIEW_ID);
		}
		ViewFlipperHelper.getInstance().setDisplayView(viewFlipper, oneView);
	}
	
	private void showTwoView(NewsNav nav){
		// Built with the first selected tab's sub type, type and action. Later selections pass
		// only the new sub type to refreshData, so type and action keep their first values.
		if(twoView == null){
			twoView = new NewGameView(this.context, nav.getSubType(), "gameShare", nav.getType());
			twoView.setId(TWOTIVIEW_ID);
		}
		// Runs on every selection, including the first, and reloads page 0 for the sub type.
		twoView.refreshData(nav.getSubType());
		ViewFlipperHelper.getInstance().setDisplayView(viewFlipper, twoView);
	}
	
	private void showThreeView(NewsNav nav){
		if(threeView == null){
			threeView = new VideoView(this.context, nav.getSubType(), "video", nav.getType());
			threeView.setId(THREEVIEW_ID);
		}
		threeView.refreshData(nav.getSubType());
		ViewFlipperHelper.getInstance().setDisplayView(viewFlipper, threeView);
	}
	
	private void showFourView(NewsNav nav){
		if(fourView == null){
			fourView = new GalleryView(context,nav.getSubType(), "image", nav.getType());
			fourView.setId(FOURTIVIEW_ID);
		}
		fourView.refreshData(nav.getSubType());
		ViewFlipperHelper.getInstance().setDisplayView(viewFlipper, fourView);
	}
	
	private void showFiveView(NewsNav nav){
		if(fiveView == null){
			fiveView = new NewGameView(this.context, nav.getSubType(), "news", nav.getType());
			fiveView.setId(FIVEVIEW_ID);
		}
		fiveView.refreshData(nav.getSubType());
		ViewFlipperHelper.getInstance().setDisplayView(viewFlipper, fiveView);
	}
	

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}



	/**
	 * Draws one cell per entry in navs, each one fifth of the screen wide.
	 */
	class GirdViewAdapter extends BaseAdapter{
		/**
		 * Kept on the adapter and reassigned on each getView call; it only carries the current
		 * row's views between the two branches.
		 */
		private Holder holder = null;
		@Override
		public int getCount() {
			return navs.size();
		}

		@Override
		public Object getItem(int position) {
			return navs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(context, R.layout.new_nav_item, null);
				holder.textView = (TextView) convertView.findViewById(R.id.nav_text);
				holder.bigTextView = (TextView) convertView.findViewById(R.id.big_textview);
				holder.imageView = (ImageView) convertView.findViewById(R.id.cursor);
				
				
				// textView and bigTextView share this one LayoutParams object, so both get width
				// screenW/5.
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.textView.getLayoutParams();
				layoutParams.width = screenW/5;
				holder.textView.setLayoutParams(layoutParams);
				holder.textView.setGravity(Gravity.CENTER);
				
				holder.bigTextView.setLayoutParams(layoutParams);
				holder.bigTextView.setGravity(Gravity.CENTER);
				
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			
			NewsNav nav = navs.get(position);
			boolean isShow = nav.isSelected();
			String s = nav.getName();
			
			holder.textView.setVisibility(isShow ? View.GONE : View.VISIBLE);
			holder.bigTextView.setVisibility(isShow ? View.VISIBLE : View.GONE);
			holder.textView.setText(s);
			holder.bigTextView.setText(s);
			// When a tab is not selected, the cursor is INVISIBLE rather than GONE, so it keeps
			// its space in the layout.
			holder.imageView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE );
			return convertView;
			
		}
		
		class Holder{
			private TextView textView = null;
			private TextView bigTextView = null;
			private ImageView imageView = null;
		}
		
	}
	
	
}
