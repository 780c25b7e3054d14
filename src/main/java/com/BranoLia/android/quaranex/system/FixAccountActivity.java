/*
 * Lets the user rename their account. The stored username is DES-decrypted into the edit box. The
 * save button validates the new name, DES-encrypts it and posts a changeUsername request to the
 * login URL on a worker thread. The worker hands the server's raw reply to a main-looper Handler.
 * On "1" that Handler updates the account helper, preferences and user-info store and closes the
 * screen; any other code gets a toast. The static getAccountByOther and parseAndSave pair fetches
 * the current username from the server and stores it the same way, with no UI.
 */
package com.BranoLia.android.quaranex.system;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.BranoLia.android.quaranex.start.IWYUserInfo;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.rentenia.util.CommonUtil;
import com.utils.lib.ss.common.DES;
import com.BranoLia.android.quaranex.util.HttpUtil;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.BranoLia.android.quaranex.view.IWUProgressDialog;
import com.sdk.account.BPAccountHelper;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FixAccountActivity extends BaseActivity {
    private Context mContext;
    private EditText et_account;
    /**
     * Holds the DES-encrypted new name once commit passes validation; the Handler reads it on
     * success to update stores.
     */
    private String mNewUsername;
    /**
     * Keeps the stored username in its encrypted form, captured before decryption, for
     * BPAccountHelper.updateUserName.
     */
    private String oldUserName = null;
    private CommonTitleView commonTitleView = null;
	private static final String USERNAME = "username";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.ss_fix_account);
        init();
        // Runs after init so et_account has already been looked up from the layout.
        AccountManagerActivity.showKeyboard(this, et_account);
    }
    
    private void init() {
        changeTitle();

        et_account = (EditText) findViewById(R.id.et_account);
        
        // 显示旧账号
        String username = PrefUtil.instance().getPref(USERNAME);
		// Saved before decryption, so oldUserName keeps the same encrypted form that is stored in
		// preferences.
		oldUserName = username;
        if (username != null && !"".equals(username)) {
        	try {
        		// If decryption throws, setText is skipped and the box keeps whatever the layout
        		// gives it.
        		username = DES.decryptDES(username);
				et_account.setText(username);
				
	            Editable editabel = et_account.getText();
	            int len = editabel.length();
	            // Places the cursor after the old name so typing extends it rather than inserting
	            // at the start.
	            Selection.setSelection(editabel, len);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }
    
    private void changeTitle() {
        commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
        commonTitleView.setCenterTitle("修改帐号");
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
                fixAccountCommit();
            }
        });
    }
    
    private void fixAccountCommit() {    	
    	Map<String, String> mParams = new HashMap<String, String>();
    	// Read again in encrypted form; this raw value is sent as oldUsername, and only the copy
    	// below is decrypted.
    	String username = PrefUtil.instance().getPref(USERNAME);
    	String tusername = username;
    	try {
    		// On failure tusername keeps the encrypted text, so the same-name check then compares
    		// against ciphertext.
    		tusername = DES.decryptDES(tusername);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	mNewUsername = et_account.getText().toString().trim();
		// The input is trimmed, so input made only of spaces counts as empty here.
		if ("".equals(mNewUsername)) {
			Toast.makeText(mContext.getApplicationContext(), "请输入6~18位的账号", Toast.LENGTH_SHORT).show();
		} else if(mNewUsername.equals(tusername)) {
			Toast.makeText(mContext.getApplicationContext(), "新账号和旧账号相同", Toast.LENGTH_SHORT).show();
		} else if(!CommonUtil.verifyAccount(mNewUsername)) {
			Toast.makeText(mContext.getApplicationContext(), "新账号格式不合法，请重新输入", Toast.LENGTH_SHORT).show();
		} else {
	    	try {
	    		// If encryption throws, mNewUsername stays plain and is sent that way.
	    		mNewUsername = DES.encryptDES(mNewUsername);		
			} catch (Exception e) {
				e.printStackTrace();
			}
	    	
	    	// Shown on the UI thread before the worker starts; the worker calls hideLoading when
	    	// it finishes or fails.
	    	showLoading(this);
	    	
	    	mParams.put("action", "user");
	    	mParams.put("operation", "changeUsername");
	    	mParams.put("uid", PrefUtil.getUid());
	    	mParams.put("token", PrefUtil.getToken());
	    	mParams.put("oldUsername", username);
	    	mParams.put("newUsername", mNewUsername);
	    	
	        new Thread() {
	            public void run() {
					try {
						HttpURLConnection conn = (HttpURLConnection) HttpUtil.sendPostRequest(
								Constant.PATH_LOGIN_URL, mParams, null);
						String ret = HttpUtil.read2String(conn.getInputStream()).toString();
						Log.i("sam", "get account By Other, server ret = " + ret);
						hideLoading();
						// Message code 0 carries the raw response body; the Handler compares it to
						// result codes as a string.
						mHandler.obtainMessage(0, ret).sendToTarget();
					} catch (Exception e) {
						try {
							hideLoading();
							e.printStackTrace();
							// A failed request is reported as "-100", which falls through to the
							// Handler's generic error toast.
							mHandler.obtainMessage(0, "-100").sendToTarget();
						} catch (Exception e1) {
							hideLoading();
							e1.printStackTrace();
						}
					}
	            };
	        }.start();
		}
    }
    
	/**
	 * Bound to the main looper so toasts, store updates and finish() run on the UI thread
	 * whichever thread posts.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Falls back to "-100" if msg.obj is null, which leads to the generic branch.
				String ret = "-100";
				try {
					ret = msg.obj.toString();
				} catch (Exception e) {
				}
				if ("1".equals(ret)) {
					// Both names passed here are in encrypted form.
					BPAccountHelper.updateUserName(mContext,oldUserName,mNewUsername);
					Toast.makeText(mContext.getApplicationContext(), "账号修改成功", Toast.LENGTH_SHORT).show();
		        	IWUDataStatistics.onEvent(pageId, "1277", "103");
		        	
		        	// Stores the encrypted name, matching the form that init decrypts the next
		        	// time the screen opens.
		        	PrefUtil.instance().setPref(USERNAME, mNewUsername);//更新SP存放的用户名
		        	
		    		ContentValues values = new ContentValues();
		    		values.put("username", mNewUsername);
		    		IWYUserInfo.updateUserInfo(values);
		    		((Activity) mContext).finish();
				} else if ("-15".equals(ret)) {
					Toast.makeText(mContext.getApplicationContext(), "修改失败,不是有效用户", Toast.LENGTH_SHORT).show();
				} else if ("-20".equals(ret)) {
					Toast.makeText(mContext.getApplicationContext(), "修改失败，用户不存在", Toast.LENGTH_SHORT).show();
				} else if ("-50".equals(ret)) {
					Toast.makeText(mContext.getApplicationContext(), "修改失败，新帐号已存在，请重新修改", Toast.LENGTH_SHORT).show();
				} else {
	        		// The "-10" and "-30" codes, like every other unmatched value including
	        		// "-100", still end at the toast below; these two only add a log line.
	        		if ("-10".equals(ret)) {
						Log.e("sam", "fix account, server ret: uid、token、oldUsername、newUsername参数有空");
					} else if ("-30".equals(ret)) {
						Log.e("sam", "fix account, server ret: 通行证验证不正确");
					}
					Toast.makeText(mContext.getApplicationContext(), "密码修改失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
    
    /**
     * Created lazily and set to null on dismiss, so each showLoading after a hide builds a new
     * dialog.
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
	
	// 从服务器获取当前账号并保存到本地
	public static void getAccountByOther() {
    	// Uses the uid and token currently in preferences; the request runs on its own thread and
    	// the method returns at once.
    	Map<String, String> mParams = new HashMap<String, String>();
    	mParams.put("action", "user");
    	mParams.put("operation", "getusername");
    	mParams.put("uid", PrefUtil.getUid());
    	mParams.put("token", PrefUtil.getToken());
    	
        new Thread() {
            public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) HttpUtil.sendPostRequest(
							Constant.PATH_LOGIN_URL, mParams, null);
					String ret = HttpUtil.read2String(conn.getInputStream()).toString();
					Log.i("sam", "get account By Other, server ret = " + ret);
					// Any network or read failure is caught above, so parseAndSave only runs on a
					// received body.
					parseAndSave(ret);
				} catch (Exception e) {
					try {
						e.printStackTrace();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
            };
        }.start();
	}
	/**
	 * Expects JSON with a "result" field and, on "1", a "username" field. Other results are
	 * ignored, and malformed JSON or a missing key is caught and printed.
	 */
	private static void parseAndSave(String ret) {
    	try {
			JSONObject jo = new JSONObject(ret);
			String result = jo.getString("result");
				
			if("1".equals(result)) {//获取成功
				String username = jo.getString("username");
				// Stores the username exactly as the server returned it, with no DES step here.
				PrefUtil.instance().setPref(USERNAME, username);//更新SP存放的用户名
				
				// 存在本地数据库中
				ContentValues values = new ContentValues();
				values.put("username", username);
				IWYUserInfo.updateUserInfo(values);
			}
		} catch (Exception e) {
			e.printStackTrace();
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
        return "104";
    }
}
