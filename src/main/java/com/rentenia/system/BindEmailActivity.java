/*
 * Lets the user bind an email address, prefilled with the stored unverified address. The
 * check-mark button validates the input and sends a signed request asking the server to mail a
 * verification code. The reply arrives on a main-thread handler: result 1 saves the address as the
 * unverified email in the user info and closes the page. Any other result, or a network error,
 * shows a message in the error line instead. The left title button is hidden, so the page closes
 * only after a successful send or through the system back.
 */
package com.rentenia.system;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.user.UserInfo;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.HttpHelper;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 绑定邮箱页面
 * 
 * 
 */
public class BindEmailActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout is set before super.onCreate so that the base class's creation steps can look
        // up these views.
        this.setContentView(R.layout.bind_email_activity_view);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initViews()
    {
        UserInfo userInfo = UserInfo.getUserInfo();
        
        String unVerifyEmail = userInfo.getUnverifyEmail();
        
        ((EditText) this.findViewById(R.id.email_edittext)).setText(unVerifyEmail);
    }
    
    @Override
    protected void initTitle()
    {
        CommonTitleView commonTitleView = (CommonTitleView) this.findViewById(R.id.commom_title_view);
        commonTitleView.setLeftBtnVisibility(View.GONE);
        commonTitleView.setCenterTitleText("绑定邮箱");
        commonTitleView.setRightBtnBackgroud(R.drawable.title_gou_selector);
        commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener()
        {
            @Override
            public void onRightBtnClick()
            {
                commit();
            }
        });
    }
    
    private void commit()
    {
        // Read at tap time; commit sends nothing unless isCheckOk passes.
        String email = ((EditText) findViewById(R.id.email_edittext)).getText().toString();
        
        boolean checkOk = isCheckOk(email);
        if (checkOk)
        {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("action", "user");
            params.put("operation", "sendVCode");
            String uid = PrefUtil.getUid();
            String token = PrefUtil.getToken();
            // Type "2" is sent both as a parameter and inside the signature, so the two must
            // match.
            String type = "2";
            String rtime = System.currentTimeMillis() / 1000 + "";
            
            params.put("uid", uid);
            params.put("token", token);
            params.put("type", type);
            params.put("val", email);
            params.put("rtime", rtime);
            
            String sign = MD5Utils.toMD5(uid + ";" + token + ";" + type + ";" + email + ";" + rtime + ";");
            
            params.put("sign", sign);
            params.put("channelId", PrefUtil.getChannelId());
            params.put("version", PrefUtil.getVersionName());
            params.put("mac", PrefUtil.getMac());
            
            HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, 0);
        }
        
    }
    
    Handler handler = new Handler(Looper.getMainLooper())
    {
        public void handleMessage(android.os.Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 0:
                    try
                    {
                        JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                        // A reply without result is ignored, and the page stays open with no
                        // message.
                        if (!jsonObject.isNull("result"))
                        {
                            int result = jsonObject.getInt("result");
                            switch (result)
                            {
                                case 1:
                                    ToastHelper.makeText(BindEmailActivity.this.context, "邮件已发送，请及时登录邮箱验证");
                                    // Takes the field's current text when the reply arrives, not
                                    // the value captured when the request was sent.
                                    String email = ((EditText) BindEmailActivity.this.findViewById(R.id.email_edittext))
                                            .getText().toString();
                                    
                                    ContentValues values = new ContentValues();
                                    values.put("unverifyEmail", email);
                                    // Stored as unverified only; the address is not marked
                                    // verified here.
                                    UserInfo.updateUserInfo(values);

                                    BindEmailActivity.this.finish();
                                    
                                    break;
                                default:
                                    // Any result other than 1 counts as a failed send.
                                    showError(true, "发送失败，请稍后重试");
                                    break;
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // Malformed JSON is only logged, and the user sees nothing.
                        e.printStackTrace();
                    }
                    
                    break;
                // The transport error code from HttpHelper, separate from code 0 for a received
                // reply.
                case HttpHelper.NET_ERROR:
                    showError(true, "网络异常，请稍候再试");
                    break;
                default:
                    break;
            }
            
        };
    };
    
    /**
     * Returns true only when the address is non-empty and passes verifyEmail; each failure writes
     * its own message to the error line.
     */
    private boolean isCheckOk(String email)
    {
        boolean result = false;
        if (CheckHelper.isNullOrEmpty(email))
        {
            showError(true, "邮箱不能为空");
        }
        else
        {
            boolean isOk = CheckHelper.verifyEmail(email);
            if (!isOk)
            {
                showError(true, "邮箱格式不正确");
            }
            else
            {
                result = true;
            }
        }
        return result;
    }
    
    private void showError(boolean show, String errorText)
    {
        // INVISIBLE rather than GONE keeps the error line's space, so hiding it does not shift the
        // layout.
        this.findViewById(R.id.error_layout).setVisibility(show ? View.VISIBLE : View.INVISIBLE);

        // The text is replaced only when showing, so hiding keeps the last message.
        if (show)
        {
        	((TextView) this.findViewById(R.id.error_textview)).setText(errorText);
        }
    }
}
