/*
 * Shows the signed-in user's relation lists as collapsible sections on one screen, with follows
 * and fans visible and the friends and groups sections hidden at start. A section header click
 * expands that section and calls loadRelations. loadRelations stores the requested type in the
 * shared relationType field and sends the request, whose reply the main-thread handler receives as
 * code 25. The handler and parseJson both read relationType, so each reply is parsed as whatever
 * type was requested last. Successful follow and fan replies are cached in preferences and reread
 * when the network fails. A broadcast receiver refreshes the count labels and reloads any open
 * sections when relations change.
 */
package com.BranoLia.android.quaranex.playmates;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.pchat.ChatHelper;
import com.BranoLia.android.quaranex.chat.IWYEntrance;
import com.rentenia.base.CommonTitleView;
import com.BranoLia.android.quaranex.infer.OnClicklistener;
import com.BranoLia.android.quaranex.person.PersonInfoActivity;
import com.rentenia.emptyview.ImageCharAndBtnEmptyView;
import com.rentenia.emptyview.ImageCharEmptyView;
import com.rentenia.util.Constant;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.net.HttpHelper;
import com.utils.lib.ss.common.ToastHelper;
import com.BranoLia.android.quaranex.util.IWYJsonUtil;
import com.BranoLia.android.quaranex.util.IWYProgress;
import com.rentenia.util.PrefUtil;
import com.BranoLia.android.quaranex.view.CommonDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.rentenia.util.GPSDistanceUtil;
import com.rentenia.seduce.PlayMates;

/**
 * Implements OnRefreshListener2 so that one instance handles pull gestures from all four
 * pull-to-refresh lists.
 */
@SuppressLint("HandlerLeak")
public class PlayMatesActivity extends BaseActivity implements OnRefreshListener2<ListView>{
	
	//请求获取好友列表
	private static final int LOAD_FRIENDS = 1;
	//请求获取关注列表
	private static final int LOAD_CONCERS = 2;
	//请求获取粉丝列表
	private static final int LOAD_FANS = 3;
	//请求获取群列表
	private static final int LOAD_GROUP= 5;
	//获取好友，关注，粉丝，群的数量
	private static final int UPDATE_RELATIONS_COUNT = 7;
	
	private CommonTitleView commonTitleView = null;
	
	
	//好友listview
	private LinearLayout friend_Layout = null;
	/**
	 * Header row for the section; the shared onClickListener compares the clicked view against
	 * these header fields to decide which section toggles.
	 */
	private LinearLayout friend_char_Layout = null;
	private TextView friendNumTextView = null;
	private PullToRefreshListView friendsRefreshListView = null;
	private ListView friendsListView = null;
	private ArrayList<PlayMates> friendsList = new ArrayList<PlayMates>();
	private PlayMatesAdapter friendsAdapter = null;
	
	//关注listview
	private LinearLayout concer_Layout = null;
	private LinearLayout concer_char_Layout = null;
	private TextView concersNumTextView = null;
	private PullToRefreshListView concersRefreshListView = null;
	private ListView concersListView = null;
	private ArrayList<PlayMates> concersList = new ArrayList<PlayMates>();
	private PlayMatesAdapter concersAdapter = null;
	private ImageView concerFlagImageView = null;
	
	//粉丝listview
	private LinearLayout fans_Layout = null;
	private LinearLayout fans_char_Layout = null;
	private TextView fansNumTextView = null;
	private PullToRefreshListView fansRefreshListView = null;
	private ListView fansListView = null;
	private ArrayList<PlayMates> fansList = new ArrayList<PlayMates>();
	private PlayMatesAdapter fansAdapter = null;
	private ImageView fansFlagImageView = null;
	
	//群listview
	private LinearLayout group_Layout = null;
	private LinearLayout group_char_Layout = null;
	private TextView groupNumTextView = null;
	private PullToRefreshListView groupRefreshListView = null;
	private ListView groupListView = null;
	private ArrayList<Group> groupList = new ArrayList<Group>();
	
	private PopupWindow matesActionPopWindow = null;
	private View matesActionView = null;
	private RelativeLayout phoneLayout = null;
	private RelativeLayout searchPlayMatesLayout = null;
	private RelativeLayout createGroupLayout = null;
	
	/**
	 * Created lazily by showNetExceptionView and attached as the empty view of the follows or fans
	 * list when no data, live or cached, is available.
	 */
	private ImageCharEmptyView netExceptionView = null;
	private PlayMatesBroadcast broadcast = null;

	private Context context = null;
	private String uid = null;
	/**
	 * Read from preferences with "0" as the default; parseJson treats the pair "0","0" as an
	 * unknown own position and skips distance calculation.
	 */
	private String cLatitude = null;
	private String cLongtitude = null;
	
	/**
	 * Taken from the "iwyEnterPoint" intent extra; the values "fromConcers" and "fromFans" make
	 * onCreate expand that section and load it immediately.
	 */
	private String enterPoint = null;
	
	/**
	 * One listener serves both the section headers and the action-menu rows, choosing the branch
	 * by comparing view identity. The menu branches start their target screen first and then close
	 * the popup.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v == friend_char_Layout){
			}else if(v ==  concer_char_Layout){
				concersClickEvent();
			}else if(v == fans_char_Layout){
				fansClickEvent();
			}else if(v == group_char_Layout){
			}else if(v == phoneLayout){
				openContacts();
				closeMatesActionPopWindow();
			}else if(v == searchPlayMatesLayout){
				IWYEntrance.startToSearch(context);
				closeMatesActionPopWindow();
			}else if(v == createGroupLayout){
				IWYEntrance.startCreateGroup(context);
				closeMatesActionPopWindow();
			}
		}
	};
	
	/**
	 * Each list's tap handler shifts the position down by one before indexing, so position 1
	 * selects element 0. The bounds check ignores position 0 and any position past the end of the
	 * backing list.
	 */
	private OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			String fid = null;
			String nickName = null;
			String frindHeadImage = null;
			PlayMates playMates = null;
			
			if(parent == friendsListView){
				int i = position-1;
				int size = friendsList.size();
				if(!friendsList.isEmpty() && i>=0 && i<size){
					playMates = friendsList.get(i);
					fid = playMates.getRid();
					nickName = playMates.getNickName();
					frindHeadImage = playMates.getImage();
					
					IWYEntrance.enterPersonalChat(context, fid, nickName,frindHeadImage);
				}
			}else if(parent == concersListView){
				int i = position-1;
				int size = concersList.size();
				if(!concersList.isEmpty() && i>=0 && i<size){
					playMates = concersList.get(i);
					fid = playMates.getRid();
					nickName = playMates.getNickName();
					frindHeadImage = playMates.getImage();
					
					IWYEntrance.enterPersonalChat(context, fid, nickName,frindHeadImage);
				}
			}else if(parent == fansListView){
				int i = position-1;
				int size = fansList.size();
				if(!fansList.isEmpty() && i>=0 && i<size){
					playMates = fansList.get(i);
					// Fans are opened by uid rather than rid, because parseJson sets rid only for
					// friend and follow entries.
					fid = playMates.getUid();
					nickName = playMates.getNickName();
					frindHeadImage = playMates.getImage();
					
					IWYEntrance.enterPersonalChat(context, fid, nickName,frindHeadImage);
				}
			}else if(parent == groupListView){
				int i = position-1;
				if(!groupList.isEmpty()){
					int size = groupList.size();
					if(i<size){
						
					}else{
						int j = size-1;
					}
				}
			}
			
		}
	};
	
	/**
	 * Starts at 9, which matches no branch in the handler or parseJson. It is overwritten by each
	 * loadRelations call, and every later reply is interpreted against it.
	 */
	private int relationType = 9;
	ImageCharAndBtnEmptyView emptyView = null;
	
	/**
	 * Bound to the main looper, so every branch runs on the UI thread where the lists, labels and
	 * progress dialog it touches live. Network replies arrive here as the "what" code passed to
	 * HttpHelper.sendRequest.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
		public void handleMessage(android.os.Message msg) {
			
			switch(msg.what){
			// Posted locally by the pull gestures rather than by a request. It only ends the
			// refresh indicator on all four lists and shows a toast, without fetching anything
			// new.
			case LOAD_FRIENDS:{
				friendsRefreshListView.onRefreshComplete();
				concersRefreshListView.onRefreshComplete();
				fansRefreshListView.onRefreshComplete();
				groupRefreshListView.onRefreshComplete();
				ToastHelper.makeText(context, "数据已加载完");
				break;
			}
			
			// Reply to updateRelationCounts. The strings "0" and "1" are treated as status replies
			// and shown as toasts; any other text is handed to updateNum as the counts array.
			case UPDATE_RELATIONS_COUNT:{
				String countResult = (String) msg.obj;
				if(countResult.equals("0")){
					ToastHelper.makeText(context, "参数不全");
				}else if(countResult.equals("1")){
					ToastHelper.makeText(context, "没有数据");
				}else{
					updateNum(countResult);
				}
				break;
			}
			
			// Posted by updateNum and parseJson when JSON parsing fails. For follows or fans it
			// shows the network view only if the list is empty, so rows already shown stay visible
			// and a toast is shown instead.
			case 30:{ //解析异常
				IWYProgress.getInstance().dismissProgress();
				if(relationType == 2){ //concers
					if(concersList.isEmpty()){
						concersListView.setEmptyView(netExceptionView);
					}else{
						ToastHelper.makeText(context, "解析异常");
					}
				}else if(relationType == 3){ //fans
					if(fansList.isEmpty()){
						fansListView.setEmptyView(netExceptionView);
					}else{
						ToastHelper.makeText(context, "解析异常");
					}
				}
				break;
			}
			
			// On network failure, cached JSON is parsed only when the current list is empty, so
			// cached rows are never appended on top of rows already shown. If the list is still
			// empty after that, the network view becomes its empty view.
			case HttpHelper.NETWORK_EXCEPTION:{ //网络异常，读取缓存
			    
				IWYProgress.getInstance().dismissProgress();
				closeEmptyView();
				switch(relationType){
				case 2:{
					if(concersList.isEmpty()){
						// Reads the text that case 25 stored under "follow" after the last
						// successful follows reply.
						String concersResult = PrefUtil.instance().getPref("follow", "");
						
						parseJson(concersResult);
					}
					if(concersList.isEmpty()){
						showNetExceptionView();
						concersListView.setEmptyView(netExceptionView);
					}
					
					break;
				}
				case 3:{
					if(fansList.isEmpty()){
						String fansResult = PrefUtil.instance().getPref("fans", "");
						parseJson(fansResult);
					}
					if(fansList.isEmpty()){
						showNetExceptionView();
						fansListView.setEmptyView(netExceptionView);
					}
					break;
				}
				}
				break;
			}
			
			
			// All four lists are cleared before parsing, so parseJson's appends replace the
			// previous contents instead of accumulating across reloads.
			case 25:{ //获取列表成功
				IWYProgress.getInstance().dismissProgress();
				closeNetExceptionView();
				friendsList.clear();
				fansList.clear();
				concersList.clear();
				groupList.clear();
				String result = (String) msg.obj;
				// The replies "0" and "1" are neither cached nor parsed, so the list stays empty
				// and the matching empty view is shown below. Any other reply is cached under the
				// key for the current type, for example "fans" when relationType is 3.
				if(!"0".equals(result) && !"1".equals(result)){
					switch(relationType){
					case 2:
						PrefUtil.instance().setPref("follow", result);
						break;
					case 3:
						PrefUtil.instance().setPref("fans", result);
						break;
					}
					parseJson(result);
				}
					
				// Refreshes the adapter for the current type and then picks between the empty view
				// and hiding it. Groups map to empty-view type 4 rather than 5.
				if(relationType == 1){
					friendsAdapter.notifyDataSetChanged();
					if(friendsList.isEmpty()){
						showEmtpyView(1);
					}else{
						closeEmptyView();
					}
				}else if(relationType == 2){
					concersAdapter.notifyDataSetChanged();
					if(concersList.isEmpty()){
						showEmtpyView(2);
					}else{
						closeEmptyView();
					}
				}else if(relationType == 3){
					fansAdapter.notifyDataSetChanged();
					if(fansList.isEmpty()){
						showEmtpyView(3);
					}else{
						closeEmptyView();
					}
				}else if(relationType == 5){
					if(groupList.isEmpty()){
						showEmtpyView(4);
					}else{
						closeEmptyView();
					}
				}
				break;
			}
			}
		};
	};
	/**
	 * True means the section is collapsed, so the next header click expands it and loads its data.
	 * The receiver reloads only sections whose flag is false. Only concersFlag and fansFlag are
	 * toggled in this class.
	 */
	private boolean friendsFlag = true;
	private boolean concersFlag = true;
	private boolean fansFlag = true;
	private boolean groupFlag = true;
	private CommonDialog mCommonDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_mates_view);
		
		// Order matters: initBasicData sets context and uid, which initView uses for adapters and
		// the counts request. initListeners needs the views that initView looks up.
		initBasicData();
		initView();
		initListeners();
		
		// The click event already calls loadRelations, which sets relationType to the same value,
		// so the assignment after it changes nothing.
		if("fromConcers".equals(enterPoint)){
			concersClickEvent();
			relationType = 2;
		}else if("fromFans".equals(enterPoint)){
			fansClickEvent();
			relationType = 3;
		}
	}
	
	private void initBasicData(){
		// Must be assigned before registerBroadcast, which registers the receiver through this
		// field.
		context = this;
		registerBroadcast();
		uid = PrefUtil.getUid();
		cLatitude = PrefUtil.instance().getPref("latitude", "0");
		cLongtitude = PrefUtil.instance().getPref("longtitude", "0");
		relationType = 9;
		enterPoint = getIntent().getStringExtra("iwyEnterPoint");
	}
	
	private void initTitleView(){
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitle("我的伙伴");
		commonTitleView.setRightBtnBackgroundResource(R.drawable.iwy_search_selector);
		
		commonTitleView.setLeftBtnOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		commonTitleView.setRightBtnOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IWYEntrance.startToSearch(context);
			}
		});
	}
	
	/**
	 * The friends and groups sections are hidden from the start, so only follows and fans can be
	 * expanded by the user. The method ends by requesting the relation counts, which needs uid
	 * from initBasicData.
	 */
	private void initView() {
		initTitleView();
		String charLabel = ChatHelper.getPullLabel(context);
		
		//friends
		friend_Layout = (LinearLayout) findViewById(R.id.friend_layout);
		friend_Layout.setVisibility(View.GONE);
		friend_char_Layout = (LinearLayout) findViewById(R.id.friend_char_layout);
		friendNumTextView = (TextView) findViewById(R.id.friend_num_textView);
		friendsRefreshListView = (PullToRefreshListView) findViewById(R.id.friends_listView);
		friendsRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(charLabel);
		friendsListView = friendsRefreshListView.getRefreshableView();
		friendsListView.setSelector(R.drawable.all_commom_selecter2);
		friendsAdapter = new PlayMatesAdapter(context, friendsList);
		friendsListView.setAdapter(friendsAdapter);
		
		//concers
		concer_Layout = (LinearLayout) findViewById(R.id.concer_layout);
		concer_char_Layout = (LinearLayout) findViewById(R.id.concer_char_layout);
		concersNumTextView = (TextView) findViewById(R.id.concers_num_textView);
		concerFlagImageView = (ImageView) findViewById(R.id.concer_flag_imageview);
		concersRefreshListView = (PullToRefreshListView) findViewById(R.id.concers_listView);
		concersRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(charLabel);
		concersListView = concersRefreshListView.getRefreshableView();
		concersListView.setSelector(R.drawable.all_commom_selecter2);
		concersAdapter = new PlayMatesAdapter(context, concersList);
		concersListView.setAdapter(concersAdapter);
		
		//fans
		fans_Layout = (LinearLayout) findViewById(R.id.fans_layout);
		fans_char_Layout = (LinearLayout) findViewById(R.id.fans_char_layout);
		fansNumTextView = (TextView) findViewById(R.id.fans_num_textView);
		fansFlagImageView = (ImageView) findViewById(R.id.fans_flag_imageview);
		fansRefreshListView = (PullToRefreshListView) findViewById(R.id.fans_listView);
		fansRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(charLabel);
		fansListView = fansRefreshListView.getRefreshableView();
		fansListView.setSelector(R.drawable.all_commom_selecter2);
		fansAdapter = new PlayMatesAdapter(context, fansList);
		fansListView.setAdapter(fansAdapter);
		
		//group
		group_Layout = (LinearLayout) findViewById(R.id.group_layout);
		group_Layout.setVisibility(View.GONE);
		group_char_Layout = (LinearLayout) findViewById(R.id.group_char_layout);
		groupNumTextView = (TextView) findViewById(R.id.group_num_textView);
		groupRefreshListView = (PullToRefreshListView) findViewById(R.id.group_listView);
		groupRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(charLabel);
		groupListView = groupRefreshListView.getRefreshableView();
		
		// Inflates the action-menu rows whose clicks the shared onClickListener handles; the bold
		// text is applied on each label's paint.
		matesActionView = LayoutInflater.from(context).inflate(R.layout.mates_action_view, null);
		phoneLayout = (RelativeLayout) matesActionView.findViewById(R.id.phone_layout);
		TextView searchPlaymatesTextView = (TextView) matesActionView.findViewById(R.id.search);
		searchPlaymatesTextView.getPaint().setFakeBoldText(true);
		searchPlayMatesLayout = (RelativeLayout) matesActionView.findViewById(R.id.search_layout);
		TextView addressBookTextView = (TextView) matesActionView.findViewById(R.id.phone);
		addressBookTextView.getPaint().setFakeBoldText(true);
		createGroupLayout = (RelativeLayout) matesActionView.findViewById(R.id.create_group_layout);
		TextView createGroupTextView = (TextView) matesActionView.findViewById(R.id.create_group_textview);
		createGroupTextView.getPaint().setFakeBoldText(true);
		
		updateRelationCounts();
	}
	
	private void initListeners() {
		friend_char_Layout.setOnClickListener(onClickListener);
		concer_char_Layout.setOnClickListener(onClickListener);
		fans_char_Layout.setOnClickListener(onClickListener);
		group_char_Layout.setOnClickListener(onClickListener);
		
		searchPlayMatesLayout.setOnClickListener(onClickListener);
		phoneLayout.setOnClickListener(onClickListener);
		createGroupLayout.setOnClickListener(onClickListener);
		
		friendsListView.setOnItemClickListener(onItemClickListener);
		concersListView.setOnItemClickListener(onItemClickListener);
		fansListView.setOnItemClickListener(onItemClickListener);
		groupListView.setOnItemClickListener(onItemClickListener);
		
		friendsRefreshListView.setOnRefreshListener(this);
		concersRefreshListView.setOnRefreshListener(this);
		fansRefreshListView.setOnRefreshListener(this);
		groupRefreshListView.setOnRefreshListener(this);
	}
	
	/**
	 * Consent is kept in the "key_agree" preference, which defaults to "N". Until the user accepts
	 * in showMatchDialog (which stores "Y"), opening contacts shows the dialog instead of the
	 * address book.
	 */
	private void openContacts(){
        String isAgree = PrefUtil.instance().getPref("key_agree", "N");
        if (isAgree.equals("N")) {
                showMatchDialog();
        } else {
        	IWYEntrance.enterAddressBook(context);
        }
	}
	
	/**
	 * Sends the count request; the reply arrives at the handler as UPDATE_RELATIONS_COUNT.
	 */
	private void updateRelationCounts() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("action", "userRelation");
		map.put("operation", "getUserRelationCount");
		HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, map, handler, UPDATE_RELATIONS_COUNT);
	}
	/**
	 * Expects a JSON array of objects, each with the four count fields. Every element overwrites
	 * all four labels, so the last element wins; for example, an "eachother_count" of "3" shows
	 * "(3)". A missing field or invalid JSON posts code 30.
	 */
	private void updateNum(String result) {
		try {
			JSONArray jArray = new JSONArray(result);
			int size = jArray.length();
			for(int i=0;i<size;i++){
				JSONObject jObject = jArray.getJSONObject(i);
				String friendNum = jObject.getString("eachother_count");
				String concersNum = jObject.getString("follow_count");
				String fansNum = jObject.getString("fans_count");
				String groupNum = jObject.getString("group_count");
				
				friendNumTextView.setText("("+friendNum+")");
				concersNumTextView.setText("("+concersNum+")");
				fansNumTextView.setText("("+fansNum+")");
				groupNumTextView.setText("("+groupNum+")");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(30);
		}
	}
	
	
	/**
	 * Sets relationType before sending, so the reply is parsed as this type. For type 5 only uid
	 * is put in the map and no request is sent. start 0 with rows 10000 asks for the whole list in
	 * one page.
	 */
	private void loadRelations(int relationType) {
		IWYProgress.getInstance().showProgress(context, "正在更新数据，请稍候...");
		this.relationType = relationType;
		HashMap<String, String> map = new HashMap<String, String>();
		if(relationType == 5){
			map.put("uid", uid);
		}else{
			map.put("uid", uid);
			map.put("type", relationType + "");
			map.put("action", "userRelation");
			map.put("operation", "getUserRelationList");
			
			map.put("uptime", "0");  //最后一个数据的更新时间
			map.put("start", "0");	//分页:从第几个数据开始
			map.put("rows", "10000");	//分页: 每次读多少个数据
			HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, map, handler, 25);
		}
	}
	
	/**
	 * Turns each array element into a PlayMates entry for the current relationType. getString
	 * throws on any missing field, which stops the loop and posts code 30; entries added before
	 * the failure stay in the list. Entries whose status is "3" are left out.
	 */
	private void parseJson(String result){
		try {
			JSONArray jsonArray = new JSONArray(result);
			int size = jsonArray.length();
			for(int i=0;i<size;i++){
				JSONObject jObject = jsonArray.getJSONObject(i);
				if(relationType == 5){
					 //暂时无内容
				}else{
					// This local uid is the mate's id from the reply and shadows the signed-in
					// user's uid field within this block.
					String uid = jObject.getString("uid");
					String nickName = jObject.getString("nickname");
					String image = jObject.getString("image");
					String sex = jObject.getString("sex");
					String birthday = jObject.getString("birthday");
					String lastplayed = jObject.getString("lastplayed");
					lastplayed = IWYJsonUtil.generateLastPlayed(lastplayed);
					String longitude = jObject.getString("longitude");  //经度
					String latitude = jObject.getString("latitude"); //纬度
					String time = jObject.getString("time");
					String imageCount = jObject.getString("image_count");
					String dynamicCount = jObject.getString("dynamic_count");
					String myGame = jObject.getString("my_game");
					
					PlayMates recentPerson = new PlayMates();
					recentPerson.setUid(uid);
					recentPerson.setNickName(nickName);
					recentPerson.setImage(image);
					recentPerson.setSex(sex);
					recentPerson.setBirthday(birthday);
					recentPerson.setLastplayed(lastplayed);
					recentPerson.setLongitude(longitude);
					recentPerson.setLatitude(latitude);
					recentPerson.setTime(time);
					recentPerson.setImageCount(imageCount);
					recentPerson.setDynamicCount(dynamicCount);
					recentPerson.setMyGame(myGame);
					recentPerson.setType(relationType+"");
					
					String distance = "位置不详";
					// A distance is computed only when both our position and the mate's are
					// non-empty and ours is not the stored "0" default. Otherwise "位置不详" is kept.
					if(!CheckHelper.isNullOrEmpty(cLatitude) && !CheckHelper.isNullOrEmpty(cLongtitude) && !("0".equals(cLatitude) && "0".equals(cLongtitude)) && !CheckHelper.isNullOrEmpty(latitude) && !CheckHelper.isNullOrEmpty(longitude)){
						distance = GPSDistanceUtil.calculateDistanceByGoogle(Double.parseDouble(cLatitude), Double.parseDouble(cLongtitude), 
								Double.parseDouble(latitude), Double.parseDouble(longitude));
					}
					recentPerson.setDistance(distance);
					// Only friend and follow entries carry a rid, which the tap handler uses to
					// open their chat.
					if(relationType == 1){   //friends
							String rid = jObject.getString("rid");
							recentPerson.setRid(rid);
							String status = jObject.getString("status");
							if(!status.equalsIgnoreCase("3")){
								friendsList.add(recentPerson);
							}
					}else if(relationType == 2){  //concer
							String rid = jObject.getString("rid");
							recentPerson.setRid(rid);
							String status = jObject.getString("status");
							if(!status.equalsIgnoreCase("3")){
								concersList.add(recentPerson);
							}
					}else if(relationType == 3){  //fans
						String status = jObject.getString("status");
						// Fans are also de-duplicated with contains, which relies on
						// PlayMates.equals.
						if(!status.equalsIgnoreCase("3") && !fansList.contains(recentPerson)){
							fansList.add(recentPerson);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(30);
		}
	}
	/**
	 * Lazily creates the single network view, then resets its tip text and makes it visible on
	 * every call.
	 */
	private void showNetExceptionView(){
		if(netExceptionView == null){
			netExceptionView = new ImageCharEmptyView(context);
		}
		
		netExceptionView.setText(R.string.pull_net_tip);
		netExceptionView.setVisibility(View.VISIBLE);
	}
	
	private void closeNetExceptionView(){
		if(netExceptionView != null){
			netExceptionView.setVisibility(View.GONE);
		}
	}
	/**
	 * One shared empty view is reused. Each call rewrites its text, button label and button
	 * listener and attaches it to one list, so whichever type was shown last decides its content.
	 * Type 2 matches no case, so for follows only its visibility changes.
	 */
	private void showEmtpyView(int type) {
		if(emptyView == null){
			emptyView = new ImageCharAndBtnEmptyView(context);
		}
		emptyView.setVisibility(View.VISIBLE);
		
		switch(type){
		case 1:
			emptyView.setText(getResources().getString(R.string.empty_friends_tip));
			emptyView.setBtnText("通讯录添加");
			friendsListView.setEmptyView(emptyView);
			emptyView.setBtnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					openContacts();
				}
			});
			break;
		case 3:
			emptyView.setText(getResources().getString(R.string.empty_fans_tip));
			emptyView.setBtnText("爆照");
			fansListView.setEmptyView(emptyView);
			emptyView.setBtnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,PersonInfoActivity.class);
					intent.putExtra("uid", uid);
					intent.putExtra("show_add", true);
					context.startActivity(intent);
					
				}
			});
			break;
		case 4:
			emptyView.setText(getResources().getString(R.string.empty_group_tip));
			emptyView.setBtnText("创建群");
			groupListView.setEmptyView(emptyView);
			
			emptyView.setBtnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					IWYEntrance.startCreateGroup(context);
				}
			});
			break;
		}
	}
	
	private void closeEmptyView(){
		if(emptyView != null){
			emptyView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The dialog is built once and reused on later calls. Accepting stores "Y" under "key_agree"
	 * before opening the address book, so openContacts skips the dialog afterwards.
	 */
	private void showMatchDialog(){
        if (mCommonDialog == null) {
            mCommonDialog = new CommonDialog(this);
            mCommonDialog.builder("启用通讯录", "看看手机通讯录里谁在使用" + getString(R.string.app_name) + "？（不保存通讯录里的任何资料，仅使用特征匹配识别）", "拒绝","启用")
                    .setOnClicklistener(new OnClicklistener() {
                        @Override
                        public void leftBtnOnClick(View v) {
                                mCommonDialog.dismiss();
                        }

                        @Override
                        public void rightBtnOnClick(final View v) {
                        	PrefUtil.instance().setPref("key_agree", "Y");
                            IWYEntrance.enterAddressBook(context);
                            mCommonDialog.dismiss();
                        }
                    });
        }
        mCommonDialog.show();
	}

	
	/**
	 * The field is cleared after dismissing, so a later call does nothing until a new popup is
	 * assigned.
	 */
	private void closeMatesActionPopWindow(){
		if(matesActionPopWindow != null && matesActionPopWindow.isShowing()){
			matesActionPopWindow.dismiss();
			matesActionPopWindow = null;
		}
	}
	
	/**
	 * Toggles the follows section. When collapsed (flag true), it hides the other sections,
	 * stretches this one to fill the screen, and requests type 2. When expanded, it hides the
	 * list, restores wrap-content height and shows the fans section again. For example, the first
	 * click loads data and sets the flag to false, and the second click collapses the section.
	 */
	private void concersClickEvent(){
		if(concersFlag){
			friend_Layout.setVisibility(View.GONE);
			fans_Layout.setVisibility(View.GONE);
			group_Layout.setVisibility(View.GONE);
			concer_Layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			concer_Layout.setVisibility(View.VISIBLE);
			
			concersRefreshListView.setVisibility(View.VISIBLE);
			concersListView.setVisibility(View.VISIBLE);
			
			concerFlagImageView.setBackgroundResource(R.drawable.list_right_arrow_down);
			loadRelations(LOAD_CONCERS);
			concersFlag = false;
		}else{
			concersRefreshListView.setVisibility(View.GONE);
			concersListView.setVisibility(View.GONE);
			concer_Layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
			concer_Layout.setVisibility(View.VISIBLE);
			fans_Layout.setVisibility(View.VISIBLE);
			
			concerFlagImageView.setBackgroundResource(R.drawable.person_right_arrow);
			concersFlag = true;
		}
	}
	
	/**
	 * Mirrors concersClickEvent for fans. Expanding requests type 3, and collapsing shows the
	 * follows section again.
	 */
	private void fansClickEvent(){
		if(fansFlag){
			friend_Layout.setVisibility(View.GONE);
			concer_Layout.setVisibility(View.GONE);
			group_Layout.setVisibility(View.GONE);
			fans_Layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			fans_Layout.setVisibility(View.VISIBLE);
			
			fansRefreshListView.setVisibility(View.VISIBLE);
			fansListView.setVisibility(View.VISIBLE);
			
			fansFlagImageView.setBackgroundResource(R.drawable.list_right_arrow_down);
			loadRelations(LOAD_FANS);
			fansFlag = false;
		}else{
			fansRefreshListView.setVisibility(View.GONE);
			fansListView.setVisibility(View.GONE);
			fans_Layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
			concer_Layout.setVisibility(View.VISIBLE);
			fans_Layout.setVisibility(View.VISIBLE);
			
			fansFlagImageView.setBackgroundResource(R.drawable.person_right_arrow);
			fansFlag = true;
		}
	}
	
	
	/**
	 * Registered during initBasicData and unregistered in onDestroy, so the receiver lives as long
	 * as the activity. It listens for six group and follow change actions.
	 */
	private void registerBroadcast() {
		broadcast = new PlayMatesBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("disbandGroup");
		filter.addAction("createGroup");
		filter.addAction("updateConcers");
		filter.addAction("updateGroups");
		filter.addAction("exitGroup");
		filter.addAction("beKickedOutOfGroup");
		
		context.registerReceiver(broadcast, filter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(broadcast != null){
			context.unregisterReceiver(broadcast);
		}
	}
	
	/**
	 * Every received action refreshes the count labels. Group actions reload groups only when that
	 * section is expanded, and "updateConcers" reloads follows and friends only when those
	 * sections are expanded.
	 */
	public class PlayMatesBroadcast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			updateRelationCounts();
			if(intent.getAction().equals("disbandGroup") ||  //解散群
					intent.getAction().equals("createGroup") || //新创建一个群
					intent.getAction().equals("updateGroups")  ||	//更新群
					intent.getAction().equals("exitGroup") ||	 //退出群
					intent.getAction().equals("beKickedOutOfGroup")	 //被踢出群
			){
				if(!groupFlag){
					loadRelations(LOAD_GROUP);
				}
			}
			if(intent.getAction().equals("updateConcers")){ //更新关注列表 和 好友列表
				if(!concersFlag){
					loadRelations(LOAD_CONCERS);
				}
				if(!friendsFlag){
					loadRelations(LOAD_FRIENDS);
				}
			}
		}
	}
	
	/**
	 * The slide-out animation is applied after finish so that it replaces the default exit
	 * transition.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * Both pull directions only post LOAD_FRIENDS, which ends the refresh indicators without
	 * sending a request.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		handler.sendEmptyMessage(LOAD_FRIENDS);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		handler.sendEmptyMessage(LOAD_FRIENDS);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}

	@Override
	protected String getPageId() {
		return null;
	}
}
