/*
 * Shows the hub screen for meeting other players: a list of entry items under a vitality header,
 * loaded from a server index, with a cached copy used when the network fails. The constructor runs
 * initData, which builds the network helper around mHandler and queues a delayed loading dialog,
 * then initView, which binds the title, the list and the retry view. mHandler handles the replies:
 * it fills mData, the vitality fields and recordValidation, and filterControl later reads these to
 * decide whether matching may start. A broadcast receiver, registered only while the view is
 * attached, either refetches the index or updates the vitality figures.
 */
package com.BranoLia.android.quaranex.seduce;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.chat.IWYEntrance;
import com.rentenia.base.CommonTitleView;
import com.rentenia.guider.GuiderHelper;
import com.BranoLia.android.quaranex.infer.ExcuteNet;
import com.rentenia.util.ConfigCache;
import com.BranoLia.android.quaranex.main.LeftMenuRelativeLayout;
import com.BranoLia.android.quaranex.person.PersonInfoActivity;
import com.BranoLia.android.quaranex.playerinfo.DynUIHelper;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.rentenia.util.CommonUtil;
import com.utils.lib.ss.info.DeviceInfo;
import com.utils.lib.ss.common.ToastHelper;
import com.BranoLia.android.quaranex.util.IWUToastManager;
import com.rentenia.util.PrefUtil;
import com.BranoLia.android.quaranex.view.IWUProgressDialog;

import java.util.HashMap;
import java.util.List;
import com.rentenia.seduce.FilterActivity;
import com.rentenia.seduce.FilterInfoDB;
import com.rentenia.seduce.SeduceActivity;
import com.rentenia.seduce.VitalityView;
import com.rentenia.seduce.CustomImageDialog;
import com.rentenia.seduce.FilterInfo;
import com.rentenia.seduce.MatchedUserInfo;
import com.rentenia.seduce.SedNet;
import com.rentenia.seduce.SeduceItemInfo;

public class SeduceMainView extends LeftMenuRelativeLayout {
	
	private Context					mContext;
	private SedNet					sedNet;

	private ListView				mListView;
	private View					mEmptyView;
	private SeduceListAdapter		adapter;
	/**
	 * Holds the latest parsed index reply. Message 1 clears it and refills it as a whole, then
	 * reads its "list", "status", "vitality", "max_vitality" and "msg" keys.
	 */
	private HashMap<String, Object>	mData = new HashMap<String, Object>();

	private String					macAddr;
	/**
	 * Set from index replies, from fresh match replies and from the refresh broadcast;
	 * filterControl refuses to start matching while it is 0 or less.
	 */
	private int						vitality;
	private int						maxVitality;
	private VitalityView			vv;

	private TextView				mCreateTv;
	private TextView				add_tip_tv;
	private TextView				player_share_empty_tip_tv;
	private RefeshVitalityReceiver	refeshVitalityReceiver;
	private String matchedKey="";//缓存key值，与UID相关
	/**
	 * Because it starts as "0", validatePersonInfo allows matching before the first index reply
	 * has set it.
	 */
	private String recordValidation="0";//个人信息校验结果
	public SeduceMainView(Context context) {
		super(context);
		this.mContext = context;
		
		LayoutInflater.from(context).inflate(R.layout.seduce_main, this);
		matchedKey="UID_"+PrefUtil.getUid();
		vv = new VitalityView(context);
		// initData has to run first, since it creates sedNet, which the retry button wired in
		// initView calls.
		initData();
		initView();
	}
	
	/** 初始化数据 */
	public void initData() {
		sedNet = new SedNet(mHandler);
		macAddr = CommonUtil.getLocalMacAddress(mContext);
		
		// The handler's own SHOW_DIALOG case calls showLoading, so the dialog appears only if
		// nothing cancels the message first.
		mHandler.sendEmptyMessageDelayed(SHOW_DIALOG, 100);
		setExcuteNet(new ExcuteNet() {
			
			@Override
			public void excuteNet() {
				// A guest sends uid "0" with an empty token; the stored credentials are used only
				// when a uid is saved.
				String uid = "0", token = "";
				if (!PrefUtil.isUidEmpty()) {
					uid = PrefUtil.getUid();
					token = PrefUtil.getToken();
					// Appends the uid to cacheName, which is the key that message 1 writes the
					// reply under and message 14 reads back.
					cacheName += PrefUtil.getUid();
				}
				sedNet.getSeduceIndex(uid, token, macAddr, null);
			}
		});
	}
	private CommonTitleView commonTitleView=null;
	private void changeTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setLeftBtnBackgroundResource(R.drawable.back_sel);
		commonTitleView.setLeftBtnText(R.string.left_title);
		commonTitleView.setCenterTitle(R.string.seduce_main_title);
		commonTitleView.setRightBtnBackgroundResource(R.drawable.seduce_right_selecter);
		commonTitleView.setRightBtnText("");

		commonTitleView.setLeftBtnOnClickListener(listener);
		commonTitleView.setRightBtnOnClickListener(listener);
	}
	public void initView() {
		changeTitle();
		mListView = (ListView) findViewById(R.id.seduce_lv);
		mEmptyView = findViewById(R.id.seduce_main_empty_view);
		// The header goes in before any setAdapter call, which happens later in the handler, as
		// ListView expects.
		mListView.addHeaderView(vv);
		// mData is still empty here, so HashMap.get returns null and the adapter starts without
		// items until a reply arrives.
		List<SeduceItemInfo> list = (List<SeduceItemInfo>) mData.get("list");
		adapter = new SeduceListAdapter(mContext, list);
		adapter.setOnItemClickListener( new SeduceListAdapter.OnItemClickListener() {
			
			@Override
			public void OnItemClickListener(SeduceItemInfo item) {
				if (CommonUtil.checkLogin(mContext,2)) {
					filterControl(item);
				}
			}
		});
		mEmptyView.findViewById(R.id.empty_tip_llay).setVisibility(View.VISIBLE);
		mCreateTv = (TextView) mEmptyView.findViewById(R.id.create_textview);
		add_tip_tv = (TextView) mEmptyView.findViewById(R.id.add_tip_tv);
		player_share_empty_tip_tv =  (TextView) mEmptyView.findViewById(R.id.player_share_empty_tip_tv);
		add_tip_tv.setVisibility(View.GONE);
		mCreateTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Unlike the first fetch, the retry always sends the stored uid and token, with no
				// guest fallback to "0".
				showLoading(R.string.wait_tip);
				sedNet.getSeduceIndex(PrefUtil.getUid(), PrefUtil.getToken(), CommonUtil.getLocalMacAddress(mContext), null);
			}
		});
	}
	
	private IWUProgressDialog mIWUProgressDialog;
	/**
	 * The dialog is reused while it exists; dismissLoading clears the reference, so the next call
	 * builds a new one.
	 */
	private void showLoading(int resid) {
		if (mIWUProgressDialog == null) {
			mIWUProgressDialog = new IWUProgressDialog(mContext);
		}
		mIWUProgressDialog.setMessage(resid);
		mIWUProgressDialog.show();
	}
	private void dismissLoading() {
		// 答复在 100 毫秒内到时，等候框不再随后出现
		mHandler.removeMessages(SHOW_DIALOG);
		if (null != mIWUProgressDialog && mIWUProgressDialog.isShowing()) {
			mIWUProgressDialog.dismiss();
			mIWUProgressDialog = null;
		}
	}
	
	/**
	 * MAX_VALUE keeps this code apart from the reply codes 1, 3 and 14 handled in the same switch.
	 */
	private static final int SHOW_DIALOG = Integer.MAX_VALUE;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String result;
			// what 1 is treated as an index reply, 3 as a match reply and 14 as a network failure.
			// Each of these dismisses the loading dialog first.
			switch (msg.what) {
			case 1:
				dismissLoading();
				result = (String) msg.obj;
				HashMap<String, Object> rMap = sedNet.parseSeduceIndex(result);	
				// A reply that parses to null or to an empty map is dropped after the dialog is
				// closed.
				if (rMap != null && rMap.size() > 0) {
					// The reply is cached only for a logged-in user, matching the login check that
					// case 14 makes before replaying the cache.
					if(!PrefUtil.isUidEmpty()){
						ConfigCache.setUrlCache(result,cacheName);
					}
					recordValidation=rMap.get("ret").toString();
					// Clearing before putAll keeps keys from an older reply out of mData when the
					// new reply lacks them.
					if (!mData.isEmpty()) {
						mData.clear();
					}

					mData.putAll(rMap);
					if (mData.get("status").equals("ok")) {
						GuiderHelper.showGuider(mContext, 8);
						List<SeduceItemInfo> list = (List<SeduceItemInfo>) mData.get("list");
						// The adapter is attached only once a non-empty list arrives; until then
						// the list shows just the header.
						if (list != null && list.size() > 0) {
							mListView.setAdapter(adapter);
							adapter.updateList(list);
							adapter.notifyDataSetChanged();
						}
						vitality = (Integer) mData.get("vitality");
						maxVitality = (Integer) mData.get("max_vitality");
						
						vv.setProgress(vitality, maxVitality);
						// For example, 3 of 5 gives the recovering tip with the ellipsis shown (0
						// is View.VISIBLE) and animated, while 5 of 5 gives the plain name tip
						// with the ellipsis gone (8 is View.GONE).
						if (vitality < maxVitality ) {
							vv.setTipsText(getResources().getString(R.string.seduce_token_huifu));
							vv.setEllipsisVisible(0);
							vv.startEllipsisAnimation();
						}else {
							vv.setTipsText(getResources().getString(R.string.seduce_token_name));
							vv.setEllipsisVisible(8);
							vv.stopEllipsisAnimation();
						}
					} else {
						ToastHelper.makeText(mContext, mData.get("msg").toString());
					}
				}
				break;
			case 3:
				dismissLoading();
				result = (String) msg.obj;
				if(!TextUtils.isEmpty(result)){			
					HashMap<String, Object> matchedMap = sedNet.parseSeduceMatched(result);
					if (matchedMap != null && matchedMap.size() > 0) {
						MatchedUserInfo matchedUserInfo = null;
						if (matchedMap.get("status").equals("ok")) {
							// The vitality fields are overwritten only when no match is cached
							// yet, so a match replayed from the cache keeps the vitality this view
							// already holds.
							if(TextUtils.isEmpty(ConfigCache.getUrlCache(matchedKey))){
							vitality = (Integer) matchedMap.get("vitality");
							maxVitality = (Integer) matchedMap.get("max_vitality");	
							}
							matchedUserInfo = (MatchedUserInfo) matchedMap.get("matched_info");
							ConfigCache.setUrlCache(result,matchedKey);
						}
						// SeduceActivity is started even when the status is not "ok", in which
						// case matched_info is null.
						Intent intent = new Intent();
						intent.setClass(mContext, SeduceActivity.class);
						intent.putExtra("vitality", vitality);
						intent.putExtra("max_vitality", maxVitality);
						intent.putExtra("matched_info", matchedUserInfo);
					
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					
						mContext.startActivity(intent);
					}
				}
				break;
			case SHOW_DIALOG:
				showLoading(R.string.wait_tip);
				break;
			case 14:
				dismissLoading();
				//网络问题时，显示缓存数据
				if(adapter!=null&&adapter.getCount()>0){
					ToastHelper.makeText(mContext, R.string.fp_network_error);
				}else{
					String seducemainCache=ConfigCache.getUrlCache(cacheName);
					if (!TextUtils.isEmpty(seducemainCache) && !PrefUtil.isUidEmpty()) {
						ToastHelper.makeText(mContext, R.string.fp_network_error);
						Message mess=new Message();
						mess.what=1;
						mess.obj=seducemainCache;
						this.sendMessage(mess);
					} else {
						player_share_empty_tip_tv.setText("服务器没有响应，检查一下网络设置吧");
						mCreateTv.setVisibility(View.VISIBLE);
						mCreateTv.setText("点击重试");
						// With no cache, the empty view is switched to a retry prompt whose button
						// refetches the index.
						mListView.setEmptyView(mEmptyView);
					}
				}
			
				break;
			default:
				break;

			}
		};
	};
	
	/*******************************************************************************
	 * 根据校验结果弹出提示窗口，仅当结果为"0"时返回true
	 ********************************************************************************/
	private boolean validatePersonInfo(String ret){
		boolean isAllowed=false;
		final CustomImageDialog dialog = new CustomImageDialog(mContext);
		dialog.setImageVisible(View.GONE);
		dialog.setLayerWidth(DeviceInfo.dip2px(mContext, 300));
		dialog.setMsgTv1(getResources().getString(R.string.seduce_prompt));
		dialog.setLeftBtnText(getResources().getString(R.string.seduce_prompt_cancel));
		dialog.setRightBtnText(getResources().getString(R.string.seduce_prompt_sure));
		dialog.setMsgTv2Visible(View.VISIBLE);
		dialog.setBtnOnClickListener(new CustomImageDialog.BtnOnClickListener() {
			
			@Override
			public void onRightListener() {				
				dialog.dismiss();
				// Opens the personal info screen for the current uid so the user can complete the
				// record the prompt refers to.
				Intent intent = new Intent(mContext, PersonInfoActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("uid", PrefUtil.getUid());
				mContext.startActivity(intent);
			}
			
			@Override
			public void onLeftListener() {
					dialog.dismiss();
			}
		});
		
		// Codes "-10", "-20"/"-30" and "-40"/"-41"/"-31" each show the prompt with a different tip
		// and return false; any other code other than "0" returns false without a dialog.
		if(ret.equals("-10")){
			dialog.setMsgTv2(getResources().getString(R.string.seduce_prompt_tips2));				
			dialog.show();
		}else if (ret.equals("-20")||ret.equals("-30")) {
			dialog.setMsgTv2(getResources().getString(R.string.seduce_prompt_tips3));
			dialog.show();
		}
		else if(ret.equals("-40")||ret.equals("-41")||ret.equals("-31")){
			dialog.setMsgTv1(getResources().getString(R.string.seduce_prompt1));
			dialog.setMsgTv2(getResources().getString(R.string.seduce_prompt_tips4));
			dialog.show();
		}else if(ret.equals("0")){
			isAllowed=true;
		}
		return isAllowed;
	}
	/*******************************************************************************
	 * 开始诱惑
	 ********************************************************************************/
	private void startSeduce(){
		showLoading(R.string.seduce_matching_now);		
		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		String mac = CommonUtil.getLocalMacAddress(mContext);
		// The filter is queried again here; filterControl calls this method only after checking
		// that the query is not null.
		FilterInfo info = FilterInfoDB.queryFilterDB();
		String age = "";
		String star = "";
		String addAr = "";
		if (info.getAgeValue() != null) {
			age = info.getAgeValue();
		}
		if (info.getStarValue() != null) {
			star = info.getStarValue();
		}
		if (info.getAddress() != null) {
			addAr = info.getAddress();
		}
		String r = ConfigCache.getUrlCache(matchedKey);
		// A match cached under matchedKey is replayed as message 3 with no request, so it follows
		// the same path as a fresh reply.
		if (!TextUtils.isEmpty(r)) {
			mHandler.obtainMessage(3, r).sendToTarget();
		} else {
			sedNet.opearteSearch(uid, token, info.getWhoValue() == null ? "" : info.getWhoValue(), info.getActionValue() == null ? "" : info.getActionValue(), age, star, addAr, mac, null);
		}
	}
	/**
	 * Type 1 starts matching, type 2 opens the nearby screen, type 3 shows a coming-soon toast,
	 * and any other type is ignored.
	 */
	public synchronized void filterControl(SeduceItemInfo item) {
		switch (item.getType()) {
		case 1:
			TalkingData.onEvent(mContext, "2_进入附近/邂逅", "进入邂逅", "玩家在勾搭玩家里点击邂逅的点击率");
			// For example, with vitality 0 the user gets a toast and nothing else happens, before
			// the profile check or the filter lookup.
			if (vitality <= 0) {
				IWUToastManager.instance().show(R.string.seduce_vitality_not_enough,mContext);
				return;
			}
			if(validatePersonInfo(recordValidation)){
				// Without a saved filter the user is sent to FilterActivity first instead of
				// matching.
				if (FilterInfoDB.queryFilterDB() != null) {
					startSeduce();	
					IWUDataStatistics.onEvent("78", "1217", "79");
				}
				else {
					IWUDataStatistics.onEvent("78", "1223", "81");
					Intent intent = new Intent();
					intent.setClass(mContext, FilterActivity.class);
					mContext.startActivity(intent);
				}
			}
			break;
		case 2:
			IWUDataStatistics.onEvent("78", "1229", "82");
			TalkingData.onEvent(mContext, "2_进入附近/邂逅", "进入附近", "玩家在勾搭玩家里点击附近的点击率");
			Intent intent = new Intent();
			intent.setClass(mContext, NearByActivity.class);
			mContext.startActivity(intent);
			break;
		case 3:
			TalkingData.onEvent(mContext, "2_进入附近/邂逅", "点击敬请期待", "");
			IWUToastManager.instance().show(R.string.seduce_expect_tips,mContext);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The left title button finishes the host, so mContext must be an Activity; the right button
	 * hands off to IWYEntrance.startToSearch.
	 */
	private OnClickListener listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.commom_left_textview:
				((Activity)mContext).finish();
				break;
			case R.id.commom_right_textview:
				IWYEntrance.startToSearch(mContext);
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		TalkingData.onPageEnd(mContext, "2_勾搭玩家页");		
		// Unregisters the receiver created in onAttachedToWindow. Each attach creates a new
		// receiver, so the attach and detach calls stay paired.
		mContext.unregisterReceiver(refeshVitalityReceiver);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		TalkingData.onPageStart(mContext, "2_勾搭玩家页");		
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction(DynUIHelper.SEDUCE_REFESH);
		refeshVitalityReceiver=new RefeshVitalityReceiver();
		mContext.registerReceiver(refeshVitalityReceiver, localIntentFilter);
	}
	
	private String	cacheName	= "seduceMain";
	class RefeshVitalityReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			
			// A picture upload, or a "systype" of "encounterPassed", triggers an index refetch;
			// any other non-null systype is ignored.
			if(intent.getBooleanExtra("upload_pic", false)){
				sedNet.getSeduceIndex(PrefUtil.getUid(), PrefUtil.getToken(), macAddr, null);
				
			}else if(intent.getStringExtra("systype")!=null){
			if(intent.getStringExtra("systype").equals("encounterPassed")){
				sedNet.getSeduceIndex(PrefUtil.getUid(), PrefUtil.getToken(), macAddr, null);
			}
		}else{
				// Missing extras default to the current values, so a broadcast carrying only one
				// figure leaves the other unchanged.
				int v = intent.getIntExtra("vitality", vitality);
				int mv = intent.getIntExtra("max_vitality", maxVitality);
				vitality = v;
				maxVitality = mv;
				vv.setProgress(vitality, maxVitality);
				if (vitality < maxVitality) {
					vv.setTipsText(getResources().getString(R.string.seduce_token_huifu));
					vv.setEllipsisVisible(0);
					vv.startEllipsisAnimation();
				}else {
					vv.setTipsText(getResources().getString(R.string.seduce_token_name));
					vv.setEllipsisVisible(8);
					vv.stopEllipsisAnimation();
				}
			}
		}
		
	}
	@Override
	protected String getPageId() {
		// Same page id as the first argument of this view's IWUDataStatistics events.
		return "78";
	}
}
