/*
 * Binds upcoming game servers to rows showing the name, formatted open time and an alarm toggle
 * icon, reusing rows through a Holder tag. Alarm state is a string kept in PrefUtil under the
 * server name: any stored value other than "Y" or an empty string shows the cancel icon, while "Y"
 * or an empty string shows the set icon. Clicking the icon flips that flag, saves or deletes the
 * alarm through IWYAlarmUtil, starts IWYAlarmService and logs a TalkingData event.
 */
package com.BranoLia.android.quaranex.gamehome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.alarm.IWYAlarmService;
import com.BranoLia.android.quaranex.alarm.IWYAlarmUtil;
import com.rentenia.statistics.TalkingData;
import com.rentenia.util.DateUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;

/**
 * 即将开游戏服务器适配器
 */
public class IWYStartToOpenGameServerAdapter extends BaseAdapter {

	/**
	 * SET_ALARM is stored after an alarm is deleted and CANCEL_ALARM after one is saved, so the
	 * stored flag names the action the icon offers next.
	 */
	private static final String SET_ALARM = "Y";
	private static final String CANCEL_ALARM = "N";

	private Context context = null;

	private PrefUtil prefUtil = null;

	private ArrayList<IWYGameServer> list = null;

	public IWYStartToOpenGameServerAdapter(Context context,
			ArrayList<IWYGameServer> list) {
		this.context = context;
		prefUtil = PrefUtil.instance();
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.iwy_start_to_open_game_server_adapter_view, null);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.game_server_name_textview);
			holder.nameTextView.getPaint().setFakeBoldText(true);
			holder.alarmImageview = (ImageView) convertView
					.findViewById(R.id.alarm_set_imageview);
			holder.timeTextView = (TextView) convertView
					.findViewById(R.id.game_server_open_time_textview);
			holder.lineLayout = (RelativeLayout) convertView
					.findViewById(R.id.line_layout);
			holder.allLineLayout = (RelativeLayout) convertView
					.findViewById(R.id.all_line_layout);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Both divider layouts are reset in each branch because a recycled row may carry the other
		// state.
		if (position == getCount() - 1) {
			holder.lineLayout.setVisibility(View.GONE);
			holder.allLineLayout.setVisibility(View.VISIBLE);
		} else {
			holder.lineLayout.setVisibility(View.VISIBLE);
			holder.allLineLayout.setVisibility(View.GONE);
		}
		IWYGameServer gameServer = list.get(position);
		String gameName = gameServer.getServerName();
		String time = gameServer.getTime();
		holder.nameTextView.setText(gameName);
		if (!CheckHelper.isNullOrEmpty(time)) {
			time = DateUtil.strToDateLongYear(time.trim());
			holder.timeTextView.setText(time);
		} else {
			holder.timeTextView.setText("时间未定");
		}
		// This is the same test as in onClick, so the icon drawn here matches the branch a click
		// will take.
		String flag = prefUtil.getPref(gameName);
		if (!SET_ALARM.equals(flag) && !"".equals(flag)) {
			holder.alarmImageview.setBackgroundResource(R.drawable.alarm_cancel_selector);
		} else {
			holder.alarmImageview.setBackgroundResource(R.drawable.alarm_set_selector);
		}
		// The listener reads the server from the clicked view's tag rather than from getView's
		// locals.
		holder.alarmImageview.setTag(gameServer);
		holder.alarmImageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IWYGameServer server = (IWYGameServer) v.getTag();
				String gameName = server.getServerName();
				String time = server.getTime();
				// Without a time no alarm can be set: only a toast is shown and the stored flag
				// stays as it was.
				if (CheckHelper.isNullOrEmpty(time)) {
					ToastHelper.makeText(context, "时间未定，暂不能设置闹钟提醒");
				} else {
					String flag = prefUtil.getPref(gameName);
					// Example: flag "N" sets the set icon, stores "Y" and deletes the alarm; flag
					// "Y" or "" sets the cancel icon, stores "N" and saves the alarm with the raw,
					// unformatted time.
					if (!SET_ALARM.equals(flag) && !"".equals(flag)) {
						// 取消设置的闹钟
						v.setBackgroundResource(R.drawable.alarm_set_selector);
						prefUtil.setPref(gameName, SET_ALARM);
						// Flags and alarms are keyed by server name, so two rows with the same
						// name share one flag and one alarm.
						IWYAlarmUtil.getInstance().deletAlarm(gameName);
					} else {
						// 设置闹钟
						v.setBackgroundResource(R.drawable.alarm_cancel_selector);
						prefUtil.setPref(gameName, CANCEL_ALARM);
						IWYAlarmUtil.getInstance().saveAlarm(gameName, time);
					}
					// The service is started after either change, whether an alarm was saved or
					// deleted.
					IWYAlarmService.startAlarmService(context);
					TalkingData.onEvent(context, "4_设置开服提醒", "", "玩家设置开服提醒的需求");
				}
			}
		});
		return convertView;
	}

	public class Holder {
		// 游戏名称
		public TextView nameTextView = null;
		// 开服时间
		public TextView timeTextView = null;
		// 设置开服提醒
		public ImageView alarmImageview = null;

		public RelativeLayout lineLayout = null;

		public RelativeLayout allLineLayout = null;
	}
}
