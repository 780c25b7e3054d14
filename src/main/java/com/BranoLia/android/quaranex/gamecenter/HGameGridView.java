/*
 * Shows one category of games as a strip: a title, a "view all" link and a single-row GridView of
 * game icons. setGameIdList resolves game ids against a map of MatchTableBean entries, using the
 * locally loaded table when no map is given. It then refills the list that GameGridViewAdapter
 * shares, resizes the grid to one column per game and rebinds item clicks to open the game page.
 * The comma-string overload only splits the ids before handing them to the list version.
 */
package com.BranoLia.android.quaranex.gamecenter;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.gamematch.MatchTableBean;
import com.BranoLia.android.quaranex.homeinfo.HomeInfoHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 方便管理某一类游戏的图标列表显示
 * 
 *
 */
public class HGameGridView extends RelativeLayout {

	private Context context = null;
	private TextView gameTypeTextView = null;			// 游戏类型
	private LinearLayout moreLayout = null;				// “查看全部”按钮
	private TextView moreDetailTextView = null;			// 查看全部
	
	private GridView gameGridView = null;	
	private GameGridViewAdapter gameAdapter = null;	
	/**
	 * This list is shared with gameAdapter and is cleared and refilled in place on each
	 * setGameIdList call.
	 */
	private ArrayList<MatchTableBean> gameList = new ArrayList<MatchTableBean>();
	
	/**
	 * Holds the game lookup table from the most recent setGameIdList call; it is null until then.
	 */
	private HashMap<String, MatchTableBean> allGameInfo = null;
	
	
	
	
	public HGameGridView(Context context)
	{
		super(context);
		this.context = context;
		
		init();
	}
	
	public HGameGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		
		init();
	}
	
	public HGameGridView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		
		init();
	}
	
	/**
	 * 初始化
	 */
	private void init()
	{
		initViews();
		
	}
	
	
	
	
	/**
	 * 初始化缺省样例
	 */
	private void initViews()
	{
		LayoutInflater.from(context).inflate(R.layout.h_game_gridview, this);
		gameTypeTextView = (TextView) findViewById(R.id.game_type_textview);
		moreLayout = (LinearLayout) findViewById(R.id.more_layout);
		moreDetailTextView = (TextView) findViewById(R.id.more_detail_textview);
		moreDetailTextView.setText("查看全部");
		gameGridView = (GridView) findViewById(R.id.game_gridview);
		
		// 初始化
		updateGridview(gameGridView, gameList);
		gameAdapter = new GameGridViewAdapter(context, gameList);
		gameGridView.setAdapter(gameAdapter);
		
	}
	
	
	
	
	/**
	 * 设置组件游戏类别
	 * @param gameType
	 */
	public void setGameType(String gameType)
	{
		gameTypeTextView.setText(gameType);
	}
	
	
	
	
	/**
	 * 设置组件游戏类别为资源ID
	 * @param resid
	 */
	public void setGameType(int resid)
	{
		gameTypeTextView.setText(resid);
	}
	
	
	
	
	/**
	 * 传入游戏ID列表，组件自动显示相应的游戏列表
	 * @param gameIdList：游戏ID列表
	 * @param gameMap：游戏列表
	 */
	public void setGameIdList(ArrayList<String> gameIdList, HashMap<String, MatchTableBean> gameMap)
	{
		// 更新所有游戏信息数据
		if(gameMap == null)
		{
			// Without a map from the caller, the table is read through
			// MatchTableBean.loadFromLocal on every call.
			allGameInfo = MatchTableBean.loadFromLocal();
		}
		else
		{
			allGameInfo = gameMap;
		}
		
		// 更新游戏列表
		int size = gameIdList.size();
		gameList.clear();
		for(int i = 0; i < size; i ++)
		{
			String gameId = gameIdList.get(i);
			MatchTableBean bean = allGameInfo.get(gameId);
			if(bean != null)
			{
				gameList.add(bean);
			}
		}
		// 更新grigview
		updateGridview(gameGridView, gameList);
		gameAdapter.notifyDataSetChanged();
		
		// 跳转到游戏页面
		gameGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				if(!gameList.isEmpty())
				{
					int size = gameList.size();
					// A position past the end is clamped to the last game rather than ignored; an
					// empty list makes the click do nothing.
					if(position >= size)
						position = size - 1;
					
					MatchTableBean bean = gameList.get(position);
					HomeInfoHelper.gotoGamePage(context, bean.getGameid(), bean.getGameName(),"43",-1);
				}
				
			}
		});
		
		
	}
	
	
	
	
	/**
	 * 传入游戏ID列表，组件自动显示相应的游戏列表。（跟上一个函数的重载，但是数据类型是String）
	 * @param gameIds：以逗号分隔的游戏ID
	 * @param gameMap：游戏列表
	 */
	public void setGameIdList(String gameIds, HashMap<String, MatchTableBean> gameMap)
	{
		ArrayList<String> gameIdList = strToList(gameIds);
		setGameIdList(gameIdList, gameMap);
	}
	
	/**
	 * 将字符串分割为list
	 * @param gameIds
	 * @return
	 */
	private ArrayList<String> strToList(String gameIds)
	{
		ArrayList<String> gameIdList = new ArrayList<String>();
		// Null or blank input yields an empty list, which clears the grid.
		if(gameIds == null || "".equals(gameIds.trim()))
			return gameIdList;
		// A single id is kept exactly as given, including any surrounding spaces.
		if(!gameIds.contains(","))
		{
			gameIdList.add(gameIds);
		}
		else
		{
			// 分割
			String[] gameId = gameIds.split(",");
			for(int i = 0; i < gameId.length; i ++)
			{
				String newGameId = gameId[i];
				// Empty pieces are dropped, so "12,,34" gives 12 and 34. Pieces are not trimmed,
				// so " 34" keeps its space.
				if(newGameId != null && !"".equals(newGameId))
					gameIdList.add(newGameId);
			}
		}
		
		return gameIdList;
	}
	
	
	/**
	 * 为右上角查看全部按钮添加监听
	 * @param onClickListener
	 */
	public void setRightTopClickListener(OnClickListener onClickListener)
	{
		moreLayout.setOnClickListener(onClickListener);
	}
	
	
	
	/**
	 * 更新数据
	 */
	public void notifyDataSetChanged()
	{
		gameAdapter.notifyDataSetChanged();
	}
	
	
	
	/**
	 * 自动设置gridview宽度及相应属性
	 * @param gridView
	 * @param list：需要显示的数据列表
	 */
	private void updateGridview(GridView gridView, ArrayList<MatchTableBean> list)
	{
		int listSize = list.size(); 
		
		ViewGroup.LayoutParams params = gridView.getLayoutParams(); 
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		
		float density = dm.density;
		// Each column is a fixed 80dp wide with 5dp gaps, converted to pixels by the screen
		// density.
		int itemWidth = (int)(80 * density);
		int spacingWidth = (int)(5 * density);
		
		// The width holds every column plus the gaps between them. At density 2 with 3 games this
		// is 160*3 + 10*2 = 500 px, and with the column count equal to the game count the games
		// stay on one row.
		params.width = itemWidth * listSize + (listSize - 1) * spacingWidth; 	// 整个GridView的宽度  
		gridView.setStretchMode(GridView.NO_STRETCH);  
		gridView.setNumColumns(listSize); 							// 列数
		gridView.setHorizontalSpacing(spacingWidth); 		// 列间间隔
		gridView.setColumnWidth(itemWidth);  				// 列宽度   
		gridView.setLayoutParams(params);
	}
}
