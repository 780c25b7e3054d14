package com.BranoLia.android.quaranex.person;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.basic.BaseActivity;
import com.BranoLia.android.quaranex.common.CommonTitleView;
import com.BranoLia.android.quaranex.util.PrefUtil;

public class BigGodActivity extends BaseActivity
{
    private WebView mBigGodWv;
    private CommonTitleView commonTitleView = null;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.big_god_main);
        mBigGodWv = (WebView) findViewById(R.id.big_god_wv);
        mBigGodWv.loadUrl("http://files.example/html/authenticate/index.html"+"?uid="+PrefUtil.getUid()+"&token="+PrefUtil.getToken());
        changeTitle();
    }
    
    private void changeTitle() {
        commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
        commonTitleView.setCenterTitle("大神认证");
        commonTitleView.setRightBtnText("");
        commonTitleView.setLeftBtnBackgroundResource(R.drawable.back_sel);
        commonTitleView.setLeftBtnText(R.string.left_title);
        commonTitleView.setLeftBtnOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }

    @Override
    protected String getPageId()
    {
        return "18";
    }

}
