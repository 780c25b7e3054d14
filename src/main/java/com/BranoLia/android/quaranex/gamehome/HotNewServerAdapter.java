/*
 * Shows games with newly opened servers as an expandable list. Each group row shows a game's icon,
 * name, star rating, open time and server name, and holds one child row containing a nested
 * ListView. Expanding a group shows a progress dialog, collapses other groups and fetches that
 * game's server list on a background thread. The reply is posted back to the handler's thread,
 * parsed into serversInfo, and shown by FRESH_DATA, which resizes the nested list and refreshes
 * HotNewServerChildAdapter. serversInfo is the one list both adapters share, so only one game's
 * servers are held at a time.
 */
package com.BranoLia.android.quaranex.gamehome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.util.Constant;
import com.rentenia.util.DateUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.net.HttpHelper;
import com.BranoLia.android.quaranex.util.IWYProgress;
import com.rentenia.util.PrefUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.utils.lib.ss.info.DeviceInfo;

public class HotNewServerAdapter extends BaseExpandableListAdapter {

	/**
	 * Message codes read by handler; FRESH_DATA and LOADING_DATA are the ones its switch acts on.
	 */
	public static  final int FRESH_DATA = 1;
	public static  final int LOADING_DATA = 2;
	public static  final int LOADING_OVER = 3;

	private Context context = null;
	private ExpandableListView expandableListView = null;
	/**
	 * One group per element; the caller's list is kept by reference, so changes to it show after
	 * the adapter is notified.
	 */
	private ArrayList<HotNewServer> servers = null;
	protected ImageLoader imageLoader = null;
	private DisplayImageOptions headOptions = null;
	private HotNewServerChildAdapter hotNewServerChildAdapter = null;
	/**
	 * Reassigned by getChildView on every bind, so FRESH_DATA writes into whichever child row was
	 * bound last.
	 */
	public ListView childListView;

	private ExpandableListView.OnGroupClickListener onGroupClickListener = new ExpandableListView.OnGroupClickListener() {
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
									int groupPosition,long id) {
			// 如果组是展开状态 就关闭组
			boolean isExpanded = parent.isGroupExpanded(groupPosition);
			if (isExpanded) {
				
				// Emptying the shared list here means the next expand starts from no rows,
				// whatever game was shown before.
				if(!serversInfo.isEmpty()){
					serversInfo.clear();
				}
				
				parent.collapseGroup(groupPosition);
			} else {
				// 展开组
				parent.expandGroup(groupPosition);
			}
			// Returning true marks the click as handled, so ExpandableListView does not toggle the
			// group itself; the calls above do it.
			return true;
		}
	};

	
	/**
	 * This is the same list instance passed to hotNewServerChildAdapter. Clearing or filling it
	 * here changes what the nested list shows. It is filled on the UI thread once a fetch returns
	 * and shown by FRESH_DATA.
	 */
	private ArrayList<HotNewServer> serversInfo = new ArrayList<HotNewServer>();

	// Counts expands on the UI thread, so that only the latest fetch fills serversInfo.
	private int serverInfoRequest = 0;
	
	/**
	 * A Handler built with no Looper argument runs on the thread that constructed the adapter;
	 * background replies are posted to it.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case FRESH_DATA:
				
				// While no child row has been bound yet, this case does nothing, including the
				// progress dismissal below.
				if(childListView != null){

					IWYProgress.getInstance().dismissProgress();
					
					// Height is 40dp per server, so 3 servers give 120dp before dip2px turns it
					// into pixels, and an empty list gives zero height.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, DeviceInfo.dip2px(context, (serversInfo.size() * 40)));
					childListView.setLayoutParams(params);

					// The adapter is attached only the first time; later refreshes only notify it,
					// since it reads the same serversInfo instance.
					ListAdapter listAdapter = childListView.getAdapter();
					if(listAdapter == null)
						childListView.setAdapter(hotNewServerChildAdapter);
					hotNewServerChildAdapter.notifyDataSetChanged();
				}
				
				
				break;

			case LOADING_DATA:
				
				// Shown on each expand and dismissed by FRESH_DATA once the reply is handled.
				IWYProgress.getInstance().showProgress(context, "正在更新数据，请稍后...");
				
				break;

			default:
				break;
			}
		}
	};
	
	
	/**
	 * 构造方法
	 * @param context Context -- 上下文
	 * @param expandableListView ExpandableListView --- 对应的ExpandableListView
	 */
	public HotNewServerAdapter(Context context, ExpandableListView expandableListView, ArrayList<HotNewServer> servers) {
		super();
		this.context = context;
		this.expandableListView = expandableListView;
		this.servers = servers;
		// Passing serversInfo itself, not a copy, is what lets parseServerInfo change the nested
		// list's rows.
		hotNewServerChildAdapter = new HotNewServerChildAdapter(context, serversInfo);

		// Images use the default head image as stub, for empty URIs and on failure, are cached in
		// memory and on disc, decoded as RGB_565 and drawn with rounded corners of radius 120.
		imageLoader = ImageLoader.getInstance();
		// 设置加载图片
		headOptions = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.default_head_img)
		.showImageForEmptyUri(R.drawable.default_head_img)
		.showImageOnFail(R.drawable.default_head_img)
				.cacheInMemory()
				.cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(120))
				.build();

		// 给ExpandableListView设置组监听器
		expandableListView.setOnGroupClickListener(onGroupClickListener);
	}

	@Override
	public int getGroupCount() {
		return servers.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child: the row that hosts the nested server list.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return servers.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The child has no data of its own, so it returns the group's server.
		return servers.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		
		GroupViewHolder groupViewHolder = null;

		// Inflated rows keep their looked-up views in a GroupViewHolder tag, so recycled rows skip
		// findViewById.
		if (convertView == null) {
			groupViewHolder = new GroupViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_hot_new_server_parent, null);
			groupViewHolder.serverImageView  = (ImageView) convertView.findViewById(R.id.hot_new_server_image);
			groupViewHolder.gameNameTextView = (TextView) convertView.findViewById(R.id.hot_new_server_game_name);
			groupViewHolder.level1ImageView = (ImageView) convertView.findViewById(R.id.hot_new_server_level1_imageview);
			groupViewHolder.level2ImageView = (ImageView) convertView.findViewById(R.id.hot_new_server_level2_imageview);
			groupViewHolder.level3ImageView = (ImageView) convertView.findViewById(R.id.hot_new_server_level3_imageview);
			groupViewHolder.level4ImageView = (ImageView) convertView.findViewById(R.id.hot_new_server_level4_imageview);
			groupViewHolder.level5ImageView = (ImageView) convertView.findViewById(R.id.hot_new_server_level5_imageview);
			groupViewHolder.timeTextView = (TextView) convertView.findViewById(R.id.hot_new_server_time_textview);
			groupViewHolder.serverNameTextView = (TextView) convertView.findViewById(R.id.hot_new_server_name_textView);
			groupViewHolder.hotlayoLayout = (LinearLayout) convertView.findViewById(R.id.hot_new_server_layout);

			convertView.setTag(groupViewHolder);
		} 
		else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		
		HotNewServer server = servers.get(groupPosition);

		// 游戏图标
		String gameIcon = server.getGameIcon();
		imageLoader.displayImage(gameIcon,  groupViewHolder.serverImageView, headOptions);
		// 游戏名
		groupViewHolder.gameNameTextView.getPaint().setFakeBoldText(true);
		groupViewHolder.gameNameTextView.setText(server.getGameName());
		// 星级
		double level = Double.valueOf(server.getLevel());
		// The level string is parsed by Double.valueOf just above; a null or non-numeric level
		// throws there and the row is not bound.
		initLevelStars(level, groupViewHolder.level1ImageView, groupViewHolder.level2ImageView, groupViewHolder.level3ImageView, groupViewHolder.level4ImageView, groupViewHolder.level5ImageView);
		// 开服时间
		String time = server.getTime();
		// Null or empty time shows a fixed placeholder; otherwise the trimmed value is formatted
		// by DateUtil.
		if(CheckHelper.isNullOrEmpty(time))
			time = "时间不详";
		else
			time = DateUtil.strToDateLongYear(time.trim());
		
		groupViewHolder.timeTextView.setText(time);
		// 服务器名称
		groupViewHolder.serverNameTextView.setText(server.getServerName());
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		LinearLayout childLayout = null;
		
		if (convertView == null) {
			childLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.adapter_hot_new_server_child, null);
		} 
		else {
			childLayout = (LinearLayout) convertView;
		}

		// The nested ListView is looked up again even on a recycled row, so childListView always
		// points at the latest bound child.
		childListView = (ListView) childLayout.findViewById(R.id.child_listview);

		return childLayout;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// The child row itself takes no selection; its nested list's rows handle their own clicks.
		return false;
	}
	
	@Override
	public void onGroupExpanded(int groupPosition) {
		// Sent as a message, so the progress dialog appears when the handler next runs, after this
		// method returns.
		handler.sendEmptyMessage(HotNewServerAdapter.LOADING_DATA);

		// 实现展开一个group，关闭另一个group
		for (int i = 0; i < getGroupCount(); ++i) {
			if (groupPosition != i && expandableListView.isGroupExpanded(groupPosition)) {
				expandableListView.collapseGroup(i);
			}
		}
		// 得到Game_Id
		HotNewServer server = servers.get(groupPosition);
		// The game id is the only request parameter that changes from one expand to the next.
		final String gameId = server.getGameId();
		
		getServerInfo(gameId);
	}
	
	// 根据Game_id获取游戏服务器信息
	private void getServerInfo(final String gameId){
		
		// Each expand starts a new thread. Its response is handed to the UI thread, which writes
		// it into the shared serversInfo.
		final int request = ++serverInfoRequest;
		// A new thread per expand; several may run at once, and serverInfoRequest decides which
		// reply counts.
		new Thread(new Runnable(){

			@Override
			public void run() {
				String result = null;
				// Any exception from building or sending the request is caught, so the thread
				// always posts a result, possibly null.
				try {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("action",	  "game");
					map.put("operation",  "getServerList");
					map.put("game_id",    gameId);
					map.put("token",      PrefUtil.getToken());
					result = HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, map);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// A failure or a null response shows an empty list. A response for an older
				// expand is dropped.
				final String response = result;
				// Posting moves the reply onto the handler's thread, where serversInfo and the
				// views are touched.
				handler.post(new Runnable(){

					@Override
					public void run() {
						// For example, expanding game A sets request 1 and then game B sets 2; if
						// A's reply arrives after that, 1 differs from 2 and it returns here.
						if (request != serverInfoRequest)
							return;
						if (response == null) {
							serversInfo.clear();
							// handleMessage is called directly rather than sent, so the refresh
							// happens in the same run as the clear.
							handler.handleMessage(handler.obtainMessage(HotNewServerAdapter.FRESH_DATA));
						} else {
							parseServerInfo(response);
						}
					}
				});
			}
			
		}).start();
	}
	
	/**
	 * Runs on the handler's thread. Expects an object whose "server_list" array entries each carry
	 * "serv_name" and "atime", plus a top-level "last" string; any missing key throws
	 * JSONException.
	 */
	private void parseServerInfo(String json){
		try {
			// 服务器列表
			if(!serversInfo.isEmpty()){
				serversInfo.clear();
			}
			
			JSONObject jsonObject = new JSONObject(json);
			// Without a server_list, or with a JSON null one, the list stays empty and the refresh
			// below still runs.
			if(!jsonObject.isNull("server_list")) {

				// A single "last" value is copied onto every server; the child adapter compares it
				// with each server's time to decide its status.
				String lastTime = jsonObject.getString("last");
				
				// 所有服务器信息
				JSONArray serversArray = jsonObject.getJSONArray("server_list");
				
				int nubServer = serversArray.length();
				for (int i = 0; i < nubServer; i++) {
					JSONObject serverInfo = serversArray.getJSONObject(i);
					String serverName = serverInfo.getString("serv_name");
					String time = serverInfo.getString("atime");
					
					HotNewServer server = new HotNewServer();
					server.setServerName(serverName);
					server.setTime(time);
					server.setLastTime(lastTime);
					
					serversInfo.add(server);
				}
			}
			
			// The refresh runs right away, so the list and the nested view change together.
			handler.handleMessage(handler.obtainMessage(HotNewServerAdapter.FRESH_DATA));
		} catch (JSONException e) {
			// Entries added before the failing key are dropped too, so a partly read reply shows
			// as an empty list.
			e.printStackTrace();
			serversInfo.clear();
			handler.handleMessage(handler.obtainMessage(HotNewServerAdapter.FRESH_DATA));
		}
	}
	
	// 显示游戏星级
	private void initLevelStars(double level, ImageView level1ImageView, ImageView level2ImageView, ImageView level3ImageView, 
			ImageView level4ImageView, ImageView level5ImageView) {

		// Level n gives star_01 to the first floor(n) stars, star_02 to the next when a .5
		// remains, and star_03 to the rest; 3.5 gives three star_01, one star_02, one star_03.
		// Comparisons are exact, so only 0 to 5 in steps of 0.5 match; any other value, such as
		// 3.2, sets no star and a recycled row keeps its earlier stars.
		if (level == 0.0) {
			level1ImageView.setBackgroundResource(R.drawable.star_03);
			level2ImageView.setBackgroundResource(R.drawable.star_03);
			level3ImageView.setBackgroundResource(R.drawable.star_03);
			level4ImageView.setBackgroundResource(R.drawable.star_03);
			level5ImageView.setBackgroundResource(R.drawable.star_03);
		} 
		else if (level == 0.5) {
			level1ImageView.setBackgroundResource(R.drawable.star_02);
			level2ImageView.setBackgroundResource(R.drawable.star_03);
			level3ImageView.setBackgroundResource(R.drawable.star_03);
			level4ImageView.setBackgroundResource(R.drawable.star_03);
			level5ImageView.setBackgroundResource(R.drawable.star_03);
		}
		else if (level == 1.0) {
			level1ImageView.setBackgroundResource(R.drawable.star_01);
			level2ImageView.setBackgroundResource(R.drawable.star_03);
			level3ImageView.setBackgroundResource(R.drawable.star_03);
			level4ImageView.setBackgroundResource(R.drawable.star_03);
			level5ImageView.setBackgroundResource(R.drawable.star_03);
		}
		else if (level == 1.5) {
			level1ImageView.setBackgroundResource(R.drawable.star_01);
			level2ImageView.setBackgroundResource(R.drawable.star_02);
			level3ImageView.setBackgroundResource(R.drawable.star_03);
			level4ImageView.setBackgroundResource(R.drawable.star_03);
			level5ImageView.setBackgroundResource(R.drawable.star_03);
		}
		else if (level == 2.0) {
			level1ImageView.setBackgroundResource(R.drawable.star_01);
			level2ImageView.setBackgroundResource(R.drawable.star_01);
			level3ImageView.setBackgroundResource(R.drawable.star_03);
			level4ImageView.setBackgroundResource(R.drawable.star_03);
			level5ImageView.setBackgroundResource(R.drawable.star_03);
		}
		else if (level == 2.5) {
			level1ImageView.setBackgroundResource(R.drawable.star_01);
			level2ImageView.setBackgroundResource(R.drawable.star_01);
			level3ImageView.setBackgroundResource(R.drawable.star_02);
			level4ImageView.setBackgroundResource(R.drawable.star_03);
			level5ImageView.setBackgroundResource(R.drawable.star_03);
		}
		else if (level == 3.0) {
			level1ImageView.setBackgroundResource(R.drawable.star_01);
			level2ImageView.setBackgroundResource(R.drawable.star_01);
			level3ImageView.setBackgroundResource(R.drawable.star_01);
			level4ImageView.setBackgroundResource(R.drawable.star_03);
			level5ImageView.setBackgroundResource(R.drawable.star_03);
		}
		else if (level == 3.5) {
			level1ImageView.setBackgroundResource(R.drawable.star_01);
			level2ImageView.setBackgroundResource(R.drawable.star_01);
			level3ImageView.setBackgroundResource(R.drawable.star_01);
			level4ImageView.setBackgroundResource(R.drawable.star_02);
			level5ImageView.setBackgroundResource(R.drawable.star_03);
		}
		else if (level == 4.0) {
			level1ImageView.setBackgroundResource(R.drawable.star_01);
			level2ImageView.setBackgroundResource(R.drawable.star_01);
			level3ImageView.setBackgroundResource(R.drawable.star_01);
			level4ImageView.setBackgroundResource(R.drawable.star_01);
			level5ImageView.setBackgroundResource(R.drawable.star_03);
		}
		else if (level == 4.5) {
			level1ImageView.setBackgroundResource(R.drawable.star_01);
			level2ImageView.setBackgroundResource(R.drawable.star_01);
			level3ImageView.setBackgroundResource(R.drawable.star_01);
			level4ImageView.setBackgroundResource(R.drawable.star_01);
			level5ImageView.setBackgroundResource(R.drawable.star_02);
		}
		else if (level == 5.0) {
			level1ImageView.setBackgroundResource(R.drawable.star_01);
			level2ImageView.setBackgroundResource(R.drawable.star_01);
			level3ImageView.setBackgroundResource(R.drawable.star_01);
			level4ImageView.setBackgroundResource(R.drawable.star_01);
			level5ImageView.setBackgroundResource(R.drawable.star_01);
		}
	}

	/**
	 * Views of one group row, stored as the row's tag by getGroupView.
	 */
	public class GroupViewHolder {
		
		public ImageView serverImageView;//服务器图片
		public TextView gameNameTextView; //游戏名
		public ImageView level1ImageView, level2ImageView, level3ImageView, level4ImageView, level5ImageView;
		public TextView timeTextView; //游戏时间
		public TextView serverNameTextView;// 服务器名
		public LinearLayout hotlayoLayout;
	}
}
