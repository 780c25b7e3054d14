/*
 * Shows a list of entries below a vitality header and keeps both in step with the server. SedNet
 * requests are created with mHandler, and their replies arrive there: message 1 refreshes the list
 * and vitality from the index response, and message 3 opens SeduceActivity with a match result.
 * Item taps go through filterControl, which uses the vitality and record status saved from the
 * last index reply. A receiver registered on attach and unregistered on detach either updates
 * vitality from broadcast extras or asks for the index again. The constructor runs initData before
 * initView, because initView's retry button uses sedNet.
 */
package com.BranoLia.android.quaranex.msgcenter;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.rentenia.guider.GuiderHelper;
import com.BranoLia.android.quaranex.infer.ExcuteNet;
import com.rentenia.util.ConfigCache;
import com.BranoLia.android.quaranex.main.CommonLeftButton;
import com.BranoLia.android.quaranex.main.CommonRightButton;
import com.BranoLia.android.quaranex.main.LeftMenuRelativeLayout;
import com.rentenia.frame.SlidingMenu;
import com.BranoLia.android.quaranex.person.PersonInfoActivity;
import com.BranoLia.android.quaranex.playerinfo.DynUIHelper;
import com.rentenia.seduce.CustomImageDialog;
import com.rentenia.seduce.FilterActivity;
import com.rentenia.seduce.FilterInfo;
import com.rentenia.seduce.FilterInfoDB;
import com.rentenia.seduce.MatchedUserInfo;
import com.BranoLia.android.quaranex.seduce.NearByActivity;
import com.rentenia.seduce.SedNet;
import com.rentenia.seduce.SeduceActivity;
import com.rentenia.seduce.SeduceItemInfo;
import com.BranoLia.android.quaranex.seduce.SeduceListAdapter;
import com.rentenia.seduce.VitalityView;
import com.rentenia.util.CommonUtil;
import com.utils.lib.ss.info.DeviceInfo;
import com.utils.lib.ss.common.ToastHelper;
import com.BranoLia.android.quaranex.util.IWUToastManager;
import com.BranoLia.android.quaranex.util.IWYProgress;
import com.rentenia.util.PrefUtil;

import java.util.HashMap;
import java.util.List;
import com.utils.lib.ss.net.NetStatus;

public class SeduceMainView extends LeftMenuRelativeLayout{
	
	private ListView mListView;
	private Context mContext;
	private SeduceListAdapter adapter;
	private CommonRightButton mCommonRightButton;
	private CommonLeftButton mCommonLeftButton;
	private Button commonLeftTextView,mRightBtn;
	private TextView commonTitleTextView;
	private SlidingMenu.OnOpenListener mOnOpenListener;
	private SedNet sedNet;	
	/**
	 * Holds the last parsed index response. A successful parse replaces it completely. It is still
	 * empty when initView reads "list", so the adapter starts with a null list.
	 */
	private HashMap<String, Object> mData = new HashMap<String, Object>(); // 网络数据
	private VitalityView vv;
	private View mEmptyView;
	private String macAddr;
	/**
	 * vitality and maxVitality are set from three places: the index reply, the match reply and the
	 * refresh broadcast. filterControl reads vitality to block the encounter entry.
	 */
	private int vitality;
	private int maxVitality;
	/**
	 * Built once in the constructor from the uid stored at that moment; for example, uid 123 gives
	 * "UID_123".
	 */
	private String matchedKey = ""; // 缓存匹配对象数据
	private TextView mCreateTv;
	private TextView add_tip_tv;
	private TextView player_share_empty_tip_tv;
	/**
	 * Starts as "0", so validatePersonInfo passes until an index reply supplies a "ret" value.
	 */
	private String recordValidation = "0"; // 资料记录状态
	public SeduceMainView(Context context) {
		super(context);
		this.mContext = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.seduce_main, this);
		// The header view must exist before initView adds it to the list.
		vv = new VitalityView(context);
		matchedKey = "UID_" + PrefUtil.getUid();
		initData();
		initView();
	
	}

	public void setOnOpenListener(
			SlidingMenu.OnOpenListener mOnOpenListener) {
		this.mOnOpenListener = mOnOpenListener;
	}
	
	// 数据
	public void initData(){
		// 获得sedNet
		sedNet = new SedNet(mHandler);	
		macAddr = DeviceInfo
				.getLocalMacAddress(mContext);
		setExcuteNet(new ExcuteNet(){

			@Override
			public void excuteNet() {
				// With no stored uid, the request is sent with uid "0" and an empty token instead
				// of being skipped.
				String uid = "0";
				String token = "";
				if (!PrefUtil.isUidEmpty()) {
					uid = PrefUtil.getUid();
					token = PrefUtil.getToken();
				}
				sedNet.getSeduceIndex(uid, token, macAddr,null);
			}
		});
	}
	
	
	/**
	 * 有网络时缓存数据，无网络时读取缓存
	 */
	@SuppressLint("HandlerLeak")
	public String cachePool(String result, String tag) {
		// When online, stores result under tag and returns it unchanged. When offline, ignores
		// result and returns the cached string for tag, then shows a toast. Message 1 uses tag
		// "Seduce_Index"; message 3 uses matchedKey and ignores the return value.
		if (!NetStatus.checkNetWorkStatus(mContext)) {
			result = ConfigCache.getUrlCache(tag);
			ToastHelper.makeText(mContext, R.string.no_network_tip);
		} else {
			ConfigCache.setUrlCache(result, tag);
		}
		return result;
	}
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
				switch(msg.what){				
				case 1: // 更新本页数据
				{ 
					IWYProgress.getInstance().dismissProgress();
					// The network is checked before msg.obj is read. Offline always shows the
					// empty view with a retry prompt, so cachePool's offline branch is reached
					// only if the network drops between the two checks.
					if(!NetStatus.checkNetWorkStatus(mContext)){
						mListView.setEmptyView(mEmptyView);
						player_share_empty_tip_tv.setText("服务器没有响应，检查一下网络设置吧");
						mCreateTv.setVisibility(View.VISIBLE);
						mCreateTv.setText("点击重试");
					}else{
					String result = (String) msg.obj;
					// A reply of "202" only shows a toast and leaves the list and vitality as they
					// were.
					if("202".equals(result)){
						ToastHelper.makeText(mContext,
								"网络出状况了！");
					}else{
					result = cachePool(result,"Seduce_Index");
					// 解析网络数据
					HashMap<String, Object> rMap = sedNet
							.parseSeduceIndex(result);
					if (rMap != null && rMap.size() > 0) {
						// ret is saved whether or not status is "ok", so a failing reply still
						// updates what validatePersonInfo checks.
						recordValidation = rMap.get("ret").toString();
						if (!mData.isEmpty())
							mData.clear();
						mData.putAll(rMap);
						if (mData.get("status").equals("ok")) {
							List<SeduceItemInfo> list = (List<SeduceItemInfo>) mData.get("list");
							// The adapter is attached only for a non-empty list. An empty list
							// leaves the previous rows showing.
							if (list != null && list.size() > 0) {
								mListView.setAdapter(adapter);
								adapter.updateList(list);
								adapter.notifyDataSetChanged();
							}
							vitality = (Integer) mData.get("vitality");
							maxVitality = (Integer) mData
									.get("max_vitality");
							vv.setProgress(vitality,
									maxVitality);
							// For example, 3 of 5 shows the recovery text and starts the
							// animation, while 5 of 5 shows the plain name and stops it.
							if (vitality < maxVitality) { // 体力值小于最大值则显示恢复
								vv.setTipsText(getResources()
										.getString(
												R.string.seduce_token_huifu));
								vv.setEllipsisVisible(View.VISIBLE);
								vv.startEllipsisAnimation();
							} else {
								vv.setTipsText(getResources()
										.getString(
												R.string.seduce_token_name));
								vv.setEllipsisVisible(View.GONE);
								vv.stopEllipsisAnimation();
							}
						} else { // 接口返回错误
							ToastHelper.makeText(mContext,
									mData.get("msg").toString());
						}
						
						// 勾搭按钮新手引导
						GuiderHelper.showGuider(mContext, 8);
						
					}
				}
				}
				}		
				break;
				
				case 3: // 请求匹配
				{
					String response = (String) msg.obj;
					// A "201" reply or a lost network ends here with an error toast, and no
					// activity is started.
					if(response.equals("201")||!NetStatus.checkNetWorkStatus(mContext)){
						IWUToastManager.instance().show(R.string.fp_network_error,mContext);
					}else{
					HashMap<String, Object> matchedMap = sedNet.parseSeduceMatched(response); 
					if (matchedMap!=null&&matchedMap.size()>0) {
						MatchedUserInfo matchedUserInfo = null;
						// If status is not "ok", matchedUserInfo stays null and the vitality
						// fields keep their earlier values. SeduceActivity is still started with
						// those values.
						if (matchedMap.get("status").equals("ok")) {
							cachePool(response, matchedKey);
							vitality = (Integer) matchedMap.get("vitality");
							maxVitality = (Integer) matchedMap.get("max_vitality");
							matchedUserInfo = (MatchedUserInfo) matchedMap.get("matched_info");
						}
						Intent intent = new Intent();
						intent.setClass(mContext,
								SeduceActivity.class);
						intent.putExtra("vitality", vitality);
						intent.putExtra("max_vitality", maxVitality);
						intent.putExtra("matched_info", matchedUserInfo);
						mContext.startActivity(intent);
					}
				   }
				}
					break;
				}}
	};
	
	/**
	 * Both title buttons drive the same SlidingMenu listener: left calls onOpen, right calls
	 * onClosed. If no listener has been set, neither does anything.
	 */
	private OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.common_left_btn:
				if (mOnOpenListener != null)
					mOnOpenListener.onOpen();
				break;

			case R.id.common_right_btn:
				if (mOnOpenListener != null)
					mOnOpenListener.onClosed();
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * 修改标题
	 */
	private void changeTitle(){
		commonLeftTextView = (Button) findViewById(R.id.common_left_btn);
		commonLeftTextView.setText("");
		commonLeftTextView.setBackgroundResource(R.drawable.selector_btn_gc_menu);
		
		commonTitleTextView = (TextView) findViewById(R.id.common_title_textview);
		commonTitleTextView.setText(R.string.seduce_title);
		mCommonRightButton = (CommonRightButton) findViewById(R.id.common_right_view);
		mCommonLeftButton = (CommonLeftButton) findViewById(R.id.common_left_btn_view);
		mRightBtn = (Button) findViewById(R.id.common_right_btn);
		mRightBtn.setBackgroundResource(R.drawable.common_right_selecter);
		mRightBtn.setText("");
		findViewById(R.id.common_selector).setVisibility(View.GONE);
		// Both buttons share one listener, which tells them apart by view id.
		commonLeftTextView.setOnClickListener(listener);
		mRightBtn.setOnClickListener(listener);
	}
	/**
	 * 初始化
	 */
	public void initView() {
		changeTitle();
		mListView = (ListView) findViewById(R.id.seduce_lv);
		mEmptyView=findViewById(R.id.seduce_main_empty_view);
		
		mListView.addHeaderView(vv);
		// Null at this point, because mData is filled only by a later message 1.
		List<SeduceItemInfo> list = (List<SeduceItemInfo>) mData.get("list");
		adapter = new SeduceListAdapter(mContext, list);
		adapter.setOnItemClickListener(new SeduceListAdapter.OnItemClickListener() {

			@Override
			public void OnItemClickListener(SeduceItemInfo info) {

				// The item action runs only after the login check passes.
				if (CommonUtil.checkLogin(mContext, 2)) {
					filterControl(info);
				}

			}
		});
		// The empty view is set on the list only by message 1 when offline.
		mEmptyView.findViewById(R.id.empty_tip_llay).setVisibility(View.VISIBLE);
		mCreateTv=(TextView)mEmptyView.findViewById(R.id.create_textview);
		add_tip_tv = (TextView) mEmptyView.findViewById(R.id.add_tip_tv);
		player_share_empty_tip_tv = (TextView)mEmptyView.findViewById(R.id.player_share_empty_tip_tv);
		add_tip_tv.setVisibility(View.GONE);
		mCreateTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The progress shown here is dismissed when the reply arrives as message 1.
				IWYProgress.getInstance().showProgress(mContext,mContext.getResources().getString(R.string.wait_tip));
				// Unlike the initData callback, this reads the stored uid and token without
				// checking whether they are empty, and reads the MAC address again.
				sedNet.getSeduceIndex(PrefUtil.getUid(),PrefUtil.getToken(),DeviceInfo
						.getLocalMacAddress(mContext),null);
				
			}
		});
	}
	
	/**
	 * 验证个人信息
	 */
	private boolean validatePersonInfo(String ret) {

		// A new dialog is built on every call, even for "0", where it is never shown.
		boolean valid = false;

		final CustomImageDialog dialog = new CustomImageDialog(mContext);
		dialog.setImageVisible(View.GONE);
		dialog.setLayerWidth(DeviceInfo.dip2px(mContext, 300.0F));
		dialog.setMsgTv1(getResources().getString(R.string.seduce_prompt));
		dialog.setLeftBtnText(getResources().getString(
				R.string.seduce_prompt_cancel));
		dialog.setRightBtnText(getResources().getString(
				R.string.seduce_prompt_sure));
		dialog.setMsgTv2Visible(View.VISIBLE);
		dialog.setBtnOnClickListener(new CustomImageDialog.BtnOnClickListener() {

			@Override
			public void onRightListener() {
				// Only the dialog buttons report the tracking event; the validation result does
				// not depend on them.
				TalkingData.onEvent(mContext, "2_邂逅使用提示操作", "完善资料", "");
				dialog.dismiss();
				Intent intent = new Intent(mContext, PersonInfoActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("uid", PrefUtil.getUid());
				mContext.startActivity(intent);
			}

			@Override
			public void onLeftListener() {
				TalkingData.onEvent(mContext, "2_邂逅使用提示操作", "取消", "");
				dialog.dismiss();
			}
		});

		// 用户未完善资料
		if (ret.equals("-10")) {
			dialog.setMsgTv2(getResources().getString(
					R.string.seduce_prompt_tips2));
			dialog.show();
		} else if (ret.equals("-20") || ret.equals("-30")) { // 用户资料不合法
			dialog.setMsgTv2(getResources().getString(
					R.string.seduce_prompt_tips3));
			dialog.show();
		} else if (ret.equals("-40") || ret.equals("-41") || ret.equals("-31")) { // 用户资料被屏蔽
			// For these codes the first message is also replaced, overriding the one set above.
			dialog.setMsgTv1(getResources().getString(R.string.seduce_prompt1));
			dialog.setMsgTv2(getResources().getString(
					R.string.seduce_prompt_tips4));
			dialog.show();
		} else if (ret.equals("0")) {
			valid = true;
		}
		return valid;
	}

	/**
	 * 按筛选条件查询匹配用户
	 */
	private void startSeduce() {
		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		String mac = DeviceInfo.getLocalMacAddress(mContext);

		// 从数据库里查看是否有筛选查询数据
		FilterInfo info = FilterInfoDB.queryFilterDB();
		
		String age = "";
		String star = "";
		String address = "";
		
		// Null values are sent as empty strings.
		if(info.getAgeValue()!=null){
			age = info.getAgeValue();
		}
		if(info.getStarValue()!=null){
			star = info.getStarValue();
		}
		if(info.getAddress()!=null){
			address = info.getAddress();
		}
		
		sedNet.opearteSearch(uid, token, info.getWhoValue() == null ? "" : info.getWhoValue(), info.getActionValue() == null ? "" : info.getActionValue(), age, star, address, mac,null);
	}

	/**
	 * Synchronized on this view. Type 1 goes through the vitality check, the record check and the
	 * filter check in that order. Type 2 opens NearByActivity. Type 3 only shows a toast. Any
	 * other type does nothing.
	 */
	public synchronized void filterControl(SeduceItemInfo info) {
		switch (info.getType()) {
		case 1:
			TalkingData.onEvent(mContext, "2_进入邂逅", "",
					"玩家在勾搭玩家里点击邂逅的点击率");
			// For example, vitality 0 stops here with a toast, before the record status is
			// checked.
			if (vitality <= 0) {
				IWUToastManager.instance().show(R.string.seduce_vitality_not_enough,mContext);
				return;
			}

			if (validatePersonInfo(recordValidation)) {
                // 从数据库里查看是否有筛选查询数据
				FilterInfo info2 = FilterInfoDB.queryFilterDB();

                // With no saved filter, the user is sent to FilterActivity instead of a search
                // being sent.
                if (info2 != null) {
					startSeduce();
				} else {
					Intent intent = new Intent();
					intent.setClass(mContext, FilterActivity.class);
					mContext.startActivity(intent);
				}
			}
			break;

		case 2:
			TalkingData.onEvent(mContext, "2_进入附近", "",
					"玩家在勾搭玩家里点击附近的点击率");
			Intent intent = new Intent();
			intent.setClass(mContext, NearByActivity.class);
			mContext.startActivity(intent);
			break;

		case 3: // 期待
			TalkingData.onEvent(mContext, "2_进入期待", "",
					"玩家在勾搭玩家里点击期待的点击率");
			IWUToastManager.instance().show(R.string.seduce_expect_tips,mContext);
			break;
		}
	}
	

	
	@Override
	protected void onDetachedFromWindow() {
		// Each step here undoes one from onAttachedToWindow, including the receiver that is
		// created anew on every attach.
		if (mCommonRightButton != null) {
			mCommonRightButton.unRegisterBroadcastReceive();
		}
		if (mCommonLeftButton != null) {
			mCommonLeftButton.unRegisterBroadcastReceive();
		}
		super.onDetachedFromWindow();
		TalkingData.onPageEnd(mContext, "2_勾搭玩家页");
		mContext.unregisterReceiver(refeshVitalityReceiver);
	}

	@Override
	protected void onAttachedToWindow() {
		// The right button is looked up again on every attach, while the left one relies on the
		// reference set in changeTitle.
		mCommonRightButton = (CommonRightButton) findViewById(R.id.common_right_view);
		if (mCommonRightButton != null) {
			mCommonRightButton.getRightMenuTips();
			mCommonRightButton.registerBroadcastReceive();
		}
		if (mCommonLeftButton != null) {
			mCommonLeftButton.getLeftMenuTips();
			mCommonLeftButton.registerBroadcastReceive();
		}
		super.onAttachedToWindow();
		TalkingData.onPageStart(mContext, "2_勾搭玩家页");
		IntentFilter filter = new IntentFilter();
		filter.addAction(DynUIHelper.SEDUCE_REFESH);
		refeshVitalityReceiver = new RefeshVitalityReceiver();
		mContext.registerReceiver(refeshVitalityReceiver, filter);
	}
	
	class RefeshVitalityReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The checks run in order. An upload_pic extra re-requests the index. Otherwise a
			// systype of "encounterPassed" re-requests it, and any other systype is ignored. With
			// no systype, the vitality extras are applied, defaulting to the current values, so a
			// missing extra leaves that value unchanged.
			boolean isUploadPiv = intent.getBooleanExtra("upload_pic", false);
			if(isUploadPiv){
				sedNet.getSeduceIndex(PrefUtil.getUid(),PrefUtil.getToken(),macAddr,null);}
			else{
				if(intent.getStringExtra("systype")!=null){
					if(intent.getStringExtra("systype").equals("encounterPassed")){
						sedNet.getSeduceIndex(PrefUtil.getUid(),PrefUtil.getToken(),macAddr,null);
					}
				}else{
			int v = intent.getIntExtra("vitality",vitality);
			int maxV = intent.getIntExtra("max_vitality", maxVitality);
			vitality = v;
			maxVitality = maxV;
			vv.setProgress(vitality, maxVitality);
			if (vitality < maxVitality) { // 体力值小于最大值则显示恢复
				vv.setTipsText(getResources().getString(
						R.string.seduce_token_huifu));
				vv.setEllipsisVisible(View.VISIBLE);
				vv.startEllipsisAnimation();
			} else {
				vv.setTipsText(getResources().getString(
						R.string.seduce_token_name));
				vv.setEllipsisVisible(View.GONE);
				vv.stopEllipsisAnimation();
			}
			}
		}		
	}
	}
	
	/* 注册广播 */
	private RefeshVitalityReceiver refeshVitalityReceiver;

	@Override
	protected String getPageId() {
		// Returns this page's fixed id as a string for the base layout.
		return "78";
	}

}
