/*
 * Shows a list of local games in a dialog that closes on an outside touch. Its list instance is
 * the one GameListAdapter reads, so new data is copied into it in place and the adapter is told to
 * rebuild its loaders.
 */
package com.rentenia.download;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.gamecenter.LocalAppInfo;

import java.util.ArrayList;

/**
 *@ClassName   GameListDialog    
 * 
 */
public class GameListDialog extends Dialog{

	private Context context = null;
	private ListView listView = null;
	private ArrayList<LocalAppInfo> list = new ArrayList<LocalAppInfo>();
	private GameListAdapter adapter = null;
	/**
	 * @param context
	 */
	public GameListDialog(Context context) {
		super(context,R.style.b_t_dialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_list_dialog_view);
		setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
		initViews();
	}
	
	/**
	 * 初始化view
	 * @Return  void
	 */
	private void initViews(){
		listView = (ListView)findViewById(R.id.game_listview);
		adapter = new GameListAdapter(context,list);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Must be called after show(), since adapter is only created in onCreate; DownView.startGame
	 * keeps that order. The shared list is refilled, then loaders are rebuilt before the redraw.
	 */
	public void setGameListData(ArrayList<LocalAppInfo> gameList){
		list.clear();
		list.addAll(gameList);
		adapter.freshData();
		adapter.notifyDataSetChanged();
	}

	/** 打开这个列表的页面 id(统计用) */
	private String pageId = null;

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}
}
