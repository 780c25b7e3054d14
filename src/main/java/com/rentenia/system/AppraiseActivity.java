/*
 * Shows a web page titled 评价 whose address comes from a stored preference, with a fixed fallback
 * address when none is stored. The web clients report load progress to the title bar, which shows
 * a progress bar while a page loads and hides it once the page finishes. Back steps through the
 * web view's history first and closes the page only when no earlier page is left.
 */
package com.rentenia.system;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.util.PrefUtil;

/**
 * 评价
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class AppraiseActivity extends BaseActivity
{
    private CommonTitleView commonTitleView = null;
    private WebView webView = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout is set before super.onCreate, so lookups made during the base class's
        // creation can find these views.
        this.setContentView(R.layout.integral_activity_view);
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void initViews()
    {
        webView = (WebView) findViewById(R.id.integrate_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        
        // Falls back to the fixed address when the appraiseUrl preference is missing.
        webView.loadUrl(PrefUtil.instance().getPref("appraiseUrl", "http://www.site.example/"));
    }
    
    @Override
    protected void initTitle()
    {
        commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
        commonTitleView.setLeftBtnText("返回");
        commonTitleView.setCenterTitleText("评价");
        commonTitleView.setRightBtnVisibility(View.GONE);
        commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener()
        {
            @Override
            public void onLeftBtnClick()
            {
                AppraiseActivity.this.onBackPressed();
            }
        });
    }
    
    @Override
    protected void initListener()
    {
        
    }
    
    WebChromeClient chromeClient = new WebChromeClient()
    {
        public void onProgressChanged(WebView view, int newProgress)
        {
            super.onProgressChanged(view, newProgress);
            // Passes the 0–100 load progress on to the title bar.
            commonTitleView.setProgress(newProgress);
        }
    };
    
    WebViewClient webViewClient = new WebViewClient()
    {
        
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
            // Shows a minimal progress value as soon as a page starts, before any progress
            // callback arrives.
            commonTitleView.setProgress(1);
        }
        
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            // The bar is hidden once the page finishes.
            commonTitleView.setProgressBarVisibility(View.GONE);
        }
    };
    
    public void onBackPressed()
    {
        // Uses the web view's history first, e.g. after following two links, two presses go back
        // before a third closes the page.
        if (webView != null && webView.canGoBack())
        {
            webView.goBack();
        }
        else
        {
            finish();
        }
    }
    
}
