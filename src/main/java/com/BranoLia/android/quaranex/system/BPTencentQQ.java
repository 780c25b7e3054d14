/*
 * Wraps QQ login through the Tencent SDK. login() creates the Tencent instance on first use, then
 * either opens the login UI or, when a session is already valid, logs out instead. After login,
 * BaseUiListener stores the openid as uid and, when "ret" is "0", requests the simple user info.
 * BaseApiListener then fills in the nickname, gender code and avatar URL and reports success
 * through BindOtherManager. Cancel, UI errors and each request exception callback report failure
 * to the same listener, so nickname, sex and image URL hold data only once success is reported.
 */
package com.BranoLia.android.quaranex.system;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class BPTencentQQ {

    private static final String TAG="BPTencentQQ";
    private static final String QQ_APPID = "YOUR_QQ_APP_ID";
    private Tencent mTencent = null;
    private String mNickname="";
    private String mImageurl="";
    private String mSex="";
    private String mSignature="";
    private String mToken = "";
    private String uid="";

    /**
     * Receives both success and failure through BindOtherManager; the local listener in login() is
     * a BaseUiListener and hides this field only inside that method.
     */
    private BPThirdLoginListener listener;

    public BPTencentQQ(BPThirdLoginListener l){
        listener = l;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getImageurl() {
        return mImageurl;
    }

    public String getSex() {
        return mSex;
    }

    public String getSignature() {
        return mSignature;
    }

    public String getToken() {
        return mToken;
    }

    public String getUid() {
        return uid;
    }

    public Tencent getTencent() {
        return mTencent;
    }

    /**
     * ctx is cast to Activity whenever no session is valid. Calling this while a session is valid
     * only logs out, so a second call is needed to log in again.
     */
    public void login(Context ctx) {
        if (mTencent == null) {
            mTencent = Tencent.createInstance(QQ_APPID,
                    ctx.getApplicationContext());
        }
        if (!mTencent.isSessionValid()) {
            BaseUiListener listener = new BaseUiListener();
             mTencent.login((Activity)ctx, "all", listener);
        } else {
            mTencent.logout(ctx);
            Log.d(TAG, "qqLogin: logout !");
        }
    }

    /**
     * 自定义监听器实现 IUiListener 接口后，需要实现的3个方法
     * onComplete完成 onError错误 onCancel取消
     */


    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(JSONObject values) {
            Log.d(TAG, "qqLogin: onComplete:" + values.toString());
            try {
                // uid is set before the "ret" check, so it holds the openid even when the profile
                // request is skipped.
                uid=values.getString("openid");
                if("0".equals(values.getString("ret"))){
                    mTencent.requestAsync("user/get_simple_userinfo", null,
                            "GET", new BaseApiListener(), null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCancel() {
            BindOtherManager.doFail(listener);
            Log.d(TAG, "onCancel !");
        }

        @Override
        public void onError(UiError e) {
            BindOtherManager.doFail(listener);
            Log.d(TAG, "onError:code:"+e.errorCode+", msg:"
                    +e.errorMessage+", detail:"+e.errorDetail);
        }

    }

    private class BaseApiListener implements IRequestListener{

        @Override
        public void onComplete(JSONObject response, Object state) {
            try {
                Log.e(TAG,response.toString());
                String ret = response.getString("ret");
                // Profile fields are filled only when the response's "ret" is "0"; for any other
                // value the method returns without calling the listener.
                if("0".equals(ret)){
                    mNickname=response.getString("nickname");
                    String gender=response.getString("gender");
                    // Gender "男" maps to "0"; any other string, including an empty one, maps to
                    // "1".
                    mSex="男".equals(gender)?"0":"1";
                    mImageurl=response.getString("figureurl_qq_1");
                    BindOtherManager.doSuccess(listener);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A missing nickname, gender or figureurl_qq_1 field lands here and reports
                // failure, while any fields set before the missing one keep their new values.
                BindOtherManager.doFail(listener);
            }
        }

        @Override
        public void onIOException(IOException e, Object state) {
            // Each transport or parsing exception from the request maps to the same failure call,
            // and the exception itself is dropped.
            BindOtherManager.doFail(listener);
        }

        @Override
        public void onMalformedURLException(MalformedURLException e,
                                            Object state) {
            BindOtherManager.doFail(listener);
        }

        @Override
        public void onJSONException(JSONException e, Object state) {
            BindOtherManager.doFail(listener);
        }

        @Override
        public void onConnectTimeoutException(ConnectTimeoutException arg0, Object arg1) {
            BindOtherManager.doFail(listener);
        }

        @Override
        public void onSocketTimeoutException(SocketTimeoutException arg0, Object arg1) {
            BindOtherManager.doFail(listener);
        }

        @Override
        public void onUnknowException(Exception arg0, Object arg1) {
            BindOtherManager.doFail(listener);
        }

        @Override
        public void onHttpStatusException(HttpStatusException arg0, Object arg1) {
            BindOtherManager.doFail(listener);
        }

        @Override
        public void onNetworkUnavailableException(NetworkUnavailableException arg0, Object arg1) {
            BindOtherManager.doFail(listener);
        }

    }


}
