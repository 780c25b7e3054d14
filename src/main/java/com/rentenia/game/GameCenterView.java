/*
 * Shows a game list under a three-tab grid: smart recommend, featured and latest. initViews builds
 * the grid with recommend selected, and init then shows the recommend view to match. A tab click
 * marks only that Item as selected, redraws the grid, and calls showSpecialView. showSpecialView
 * lazily creates the matching list view, refreshes its data, makes the flipper display it, and
 * logs a statistics event.
 */
package com.rentenia.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseRelativeLayout;
import com.rentenia.msgcenter.ViewFlipperHelper;
import com.rentenia.statistics.IwyDataStatistics;

import java.util.ArrayList;

/**游戏
 */
@SuppressLint("InflateParams")
public class GameCenterView extends BaseRelativeLayout{
	
	
	/**
	 * View ids given to the three list views when they are added to the flipper.
	 */
	private static final int RECOMMEND_GAME_ID = 100001;//智能推荐
	private static final int CHOICE_GAME_ID = 100002;//精选游戏
	private static final int LATEST_GAME_ID = 100003;//最新游戏
	
	
	private ViewFlipper viewFlipper = null;
	
	private RecommendGameView recommendGameView = null;
	private ChoicGameView choicGameView = null; 
	//最新游戏
	private LatestGameView latestGameView = null;

	public GameCenterView(Context context) {
		super(context);
		init();
	}
	
	/**
	 * One shared field that getView reassigns on every call, to a new holder or the row's tagged
	 * one.
	 */
	Holder holder = null;
	class Holder{
		
		private TextView textView = null;
		private TextView bigTextView = null;
		private ImageView imageView = null;
		
	}
	
	//Item区域Id
	class ItemId{
		
		//智能推荐
		public static final int RECOMMEND = 1;
		//精选游戏
		public static final int CHOICE = 2;
		//最新游戏
		public static final int LATEST = 3;
		
	}
	
	private void init(){
		initViews();
		//默认
		showSpecialView(ItemId.RECOMMEND);
	}
	
	private void initViews(){
		
		LayoutInflater.from(context).inflate(R.layout.game_center_view, this);
		viewFlipper = (ViewFlipper)findViewById(R.id.view_flipper);
		
		GridView gridView = (GridView)findViewById(R.id.gridview);
		
		ArrayList<Item> list = new ArrayList<Item>();
		list.addAll(getItems(1));
		ItemAdapter itemAdapter = new ItemAdapter(list);
		gridView.setAdapter(itemAdapter);
		
		gridView.setOnItemClickListener(new ItemClickListener(itemAdapter, list));
		
	}
	
	
	/**
	 * The order of the ids here sets the order of the tabs in the grid.
	 */
	private int[] itemIds = {ItemId.RECOMMEND,ItemId.CHOICE,ItemId.LATEST };
	
	/**
	 * Builds one Item per id in itemIds and marks only the one equal to loadId as selected. For
	 * example, getItems(1) gives RECOMMEND selected and CHOICE and LATEST unselected. An id not in
	 * the array leaves none selected.
	 */
	public ArrayList<Item> getItems(int loadId){
		
		ArrayList<Item> list = new ArrayList<Item>();
		int length = itemIds.length;
		
		for (int i = 0; i < length; i++) {
			
			Item item = new Item();
			item.setId(itemIds[i]);
			item.setSelected(item.getId()==loadId);
			
			list.add(item);
		}
		
		return list;
		
	}
	
	class Item{
	
		private int id = 0;
		private boolean selected = false;
		public int getId() {
			return id;
		}
		
		public void setId(int id) {
			this.id = id;
		}
		
		public boolean isSelected() {
			return selected;
		}
		
		public void setSelected(boolean selected) {
			this.selected = selected;
		}
		
	}
	
	class ItemAdapter extends BaseAdapter{

		private ArrayList<Item> list = null; 
		public ItemAdapter(ArrayList<Item> list) { 
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the Item.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View v, ViewGroup parent) {
			
			if (v == null) {
				
				holder = new Holder();
				v = LayoutInflater.from(context).inflate(R.layout.item_adapter_view, null);
				holder.textView = (TextView)v.findViewById(R.id.item_textview);
				holder.bigTextView = (TextView)v.findViewById(R.id.item_big_textview);
				holder.imageView = (ImageView)v.findViewById(R.id.triange_imageview);
				
				v.setTag(holder);
				
			}else{
				holder = (Holder)v.getTag();
			}
			
			Item item = list.get(position);
			int id = item.getId();
			
			// Any id other than RECOMMEND or CHOICE is labelled "最新游戏".
			holder.textView.setText(id==ItemId.RECOMMEND ? "智能推荐" :
				(id==ItemId.CHOICE ? "精选游戏" : "最新游戏"));
			// A selected tab shows the big label and the triangle. An unselected one shows the
			// small label, and its triangle is INVISIBLE rather than GONE, so the row keeps its
			// height.
			holder.textView.setVisibility(item.isSelected() ? View.GONE : View.VISIBLE);
			holder.bigTextView.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
			
			holder.bigTextView.setText(id==ItemId.RECOMMEND ? "智能推荐" :
				(id==ItemId.CHOICE ? "精选游戏" : "最新游戏"));
			holder.imageView.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
			
			return v;
		}

	}
	
	class ItemClickListener implements AdapterView.OnItemClickListener {
		
		private ItemAdapter adapter = null;
		private ArrayList<Item> list = null;
		
		public ItemClickListener(ItemAdapter adapter,ArrayList<Item> list) {
			this.adapter = adapter;
			this.list = list;
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			// Clears every Item, then selects the clicked one, so exactly one tab is selected
			// afterwards.
			int size = list.size();
			if (size == 0) return;
			
			Item item = list.get(position);
			
			for (int i = 0; i <size; i++) {
					list.get(i).setSelected(false);
			}
			
			item.setSelected(true);
			adapter.notifyDataSetChanged();
			
			// Clicking the already-selected tab still runs the switch again, which refreshes that
			// view's data.
			showSpecialView(item.getId());

		}

	}
	
	
	private void showSpecialView(int id){
		
		// An id outside the three ItemId values does nothing and logs no event.
		switch (id) {
		case ItemId.RECOMMEND:
			//第一个区域
			showRemmendGameView();
			IwyDataStatistics.onEvent("43", "1141", "43");
			break;
			
		case ItemId.CHOICE:
			
			showChoiceGameView();
			IwyDataStatistics.onEvent("43", "1453", "46");
			break;
		
		case ItemId.LATEST:
			
			showLatestView();
			IwyDataStatistics.onEvent("43", "1484", "45");
			break;
			
		default:
			break;
		}
		
	}
	
	//展示智能推荐
	private void showRemmendGameView(){
		
		// Created once on first use. Later calls reuse the same instance.
		if (recommendGameView == null) {
			recommendGameView = new RecommendGameView(context);
			recommendGameView.setId(RECOMMEND_GAME_ID);
		}
		//刷新数据
		recommendGameView.freshData();
		ViewFlipperHelper.getInstance().setDisplayView(viewFlipper, recommendGameView);
	}
	
	//展示精选游戏
	private void showChoiceGameView(){
		
		// Lazily created the same way as the recommend view, with its own fixed view id.
		if (choicGameView == null ) {
			choicGameView = new ChoicGameView(context);
			choicGameView.setId(CHOICE_GAME_ID);
		}
		//主动刷新
		choicGameView.freshData();
		ViewFlipperHelper.getInstance().setDisplayView(viewFlipper, choicGameView);
	}
	
	//最新游戏
	private void showLatestView(){
		
		// Same pattern: create on first use, then refresh and display on every call.
		if (latestGameView == null) {
			
			latestGameView = new LatestGameView(context);
			latestGameView.setId(LATEST_GAME_ID);
		}
		
		latestGameView.freshData();
		ViewFlipperHelper.getInstance().setDisplayView(viewFlipper, latestGameView);
		
	}
	
}
