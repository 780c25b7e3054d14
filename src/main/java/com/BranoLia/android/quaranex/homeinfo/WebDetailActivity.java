/*
 * Shows one content item as a web page inside a WebView, with a bottom bar for commenting,
 * praising and sharing it. onCreate reads the item's intent extras, then initData creates the
 * handler-backed network helper, requests the reply and praise counts and registers a refresh
 * receiver. initView then builds a signed URL, loads it, and wires the comment keyboard and the
 * buttons. Network results come back as Messages to MyHandler, which updates the count badges and
 * the praise button, while a local praise store stops an item from being praised twice. The back
 * key steps back through WebView history first, then closes the comment keyboard, then finishes.
 */
package com.BranoLia.android.quaranex.homeinfo;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.basic.BaseActivity;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.common.CommonTitleView;
import com.BranoLia.android.quaranex.infer.KeyboardInterface;
import com.BranoLia.android.quaranex.logic.KeyboardManager;
import com.BranoLia.android.quaranex.playerinfo.DynUIHelper;
import com.BranoLia.android.quaranex.playerinfo.PicShowActivity;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.BranoLia.android.quaranex.util.CommonUtil;
import com.BranoLia.android.quaranex.util.IWUToast;
import com.BranoLia.android.quaranex.util.MD5Utils;
import com.BranoLia.android.quaranex.util.PrefUtil;
import com.BranoLia.android.quaranex.view.IWUProgressDialog;
import com.BranoLia.android.quaranex.weibo.ShareDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.rentenia.news.FullscreenableChromeClient;

/**
 * 资讯详情
 */

public class WebDetailActivity extends BaseActivity {
	
	private CommonTitleView commonTitleView = null;
	private ShareDialog dialog;
	private String mTitle;
	private String mWebUrl;
	private WebView mWebView;
	private KeyboardManager mKeyboardManager;
	private LinearLayout mKeyboardLayer,mBottomLayer;
	private TextView mFakeEdit;
	private TextView gotoGamemainTv;
	private Handler mHandler;
	private WebDetailNet mWebDetailNet;
	/**
	 * Filled by mWebDetailNet.praseJson; the handler reads only the "replyCount" and "praiseCount"
	 * keys from it.
	 */
	private HashMap<String,Integer> mHashMap = new HashMap<String, Integer>();
	private Button mCommBtn,mPraiseBtn,mShareBtn;
	private BtnListener mBtnListener;
	private TextView mCommDotTv,mPraiseDotTv;
	/**
	 * mTrageId is the item id sent with every count, reply and praise request and used as the key
	 * in the praise store.
	 */
	private String mGameName, mGameId,mTrageId;
	/**
	 * These are the last known counts; the badges show them capped at mMaxCount.
	 */
	private int mReplyCount = 0,mPraiseCount = 0;
	private PraiseDB mPraiseDB;
	private RefreshBroadcast mRefreshBroadcast;
	private String mType;
	/**
	 * Comes from the RIGHT_SHOW extra, default true, and gates the title-bar link for types 0, 1,
	 * 3, 4 and 5 but not for 8 and 9.
	 */
	private boolean mRightShow = true;
	
	private String mShareTitle;
	private String mShareGameName;
	/**
	 * Set in initData and passed to statistics events, to the image viewer and to getPageId.
	 */
	private String pageId = "";
	private IWUProgressDialog mIWUProgressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.home_item_detail);
		// Any extra that is absent is null here; mGameId must hold a decimal integer when the type
		// is 8 or 9, since the title link parses it.
		mTrageId = getIntent().getStringExtra("ID");
		mWebUrl = getIntent().getStringExtra("URL");
		mTitle =  getIntent().getStringExtra("TITLE");
		mType = getIntent().getStringExtra("TYPE");
		mGameId =  getIntent().getStringExtra("GAMEID");
		mGameName = getIntent().getStringExtra("GAMENAME");
		mShareTitle = getIntent().getStringExtra("SHARE_TITLE");
		mShareGameName = getIntent().getStringExtra("SHARE_GAME_NAME");
		mRightShow = getIntent().getBooleanExtra("RIGHT_SHOW", true);
		
		mIWUProgressDialog=new IWUProgressDialog(this);
		mIWUProgressDialog.setMessage(R.string.wait_tip);
		/*
		 * 数据初始化
		 */
		initData();
		/*
		 * 界面初始化
		 */
		initView();
		
	}

	/**
	 * 初始化页面
	 */
	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface" })
	private void initView() {
		// Must run first: it assigns commonTitleView, which the chrome client below and
		// onPageFinished both use.
		changeTitle();
		
		mWebView = (WebView) findViewById(R.id.web_view);
		
		// String.valueOf turns a null URL into the text "null". The query is appended with "?", so
		// mWebUrl is taken to have no query of its own. The "new" timestamp makes every request
		// URL different. The sign is the MD5 of uid, token, MAC, channel, version and "2", each
		// followed by ";", so uid 5, token t, MAC m, channel c and version v hash "5;t;m;c;v;2;".
		final StringBuilder url = new StringBuilder(String.valueOf(mWebUrl))
				.append("?isApp=1")
				.append("&new=").append(System.currentTimeMillis())
				.append("&uid=").append(PrefUtil.getUid())
				.append("&token=").append(PrefUtil.getToken())
				.append("&macAddress=").append(PrefUtil.getMacAddr())
				.append("&channelId=").append(PrefUtil.getChannelId())
				.append("&version=").append(PrefUtil.getVersionName())
				.append("&deviceType=2")
				.append("&sign=")
				.append(MD5Utils.toMD5(new StringBuilder()
				.append(PrefUtil.getUid()).append(";")
				.append(PrefUtil.getToken()).append(";")
				.append(PrefUtil.getMacAddr()).append(";")
				.append(PrefUtil.getChannelId()).append(";")
				.append(PrefUtil.getVersionName()).append(";")
				.append("2;")
				.toString()));
		
		// Loading starts before the settings below are applied; onPageStarted turns JavaScript on
		// again at the start of each page.
		mWebView.loadUrl(url.toString());
		// 设置javascript可用
		mWebView.getSettings().setJavaScriptEnabled(true);
		// The bridge name must match window.imagelistner in the script injected by
		// addImageClickListner.
		mWebView.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
		// Wide viewport together with overview mode zooms the page out to fit the screen width.
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.setWebViewClient(new MyWebViewClient());
		
		FullscreenableChromeClient mFullscreenableChromeClient = new FullscreenableChromeClient(this, commonTitleView);
		mWebView.setWebChromeClient(mFullscreenableChromeClient);

		mBtnListener = new BtnListener();

		mKeyboardLayer = (LinearLayout) findViewById(R.id.fp_keyboard_lay);
		mBottomLayer = (LinearLayout) findViewById(R.id.bottom_layer);

		mKeyboardManager = new KeyboardManager(context, mKeyboardLayer);
		mKeyboardManager.handleKeyBoard(8);// 默认隐藏sfot inputs
		// The send button and the keyboard's finish action behave the same way: both need a login
		// and then post the comment.
		mKeyboardManager.setKeboardListener(new KeyboardInterface() {

			@Override
			public void send() {

				if (CommonUtil.checkLogin(context, 1)) {
					postServer();
				}
				
			}

			@Override
			public void clickSoftFinish() {
				
				if (CommonUtil.checkLogin(context, 1)) {
					postServer();
				}
			}
		});
		mCommBtn = (Button) findViewById(R.id.btn_comm);
		mPraiseBtn = (Button) findViewById(R.id.btn_praise);
		mShareBtn = (Button) findViewById(R.id.btn_share);
		mCommBtn.setOnClickListener(mBtnListener);
		mPraiseBtn.setOnClickListener(mBtnListener);
		mShareBtn.setOnClickListener(mBtnListener);
		
		mCommDotTv = (TextView) findViewById(R.id.btn_comm_dot);
		mPraiseDotTv = (TextView) findViewById(R.id.btn_praise_dot);
		
		mFakeEdit = (TextView) findViewById(R.id.fake_edit);
		mFakeEdit.setOnClickListener(mBtnListener);
		
		// A stored status above zero means this item was praised before, so the button opens in
		// its praised look; mPraiseDB exists because initData runs before initView.
		if (mPraiseDB.getBtnStatus(mTrageId)>0) {
        	mPraiseBtn.setBackgroundResource(R.drawable.btn_bottom_praised);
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
	    	       // html加载完成之后，添加监听图片的点击js函数  
	    	       addImageClickListner();  
	    	       commonTitleView.setProgressBarVisibility(View.GONE);
	    	   }
	    	 
	    	 @Override
	    	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	    		 view.getSettings().setJavaScriptEnabled(true);
	    		 super.onPageStarted(view, url, favicon);
	    	}
	    	 
	    	 @Override
	    	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	    		super.onReceivedError(view, errorCode, description, failingUrl);
	    		view.loadUrl("");
	    	}
	    	 
	    }
	
	 
	 /**
	  * Holds the activity through a WeakReference so that queued messages do not keep a destroyed
	  * activity alive, and drops any message once the activity is gone.
	  */
	 static class MyHandler extends Handler {

			WeakReference<WebDetailActivity> mActivity;

			public MyHandler(WebDetailActivity activity) {
				this.mActivity = new WeakReference<WebDetailActivity>(activity);
			}

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				WebDetailActivity tempActivity = mActivity.get();
				if (tempActivity == null || tempActivity.mWebDetailNet == null) {
					return;
				}
				
				switch (msg.what) {
				
				// A key missing from the parsed map leaves the earlier count in place. A count of
				// zero hides the badge; 42 shows "42", and 1500 shows "999+" with mMaxCount at
				// 999.
				case 43: // 回帖数量和点赞数量
					tempActivity.mWebDetailNet.praseJson((String)msg.obj,tempActivity.mHashMap);
					if (tempActivity.mHashMap.get("replyCount") !=null ) {
						tempActivity.mReplyCount = tempActivity.mHashMap.get("replyCount");
					}
					if (tempActivity.mHashMap.get("praiseCount") != null) {
						tempActivity.mPraiseCount = tempActivity.mHashMap.get("praiseCount");
					}
					
					if (tempActivity.mReplyCount> 0) {
						String replyCountStr = "" + tempActivity.mReplyCount;
						if (tempActivity.mReplyCount>tempActivity.mMaxCount) {
							replyCountStr = tempActivity.mMaxCount + "+";
						}
						tempActivity.mCommDotTv.setText(replyCountStr);
						tempActivity.mCommDotTv.setVisibility(View.VISIBLE);
					}
					else {
						tempActivity.mCommDotTv.setVisibility(View.GONE);
					}
					
					if (tempActivity.mPraiseCount > 0) {
						String  praiseStr =  tempActivity.mPraiseCount +"";
						if (tempActivity.mPraiseCount>tempActivity.mMaxCount) {
							praiseStr = tempActivity.mMaxCount + "+";
						}
						tempActivity.mPraiseDotTv.setText(praiseStr);
						tempActivity.mPraiseDotTv.setVisibility(View.VISIBLE);
					}
					else {
						tempActivity.mPraiseDotTv.setVisibility(View.GONE);
					}
					break;

				case 45: // 回帖结果
					String replyRet =(String) msg.obj;
					// On "1" the counts are fetched again so the comment badge takes in the new
					// reply; any other result only shows a toast.
					if ("1".equals(replyRet)) {
						tempActivity.mWebDetailNet.getNum(tempActivity.mTrageId,tempActivity.mType);
					}
					else {
						IWUToast.makeText(tempActivity.getApplicationContext(), "服务器繁忙，暂时无法回复");
					}
					break;
					
				case 46: // 点赞结果
					String praiseRet = (String)msg.obj;
					// On "1" the local count goes up by one, the badge and button change, and the
					// item is stored as praised. On "-40" the button and store change but the
					// count does not; anything else shows a toast.
					if ("1".equals(praiseRet)) {
						tempActivity.mPraiseCount ++;
						String tag = " 赞";
						String praiseCountStr = tempActivity.mPraiseCount+"";
						if (tempActivity.mPraiseCount>tempActivity.mMaxCount) {
							praiseCountStr = tempActivity.mMaxCount + "+";
						}
						IWUToast.makeText(tempActivity.getApplicationContext(), tag+"+1");
						if (tempActivity.mPraiseCount>0) {
							tempActivity.mPraiseDotTv.setText(praiseCountStr);
							tempActivity.mPraiseDotTv.setVisibility(View.VISIBLE);
						}
						
						tempActivity.mPraiseBtn.setBackgroundResource(R.drawable.btn_bottom_praised);
						tempActivity.mPraiseDB.insertPraiseDB(tempActivity.mTrageId, 1);
					}
					else if ("-40".equals(praiseRet)){
						tempActivity.mPraiseBtn.setBackgroundResource(R.drawable.btn_bottom_praised);
						tempActivity.mPraiseDB.insertPraiseDB(tempActivity.mTrageId, 1);
					}
					else {
						IWUToast.makeText(tempActivity.getApplicationContext(), "服务器繁忙，赞失败，注销后，再登录试试~");
					}
					
					break;
				default:
					break;
				}
			}
	     }

	 /**
	  * Requests the counts again whenever a REFRESH_COMMENT_COUNT broadcast arrives, as long as it
	  * is registered between initData and onDestroy.
	  */
	 class RefreshBroadcast extends BroadcastReceiver {

			@Override
			public void onReceive(Context context, Intent intent) {
				mWebDetailNet.getNum(mTrageId,mType);
			}
		}
	 
	/**
	 * TextUtils.isEmpty only checks for null or zero length, so a comment of spaces is sent. After
	 * sending, changeSoftInput hides the keyboard and brings back the bottom bar.
	 */
	private void postServer() {
		if (!TextUtils.isEmpty(mKeyboardManager.getCommentEdText())) {
			mWebDetailNet.reply(mType, mGameId,mTrageId, mKeyboardManager.getCommentEdText());
			changeSoftInput();
		} else {
			IWUToast.makeText(context, R.string.fp_reply_empty);
			mKeyboardManager.clearOnlyContent();
		}
	}
	
	/**
	 * Toggles between the keyboard layer and the bottom bar. Showing the layer does not open the
	 * soft keyboard; the fake_edit click does that afterwards.
	 */
	private void changeSoftInput() {
		if (mKeyboardManager.isKeyboardShow()) {
			mKeyboardManager.hideAll();
			mKeyboardLayer.setVisibility(View.GONE);
			mBottomLayer.setVisibility(View.VISIBLE);
		} else {
			mKeyboardLayer.setVisibility(View.VISIBLE);
			mBottomLayer.setVisibility(View.GONE);
		}

	}
	
	/**
	 * The script adds a handler only to img elements that exist when it runs, so images added
	 * later do not open the viewer.
	 */
	private void addImageClickListner() {  
	    // 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去  
	    mWebView.loadUrl("javascript:(function(){"  
	            + "var objs = document.getElementsByTagName(\"img\"); "  
	            + "for(var i=0;i<objs.length;i++)  " + "{"  
	            + "    objs[i].onclick=function()" + "      {"  
	            + "          window.imagelistner.openImage(this.src);"  
	            + "      }  " + "}" + "})()");  
	} 
	
	/**
	 * Exposed to page scripts as "imagelistner"; openImage is reached from the click handlers that
	 * addImageClickListner sets.
	 */
	public class JavascriptInterface {  

	    private Context context;  

	    public JavascriptInterface(Context context) {  
	        this.context = context;  
	    }  

	    public void openImage(String img) {  
	    	// Images whose src contains "show=0" are not opened. Other images open PicShowActivity
	    	// with a list of one URL at index 0.
	    	if(img.contains("show=0")==false) {
		    	 Intent intent = new Intent();
		   		 intent.setAction(DynUIHelper.NET_PIC);
		   		 intent.setClass(context, PicShowActivity.class);
		   		 List<String> netImages = new ArrayList<String>();
		   		 netImages.add(img);
		   		 intent.putExtra(DynUIHelper.CURR, 0);
		   		 intent.putExtra("fromPageId", pageId);
		   		 intent.putStringArrayListExtra(DynUIHelper.TOTAL, (ArrayList<String>) netImages);
		   		 startActivity(intent);
	    	}
	    }  

	}  

	/**
	 * The handler has to exist before WebDetailNet, which is built with it, and the count request
	 * goes out at once. The receiver registered here is unregistered in onDestroy.
	 */
	private void initData() {
		mHandler = new MyHandler(this);
		mWebDetailNet = new WebDetailNet(mHandler);
		mWebDetailNet.getNum(mTrageId,mType);
		mPraiseDB = new PraiseDB(this);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("REFRESH_COMMENT_COUNT");
		mRefreshBroadcast = new RefreshBroadcast();
		registerReceiver(mRefreshBroadcast, filter);
		
		if("5".equals(mType)){
        	pageId = "77";
        }else if("7".equals(mType)||"1".equals(mType)){
        	pageId = "77";
        }else{
        	pageId = "77";
        }
	}

	/**
	 * 修改标题
	 */
	private void changeTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitle(mTitle);
		commonTitleView.setRightBtnVisibility(View.INVISIBLE);
		// The title's back button goes back in web history when it can; otherwise it acts like a
		// back press.
		commonTitleView.setLeftBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else
					onBackPressed();
			}
		});
		
		gotoGamemainTv = (TextView) findViewById(R.id.goto_gamemain_tv);
		
		// Types 8 and 9 always show the link, whatever mRightShow is. They alone make it visible
		// in code; the other branches keep the visibility set in the layout.
		if ("8".equals(mType) || "9".equals(mType)) {
			gotoGamemainTv.setText("了解更多");
			gotoGamemainTv.setVisibility(View.VISIBLE);
			gotoGamemainTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					int tempGameId = Integer.parseInt(mGameId);
					
					// For type 9 an id below 10000 shows a tip instead of navigating: 9999 shows
					// the tip, while 10000 opens the game page.
					if ("9".equals(mType)&&tempGameId<10000 ) {
						IWUToast.makeText(WebDetailActivity.this, R.string.home_new_game_tip);
					}
					else {
						IWUDataStatistics.onEvent(pageId, "1003");
						HomeInfoHelper.gotoGamePage(WebDetailActivity.this, mGameId, mGameName, null, -1);
					}
				}
			});
		}
		
		else if ("0".equals(mType) && mRightShow) {
			gotoGamemainTv.setText("更多活动");
			gotoGamemainTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					HomeInfoHelper.gotoGamePage(WebDetailActivity.this, mGameId, mGameName, null, 1);
				}
			});
		}
		else if("3".equals(mType) && mRightShow){		
			gotoGamemainTv.setText("更多公告");
			gotoGamemainTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					HomeInfoHelper.gotoGamePage(WebDetailActivity.this, mGameId, mGameName, null, 1);					
				}
			});
		}

		else if("1".equals(mType) && mRightShow){
			gotoGamemainTv.setText("了解更多");
			gotoGamemainTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					HomeInfoHelper.gotoGamePage(WebDetailActivity.this, mGameId, mGameName, null, 1);					
				}
			});
		}
		else if("4".equals(mType) && mRightShow){
			gotoGamemainTv.setText("设置提醒");
			gotoGamemainTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					HomeInfoHelper.gotoGamePage(WebDetailActivity.this, mGameId, mGameName, null, 3);
				}
			});
		}
		else if("5".equals(mType) && mRightShow){
			gotoGamemainTv.setText("更多攻略");
			gotoGamemainTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					HomeInfoHelper.gotoGamePage(WebDetailActivity.this, mGameId, mGameName, null, 2);
				}
			});
		}
		else {
			// Any other type, or rightShow false for types 0 to 5, hides the link.
			gotoGamemainTv.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onBackPressed() {
		// An open keyboard is closed first and the bottom bar comes back; otherwise the activity
		// finishes with the slide-right animation, set after finish.
		if (mKeyboardManager.isKeyboardShow()) {
			changeSoftInput();
		} else {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;
		// Only the back key is consumed; for any other key the method returns false without
		// calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else
				onBackPressed();
			returnValue = true;
		}
		return returnValue;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results to the share dialog only when a share was opened during this visit.
		if (dialog!=null) {
			dialog.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * One listener shared by the fake edit box and the comment, praise and share buttons, which it
	 * tells apart by view id.
	 */
	class BtnListener implements View.OnClickListener {
		
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.fake_edit:
				IWUDataStatistics.onEvent(pageId, "1026");
				changeSoftInput();
				// Switches the layers first, then opens the soft keyboard and sets the comment
				// hint.
				mKeyboardManager.handleKeyBoard(0);
				mKeyboardManager.showSoftKeyBoard();
				mKeyboardManager.setCommentEdHint(getResources().getString(R.string.fp_comment_hint));
				break;
				
			case R.id.btn_comm:
				IWUDataStatistics.onEvent(pageId, "1246", "91");
				TalkingData.onEvent(WebDetailActivity.this, "3_评论", "资讯", "玩家评论资讯的数量");
				Intent intent = new Intent();
				// The comment list screen gets the same TYPE, ID and GAMEID extras that this
				// screen received.
				intent.putExtra("TYPE", mType);
				intent.putExtra("ID", mTrageId);
				intent.putExtra("GAMEID", mGameId);
				intent.setClass(WebDetailActivity.this,	CommendActivity.class);
				startActivity(intent);
				break;
				
			case R.id.btn_praise:
				if (!CommonUtil.checkLogin(WebDetailActivity.this, 1)) {
					return;
				}
				// Needs a login, and asks the server only when the item is not already stored as
				// praised; MyHandler handles the reply.
				if (mPraiseDB.getBtnStatus(mTrageId)<=0) {
					mWebDetailNet.praise(mType, mGameId, mTrageId);
				}
				break;
				
			case R.id.btn_share:
				TalkingData.onEvent(WebDetailActivity.this, "3_分享", "资讯", "玩家分享的点击率");
				// Maps the item type to a share type: 5 becomes "1"; 0, 1, 3 and 4 become "2"; 7,
				// 8 and 9 become "4"; any other type stays "". Type 5 uses the strategy share with
				// "55", and every other type uses the news share with "53".
				String type = "";
				if ("5".equals(mType)) {
					type = "1";
				} else if("1".equals(mType)||"0".equals(mType)||"3".equals(mType)||"4".equals(mType)){
					type = "2";
				} else if("7".equals(mType) || "8".equals(mType)||"9".equals(mType)) {
					type = "4";
				}
				
				if ("5".equals(mType)) {
					dialog = new ShareDialog(WebDetailActivity.this,type,"55");
					dialog.setStrategyShare(PrefUtil.getNickName(), mShareGameName, mShareTitle, null, mWebUrl, mTrageId, mType);
				}
				 else {
					 dialog = new ShareDialog(WebDetailActivity.this,type,"53");
					 dialog.setNewsShare(PrefUtil.getNickName(), mShareTitle,null, mWebUrl, mTrageId,mType);
				}
				IWUDataStatistics.onEvent("77", "1066");
				dialog.show();
				break;
				
			default:
				break;
			}
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in initData.
		unregisterReceiver(mRefreshBroadcast);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onPause() {
		// Pauses and resumes the WebView together with the activity.
		super.onPause();
		if (mWebView != null) {
			mWebView.onPause();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (mWebView != null) {
			mWebView.onResume(); 
		}
	}

	@Override
	protected String getPageId() {
		return pageId;
	}
	
	/**
	 * Badge cap: any count above it is shown as "999+". As an instance field it is set at
	 * construction, before onCreate runs.
	 */
	private int mMaxCount = 999;
	
}
