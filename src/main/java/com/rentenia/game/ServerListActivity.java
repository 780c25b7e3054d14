/*
 * Shows the server list for one game in a sticky-header list and offers to launch the game if a
 * matching app is installed. onCreate resolves the game id, then getData sends a signed request
 * whose reply comes back as message 0 on the main-thread handler. parse turns "server_list" into
 * GameServer entries with ids, and refreshViews binds them through a new ServerListAdapter. The
 * title's right button opens the package of the first local app found for the game id.
 */
package com.rentenia.game;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshStickyListView;
import com.handmark.stickylistheaders.StickyListHeadersListView;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.gamecenter.LocalAppInfo;
import com.rentenia.util.Constant;
import com.rentenia.util.IwyLog;
import com.rentenia.util.PkgUtil;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ServerListActivity extends BaseActivity
{
	private String gameId = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.server_list_activity_view);
		// gameId is set first because both getData and initTitle's local app lookup read it.
		initBasic();
		super.onCreate(savedInstanceState);
		
		getData();
	}

	private void initBasic()
	{
		gameId = getIntent().getStringExtra("gameId");
		// A missing or empty extra falls back to "10005".
		if(CheckHelper.isNullOrEmpty(gameId))
		{
			gameId = "10005";
		}
	}
	
	@Override
	protected void initViews()
	{
		super.initViews();
	}
	
	@Override
	protected void initTitle()
	{
		CommonTitleView title = (CommonTitleView)findViewById(R.id.commom_title_view);
		title.setLeftBtnText("返回");
		title.setCenterTitleText("服务器列表");
		
		// The lookup runs once, when the title is set up. The right button shows only if at least
		// one app was found, and the click handler re-checks the same list.
		final ArrayList<LocalAppInfo> list = LocalAppInfo.getLocalAppByGameId(gameId);
		
		if(list.isEmpty())
		{
			title.setRightBtnVisibility(View.GONE);
		}
		else
		{
			title.setRightBtnVisibility(View.VISIBLE);
			title.setRightBtnText("开始游戏");
		}
		
		title.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener()
		{
			@Override
			public void onLeftBtnClick()
			{
				finish();
			}
			
			@Override
			public void onRightBtnClick() 
			{
				if(!list.isEmpty())
				{
					String pkg = list.get(0).getPkgName();
					if(pkg != null)
					{
						PkgUtil.openAPKByPkgName(context, pkg);
					}
				}
			}
		});
	}

	@Override
	protected void initListener()
	{
		
	}
		
	private void getData()
	{
		HashMap<String, String> requstParam = new HashMap<String, String>();
		requstParam.put("action", "games");
		requstParam.put("operation", "getServerList");
		requstParam.put("game_id", gameId);
		requstParam.put("token", PrefUtil.getToken());
		requstParam.put("last", "0");
		// sign covers the five entries above, so it is added last.
		requstParam.put("sign", MD5Utils.getSign(requstParam));
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, requstParam, handler, 0);
	}
	
	private void parse(String returnData)
	{
		try
		{
			JSONObject bodyObject = new JSONObject(returnData);
			if(!bodyObject.isNull("status") && "ok".equals(bodyObject.getString("status")))
			{
				// Nothing is shown unless status is "ok" and "server_list" is present; errors are
				// printed. No progress dialog is shown and only message 0 is handled, so a failed
				// request leaves the list empty.
				if(!bodyObject.isNull("server_list"))
				{
					ArrayList<GameServer> list = GameServer.fromJsonArrayWithIds(bodyObject.getJSONArray("server_list"));
					refreshViews(list);
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void refreshViews(ArrayList<GameServer> list)
	{
		PullToRefreshStickyListView slisView = (PullToRefreshStickyListView)findViewById(R.id.sticky_list);
		StickyListHeadersListView sListView = slisView.getRefreshableView();
		// Each call builds a new adapter, which replaces any earlier one.
		ServerListAdapter adapter = new ServerListAdapter(context, list);
		sListView.setAdapter(adapter);
	}
	
	Handler handler = new Handler(Looper.getMainLooper())
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 0:
				
				IwyLog.e(String.valueOf(msg.obj));
				parse(String.valueOf(msg.obj));
				break;

			default:
				break;
			}
		}
	};
	
}
