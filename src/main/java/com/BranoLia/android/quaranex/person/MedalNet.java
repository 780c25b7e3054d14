/*
 * Fetches medal data from the content server and turns replies into local data.
 * getAllUserMedalInfo sends the stored MEDAL_MAX_TIME on a pool thread. praiseJson then parses the
 * reply into MedalDto objects, saves them through MedalDB and stores the reply's maxTime for the
 * next request. getUserMedal asks for another user's medals through the inherited httpRequest, and
 * prsiseUserMedal turns such a reply into a list of medal ids. Each request is signed with the MD5
 * of its values, each followed by ";".
 */
package com.BranoLia.android.quaranex.person;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.utils.lib.ss.common.Base64;
import com.rentenia.util.Constant;
import com.BranoLia.android.quaranex.util.HttpRequest;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.net.HttpHelper;
import com.BranoLia.android.quaranex.util.IWUThreadPool;
import com.utils.lib.ss.common.MD5Utils;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.rentenia.pendent.FUtil;

public class MedalNet extends HttpRequest{

	public static final int ALL_USERMEDAL_INFO = 1;  //获得用户的勋章图片信息返回信息

	public static final int USERMEDAL_INFO = 2;   //获得他人的勋章信息返回信息

	/**
	 * The no-argument Handler created here binds to the constructing thread's Looper, so this
	 * constructor must run on a thread that has one.
	 */
	public MedalNet(){
		mHandler = new MedalHandler();
	}
	
	public MedalNet(Handler handler){
		mHandler = handler;
	}
	/**
	 * 获得用户的勋章图片信息
	 */
	public void getAllUserMedalInfo(){
		final HashMap<String, String> mParams= new HashMap<String, String>();


		mParams.put("action", "userMedal");
		mParams.put("operation","getAllUserMedalInfo");
		// Defaults to "0" before any reply has stored a maxTime; for that value the signed string
		// is "0;".
		String maxTime = PrefUtil.instance().getPref("MEDAL_MAX_TIME", "0");
		mParams.put("maxTime", maxTime);
		
		String md5Str=new StringBuilder().append(maxTime).append(";").toString();
	
		mParams.put("sign", MD5Utils.toMD5(md5Str));

		Runnable task = new Runnable() {

			@Override 
			public void run() {
				try { 
					// The reply is parsed and written to MedalDB on the pool thread itself, and
					// any failure is only printed.
					String result=HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, mParams);
					praiseJson(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		IWUThreadPool.add(task);
	
	}


	/**
	 * 获得他人的勋章信息
	 */
	public void getUserMedal(String uid){
		final HashMap<String, String> mParams= new HashMap<String, String>();

		mParams.put("action", "userMedal");
		mParams.put("operation","getUserMedal");
		mParams.put("uid",PrefUtil.getUid());
		mParams.put("token", PrefUtil.getToken());
		
		mParams.put("viewUid", uid);
		
		
		// Signs uid, token and the viewed uid in that order, e.g. "u;t;v;" for those three values;
		// changing the order or dropping a trailing ";" changes the sign.
		String md5Str=new StringBuilder()
		.append(PrefUtil.getUid()).append(";")
		.append(PrefUtil.getToken()).append(";")
		.append(uid).append(";")
		.toString();
		
		mParams.put("sign", MD5Utils.toMD5(md5Str));
		httpRequest.execute(Constant.PATH_APP_CONTENT_URL, mParams, mHandler, USERMEDAL_INFO);
		
	}


	/**
	 * 获得用户的勋章信息并以集合形式返回
	 */
	public List<String> prsiseUserMedal(String json){
		// Returns an empty list when result is missing or not "1", and a partial list if an
		// element fails to read, since the catch falls through to the final return.
		List<String> medalIdList = new ArrayList<String>();
		try{
			JSONObject jsonObj = new JSONObject(json);
			if(!jsonObj.isNull("result")){
				String result = jsonObj.getString("result");
				if("1".equals(result)){
					JSONArray medalids = jsonObj.getJSONArray("json");
					for(int i =0 ; i < medalids.length() ; i ++){
						medalIdList.add(medalids.getString(i));
					}
						return medalIdList;
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return medalIdList;
	}
	
	
	
	/**
	 * 获得勋章信息。
	 * @param json
	 */
	private static void praiseJson(String json){
		try {
			if(FUtil.isJSonFormat(json)){
				JSONObject jsonObj = new JSONObject(json);
				if(!jsonObj.isNull("result")){
					String result = jsonObj.getString("result");
					// Any result other than "1" leaves stored medals and MEDAL_MAX_TIME unchanged.
					if("1".equals(result)){
						List<MedalDto> medalList = new ArrayList<MedalDto>();
						JSONArray array = null;
						MedalDto medal = null;
						if(!jsonObj.isNull("json")){
							array = jsonObj.getJSONArray("json");
							for(int i = 0;i < array.length();i++){
								// Every key read with getString must exist in each item, otherwise
								// the whole parse stops: nothing is inserted and MEDAL_MAX_TIME is
								// not advanced.
								JSONObject itemObj = array.getJSONObject(i);
								medal = new MedalDto();
								medal.setId(itemObj.getString("id"));
								medal.setName(itemObj.getString("name"));
								medal.setType(itemObj.getString("type"));
								medal.setTypeName(itemObj.getString("typeName"));
								medal.setImage(itemObj.getString("image"));
								medal.setBigImage(itemObj.getString("bigImage"));
								// conditions and description are Base64-decoded only when
								// non-empty; popupExplain is optional and stored as sent.
								if(!TextUtils.isEmpty(itemObj.getString("conditions"))){
									medal.setConditions(Base64.decode2Str(itemObj.getString("conditions")));
								}
								
								if(!TextUtils.isEmpty(itemObj.getString("description"))){
									medal.setDescription(Base64.decode2Str(itemObj.getString("description")));
								}
								if(!itemObj.isNull("popupExplain")){
									String popupExplain = itemObj.getString("popupExplain");
									medal.setPopupExplain(popupExplain);
								}
								medalList.add(medal);
							}
						}
						MedalDB medalDB = new MedalDB();
						medalDB.insertAllMedal(medalList);
						// Saved only after the insert, so a failed parse keeps the old maxTime for
						// the next request.
						if(!jsonObj.isNull("maxTime")){
							PrefUtil.instance().setPref("MEDAL_MAX_TIME", jsonObj.getString("maxTime"));
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}


	/**
	 * Handler类。处理返回信息。
	 * @Title: MedalNet.java
	 *
	 */
	static class MedalHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only ALL_USERMEDAL_INFO replies are parsed here; other codes are ignored.
			switch (msg.what) {
			case ALL_USERMEDAL_INFO:
				String result = (String)msg.obj;
				praiseJson(result);
				break;

			default:
				break;
			}
		}
	}

}
