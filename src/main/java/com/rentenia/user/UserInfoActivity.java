/*
 * Shows the signed-in user's profile summary: a title bar, a set of clickable rows that open other
 * pages, and labels filled from the cached UserInfo. When the window attaches (with a progress
 * overlay) and on restart (without one), getMyUserInfo posts a signed getMyInfo request to
 * ThreadPool. The worker thread updates UserInfo and reports through the main-looper handler,
 * which dismisses the overlay and calls initViewData to redraw every label, the progress bar and
 * the medal grid from UserInfo.getUserInfo(). Click handling shares one listener that switches on
 * the view id.
 */
package com.rentenia.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonDialog;
import com.rentenia.base.CommonTitleView;
import com.rentenia.game.MyAuthGameRoleActivity;
import com.rentenia.gameaq.SelectGameActivity;
import com.rentenia.guider.GuiderHelper;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.system.AccountMgrActivity;
import com.rentenia.system.BindPhoneActivity;
import com.rentenia.system.PwdSecuritySettingActivity;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.Constant;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PrefUtil;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.StringUtils;
import com.utils.lib.ss.common.ThreadPool;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.info.DeviceInfo;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * @Description: 用户信息页面
 */
public class UserInfoActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_info_activity_view);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		// Every id here must exist in user_info_activity_view, because findViewById returns null
		// for a missing id and the loop would then throw a NullPointerException on
		// setOnClickListener.
		List<Integer> list = new ArrayList<Integer>();
		list.add(R.id.progress_layout);
		list.add(R.id.enter_user_card_layout);
		list.add(R.id.user_info_more_layout);
		list.add(R.id.integeral_layout);
		list.add(R.id.wallet_layout);
		list.add(R.id.iwu_code_layout);
		list.add(R.id.level_layout);
		list.add(R.id.identity_layout);
		list.add(R.id.medal_layout);
		list.add(R.id.game_role_layout);
		list.add(R.id.disscussion_layout);
		list.add(R.id.draft_layout);
		list.add(R.id.gift_layout);
		list.add(R.id.account_set_layout);
		list.add(R.id.passwd_set_layout);
		
		for (Integer integer : list) {
			findViewById(integer).setOnClickListener(listener);
		}
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setRightBtnText("预览名片");
		commonTitleView.setCenterTitleText("我的");
		// The right button opens the card page for the uid stored in PrefUtil, which is the
		// current user, and logs a statistics event.
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			
			@Override
			public void onRightBtnClick() {
				PageEnter.getInstance().toUserCardPage(context, PrefUtil.getUid());
				IwyDataStatistics.onEvent(pageId, "1108", "20");
			}
			
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
		
	}

	@Override
	protected void initListener() {
		super.initListener();
	}

	@Override
	protected String getPageId() {
		return "16";
	}

	/**
	 * Shared click handler for all rows registered in initViews; the progress, card and "more"
	 * rows fall through to the same edit-profile page.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			// 进度条
			case R.id.progress_layout:
			case R.id.enter_user_card_layout:
			case R.id.user_info_more_layout:
				startActivity(new Intent(context, EditUserInfoActivity.class));
				IwyDataStatistics.onEvent(pageId, "1103", "17");
				break;
			case R.id.integeral_layout:
				visitShop();
				break;
			case R.id.wallet_layout:
				// Wallet access depends on coin and phone: coin "0" opens the wallet directly; any
				// other coin value opens it only when a phone is bound. For example, coin "25"
				// with an empty phone shows the bind-phone dialog instead.
				UserInfo info = UserInfo.getUserInfo();
				String coin = info.getCoin();
				if ("0".equals(coin)) {
					startActivity(new Intent(context, WalletActivity.class));
				} else {
					String phone = info.getPhone();
					if (CheckHelper.isNullOrEmpty(phone)) {
						onWalletClick();
					} else {
						startActivity(new Intent(context, WalletActivity.class));
					}
				}
				break;
			case R.id.iwu_code_layout:
				UserInfo user = UserInfo.getUserInfo();
				PageEnter.getInstance().toUserQrPage(context, user.getUid(), user.getNickname(), user.getImage());
				IwyDataStatistics.onEvent(pageId, "1429", "144");				
				break;
			case R.id.level_layout:
				PageEnter.getInstance().toTaskCenterPage(context);
				break;
			case R.id.identity_layout:
				PageEnter.getInstance().toIdentifyPage(context);
				break;
			case R.id.medal_layout:
				PageEnter.getInstance().toMedalPage(context, PrefUtil.getUid());
				break;
			case R.id.game_role_layout:
				// The role count is parsed from UserInfo's string, so a non-numeric value throws
				// here; 0 sends the user to game selection with extras "title" and "where", any
				// other count to the list of authorized roles, each with its own event code.
				int gameRoleCount = Integer.valueOf(UserInfo.getUserInfo().getGameRoleCount());
				if (gameRoleCount == 0) {
					Intent intent = new Intent(context, SelectGameActivity.class);
					intent.putExtra("title", "选择游戏");
					intent.putExtra("where", 10);
					startActivity(intent);
					IwyDataStatistics.onEvent(pageId, "1471", "0");	
				} else {
					startActivity(new Intent(context, MyAuthGameRoleActivity.class));					
					IwyDataStatistics.onEvent(pageId, "1471", "146");			
				}
				break;
			case R.id.disscussion_layout:
				PageEnter.getInstance().toPersonDiscussGroupPage(context, PrefUtil.getUid(), null, 0);
				IwyDataStatistics.onEvent(pageId, "1119", "29");
				break;
			case R.id.draft_layout:
				startActivity(new Intent(context, DrafActivity.class));
				break;
			case R.id.account_set_layout:
				startActivity(new Intent(context, AccountMgrActivity.class));
				break;
			case R.id.passwd_set_layout:
				startActivity(new Intent(context, PwdSecuritySettingActivity.class));
				break;
			case R.id.gift_layout:
				PageEnter.getInstance().toMyGift(context);
				IwyDataStatistics.onEvent(pageId, "1113", "23");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Runs on the main looper so that worker-thread results can touch views. Codes: 2 shows the
	 * overlay, 0 is success, 3 is the exception path, 1 carries a server result code in obj. Codes
	 * 0 and 3 both redraw from UserInfo; only code 1 skips the redraw.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// obj is the boxed int passed to obtainMessage(1, ...); it goes through a String
				// to get back to an int.
				int failedCode = Integer.valueOf(String.valueOf(msg.obj));
				IwyProgress.getInstance().dismissProgress();
				failedMsg(failedCode);
				break;
			case 2:
				IwyProgress.getInstance().showProgress(context, "");
				break;
			case 3:
				IwyProgress.getInstance().dismissProgress();
				initViewData();
				break;
			case 0:
				IwyProgress.getInstance().dismissProgress();
				initViewData();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Reads everything from one UserInfo snapshot and writes to views, so it must run on the main
	 * thread; the handler is the only caller shown.
	 */
	private void initViewData() {
		UserInfo userInfo = UserInfo.getUserInfo();
		// 头像
		ImageView headImageView = (ImageView) findViewById(R.id.head_imageview);
		
		UniversalImageLoadTool.disPlay(userInfo.getImage(), headImageView, R.drawable.default_loading_circle_image, 360);		
		
		// 昵称
		TextView nickNmaeTextView = (TextView) findViewById(R.id.nick_name_textview);
		nickNmaeTextView.setText(userInfo.getNickname());
		// 积分
		TextView integralTextView = (TextView) findViewById(R.id.integral_textview);
		integralTextView.setText(userInfo.getIntegral());
		TextView walletTextView = (TextView) findViewById(R.id.wallet_textview);
		walletTextView.setText(userInfo.getCoin());
		// iwu号
		TextView iwuCodetextView = (TextView) findViewById(R.id.iwu_code_textview);
		iwuCodetextView.setText(userInfo.getUid());
		// 等级
		TextView levelDetailTextView = (TextView) findViewById(R.id.level_detail_textview);
		levelDetailTextView.setText("(Lv." + userInfo.getLevel() + ")");

		TextView levelLeftTextView = (TextView) findViewById(R.id.level_left_textview);
		levelLeftTextView.setText("距离下一等级还需" + userInfo.getUpgradeOfExperience() + "经验");

		TextView typeTextview = (TextView) findViewById(R.id.identity_textview);
		typeTextview.setText(userInfo.getIdentity());

		String authCount = userInfo.getGameRoleCount();
		TextView authTextView = (TextView) findViewById(R.id.game_role_count_textview);
		// A count of "0" is shown as the "not verified" text instead of the number;
		// getGameRoleCount must not return null or equals throws.
		authTextView.setText(authCount.equals("0")?"未认证":authCount);

		// 讨论区
		TextView discussionTextView = (TextView) findViewById(R.id.disscussion_count_textview);
		discussionTextView.setText(userInfo.getDisussionCount());
		// 礼品数量
		TextView giftTextView = (TextView) findViewById(R.id.gift_count_textview);
		giftTextView.setText(userInfo.getGiftCount());

		// 用户信息完善进度
		int infoPercent = UserInfo.getInfosPercent(UserInfo.getUserInfo()); // 新取一份：上面的 getNickname 已把默认昵称写进 userInfo
		TextProgressBar progress = (TextProgressBar) findViewById(R.id.progress);
		progress.setProgress(infoPercent);
		TextView increaseTextView = (TextView) findViewById(R.id.increase_textview);
		ViewGroup.LayoutParams llp = increaseTextView.getLayoutParams();
		// The label spans the filled part of the bar minus 12dp. Example: full width 600px at 50%
		// gives 300px; on a 2x-density screen 12dp is 24px, so the width is 276px.
		llp.width = progress.getFullWidth() * infoPercent / 100 - DeviceInfo.dip2px(context, 12.0F);
		increaseTextView.setLayoutParams(llp);
		increaseTextView.invalidate();
		ImageView progressFlagImageView = (ImageView) findViewById(R.id.progress_flag_imageview);
		// Three bands pick the bar drawable and flag icon: below 70, 70 to 99, and exactly 100. A
		// value above 100 matches no branch and keeps whatever drawable the bar had before.
		if (infoPercent<70) {
			progress.setProgressDrawable(getResources().getDrawable(R.drawable.c2_horizontal_progress_layer_list));
			progressFlagImageView.setImageResource(R.drawable.a_chook);
		}else if (infoPercent>=70&&infoPercent<100) {
			progress.setProgressDrawable(getResources().getDrawable(R.drawable.c1_horizontal_progress_layer_list));
			progressFlagImageView.setImageResource(R.drawable.b_chook);
		}else if(100 == infoPercent){
			progress.setProgressDrawable(getResources().getDrawable(R.drawable.userinfo_horizontal_progress_layer_list));
			progressFlagImageView.setImageResource(R.drawable.c_chook);
		}

		TextView drafCountTextView = (TextView) findViewById(R.id.draf_count_textview);
		drafCountTextView.setText(new StringBuilder(String.valueOf(DrafDBHelper.getDrafCount())).toString());


		GridView gridView = (GridView) findViewById(R.id.gridview);
		String medals = userInfo.getMedalsId();
		ArrayList<String> listMedal = MedalDbHelper.getMedalsImage(StringUtils.parseTextToList(medals));
		MedalImageAdapter adapter = new MedalImageAdapter(context, listMedal);
		gridView.setAdapter(adapter);
		// One grid column per medal image, each 25dp wide, so three medals give a 75dp grid. With
		// an empty list the grid is hidden and the default medal image is shown instead.
		int colums = listMedal.size();

		gridView.setNumColumns(colums);
		
		ViewGroup.LayoutParams lpmedal = gridView.getLayoutParams();
		lpmedal.width = DeviceInfo.dip2px(context, 25.0F) * colums;
		gridView.setLayoutParams(lpmedal);
		boolean isvis = listMedal.isEmpty();
		findViewById(R.id.deft_medal_imagview).setVisibility(isvis ? View.VISIBLE : View.GONE);
		
		gridView.setVisibility(isvis ? View.GONE : View.VISIBLE);
		
		//显示引导界面
		GuiderHelper.showGuider(context, 0);
	}

	/**
	 * 去往积分商城
	 */
	private void visitShop() {
		UserInfo info = UserInfo.getSimpleUserInfo();
		if ("0".equals(info.getVisitIntegralShop())) {
			// 等级不足去不了积分商城
			final CommonDialog dialog = new CommonDialog(context);
			dialog.show();
			dialog.setContent("您的等级不足无法访问积分商城");
			dialog.setLeftBtnText("确定");
			dialog.setRightBtnText("升级");
			dialog.setLeftBtnOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.setRightBtnOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					dialog.dismiss();
					PageEnter.getInstance().toTaskCenterPage(context);
				}
			});
		} else {
			PageEnter.getInstance().toIntegralShopPage(context, 1);
		}
	}

	/**
	 * isReload only controls whether the overlay is shown first; the request is the same either
	 * way. The sign is the MD5 of "uid;token;type;rtime;" with rtime in whole seconds and type
	 * fixed to "1". A result of 1 stores the JSON and posts 0, any other present result posts 1
	 * with that code, and a response without a result key posts nothing.
	 */
	private void getMyUserInfo(boolean isReload) {
		if(isReload){
			handler.sendEmptyMessage(2);		
		}
		ThreadPool.add(new Runnable() {
			public void run() {
				try {
					Map<String, String> params = new HashMap<String, String>();
					params.put("action", "user");
					params.put("operation", "getMyInfo");

					String uid = PrefUtil.getUid();
					String token = PrefUtil.getToken();
					String type = "1";
					String rtime = new StringBuilder(String.valueOf(System.currentTimeMillis() / 1000L)).toString();
					String sign = new StringBuilder(String.valueOf(uid)).append(";").append(token).append(";").append(type).append(";").append(rtime).append(";").toString();

					params.put("uid", uid);
					params.put("token", token);
					params.put("type", type);
					params.put("rtime", rtime);
					params.put("sign", MD5Utils.toMD5(sign));
					params.put("channelId", PrefUtil.getChannelId());
					params.put("version", PrefUtil.getVersionName());
					params.put("mac", PrefUtil.getMac());
					String result = HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params);

					JSONObject json = new JSONObject(result);
					boolean isnull = json.isNull("result");
					if (!isnull && 1 == json.getInt("result")) {
						UserInfo.updateUserInfo(json);
						handler.sendEmptyMessage(0);
					} else if (!isnull) {
						handler.obtainMessage(1, json.getInt("result")).sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Message 3 closes the overlay and shows the cached info when the request or
					// JSON parsing throws.
					handler.sendEmptyMessage(3);
				}
			}
		});
	}

	/**
	 * Only code 0 and the codes -12, -10 and -15 produce a toast; every other code is silently
	 * ignored.
	 */
	private void failedMsg(int failedCode) {
		switch (failedCode) {
		case 0:
			ToastHelper.makeText(context, "此用户已不存在或帐号已注销");
			break;
		case -12:
		case -10:
		case -15:
			ToastHelper.makeText(context, "用户信息获取失败");
			break;
		}
	}

	/**
	 * Offers phone binding before the wallet opens: the left button closes the dialog and opens
	 * BindPhoneActivity, the right button only closes it.
	 */
	private void onWalletClick() {
		final CommonDialog dialog = new CommonDialog(context);
		dialog.show();
		dialog.setContent("你的账户非常有价值，请先绑定您的手机号确保其安全");
		dialog.setLeftBtnText("立即绑定");
		dialog.setRightBtnText("下次再说");
		dialog.setLeftBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				startActivity(new Intent(context, BindPhoneActivity.class));
			}
		});

		dialog.setRightBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * The first load runs here with the overlay shown.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		getMyUserInfo(true);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// When the activity comes back from the stopped state, for example after returning from a
		// page opened by a row, it fetches again without the overlay so changes made elsewhere
		// appear.
		getMyUserInfo(false);
	}

	
}
