/*
 * Shows one guide page at a time in a WebView, picked from a list and index handed in through
 * initData or refreshView. Previous and next buttons move the index and reload, a counter shows
 * the "n/total" position, and there are also refresh and like buttons. The index field is shared
 * by the click listener and the handler, and both read raidersList at the current index. Liked
 * guide ids are loaded from FRaidersIdDBHelper into praiseRidList, and setPraise checks the shown
 * guide's id against that list to lock or unlock the like button. After every page load the
 * WebView client injects a script that sends image taps to the JavaScript bridge, and attach and
 * detach start and end a page analytics event.
 */
package com.rentenia.pendent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;

import java.util.ArrayList;

/**
 * @ClassName: DetailRaidersView
 * @Description: 攻略详情视图
 */
@SuppressLint("SetJavaScriptEnabled")
public class DetailRaidersView extends FBaseView {

	/**
	 * Context kept from the constructor, used for inflating the layout and for analytics calls.
	 */
	private Context context = null;

	private WebView webView = null;

	private TextView retrunTextView = null;
	private TextView upPageTextView = null;
	private TextView nextPageTextView = null;
	private TextView indexTextView = null;
	private TextView likeTextView = null;
	private TextView refreshTextView = null;

	private static final String PAGE_ID = "122";

	/**
	 * Guide list and current position are both set by initData, and every button handler indexes
	 * into this list, so initData must run before any click.
	 */
	private ArrayList<Raiders> raidersList = null;
	private int index = 0;

	/**
	 * Ids of guides already liked. The list is reloaded from the database in initData and after a
	 * successful like reply, and setPraise checks membership here.
	 */
	private ArrayList<String> praiseRidList = new ArrayList<String>();

	public DetailRaidersView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public DetailRaidersView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * Views must be inflated first, because initListeners uses the TextViews found in initViews.
	 */
	private void init() {
		initViews();
		initListeners();
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.f_detail_raiders_view,
				this);

		retrunTextView = (TextView) findViewById(R.id.return_textview);
		upPageTextView = (TextView) findViewById(R.id.uppage_textview);
		nextPageTextView = (TextView) findViewById(R.id.next_page_textview);
		indexTextView = (TextView) findViewById(R.id.index_textview);
		likeTextView = (TextView) findViewById(R.id.like_textview);
		refreshTextView = (TextView) findViewById(R.id.refresh_textview);
		webView = (WebView) findViewById(R.id.detail_raiders_webview);

		WebSettings webSettings = webView.getSettings();
		// JavaScript has to be on for the injected image script and the bridge to run.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);// 设置允许访问文件数据
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setDownloadListener(downloadListener);
		// The bridge is registered only from API 17 up, where bridge methods must carry the
		// JavascriptInterface annotation. On older versions the injected script finds no
		// window.imagelistner object.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(new JavascriptInterface(),
					"imagelistner");
		}
		webView.setWebViewClient(new MyWebViewClient());
	}

	/**
	 * Precondition: index must lie in 0..size-1, or get throws IndexOutOfBoundsException. The
	 * liked-id list is refreshed before setPraise so the like button matches the stored ids for
	 * the first guide shown.
	 */
	public void initData(ArrayList<Raiders> raidersList, int index) {

		this.raidersList = raidersList;
		this.index = index;

		setIndexFlag(raidersList, index);
		praiseRidList.clear();
		praiseRidList.addAll(FRaidersIdDBHelper.query());
		Raiders raiders = raidersList.get(index);
		String url = raiders.getUrl();
		webView.loadUrl(url);
		setPraise(raiders);
	}

	public void initListeners() {
		retrunTextView.setOnClickListener(onClickListener);
		upPageTextView.setOnClickListener(onClickListener);
		nextPageTextView.setOnClickListener(onClickListener);
		likeTextView.setOnClickListener(onClickListener);
		refreshTextView.setOnClickListener(onClickListener);
	}

	/**
	 * Paging moves only within the list bounds. At an edge, the pressed button shows its pressed
	 * drawable instead of loading anything, and the opposite button is reset to its normal
	 * selector in either case.
	 */
	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.return_textview:
				ViewHelper.setDisplayView(3);
				break;
			case R.id.uppage_textview: {
				// Example: at index 0, uppageIndex is -1, so nothing loads and the up button gets
				// the f_up_page_p background.
				int uppageIndex = index - 1;
				if (uppageIndex >= 0) {
					index = uppageIndex;
					Raiders raiders = raidersList.get(index);
					String url = raiders.getUrl();
					webView.loadUrl(url);
					setIndexFlag(raidersList, index);
					setPraise(raiders);
				} else {
					upPageTextView.setBackgroundResource(R.drawable.f_up_page_p);
				}
				nextPageTextView
						.setBackgroundResource(R.drawable.f_detail_raiders_nextpage_selector);
				break;
			}
			case R.id.next_page_textview: {
				int nextpageIndex = index + 1;
				// Example: with 5 guides at index 4, nextpageIndex is 5, which is not below 5, so
				// the page stays and the next button shows f_next_page_p.
				int count = raidersList.size();
				if (nextpageIndex < count) {
					index = nextpageIndex;
					Raiders raiders = raidersList.get(index);
					String url = raiders.getUrl();
					webView.loadUrl(url);
					setIndexFlag(raidersList, index);
					setPraise(raiders);
				} else {
					nextPageTextView.setBackgroundResource(R.drawable.f_next_page_p);
				}
				upPageTextView.setBackgroundResource(R.drawable.f_detail_raiders_uppage_selector);
				break;
			}
			case R.id.like_textview: {
				// Sends the current guide's id to the server. The like button only changes when
				// the reply reaches handler, not here.
				Raiders raiders = raidersList.get(index);
				String raidersId = raiders.getId();
				FHttp.praiseDetailRaiders(raidersId, handler);
				// -----数据统计----
				// 攻略
				TalkingData.onEvent(context, "4_攻略", "赞", "");
				break;
			}
			case R.id.refresh_textview:
				webView.reload();
				break;
			}
		}
	};

	/**
	 * Bound to the main looper so the reply from FHttp can update views.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 75:// 点攻略赞
				FResult fResult = (FResult) msg.obj;
				String result = fResult.getResult();
				// A result of either "1" or "-40" stores the returned rid as liked. The rid comes
				// from the reply rather than from index, so if the user paged on meanwhile, the
				// right guide is still recorded and setPraise just re-checks whichever guide is
				// now shown.
				if ("1".equals(result) || "-40".equals(result)) {
					String rid = fResult.getRid();
					FRaidersIdDBHelper.insertRaidersId(rid);
					praiseRidList.clear();
					praiseRidList.addAll(FRaidersIdDBHelper.query());
					Raiders currentRaiders = raidersList.get(index);
					setPraise(currentRaiders);
				}
				break;
			}
		}
	};

	// 设置前几页后几页索引
	private void setIndexFlag(ArrayList<Raiders> raidersList, int index) {
		// Example: index 2 in a list of 5 shows "3/5".
		int count = raidersList.size();
		StringBuilder sb = new StringBuilder();
		sb.append(index + 1).append("/").append(count);
		String indexFlag = sb.toString();
		indexTextView.setText(indexFlag);
	}

	// 设置点赞
	private void setPraise(Raiders raiders) {
		// A liked guide gets the pressed drawable and a disabled button, which blocks a second
		// like. Any other guide gets the normal selector and an enabled button.
		String rid = raiders.getId();
		boolean ischeck = praiseRidList.contains(rid);
		if (ischeck) {
			likeTextView.setBackgroundResource(R.drawable.f_dynamic_like_p);
			likeTextView.setEnabled(false);
		} else {
			likeTextView.setBackgroundResource(R.drawable.f_like_selector);
			likeTextView.setEnabled(true);
		}
	}

	/**
	 * 通过JS给webview中图片加点击事件
	 */
	private void addImageClickListner() {
		// Sets an onclick on each img element present when the script runs, passing that image's
		// src to openImage on the bridge named "imagelistner". Images added to the page later get
		// no handler.
		webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.imagelistner.openImage(this.src);      }  }})()");
	}

	/**
	 * Object exposed to page script as "imagelistner". The injected script calls openImage with
	 * the src of the tapped image.
	 */
	public class JavascriptInterface {

		public JavascriptInterface() {

		}

		@android.webkit.JavascriptInterface
		public void openImage(String img) {

		}

	}

	DownloadListener downloadListener = new DownloadListener() {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
		}
	};

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Runs after every load, including paging and reload, because the img elements must
			// already be in the DOM before handlers can be attached.
			addImageClickListner();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

	/**
	 * Uses the same page name as onPageEnd in onDetachedFromWindow so the start and end events
	 * pair up.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// 数据统计
		// 攻略详情页
		TalkingData.onPageStart(context, "6_攻略详情页");
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// 攻略详情页 结束
		TalkingData.onPageEnd(context, "6_攻略详情页");
	}

	/**
	 * Static identifier for this page, the constant "122".
	 */
	public static String getPageId() {
		return PAGE_ID;
	}

	@Override
	public void refreshView() {
	}

	/**
	 * The list-based refresh reruns initData with the given list and position.
	 */
	@Override
	protected void refreshView(ArrayList<Raiders> arrayList, int position) {
		initData(arrayList, position);
	}
}
