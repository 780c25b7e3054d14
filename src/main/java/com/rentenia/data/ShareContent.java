/*
 * Fetches share-text templates from the server on a ThreadPool thread and replaces the rows of the
 * local share table with them. The request carries channel, version, mac and a time in seconds,
 * signed with MD5Utils.toMD5 over "channelId;mac;version;rtime;". pareseJson expects "result"
 * equal to 1 and a "json" object mapping each share type to its title, content, url and isOpen;
 * each type becomes one row. getShareMap reads the rows back through ShareDbHelper as ShareBean
 * values keyed by type.
 */
package com.rentenia.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;
import com.rentenia.share.ShareDbHelper;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.ThreadPool;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class ShareContent {
	private static ShareContent shareContent=null;
	
	public static ShareContent getInstance(){
		if(shareContent==null){
			shareContent=new ShareContent();
		}
		return shareContent;
	}
	
	/**
	 * 从网络上获取分享内容
	 */
	public void getShareContent(){
		ThreadPool.add(new Runnable() {
			
			@Override
			public void run() {
				try{
					HashMap<String, String> paramsMap = new HashMap<String, String>();
					paramsMap.put("action", "share");
					paramsMap.put("operation", "getShareFormat");
					
					String channelId=PrefUtil.getChannelId();
					String version=PrefUtil.getVersionName();
					String mac=PrefUtil.getMac();
					// Time in whole seconds. For example, 12345 ms becomes "12".
					String rTime=System.currentTimeMillis()/1000+"";
					
					paramsMap.put("channelId", channelId);
					paramsMap.put("version", version);
					paramsMap.put("mac", mac);
					paramsMap.put("rtime", rTime);
					
					StringBuilder sBuilder=new StringBuilder();
					// The signed string follows this fixed order, not the order of the parameters,
					// and ends with ";". For example: "c1;m1;1.0;12;".
					sBuilder.append(channelId).append(";").append(mac).append(";");
					sBuilder.append(version).append(";").append(rTime).append(";");
					String sign=MD5Utils.toMD5(sBuilder.toString());
					paramsMap.put("sign", sign);
					
					String recommendResponse = HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL,paramsMap);
					// A reply that is not a JSON object throws and is only logged, so the stored
					// rows stay as they were.
					pareseJson(recommendResponse);		
				}catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	
	private void pareseJson(String json) throws Exception{
		JSONObject jsonObject=new JSONObject(json);
		// A missing "result", or any value other than 1, leaves the table unchanged.
		if(!jsonObject.isNull("result")){
			int result=jsonObject.getInt("result");
			if(1==result){
				if(!jsonObject.isNull("json")){
					ArrayList<HashMap<String, String>> list=new ArrayList<HashMap<String,String>>();
					HashMap<String, String> map=null;
					
					JSONObject jObject=jsonObject.getJSONObject("json");
					Iterator<String> iterator=jObject.keys();
					
					while(iterator.hasNext()){
						String type=iterator.next().toString();
						// A "result" key nested inside "json" is not a share type and is skipped.
						if(type==null||type.equals("result")){
							continue;
						}
						JSONObject json2Object=jObject.getJSONObject(type);
						
						// getString throws when a key is absent, so one entry lacking title,
						// content, url or isOpen aborts the parse before anything is written.
						String title=json2Object.getString("title");
						if(CheckHelper.isNullOrEmpty(title)){
							title="";
						}
						String content=json2Object.getString("content");
						if(CheckHelper.isNullOrEmpty(content)){
							content="";
						}
						String url=json2Object.getString("url");
						if(CheckHelper.isNullOrEmpty(url)){
							url="";
						}
						// isOpen is stored exactly as received, with no empty-value substitution.
						String isOpen=json2Object.getString("isOpen");
						
						map=new HashMap<String, String>();
						map.put("type", type);
						map.put("title", title);
						map.put("content", content);
						map.put("url", url);
						map.put("isOpen", isOpen);
						
						list.add(map);
					}
					// Old rows are cleared only when at least one entry was parsed, so an empty
					// "json" object keeps the previous templates.
					if(!list.isEmpty()){
						SQLiteDatabase db=IwySqliteDataBase.getSqLiteDatabase();
						ShareDbHelper.clear();
						String DBNAME=ShareDbHelper.DBNAME;
						
						db.beginTransaction();
						try {
							HashMap<String, String> shareMap=null;
							ContentValues values=null;
							for (int i = 0; i < list.size(); i++) {
								shareMap=list.get(i);
								values=new ContentValues();
								// Every map built above holds all five keys, so each inserted row
								// gets all five columns.
								if(shareMap.containsKey("type")){
									values.put("type", shareMap.get("type"));
								}
								if(shareMap.containsKey("title")){
									values.put("title", shareMap.get("title"));
								}
								if(shareMap.containsKey("content")){
									values.put("content", shareMap.get("content"));
								}
								if(shareMap.containsKey("url")){
									values.put("url", shareMap.get("url"));
								}
								if(shareMap.containsKey("isOpen")){
									values.put("isOpen", shareMap.get("isOpen"));
								}
								
								db.insert(DBNAME, null, values);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}finally{
							db.setTransactionSuccessful();
							db.endTransaction();
						}
					}
				}
			}
		}
		
	}
	
	
	/**
	 * 获取分享信息
	 * @return
	 */
	public HashMap<String, ShareBean> getShareMap(){
		// Reads straight from the database, so the result reflects the last successful fetch.
		return ShareDbHelper.getShareMap();
	}

	/**
	 * One share template. The title, content and url getters turn null into "" and keep it, while
	 * type and isOpen may still return null.
	 */
	public static class ShareBean{
		String type=null;
		String title=null;
		String content=null;
		String url=null;
		String isOpen=null;
		
		public ShareBean(String type, String title, String content, String url,String isOpen) {
			this.type = type;
			this.title = title;
			this.content = content;
			this.url = url;
			this.isOpen=isOpen;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getTitle() {
			if(title==null){
				title="";
			}
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			if(content==null){
				content="";
			}
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getUrl() {
			if(url==null){
				url="";
			}
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getIsOpen() {
			return isOpen;
		}

		public void setIsOpen(String isOpen) {
			this.isOpen = isOpen;
		}
	}
}
