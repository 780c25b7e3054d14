/*
 * Fetches share texts from the server and stores them for lookup by type and target.
 * initShareContent passes the handler to FHttp.getShareContent, and the reply arrives as message
 * 80. parseShareContent turns the JSON into ShareContent rows and writes them in one batch through
 * FShareContentDBHelper. getShareContent reads that table directly, so it returns null until a
 * fetch has stored matching rows.
 */
package com.rentenia.pendent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FShareContent {
	
	private static FShareContent fShareContent = null;
	
	/**
	 * Lazily created on the first call, with no synchronization.
	 */
	public static FShareContent getInstance(){
		if(null == fShareContent){
			fShareContent = new FShareContent();
		}
		return fShareContent;
	}
	
	public void initShareContent(){
		FHttp.getShareContent(handler);
	}
	
	public String getShareContent(String type,String target){
		return FShareContentDBHelper.query(type,target);
	}
	
	/**
	 * Only what == 80 is handled. String.valueOf turns a null obj into "null", which fails
	 * isJSonFormat and is dropped.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 80:
				String shareContent = String.valueOf(msg.obj);
				parseShareContent(shareContent);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Expects {"result":1,"json":[{"type","target","contents","isOpen"},...]}. Any other result
	 * value or non-object text leaves the table untouched. A missing key throws inside the loop
	 * and is swallowed, and since the insert runs after the loop, nothing from that reply is
	 * stored.
	 */
	private void parseShareContent(String respond){
		try{
			ArrayList<ShareContent> shareContentList = new ArrayList<ShareContent>();
	        if(FUtil.isJSonFormat(respond)){  
	        	JSONObject json = new JSONObject(respond);
		        int result = json.getInt("result");
		        if(1 == result){
		        	JSONArray contentList = json.getJSONArray("json");
		        	int size = contentList.length();
		        	for (int i = 0; i < size; i++) {
		        		JSONObject contentJson = contentList.getJSONObject(i);
		        		String type = contentJson.getString("type");
		        		String target = contentJson.getString("target");
		        		String contents = contentJson.getString("contents");
		        		String isOpen = contentJson.getString("isOpen");
		        		ShareContent shareContent = new ShareContent(type,target,contents,isOpen);
		        		shareContentList.add(shareContent);
					}
		        	//批量插入分享内容数据
		        	FShareContentDBHelper.insert(shareContentList);
		        }
	        }
		}catch(Exception e){
		}
	}
	
	/**
	 * Holds one row. It is an inner, non-static class, so each instance is tied to an
	 * FShareContent.
	 */
	class ShareContent{
		public ShareContent() {
		}
		public ShareContent(String type,String target,String contents,String isOpen) {
			this.type = type;
			this.target = target;
			this.contents = contents;
			this.isOpen = isOpen;
		}
		
		public String type = null;
		public String target = null;
		public String contents = null;
		public String isOpen = null;
		
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getTarget() {
			return target;
		}
		public void setTarget(String target) {
			this.target = target;
		}
		public String getContents() {
			return contents;
		}
		public void setContents(String contents) {
			this.contents = contents;
		}
		public String getIsOpen() {
			return isOpen;
		}
		public void setIsOpen(String isOpen) {
			this.isOpen = isOpen;
		}
	}
}
