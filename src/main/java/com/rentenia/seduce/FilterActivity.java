/*
 * Lets the user pick match criteria (who, purpose, age, constellation, region), saves them and
 * starts a match search. onCreate runs initData, which requests purpose types over the network,
 * reads the user's level, builds the label-to-value maps and loads the saved FilterInfo. It then
 * runs initView, which binds the rows and fills their texts through doLimit. Row clicks pass
 * through doPromptByLevel before opening a list dialog or the city wheel, and either one writes
 * the chosen label into a TextView. The start button copies those labels and their mapped values
 * into info, stores them, and calls startSeduce; mHandler receives the network replies and opens
 * SeduceActivity when a match reply succeeds.
 */
package com.rentenia.seduce;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.discuss.FilterDialog;
import com.rentenia.util.ConfigCache;
import com.rentenia.util.PrefUtil;
import com.rentenia.view.IwyProgress;
import com.rentenia.wheelview.WheelCity;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.NetStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import com.utils.lib.ss.net.HttpHelper;

public class FilterActivity extends BaseActivity {

	/**
	 * Identifies which row was clicked; setListByType maps WHO, DO, AGE and STAR to their option
	 * maps, while REGION has no map and goes to the city wheel instead.
	 */
	public enum Type {
		WHO, DO, AGE, STAR, REGION
	}

	/**
	 * Labels for the constellation dialog; initData stores each label with its array index as the
	 * request value, except the UNLIMITED entry, which maps to an empty string. For example, the
	 * second label gets index 1, which is sent as "1" after toString.
	 */
	public final static String[] CONSTELLATIONS = { "不限", "白羊座", "金牛座", "双子座",
			"巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "魔羯座", "水瓶座", "双鱼座" };

	/**
	 * Minimum user level for the age, constellation and region rows. All three are 11, so a user
	 * at level 11 or above unlocks all of them and a user below unlocks none; doLimit and
	 * doPromptByLevel compare mLevel against these.
	 */
	public static final int LEVEL_AGE = 11;
	public static final int LEVEL_STAR = 11;
	public static final int LEVEL_REGION = 11;
	/**
	 * Parsed from the user info in initData; a level that is not an integer makes Integer.parseInt
	 * throw there.
	 */
	private int mLevel;

	
	/**
	 * Filter state shared by the views and the database: loaded in initData, shown by doLimit,
	 * updated from the TextViews on start, and read by startSeduce. It is non-null once initData
	 * has run.
	 */
	private FilterInfo info =null;
	/**
	 * Labels shown when the saved filter has no value. On start they are looked up as keys in
	 * sexMap and purposeMap, so a label that is missing from its map leaves info unchanged.
	 */
	private String defaultSex = "帅哥" ;
	private String defaultPurpose = "玩游戏";	
	private String defaultAge = "不限";	
	private String defaultStar = "不限";	
	
	private final static String UNLIMITED = "不限";
	private RelativeLayout mWhoLayer, mDoLayer, mAgeLayer, mStarLayer,
			mAddressLayer;
	private TextView mStartTv, mWhoTv, mDoTv, mAgeTv, mStarTv, mAddressTv;
	PopupWindow popupWindow = null;
	/**
	 * Insertion-ordered, so each dialog lists options in the order they were added. Keys are the
	 * shown labels and values are what the search request sends. purposeMap starts empty and is
	 * filled only when the SED_TYPE reply arrives.
	 */
	private LinkedHashMap<String, Object> constellationMap, sexMap, ageMap,
			purposeMap;

	/**
	 * Current region; used as the default address text and as the wheel's starting position, and
	 * replaced when the city popup is confirmed.
	 */
	private String mProvince = "广东";
	private String mCity = "深圳";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter_layout);
		// initData must run before initView, because doLimit reads both info and mLevel.
		initData();
		initView();
	}


	/**
	 * Online, stores the fresh reply under tag and returns it. Offline, it ignores the passed
	 * reply and returns the copy cached under tag, which may be absent. It is used for the
	 * purpose-type reply so the DO list can still fill without a network.
	 */
	@SuppressLint("HandlerLeak")
	public  String cachePool(String result,String tag) {
		
		if (NetStatus.checkNetWorkStatus(context)) {
			ConfigCache.setUrlCache(result, tag);
		}else {
			result =ConfigCache.getUrlCache(tag);
		}
		
		return result ;
	}

	/**
	 * 初始化基础数据
	 */
	private  void initData() {

		// Asynchronous: the reply reaches mHandler as SED_TYPE and fills purposeMap later, so the
		// DO dialog has nothing to show until then.
		SedNet.getSeduceType(context, mHandler);
		
		mLevel = Integer.parseInt(com.rentenia.user.UserInfo.getUserInfo().getLevel());

		constellationMap = new LinkedHashMap<String, Object>();
		sexMap = new LinkedHashMap<String, Object>();
		ageMap = new LinkedHashMap<String, Object>();
		purposeMap = new LinkedHashMap<String, Object>();

		for (int i = 1; i <= CONSTELLATIONS.length; i++) {
			if (CONSTELLATIONS[i - 1].equals("不限")) {
				constellationMap.put(CONSTELLATIONS[i - 1], "");
			} else {
				constellationMap.put(CONSTELLATIONS[i - 1], i - 1);
			}
		}

		// These values are the codes sent for who; here the UNLIMITED label maps to "A" rather
		// than to an empty string.
		sexMap.put("不限", "A");
		sexMap.put("帅哥", "M");
		sexMap.put("美女", "F");

		// Age values are lower-upper ranges; the open-ended last label is sent as 40-100.
		ageMap.put("不限", "");
		ageMap.put("0-15岁", "0-15");
		ageMap.put("16-22岁", "16-22");
		ageMap.put("23-30岁", "23-30");
		ageMap.put("31-40岁", "31-40");
		ageMap.put("40岁以上", "40-100");

		// A missing row for this uid, or a query error, yields null. A blank FilterInfo is then
		// used, and doLimit falls back to the defaults.
		info = FilterInfoDB.queryFilterDB();
		if (info ==null) {
			info = new FilterInfo();
		}
	}

	/**
	 * Returns the option map for a list-dialog type, or null for REGION, which is routed to
	 * showCityDialog and never reaches showDialogByType.
	 */
	private LinkedHashMap<String, Object> setListByType(Type type) {
		LinkedHashMap<String, Object> list = null;
		switch (type) {
		case WHO:
			list = sexMap;
			break;
		case DO:
			list = purposeMap;
			break;
		case AGE:
			list = ageMap;
			break;
		case STAR:
			list = constellationMap;
			break;
		}
		return list;
	}
	private void changeTitle() {
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.titleview);
		titleView.setCenterTitleText(R.string.filter_condition);
		titleView.setLeftBtnText(R.string.cancel);
		// The left button acts as cancel: it closes the screen without saving the filter.
		titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				super.onLeftBtnClick();
				finish();
			}
		});

	}

	private void initView() {
		changeTitle();
		mWhoLayer = (RelativeLayout) findViewById(R.id.filter_who_layer);
		mDoLayer = (RelativeLayout) findViewById(R.id.filter_do_layer);
		mAgeLayer = (RelativeLayout) findViewById(R.id.filter_age_layer);
		mStarLayer = (RelativeLayout) findViewById(R.id.filter_star_layer);
		mAddressLayer = (RelativeLayout) findViewById(R.id.filter_address_layer);
		
		mWhoLayer.setOnClickListener(listener);
		mDoLayer.setOnClickListener(listener);
		mAgeLayer.setOnClickListener(listener);
		mStarLayer.setOnClickListener(listener);
		mAddressLayer.setOnClickListener(listener);

		mStartTv = (TextView) findViewById(R.id.filter_start);
		mStartTv.setOnClickListener(listener);
		mWhoTv = (TextView) findViewById(R.id.filter_who);
		mDoTv = (TextView) findViewById(R.id.filter_do);
		mAgeTv = (TextView) findViewById(R.id.filter_age);
		mStarTv = (TextView) findViewById(R.id.filter_star);
		mAddressTv = (TextView) findViewById(R.id.filter_address);
		doLimit();
	
	}

	/**
	 * Fills each row's text from the saved filter, falling back to the defaults. Age,
	 * constellation and region are filled and turned black only when mLevel reaches their limit;
	 * below it they keep the layout's text and color. Who and purpose are filled for every level.
	 */
	public void doLimit() {
		//AGE
		//根据基础限定条件来设定不同用户等级的操作权限
		if (LEVEL_AGE <= mLevel) {
			mAgeTv.setTextColor(Color.BLACK);
			if (!TextUtils.isEmpty(info.getAge())) {
				mAgeTv.setText(info.getAge());
			}else {
				mAgeTv.setText(defaultAge);
			}
		}
		if (LEVEL_STAR <= mLevel) {
			mStarTv.setTextColor(Color.BLACK);
			if (!TextUtils.isEmpty(info.getStar())) {
				mStarTv.setText(info.getStar());
			}else {
				mStarTv.setText(defaultStar);
			}
		}	
		if (LEVEL_REGION <= mLevel) {
			mAddressTv.setTextColor(Color.BLACK);
			if (!TextUtils.isEmpty(info.getAddress())) {
				mAddressTv.setText(info.getAddress());
			}else {
				// With no saved address, shows the current region in the province-city form that
				// the city popup also writes.
				mAddressTv.setText(mProvince + "-" + mCity);
			}
		}
		if (!TextUtils.isEmpty(info.getWho())) {
			mWhoTv.setText(info.getWho());
		}else {
			mWhoTv.setText(defaultSex);
		}
		if (!TextUtils.isEmpty(info.getAction())) {
			mDoTv.setText(info.getAction());
		}else {
			mDoTv.setText(defaultPurpose);
		}
		
		
		
	}
	/**
	 * 开始找人.
	 */
	private void startSeduce() {
		// Each criterion stays an empty string when its saved value is empty, so the request
		// always receives five non-null strings.
		String who = "";
		String action = "";
		String age = "";
		String star = "";
		String address = "";
		if (!TextUtils.isEmpty(info.getWhoValue())) {
			who = info.getWhoValue();
		}
		if (!TextUtils.isEmpty(info.getActionValue())) {
			action = info.getActionValue();
		}
		if (TextUtils.isEmpty(info.getAgeValue())) {
			age = "";
		}else {
			age = info.getAgeValue();
		}
		if (!TextUtils.isEmpty(info.getStarValue())) {
			star = info.getStarValue();
		}
		// An address equal to UNLIMITED is sent as empty, the same as having no address.
		if (!TextUtils.isEmpty(info.getAddress()) && !info.getAddress().equals(UNLIMITED)) {
			address = info.getAddress();
		}
		// This progress indicator is dismissed in mHandler on NET_ERROR and on message 3.
		IwyProgress.getInstance().showProgress(context,
				R.string.seduce_matching_now);
		SedNet.opearteSearch(context,mHandler,who, action ,age, star, address);
	}

	/**
	 * Replies from the SedNet calls that receive this handler are processed on the main looper, so
	 * views can be updated directly.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HttpHelper.NET_ERROR:
				IwyProgress.getInstance().dismissProgress();
				ToastHelper.makeText(FilterActivity.this,
						R.string.fp_network_error);
				break;
			// Message 3 carries a reply string that is parsed as a match result.
			case 3 :
				IwyProgress.getInstance().dismissProgress();
				String result =(String) msg.obj;
				HashMap<String ,Object> hashMapResult = SedNet.parseSeduceMatched(result);
				// ret "-50" only shows the limit toast and stays on this screen, ret "0" opens
				// SeduceActivity, and any other ret just ends the progress.
				if (hashMapResult.get("ret").equals("-50")) {
					ToastHelper.makeText(context, R.string.seduce_limit_tipst);
				}else if(hashMapResult.get("ret").equals("0")) {
					MatchedUserInfo matchedUserInfo = null ;
					if (hashMapResult!=null) {
						Intent intent = new Intent();
						// Only when status is ok is the reply cached under the user's uid and the
						// vitality extras added. Otherwise the server msg is toasted and
						// SeduceActivity still opens, with a null matched_info.
						if (hashMapResult.get("status").equals("ok")) {
							ConfigCache.setUrlCache(result, "UID_"+PrefUtil.getUid());
							int vitality = (Integer) hashMapResult.get("vitality");
							int max_vitality =(Integer) hashMapResult.get("max_vitality");
							matchedUserInfo = (MatchedUserInfo)hashMapResult.get("matched_info");
							intent.putExtra("vitality", vitality);
							intent.putExtra("max_vitality", max_vitality);
						}else {
							String msgStr = hashMapResult.get("msg").toString();
							ToastHelper.makeText(FilterActivity.this, msgStr);
						}
						intent.setClass(FilterActivity.this, SeduceActivity.class);
						intent.putExtra("level", mLevel);
						intent.putExtra("matched_info", matchedUserInfo);
						// REORDER_TO_FRONT brings an existing SeduceActivity instance forward
						// instead of stacking a new one; finish then removes this screen.
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(intent);
						finish();
					}
				}
				
				break;
			case SedNet.SED_TYPE:
				String purposeData = (String)msg.obj;
				// Offline, the cached type list replaces the reply; if both are empty, purposeMap
				// stays empty.
				purposeData = cachePool(purposeData, "Filter_Type");
				if (!TextUtils.isEmpty(purposeData)) {
					HashMap<String, Object> purposeHashMap = SedNet.parsePurposeType(purposeData);
					if ((purposeHashMap!=null) && purposeHashMap.get("status").equals("ok")) {
						// UNLIMITED is put first, sent as "0", so it heads the DO dialog; the
						// parsed purposes follow in their map's order.
						purposeMap.put("不限", "0");
						purposeMap.putAll((LinkedHashMap<String, Object>)purposeHashMap.get("purposeMap"));
					}
				}
				break;
			default:
				break;
			}
		};
	};

	public View.OnClickListener listener = new View.OnClickListener() {

		// Holds the type of the last clicked row; each case reassigns it before use, so nothing
		// carries over between clicks.
		Type type = null;

		@Override
		public void onClick(View view) {

			switch (view.getId()) {
			case R.id.filter_who_layer:
				type = Type.WHO;
				// A limit of 0 has no effect for WHO and DO, which doPromptByLevel never blocks.
				if (doPromptByLevel(type, 0))
					showDialogByType(type);
				break;
			case R.id.filter_do_layer:
				type = Type.DO;
				if (doPromptByLevel(type, 0))
					showDialogByType(type);
				break;
			case R.id.filter_age_layer:
				type = Type.AGE;
				if (doPromptByLevel(type, LEVEL_AGE))
					showDialogByType(type);
				break;
			case R.id.filter_star_layer:
				type = Type.STAR;
				if (doPromptByLevel(type, LEVEL_STAR))
					showDialogByType(type);
				break;
			case R.id.filter_address_layer:
				type = Type.REGION;
				if (doPromptByLevel(type, LEVEL_REGION)) {
					showCityDialog(view);
				}
				break;
			case R.id.filter_start: {
				 	// A row's label and its request value are copied into info only when the shown
				 	// text is a key of that row's map. Any other text, such as a purpose before
				 	// purposeMap has loaded, keeps the previously saved value.
				 	if(sexMap.containsKey(mWhoTv.getText().toString())) {
						info.setWho(mWhoTv.getText().toString());
						info.setWhoValue(sexMap.get(mWhoTv.getText().toString()).toString());
					}
					if(purposeMap.containsKey(mDoTv.getText().toString())) {
						info.setAction(mDoTv.getText().toString());
						info.setActionValue(purposeMap.get(mDoTv.getText().toString()).toString());
					}
					if (ageMap.containsKey(mAgeTv.getText().toString())) {
						info.setAge(mAgeTv.getText().toString());
						info.setAgeValue(ageMap.get(mAgeTv.getText().toString()).toString());
					}
					if (constellationMap.containsKey(mStarTv.getText().toString())) {
						info.setStar(mStarTv.getText().toString());
						info.setStarValue(constellationMap.get(mStarTv.getText().toString()).toString());
					}
					// The address is stored as shown, either province-city or UNLIMITED, with no
					// separate value field.
					if (!TextUtils.isEmpty(mAddressTv.getText().toString())) {
						info.setAddress(mAddressTv.getText().toString());
					}
					//更新本地数据库记录.
					int result =FilterInfoDB.insertOrReplaceFilterDB(info);
					if (result >0) {
						startSeduce();
					}
				}
				break;
			}
		}
	};

	/**
	 * 根据用户等级提示开通相应级别.
	 */
	private boolean doPromptByLevel(Type type, int limitLevel) {
		// Returns false and shows the upgrade prompt only for AGE, STAR or REGION when mLevel is
		// below limitLevel. For example, mLevel 5 against limit 11 is blocked, while mLevel 11
		// passes. WHO and DO always return true.
		boolean isRn = true;
		switch (type) {
		case AGE:
		case STAR:
		case REGION:
			if (mLevel < limitLevel) {
				ToastHelper.makeText(this, R.string.seduce_filter_prompt);
				isRn = false;
			}
			break;
		}
		return isRn;
	}

	private void showDialogByType(final Type type) {
		if (type != null) {
			LinkedHashMap<String, Object> linkedHashMap = setListByType(type);
			// An empty map, such as purposeMap before SED_TYPE arrives, opens no dialog.
			if (!linkedHashMap.isEmpty()) {
				String[] temp = new String[linkedHashMap.size()];
				linkedHashMap.keySet().toArray(temp);
				List<String> list = new ArrayList<String>();
				list = Arrays.asList(temp);
				// The dialog lists the map's keys in insertion order. A choice only changes the
				// row's text; info is updated later, from that text, when start is pressed.
				FilterDialog dialog = new FilterDialog(FilterActivity.this,list);
				dialog.setChoosedListener(new FilterDialog.ChoosedListener() {
					@Override
					public void onChoosed(String value) {
						if (Type.WHO == type) {
							mWhoTv.setText(value);
						} else if (Type.DO == type) {
							mDoTv.setText(value);
						} else if (Type.AGE == type) {
							mAgeTv.setText(value);
						} else if (Type.STAR == type) {
							mStarTv.setText(value);
						}
					}
				});
				dialog.show();
			}
		}
	}

	/**
	 * Shows a full-screen city wheel from the bottom, starting at mProvince and mCity. Confirming
	 * stores the wheel's choice in both fields and writes it into the address row; cancelling
	 * leaves them unchanged.
	 */
	private void showCityDialog(View v) {
		LayoutInflater inflater = getLayoutInflater();
		final View popupWindow_view = inflater.inflate(
				R.layout.wheel_city_layout, null, false);
		popupWindow = new PopupWindow(popupWindow_view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setAnimationStyle(R.style.popup_window_animation);
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		final WheelCity wheelCity = new WheelCity(popupWindow,
				popupWindow_view, this);

		// 初始化
		String[] addCities = { "不限" };
		// Adds an UNLIMITED province whose only city is UNLIMITED, so the user can clear the
		// region.
		wheelCity.addProvinceCity("不限", addCities);
		
		wheelCity.setProvinceAndCity(mProvince, mCity);
		wheelCity.showCityDialog(v);

		Button btn_sure = (Button) popupWindow_view
				.findViewById(R.id.btn_datetime_sure);
		Button btn_cancel = (Button) popupWindow_view
				.findViewById(R.id.btn_datetime_cancel);

		btn_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				mProvince = wheelCity.getProvince();
				mCity = wheelCity.getCity();
				// Choosing the UNLIMITED province shows it alone, and startSeduce then sends an
				// empty address.
				if (mProvince.equals(UNLIMITED)) {
					mAddressTv.setText(mProvince );
				}else {
					mAddressTv.setText(mProvince + "-" + mCity);
				}
				// Cleared after dismissing, so the field refers to a popup only while one is
				// showing.
				popupWindow = null;
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				popupWindow = null;
			}
		});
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
