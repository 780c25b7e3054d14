/*
 * Fills in the current user's binding details when they are missing locally. initBindingData reads
 * the phone and Sina nickname from IWYUserInfo and, for each one that is null or empty, queues a
 * background request on IWUThreadPool. Each request posts the uid with a fixed action and
 * operation to Constant.PATH_APP_CONTENT_URL. The JSON reply is parsed on the worker thread and,
 * when its "result" is "1", the returned values are saved through IWYUserInfo.updateUserInfo. The
 * two requests are independent, so either may finish first.
 */
package com.BranoLia.android.quaranex.util;

import android.content.ContentValues;
import android.util.Log;

import com.BranoLia.android.quaranex.start.IWYUserInfo;

import java.util.HashMap;

import org.json.JSONObject;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.net.HttpHelper;
import com.rentenia.util.Constant;

/**
 * 用户获取绑定的手机与新浪微博呢称   有的话就把它们存在本地了,后期修改用的时候直接从本地取
 */
public class InitBindingData {
  /**
   * Lazily created on the first getInstance call and reused after that.
   */
  private static InitBindingData bindingUtil=null;

  public static InitBindingData getInstance(){
    if(bindingUtil==null){
      bindingUtil=new InitBindingData();

    }
    return bindingUtil;
  }

  /**
   * Only empty fields trigger a fetch, so once both are stored this does no network work; e.g.
   * with a phone stored but no Sina nickname, only getUserSinaWeibo runs.
   */
  public void initBindingData(){
    IWYUserInfo userInfo=IWYUserInfo.getUserInfo();
    String bindingPhone=userInfo.getPhone();
    String sinaNickname=userInfo.getSinaNickname();

    if (CheckHelper.isNullOrEmpty(bindingPhone)){
      getUserPhone();
    }

    if (CheckHelper.isNullOrEmpty(sinaNickname)) {
      getUserSinaWeibo();

    }
  }


  private void getUserPhone(){
          // The parameter map is built on the caller's thread and captured as final by the
          // Runnable that sends it.
          final HashMap<String, String> libParams = new HashMap<String, String>();
          libParams.put("action", "user");
          libParams.put("operation", "getUserPE");
          libParams.put("uid", PrefUtil.getUid());
          IWUThreadPool.add(new Runnable() {
          @Override
          public void run() {
          String result = null;
          try {
          result = HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, libParams);
          // Any exception from the request or the parsing, such as a non-JSON reply or a missing
          // key, is caught below and only printed, so stored user info is left unchanged.
          parsePhone(result);
          } catch (Exception e) {
          e.printStackTrace();
          }
          }
          });
  }

  private void getUserSinaWeibo(){

          final HashMap<String, String> libParams = new HashMap<String, String>();
          libParams.put("action", "user");
          libParams.put("operation", "getBindingNickname");
          libParams.put("uid", PrefUtil.getUid());
          IWUThreadPool.add(new Runnable() {
          @Override
          public void run() {
          String result = null;
          try {
          result = HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, libParams);
          parseSinaWeibo(result);
          } catch (Exception e) {
          e.printStackTrace();
          }
          }
          });
  }
  /**
   * Both "phone" and "email" must be present when result is "1", because getString throws on a
   * missing key and then neither is saved; any other result value is ignored.
   */
  private void parsePhone(String phoneResult)throws Exception{
          JSONObject jsonObject=new JSONObject(phoneResult);
          String result=jsonObject.getString("result");

          if("1".equals(result)){
          String returnPhone=jsonObject.getString("phone");
          String returnEmail=jsonObject.getString("email");

          ContentValues values=new ContentValues();
          values.put("email", returnEmail);
          values.put("phone", returnPhone);
          IWYUserInfo.updateUserInfo(values);
          Log.i("绑定数据","----当前绑定的手机---->> : "+returnPhone+" ----当前绑定的邮箱---->> : "+returnEmail);
          }
  }

  /**
   * Triggered only by an empty Sina nickname, but on success it also saves the QQ nickname from
   * the same reply.
   */
  private void parseSinaWeibo(String sinaResult)throws Exception{
          JSONObject jsonObject=new JSONObject(sinaResult);
          String result=jsonObject.getString("result");
          if("1".equals(result)){
          String sinaNickName=jsonObject.getString("sinaNickname");
          String qqNickName=jsonObject.getString("qqNickname");

          ContentValues values=new ContentValues();
          values.put("sinaNickname", sinaNickName);
          values.put("qqNickname", qqNickName);
          IWYUserInfo.updateUserInfo(values);

          Log.i("绑定数据","----当前绑定的新浪微博呢称---->> : "+sinaNickName+" ----当前绑定的QQ呢称---->> : "+qqNickName);
          }
  }
}
