/*
 * Fetches app-wide settings from the server on a ThreadPool thread and stores each piece where
 * other code reads it. The request is signed with MD5Utils.toMD5 over
 * "channelId;mac;version;rtime;", the same form used for share content. parse acts only when
 * "result" is 1. It then handles each field on its own and skips any that is absent or null: "ip"
 * and "evaluateUrl" go into preferences, while the "newsNav" and "rankingNav" arrays go to
 * NewsNav.save and RankNav.save. Any failure is only logged.
 */
package com.rentenia.data;

import com.rentenia.news.NewsNav;
import com.rentenia.rank.RankNav;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.ThreadPool;
import com.utils.lib.ss.net.HttpHelper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SystemConfig {
	private static SystemConfig systemConfig=null;
	
	public static SystemConfig getInstance(){
		if(systemConfig==null){
			systemConfig=new SystemConfig();
		}
		return systemConfig;
	}
	
	public void getSystemConfig(){
		ThreadPool.add(new Runnable() {
			
			@Override
			public void run() {
				try{
					HashMap<String, String> paramsMap = new HashMap<String, String>();
					paramsMap.put("action","system");
					paramsMap.put("operation", "getConfig");
					
					String channelId=PrefUtil.getChannelId();
					String version=PrefUtil.getVersionName();
					String mac=PrefUtil.getMac();
					String rTime=System.currentTimeMillis()/1000+"";
					
					paramsMap.put("channelId", channelId);
					paramsMap.put("version", version);
					// "platform" is sent but is not part of the signed string.
					paramsMap.put("platform", "2");
					paramsMap.put("mac", mac);
					paramsMap.put("rtime", rTime);
					
					StringBuilder sBuilder=new StringBuilder();
					sBuilder.append(channelId).append(";").append(mac).append(";");
					sBuilder.append(version).append(";").append(rTime).append(";");
					String sign=MD5Utils.toMD5(sBuilder.toString());

					paramsMap.put("sign", sign);
					
					String appPageResponse = HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL,paramsMap);
					parse(appPageResponse);
				}catch (Exception e) {
					e.printStackTrace();
				}	
			}
		});
	}
	
	
	private void parse(String json) throws Exception{
		JSONObject jsonObject=new JSONObject(json);
		if(!jsonObject.isNull("result")){
			int result=jsonObject.getInt("result");
			if(1==result){
				if(!jsonObject.isNull("ip")){
					String ip=jsonObject.getString("ip");
					PrefUtil.instance().setPref("ip", ip);
				}
				
				if(!jsonObject.isNull("newsNav")){
					JSONArray array=jsonObject.getJSONArray("newsNav");
					NewsNav.save(array);
				}
				
				if(!jsonObject.isNull("rankingNav")){
					JSONArray array=jsonObject.getJSONArray("rankingNav");
					RankNav.save(array);
				}
				
				if(!jsonObject.isNull("evaluateUrl")){
					String evaluateUrl=jsonObject.getString("evaluateUrl");
					// Saved under the key "appraiseUrl", so readers must use that name, not
					// "evaluateUrl".
					PrefUtil.instance().setPref("appraiseUrl", evaluateUrl);
				}
			}
		}
	}
}
