/*
 * Asks the server for home ad entries and turns the reply text into LaunchDto objects.
 * getImageForServer hands the caller's handler and GET_IMAGE to the inherited request executor, so
 * that handler should expect the reply under that code. praseJson then parses the reply.
 */
package com.BranoLia.android.quaranex.start;

import android.os.Handler;

import com.BranoLia.android.quaranex.util.HttpRequest;
import com.utils.lib.ss.common.MD5Utils;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LaunchNet extends HttpRequest{

	public LaunchNet(Handler handler){
		mHandler = handler;
	}
	public static final int GET_IMAGE = 0x66;
	
	 public void getImageForServer(String type){
		 HashMap<String, String> mParams = new HashMap<String, String>();
		 mParams.put("action", "homeAd");
		 mParams.put("operation","getHomeAd");
		 mParams.put("type",type);
		 mParams.put("macAddress",PrefUtil.getMacAddr());
		 // The signature hashes type and MAC, each followed by ";". For example, type "1" with MAC
		 // m hashes "1;m;".
		 mParams.put("sign", MD5Utils.toMD5(type+";"+PrefUtil.getMacAddr()+";"));
		 httpRequest.execute(Constant.PATH_APP_CONTENT_URL, mParams, mHandler, GET_IMAGE);
	 }
	 /**
	  * Returns an empty list when result is not "1" or the text is not JSON. If an entry lacks a
	  * field, the JSONException ends the loop, but entries already parsed are still returned.
	  */
	 public static List<LaunchDto> praseJson(String json){
		 List<LaunchDto> items = new ArrayList<LaunchDto>();
		 try {
			JSONObject object = new JSONObject(json);
			String result = object.getString("result");
			if("1".equals(result)){
				JSONArray array = object.getJSONArray("json");
				for(int i=0;i<array.length();i++){
					JSONObject jsonObject = array.getJSONObject(i);
					LaunchDto dto =new LaunchDto();
					dto.setId(jsonObject.getString("id"));
					dto.setGameId(jsonObject.getString("gameId"));
					dto.setAdType(jsonObject.getString("adType"));
					dto.setImage(jsonObject.getString("image"));
					dto.setUpdateTime(jsonObject.getString("updateTime"));
					items.add(dto);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 return items; 
	 }
}
