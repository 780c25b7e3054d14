/*
 * Lets the player pick match filters (partner sex, shared activity, age group, constellation,
 * region) and then starts a match search with them. initData requests the activity list through
 * SedNet, builds label-to-value maps and loads the saved FilterInfo. initView and doLimit then
 * show saved or default labels and unlock the age, constellation and region rows by player level.
 * Tapping a row opens a list dialog or a city wheel, which only rewrites that row's label.
 * Pressing start maps the labels back to request values and saves FilterInfo; only if the save
 * returns a positive count does it send the search, whose reply mHandler forwards to
 * SeduceActivity.
 */
package com.BranoLia.android.quaranex.seduce;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.basic.BaseActivity;
import com.rentenia.statistics.TalkingData;
import com.rentenia.util.ConfigCache;
import com.BranoLia.android.quaranex.playerinfo.DynUIHelper;
import com.BranoLia.android.quaranex.start.IWYUserInfo;
import com.BranoLia.android.quaranex.util.ActivityStack;
import com.BranoLia.android.quaranex.util.CommonUtil;
import com.BranoLia.android.quaranex.util.IWUCheck;
import com.BranoLia.android.quaranex.util.IWUToast;
import com.BranoLia.android.quaranex.util.PrefUtil;
import com.BranoLia.android.quaranex.view.IWUProgressDialog;
import com.quaranex.wheelview.WheelCity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class FilterActivity extends BaseActivity {

	/**
	 * Shown while a search runs; mHandler dismisses it and sets it to null on any message, so
	 * startSeduce builds a new one next time.
	 */
	private IWUProgressDialog mIwuProgressDialog;
	/**
	 * The saved filter, holding both display labels and the values sent to the server; it is
	 * written back only when start is pressed.
	 */
	private FilterInfo info = null;
	private RelativeLayout mWhoLayer;
	private RelativeLayout mDoLayer;
	private RelativeLayout mAgeLayer, mStarLayer, mAddressLayer;
	private SedNet sedNet;
	private TextView mStartTv;
	/**
	 * Player level parsed in initData and compared with the LEVEL_* thresholds.
	 */
	private int mLevel;
	/**
	 * Labels shown when the saved filter has no value for that row.
	 */
	private String defaultSex = "帅哥";
	private String defaultPurpose = "玩游戏";
	private String defaultAge = "不限";
	private String defaultStar = "不限";

	private static final String UNLIMITED = "不限";

	// 显示用
	public static final String[] CONSTELLATIONS = { "不限", "白羊座", "金牛座",
			"双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "魔羯座",
			"水瓶座", "双鱼座" };
	/**
	 * Minimum player levels for the age, constellation and region rows; doLimit compares against
	 * the same numbers written as literals.
	 */
	public static final int LEVEL_AGE = 9, LEVEL_STAR = 14, LEVEL_REGION = 20;
	// 传的值用
	private LinkedHashMap<String, Object> constellationMap;
	/**
	 * Starts empty and is filled only when a type reply with status ok reaches mHandler case 2;
	 * until then the activity dialog is not shown.
	 */
	private LinkedHashMap<String, Object> purposeMap;
	private LinkedHashMap<String, Object> ageMap;
	private LinkedHashMap<String, Object> sexMap;

	private TextView mAgeTv;
	private TextView mStarTv;
	private TextView mWhoTv;
	private TextView mDoTv;
	private TextView mAddressTv;

	private TextView mCancel;

	/**
	 * The region picker currently on screen, or null when none is open.
	 */
	PopupWindow popupWindow = null;

	// 初始为 广东省-深圳市
	private String mProvince = "广东";
	private String mCity = "深圳";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter_layout);
		initData();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	/**
	 * Identifies the tapped row; it picks the map in setListByType and the label to update in the
	 * dialog callback.
	 */
	public enum Type {
		WHO, DO, AGE, STAR, REGION;
	}

	@SuppressLint("HandlerLeak")
	public String cachePool(String result, String module_tag_str) {
		if (IWUCheck.checkNetWorkStatus(FilterActivity.this)) {
			ConfigCache.setUrlCache(result, module_tag_str);
		} else {
			result = ConfigCache.getUrlCache(module_tag_str);
		}
		return result;

	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Any reply ends the waiting state, including an error.
			if (null != mIwuProgressDialog && mIwuProgressDialog.isShowing()) {
				mIwuProgressDialog.dismiss();
				mIwuProgressDialog = null;
			}
			switch (msg.what) {
			case 14:
				IWUToast.makeText(FilterActivity.this,
						R.string.fp_network_error);
				break;
			case 2:
				String result = (String) msg.obj;
				// Going through the cache lets an offline start still fill the activity list from
				// the last stored reply.
				result = cachePool(result, "Filter_Type");
				if (TextUtils.isEmpty(result)
						|| "202".equals(result)) {
					return;
				}
				HashMap<String, Object> map = sedNet.parsePurposeType(result);
				if (null != map && map.get("status").equals("ok")) {
					// "不限" is put first with value "0" so it heads the list; putAll then appends
					// the server entries, and a repeated reply overwrites keys that are already
					// present.
					purposeMap.put(UNLIMITED, "0");
					purposeMap
							.putAll((LinkedHashMap<String, Object>) map
									.get("purposeMap"));
				}

				break;
			case 3:
				// Stays null when status is not ok, so SeduceActivity then receives a null
				// matched_info.
				MatchedUserInfo matchedUserInfo = null;
				String r = (String) msg.obj;
				HashMap<String, Object> matchedMap = sedNet
						.parseSeduceMatched(r);
				// A reply that parses to null leaves the filter screen open.
				if (null != matchedMap) {
					ActivityStack.finishBefore();
					Intent intent = new Intent();
					if (matchedMap.get("status").equals("ok")) {
						// The raw reply is cached under a key built from the user id.
						ConfigCache.setUrlCache(r, "UID_" + PrefUtil.getUid());
						int vitality = (Integer) matchedMap.get("vitality");
						int max_vitality = (Integer) matchedMap
								.get("max_vitality");
						matchedUserInfo = (MatchedUserInfo) matchedMap
								.get("matched_info");
						intent.putExtra("vitality", vitality);
						intent.putExtra("max_vitality", max_vitality);
						// A separate broadcast carries the new vitality values with the
						// SEDUCE_REFESH action so other screens can refresh.
						Intent intents = new Intent();
						intents.putExtra("vitality", vitality);
						intents.putExtra("max_vitality", max_vitality);
						intents.setAction(DynUIHelper.SEDUCE_REFESH);
						sendBroadcast(intents);

					} else {
						// On failure the server's msg is shown, yet the flow still opens
						// SeduceActivity with the level and no match.
						IWUToast.makeText(FilterActivity.this, matchedMap.get(
								"msg").toString());

					}
					intent.setClass(FilterActivity.this, SeduceActivity.class);
					intent.putExtra("level", mLevel);
					intent.putExtra("matched_info", matchedUserInfo);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					finish();
				}
				break;
			}
		}

	};

	private void initData() {
		// Replies come back through mHandler; this type request is answered in case 2.
		sedNet = new SedNet(mHandler);
		sedNet.getSeduceType(PrefUtil.getUid(), PrefUtil.getToken(),
				CommonUtil.getLocalMacAddress(this), null);
		IWYUserInfo userInfo = IWYUserInfo.getUserInfo();
		mLevel = Integer.parseInt(userInfo.getLevel());
		// 初始化map阵列
		constellationMap = new LinkedHashMap<String, Object>();
		sexMap = new LinkedHashMap<String, Object>();
		ageMap = new LinkedHashMap<String, Object>();
		purposeMap = new LinkedHashMap<String, Object>();

		// Each sign maps to its array index, so 白羊座 gives 1 and 双鱼座 gives 12, while "不限" maps to
		// an empty string; the values are Integers and become strings when start saves them.
		for (int i = 1; i <= CONSTELLATIONS.length; i++) {
			if (CONSTELLATIONS[i - 1].equals(UNLIMITED)) {
				constellationMap.put(CONSTELLATIONS[i - 1], "");
			} else {
				constellationMap.put(CONSTELLATIONS[i - 1], i - 1);
			}

		}

		// Sex values are "A" for unlimited, "M" and "F".
		sexMap.put(UNLIMITED, "A");
		sexMap.put("帅哥", "M");
		sexMap.put("美女", "F");

		// Unlimited age sends an empty string; "40岁以上" is sent as "40-100".
		ageMap.put(UNLIMITED, "");
		ageMap.put("0-15岁", "0-15");
		ageMap.put("16-22岁", "16-22");
		ageMap.put("23-30岁", "23-30");
		ageMap.put("31-40岁", "31-40");
		ageMap.put("40岁以上", "40-100");

		// With no saved row, a new FilterInfo is used and every label falls back to its default.
		info = FilterInfoDB.queryFilterDB();
		if (info == null) {
			info = new FilterInfo();
		}

	}

	/**
	 * REGION falls to default and yields null; the click listener sends region taps to
	 * showCityDialog instead.
	 */
	private LinkedHashMap<String, Object> setListByType(Type type) {
		LinkedHashMap<String, Object> tmpList = null;
		switch (type) {
		case WHO:
			tmpList = sexMap;
			break;
		case DO:
			tmpList = purposeMap;
			break;
		case AGE:
			tmpList = ageMap;
			break;
		case STAR:
			tmpList = constellationMap;
			break;
		default:
			break;
		}
		return tmpList;
	}

	/**
	 * All five rows plus start and cancel share one listener that dispatches by view id.
	 */
	private void initView() {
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
		mCancel = (TextView) findViewById(R.id.filter_title_cancel);

		mStartTv.setOnClickListener(listener);
		mCancel.setOnClickListener(listener);

		mWhoTv = (TextView) findViewById(R.id.filter_who);
		mDoTv = (TextView) findViewById(R.id.filter_do);
		mAgeTv = (TextView) findViewById(R.id.filter_age);
		mStarTv = (TextView) findViewById(R.id.filter_star);
		mAddressTv = (TextView) findViewById(R.id.filter_address);
		doLimit();
	}

	/**
	 * Locked rows keep the layout's text and colour; unlocked rows turn black and show the saved
	 * label or the default. For example, level 15 unlocks age and constellation but not region.
	 */
	public void doLimit() {
		mCancel.setOnTouchListener(touchListener);
		
		if (9 <= mLevel) {
			mAgeTv.setTextColor(Color.BLACK);
			if (!TextUtils.isEmpty(info.getAge())) {
				mAgeTv.setText(info.getAge());
			} else {
				mAgeTv.setText(defaultAge);
			}

		}
		if (14 <= mLevel) {
			mStarTv.setTextColor(Color.BLACK);

			if (!TextUtils.isEmpty(info.getStar())) {
				mStarTv.setText(info.getStar());
			} else {
				mStarTv.setText(defaultStar);

			}
		}
		if (20 <= mLevel) {
			mAddressTv.setTextColor(Color.BLACK);
			if (!TextUtils.isEmpty(info.getAddress())) {
				mAddressTv.setText(info.getAddress());
			} else {
				// With no saved address, the field defaults give "广东-深圳".
				mAddressTv.setText(mProvince + "-" + mCity);
			}

		}
		if (!TextUtils.isEmpty(info.getWho())) {
			mWhoTv.setText(info.getWho());
		} else {
			mWhoTv.setText(defaultSex);
		}

		if (!TextUtils.isEmpty(info.getAction())) {
			mDoTv.setText(info.getAction());
		} else {
			mDoTv.setText(defaultPurpose);
		}
	}

	/**
	 * Empty saved values are sent as empty strings, and an address of "不限" is also sent empty.
	 */
	private void startSeduce() {
		if (null == mIwuProgressDialog) {
			mIwuProgressDialog = new IWUProgressDialog(FilterActivity.this);
		}
		mIwuProgressDialog.setMessage(R.string.seduce_matching_now);
		mIwuProgressDialog.show();

		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		String mac = CommonUtil.getLocalMacAddress(FilterActivity.this);

		String who_type = "";
		String action_type = "";
		String age_group = "";
		String constellation = "";
		String address = "";

		who_type = !TextUtils.isEmpty(info.getWhoValue()) ? info
				.getWhoValue() : "";

		action_type = !TextUtils.isEmpty(info.getActionValue()) ? info
				.getActionValue() : "";

		age_group = !TextUtils.isEmpty(info.getAgeValue()) ? info
				.getAgeValue() : "";

		constellation = !TextUtils.isEmpty(info.getStarValue()) ? info
				.getStarValue() : "";

		address = !TextUtils.isEmpty(info.getAddress())
				&& !info.getAddress().equals("不限") ? info.getAddress() : "";

		sedNet.opearteSearch(uid, token, who_type, action_type, age_group,
				constellation, address, mac, null);
	}

	public View.OnClickListener listener = new View.OnClickListener() {
		// Held on the listener between clicks; each row case sets it before it is used.
		Type type = null;

		@Override
		public void onClick(View v) {
			// Stays 0 for the who and do rows, which doPromptByLevel does not check.
			int limit_level = 0;
			switch (v.getId()) {
			case R.id.filter_title_cancel:
				// 点击取消操作后不提示
				finish();
				return;
			case R.id.filter_who_layer:
				TalkingData.onEvent(FilterActivity.this, "2_邂逅筛选内容点击",
						"我想和", "");
				type = Type.WHO;
				break;
			case R.id.filter_do_layer:
				TalkingData.onEvent(FilterActivity.this, "2_邂逅筛选内容点击",
						"一起", "");
				type = Type.DO;
				break;
			case R.id.filter_age_layer:
				TalkingData.onEvent(FilterActivity.this, "2_邂逅筛选内容点击",
						"年龄", "");
				type = Type.AGE;
				limit_level = LEVEL_AGE;
				break;
			case R.id.filter_star_layer:
				TalkingData.onEvent(FilterActivity.this, "2_邂逅筛选内容点击",
						"星座", "");
				type = Type.STAR;
				limit_level = LEVEL_STAR;
				break;
			case R.id.filter_address_layer:
				TalkingData.onEvent(FilterActivity.this, "2_邂逅筛选内容点击",
						"地区", "");
				type = Type.REGION;
				limit_level = LEVEL_REGION;
				break;
			case R.id.filter_start:
				// A label is copied into info only when it is a key of its map, so a locked row's
				// layout text or an activity absent from purposeMap keeps the previously saved
				// value.
				if (sexMap.containsKey(mWhoTv.getText().toString())) {
					info.setWho(mWhoTv.getText().toString());
					info.setWhoValue(sexMap.get(mWhoTv.getText().toString())
							.toString());
				}
				if (purposeMap.containsKey(mDoTv.getText().toString())) {
					info.setAction(mDoTv.getText().toString());
					info.setActionValue(purposeMap
							.get(mDoTv.getText().toString()).toString());
				}

				if (ageMap.containsKey(mAgeTv.getText().toString())) {
					info.setAge(mAgeTv.getText().toString());
					info.setAgeValue(ageMap.get(mAgeTv.getText().toString())
							.toString());
				}
				if (constellationMap.containsKey(mStarTv.getText().toString())) {
					info.setStar(mStarTv.getText().toString());
					info.setStarValue(constellationMap.get(
							mStarTv.getText().toString()).toString());
				}
				// The address is saved whenever the field is non-empty, whatever its level state.
				if (!TextUtils.isEmpty(mAddressTv.getText().toString()))
					info.setAddress(mAddressTv.getText().toString());

				// 插入过滤数据成功后 即开启邂逅
				if (FilterInfoDB.insertOrReplaceFilterDB(info) > 0)
					startSeduce();

				return;

			default:
				break;
			}
			// A row's picker opens only when the player's level allows it; otherwise
			// doPromptByLevel has already shown a toast.
			if (doPromptByLevel(type, limit_level)) {
				if(v.getId() == R.id.filter_address_layer){
					showCityDialog(v);
				}else{
					showDialogByType(type);
					
				}
			}

		}
	};


	/**
	 * Recolours the cancel text on press and release; returning false lets the click listener
	 * still run.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.filter_title_cancel:
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mCancel.setTextColor(getResources().getColor(R.color.c1));
					break;
				case MotionEvent.ACTION_UP:
					mCancel.setTextColor(getResources().getColor(R.color.c7));
					break;
				default:
					break;

				}
				break;

			default:
				break;
			}
			return false;
		}

	};

	/**
	 * 根据角色级别限制功能点
	 * @param type
	 * @param limit_level
	 * @return
	 */
	private boolean doPromptByLevel(Type type, int limit_level) {
		// WHO and DO always pass; the other rows fail when mLevel is below limit_level.
		boolean isRn = true;
		switch (type) {
		case AGE:
		case STAR:
		case REGION:
			if (mLevel < limit_level) {
				IWUToast.makeText(FilterActivity.this, R.string.seduce_filter_prompt);
				isRn = false;
			}

			break;
		default:
			break;
		}
		return isRn;

	}

	/**
	 * 点击项目handle 哪一项 相应操作也做调整
	 */
	private void showDialogByType(final Type type) {
		if (null != type) {
			LinkedHashMap<String, Object> map = setListByType(type);
			// An empty map, such as purposeMap before the type reply arrives, shows no dialog.
			if (!map.isEmpty()) {
				String[] array = new String[map.size()];
				array = map.keySet().toArray(array);
				List<String> lists = new ArrayList<String>();
				lists = Arrays.asList(array);
				FilterDialog dialog = new FilterDialog(FilterActivity.this,
						lists);
				// The choice only rewrites the row label; info is updated from these labels when
				// start is pressed.
				dialog.setChoosedListener(new FilterDialog.ChoosedListener() {

					@Override
					public void onChoosed(String msg) {
						if (Type.WHO == type) {
							// Any choice other than "帅哥", including "不限", is logged as the female
							// event.
							if (msg.equals("帅哥")) {
								TalkingData.onEvent(FilterActivity.this,
										"2_寻找伙伴筛选内容点击", "男", "玩家在勾搭玩家里筛选寻找伙伴为男的点击率");
							} else {
								TalkingData.onEvent(FilterActivity.this,
										"2_寻找伙伴筛选内容点击", "女", "玩家在勾搭玩家里筛选寻找伙伴为女的点击率");
							}
							mWhoTv.setText(msg);
						} else if (Type.DO == type) {
							mDoTv.setText(msg);
						} else if (Type.AGE == type) {
							mAgeTv.setText(msg);
						} else if (Type.STAR == type) {
							mStarTv.setText(msg);
						}

					}

					@Override
					public void onChoosed(int position) {

					}

				});
				dialog.show();
			}
		}
	}

	/**
	 * 地区选择的popWindow
	 * @param v
	 */
	private void showCityDialog(View v){
		// Full-screen focusable popup anchored to the bottom of the tapped row.
		View popupWindow_view = getLayoutInflater().inflate(R.layout.wheel_city_layout, null, false);
		popupWindow = new PopupWindow(popupWindow_view, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
		popupWindow.showAtLocation(
				v,
				Gravity.BOTTOM, 0, 0);
		final WheelCity wheelCity = new WheelCity(popupWindow,
				popupWindow_view,FilterActivity.this);
		// Adds a "不限" province with a single "不限" city to the wheel's data, then moves the wheel
		// to the current province and city.
		String cities[] = {"不限"};
		wheelCity.addProvinceCity("不限", cities);
		wheelCity.setProvinceAndCity(mProvince, mCity);
		wheelCity.showCityDialog(v);
		Button btn_sure = (Button)popupWindow_view.findViewById(R.id.btn_datetime_sure);
		Button btn_cancel = (Button) popupWindow_view.findViewById(R.id.btn_datetime_cancel);
		// 确定按钮监听事件
				btn_sure.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// If the province is "不限", the label shows only that word, so startSeduce
						// later sends an empty address.
						popupWindow.dismiss();
						mProvince = wheelCity.getProvince();
						mCity = wheelCity.getCity();
						if(mProvince.equals("不限")){
							mAddressTv.setText(mProvince);
						}else{
							mAddressTv.setText(mProvince + "-" + mCity);
						}
						
						// Both buttons clear the field, so the next tap builds a fresh popup.
						popupWindow = null;
					}
				});
				// 取消按钮监听事件
				btn_cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						popupWindow.dismiss();
						popupWindow = null;
					}
				});
	}
	
	@Override
	protected String getPageId() {
		// Returns null as the page id for BaseActivity.
		return null;
	}

}
