/*
 * Binds a list of game servers to list rows that show the server name and its open time, reusing
 * row views through a Holder kept in each view's tag. Each row switches between two divider
 * layouts depending on whether it is the last row. A non-empty time string is trimmed and
 * formatted through DateUtil; a null or empty time shows the fixed "time undetermined" label
 * instead.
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
import com.rentenia.util.DateUtil;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;

/**
 * 已开游戏服务器适配器
 */
public class IWYOpenedGameServerAdapter extends BaseAdapter {

	private Context context = null;

	private ArrayList<IWYGameServer> list = null;

	/**
	 * The list is kept by reference, so entries the caller adds to it appear after
	 * notifyDataSetChanged without building a new adapter.
	 */
	public IWYOpenedGameServerAdapter(Context context,
			ArrayList<IWYGameServer> list) {
		this.context = context;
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
					R.layout.iwy_opened_game_server_adapter_view, null);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.game_server_name_textview);
			// Bold is set only when a row is first inflated, because the paint setting stays on
			// the TextView when the row is recycled.
			holder.nameTextView.getPaint().setFakeBoldText(true);
			holder.timeTextView = (TextView) convertView
					.findViewById(R.id.game_server_open_time_textview);
			holder.alarmImageview = (ImageView) convertView
					.findViewById(R.id.alarm_set_imageview);
			holder.lineLayout = (RelativeLayout) convertView
					.findViewById(R.id.line_layout);
			holder.allLineLayout = (RelativeLayout) convertView
					.findViewById(R.id.all_line_layout);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Both divider layouts are set in each branch because a recycled row may still carry the
		// other state; with 5 servers only position 4 shows allLineLayout.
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
		// Null or empty times never reach DateUtil; they get the placeholder text instead.
		if (!CheckHelper.isNullOrEmpty(time)) {
			time = DateUtil.strToDateLongYear(time.trim());
			holder.timeTextView.setText(time);
		} else {
			holder.timeTextView.setText("时间未定");
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so getView avoids findViewById when a row is recycled.
	 */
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
