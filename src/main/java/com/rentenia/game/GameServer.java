/*
 * Models one game server entry: a name, an open-time string, two ids, a selected flag and a status
 * type. It can be passed between Android components as a Parcelable. fromJsonArray fills only name
 * and time. fromJsonArrayWithIds also reads both ids and calls fillType, which compares the open
 * time with the current clock and picks one of the ServerType constants. Only name and time go
 * through a Parcel, so the ids, type and selected flag come back as their defaults after a parcel
 * round trip.
 */
package com.rentenia.game;

import android.os.Parcel;
import android.os.Parcelable;

import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameServer implements Parcelable{
	
	/**
	 * Rebuilds instances through the Parcel constructor, so it depends on the field order used by
	 * writeToParcel.
	 */
	public static final Creator<GameServer> CREATOR = new Creator<GameServer>() {

		@Override
		public GameServer[] newArray(int size) {
			return new GameServer[size];
		}
		@Override
		public GameServer createFromParcel(Parcel source) {
			return new GameServer(source);
		}
	};
	
	private String name = null ;
	private String time = null ;
	private boolean selected = false ; 
	private String serverId= null ;
	private String remoteSid = null ;
	private String type = null ;
	
	
	/**
	 * These are the three values fillType assigns to type.
	 */
	public class ServerType{
		/**
		 * 开启时间为将要开启
		 */
		public final static String WILL_POEN = "aaa";
		/**
		 * 开启时间为正在开启
		 */
		public final static String OPEN_NOW = "bbb";
		/**
		 * 开启时间已过
		 */
		public final static String PASSED = "ccc";
	}
	
	/**
	 * Reads name and then time, in exactly the order writeToParcel writes them.
	 */
	public GameServer(Parcel source) {
		name = source.readString();
		time = source.readString();
	}
	
	public GameServer(String name , String time){
		this.name = name ;
		this.time = time ;
	}
	
	public GameServer(String name , String time ,String serverId , String remoteSid){
		this.name = name ;
		this.time = time ;
		this.serverId = serverId ;
		this.remoteSid = remoteSid ;
		
	}
	
	/**
	 * Builds one GameServer per element from "serv_name" and "atime", leaving ids and type null. A
	 * missing key or a non-object element makes getJSONObject or getString throw, which aborts the
	 * whole list.
	 */
	public static ArrayList<GameServer> fromJsonArray(JSONArray jsonArray)throws Exception{
		ArrayList<GameServer> list = new ArrayList<GameServer>();
		int size = jsonArray.length();
		for (int i = 0; i < size; i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			String name = jsonObject.getString("serv_name");
			String time = jsonObject.getString("atime");
			GameServer server = new GameServer(name, time);
			list.add(server);
		}
		return list ;
	}
	

	/**
	 * 同时读取服务器 id，并根据开服时间填写类型
	 * @param jsonArray
	 * @return
	 * @throws Exception
	 */
	public static ArrayList<GameServer> fromJsonArrayWithIds(JSONArray jsonArray)throws Exception{
		ArrayList<GameServer> list = new ArrayList<GameServer>();
		int size = jsonArray.length();
		for (int i = 0; i < size; i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			String name = jsonObject.getString("serv_name");
			String time = jsonObject.getString("atime");
			String serverId = jsonObject.getString("serv_id");
			String remoteSid = jsonObject.getString("remote_sid");
			GameServer server = new GameServer(name, time,serverId,remoteSid);
			// Calling getTime here turns an empty or null time into "0" before the type is chosen.
			fillType(server);
			list.add(server);
		}
		return list ;
	}
	
	
	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public String getTime() {
		// A null or empty time is replaced by "0" and stored, so fillType parses "0" instead of
		// failing on null.
		if (CheckHelper.isNullOrEmpty(time)) {
			time = "0";
		}
		return time;
	}


	public void setTime(String time) {
		this.time = time;
	}


	public boolean isSelected() {
		return selected;
	}


	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	
	
	
	

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getRemoteSid() {
		return remoteSid;
	}

	public void setRemoteSid(String remoteSid) {
		this.remoteSid = remoteSid;
	}

	

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only these two fields are written, and they must stay in the order the Parcel
		// constructor reads them.
		dest.writeString(name);
		dest.writeString(time);
	}
	
	/**
	 * Treats time as seconds since the epoch and throws NumberFormatException, out through
	 * fromJsonArrayWithIds, if it is not a whole number.
	 */
	private static void fillType(GameServer gameServer){
		String  serverTime = gameServer.getTime();
		long servTime = Long.valueOf(serverTime);
		long nowTime = System.currentTimeMillis()/1000;
		// 一天的秒数 60*60*24 =  86400
		long days =  (servTime - nowTime)/86400;
		// Integer division truncates toward zero, so any time less than one full day before or
		// after now gives 0 and becomes OPEN_NOW. For example, 129600 s ahead gives 1, which is
		// WILL_POEN, and 90000 s behind gives -1, which is PASSED. A time of "0" is always PASSED.
		if (days <= -1) {
			gameServer.setType(ServerType.PASSED);
		}else if (days >= 1) {
			gameServer.setType(ServerType.WILL_POEN);
		}else{
			gameServer.setType(ServerType.OPEN_NOW);
		}
		
		
	}

}
