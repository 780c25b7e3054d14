/*
 * Lets the user search other players by keyword and lists the matches sorted by distance from the
 * user's stored location. Pressing Enter in the search field calls searchPlaymates, which sends
 * the request with this activity's handler and code 25; case 25 of the handler reads the reply
 * from msg.obj, clears playMatesList, parses it into PlayMates objects, sorts them in ascending
 * order of sortDistance and refreshes the adapter, which shares that same list with the ListView.
 * Tapping a row opens the personal info screen for that row's uid. The uid, coordinates and input
 * manager are read in onCreate before views and listeners are set up.
 */
package com.BranoLia.android.quaranex.playmates;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.basic.BaseActivity;
import com.rentenia.seduce.PlayMates;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.chat.IWYChatHelper;
import com.BranoLia.android.quaranex.chat.IWYEntrance;
import com.BranoLia.android.quaranex.common.CommonTitleView;
import com.BranoLia.android.quaranex.util.Constant;
import com.BranoLia.android.quaranex.util.IWUCheck;
import com.BranoLia.android.quaranex.util.IWUHttp;
import com.BranoLia.android.quaranex.util.IWUToast;
import com.BranoLia.android.quaranex.util.IWYProgress;
import com.BranoLia.android.quaranex.util.PrefUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Category 陌生人搜索
 * 
 */
public class SearchActivity extends BaseActivity {

	private CommonTitleView commonTitleView = null;

	private ListView playmatesResultListView = null;

	/**
	 * The adapter holds this same list, so it is only cleared and filled in place, never replaced,
	 * and each change is followed by notifyDataSetChanged.
	 */
	private ArrayList<PlayMates> playMatesList = new ArrayList<PlayMates>();

	private PlayMatesAdapter playmatesAdapter = null;

	private Context context = null;

	private String myUid = null;

	private AutoCompleteTextView searchTextView = null;

	private TextView cancelTextView = null;

	private InputMethodManager inputMethodManager = null;

	/**
	 * Read from preferences with a default of "0"; a pair of "0" values counts as no known
	 * location in the distance check.
	 */
	private String cLatitude = null;
	private String cLongtitude = null;

	private RelativeLayout emptyView = null;// 空视图
	private TextView actionTextView = null;
	private TextView tipTextView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.iwy_search_view);
		this.context = this;
		// Must run before initViews and initListeners, because searches use myUid and the
		// coordinates, and hideSolfKeyBoard uses inputMethodManager.
		initBasicData();
		initViews();
		initListeners();
		
		// 统计
		TalkingData.onEvent(context, "3_进入搜索伙伴", "", "玩家通过搜索查找伙伴或者群的点击率");
	}

	private void initBasicData() {
		myUid = PrefUtil.getUid();
		cLatitude = PrefUtil.instance().getPref("latitude", "0");
		cLongtitude = PrefUtil.instance().getPref("longtitude", "0");
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void initTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitle("查找伙伴");
		commonTitleView
				.setLeftBtnOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideSolfKeyBoard();
						SearchActivity.this.finish();
					}
				});
	}

	private void initViews() {
		initTitle();
		// The layout's empty-tip view; its action text is hidden and its tip text is set later by
		// showEmptyView.
		emptyView = (RelativeLayout) findViewById(R.id.empty_tip_textview);
		tipTextView = (TextView) emptyView.findViewById(R.id.tip_textview);
		actionTextView = (TextView) emptyView.findViewById(R.id.action_textview);
		actionTextView.setVisibility(View.GONE);

		searchTextView = (AutoCompleteTextView) findViewById(R.id.auto_complete_textView);
		cancelTextView = (TextView) findViewById(R.id.cancel_search_textview);
		playmatesResultListView = (ListView) findViewById(R.id.playmates_result_listView);
		// Gives the adapter the list that the handler fills.
		playmatesAdapter = new PlayMatesAdapter(context, playMatesList);
		playmatesResultListView.setAdapter(playmatesAdapter);
	}

	private void initListeners() {
		cancelTextView.setOnClickListener(clickListener);
		searchTextView.setOnKeyListener(keyListener);
		playmatesResultListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int postion, long arg3) {
						// Guards the position against the list, e.g. position 3 with 3 entries is
						// ignored; an entry with an empty uid shows a toast instead of opening a
						// profile.
						if (!playMatesList.isEmpty()) {
							int size = playMatesList.size();
							if (postion < size) {
								PlayMates playemates = playMatesList
										.get(postion);
								if (playemates != null) {
									String uid = playemates.getUid();
									if (IWUCheck.isNullOrEmpty(uid)) {
										IWUToast.makeText(context, "Not exist");
									} else {
										IWYEntrance.enterPersonalInfo(
												SearchActivity.this, uid);
									}
								}
							}
						}
					}
				});
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only clears the typed text; the results already shown stay in the list.
			if (v == cancelTextView) {
				searchTextView.setText("");
			}
		}
	};

	private View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Acting only on ACTION_DOWN means one Enter press starts one search, not a second one
			// on key release.
			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				String keyWord = searchTextView.getText().toString();
				if (IWUCheck.isNullOrEmpty(keyWord)) {
					showMsg("请输入搜索关键字");
				} else {
					hideSolfKeyBoard();
					searchPlaymates(keyWord);
				}
			}
			// Returning false lets the field go on to handle the key in its usual way.
			return false;
		}
	};

	/**
	 * @category 搜索陌生人
	 * @param keyWord
	 */
	private void searchPlaymates(String keyWord) {
		IWYProgress.getInstance().showProgress(this, "正在搜索，请稍后...");

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", myUid);
		map.put("action", "userRelation");
		map.put("operation", "searchUser");
		// Asks for results starting at offset 0 with up to 10000 rows.
		map.put("start", "0");
		map.put("rows", "10000");
		map.put("keyword", keyWord);

		// The code 25 passed here matches the handler case that reads the response.
		IWUHttp.sendRequest(Constant.PATH_APP_CONTENT_URL, map, handler, 25);
	}

	/**
	 * @category 解析陌生人
	 * @param data
	 */
	private void parseJSONForPlaymates(String data) {
		try {
			// A missing key, a bad array or an unparsable coordinate jumps to the catch and sends
			// 30; entries added before the failure stay in the list.
			JSONArray jsonArray = new JSONArray(data);
			int size = jsonArray.length();
			for (int i = 0; i < size; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String uid = jsonObject.getString("uid");
				String nickName = jsonObject.getString("nickname");
				String image = jsonObject.getString("image");
				String sex = jsonObject.getString("sex");
				String birthday = jsonObject.getString("birthday");
				String lastPlayedJson = jsonObject.getString("lastplayed");
				// The game list is first built from the lastplayed array, then replaced by my_game
				// when that key is present and not JSON null.
				String myGame = parseMyGame(lastPlayedJson);
				String longitude = jsonObject.getString("longitude");
				String latitude = jsonObject.getString("latitude");
				String time = jsonObject.getString("time");
				String imageCount = jsonObject.getString("image_count");
				String dynamicCount = jsonObject.getString("dynamic_count");

				if (!jsonObject.isNull("my_game")) {
					myGame = jsonObject.getString("my_game");
				}

				PlayMates playMates = new PlayMates();
				playMates.setUid(uid);
				playMates.setNickName(nickName);
				playMates.setImage(image);
				playMates.setSex(sex);
				playMates.setBirthday(birthday);
				playMates.setLongitude(longitude);
				playMates.setLatitude(latitude);
				playMates.setMyGame(myGame);

				// 设置位置信息
				String distance = null;
				String sortDistance = null;
				// A distance is computed only when both this user's and the other user's
				// coordinates are non-empty and this user's are not the stored "0" defaults.
				// Otherwise the label is the placeholder text and the
				// sort key is "0" for the ascending sort.
				if (!IWUCheck.isNullOrEmpty(cLatitude)
						&& !IWUCheck.isNullOrEmpty(cLongtitude)
						&& !("0".equals(cLatitude) && "0".equals(cLongtitude))
						&& !IWUCheck.isNullOrEmpty(latitude)
						&& !IWUCheck.isNullOrEmpty(longitude)) {
					// distance is the text label shown to the user, while sortDistance is a
					// numeric string that the comparator parses with Double.valueOf.
					distance = IWYChatHelper.calculateDistanceByGoogle(
							Double.parseDouble(cLatitude),
							Double.parseDouble(cLongtitude),
							Double.parseDouble(latitude),
							Double.parseDouble(longitude));
					sortDistance = IWYChatHelper.calculateSortDistanceByGoogle(
							Double.parseDouble(cLatitude),
							Double.parseDouble(cLongtitude),
							Double.parseDouble(latitude),
							Double.parseDouble(longitude));
				} else {
					distance = "位置不详";
					sortDistance = "0";
				}
				playMates.setDistance(distance);
				playMates.setSortDistance(sortDistance);
				playMates.setTime(time);
				playMates.setImageCount(imageCount);
				playMates.setDynamicCount(dynamicCount);
				playMatesList.add(playMates);
			}

			// 远近排序
			sortPlaymatesList(playMatesList);
			// Refreshes the adapter after sorting; case 25 also calls notifyDataSetChanged once
			// this method returns.
			handler.sendEmptyMessage(13);

		} catch (Exception e) {
			handler.sendEmptyMessage(30);
			e.printStackTrace();
		}
	}

	/**
	 * @category 解析玩过的游戏ID，以逗号连接
	 * @param jsonString
	 * @return
	 */
	private String parseMyGame(String jsonString) {
		// Joins each gameId with a trailing comma, e.g. [{"gameId":"7"},{"gameId":"9"}] gives
		// "7,9,".
		StringBuilder sb = new StringBuilder();
		try {
			JSONArray jsonArray = new JSONArray(jsonString);
			int size = jsonArray.length();
			for (int i = 0; i < size; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String gameId = jsonObject.getString("gameId");
				sb.append(gameId).append(",");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On a parse failure it returns the ids gathered so far, which is "" when the text is
			// not a JSON array.
			return sb.toString();
		}
		return sb.toString();
	}

	/**
	 * @category 按与本人的距离远近排序
	 * @param playMateList
	 */
	private void sortPlaymatesList(ArrayList<PlayMates> playMateList) {
		// Checks and sorts the field playMatesList, which is the list its only caller passes in.
		if (playMatesList != null && !playMatesList.isEmpty()) {
			Collections.sort(playMatesList, new Comparator<PlayMates>() {
				@Override
				public int compare(PlayMates ptp1, PlayMates ptp2) {
					// Orders by the numeric value, e.g. "3.2", "0", "1.5" become "0", "1.5",
					// "3.2", so entries without a location (sort key "0") come first.
					String firstDis = ptp1.getSortDistance().trim();
					String lstDis = ptp2.getSortDistance().trim();
					Double firstDistance = Double.valueOf(firstDis);
					Double lstDistance = Double.valueOf(lstDis);
					return firstDistance.compareTo(lstDistance);
				}
			});
		}
	}

	/**
	 * Only type 0 is handled: it sets the tip text and registers emptyView with the ListView,
	 * which then shows it whenever the adapter is empty.
	 */
	private void showEmptyView(int type){
		if(emptyView == null){
			emptyView = new EmptyView(context);
		}
		switch(type){
		case 0:
			tipTextView.setText("木有找到小伙伴？先看看附近的人！");
			playmatesResultListView.setEmptyView(emptyView);
			break;
		}
	}
	
	/**
	 * Hides the tip view when there are results to show.
	 */
	private void closeEmptyView(){
		emptyView.setVisibility(View.GONE);
	}
	private void hideSolfKeyBoard() {
		inputMethodManager.hideSoftInputFromWindow(
				searchTextView.getWindowToken(), 0);
	}

	private void showMsg(String msg) {
		IWUToast.makeText(getApplicationContext(), msg);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 25 carries the search response, 30 a parse failure, 13 a refresh after sorting, and
			// 14 a network failure message.
			switch (msg.what) {
			case 25:
				IWYProgress.getInstance().dismissProgress();
				playmatesResultListView.setVisibility(View.VISIBLE);
				String result = String.valueOf(msg.obj);
				if (IWUCheck.isNullOrEmpty(result)) {
					showMsg("请换个关键字搜索");
					break;
				}
				// "0" only shows a message and leaves the list as it was, "1" clears the list, and
				// any other text clears it and then parses it as the result array.
				if ("0".equals(result)) {
					showMsg("参数不正确");
				} else if ("1".equals(result)) {
					playMatesList.clear();
				}else {
					playMatesList.clear();
					parseJSONForPlaymates(result);
				}
				// Whatever the branch above did, the empty tip is shown or hidden to match the
				// list.
				if(playMatesList.isEmpty()){
					showEmptyView(0);
				}else{
					closeEmptyView();
				}
				playmatesAdapter.notifyDataSetChanged();
				break;
			case 30:
				showMsg("JSON解析异常");
				IWYProgress.getInstance().dismissProgress();
				break;
			case 14:
				showMsg("网络连接异常");
				IWYProgress.getInstance().dismissProgress();
				break;
			case 13:
				playmatesAdapter.notifyDataSetChanged();
				break;
			case 43:
				playmatesResultListView.setVisibility(View.VISIBLE);
				closeEmptyView();
				break;
			case 44:
				closeEmptyView();
				break;
			}
		}
	};

	@Override
	protected String getPageId() {
		// Returns no page id for this screen.
		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
