/*
 * Shows a news page in a WebView, with a title bar and a footer for commenting, praising and
 * sharing. onCreate reads the item id, page URL and type from the intent, builds a signed query
 * suffix and asks WebDetailNet for the counts. Each network reply comes back as a message to the
 * main-thread handler, which fills dataMap and updates the title, badges and praise state. dataMap
 * is shared state that freshViews, the share button and the right title button all read. Every
 * finished page gets a script that sends image taps through the JavaScript bridge to the handler,
 * and a "REFRESH_COMMENT_COUNT" broadcast asks for the counts again while the window is attached.
 */
package com.rentenia.news;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.gift.GiftDto;
import com.rentenia.share.ShareEntance;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.util.IwyLog;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.StringUtils;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebDetailActivity extends BaseActivity {
	private CommonTitleView commonTitleView = null;
	private WebView webView = null;

	/**
	 * Built once in initData and added to every URL this screen loads, so all loads carry the same
	 * "new" timestamp.
	 */
	private String URL_SUB_FIX = null;
	private String mTrageId = null;
	/**
	 * Set only from the "gameId" key of a count reply, so it stays null until the first reply
	 * arrives, and reply, praise and the comment page get it as it is.
	 */
	private String mGameId = null;
	/**
	 * Comes from the "URL" extra; when that is missing or empty, freshViews takes the server's
	 * "url" key instead.
	 */
	private String mWebUrl = null;
	private String mType = null;

	private WebDetailNet mWebDetailNet;
	/**
	 * Holds only the most recent count reply: the handler clears it before copying in each new
	 * parse, so keys from an older reply do not linger.
	 */
	private HashMap<String, String> dataMap = new HashMap<String, String>();

	private Button mPraiseBtn;
	private TextView mCommDotTv, mPraiseDotTv;
	private LinearLayout bottomLay;
	
	/**
	 * Caps the badge text: a count of 1234 shows "999+", while 999 still shows "999".
	 */
	private int mMaxCount = 999;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout and intent extras are set before super.onCreate. initData must run before
		// initView because initView adds URL_SUB_FIX to the first load, and a null suffix would be
		// concatenated as the text "null".
		setContentView(R.layout.web_detail);
		getIntentData();
		super.onCreate(savedInstanceState);
		initData();
		initView();
	}

	@Override
	protected void getIntentData() {
		// Any extra may be missing; a null id is still passed to getNum and to the NewsDBHelper
		// lookups.
		mTrageId = getIntent().getStringExtra("ID");
		mWebUrl = getIntent().getStringExtra("URL");
		mType = getIntent().getStringExtra("TYPE");
	}

	private void initData() {
		// Query suffix appended to every loaded page: user/device info plus an MD5 signature over it
		URL_SUB_FIX = "?isApp=1&new=" + System.currentTimeMillis() + "&uid="
				+ PrefUtil.getUid() + "&token=" + PrefUtil.getToken()
				+ "&macAddress=" + PrefUtil.getMac() + "&channelId="
				+ PrefUtil.getChannelId() + "&version="
				+ PrefUtil.getVersionName() + "&deviceType="
				+ "2" + "&sign="
				+ MD5Utils.toMD5(PrefUtil.getUid() + ";" + PrefUtil.getToken() + ";"
				+ PrefUtil.getMac() + ";" + PrefUtil.getChannelId() + ";"
				+ PrefUtil.getVersionName() + ";" + "2" + ";");
		// handler is a field initializer, so it already exists here; WebDetailNet sends its
		// results to it as messages.
		mWebDetailNet = new WebDetailNet(this, handler);
		// The reply arrives as a GET_COMMEND_NUM message and is applied by freshViews.
		mWebDetailNet.getNum(mTrageId, mType);
	}

	@Override
	protected void initTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setLeftBtnText("返回");
		// The right button starts empty; freshViews fills it from the "text" key, and clicks on it
		// go to rigthTitleClick.
		commonTitleView.setRightBtnText("");
		commonTitleView.setCenterTitleText("新闻");
		commonTitleView
				.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

					@Override
					public void onLeftBtnClick() {
						WebDetailActivity.this.onBackPressed();
					}

					@Override
					public void onRightBtnClick() {
						rigthTitleClick();
					}
				});
	}

	@Override
	protected void initListener() {
		// All four views share one listener, which switches on the view id.
		List<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.btn_comm);
		idList.add(R.id.btn_praise);
		idList.add(R.id.btn_share);
		idList.add(R.id.fake_edit);
		for (Integer i : idList) {
			findViewById(i).setOnClickListener(listener);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);

		webView = (WebView) findViewById(R.id.web_view);
		WebSettings settings = webView.getSettings();

		settings.setJavaScriptEnabled(true);
		// The name "imagelistner" must match window.imagelistner in the script that
		// addImageClickListner injects, or image taps reach nothing.
		webView.addJavascriptInterface(new JavascriptInterface(), "imagelistner");
		// A wide viewport combined with overview mode makes the page start zoomed out to fit the
		// screen width.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		webView.setWebViewClient(new MyWebViewClient());
		FullscreenableChromeClient mFullscreenableChromeClient = new FullscreenableChromeClient(
				this, commonTitleView);
		
		webView.setWebChromeClient(mFullscreenableChromeClient);
		
		mPraiseBtn = (Button) findViewById(R.id.btn_praise);
		mCommDotTv = (TextView) findViewById(R.id.btn_comm_dot);
		mPraiseDotTv = (TextView) findViewById(R.id.btn_praise_dot);
		bottomLay = (LinearLayout) findViewById(R.id.home_item_detail_footer);

		// A stored record for this id means the item was already praised on this device; the
		// button is drawn as praised and a tap on it sends no request.
		if (NewsDBHelper.getNewsIdStatus(mTrageId) != null) {
			mPraiseBtn.setBackgroundResource(R.drawable.btn_bottom_praised);
		}

		// If the intent URL is not valid, nothing loads until a count reply supplies "url".
		if (CheckHelper.isValidUrl(mWebUrl)) {
			webView.loadUrl(mWebUrl + URL_SUB_FIX);
		}
	}

	/**
	 * Applies only the keys present in dataMap, so a reply without a key leaves that part of the
	 * screen unchanged.
	 */
	private void freshViews() {
		if (dataMap.containsKey("text")) {
			commonTitleView.setRightBtnText(dataMap.get("text"));
		}

		if (dataMap.containsKey("subtitle")) {
			commonTitleView.setCenterTitleText(dataMap.get("subtitle"));
		}
		if (dataMap.containsKey("url")) {
			String url = dataMap.get("url");
			// The server URL is loaded only when the intent gave none, so a later refresh of the
			// counts does not reload a page already shown.
			if (mWebUrl == null || TextUtils.isEmpty(mWebUrl)) {
				mWebUrl = url;
				webView.loadUrl(mWebUrl + URL_SUB_FIX);
			}
		}
		if (dataMap.containsKey("replyCount")) {
			String replyCount = dataMap.get("replyCount");
			// For example, "0" hides the badge, "12" shows "12" and "1500" shows "999+".
			int reCount = Integer.valueOf(replyCount);
			boolean isUpZero = reCount > 0 ? true : false;

			mCommDotTv.setVisibility(isUpZero ? View.VISIBLE : View.GONE);
			if (isUpZero) {
				mCommDotTv.setText(reCount >mMaxCount ? mMaxCount + "+" : replyCount);
			}

		}
		if (dataMap.containsKey("praiseCount")) {
			String praiseCount = dataMap.get("praiseCount");
			int pCount = Integer.valueOf(praiseCount);
			boolean isUpZero = pCount > 0 ? true : false;

			mPraiseDotTv.setVisibility(isUpZero ? View.VISIBLE : View.GONE);
			if (isUpZero) {
				mPraiseDotTv.setText(pCount >mMaxCount ? mMaxCount + "+" : praiseCount);
			}
		}
	}

	// Attaches a click handler to every image in the page that reports the index and all image sources back to the app
	private void addImageClickListner() {
		// The inner function takes j as an argument so that each image keeps its own index; a
		// plain closure would see j equal to objs.length in every handler.
		webView.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "var imgsrc_arr = [];"
				+ "for(var j=0;j<objs.length;j++) "
				+ " { imgsrc_arr.push(objs[j].src); "
				+ "   objs[j].onclick=(function(j) " + "     {"
				+ "       return function(){ window.imagelistner.openImageList(j ,JSON.stringify(imgsrc_arr)); } "
				+ "    })(j); " + " }" + "})()");
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.fake_edit:
				// The reply's result comes back as a REPLAY_GAME_DYN message and is handled by
				// parseComment.
				InputDialog dialog = new InputDialog(context);
				dialog.show();
				dialog.setInputDialogListener(new InputDialog.InputDialogListener() {
					
					@Override
					public void onDismiss() {
					}
					
					@Override
					public void onSend(String inputs) {
						IwyLog.e("Input:  " + inputs);
						mWebDetailNet.reply(mType, mGameId ,mTrageId, inputs);
					}
				});
				IwyDataStatistics.onEvent("77", "1026");
				break;
			case R.id.btn_comm://评论
				PageEnter.getInstance().toWebViewCommentActivity(context, mType, mTrageId, mGameId);
				IwyDataStatistics.onEvent("77", "1246", "91");
				break;
			case R.id.btn_praise:
				// The local praise record stops a second praise request for the same id.
				if (NewsDBHelper.getNewsIdStatus(mTrageId) == null) {
					mWebDetailNet.praise(mType, mGameId, mTrageId);
				}
				break;

			case R.id.btn_share:
                String title = null;
                if (dataMap.containsKey("title")) {
                    title = dataMap.get("title");
                }
                
                String url = mWebUrl;
                int jumpType = 0;
                // Without the key, jumpType stays 0 and the share falls to the default case.
                if (dataMap.containsKey("jumpType")) {
                	jumpType = Integer.valueOf(dataMap.get("jumpType").toString());
                }
                final int MODULE_GONGLUE = 0x1;
            	final int MODULE_GUIDE = 0x3;
            	final int MODULE_IWY = 0x4;
            	final int MODULE_SUCCESS = 0x5;


                // Values 1, 3, 4 and 5 share with their own digit as the module string; every
                // other value, including 0 and 2, shares as "4".
                switch(jumpType) {
                case MODULE_GONGLUE:
                	ShareEntance.getInstance().share(context, "1", mTrageId, null, title, null, url, null, null);
                	break;                	            
                case MODULE_GUIDE:
                	ShareEntance.getInstance().share(context, "3", mTrageId, null, title, null, url, null, null);
                	break;                	
                case MODULE_IWY:
                	ShareEntance.getInstance().share(context, "4", mTrageId, null, title, null, url, null, null);
                	break;                	
                case MODULE_SUCCESS:
                	ShareEntance.getInstance().share(context, "5", mTrageId, null, title, null, url, null, null);
                	break;
                default:
                	ShareEntance.getInstance().share(context, "4", mTrageId, null, title, null, url, null, null);
                	break;
                }
                IwyDataStatistics.onEvent("77", "1066");
				break;

			default:
				break;
			}
		}
	};

	private void rigthTitleClick() {
		// Does nothing until a count reply has supplied "linkId".
		if (dataMap.containsKey("linkId")) {
			int linkId = Integer.valueOf(dataMap.get("linkId"));
			switch (linkId) {
			// Cases 63 and 51 need "linkText"; without it they return early, so the statistics
			// event below is skipped. Case 89 passes "linkText" even if it is null.
			case 63://gift detail
				if (dataMap.containsKey("linkText")) {
					GiftDto giftDto = new GiftDto();
					giftDto.giftId = dataMap.get("linkText");
					giftDto.gameId = "0";
					giftDto.isShowMore = true;
					PageEnter.getInstance().gotoGiftDetail(context, giftDto);
					break;
				}
				return;
			case 51:
				if (dataMap.containsKey("linkText")) {
					PageEnter.getInstance().toGameIntroducePage(context, dataMap.get("linkText"));
					break;
				}
				return;
			case 89://discussion list
				PageEnter.getInstance().toDiscussListPage(context, dataMap.get("linkText"), "0");
				break;
			case 20:
				PageEnter.getInstance().toUserCardPage(context, PrefUtil.getUid());
				break;
			default:
				break;

			}
			// Logged for handled ids and for unknown ids alike.
			IwyDataStatistics.onEvent("77", "1003");
		}
	}

	/**
	 * It is bound to the main looper, so replies from the network helper and from the JavaScript
	 * bridge thread update views on the UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WebDetailNet.GET_COMMEND_NUM:
				dataMap.clear();
				// Clearing first means a reply without, say, "url" removes the old value instead
				// of keeping it.
				dataMap.putAll(mWebDetailNet.praseJson((String) msg.obj));
				if (dataMap.get("gameId") != null) {
					mGameId = dataMap.get("gameId");
				}
				freshViews();
				break;
			case 14:
				ToastHelper.makeText(context, R.string.fp_network_error);
				break;
			case WebDetailNet.REPLAY_GAME_DYN:
				// String.valueOf turns a null obj into the text "null", which the parse methods
				// then treat as a failure.
				parseComment(String.valueOf(msg.obj));
				break;
			case WebDetailNet.PRAISE_ONE:
				parsePraise(String.valueOf(msg.obj));
				break;

			case 10:
				String image = String.valueOf(msg.obj);
				PageEnter.getInstance().toPreImge(context, image, false);

				break;
			case 11:
				// Message 11 comes from JavascriptInterface.openImage and carries the tapped index
				// and the list of all image sources.
				Bundle bundle = msg.getData();
				int position = bundle.getInt("position");
				String[] imgs = bundle.getStringArray("imgs");
				PageEnter.getInstance().toPreImge(context,
						StringUtils.array2List(imgs), position, false);
				break;

			default:
				break;
			}
		};
	};

	public class JavascriptInterface {
		@android.webkit.JavascriptInterface
		public void openImageList(int position, String imgsJson) {
			try {
				JSONArray arr = new JSONArray(imgsJson);
				String[] imgs = new String[arr.length()];
				for (int i = 0; i < imgs.length; i++) {
					imgs[i] = arr.getString(i);
				}
				openImage(position, imgs);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Does not touch the UI itself; it posts message 11 so that the handler opens the preview
		 * on the main thread.
		 */
		public void openImage(int position, String... img) {
			Message msg = new Message();
			msg.what = 11;
			Bundle bundle = new Bundle();
			bundle.putInt("position", position);
			bundle.putStringArray("imgs", img);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private class MyWebViewClient extends WebViewClient {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			addImageClickListner();
			commonTitleView.setProgressBarVisibility(View.GONE);
		};

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// JavaScript is turned on again for every page start, in addition to the setting in
			// initView.
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		};

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			view.loadUrl("");
		}
	}

	@Override
	public void onBackPressed() {
		// Steps back through the web history first and leaves the screen only when there is no
		// history left.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
			super.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here; any other key returns false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				this.onBackPressed();
			}
			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private RefreshBroadcast refreshBroadcast = null;

	private void registerReceiver() {
		// The null check keeps repeated attaches from registering twice, and unRegisterReceiver
		// clears the field so that a later attach can register again.
		if (refreshBroadcast == null) {
			refreshBroadcast = new RefreshBroadcast();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("REFRESH_COMMENT_COUNT");
			registerReceiver(refreshBroadcast, intentFilter);
		}
	}

	private void unRegisterReceiver() {
		if (refreshBroadcast != null) {
			unregisterReceiver(refreshBroadcast);
			refreshBroadcast = null;
		}
	}

	@Override
	public void onAttachedToWindow() {
		// Ties the receiver's lifetime to the window: it listens only while the window is
		// attached.
		super.onAttachedToWindow();
		registerReceiver();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unRegisterReceiver();
	}

	class RefreshBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A refresh just asks for the counts again; the result goes through GET_COMMEND_NUM as
			// usual.
			mWebDetailNet.getNum(mTrageId, mType);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing the WebView together with the activity stops it from keeping working while the
		// screen is in the background.
		if (webView != null) {
			webView.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null) {
			webView.onResume();
		}
	}
	
	private void parsePraise(String s){
		// For the TUKU type the reply is a JSON object whose "result" holds the code; for other
		// types the raw reply is the code itself.
		if(NewsLable.TUKU.equals(mType)){
			try {
				JSONObject obj = new JSONObject(s);
				if(!obj.isNull("result")){
					s = obj.getString("result");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// With a code of "1" and a stored praiseCount of "5", the badge shows 6, a toast appears
		// and the id is recorded locally. dataMap is not updated until the next count reply.
		if ("1".equals(s)) {
			int praiseCount = 0;
			if (dataMap.containsKey("praiseCount")) {
				praiseCount =Integer.valueOf(dataMap.get("praiseCount"));
			}
			praiseCount++;
			boolean isUpZero = praiseCount > 0 ? true : false;
			mPraiseDotTv.setVisibility(isUpZero ? View.VISIBLE : View.GONE);
			if (isUpZero) {
				mPraiseDotTv.setText(praiseCount >mMaxCount ? mMaxCount + "+" : (praiseCount+""));
			}
			ToastHelper.makeText(getApplicationContext(),
					" 赞" + "+1");
			mPraiseBtn.setBackgroundResource(R.drawable.btn_bottom_praised);
			NewsDBHelper.insertInfo(mTrageId);
		} else if ("-40".equals(s) || "-30".equals(s)) {
			mPraiseBtn.setBackgroundResource(R.drawable.btn_bottom_praised);
			NewsDBHelper.insertInfo(mTrageId);
		} else {
			ToastHelper.makeText(context,
					"服务器繁忙，赞失败，注销后，再登录试试~");
		}
	}
	
	private void parseComment(String s){
		// Unwraps "result" the same way parsePraise does.
		if(NewsLable.TUKU.equals(mType)){
			try {
				JSONObject obj = new JSONObject(s);
				if(!obj.isNull("result")){
					s = obj.getString("result");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if ("1".equals(s)) {
			// On success the counts are requested again, so the comment badge shows the new reply.
			mWebDetailNet.getNum(mTrageId, mType);
		} else {
			ToastHelper.makeText(context, "服务器繁忙，暂时无法回复");
		}
		// The footer is made visible on success and on failure alike.
		bottomLay.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Integer codes for the kinds of content; none of them is referenced in this class.
	 */
	public class NewType {
		public static final int GAME_NEWS = 0x1;
		public static final int PLAT_VIDEO = 0x2;
		public static final int ALBUM = 0x3;
		public static final int PLAT_NEWS = 0x4;
		public static final int RAIDERS = 0x5;
	}
}
