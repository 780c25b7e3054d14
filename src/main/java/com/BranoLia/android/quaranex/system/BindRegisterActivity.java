/*
 * Binds the stored user id to a new username and password. The register button checks both fields,
 * DES-encrypts them and posts them through HttpHelper. The reply comes back to mHandler as
 * SENDTO_GET_LINK_RESULT_CODE; a positive result saves the returned uid and token and the
 * encrypted credentials to PrefUtil, then closes the screen. Two clickable spans in the agreement
 * line open the terms or privacy page in an embedded WebView, and Back hides that WebView before
 * it leaves the screen. mIsPressBtn blocks a second submission until a reply, a validation failure
 * or a network error clears it.
 */
package com.BranoLia.android.quaranex.system;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.BranoLia.android.quaranex.start.IWYUserInfo;
import com.rentenia.util.Constant;
import com.utils.lib.ss.common.DES;
import com.utils.lib.ss.net.HttpHelper;
import com.utils.lib.ss.common.ToastHelper;
import com.rentenia.util.PrefUtil;
import com.BranoLia.android.quaranex.view.IWUProgressDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 绑定注册界面 <br/>
 */
@SuppressLint("SetJavaScriptEnabled")
public class BindRegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * sendTo get link result
     */
    private static final int SENDTO_GET_LINK_RESULT_CODE = 2012001;
    /**
     * bind callback
     */
    private static final int BIND_CALLBACK_RET = 1;

    private IWUProgressDialog mProgressDialog;
    private EditText mUserEditText;
    private EditText mPasswordEditText;
    private Button mRegister;
    private TextView mAgreeMent;
    private WebView mWebView = null;
    /**
     * Set when a submission starts and cleared by each validation failure, each reply branch and
     * the network-error message, so repeated taps cannot queue a second request while one is
     * pending.
     */
    private boolean mIsPressBtn = false;
    /**
     * A request is sent only while this is empty; otherwise the press is dropped and the guard is
     * released.
     */
    String uid = "";
    /**
     * After a valid press, these hold the DES-encrypted text, and that ciphertext is what gets
     * written to preferences on success.
     */
    private String mUsername;
    private String mPassword;
    private CommonTitleView commonTitleView = null;

    /**
     * 绑定注册结果handler对象
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // The reply code arrives as text in msg.obj. 1 updates the stored user info and closes
            // the screen; 0, -30, -35, -40 and -50 each show their own message, and any other code
            // only releases the guard.
            case BIND_CALLBACK_RET:
                int rst = Integer.parseInt(msg.obj.toString());
                if (1 == rst) {
                    ToastHelper.makeText(BindRegisterActivity.this.getApplicationContext(), "绑定成功");
                    ContentValues values = new ContentValues();
                    // mParams is the static map last filled by registerAccount, so the username
                    // stored here is the encrypted value from the most recent request.
                    values.put("username", mParams.get("username"));
                    IWYUserInfo.updateUserInfo(values);
                    finish();
                } else if (0 == rst) {
                    Toast.makeText(BindRegisterActivity.this.getApplicationContext(), "绑定失败", Toast.LENGTH_SHORT).show();
                } else if (-30 == rst) {
                    Toast.makeText(BindRegisterActivity.this.getApplicationContext(), "帐号不存在", Toast.LENGTH_SHORT).show();
                } else if (-35 == rst) {
                    Toast.makeText(BindRegisterActivity.this.getApplicationContext(), "帐号已冻结", Toast.LENGTH_SHORT).show();
                } else if (-40 == rst) {
                    Toast.makeText(BindRegisterActivity.this.getApplicationContext(), "帐号密码已设置", Toast.LENGTH_SHORT).show();
                } else if (-50 == rst) {
                    Toast.makeText(BindRegisterActivity.this.getApplicationContext(), "输入的通行证已存在，请重新输入", Toast.LENGTH_SHORT).show();
                }
                mIsPressBtn = false;
                break;

            // Reply to registerAccount, a JSON body whose "result" field picks the outcome.
            case SENDTO_GET_LINK_RESULT_CODE:
                String mRequestResult = msg.obj.toString();
                mProgressDialog.dismiss();
                // tag stays 0 when the body is not valid JSON or has no "result" key, so such a
                // reply shows 注册失败.
                int tag = 0;
                try {
                    JSONObject json = new JSONObject(mRequestResult);
                    tag = Integer.parseInt(json.getString("result"));
                    // Any result of 1 or more stores the returned uid and token. For example,
                    // result "2" stores them and then takes the success branch below, since 2 > 0.
                    if (1 <= tag) {
                        String str = json.getString("uid");
                        PrefUtil.instance().setPref("uid", str);
                        PrefUtil.instance().setPref("token", json.getString("token"));
                    }
                } catch (JSONException e){
                    e.printStackTrace();
                }

                if (tag > 0){
                    Toast.makeText(BindRegisterActivity.this.getApplicationContext(), "恭喜您绑定成功",
                            Toast.LENGTH_SHORT).show();
                    // A failure while saving is only logged; the screen still finishes.
                    try {
                        PrefUtil.instance().setPref("username", mUsername);
                        PrefUtil.instance().setPref("password", mPassword);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                } else if (-10 == tag){
                    Toast.makeText(BindRegisterActivity.this.getApplicationContext(),
                            "username或者password不能为空", Toast.LENGTH_SHORT).show();
                } else if (-30 == tag){
                    Toast.makeText(BindRegisterActivity.this.getApplicationContext(),
                            "输入的通行证已存在，请重新输入", Toast.LENGTH_SHORT).show();
                } else if (0 == tag){
                    Toast.makeText(BindRegisterActivity.this.getApplicationContext(),
                            "注册失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BindRegisterActivity.this.getApplicationContext(),
                            "注册失败", Toast.LENGTH_SHORT).show();
                }

                mIsPressBtn = false;
                break;
            // A network failure from HttpHelper only releases the submit guard.
            case HttpHelper.NETWORK_EXCEPTION:
                mIsPressBtn = false;
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Android requires window features to be requested before setContentView, which runs two
        // lines below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Created once and reused; the reply handler dismisses it.
        mProgressDialog = new IWUProgressDialog(this).setMessage(R.string.wait_tip);
        setContentView(R.layout.ss_register_activity);
        // Must follow setContentView because it looks up the title view in the inflated layout.
        changeTitle();
        mRegister = (Button)findViewById(R.id.register_btn);
        mAgreeMent = (TextView)findViewById(R.id.agree_text);
        mUserEditText = (EditText)findViewById(R.id.edittext_user);
        mPasswordEditText = (EditText)findViewById(R.id.edittext_password);
        mRegister.setOnClickListener(this);
        //webview
        initWebview();
        setAgreeMent();
    }
    private void setAgreeMent() {
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        mAgreeMent.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder builer = new SpannableStringBuilder();
        builer.append("通过注册即表示接受星海城的《服务条款》\n 和");
        // Flag 0 makes the span open the terms page and flag 1 the privacy page; see
        // NoLineClickSpan.onClick.
        NoLineClickSpan fromSpan = new NoLineClickSpan(0, Color.parseColor("#646464"));
        // The first part has 22 characters, and 《 sits at index 13, so 14–18 covers exactly 服务条款.
        // Changing the text means recomputing these offsets.
        builer.setSpan(fromSpan
                , 14, 18, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builer.append("《隐私政策》");
        NoLineClickSpan fromSpan2 = new NoLineClickSpan(1, Color.parseColor("#646464"));
        // After the append, 《 is at index 22, so 23–27 covers 隐私政策.
        builer.setSpan(fromSpan2
                , 23, 27, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        int color = Color.parseColor("#f7f6f3");
        // Applied last so the background spans the whole text, both links included.
        builer.setSpan(new BackgroundColorSpan(color)
                , 0, builer.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mAgreeMent.setText(builer);
    }

    private void initWebview() {
        mWebView = (WebView)findViewById(R.id.webview);
        // Shows a progress dialog while each page loads. The dialog is created lazily, then
        // cancelled and nulled when the page finishes, so the next page start builds a fresh one.
        mWebView.setWebViewClient(new WebViewClient() {
            private ProgressDialog pd;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (pd == null) {
                    pd = new ProgressDialog(BindRegisterActivity.this);
                }
                pd.show();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (pd != null) {
                    pd.cancel();
                    pd = null;
                }
                super.onPageFinished(view, url);
            }
        });
    }

    /**
     * Rebuilds the shared request map on each call, using the already-encrypted values from
     * onClick together with the uid currently stored in PrefUtil. The result is posted to mHandler
     * as SENDTO_GET_LINK_RESULT_CODE.
     */
    public void registerAccount(String username, String password) {
        mParams.clear();
        mParams.put("action", "user");
        mParams.put("operation", "boundAccount");
        mParams.put("uid", PrefUtil.getUid());
        mParams.put("key", "");
        mParams.put("type", "1");
        mParams.put("username", username);
        mParams.put("password", password);
        HttpHelper.sendRequest(Constant.PATH_LOGIN_URL, mParams, mHandler, SENDTO_GET_LINK_RESULT_CODE);
    }
    /**
     * Static, so every instance of this screen shares one map. The bind-callback branch reads the
     * username back from it.
     */
    private static final HashMap<String, String> mParams = new HashMap<String, String>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The title bar's left button, whose listener changeTitle sets to this activity.
        case R.id.commom_left_textview:
            onBackPressed();
            break;
        case R.id.register_btn:
            if (!mIsPressBtn) {
                mIsPressBtn = true;
                mUsername = mUserEditText.getText().toString();
                mPassword = mPasswordEditText.getText().toString();
                // Only the six-character minimum is checked. For example, "abc12" (5 characters)
                // is rejected here and the guard is released.
                if ("".equals(mUsername) || 6 > mUsername.length()) {
                    Toast.makeText(getApplicationContext(),
                            "请输入6～18位的通行证", Toast.LENGTH_SHORT)
                            .show();
                    mIsPressBtn = false;
                } else if (("".equals(mPassword)) || (6 > mPassword.length())) {
                    Toast.makeText(getApplicationContext(), "请输入6～18位的密码",
                            Toast.LENGTH_SHORT).show();
                    mIsPressBtn = false;
                } else if ((6 <= mPassword.length()) && (6 <= mUsername.length())) {
                    try {
                        // The fields are overwritten with ciphertext, and that value is both sent
                        // and saved on success.
                        mPassword = DES.encryptDES(mPassword);
                        mUsername = DES.encryptDES(mUsername);
                        if ("".equals(uid)) {
                            mProgressDialog.show();
                            registerAccount(mUsername, mPassword);
                        } else {
                            mIsPressBtn = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mIsPressBtn = false;
                    }
                }
            }
            break;

        default:
            break;
        }
    }

    /**
     * Handles the system Back key and the title's left button. An open agreement page is hidden,
     * its history cleared and the 注册 title restored; only when the WebView is already hidden does
     * the screen finish with a slide-out animation.
     */
    @Override
    public void onBackPressed() {
        if (mWebView.getVisibility() == View.VISIBLE) {
            mWebView.clearHistory();
            mWebView.setVisibility(View.GONE);
            commonTitleView.setCenterTitle("注册");
        } else {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    /**
     * change the title of the activity
     */
    private void changeTitle(){
        commonTitleView = (CommonTitleView)findViewById(R.id.common_title_view);
        commonTitleView.setCenterTitle("注册");
        commonTitleView.setRightBtnText("");
        commonTitleView.setLeftBtnBackgroundResource(R.drawable.back_sel);
        commonTitleView.setLeftBtnText(R.string.left_title);
        // Routes left-button taps to this activity's onClick.
        commonTitleView.setLeftBtnOnClickListener(this);
    }
    @Override
    protected String getPageId() {
        return null;
    }

    /**
     * Link span drawn bold in the given colour with no underline. Flag 0 loads protocol page 1 as
     * 服务条款; any other flag loads page 2 as 隐私政策, both in the shared WebView with JavaScript
     * enabled.
     */
    private class NoLineClickSpan extends ClickableSpan {
        private int color;
        private int flag;
        public NoLineClickSpan(int flag, int color) {
            this.color = color;
            this.flag = flag;
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(false);
            ds.setFakeBoldText(true);
        }

        @Override
        public void onClick(View view) {
            if(flag == 0) {
                commonTitleView.setCenterTitle("服务条款");
                mWebView.setVisibility(View.VISIBLE);
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.loadUrl(Constant.FILE_URL + "html/protocol/1.html");
            } else {
                commonTitleView.setCenterTitle("隐私政策");
                mWebView.setVisibility(View.VISIBLE);
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.loadUrl(Constant.FILE_URL + "html/protocol/2.html");
            }
        }
    }
}
