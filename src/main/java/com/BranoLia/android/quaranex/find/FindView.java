/*
 * Builds the discovery grid, a fixed set of tiles where stored flags can hide some, and each tile
 * opens a screen and logs a statistics event when tapped. imgName and img are parallel lists of
 * string and drawable ids, and one position indexes both the adapter and the click handler.
 * Red-dot flags live in map, keyed by a tile's string id. They are filled from database counts in
 * markRedDots and from three broadcast actions, and the grid is rebuilt from them whenever window
 * focus changes. A broadcast receiver and the title view's receiver are registered on attach and
 * unregistered on detach.
 */
package com.BranoLia.android.quaranex.find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.CommonTitleView;
import com.rentenia.frame.SlidingMenu;
import com.BranoLia.android.quaranex.push.IWURedotDBHelper;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.rentenia.util.PrefUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindView extends RelativeLayout {
	/**共用标题*/
	private CommonTitleView commonTitleView=null;
	/**上下文*/
	private Context mContext;
	/**显示的文字*/
	private List<Integer> imgName=new ArrayList<Integer>();
	/**图片*/
	private List<Integer> img=new ArrayList<Integer>();
	/**gridView*/
	private GridView mGridView;
	/**判断是否有小红点*/
	private Map<Integer, Boolean> map=new HashMap<Integer,Boolean>();
	/**
	 * @param context
	 */
	public FindView(Context context) {
		super(context);
		mContext = context;
		// Inflating into this view must come before changeTitle and findViewById, since both look
		// up views from the inflated layout.
		LayoutInflater.from(context).inflate(R.layout.find, this);
		changeTitle();
		mGridView=(GridView)findViewById(R.id.find_gridView);
		// A fully transparent colour drawable removes the grid's default press highlight.
		mGridView.setSelector(new ColorDrawable(0)); 
		addData();
		//设置小红点
		markRedDots();
		// markRedDots() runs before the adapter is built so the first draw already shows stored red dots.
		mGridView.setAdapter(new FindAdapter(mContext,map,imgName,img));
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes imgName after hidden tiles were removed, so it matches the
				// adapter's order; the id is resolved to text and compared with each tile's
				// resolved title.
				String itemName=getResources().getString(imgName.get(position));
				if (getResources().getString(R.string.find_event_hall_item).equals(itemName)) {
					// The key passed to initStatus is the same one markRedDots counts for this
					// tile.
					IWURedotDBHelper.initStatus("activity");
					Intent intent=new Intent();
					intent.setClass(mContext, EventHallActivity.class);
					mContext.startActivity(intent);
				}else {
					if (getResources().getString(R.string.find_home_info_item).equals(itemName)) {
						IWURedotDBHelper.initStatus("sybg");
					}else if (getResources().getString(R.string.find_print_main_item).equals(itemName)) {
						IWURedotDBHelper.initStatus("topic");
					}
					
					
					Intent intent=new Intent();
					// The string resource id itself, boxed as an Integer, is sent as the extra, so
					// FindActivity learns which tile was chosen, not its text.
					intent.putExtra("itemName", (Serializable) imgName.get(position));
					intent.setClass(mContext, FindActivity.class);
					mContext.startActivity(intent);
				}
				
				
				// Runs after the screen is launched on every tap; each tile sends its own fixed id
				// triple, and unknown ids log nothing.
				switch (imgName.get(position)) {
				case R.string.find_game_center_item:
					IWUDataStatistics.onEvent("42","1140","43");
					break;
				case R.string.find_gift_center_item:
					IWUDataStatistics.onEvent("42","1165","58");
					break;
				case R.string.find_home_info_item:
					IWUDataStatistics.onEvent("42","1216","76");
					break;
				case R.string.find_event_hall_item:
					IWUDataStatistics.onEvent("42","1266","98");
					break;
				case R.string.find_seduce_main_item:
					IWUDataStatistics.onEvent("42","1214","78");
					break;
				case R.string.find_print_main_item:
					IWUDataStatistics.onEvent("42","1232","85");
					break;
				case R.string.find_pai_hang_item:
					IWUDataStatistics.onEvent("42","1261","93");
					break;
				default:
					break;
				}
			}
		});
	}
	/**
	 * 添加item数据
	 */
	private void addData() {
		imgName.add(R.string.find_game_center_item);
		imgName.add(R.string.find_home_info_item);
		imgName.add(R.string.find_print_main_item);
		imgName.add(R.string.find_seduce_main_item);
		imgName.add(R.string.find_gift_center_item);
		imgName.add(R.string.find_event_hall_item);
		imgName.add(R.string.find_pai_hang_item);
		img.add(R.drawable.gamecenter_sel);
		img.add(R.drawable.gossip_sel);
		img.add(R.drawable.discussion_sel);
		img.add(R.drawable.f_seduce_sel);
		img.add(R.drawable.gift_sel);
		img.add(R.drawable.eventhall_sel);
		img.add(R.drawable.leaderboard_sele);
		//按配置隐藏部分item
		if (1==PrefUtil.instance().getIntPref("gift_hidden", 0)) {
			// indexOf returns an int, so remove(int) deletes by position rather than by value;
			// with gifts hidden, both lists shrink from seven entries to six.
			img.remove(img.indexOf(R.drawable.gift_sel));
			imgName.remove(imgName.indexOf(R.string.find_gift_center_item));
		}
		if (1==PrefUtil.instance().getIntPref("game_hidden", 0)) {
			imgName.remove(imgName.indexOf(R.string.find_game_center_item));
			img.remove(img.indexOf(R.drawable.gamecenter_sel));
		}
		if (1==PrefUtil.instance().getIntPref("paihangbang_hidden", 0)) {
			imgName.remove(imgName.indexOf(R.string.find_pai_hang_item));
			img.remove(img.indexOf(R.drawable.leaderboard_sele));
		}
		if (1==PrefUtil.instance().getIntPref("huodong_hidden", 0)) {
			imgName.remove(imgName.indexOf(R.string.find_event_hall_item));
			img.remove(img.indexOf(R.drawable.eventhall_sel));
		}
	}
	
	private void changeTitle() {
		commonTitleView=((CommonTitleView)findViewById(R.id.common_title_view));
		commonTitleView.setLeftBtnBackgroundResource(R.drawable.selector_btn_gc_menu);
		commonTitleView.setCenterTitle(R.string.find_title);
		commonTitleView.setRightBtnBackgroundResource(R.drawable.common_right_selecter);
		// listener is set by a field initializer, and these run before the constructor body, so it
		// is already non-null here.
		commonTitleView.setLeftBtnOnClickListener(listener);
		commonTitleView.setRightBtnOnClickListener(listener);
	}
	//按键处理事件
	private OnClickListener listener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.commom_left_textview:
				// Until setOnOpenListener is called, the title buttons do nothing and log no
				// event.
				if (mOnOpenListener != null){
					mOnOpenListener.onOpen();
					IWUDataStatistics.onEvent("42","1088","7");
				}
				break;
			case R.id.commom_right_textview:
				if (mOnOpenListener != null){
					mOnOpenListener.onClosed();
					IWUDataStatistics.onEvent("42","1089","8");
				}
				break;
			default:
				break;
			}
		}
	};
	
	
	private SlidingMenu.OnOpenListener mOnOpenListener;
	public void setOnOpenListener(SlidingMenu.OnOpenListener onOpenListener){
		mOnOpenListener = onOpenListener;
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Pairs with onDetachedFromWindow, so the receivers are registered only while the view is
		// attached.
		registerBoradcastReceiver();
		commonTitleView.registerBroadcastReceive();
	}
	//窗口焦点改变时触发
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// Runs on both focus gain and loss; clearing first means a flag set only by a broadcast is
		// dropped unless the database count for that key is still above zero.
		map.clear();
		//设置小红点
		markRedDots();
		// A new adapter is built each time so the grid redraws with the refreshed map.
		mGridView.setAdapter(new FindAdapter(mContext,map,imgName,img));
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		 unRegisterBroadcastReceive();
		 commonTitleView.unRegisterBroadcastReceive();
	}
	/**
	 * 广播
	 */
	public  void registerBoradcastReceiver() {
	  IntentFilter myIntentFilter = new IntentFilter();
	//活动广播Action
	  myIntentFilter.addAction("activity");
	//随便报广播Action
	  myIntentFilter.addAction("sybg");
	//话题广播Action
	  myIntentFilter.addAction("topic");
	  // Registers against mContext, the same context that unRegisterBroadcastReceive later uses.
	  mContext.registerReceiver(broadcastReceiver, myIntentFilter);
	}
	public  void unRegisterBroadcastReceive(){
		if(broadcastReceiver != null){
			mContext.unregisterReceiver(broadcastReceiver);
		}
	}
	public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only writes to map; the grid shows the change after the next adapter rebuild.
			if (intent.getAction().equals("activity")) {
				//活动
				map.put(R.string.find_event_hall_item,true);
			}
			if (intent.getAction().equals("sybg")) {
				//随便报
				map.put(R.string.find_home_info_item,true);
			}
			if (intent.getAction().equals("topic")) {
				//话题
				map.put(R.string.find_print_main_item,true);
			}
		}
	};
	/**
	 * 设置小红点
	 */
	private void markRedDots() {
		// Only positive counts add a flag, and this method never removes one, so callers clear map
		// first when they need fresh state.
		if(IWURedotDBHelper.getRedotCount("activity")>0){
			map.put(R.string.find_event_hall_item,true);
		}
		if(IWURedotDBHelper.getRedotCount("sybg")>0){
			map.put(R.string.find_home_info_item,true);
		}
		if(IWURedotDBHelper.getRedotCount("topic")>0){
			map.put(R.string.find_print_main_item,true);
		}
	}
}
