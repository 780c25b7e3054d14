/*
 * Shows a FAQ web page in a WebView beneath a shared title bar. onCreate sets up the title bar
 * first, then configures the WebView and loads a URL built from Constant.FILE_URL and the saved
 * channel id. The page's load progress drives the title bar's progress indicator, which is hidden
 * once loading finishes. The title bar's left button and the hardware back key both step back
 * through the WebView's history, and close the screen only when no history is left.
 */
package com.BranoLia.android.quaranex.system;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;

public class QuestionActivity extends BaseActivity {
	private CommonTitleView commonTitleView;
	private WebView mQuestionWebv;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_question);
        initView();
    }
    
    @SuppressLint("SetJavaScriptEnabled")
	private void initView(){
    	// changeTitle must run first because the WebView callbacks set up below write to
    	// commonTitleView, and changeTitle is what assigns it.
    	changeTitle();
    	mQuestionWebv = (WebView) findViewById(R.id.question_webv);
    	WebSettings webSettings = mQuestionWebv.getSettings();
    	webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    	webSettings.setJavaScriptEnabled(true);
    	webSettings.setSupportZoom(false);
    	String channelId = PrefUtil.getChannelId();
		// The query carries a fixed gameId and the channel id read from preferences, so each
		// channel gets its own FAQ page.
		String url = Constant.FILE_URL + "html/faq/index.html?gameId=10000&channelId=" + channelId;
    	mQuestionWebv.setWebViewClient(new WebViewClient() {
    		@Override
    		public void onPageFinished(WebView view, String url) {
    			super.onPageFinished(view, url);
    			// Progress updates reach the title bar through the chrome client while the page
    			// loads; the indicator is hidden here once the page completes.
    			commonTitleView.setProgressBarVisibility(View.GONE);
    		}
    		
    		public void onReceivedError(WebView view, int errorCode,
    				String description, String failingUrl) {
    			super.onReceivedError(view, errorCode, description, failingUrl);
    		}
    	});
    	mQuestionWebv.setWebChromeClient(new WebChromeClient() {
    		public void onProgressChanged(WebView view, int newProgress) {
    			commonTitleView.setProgress(newProgress);
    		}
    	});
    	mQuestionWebv.loadUrl(url);
    }
    
    private void changeTitle(){
    	commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
    	commonTitleView.setLeftBtnText("返回");
    	commonTitleView.setCenterTitle("应用问答");
    	commonTitleView.setRightBtnVisibility(View.INVISIBLE);
    	commonTitleView.setLeftBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same rule as the hardware back key in onKeyDown: go back a page if possible,
				// otherwise leave the screen.
				if (mQuestionWebv.canGoBack()) {
					mQuestionWebv.goBack();
				} else {
					onBackPressed();
				}
			}
		});
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, returning true, whether it navigates within the page or closes the
		// screen; every other key returns false without reaching the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (mQuestionWebv.canGoBack()) {
				mQuestionWebv.goBack();
			} else {
				onBackPressed();
			}
			return true;
		}
		return false;
	}

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
    
    @Override
    protected String getPageId() {
    	return "114";
    }
}
