/*
 * Sends username/password, Sina and QQ login requests and handles the server's login reply. Each
 * request posts a parameter map to the login URL through HttpHelper, with the handler given to the
 * constructor and LOGIN_RESULT as the message code. The caller then passes the raw reply to
 * praiseLoginJson. On result code 1 it either opens NConfirmActivity for a new user or runs the
 * shared post-login setup in initLoginData and opens MainActivity through gotoMain. Any other code
 * becomes a toast or a freeze dialog.
 */
package com.BranoLia.android.quaranex.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.chat.IWYHttpAction;
import com.rentenia.base.CommonDialog;
import com.BranoLia.android.quaranex.giftcenter.GiftCenterHelper;
import com.BranoLia.android.quaranex.MainActivity;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.BranoLia.android.quaranex.system.FixAccountActivity;
import com.rentenia.util.Constant;
import com.utils.lib.ss.common.DES;
import com.BranoLia.android.quaranex.util.DeviceUtil;
import com.BranoLia.android.quaranex.util.HttpRequest;
import com.utils.lib.ss.net.HttpHelper;
import com.utils.lib.ss.common.ToastHelper;
import com.BranoLia.android.quaranex.util.InitBindingData;
import com.rentenia.util.IwyLog;
import com.rentenia.util.PrefUtil;

import java.util.HashMap;

import org.json.JSONObject;
import com.rentenia.pendent.FUtil;
import com.rentenia.start.AccountAppealActivity;

public class LoginNet extends HttpRequest
{
    /**
     * All three login requests pass this code to HttpHelper.sendRequest, so replies reaching the
     * handler carry it.
     */
    public static final int LOGIN_RESULT = 20131001;

    /**
     * Stores the handler in the inherited mHandler field, which the requests and the
     * offline-message fetch in initLoginData both use.
     */
    public LoginNet(Handler handler)
    {
        mHandler = handler;
    }

    public void loginSubmit(String username, String psw)
   {

        HashMap<String, String> mParams = new HashMap<String, String>();
		
        mParams.put("action", "user");
        mParams.put("operation", "userLogin");
        mParams.put("username", username);
        mParams.put("password", psw);
		// Token, MAC address and channel come from PrefUtil, so they hold whatever was saved there
		// before this call.
		mParams.put("token", PrefUtil.getToken());
		mParams.put("gameId", "10000");
        mParams.put("deviceType", "1");
        mParams.put("channelId", PrefUtil.getChannelId());
        mParams.put("macAddress", PrefUtil.getMacAddr());
		
		HttpHelper.sendRequest(Constant.PATH_LOGIN_URL, mParams, mHandler, LOGIN_RESULT);
    }


    public void loginBySina(String id,String mNickName)
    {
        HashMap<String, String> mParams = new HashMap<String, String>();

        mParams.put("action", "user");
        mParams.put("operation", "sinaLogin");
        mParams.put("channelId",PrefUtil.getChannelId() );
        mParams.put("token", PrefUtil.getToken());
        // If encryption throws, the stack trace is printed and the request is still sent, but
        // without a "key" entry.
        try {
            String strID = DES.encryptDES(id);
            mParams.put("key",strID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mParams.put("nickname", mNickName);
        mParams.put("gameId", "10000");
        mParams.put("deviceType", "1");
        mParams.put("macAddress", PrefUtil.getMacAddr());
        HttpHelper.sendRequest(Constant.PATH_LOGIN_URL, mParams, mHandler,LOGIN_RESULT);
    }


    /**
     * Unlike the other two requests, this one sends no gameId.
     */
    public void loginByQQ(String openid,String qqNickName)
    {
        HashMap<String, String> mParams = new HashMap<String, String>();

        mParams.put("action", "user");
        mParams.put("operation", "qqLogin");
        try {
            String strID = DES.encryptDES(openid);
            mParams.put("key",strID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mParams.put("nickname", qqNickName);
        mParams.put("token", PrefUtil.getToken());
        mParams.put("macAddress", PrefUtil.getMacAddr());
        mParams.put("deviceType", "1");
        mParams.put("channelId",PrefUtil.getChannelId() );

        HttpHelper.sendRequest(Constant.PATH_LOGIN_URL, mParams, mHandler,LOGIN_RESULT);
    }

    /**
     * 解析用户资料数据
     */
    private IWYCommonUserInfo parseIWYCommonUserInfo(JSONObject jsonObj)
    {
        // Any key missing from the reply makes getString throw, and the method then returns null
        // rather than a partly filled object.
        IWYCommonUserInfo commonUserInfo = null;
       try {
           commonUserInfo = new IWYCommonUserInfo();
            String uid = jsonObj.getString("uid");
           // The uid is saved to preferences before the other fields are read, so it stays saved
           // even when a later field is missing and null is returned.
           PrefUtil.instance().setPref("uid", uid);
        	String birthday = jsonObj.getString("birthday");
        	String result = jsonObj.getString("result");
        	String partnerCount = jsonObj.getString("partnerCount");
        	String sex = jsonObj.getString("sex");
        	String username = jsonObj.getString("username");
           	String token = jsonObj.getString("token");
        	String nickname = jsonObj.getString("nickname");
           	String image = jsonObj.getString("image");
           	String gameCount = jsonObj.getString("gameCount");
           	String signature = jsonObj.getString("signature");
           	String dynamicCount = jsonObj.getString("dynamicCount");
            String newUser  =jsonObj.getString("newUser");

           	commonUserInfo.setUid(uid);
        	commonUserInfo.setBirthday(birthday);
        	commonUserInfo.setResult(result);
           	commonUserInfo.setPartnerCount(partnerCount);
           	commonUserInfo.setSex(sex);
            commonUserInfo.setUsername(username);
           	commonUserInfo.setToken(token);
           	commonUserInfo.setNickname(nickname);
           	commonUserInfo.setImage(image);
           	commonUserInfo.setGameCount(gameCount);
           	commonUserInfo.setSignature(signature);
           	commonUserInfo.setDynamicCount(dynamicCount);
            commonUserInfo.setNewUser(newUser);
        } catch (Exception e) {
           commonUserInfo = null;
        }
        return commonUserInfo;
    }


    /**
     * Returns true only for result code 1, after moving to the next screen. A reply that is not
     * JSON shows a toast and returns false. A known failure code shows a message through
     * accountExceptionTip. A reply without "result" or "newUser" throws, which is caught, so it
     * returns false with no message.
     */
    public boolean praiseLoginJson(Activity context, String strRestult, LoginInfo loginInfo) {
        if (!FUtil.isJSonFormat(strRestult)) {
            ToastHelper.makeText(context, "登录不成功，请稍后再试");
            return false;
        }
        try {
            JSONObject result = new JSONObject(strRestult);
            int resultCode = result.getInt("result");
            switch (resultCode) {
                case 1:
                    PrefUtil.instance().setIntPref("had_logined", 1);
                    String newUser = result.getString("newUser");
                    int needCompleteInfo = PrefUtil.instance().getIntPref("needCompleteInfo",0);
                    // A new user goes to NConfirmActivity only while the needCompleteInfo
                    // preference is still 0; otherwise the user takes the normal path to
                    // MainActivity.
                    if ("1".equals(newUser) && needCompleteInfo == 0) {//新用户
                        initLoginData(context,result,loginInfo);
                        getRegisterStyle(context,loginInfo.getLoginStyle());
                        // This value can be null if any profile field is missing, and it is put
                        // into the intent as it is.
                        IWYCommonUserInfo iwyCommonUserInfo = parseIWYCommonUserInfo(result);
                        Intent intent = new Intent(context, NConfirmActivity.class);
                        intent.putExtra("nickname", loginInfo.getNickName());
                        intent.putExtra("userInfo", iwyCommonUserInfo);
                        context.startActivity(intent);
                        // Finishing the login activity takes it off the back stack, so Back from
                        // the confirm screen does not return to it.
                        context.finish();
                        IWUDataStatistics.onEvent("4", "1085", "6");
                        return true;
                    }
                    // Returning users, and new users whose needCompleteInfo preference is not 0,
                    // finish the shared setup and go straight to the main screen.
                    IwyLog.i("login", "login result --->: " + resultCode);
                    if (resultCode > 0) {
                        initLoginData(context,result, loginInfo);
                        gotoMain(context);
                    }
                    return true;

                default:
                    accountExceptionTip(context, resultCode);
                    return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Shared by both success paths. It refreshes the gift-center title by broadcast, stores the
     * user data from the reply, fetches offline messages through mHandler and loads binding data.
     * A login style other than 0 also triggers the third-party account lookup.
     */
    private void initLoginData(Activity context,JSONObject result, LoginInfo loginInfo) {
        sendCastForGiftCenter(context);
        IWYUserInfo.updateUserInfo(result, loginInfo);
        IWYHttpAction.getOfflineMsg(mHandler);//获取离线消息
        InitBindingData.getInstance().initBindingData(); //初始化绑定数据
        if (loginInfo.getLoginStyle() != 0) {
            FixAccountActivity.getAccountByOther();   //由第三方登录时
        }
    }


    /**
     * Maps failure codes to feedback. 0 means wrong credentials and -30 means the account does not
     * exist; both are toasts. -12 (device frozen) and -35 (account frozen) open dialogs that lead
     * to AccountAppealActivity. Any other code shows a generic failure toast.
     */
    private void accountExceptionTip(final Context context, int resultCode) {
        switch (resultCode) {
            case 0:
                // Toasts use the application context, while the dialogs below need the original
                // context passed in.
                ToastHelper.makeText(context.getApplicationContext(), "通行证或密码错误，请重新输入");
                break;
            case -12:  //用户设备被冻结
                final CommonDialog dialogForFrozenDevice = new CommonDialog(context);
                // The dialog is shown before its text and buttons are set, so it is filled in
                // after it appears.
                dialogForFrozenDevice.show();

                String markInfoForDevice = "由于你违反爱网游的相关用户协议，你的" + "\n" + "设备已被冻结。";

                dialogForFrozenDevice.setContent(markInfoForDevice);
                // The device-freeze dialog has only one button, and that button opens the appeal.
                dialogForFrozenDevice.setSingleBtnText("申诉");
                dialogForFrozenDevice.setSingleBtnOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogForFrozenDevice.dismiss();
                        accountAppeal(context);
                    }
                });
                break;
            case -35://用户帐号被冻结
                final CommonDialog dialog = new CommonDialog(context);
                dialog.show();

                String markInfo = "由于你违反爱网游的相关用户协议，你的" + "\n" + "帐号已被冻结。";
                dialog.setContent(markInfo);
                // The account-freeze dialog has two buttons: the left one dismisses it and opens
                // the appeal, and the right one only dismisses it.
                dialog.setLeftBtnText("申诉");
                dialog.setRightBtnText("确认");
                dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        accountAppeal(context);
                    }
                });
                dialog.setRightBtnOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            case -30:
                ToastHelper.makeText(context.getApplicationContext(), "该通行证不存在，请重新输入");
                break;
            default:
                ToastHelper.makeText(context.getApplicationContext(), "登录失败");
                break;
        }
    }

    private void sendCastForGiftCenter(Context context) {
        Intent intent = new Intent();
        // A plain broadcast with action "changeTitle" and no extras. Receivers registered for that
        // action react to it.
        intent.setAction("changeTitle");
        context.sendBroadcast(intent);
    }

    private void accountAppeal(Context context) {
        Intent intent = new Intent(context, AccountAppealActivity.class);
        context.startActivity(intent);
    }

    /**
     * Records the login event, submits device info, then opens MainActivity. The "neededRefresh"
     * extra is copied from the current intent only when it is true. The slide animation must be
     * set right after startActivity to apply to this transition. Then the activity finishes,
     * "first_time" is set to "1", and the gift center refresh is broadcast.
     */
    private void gotoMain(Activity context) {
        TalkingData.onEvent(context, "1_登录进入", "", "进行登录成功的点击率");

        DeviceUtil deviceUtil = new DeviceUtil(context.getApplicationContext());
        deviceUtil.submitDeviceInfo();

        boolean mVistormodle = context.getIntent().getBooleanExtra("neededRefresh", false);

        Intent intentToMain = new Intent();

        if (mVistormodle)
        {
            intentToMain.putExtra("neededRefresh", true);
        }
        intentToMain.setClass(context, MainActivity.class);
        context.startActivity(intentToMain);

        // overridePendingTransition applies to the transition just started, so it has to follow
        // startActivity.
        context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        context.finish();

        PrefUtil.instance().setPref("first_time", "1");
        Intent intent = new Intent(GiftCenterHelper.REFRESH_ACTION);
        context.sendBroadcast(intent);
    }

    /**
     * Records a registration-success event only for QQ and Sina login styles; every other style
     * records nothing.
     */
    private void getRegisterStyle(Context context, int mLoginStyle) {
        switch (mLoginStyle) {
            case LoginConstan.LOGIN_BY_QQ:
                TalkingData.onEvent(context.getApplicationContext(), "1_注册成功", "QQ注册成功", "用QQ注册成功的点击率");
                break;
            case LoginConstan.LOGIN_BY_SINA:
                TalkingData.onEvent(context.getApplicationContext(), "1_注册成功", "微博注册成功", "用微博注册成功的点击率");
                break;
            default:
                break;
        }
    }
}
