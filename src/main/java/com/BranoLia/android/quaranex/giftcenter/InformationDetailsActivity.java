/*
 * Shows an information page in a WebView, loading the URL from the "Url" intent extra with
 * JavaScript enabled, when the device has a connection. Without one it hides the WebView and shows
 * the empty layout with only the network exception text, its action text and ad grid hidden.
 */
package com.BranoLia.android.quaranex.giftcenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.utils.lib.ss.net.NetStatus;

/**
 * 资讯详情页
 *
 */

@SuppressLint("SetJavaScriptEnabled")
public class InformationDetailsActivity extends BaseActivity {
	
	LinearLayout lay;
	private TextView tipTextView = null;
	private TextView actionTextView = null;
	private GridView actionGridView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information_details);
		
		WebView webView = (WebView)findViewById(R.id.information_details_webView);
		lay = (LinearLayout)findViewById(R.id.information_details_empty);
		tipTextView = (TextView)lay.findViewById(R.id.tip_textview);
		actionTextView = (TextView)lay.findViewById(R.id.action_textview);
		actionGridView = (GridView)lay.findViewById(R.id.empty_ad_gd);
		
		// getStringExtra returns null when the extra is absent.
		String mUrl = getIntent().getStringExtra("Url");
		
		if (NetStatus.checkNetWorkStatus(this)) {
			lay.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(new WVClient());
			webView.loadUrl(mUrl);
		} else {
			webView.setVisibility(View.GONE);
			lay.setVisibility(View.VISIBLE);
			actionTextView.setVisibility(View.GONE);
			actionGridView.setVisibility(View.GONE);
			tipTextView.setText(getResources().getString(R.string.network_exception_tip));
		}
	}
	
	/**
	 * Loads each clicked link in the same WebView and returns true, so navigation stays inside
	 * this activity instead of going to another app.
	 */
	class WVClient extends WebViewClient{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
		
	}

	@Override
	protected String getPageId() {
		// No page id is reported for this screen.
		return null;
	}

}
