/*
 * Logs the user into QQ when needed and prepares a Qzone post from stored share fields.
 * onClickLogin saves the title, description, link, image and publish flag into fields. It then
 * starts an SDK login whose success only notifies the BindingInterface, or, with a valid session,
 * notifies at once and calls publicToQQZone. publicToQQZone reads those fields, so it depends on
 * an earlier onClickLogin with pubNow true. BaseApiListener toasts on a successful reply and
 * re-authorizes when the grant has expired.
 */
package com.BranoLia.android.quaranex.weibo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.utils.lib.ss.common.ToastHelper;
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

/**
 * 分享到QQ空间。
 * @deprecated 已废弃
 */
@Deprecated
public class QQZoneShareAPI{
    private Context mContext;
    private Tencent mTencent;
    private BindingInterface mBindingInterface;
    private String mTitle = "游戏港";
    private String mHttpUrl = "http://www.gameportal.example";
    private String mBpUrl;
    private String mDescible;
    private String mLocalUrl;
    /**
     * Reset by each onClickLogin call; while false, publicToQQZone returns at once.
     */
    private boolean mIsPub = false;

    /**
     * 分享到QQ空间
     * 
     * @param context
     */
    public QQZoneShareAPI(Context context) {
        this.mContext = context;
        
        // The SDK instance uses the application context, but login and re-auth cast mContext to
        // Activity, so the constructor's context must be an Activity.
        this.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext.getApplicationContext());        
    }
    
    /**
     * 登录QQ，会话有效时发表到QQ空间
     * 
     * @param title 标题
     * @param descible 描述
     * @param httpUrl URL地址
     * @param bpUrl 图片地址
     */
    public void onClickLogin(String title,String descible,String httpUrl,String bpUrl,boolean pubNow){
    	mIsPub = pubNow ;
    	// A null or empty title or link keeps the current value, starting from the field defaults,
    	// while description and image are overwritten even with null.
    	if(title != null && !"".equals(title)){
    		mTitle = title ;
    	}
    	mDescible = descible ; 
    	if(httpUrl != null && !"".equals(httpUrl)){
    		mHttpUrl = httpUrl ;
    	}
    	mBpUrl = bpUrl ; 
    	if (!mTencent.isSessionValid()) {
            // After a successful login only the binding callback runs; this path does not call
            // publicToQQZone.
            IUiListener listener = new BaseUiListener(){
    			@Override
    			protected void doComplete(JSONObject values) {
    				if(mBindingInterface != null){
    					mBindingInterface.verifySucc();
    				}
    				
    			}
    			
    		};
            mTencent.login((Activity) mContext, "all", listener);
        } else {
        	// With a valid session the callback fires before publishing, so a listener set through
        	// setmBindingInterface sees verification first.
        	if(mBindingInterface != null){
				mBindingInterface.verifySucc();
			}
        	publicToQQZone();
        }
    }
    
    /** 分享到QQ空间 */
    public void publicToQQZone() {
    	if(!mIsPub){
    		return ;
    	}
    	if(mTencent.ready(mContext)){
    		// Built from the fields set by the last onClickLogin; mTitle fills both title and
    		// comment.
    		Bundle parmas = new Bundle() ;
    		parmas.putString("title", mTitle);
        	parmas.putString("url", mHttpUrl);
        	parmas.putString("comment", mTitle);
        	parmas.putString("summary", mDescible);
        	parmas.putString("images", mBpUrl);
        	parmas.putString("type",null);
        	
        	
    	}
    }

    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(JSONObject response) {
            ToastHelper.makeText(mContext, "授权成功");
            // Shows the authorization toast first, then runs the doComplete hook that subclasses
            // override; errors and cancels do nothing.
            doComplete(response);
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
        }

        @Override
        public void onCancel() {
        }
    }

    private void showResult(final String base, final String msg) {
    }

    private class BaseApiListener implements IRequestListener {
        private String mScope = "all";
        /**
         * When true, an expired grant triggers reAuth with mScope; when false, the expiry is
         * ignored.
         */
        private Boolean mNeedReAuth = false;

        public BaseApiListener(String scope, boolean needReAuth) {
            mScope = scope;
            mNeedReAuth = needReAuth;
        }

        public void onComplete(JSONObject response, Object state) {
            showResult("IRequestListener.onComplete:", response.toString());
            doComplete(response, state);
        }

        protected void doComplete(JSONObject response, Object state) {
            try {
                int ret = response.getInt("ret");
                String msg = response.getString("msg");
                // Success needs both ret 0 and msg "ok", so ret 0 with msg "fail" shows nothing; a
                // reply missing ret or msg throws JSONException, which is logged.
                if (ret == 0 && "ok".equals(msg)) {
					ToastHelper.makeText(mContext, "成功分享到QQ空间");
                }
                // 授权失效时重新授权
                if (ret == 100030) {
                    if (mNeedReAuth) {
                        // runOnUiThread runs the re-auth at once on the main thread, otherwise
                        // posts it there; the cast requires mContext to be an Activity.
                        Runnable r = new Runnable() {
                            public void run() {
                                mTencent.reAuth((Activity) mContext, mScope,
                                        new BaseUiListener());
                            }
                        };
                        ((Activity) mContext).runOnUiThread(r);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("devtest", response.toString());
            }
        }

        public void onIOException(IOException e, Object state) {
            // Each failure callback forwards its message to showResult with a tag naming the
            // callback.
            showResult("IRequestListener.onIOException:", e.getMessage());
        }

        public void onMalformedURLException(MalformedURLException e,
                Object state) {
            showResult("IRequestListener.onMalformedURLException", e.toString());
        }

        public void onJSONException(JSONException e, Object state) {
            showResult("IRequestListener.onJSONException:", e.getMessage());
        }

        public void onConnectTimeoutException(
                ConnectTimeoutException arg0, Object arg1) {
            showResult("IRequestListener.onConnectTimeoutException:", arg0.getMessage());
        }

        public void onSocketTimeoutException(
                SocketTimeoutException arg0, Object arg1) {
            showResult("IRequestListener.SocketTimeoutException:", arg0.getMessage());
        }

        public void onUnknowException(Exception arg0, Object arg1) {
            showResult("IRequestListener.onUnknowException:", arg0.getMessage());
        }

		@Override
		public void onHttpStatusException(HttpStatusException arg0, Object arg1) {
			showResult("IRequestListener.HttpStatusException:", arg0.getMessage());
		}

		@Override
		public void onNetworkUnavailableException(NetworkUnavailableException arg0,
				Object arg1) {
			showResult("IRequestListener.onNetworkUnavailableException:", arg0.getMessage());
		}
    }

	/**
	 * 登录时设置绑定结果回调
	 * @param mBindingInterface
	 */
	public void setmBindingInterface(BindingInterface mBindingInterface) {
		this.mBindingInterface = mBindingInterface;
	}
}
