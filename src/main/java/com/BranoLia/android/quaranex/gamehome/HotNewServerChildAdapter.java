/*
 * Binds each server in the shared list to a row with its name, status, formatted open time and a
 * reminder button. Status comes from comparing the reply's "last" time with the server's own time,
 * both parsed as integers. Only servers not yet open get the reminder button, whose set state is
 * kept in preferences under the server name. Clicking it stores that state and schedules an
 * RTC_WAKEUP alarm broadcast to AlarmReceiver at the open time.
 */
package com.BranoLia.android.quaranex.gamehome;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.alarm.AlarmReceiver;
import com.rentenia.util.DateUtil;
import com.utils.lib.ss.common.ToastHelper;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class HotNewServerChildAdapter extends BaseAdapter {

	private Context context = null;
	/**
	 * The same list instance HotNewServerAdapter fills; this adapter only reads it.
	 */
	private ArrayList<HotNewServer> serversInfo = null;
	private PrefUtil prefUtil = null;
	private Calendar calendar;

	private View.OnClickListener popClickListener = new View.OnClickListener(){
		
		@Override
		public void onClick(View view) {
			// getView tags each visible reminder button with its row's HotNewServer, which is read
			// back below.
			if(view instanceof TextView){
				TextView tx = (TextView) view;
				// The button shows the set state and is disabled before the preference and alarm
				// are written.
				tx.setText("已设定");
				tx.setEnabled(false);
				HotNewServer hotNewServer = (HotNewServer) tx.getTag();
				String serverName = hotNewServer.getServerName();
				// 设定时间
				// 1 存取SharedPreferences
				prefUtil.setPref(serverName, "Y");
				// 2 设定闹钟
				calendar.setTimeInMillis(System.currentTimeMillis());
				
				Intent intent = new Intent(context, AlarmReceiver.class);
				String popmsg = "新服 即将开启";
				intent.putExtra("popmsg", popmsg);
				// The request code comes from the server name and time, so each server gets its own
				// PendingIntent. Setting a second reminder therefore keeps the first alarm.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (serverName + hotNewServer.getTime()).hashCode(), intent, 0);
				AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				String pop_time = hotNewServer.getTime();

				// The time is in seconds and AlarmManager takes milliseconds, so a time of t gives
				// an alarm at t * 1000.
				alarmManager.set(AlarmManager.RTC_WAKEUP, Long.parseLong(pop_time.trim()) * 1000, pendingIntent);
				ToastHelper.makeText(context, "时间已设定");
			}
		}
	};
	
	public HotNewServerChildAdapter(Context context, ArrayList<HotNewServer> serversInfo) {
		super();
		this.context = context;
		this.serversInfo = serversInfo;
		prefUtil = PrefUtil.instance();
		calendar = Calendar.getInstance();
	}
	
	@Override
	public int getCount() {
		return serversInfo.size();
	}

	@Override
	public Object getItem(int index) {
		// Returns the position itself, not the server at that position.
		return index;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup arg2) {
		
		ChildHolder childHolder = null;
		if(convertView == null){
			childHolder = new ChildHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_hot_new_server_child_a, null);
			
			childHolder.nameTextView = (TextView) convertView.findViewById(R.id.hot_server_name_textview);
			childHolder.statusTextView = (TextView) convertView.findViewById(R.id.hot_server_status_textview);
			childHolder.timeTextView = (TextView) convertView.findViewById(R.id.hot_server_time_textview);
			childHolder.popTextView = (TextView) convertView.findViewById(R.id.hot_server_pop_textview);
			
			convertView.setTag(childHolder);
		}
		else
			childHolder = (ChildHolder) convertView.getTag();
		
		HotNewServer hotNewServer = serversInfo.get(index);
		String serverName = hotNewServer.getServerName();
		childHolder.nameTextView.setText(serverName);
		
		String lastTime = hotNewServer.getLastTime();
		String time = hotNewServer.getTime();
		// 判断当前时间与开服时间
		int lasInt = Integer.parseInt(lastTime.trim());
		int timInt = Integer.parseInt(time.trim());
		int pastTime = lasInt - timInt;
		String status = "";
		if (pastTime < 0) {
			
			status = "未开启";
			// An unset key defaults to "N"; since the key is only the server name, servers sharing
			// a name share this state.
			String isSet = prefUtil.getPref(serverName, "N");
			if (isSet.equals("Y")) {
				childHolder.popTextView.setText("已设定");
				childHolder.popTextView.setEnabled(false);
			} 
			else {
				childHolder.popTextView.setText("提醒");
				childHolder.popTextView.setEnabled(true);
			}
			childHolder.popTextView.setVisibility(View.VISIBLE);
			childHolder.popTextView.setTag(hotNewServer);
			// Text, enabled state, tag and listener are reset on every bind because rows are
			// recycled between servers.
			childHolder.popTextView.setOnClickListener(this.popClickListener);
		} 
		else {
			status = "开启中";
			// INVISIBLE rather than GONE keeps the button's space, so row layouts stay aligned.
			childHolder.popTextView.setVisibility(View.INVISIBLE);
		}

		childHolder.statusTextView.setText(status);
		
		time = DateUtil.strToDateLongYear(time.trim());
		childHolder.timeTextView.setText(time);
		
		return convertView;
	}

	/**
	 * Views of one server row, stored as the row's tag by getView.
	 */
	public class ChildHolder{
		public TextView nameTextView; //服务器名
		public TextView statusTextView; //服务器状态
		public TextView timeTextView; //服务器开启时间
		public TextView popTextView; // 提醒
	}
}
