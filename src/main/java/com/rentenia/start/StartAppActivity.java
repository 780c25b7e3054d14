/*
 * Start screen that lets the user try the app as a guest, log in through QQ, Sina Weibo or WeChat,
 * or open the register and login screens, while it fetches ad images and cycles them in a
 * ViewFlipper. Asynchronous work reports back through one main-looper handler by message code: 0,
 * 1 and 2 show a QQ, Sina or WeChat progress tip, 3 dismisses it, and 4 carries the ad HTTP
 * response to parseJson and then startViewFlipper. WeChat login comes back as a "wxLoginInvoke"
 * broadcast, whose receiver is registered only while the window is attached. Each successful
 * third-party login ends by opening MainActivity.
 */
package com.rentenia.start;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.BranoLia.android.quaranex.MainActivity;
import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.statistics.TalkingData;
import com.rentenia.thirdsdk.QqLogin;
import com.rentenia.thirdsdk.SinaLogin;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.thirdsdk.WXHelper;
import com.rentenia.thirdsdk.WebChat;
import com.rentenia.util.ActivtiStack;
import com.rentenia.util.Constant;
import com.rentenia.util.JsonTool;
import com.rentenia.util.LoginHelper;
import com.rentenia.util.PrefUtil;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页界面
 * 
 */
public class StartAppActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.start_activity_view);

		super.onCreate(savedInstanceState);
		ActivtiStack.getInstance().add(0, this);

		// Starts the ad request; its response comes back later as handler message 4.
		getImageResout();
	}

	@Override
	protected void initViews() {
		// Every listed view gets the same shared listener, which tells them apart by id; a missing
		// id would make findViewById return null and throw here.
		ArrayList<Integer> ids = new ArrayList<Integer>();
		ids.add(R.id.app_experience_imageview);
		ids.add(R.id.login_webchat_textview);
		ids.add(R.id.login_qq_textview);
		ids.add(R.id.login_sina_textview);
		ids.add(R.id.rigster_textview);
		ids.add(R.id.login_textview);

		for (Integer integer : ids) {
			View view = findViewById(integer);
			view.setOnClickListener(listener);
		}
	}

	/** 设置单击监听 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.app_experience_imageview:
				// 体验APP
				LoginHelper loginHelper = LoginHelper.getInstance();
				// On success this opens ComfirmInfoActivity and on failure does nothing. The
				// statistics event below is logged right after the call, not inside the callbacks,
				// so it records the tap rather than the outcome.
				loginHelper.autoRegister(context,
						new LoginHelper.RegisterListener() {
							@Override
							public void onSuccess() {
								Intent intent = new Intent(context,
										ComfirmInfoActivity.class);
								startActivity(intent);
							}

							@Override
							public void onFailed() {
							}
						});
				IwyDataStatistics.onEvent(pageId, "1087", "6");
				break;
			case R.id.login_qq_textview:
				// qq登陆
				qqLogin();

				IwyDataStatistics.onEvent(pageId, "1078", "0");
				break;
			case R.id.login_sina_textview:
				// 登陆
				sinaLogin();
				IwyDataStatistics.onEvent(pageId, "1079", "0");
				break;
			case R.id.rigster_textview:
				// 注册
				Intent intent = new Intent(context, RegisterActivity.class);
				startActivity(intent);
				IwyDataStatistics.onEvent(pageId, "1083", "4");
				break;
			case R.id.login_webchat_textview:
				// 微信登录
				WebChat.getInstance().login(context);
				IwyDataStatistics.onEvent(pageId, "1403", "0");
				break;
			case R.id.login_textview:
				// 登陆
				Intent intent1 = new Intent(context, LoginActivity.class);
				startActivity(intent1);
				IwyDataStatistics.onEvent(pageId, "1082", "3");
				break;

			default:
				break;
			}
		}
	};

	/**
	 * QQ登录
	 */
	private void qqLogin() {
		// After QQ authorization the QQ tip is shown (message 0), then the id goes to the server
		// login with an empty second argument. Every outcome sends 3 to dismiss the tip: success
		// opens MainActivity, a failure with a code goes to AccountExceptHelper, and any other
		// failure shows a toast.
		QqLogin.getInstance().login(StartAppActivity.this,
				new QqLogin.QqLoginListener() {
					@Override
					public void onLoginSuccess(String id) {
						handler.sendEmptyMessage(0);
						final LoginHelper loginHelper = LoginHelper
								.getInstance();

						loginHelper.QqLogin(id, "",
								new LoginHelper.LoginListener() {
									@Override
									public void onSuccess() {
										handler.sendEmptyMessage(3);
										Intent intent = new Intent(context,
												MainActivity.class);
										startActivity(intent);
									}

									@Override
									public void onFailed(int result) {
										handler.sendEmptyMessage(3);
										AccountExceptHelper
												.getInstance()
												.handleException(context,
														result);
									}

									@Override
									public void onFailed() {
										handler.sendEmptyMessage(3);
										ToastHelper.makeText(context,
												"QQ登录失败");
									}
								});
					}

					@Override
					public void onLoginFail() {
						// The tip was never shown on this path, since message 0 is sent only after
						// authorization succeeds, but sending 3 anyway leaves no tip on screen.
						ToastHelper.makeText(context, "QQ授权失败");
						handler.sendEmptyMessage(3);
					}
				});
	}

	/***
	 * 登录
	 */
	private void sinaLogin() {
		// 新浪微博登陆
		SinaLogin.getInstance().login(context,
				new SinaLogin.SinaLoginListener() {
					@Override
					public void onComplete(String uid, String userName) {
						// Same flow as qqLogin, with the Sina tip (message 1) and the uid and user
						// name sent to the server login.
						handler.sendEmptyMessage(1);
						final LoginHelper loginHelper = LoginHelper
								.getInstance();
						loginHelper.sinaLogin(uid, userName,
								new LoginHelper.LoginListener() {
									@Override
									public void onSuccess() {
										handler.sendEmptyMessage(3);
										Intent intent = new Intent(context,
												MainActivity.class);
										startActivity(intent);
									}

									@Override
									public void onFailed(int result) {
										handler.sendEmptyMessage(3);
										AccountExceptHelper
												.getInstance()
												.handleException(context,
														result);
									}

									@Override
									public void onFailed() {
										ToastHelper.makeText(context,
												"新浪授权失败");
										handler.sendEmptyMessage(3);
									}
								});
					}

					@Override
					public void onFailed() {
						ToastHelper.makeText(context, "新浪授权失败");
						handler.sendEmptyMessage(3);
					}

					@Override
					public void onCancel() {
						// A cancel only dismisses the tip, with no toast.
						handler.sendEmptyMessage(3);
					}
				});
	}

	/**
	 * 接收ActivityResult回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is forwarded to the Sina login helper; nothing is forwarded to QQ
		// here.
		SinaLogin.getInstance().onActivityResult(requestCode, resultCode, data);

	}

	/** 设置handler */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// QQ
				IwyProgress.getInstance().showProgress(context,
						R.string.login_qq_tip);
				break;
			case 1:
				// 新浪微博登陆
				IwyProgress.getInstance().showProgress(context,
						R.string.login_sina_tip);
				break;
			case 2:
				IwyProgress.getInstance().showProgress(context,
						R.string.login_wx_tip);
				break;
			case 3:
				IwyProgress.getInstance().dismissProgress();
				break;
			case 4:
				// String.valueOf turns a null obj into "null", which JSONObject cannot parse;
				// parseJson catches that and shows no ads.
				String json = String.valueOf(msg.obj);
				parseJson(json);
				break;
			}

		};
	};
	/**
	 * Non-null exactly while the receiver is registered.
	 */
	private AppBroadcastReceiver appBroadcastReceiver = null;

	/** 注册广播监听 */
	private void registerReceiver() {
		// The null check makes repeated calls do nothing, so the receiver is never registered
		// twice; unRegisterReceiver resets the field so a later attach can register again.
		if (appBroadcastReceiver == null) {
			appBroadcastReceiver = new AppBroadcastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("wxLoginInvoke");
			registerReceiver(appBroadcastReceiver, filter);
		}
	}

	/** 注销广播监听 */
	private void unRegisterReceiver() {
		if (appBroadcastReceiver != null) {
			unregisterReceiver(appBroadcastReceiver);
			appBroadcastReceiver = null;
		}
	}

	/**
	 * 获取图片资源
	 */
	private void getImageResout() {
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("action", "homeAd");
		params.put("operation", "getHomeAd");

		String type = "3";
		String mac = PrefUtil.getMac();
		String qudao = PrefUtil.getChannelId();
		String version = PrefUtil.getVersionName();
		// key = md5(type;qudao;version;mac;)
		params.put("type", type);
		params.put("macAddress", mac);
		params.put("channelId", qudao);
		params.put("version", version);

		// The sign is the MD5 of type, channel, version and mac, in that order, each followed by
		// ";". For example type "3", channel "a", version "1.0" and mac "m" give "3;a;1.0;m;".
		// This order differs from the order the params are put in.
		String keySrc = type + ";" + qudao + ";" + version + ";" + mac + ";";

		params.put("sign", MD5Utils.toMD5(keySrc));
		// The response is delivered to the handler as message 4.
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params,
				handler, 4);
	}

	/**
	 * 解析广告Json
	 */
	private void parseJson(String json) {
		try {
			JSONObject object = new JSONObject(json);
			// Only a "result" equal to 1 goes on; a missing result or any other value is ignored
			// without a message.
			if (!object.isNull("result")
					&& 1 == object.getInt("result")) {

				if (!object.isNull("json")) {

					ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

					JSONArray array = object.getJSONArray("json");

					// Each array element is flattened into a string map. An empty array leaves the
					// flipper untouched, and any exception drops the whole list, so a partly bad
					// response shows no ads at all.
					int count = array.length();

					if (count > 0) {
						for (int i = 0; i < count; i++) {
							JSONObject obj = array.getJSONObject(i);
							HashMap<String, String> map = JsonTool
									.parseJsonObjectOnlyString(obj);
							list.add(map);
						}

						startViewFlipper(list);
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 开始viewflipper */
	private void startViewFlipper(ArrayList<HashMap<String, String>> list) {
		int count = list.size();
		if (count == 0) {
			return;
		}

		ViewFlipper flipper = (ViewFlipper) findViewById(R.id.ad_vf);

		// Each entry gets a full-size image view stretched with FIT_XY, but only entries with a
		// non-empty "image" value are added to the flipper; the others are dropped.
		for (HashMap<String, String> map : list) {

			ImageView imageView = new ImageView(context);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(layoutParams);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setOnClickListener(new ImageClickListener(map));

			if (map.containsKey("image")) {
				String imgUrl = map.get("image");

				if (!TextUtils.isEmpty(imgUrl)) {
					// Loads the image by URL into the view, with start_bg passed as the drawable
					// argument.
					UniversalImageLoadTool.disPlay(imgUrl, imageView,
							R.drawable.start_bg);

					imageView.setTag(map);
					flipper.addView(imageView);
				}
			}
		}

		// Flipping starts only with two or more images; one image stays static, and none leaves
		// the flipper empty.
		if (flipper.getChildCount() > 1) {
			flipper.startFlipping();
		}
	}

	/**
	 * Tapping any ad acts like tapping the experience image and starts the guest auto-register
	 * flow. The map passed to the constructor is not kept.
	 */
	class ImageClickListener implements View.OnClickListener {

		public ImageClickListener(HashMap<String, String> tag) {
		}

		@Override
		public void onClick(View v) {
			listener.onClick(findViewById(R.id.app_experience_imageview));
		}
	}

	/**
	 * The receiver's lifetime follows the window: it is registered on attach and unregistered on
	 * detach.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		registerReceiver();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unRegisterReceiver();
	}

	/** 微信登录广播 */
	class AppBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Shows the WeChat tip (message 2), then passes the "value" extra as the code for
			// fetching the WeChat user info.
			if ("wxLoginInvoke".equals(action)) {
				handler.sendEmptyMessage(2);
				String code = intent.getStringExtra("value");
				WXHelper.getUserInfoFromWX(code, new WxListener());
			}
		}
	}

	class WxListener extends WXHelper.WXListener {
		@Override
		public void onSuccessed(String openId, String nickName, String logo) {
			// The tip is dismissed as soon as the WeChat profile arrives, before the server login
			// runs.
			handler.sendEmptyMessage(3);
			LoginHelper loginHelper = LoginHelper.getInstance();
			loginHelper.WxLogin(openId, nickName,
					new LoginHelper.LoginListener() {

						@Override
						public void onSuccess() {
							handler.sendEmptyMessage(3);
							Intent intent = new Intent(context,
									MainActivity.class);
							startActivity(intent);
						}

						@Override
						public void onFailed(int result) {
							handler.sendEmptyMessage(3);
							AccountExceptHelper.getInstance().handleException(
									context, result);
						}

						@Override
						public void onFailed() {
							handler.sendEmptyMessage(3);
							ToastHelper.makeText(context, "微信登录失败");
						}
					});
		}

		@Override
		public void onFailed() {
			handler.sendEmptyMessage(3);
			ToastHelper.makeText(context, "Faided");
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so each visible period of this page is timed once.
		TalkingData.onPageStart(context, "1_登录/注册页");
	}

	@Override
	protected void onPause() {
		super.onPause();
		TalkingData.onPageEnd(context, "1_登录/注册页");
	}

	@Override
	protected String getPageId() {
		return "2";
	}
}
