/*
 * Changes the account password. onCreate maps the stored stylelogin value to a request type and
 * picks the key: the stored password for normal login, the otherOpenId value otherwise. The save
 * button validates both entries, DES-encrypts the new password and posts a changePassword request
 * on a worker thread. The raw reply reaches a main-looper Handler. On "1" it updates the account
 * helper and, for normal login only, the stored password, then closes; other codes map to toasts.
 * mLoginType, mKey and mNewPwd carry state from onCreate through commit to the Handler.
 */
package com.BranoLia.android.quaranex.system;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.utils.lib.ss.common.DES;
import com.BranoLia.android.quaranex.util.HttpUtil;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.BranoLia.android.quaranex.view.IWUProgressDialog;
import com.sdk.account.BPAccountHelper;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FixPasswordActivity extends BaseActivity {
    private Context mContext;
    private EditText et_new;
    private EditText et_new_again;
    private CommonTitleView commonTitleView = null;
    /**
     * Request type string, one of "0" to "3", set in onCreate from the stylelogin preference.
     */
    private String mLoginType = "0";// 0表示普通登录
    private String mKey = "0";
    /**
     * Holds the encrypted new password after commit, which the Handler passes on and stores on
     * success.
     */
    private String mNewPwd = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.ss_fix_password);
    	// Mapping example: stylelogin 1 gives type "3", 2 gives "2", 3 gives "1", and any other
    	// value, including 0, gives "0".
    	int type = PrefUtil.instance().getIntPref("stylelogin");
    	mKey = PrefUtil.instance().getPref("otherOpenId");
		if (type == 1) {
			mLoginType = "3";
		} else if (type == 2) {
			mLoginType = "2";
		} else if (type == 3) {
			mLoginType = "1";
		} else {//普通方式登录或者默认登录(类型为0)
			mLoginType = "0";
			// For normal login the key is the stored password, which is already encrypted and is
			// sent without further DES.
			mKey = PrefUtil.instance().getPref("password");
		}
        init();
        // Called after init so et_new already refers to the layout's field.
        AccountManagerActivity.showKeyboard(this, et_new);
    }
    
    private void init() {
        et_new = (EditText) findViewById(R.id.et_password_new);
        et_new_again = (EditText) findViewById(R.id.et_password_new_again);
        changeTitle();
    }
    
    private void changeTitle() {
        commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
        commonTitleView.setCenterTitle(R.string.title_fix_password);
        commonTitleView.setRightBtnText("保存");
        commonTitleView.setLeftBtnBackgroundResource(R.drawable.back_sel);
        commonTitleView.setLeftBtnText(R.string.left_title);

        // 设置返回按钮的功能
        commonTitleView.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commonTitleView.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }
    
    private void commit() {    	
    	String pwd_old = PrefUtil.instance().getPref("password");
		// Not trimmed, so spaces stay and then fail the format check.
		mNewPwd = et_new.getText().toString();
		String pwd_new_again = et_new_again.getText().toString(); 

		if ("".equals(mNewPwd)) {
			Toast.makeText(mContext.getApplicationContext(), "请输入6~18位的新密码", Toast.LENGTH_SHORT).show();
		} else if ("".equals(pwd_new_again)) {
			Toast.makeText(mContext.getApplicationContext(), "请确认6~18位的新密码", Toast.LENGTH_SHORT).show();
		} else if(!pwd_new_again.equals(mNewPwd)) {
			Toast.makeText(mContext.getApplicationContext(), "新密码两次输入不一致", Toast.LENGTH_SHORT).show();
		} else if(!passwordCheck(mNewPwd)) {
			Toast.makeText(mContext.getApplicationContext(), "新密码格式不合法，请重新输入", Toast.LENGTH_SHORT).show();
		} else {
			String tOldPwd = "";
			try {
				// If decryption fails, tOldPwd stays "" and cannot equal the new password, which
				// was already checked to be non-empty.
				tOldPwd = DES.decryptDES(pwd_old);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (pwd_new_again.equals(tOldPwd)) {
				Toast.makeText(mContext.getApplicationContext(), "新密码和旧密码相同", Toast.LENGTH_SHORT).show();
			} else {
		    	// For type "0" tKey stays the stored encrypted password; for third-party types the
		    	// open id is encrypted below.
		    	String tKey = mKey;
		    	try {
		    		// If either encryption throws, the value involved is sent unencrypted.
		    		mNewPwd = DES.encryptDES(mNewPwd);
		    		if(!(mLoginType.equals("0"))) {//第三方登录
		    			tKey = DES.encryptDES(mKey);
		    		}
				} catch (Exception e) {
					e.printStackTrace();
				}
		    	showLoading(this);
		    	
		    	Map<String, String> mParams = new HashMap<String, String>();
		    	mParams.put("action", "user");
		    	mParams.put("operation", "changePassword");
		    	mParams.put("uid", PrefUtil.getUid());
		    	mParams.put("token", PrefUtil.getToken());
		    	mParams.put("type", mLoginType);
		    	mParams.put("key", tKey);
		    	mParams.put("newPassword", mNewPwd);
		    	Log.i("sam", "fix password, type = " + mLoginType);
		    	
		        new Thread() {
		            public void run() {
						try {
							HttpURLConnection conn = (HttpURLConnection) HttpUtil.sendPostRequest(
									Constant.PATH_LOGIN_URL, mParams, null);
							String ret = HttpUtil.read2String(conn.getInputStream()).toString();
							Log.i("sam", "fix password, server ret = " + ret);
							hideLoading();
							mHandler.obtainMessage(0, ret).sendToTarget();
						} catch (Exception e) {
							try {
								hideLoading();
								e.printStackTrace();
							} catch (Exception e1) {
								hideLoading();
								e1.printStackTrace();
							}
							// Sent after any failure so the Handler shows the generic failure
							// toast.
							mHandler.obtainMessage(0, "-100").sendToTarget();
						}
		            };
		        }.start();
			}
		}
    }
    
	/**
	 * Runs on the main looper, so toasts and finish() happen on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String ret = "-100";
				try {
					ret = msg.obj.toString();
				} catch (Exception e) {
				}
				if ("1".equals(ret)) {
					Toast.makeText(mContext, "密码修改成功", Toast.LENGTH_SHORT).show();
		        	IWUDataStatistics.onEvent(pageId, "1280", "103");
		        	
		        	String userName = PrefUtil.instance().getPref("username");
		        	// Passes the encrypted new password along with the stored username as read
		        	// from preferences.
		        	BPAccountHelper.updatePasswd(mContext, userName, mNewPwd);
		        	
		        	// Third-party logins keep their stored password preference unchanged.
		        	if(mLoginType.equals("0")) {//普通登录
			    		PrefUtil.instance().setPref("password", mNewPwd);
		        	}
					((Activity) mContext).finish();
				} else if ("0".equals(ret)) {
					Toast.makeText(mContext, "帐号或密码不正确", Toast.LENGTH_SHORT).show();
				} else if ("-10".equals(ret)) {
					Toast.makeText(mContext, "传入参数有空", Toast.LENGTH_SHORT).show();
				} else if ("-20".equals(ret)) {
					Toast.makeText(mContext, "检测数据失败", Toast.LENGTH_SHORT).show();
				} else if ("-30".equals(ret)) {
					Toast.makeText(mContext, "帐号不存在", Toast.LENGTH_SHORT).show();
				} else if ("-35".equals(ret)) {
					Toast.makeText(mContext, "帐号被冻结，暂时不能修改密码", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, "密码修改失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
    
    private boolean passwordCheck(String pwd) {
    	// Allows 6 to 18 letters, digits or underscores, and matches() needs the whole string,
    	// e.g. "abc12" (5 characters) fails and "abc_123" passes.
    	String regexp = "^[a-zA-Z0-9_]{6,18}";
        Pattern p = Pattern.compile(regexp);
        Matcher m = p.matcher(pwd);
        return m.matches();
    }
        
    /**
     * Created lazily and nulled on dismiss, so each show after a hide builds a new dialog.
     */
    private IWUProgressDialog mLoginDiag = null;
	private void showLoading(Context ctx) {
		try {
			if (null == mLoginDiag) {
				mLoginDiag = new IWUProgressDialog(ctx);
			}
			mLoginDiag.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void hideLoading() {
		if (null != mLoginDiag) {
			mLoginDiag.dismiss();
			mLoginDiag = null;
		}
	}
    
    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
	protected String getPageId() {
        // Page identifier this screen reports to BaseActivity.
        return "105";
    }
}
