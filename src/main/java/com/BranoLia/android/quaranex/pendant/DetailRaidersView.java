/*
 * Shows a list of guide entries one at a time in a WebView, with previous and next paging, a page
 * counter, reload and a like button. initData, also reached through refreshView, stores the list
 * and index, reloads the liked ids from FRaidersIdDBHelper and loads the entry's URL. Each page
 * move updates the counter and like state from the same index. A like goes out through FHttp with
 * a main-thread handler, and an accepted reply stores the id and disables the button. Page start
 * and end are reported to TalkingData when the view attaches and detaches.
 */
package com.BranoLia.android.quaranex.pendant;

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
import com.rentenia.pendent.FResult;
import com.rentenia.pendent.Raiders;

import java.util.ArrayList;

/**
 * @description 攻略详情页面
 */
@SuppressLint("SetJavaScriptEnabled")
public class DetailRaidersView extends FBaseView{
	private static final String PAGE_ID = "121";
	private Context context = null;
	
	private WebView webView = null;
	private TextView retrunTextView = null;
	private TextView upPageTextView = null;
	private TextView nextPageTextView = null;
	private TextView indexTextView = null;
	private TextView likeTextView = null;
	private TextView refreshTextView = null;
	
	private ArrayList<Raiders> raidersList = null;
	
	/**
	 * Zero-based position in raidersList of the entry being shown, read by the paging code, the
	 * like click and the handler.
	 */
	private int index = 0;
	
	/**
	 * Ids already liked are held in memory, so setPraise can check one without querying storage.
	 */
	private ArrayList<String> praiseRidList = new ArrayList<String>();
	
	public DetailRaidersView(Context context) {
		super(context);
		this.context = context;
		
		// Views and listeners are set up in the constructor, so initData can be called straight
		// after construction.
		init();
	}
	
	public DetailRaidersView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		init();
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		TalkingData.onPageStart(context, "6_攻略详情页");
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		TalkingData.onPageEnd(context, "6_攻略详情页");
	}

	private void init(){
		initViews();
		initListeners();
	}
	
	private void initViews(){
		LayoutInflater.from(context).inflate(R.layout.f_detail_raiders_view, this);
		
		retrunTextView = (TextView)findViewById(R.id.return_textview);
		upPageTextView = (TextView)findViewById(R.id.uppage_textview);
		nextPageTextView = (TextView)findViewById(R.id.next_page_textview);
		indexTextView = (TextView)findViewById(R.id.index_textview);
		likeTextView = (TextView)findViewById(R.id.like_textview);
		refreshTextView = (TextView)findViewById(R.id.refresh_textview);
		
		webView = (WebView)findViewById(R.id.detail_raiders_webview);
		WebSettings settings = webView.getSettings();
		// JavaScript has to be enabled for the image-click script injected by addImageClickListner
		// to run.
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setDownloadListener(downloadListener);
		// Below API 17 no bridge is registered, so the injected onclick calls to
		// window.imagelistner have no target there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(new JavascriptInterface(), "imagelistner");
		}
		webView.setWebViewClient(new MyWebViewClient());
	}
	
	/**
	 * raidersList must be non-null and index must be a valid position in it, or get throws. For
	 * example, a list of 5 with index 2 shows entry 2 and the counter "3/5".
	 */
	public void initData(ArrayList<Raiders> raidersList,int index){
		this.raidersList = raidersList;
		this.index = index;
		
		setIndexFlag(raidersList, index);
		
		// Clearing before addAll keeps repeated calls from duplicating ids.
		praiseRidList.clear();
		praiseRidList.addAll(FRaidersIdDBHelper.query());
		
		Raiders raiders = raidersList.get(index);
		String url = raiders.getUrl();
		webView.loadUrl(url);
		
		setPraise(raiders);
	}
	
	public void initListeners(){
		retrunTextView.setOnClickListener(onClickListener);
		upPageTextView.setOnClickListener(onClickListener);
		nextPageTextView.setOnClickListener(onClickListener);
		likeTextView.setOnClickListener(onClickListener);
		refreshTextView.setOnClickListener(onClickListener);
	}
	
	// 下载的监听
	DownloadListener downloadListener = new DownloadListener() {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
		}

	};

	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Raiders raiders;
			switch (v.getId()) {
			case R.id.return_textview:   //返回
				ViewHelper.setDisplayView(3);
				break;
			// At index 0 nothing loads and only the up button's background changes. The next
			// button's background is reset in both cases.
			case R.id.uppage_textview: { //上一页
				int upIndex = index - 1;
				if(upIndex >= 0){
					index = upIndex;
					raiders = raidersList.get(upIndex);
					String url = raiders.getUrl();
					webView.loadUrl(url);
					setIndexFlag(raidersList,index);
					setPraise(raiders);
				}else{
					upPageTextView.setBackgroundResource(R.drawable.f_up_page_p);
				}
				
				nextPageTextView.setBackgroundResource(R.drawable.f_detail_raiders_nextpage_selector);
				
				break;
			}
			case R.id.next_page_textview: { //下一页
				// For example, with 5 entries at index 4, nextIndex is 5, which is not below 5, so
				// the page stays.
				int nextIndex = index + 1;
				int size = raidersList.size();
				if(nextIndex < size){
					index = nextIndex;
					raiders = raidersList.get(nextIndex);
					String url = raiders.getUrl();
					webView.loadUrl(url);
					setIndexFlag(raidersList,index);
					setPraise(raiders);
				}else{
					nextPageTextView.setBackgroundResource(R.drawable.f_next_page_p);
				}
				
				upPageTextView.setBackgroundResource(R.drawable.f_detail_raiders_uppage_selector);
				
				break;
			}
			// The like is sent for the current entry, and the button changes only when the handler
			// receives the reply.
			case R.id.like_textview:    //顶
				raiders = raidersList.get(index);
				String raidersId = raiders.getId();
				FHttp.praiseDetailRaiders(raidersId, handler);
				
				TalkingData.onEvent(context, "4_攻略", "赞", "");
				break;
			case R.id.refresh_textview:  //刷新
				webView.reload();
				break;
			}
		}
	};
	
	/**
	 * The counter is one-based, so index 0 of 3 entries shows "1/3".
	 */
	private void setIndexFlag(ArrayList<Raiders> raidersList,int index){
		int size = raidersList.size();
		String indexFlag = new StringBuilder(String.valueOf(index + 1)).append("/").append(size).toString();
		indexTextView.setText(indexFlag);
	}
	
	/**
	 * A liked entry disables the button, so the same entry cannot be liked again from this view.
	 */
	private void setPraise(Raiders raiders){
		String rid = raiders.getId();
		boolean hasPraised = praiseRidList.contains(rid);
		if(hasPraised){
			likeTextView.setBackgroundResource(R.drawable.f_dynamic_like_p);
			likeTextView.setEnabled(false);
		}else{
			likeTextView.setBackgroundResource(R.drawable.f_like_selector);
			likeTextView.setEnabled(true);
		}
	}
	
	private class MyWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			// The script runs only after loading finishes, so it sees every img element; each new
			// URL or reload runs it again.
			addImageClickListner(); // 待网页加载完全后设置图片点击的监听方法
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
	 * Gives each img element an onclick that passes its src to openImage on the bridge named
	 * "imagelistner".
	 */
	private void addImageClickListner() {
		// 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，在还是执行的时候调用本地接口传递url过去
		webView.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "for(var i=0;i<objs.length;i++)  " 
				+ "{" + "    objs[i].onclick=function()  "
				+ "    {  "
				+ "        window.imagelistner.openImage(this.src);  "
				+ "    }  " + "}" + "})()");
	}

	// js通信接口
	public class JavascriptInterface {
		/**
		 * Calls from page JavaScript arrive on a WebView background thread, not the UI thread.
		 */
		@SuppressWarnings("unused")
		@android.webkit.JavascriptInterface
		public void openImage(String img) {
		}
	}
	
	/**
	 * Returns the fixed id "121" for this page type.
	 */
	public static String getPageId(){
		return PAGE_ID;
	}
	@Override
	public void refreshView() {
	}

	@Override
	protected void refreshView(ArrayList<Raiders> arrayList, int position) {
		// A refresh with a new list and position reruns the whole initData path.
		initData(arrayList, position);
	}

	Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			FResult fResult;
			String result;
			String rid;
			switch (msg.what) {
			// 75 is the what code for the like reply. Results "1" and "-40" are both treated as
			// liked, and any other result leaves the button as it was.
			case 75:
				fResult = (FResult)msg.obj;
				result = fResult.getResult();
				if("1".equals(result) || "-40".equals(result)){
					rid = fResult.getRid();
					FRaidersIdDBHelper.insertRaidersId(rid);
					// The cache is reloaded from storage after the insert so that it matches the
					// stored ids. The entry at the current index is then checked again, since
					// paging may have moved it since the like was sent.
					praiseRidList.clear();
					praiseRidList.addAll(FRaidersIdDBHelper.query());
					Raiders currentRaiders = raidersList.get(index);
					setPraise(currentRaiders);
				}
				break;
			default:
				break;
			}
		}
	}; 
}
