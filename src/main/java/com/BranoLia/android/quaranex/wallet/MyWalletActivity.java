/*
 * Shows the user's wallet by loading a signed URL into a WebView under a common title bar. init
 * always sets up the title bar first. It then shows the empty view with a network error text, or
 * it configures the WebView, attaches the two progress clients and loads the URL. Both clients
 * write to the title bar, so it must be bound before any page loads, and init's order ensures
 * this.
 */
package com.BranoLia.android.quaranex.wallet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.BranoLia.android.quaranex.common.IWUCommonSelectorDialog;
import com.rentenia.emptyview.ImageCharEmptyView;
import com.utils.lib.ss.common.MD5Utils;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.net.NetStatus;

/** 我的钱包 */
public class MyWalletActivity
    extends BaseActivity {

    /**
     * Set in onCreate before init, so the dialog built in the right-button listener has a context.
     */
    private Context context = null;
    private CommonTitleView commonTitleView = null;

    /**
     * Stays null when no network is found at start, because initView is skipped in that case.
     */
    private WebView webView = null;

    private ImageCharEmptyView imageCharEmptyView = null;

    @Override
    protected String getPageId() {
        // Returns a fixed page id for this screen through the BaseActivity hook.
        return "33";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_wallet_activity_view);
        context = this;

        init();
    }

    /**
     * 初始化
     */
    private void init() {
        initTitleView();

        // Network is checked only once, at creation; with no connection the WebView is never set
        // up or loaded.
        if (!NetStatus.checkNetWorkStatus(context)) {
            imageCharEmptyView = (ImageCharEmptyView) findViewById(R.id.imageCharEmptyView);
            imageCharEmptyView.setText("网络死掉了啦，5555 …");
            imageCharEmptyView.setVisibility(View.VISIBLE);
        } else {
            initView();
            initListeners();
            initDatas();
        }
    }

    /** WebView 设置 */
    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        webView = (WebView) findViewById(R.id.wallet_webview);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
    }

    private void initListeners() {
    }

    /**
     * 初始化标题栏
     */
    private void initTitleView() {
        commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
        commonTitleView.setLeftBtnText("返回");
        commonTitleView.setCenterTitle("我的钱包");

        commonTitleView.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        commonTitleView.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is created on each tap, and its texts and listener are set after
                // show(); every item, including the cancel one, only dismisses it.
                final IWUCommonSelectorDialog dialog = new IWUCommonSelectorDialog(context);
                dialog.show();

                dialog.setFirstItemText("设置支付密码");
                dialog.setFouthItemText("帮助说明");
                dialog.setLastItemText("取消");

                dialog.setItemSelectorListener(new IWUCommonSelectorDialog.ItemSelectorLister() {

                    @Override
                    public void onFourthItemClicked() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onFirstItemClicked() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onLastItemClicked() {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /*
     * 特定参数组合成 URL
     */
    private void initDatas() {

        // 获得UID和macAddr
        String uid = PrefUtil.getUid();
        String mac = PrefUtil.getMacAddr();
        // key
        String key = "YOUR_CLIENT_KEY";

        // Uid, MAC address and client key are joined with semicolons, so uid 42 and MAC aa give
        // "42;aa;" followed by the key; only the MD5 digest of this is sent, while uid and mac
        // travel as plain query values.
        String sign = uid + ";" + mac + ";" + key;// 组合 uid、macAddr 和 key
        sign = MD5Utils.toMD5(sign);// MD5 签名

        // 钱包的URL地址
        String url = Constant.COIN_URL + "user/getOrderList?uid=" + uid + "&mac=" + mac + "&sign="
            + sign;

        // Progress from this load reaches the title bar through the clients attached in initView,
        // which must run before this.
        webView.loadUrl(url);
    }

    /** 获取网页加载进度 */
    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Forwards each progress value, which WebView reports in the 0 to 100 range, to the
            // title bar.
            commonTitleView.setProgress(newProgress);
        }
    };

    /** 页面开始和结束加载时更新进度条 */
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Resets the title bar progress to 1 at the start of every page load.
            commonTitleView.setProgress(1);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the title bar's progress bar once the page finishes loading.
            commonTitleView.setProgressBarVisibility(View.GONE);
        }
    };
}
