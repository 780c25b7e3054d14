/*
 * Full-screen dialog that asks the server for each game's avatar icons and lets the user pick one.
 * onCreate sets up the title, then the list and its adapter, then sends the request. The response
 * comes back to the main-thread handler as message 0, is parsed into gameList, which is the same
 * list object the adapter holds, and the adapter is refreshed. setOnImageSelectedListener uses the
 * adapter, so it only works after onCreate has run. A tap marks the icon as selected, reports it
 * to the caller and closes the dialog.
 */
package com.rentenia.start;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.CommonTitleView;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 头像选择对话框
 */
public class GameIconSelectorDialog extends Dialog{
	private Context context = null;
	/**
	 * Shared with the adapter: parsing clears and refills this list in place, so the adapter sees
	 * the new rows without being replaced.
	 */
	private ArrayList<IwyGame> gameList = new ArrayList<IwyGame>();
	private GameIconSelectorAdapter adapter = null;
	
	public GameIconSelectorDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	public GameIconSelectorDialog(Context context, boolean cancelable,DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}
	
	public GameIconSelectorDialog(Context context) {
		super(context,R.style.photo_dialog);
		this.context = context;
	}
	
	/**
	 * Runs on the main looper, so parsing and the adapter refresh happen on the UI thread; what 0
	 * matches the request id passed to sendRequest in initData.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// If obj is null this becomes "null", which fails to parse as an object; the error
				// is caught and the list stays as it was.
				String json = String.valueOf(msg.obj);
				pareseGameIcon(json);
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_icon_selector_dialog_view);
		
		initTitle();
		
		initViews();
		
		// initViews must run before initData so the adapter exists when the response arrives.
		initData();
	}
	
	private void initTitle(){
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setCenterTitleText("选择头像");
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				onBackPressed();
			}
		});
	}
	
	private void initViews(){
		ListView listView = (ListView) findViewById(R.id.game_icon_listview);
		adapter = new GameIconSelectorAdapter(context, gameList);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView absListView, int i, int j, int k) {}
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Scroll state is handed to the shared image loader each time it changes.
				UniversalImageLoadTool.onScrollStateChanged(scrollState);
			}
		});
		
	}
	
	public void setOnImageSelectedListener(final OnImageSelectedListener onImageSelectedListener){
		adapter.setOnImageClickListener(new GameIconSelectorAdapter.OnImageClickListener() {
			@Override
			public void onImageClicked(IwyGame iwuGame, int lstPosition,int imgIdex) {
				// The game is looked up again by its row index in gameList. The icon index is
				// stored as a string so that GameIconAdapter draws the overlay on that icon at the
				// refresh.
				IwyGame newIwuGame = gameList.get(lstPosition);
				newIwuGame.setImgSelectedIndex(imgIdex+"");
				adapter.notifyDataSetChanged();
				ArrayList<GameIcon> gameIconList = newIwuGame.getGameIconList();
				GameIcon gameIcon = gameIconList.get(imgIdex);
				if (onImageSelectedListener != null) {
					onImageSelectedListener.onImageSelected(gameIcon);
				}
				dismiss();
			}
		});
	}
	
	private void initData(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "user");
		params.put("operation", "getUserGameImage");
		
		// Stored game ids fall back to "10001" when missing, empty or shorter than five
		// characters.
		String gameIds = PrefUtil.instance().getPref("match_gameids","10001");
		if (CheckHelper.isNullOrEmpty(gameIds) || gameIds.length() < 5) {
			gameIds = "10001";
		}
		
		String mac = PrefUtil.getMac();
		
		params.put("gameIds",gameIds);
		params.put("macAddress",mac);
		
		// The sign is the MD5 of the ids and the MAC, each followed by ";". For ids "10001" and
		// MAC m, the input is "10001;m;".
		String sign = gameIds+";"+mac+";";
		sign = MD5Utils.toMD5(sign);
		params.put("sign", sign);
		
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, 0);
	}
	
	private void pareseGameIcon(String json){
		try {
			JSONObject jsonObject = new JSONObject(json);
			int result = jsonObject.getInt("result");
			// Only a result of 1 replaces the list; any other result keeps the previous rows.
			if (1 == result) {
				gameList.clear();
				JSONArray jsonArray = jsonObject.getJSONArray("json");
				int size = jsonArray.length();
				for (int i = 0; i < size; i++) {
					IwyGame iwuGame = new IwyGame();
					ArrayList<GameIcon> gameIconList = new ArrayList<GameIcon>();
					JSONObject gameObject = jsonArray.getJSONObject(i);
					String gameId = gameObject.getString("gameId");
					JSONArray imgArray = gameObject.getJSONArray("list");
					int imgLength = imgArray.length();
					for (int j = 0; j < imgLength; j++) {
						JSONObject imgObject = imgArray.getJSONObject(j);
						String id = imgObject.getString("id");
						String imageUrl = imgObject.getString("image");
						GameIcon gameIcon = new GameIcon();
						gameIcon.setId(id);
						gameIcon.setUrl(imageUrl);
						gameIconList.add(gameIcon);
					}
					iwuGame.setGameId(gameId);
					iwuGame.setGameIconList(gameIconList);
					gameList.add(iwuGame);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void show() {
		super.show();
		// Window attributes are changed after super.show() and set the dialog to the full display
		// width and height.
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		lp.width = displayMetrics.widthPixels;
		lp.height = displayMetrics.heightPixels;
		window.setAttributes(lp);
	}
	
	public interface OnImageSelectedListener{
		void onImageSelected(GameIcon gameIcon);
	}

}
