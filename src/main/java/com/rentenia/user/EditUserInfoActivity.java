/*
 * Shows the logged-in user's cached profile in an editing screen and, on back, sends only the
 * fields that changed to the server before closing. Edits are held in the activity's fields: sex,
 * birthday, province and city, plus the head image source. isClassicImg and classicImgId identify
 * a game-icon avatar, while headImageUrl holds a camera or album file path. Account binding takes
 * Weibo and QQ results from their login callbacks and WeChat results from a "wxLoginInvoke"
 * broadcast, and all three go through boundAcount. Server replies and picker results reach the UI
 * through one main-looper handler keyed by message code, and a successful bind refetches the
 * profile and reruns initViews.
 */
package com.rentenia.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonSelectorDialog;
import com.rentenia.base.CommonTitleView;
import com.rentenia.photo.PhotoFolderDialog;
import com.rentenia.start.CameraUtilActivity;
import com.rentenia.start.GameIcon;
import com.rentenia.start.GameIconSelectorDialog;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.QqLogin;
import com.rentenia.thirdsdk.SinaLogin;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.thirdsdk.WXHelper;
import com.rentenia.thirdsdk.WebChat;
import com.rentenia.util.BmpUtil;
import com.rentenia.util.Constant;
import com.rentenia.util.DateUtil;
import com.rentenia.util.IwyLog;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.DES;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.ThreadPool;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.info.DeviceInfo;
import com.utils.lib.ss.net.HttpHelper;
import com.utils.lib.ss.net.UpLoadHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class EditUserInfoActivity extends BaseActivity {

	/**
	 * "0" means male and any other value is drawn as female; the sex view click toggles it, and
	 * updateUserInfo sends it only when it differs from the cached UserInfo value.
	 */
	private String sex = "0", // 性别 0：男 1：女
			       classicImgId = null; // 默认头像id
	/**
	 * Set to 1 when a game icon is picked, and classicImgId then names it. Set back to 0 by the
	 * camera and album paths, where headImageUrl is a local file to upload instead.
	 */
	private int isClassicImg = 0; // 是否使用手游头像
	/**
	 * Stays null until a new head image is chosen on this screen; both updateUserInfo and
	 * hasUnsavedChanges treat non-null as a pending change.
	 */
	private String headImageUrl = null; // 头像地址
	/**
	 * Loaded from the cache in initViews and replaced by the wheel dialogs; updateUserInfo skips
	 * any of these that are null.
	 */
	private String province = null, // 省
			           city = null, // 市
			       birthday = null; // 生日
	/**
	 * Set only when updateUserInfo actually sends a request, so that a later back press goes
	 * through super.onBackPressed.
	 */
	private boolean saveSent = false; // 已提交过保存：再按返回时不再停留
	
	private EditText signatureEditText = null; // 签名

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.edit_user_info_activity_view);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		UserInfo userInfo = UserInfo.getUserInfo();
		// Treated as a percentage: it sets the bar, the width of the text beside it and the colour
		// band chosen below.
		int progress = UserInfo.getInfosPercent(userInfo);
		TextProgressBar progressBar  = (TextProgressBar) findViewById(R.id.progress);
		progressBar.setProgress(progress);
		
		// 更新进度条
		TextView increaseTextView = (TextView) findViewById(R.id.increase_textview);
		ViewGroup.LayoutParams inParams = increaseTextView.getLayoutParams();
		// Multiplies before dividing so integer division loses less. For example, a full width of
		// 600px at 50% with 12dp equal to 24px gives 300 - 24 = 276px.
		int tempWith = (progressBar.getFullWidth() * progress) / 100 - DeviceInfo.dip2px(context, 12);
		inParams.width = tempWith;
		increaseTextView.setLayoutParams(inParams);
		increaseTextView.invalidate();
		
		// 进度标记
		ImageView progressFlagImageView = (ImageView) findViewById(R.id.progress_flag_imageview);
		// Three bands: below 70, 70 to 99, and exactly 100. A value above 100 matches none of them
		// and keeps the layout's default drawable and flag.
		if (progress < 70) {
			progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.c2_horizontal_progress_layer_list));
			progressFlagImageView.setImageResource(R.drawable.a_chook);
		} else if (progress >= 70 && progress < 100) {
			progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.c1_horizontal_progress_layer_list));
			progressFlagImageView.setImageResource(R.drawable.b_chook);
		} else if (100 == progress) {
			progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.userinfo_horizontal_progress_layer_list));
			progressFlagImageView.setImageResource(R.drawable.c_chook);
		}

		// 头像地址
		ImageView imageView = (ImageView) findViewById(R.id.user_imageview);
		UniversalImageLoadTool.disPlay(userInfo.getImage(), imageView, R.drawable.default_loading_circle_image, 360);
		
		// 相册数量
		((TextView) findViewById(R.id.album_count_textview)).setText(userInfo.getImageCount());
		
		// 昵称
		((EditText) findViewById(R.id.nickname_textview)).setText(userInfo.getNickname());
		
		// 性别
		sex = userInfo.getSex();
		((TextView) findViewById(R.id.sex_textview)).setBackgroundResource("0".equals(sex) ? R.drawable.swith_sex_male : R.drawable.swith_sex_female);
		
		// 年龄，星座
		birthday = userInfo.getBirthday();
		// Builds "<age>岁/<constellation>" from the birthday string; handler case 2 rebuilds the
		// same text after the date dialog.
		String ageAndStar = DateUtil.currentAge(birthday)+"岁" + "/" + DateUtil.date2Constellation(birthday);
		((TextView) findViewById(R.id.age_star_textview)).setText(ageAndStar);
		
		// 省份城市
		province = userInfo.getProvince();
		city = userInfo.getCity();
		((TextView) findViewById(R.id.postion_textview)).setText(province +" "+ city);
		
		// 签名
		signatureEditText = (EditText) findViewById(R.id.signature_edittext);
		signatureEditText.setText(userInfo.getSignature());
		
		// 我的微信
		String wxNickName = userInfo.getWx();
		// An empty nickname means the account is not bound, so the bind-style background is shown.
		// A bound WeChat name also gets the c12 background colour, which the QQ and Weibo branches
		// below do not set.
		if (CheckHelper.isNullOrEmpty(wxNickName)) {
			findViewById(R.id.webchat_textview).setBackgroundResource(R.drawable.c1_bind_retangle_selector);
		} else {
			TextView textView = (TextView) findViewById(R.id.webchat_textview);
			textView.setText(wxNickName);
			textView.setTextColor(getResources().getColor(R.color.c20));
			textView.setBackgroundColor(getResources().getColor(com.prinevo.sdk.util.R.color.c12));
		}
		
		// 我的QQ
		String qqNickName = userInfo.getQq();
		if (CheckHelper.isNullOrEmpty(qqNickName)) {
			findViewById(R.id.qq_textview).setBackgroundResource(R.drawable.c1_bind_retangle_selector);
		} else {
			TextView textView = (TextView) findViewById(R.id.qq_textview);
			textView.setText(qqNickName);
			textView.setTextColor(getResources().getColor(R.color.c20));
		}
		
		// 我的微博
		String sinaNickName = userInfo.getWeibo();
		if (CheckHelper.isNullOrEmpty(sinaNickName)) {
			findViewById(R.id.sina_textview).setBackgroundResource(R.drawable.c1_bind_retangle_selector);
		} else {
			TextView textView = (TextView) findViewById(R.id.sina_textview);
			textView.setText(sinaNickName);
			textView.setTextColor(getResources().getColor(R.color.c20));
		}
		
		// 是否显示'添加'文字
		findViewById(R.id.add_signature_layout).setVisibility(CheckHelper.isNullOrEmpty(userInfo.getSignature()) ? View.VISIBLE : View.GONE);
		// The image count is a string, so only the exact text "0" shows the upload prompt.
		findViewById(R.id.upload_image_layout).setVisibility("0".equals(userInfo.getImageCount()) ? View.VISIBLE : View.GONE);
		findViewById(R.id.bind_qq_layout).setVisibility(CheckHelper.isNullOrEmpty(qqNickName) ? View.VISIBLE : View.GONE);
		findViewById(R.id.bind_sina_weibo_layout).setVisibility(CheckHelper.isNullOrEmpty(sinaNickName) ? View.VISIBLE : View.GONE);
		findViewById(R.id.bind_wx_layout).setVisibility(CheckHelper.isNullOrEmpty(wxNickName) ? View.VISIBLE : View.GONE);

		// Callers can pass isBottom=true to open the screen scrolled to the end of its inner
		// layout.
		if (getIntent().getBooleanExtra("isBottom", false)) {
			scrollToBottom(findViewById(R.id.scrollview), findViewById(R.id.inner_layout));
		}
	}
	
	/**
	 * 描述：ScrollView 自动滚到底部，延迟显示函数
	 */
	public static void scrollToBottom(final View scroll, final View inner) {
		// new Handler() binds to the calling thread's looper, so this must be called on a looper
		// thread. Posting delays the scroll until after the current message, here after initViews
		// returns.
		Handler mHandler = new Handler();
		mHandler.post(new Runnable() {
			public void run() {
				if (scroll == null || inner == null) {
					return;
				}
				// 内层高度超过外层
				int offset = inner.getMeasuredHeight() - scroll.getHeight();
				if (offset < 0) {
					offset = 0;
				}
				scroll.scrollTo(0, offset);
			}
		});
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitleText("编辑个人资料");
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			
			@Override
			public void onLeftBtnClick() {
				// The title back button goes through onBackPressed so it shares the hide-keyboard
				// and save logic.
				EditUserInfoActivity.this.onBackPressed();
			}
		});
	}

	@Override
	protected void initListener() {
		// Every id in this list shares the single listener field, which dispatches on the view id.
		ArrayList<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.upload_image_layout);
		idList.add(R.id.add_signature_layout);
		idList.add(R.id.bind_qq_layout);
		idList.add(R.id.bind_sina_weibo_layout);
		idList.add(R.id.bind_wx_layout);
		idList.add(R.id.head_image_layout);
		idList.add(R.id.user_imageview);
		idList.add(R.id.album_layout);
		idList.add(R.id.sex_textview);
		idList.add(R.id.age_star_textview);
		idList.add(R.id.postion_textview);
		idList.add(R.id.webchat_textview);
		idList.add(R.id.qq_textview);
		idList.add(R.id.sina_textview);
		for (Integer viewId : idList) {
			findViewById(viewId).setOnClickListener(listener);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The Weibo SDK sees every result before the request codes below are matched, so its login
		// flow started by sinaBoundAccount can finish.
		SinaLogin.getInstance().onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// Request code 2 is the camera launch in imageLayoutOnClick; the result is read from
		// temp.jpg at the external storage root.
		case 2:
			if (CameraUtilActivity.RESULT_CODE == resultCode) {
				File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
				ImageView imageView = (ImageView) findViewById(R.id.user_imageview);
				UniversalImageLoadTool.disPlay("file://"+picture, imageView, R.drawable.selector_usericon_btn,360);
				
				// A photo replaces any game icon chosen earlier, so the save sends a file upload
				// rather than a classic image id.
				isClassicImg = 0;
				headImageUrl = picture.getAbsolutePath();
			}
			break;
		// Shows a copy of the returned bitmap scaled to 60dp square and saved to a file. This
		// branch only changes the displayed image; isClassicImg and headImageUrl keep their
		// values.
		case 3:
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null && extras.getParcelable("data") != null) {
					Bitmap photo = extras.getParcelable("data");
					Bitmap nbmp = Bitmap.createScaledBitmap(photo,DeviceInfo.dip2px(context, 60), DeviceInfo.dip2px(context, 60),true);
					String picFilePath = BmpUtil.saveBitmapToFile(nbmp);
					ImageView imageView = (ImageView) findViewById(R.id.user_imageview);
					UniversalImageLoadTool.disPlay("file://" + picFilePath, imageView, R.drawable.selector_usericon_btn);
				}
			}
			break;
		default:
			break;
		}		
	}
	
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.user_imageview:
			case R.id.head_image_layout: // 头像
				imageLayoutOnClick();
				break;
			case R.id.album_layout: // 相册
				PageEnter.getInstance().toUserAblumPage(context, PrefUtil.getUid());
				break;
			case R.id.sex_textview: // 性别
				// Any value other than "0" toggles to "0", so an unexpected value from the cache
				// ends up as male after one tap.
				sex = "0".equals(sex) ? "1":"0";
				v.setBackgroundResource("0".equals(sex) ? R.drawable.swith_sex_male : R.drawable.swith_sex_female);
				break;
			case R.id.age_star_textview: // 年龄、星座
				// The dialog callback stores the birthday and posts message 2, so the age and star
				// text is redrawn in the handler.
				WheelDialogHelper.getInstance().showDateDialog(context, v, birthday, new WheelDialogHelper.DateSelectListener() {
					@Override
					public void onSelected(String selectedBirthday) {
						birthday = selectedBirthday;
						handler.sendEmptyMessage(2);
					}
				});
				break;
			case R.id.postion_textview: // 位置
				// The selection is stored in the fields and message 1 redraws the "province city"
				// text.
				WheelDialogHelper.getInstance().showPositionSelector(context, v, province, city, 
						new WheelDialogHelper.PositionSelectListener() {
					
					@Override
					public void onSelected(String selectedProvince, String selectedCity) {
						province = selectedProvince;
						city = selectedCity;
						handler.sendEmptyMessage(1);
					}
				});
				break;
			case R.id.bind_qq_layout: // 绑定qq
			case R.id.qq_textview:
				// Reads the shared cache at click time, so after a successful bind and refresh the
				// tap no longer starts a login; the statistics event is logged either way.
				String qqNickName = UserInfo.getUserInfo().getQq();
				if (CheckHelper.isNullOrEmpty(qqNickName)) {
					boundQq();
				}
				IwyDataStatistics.onEvent(pageId, "1078");
				break;
			case R.id.bind_sina_weibo_layout: // 绑定微博
			case R.id.sina_textview:
				String sinaNickName = UserInfo.getUserInfo().getWeibo();
				if (CheckHelper.isNullOrEmpty(sinaNickName)) {
					sinaBoundAccount();
				}
				IwyDataStatistics.onEvent(pageId, "1079");
				break;
			case R.id.bind_wx_layout: // 绑定微信
			case R.id.webchat_textview:
				String wx = UserInfo.getUserInfo().getWx();
				if (CheckHelper.isNullOrEmpty(wx)) {
					boundWx();
				}
				IwyDataStatistics.onEvent(pageId, "1403");
				break;
			case R.id.add_signature_layout:
				// Focus is cleared and requested again before the keyboard is forced open on the
				// signature field.
				signatureEditText.clearFocus();
				signatureEditText.requestFocus();
				showSoftkeyBorad();
				break;
			case R.id.upload_image_layout: // 相册
				PageEnter.getInstance().toUserAblumPage(context, PrefUtil.getUid());
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 描述：头像选择
	 */
	private void imageLayoutOnClick() {
		// Item slots: first is camera, second is album, fourth is game icon and last is cancel;
		// each handler dismisses the dialog first.
		final CommonSelectorDialog dialog = new CommonSelectorDialog(context);
		dialog.show();
		dialog.setFirstItemText("自拍");
		dialog.setSecondItemText("从相册选择");
		dialog.setFouthItemText("选择游戏角色头像");
		dialog.setLastItemText("取消");
		dialog.setItemSelectorListener(new CommonSelectorDialog.ItemSelectorLister() {
			
			@Override
			public void onFourthItemClicked() {
				dialog.dismiss();
				selectGameIcon();
			}
			
			@Override
			public void onLastItemClicked() {
				dialog.dismiss();
			}
			
			@Override
			public void onSecondItemClicked() {
				dialog.dismiss();
				selectPhotoFormAlbum();
			}
			
			@Override
			public void onFirstItemClicked() {
				dialog.dismiss();
				// 本地拍照
				startActivityForResult(new Intent(context, CameraUtilActivity.class), 2);
			}
		});
	}
	
	/** 从相册中选择图片  **/
	private void selectPhotoFormAlbum() {
		PageEnter.getInstance().toSelectPictures(context, 1, new PhotoFolderDialog.PhotoSelectedListener() {			
			@Override
			public void onPhotoSelected(ArrayList<String> photoPathList) {
				// Only the first returned path is used, and an empty list leaves the current
				// choice unchanged.
				if (!photoPathList.isEmpty()) {
					ImageView imageView = (ImageView) findViewById(R.id.user_imageview);
					isClassicImg = 0;
					headImageUrl = photoPathList.get(0);
					UniversalImageLoadTool.disPlay("file://"+headImageUrl, imageView, R.drawable.selector_usericon_btn,360);
				}
			}
		});
	}
		
	/** 游戏角色头像 **/
	private void selectGameIcon() {
		GameIconSelectorDialog selectorDialog = new GameIconSelectorDialog(context);
		selectorDialog.show();
		selectorDialog.setOnImageSelectedListener(new GameIconSelectorDialog.OnImageSelectedListener() {
			
			@Override
			public void onImageSelected(GameIcon gameIcon) {
				// The URL is used only for display; the save request sends classicImageId, not
				// this URL.
				headImageUrl = gameIcon.getUrl();
				isClassicImg = 1;
				classicImgId = gameIcon.getId();
				ImageView imageView = (ImageView) findViewById(R.id.user_imageview);
				UniversalImageLoadTool.disPlay(headImageUrl, imageView, R.drawable.selector_usericon_btn,360);
			}
		});
	}

	/** 更新个人信息 **/
	private void updateUserInfo() {
		// With isClassicImg at 0 the fixed entries are exactly eight: action, operation, uid,
		// token, channelId, version, classicImage and sign. The no-change check below relies on
		// that count.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "user");
		params.put("operation", "setUserInfo");
		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		String channelId = PrefUtil.getChannelId();
		String version = PrefUtil.getVersionName();
		params.put("uid", uid);
		params.put("token", token);
		params.put("channelId", channelId);
		params.put("version", version);
		params.put("classicImage", ""+isClassicImg); // 是否是手游头像
		if (1 == isClassicImg) {
			params.put("classicImageId", classicImgId);
		}
		// The signature is the MD5 of "uid;token;channelId;version;", including the trailing
		// semicolon.
		String sign = uid+";"+ token +";"+channelId +";"+version +";";
		params.put("sign", MD5Utils.toMD5(sign));

		UserInfo info = UserInfo.getUserInfo();
		//昵称
		String nickName = ((EditText) findViewById(R.id.nickname_textview)).getText().toString();
		// Each profile field is added only when it differs from the cached UserInfo, so an
		// unchanged profile leaves the map at its base size.
		if (!info.getNickname().equals(nickName)) {
			params.put("nickname", nickName);
		}
		//性别
		if (!info.getSex().equals(sex)) {
			params.put("sex", sex);
		}
		//签名
		String signature = ((EditText) findViewById(R.id.signature_edittext)).getText().toString();
		if (!info.getSignature().equals(signature)) {
			params.put("signature", signature);
		}
		
		if (province != null && !info.getProvince().equals(province)) {//省
			params.put("province", province);
		}
		if (city != null && !info.getCity().equals(city)) {//市
			params.put("city", city);
		}
		if (birthday != null && !info.getBirthday().equals(birthday)) {//生日
			params.put("birthday", birthday);
		}
		
		// Counted after every optional field, so 8 with a custom avatar means nothing was edited.
		// With a game icon the classicImageId entry makes the base nine.
		int paramSize = params.size();
		//如果使用的是默认头像，但是没有进行选择
		if (1 == isClassicImg && CheckHelper.isNullOrEmpty(classicImgId)) {
			finish();
			
		} else if (1 != isClassicImg && 8 == paramSize && headImageUrl == null) { 
			// 如果使用为自定义头像， 没有选择，也没有修改个人资料
			finish();
		}else {
			saveSent = true;
			if (1 == isClassicImg) {
				HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, 0);
			} else {
				if (headImageUrl != null) {
					UpLoadHelper.uploadFiles(context, Constant.PATH_APP_CONTENT_URL, params, headImageUrl, handler, 0);
				} else {
					HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, 0);
				}
			}
		}
	}
	
	/**
	 * 解析返回数据
	 */
	private void parseJson(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			//失败
			if (jsonObject.isNull("result") || 1 != jsonObject.getInt("result") ) { 
				ToastHelper.makeText(context, "完善资料失败");
				return;
			}
			ToastHelper.makeText(context, "个人资料修改成功");
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs on the main looper, so callbacks from the thread pool and the HTTP helpers can touch
	 * views. The codes are 0 save reply, 1 position text, 2 age text, 3 bind reply and 4 reload
	 * views, plus HttpHelper.NET_ERROR.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// String.valueOf turns a null obj into "null". JSONObject then throws on it, and
				// parseJson catches that.
				String json = String.valueOf(msg.obj);
				parseJson(json);
				break;
			case 1: //省份选择
				((TextView) findViewById(R.id.postion_textview)).setText(province +" "+ city);
				break;
			case 2: //年龄
				String ageAndStar = DateUtil.currentAge(birthday)+"岁" + "/" + DateUtil.date2Constellation(birthday);
				((TextView) findViewById(R.id.age_star_textview)).setText(ageAndStar);
				break;
			case HttpHelper.NET_ERROR:
				ToastHelper.makeText(context, "请检查网络是否正确连接");
				break;
			case 3: //第三方绑定结果
				// The reply body is passed as-is, so parseBoundResult compares the whole text with
				// codes such as "1".
				String boundJson = String.valueOf(msg.obj);
				IwyLog.e("boundJson: "+ boundJson);
				parseBoundResult(boundJson);
				break;
			case 4:
				// Message 4 follows a successful getMyUserInfo, so the views are rebuilt from the
				// refreshed cache.
				initViews();
				break;
			}
		};
	};
	
	/**
	 * 描述：第三方帐号绑定接口
	 * @param type 1：新浪微博 3：QQ 4：微信
	 */
	private void boundAcount(int type, String openId, String thirdNickName) {
		// The openId is DES-encrypted into the "key" parameter; if encryption throws, the
		// unencrypted value stays in openId and is sent. The reply goes to PATH_LOGIN_URL and
		// comes back as message 3.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "user");
		params.put("operation", "boundAccount");
		params.put("uid", PrefUtil.getUid());
		params.put("token", PrefUtil.getToken());
		params.put("nickname", thirdNickName);
		try {
			openId = DES.encryptDES(openId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("key", openId);
		params.put("type", type+ "");
		HttpHelper.sendRequest(context, Constant.PATH_LOGIN_URL, params, handler, 3);
	}
	
	/**
	 * 描述：新浪微博登录
	 */
	private void sinaBoundAccount() {
		// Failure and cancel are ignored; only onComplete goes on to bind with type 1.
		SinaLogin.getInstance().login(context, new SinaLogin.SinaLoginListener() {
			
			@Override
			public void onFailed() {
				
			}
			
			@Override
			public void onComplete(String sinaUid, String sinaNickName) {
				boundAcount(1, sinaUid, sinaNickName);
			}
			
			@Override
			public void onCancel() {
				
			}
		});
	}

	/**
	 * 描述：QQ登录
	 */
	private void boundQq() {
		QqLogin.getInstance().login(this, new QqLogin.QqLoginListener() {
			@Override
			public void onLoginSuccess(final String openid) {
				// The one-argument success binds with the user's own cached nickname, not a QQ
				// name; the two-argument overload only calls the base class.
				boundAcount(3, openid, UserInfo.getUserInfo().getNickname());
			}
			
			@Override
			public void onLoginSuccess(String openid, String nickname) {
				super.onLoginSuccess(openid, nickname);
			}

			@Override
			public void onLoginFail() {
				super.onLoginFail();
			}
		});
	}
	
	/**
	 * 描述：微信登录
	 */
	private void boundWx() {
		// No callback is passed here; the WeChat result comes back through the "wxLoginInvoke"
		// broadcast handled by CastReceiver.
		WebChat.getInstance().login(context);
	}
	
	/**
	 * 描述：解析绑定结果
	 */
	private void parseBoundResult(String code) {
		// "1" refreshes the profile, while "-30" and "-40" have their own messages. Empty text and
		// every other code show the generic failure toast.
		if (CheckHelper.isNullOrEmpty(code)) {
			ToastHelper.makeText(context, "绑定失败");
		} else if ("1".equals(code)) { // 成功
			ToastHelper.makeText(context, "绑定成功");
			getMyUserInfo();
		} else if ("-30".equals(code)) { // 该帐号已绑定第三帐号
			ToastHelper.makeText(context, "该帐号已绑定第三帐号");
		} else if ("-40".equals(code)) { // 第三帐号已被绑定
			ToastHelper.makeText(context, "第三帐号已被绑定");
		} else if ("-10".equals(code) || "-15".equals(code) || "-20".equals(code)) {
			ToastHelper.makeText(context, "绑定失败");
		} else {
			ToastHelper.makeText(context, "绑定失败");
		}
	}
	
	/**
	 * 描述：获取个人资料
	 */
	private void getMyUserInfo() {
		// Runs on the thread pool because HttpHelper.sendRequest here blocks and returns the body.
		// rtime is whole seconds, so 12345678 ms becomes "12345", and the sign is the MD5 of
		// "uid;token;1;rtime;".
		ThreadPool.add(new Runnable() {
			
			@Override
			public void run() {
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("action", "user");
					params.put("operation", "getMyInfo");
					String uid = PrefUtil.getUid();
					String token = PrefUtil.getToken();
					String type = "1";
					String rtime = (System.currentTimeMillis()/1000)+""; 
					String sign = uid+";"+ token +";"+type +";"+rtime +";";
					params.put("uid", uid);
					params.put("token", token);
					params.put("type", type);
					params.put("rtime", rtime);
					params.put("sign", MD5Utils.toMD5(sign));
					params.put("channelId", PrefUtil.getChannelId());
					params.put("version",  PrefUtil.getVersionName());
					params.put("mac",  PrefUtil.getMac());
					String result = HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params);
					JSONObject jsonObject = new JSONObject(result);
					boolean isNull = jsonObject.isNull("result");
					// When result is present but not 1, its value is posted as message 1, whose
					// handler case redraws the position text from the fields. When result is
					// absent nothing is posted.
					if (isNull || (1 != jsonObject.getInt("result"))) { // 获取失败
						if (!isNull) {
							Message msg = handler.obtainMessage(1, jsonObject.getInt("result"));
							msg.sendToTarget();
						}
						return;
					}
					// The shared cache is updated on this worker thread; message 4 then runs
					// initViews on the main thread.
					UserInfo.updateUserInfo(jsonObject);
					handler.sendEmptyMessage(4);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private CastReceiver castReceiver = null; // 注册广播接收者
	
	/**
	 * Handles only "wxLoginInvoke". Its "value" extra is passed to WXHelper to fetch the WeChat
	 * profile, and WxListener then binds it with type 4.
	 */
	class CastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("wxLoginInvoke".equals(action)) {
				String token = intent.getStringExtra("value");
				WXHelper.getUserInfoFromWX(token, new WxListener());
			}
		}
	}
	
	class WxListener extends WXHelper.WXListener {

		@Override
		public void onSuccessed(String openid, String nickname, String headimgurl) {
			boundAcount(4, openid, nickname);
		}

		@Override
		public void onFailed() {
			ToastHelper.makeText(EditUserInfoActivity.this.context, "Faided");
		}
	}
	
	/**
	 * The null check prevents a double registration. On Android 13 and later the receiver is
	 * registered as not exported, so other apps' broadcasts do not reach it. It is paired with
	 * nuRegister through the window attach and detach callbacks.
	 */
	private void register() {
		if (castReceiver == null) {
			castReceiver = new CastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("wxLoginInvoke");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(castReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(castReceiver, filter);
			}
		}
	}

	private void nuRegister() {
		if (castReceiver != null) {
			unregisterReceiver(castReceiver);
			castReceiver = null;
		}
	}
	
	/**
	 * Fetched lazily and shared by hideKeybroad and showSoftkeyBorad; both need signatureEditText,
	 * which initViews sets.
	 */
	private InputMethodManager inputmanger = null;
	
	private void hideKeybroad() {
		if (inputmanger == null) {
			inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		inputmanger.hideSoftInputFromWindow(signatureEditText.getWindowToken(), 0);
	}

	private void showSoftkeyBorad() {
		if (inputmanger == null) {
			inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		// SHOW_FORCED keeps the keyboard open even though focus changed from code rather than by
		// touch.
		inputmanger.showSoftInput(signatureEditText, InputMethodManager.SHOW_FORCED);
	}
	
	@Override
	public void onBackPressed() {
		// When saveSent is true, super.onBackPressed runs first; updateUserInfo is still called
		// afterwards on every back press. The first press only sends the request, or finishes when
		// there is nothing to save.
		hideKeybroad();
		if (saveSent) {
			super.onBackPressed();
		}
		updateUserInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetches only when nothing is pending, because the refresh reruns initViews and would
		// overwrite the edited fields and views.
		if (!hasUnsavedChanges()) {
			getMyUserInfo();
		}
	}

	/** 是否有未保存的修改 **/
	private boolean hasUnsavedChanges() {
		UserInfo info = UserInfo.getUserInfo();
		String nickName = ((EditText) findViewById(R.id.nickname_textview)).getText().toString();
		String signature = ((EditText) findViewById(R.id.signature_edittext)).getText().toString();
		// Null cached values count as "", so an empty field next to a null cache entry is not a
		// change.
		String oldNickName = info.getNickname() == null ? "" : info.getNickname();
		String oldSignature = info.getSignature() == null ? "" : info.getSignature();
		// Any new avatar, a game-icon choice, or any field that differs from the cache counts as
		// unsaved; null edit fields are ignored.
		return headImageUrl != null || 1 == isClassicImg
				|| !nickName.equals(oldNickName)
				|| !signature.equals(oldSignature)
				|| (sex != null && !sex.equals(info.getSex()))
				|| (province != null && !province.equals(info.getProvince()))
				|| (city != null && !city.equals(info.getCity()))
				|| (birthday != null && !birthday.equals(info.getBirthday()));
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registering on attach and unregistering on detach keeps the receiver alive only while
		// the screen's window exists.
		register();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		nuRegister();		
	}

	@Override
	protected String getPageId() {
		return "17";
	}

}
