package com.rentenia.user;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;

/**
 * 大神认证
 */
public class IdentityActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.identity_activity_view);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews()
    {
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.loadUrl(Constant.FILE_URL + "html/authenticate/index.html"+"?uid="+PrefUtil.getUid()+"&token="+PrefUtil.getToken());
    }

    @Override
    protected void initTitle() {
        CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
        commonTitleView.setLeftBtnText("返回");
        commonTitleView.setRightBtnVisibility(View.GONE);
        commonTitleView.setCenterTitleText("大神认证");
        commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener()
        {
            @Override
            public void onLeftBtnClick()
            {
                finish();
            }
        });
    }

    @Override
    protected String getPageId()
    {
        return "18";
    }

}
