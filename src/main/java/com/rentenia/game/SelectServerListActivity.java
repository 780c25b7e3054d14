/*
 * Lists the servers passed in as the "list" extra and returns a choice to RoleAuthActivity.
 * Tapping a row marks it selected and finishes with result 0 and its "position" index. The left
 * title button finishes with result 1 and whatever is typed in the server name field, so a server
 * not in the list can still be named.
 */
package com.rentenia.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;

import java.util.ArrayList;

/**
 * 选择服务器列表的界面
 *
 */
public class SelectServerListActivity extends BaseActivity
{
	private ArrayList<GameServer> list = new ArrayList<GameServer>();
	private SelectServerListAdapter adapter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.select_server_list_activity_view);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initViews()
	{
		ArrayList<GameServer> inentList = getIntent().getParcelableArrayListExtra("list");
		list.addAll(inentList);
		// With an empty list, the list layout is hidden and no adapter or click listener is
		// installed.
		boolean isEmpty = list.isEmpty();
		findViewById(R.id.empty_server_textview).setVisibility(isEmpty ? View.GONE : View.VISIBLE);
		findViewById(R.id.server_list_layout).setVisibility(isEmpty ? View.GONE : View.VISIBLE);
		
		if(isEmpty)
		{
			return;
		}
		
		ListView serverListView = (ListView)findViewById(R.id.server_listview);
		adapter = new SelectServerListAdapter(context, list);
		serverListView.setAdapter(adapter);
		
		serverListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				//防止点击时数组越界
				int _size = list.size();
				int _position = position;
				// Clamps the index into 0..size-1; for example, with 3 servers a position of 5
				// becomes 2.
				if(_position >= _size){
					_position = _size - 1;
				}
				if(_position < 0){
					_position = 0;
				}
				
				GameServer server = list.get(_position);
				for(GameServer s : list)
				{
					s.setSelected(false);
				}
				server.setSelected(true);
				
				adapter.notifyDataSetChanged();
				
				Intent intent = new Intent(context, RoleAuthActivity.class);
				intent.putExtra("position", _position);
				// Result 0 has the same value as RESULT_CANCELED; the caller tells them apart by
				// the non-null intent.
				setResult(0, intent);
				finish();
			}
		});
		
	}

	@Override
	protected void initTitle()
	{
		CommonTitleView title = (CommonTitleView)findViewById(R.id.commom_title_view);
		title.setLeftBtnText("返回");
		title.setCenterTitleText("服务器");
		title.setRightBtnVisibility(View.GONE);
		title.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener()
		{
			@Override
			public void onLeftBtnClick()
			{
				String serverName = ((EditText)findViewById(R.id.server_name_edittext)).getText().toString();
				
				Intent intent = new Intent(context, RoleAuthActivity.class);
				intent.putExtra("serverName", serverName);
				setResult(1, intent);
				finish();
			}
		});
	}

	@Override
	protected void initListener()
	{
		super.initListener();
	}
}
