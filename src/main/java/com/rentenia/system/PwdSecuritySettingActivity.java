/*
 * Shows how well the account is protected, judged by whether a phone number and an email are
 * bound, and opens screens to bind or unbind them. Each onResume copies the cached user info into
 * mPhone, mEmail and mUnverifiedEmail. initPhone, initEmail and initColor then render masked
 * values and a three-segment strength bar from those fields. When no email is cached, request
 * fetches the phone and email from the server on a pool thread, and parseRequest overwrites the
 * fields and renders them again on the UI thread.
 */
package com.rentenia.system;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.user.UserInfo;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ThreadPool;
import com.utils.lib.ss.net.HttpHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 密码安全设置
 */
public class PwdSecuritySettingActivity extends BaseActivity {
	
	private static final int RGB_YELLOW = Color.rgb(230, 169, 23);
	private static final int RGB_GREEN = Color.rgb(23, 230, 23);
	
	private LinearLayout mLayout_red, mLayout_green, mLayout_yellow;
	private TextView mSecurityLLevel, mMailBind, mPhoneBind;

	private CommonTitleView commonTitleView = null;
	private RelativeLayout layout_bindPhone = null;
	private RelativeLayout layout_bindEmail = null;
	
	/**
	 * Filled in onResume from UserInfo and possibly overwritten by parseRequest; the three render
	 * methods read only these fields.
	 */
	private String mPhone = "";
	private String mEmail = "";
	private String mUnverifiedEmail = "";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so its views already exist when the
        // superclass's onCreate runs.
        setContentView(R.layout.pwd_security_setting_activity_view);
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected String getPageId() {
    	return "106";
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void initViews() {
    	mLayout_red = (LinearLayout) findViewById(R.id.layout_red);
    	mLayout_green = (LinearLayout) findViewById(R.id.layout_green);
    	mLayout_yellow = (LinearLayout) findViewById(R.id.layout_yellow);
        mSecurityLLevel = (TextView) findViewById(R.id.tv_acc_security);
        mMailBind = (TextView) findViewById(R.id.tv_mail_bind_tip);
        mPhoneBind = (TextView) findViewById(R.id.tv_phone_bind_tip);
        layout_bindPhone = (RelativeLayout) findViewById(R.id.layout_phone);
        layout_bindEmail = (RelativeLayout) findViewById(R.id.layout_email);
    }
    
    @Override
    protected void initTitle() {
        commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
        commonTitleView.setLeftBtnText("返回");
        commonTitleView.setCenterTitleText("密码安全");
        commonTitleView.setRightBtnVisibility(View.GONE);
        commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
    }
    
    @Override
    protected void initListener() {
        layout_bindPhone.setOnClickListener(onClickListener);
        layout_bindEmail.setOnClickListener(onClickListener);
    }
    
    
    
    /** 初始化手机绑定信息**/
    public void initPhone(){
    	// Masks a bound phone by keeping its first three characters and characters 7 to 10. The
    	// number must have at least 11 characters, so 12345678901 becomes 123****8901. With no
    	// phone, it shows 未绑定 in color c6.
    	String str = mPhone;
    	mPhoneBind.setText("未绑定");
    	mPhoneBind.setTextColor(getResources().getColor(R.color.c6));
		if (!CheckHelper.isNullOrEmpty(str)) {
    		String content = str.substring(0, 3);
			content += "****";
			content += str.substring(7, 11);
			mPhoneBind.setText(content);
			mPhoneBind.setTextColor(Color.rgb(64, 64, 64));
		}
    }
    /** 初始化邮箱绑定信息**/
    public void initEmail(){
    	String str = mEmail; 
    	mMailBind.setText("未绑定");
    	mMailBind.setTextColor(getResources().getColor(R.color.c6));
    	if(!CheckHelper.isNullOrEmpty(str)){
    		int len = str.length();
	    	String content = "";
	    	if(len > 7){
	    		content = str.substring(0, 3);
	    		content += "****";
	    		content += str.substring(len - 4, len);
	    	}else{
	    		int id1 = str.indexOf("@");
	    		int id2 = str.lastIndexOf(".");
	    		content = str.substring(0, id1);
	    		content += "****";
	    		content += str.substring(id2, len);
	    	}
	    	mMailBind.setText(content);
			mMailBind.setTextColor(Color.rgb(64, 64, 64));
    	}else if(!"".equals(mUnverifiedEmail)){
    		mMailBind.setText("等待验证");
    	}
    }
    
    
    /** 初始化安全颜色档次**/
    private void initColor(){
    	// Starts at 1 and adds one for a bound phone and one for a bound email, so level runs from
    	// 1 to 3. With only a phone bound, level is 2: the yellow state with two filled segments.
    	int level = 1;
    	if(!CheckHelper.isNullOrEmpty(mPhone)){
    		++level;
    	}
    	if(!CheckHelper.isNullOrEmpty(mEmail)){
    		++level;
    	}
    	
    	//黄色
    	if(2 == level){
    		mLayout_red.setBackgroundResource(R.drawable.bp_rectangle_yellow);
    		mLayout_yellow.setBackgroundResource(R.drawable.bp_rectangle_yellow);
    		mLayout_green.setBackgroundResource(R.drawable.bp_rectangle_null);
    		
    		mSecurityLLevel.setTextColor(RGB_YELLOW);
    		mSecurityLLevel.setText("一般");
    	}else if(3 == level){
    		mLayout_red.setBackgroundResource(R.drawable.bp_rectangle_green);
    		mLayout_yellow.setBackgroundResource(R.drawable.bp_rectangle_green);
    		mLayout_green.setBackgroundResource(R.drawable.bp_rectangle_green);
    		
    		mSecurityLLevel.setTextColor(RGB_GREEN);
    		mSecurityLLevel.setText("很强");
    	}else{
    		mLayout_red.setBackgroundResource(R.drawable.bp_rectangle_red);
    		mLayout_yellow.setBackgroundResource(R.drawable.bp_rectangle_null);
    		mLayout_green.setBackgroundResource(R.drawable.bp_rectangle_null);
    		
    		mSecurityLLevel.setTextColor(getResources().getColor(R.color.c17));
    		mSecurityLLevel.setText("较弱");
    	}
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so changes made in the bind and unbind screens show up when
        // the user comes back here.
        UserInfo iwyUserInfo = UserInfo.getUserInfo();
		mPhone = iwyUserInfo.getPhone();
		mEmail = iwyUserInfo.getEmail();
		mUnverifiedEmail = iwyUserInfo.getUnverifyEmail();
		initPhone();
		initEmail();
		initColor();
		
		
		// Only an empty cached email triggers a server lookup; the cached values are already
		// rendered and are replaced only if the lookup succeeds.
		if(mEmail == null || mEmail.equals("")){
			request();
		}
		
    }
    
    
    /** 请求数据 */
    private void request() {
    	// The request runs off the UI thread, and any failure is only printed, leaving the screen
    	// as rendered from the cache.
    	final Map<String, String> params = new HashMap<String, String>();
		params.put("action", "user");
		params.put("operation", "getUserPE");
		params.put("uid", PrefUtil.getUid());
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				try {
					String json = HttpHelper.sendRequest(
							Constant.PATH_APP_CONTENT_URL, params);
					// parseRequest runs on this pool thread, not on the UI thread.
					parseRequest(json);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** 解析json数据 */
	private void parseRequest(String json) {
		if (!CheckHelper.isNullOrEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				int result = jsonObject.getInt("result");
				// Only result 1 updates the fields; any other result, or a missing key, leaves the
				// displayed values unchanged. mUnverifiedEmail is not refreshed here.
				if (1 == result) {
					mPhone = jsonObject.getString("phone");
					mEmail = jsonObject.getString("email");
					// The views may only be touched on the UI thread, so the new render is posted
					// there.
					runOnUiThread(new Runnable() {
						public void run() {
							initPhone();
							initEmail();
							initColor();
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
    
    
    /**
     * Assigned when the activity object is constructed, so it is already set when initListener
     * attaches it.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.layout_phone:
                	// Routes by the phone in UserInfo at click time, not by mPhone. With no phone
                	// bound it opens BindPhoneActivity, otherwise UnBindPhoneActivity, and each
                	// path logs its own event codes.
                	String phone = UserInfo.getUserInfo().getPhone();
        			if (CheckHelper.isNullOrEmpty(phone)) {
        				Intent intent = new Intent(context,BindPhoneActivity.class);
        				startActivity(intent);
        				IwyDataStatistics.onEvent(pageId, "1021", "107");
        			} else {
        				Intent intent = new Intent(context,UnBindPhoneActivity.class);
        				startActivity(intent);
        				IwyDataStatistics.onEvent(pageId, "1022", "108");
        			}

                    break;

                case R.id.layout_email:
                    // The email row always opens the bind screen, whether or not an email is
                    // already bound.
                    Intent intent = new Intent(context, BindEmailActivity.class);
                    startActivity(intent);
                    IwyDataStatistics.onEvent(pageId, "1285", "109");
                    break;
                default:
                    break;
            }

        }
    };
}
